package oracle.gridhome.impl.operation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.cmdtools.SQLPLUSUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.resources.PrGzMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Operation that collects details of the source database and stores them as checkpoint properties,
 * so that a rerun reads them back instead of querying the source node again.
 */
class ZDMOperationImpl extends BaseOperationImpl
{

	private MessageBundle m_msgBndlPrGz;
	private RemoteUserInfo m_srcUInfo = null;

	/**
	 * When true the source is a single instance database found through /etc/oratab; otherwise it
	 * is found through the cluster's CRS configuration.
	 */
	private boolean m_isSrcSIDB = false;
	private String m_srcCRSHome = null;
	private String m_srcCRSUser = null;
	private String m_srcTimeZone = null;
	private String m_srcDbName = null;
	private String m_sourceNode = null;
	private String m_srcOracleSID = null;
	private String m_srcDbID = null;
	private String m_srcCurrentScn = null;
	/**
	 * Comma-separated cluster node names, or just m_sourceNode for a single instance source.
	 */
	private String m_srcNodes = null;
	private boolean m_srcJavaToCopy = false;
	/**
	 * Null when the CRS version is before 12.2 or the source is single instance; m_srcJavaToCopy
	 * is then true.
	 */
	private String m_srcJavaLoc = null;
	private String m_srcDbHome = null;
	private Version m_srcDbHomeVersion = null;
	private String m_srcDbOwner = null;
	private String m_srcScanName = null;
	private String m_srcScanPort = null;
	private String m_srcDBHomeBugNums = null;

	private static final String JAVA_EXECUTABLE_LOC = "jdk" + File.separator + "bin" + File.separator + "java";




	/**
	 * Fills the m_src* fields either from a finished GET_SRC_INFO checkpoint or by querying
	 * m_sourceNode. writeCkptSuc is called only after every property is written, so a failure part
	 * way leaves no success mark.
	 */
	private void getSourceInfo() throws OperationException
	{
		// Single instance sources are named by SID, cluster sources by database name.
		writeMessage(m_msgBndl.getMessage("3005", false, new Object[] { (m_isSrcSIDB) ? m_srcOracleSID : m_srcDbName }));

		String ckptName = GHOperationType.DATABASE_ZDM.GET_SRC_INFO.toString();
		this.writeCkptStart(ckptName);

		if (this.readGHCheckpoint(ckptName).equals("TRUE"))
		{
			Trace.out("Rerun: retrieving source info from checkpoint file ...");
			// CRS, SCAN, time zone and SID properties are written only by the cluster branch, so
			// only a cluster source reads them back.
			if (!m_isSrcSIDB)
			{
				m_srcCRSHome = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_CRS_HOME.toString(), false);
				Trace.out("Source CRS home path : %s", m_srcCRSHome);
				m_srcScanName = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_SCAN_NAME.toString(), false);
				Trace.out("Source Scan Name : %s", m_srcScanName);
				m_srcScanPort = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_SCAN_PORT.toString(), false);
				Trace.out("Source SCAN port : " + m_srcScanPort);
				m_srcTimeZone = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_TIME_ZONE.toString(), false);
				Trace.out("Source time zone : " + m_srcTimeZone);
				m_srcOracleSID = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_ORACLE_SID.toString(), false);
				Trace.out("Source oracle SID = " + m_srcOracleSID);
				m_srcCRSUser = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_CRS_USER.toString(), false);
				Trace.out("Source CRS User = " + m_srcCRSUser);
			}
			final String javaToCopy = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_TOCOPY.toString(), false);
			Trace.out("Source Java to Copy = " + javaToCopy);
			// Only the exact string "TRUE" means copy; any other value keeps the stored java
			// location.
			this.m_srcJavaToCopy = javaToCopy.equals("TRUE");
			if (!m_srcJavaToCopy)
			{
				this.m_srcJavaLoc = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_LOC.toString(), false);
				Trace.out("Source Java Location : %s", m_srcJavaLoc);
			}
			m_srcDbHome = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME.toString(), false);
			Trace.out("Source db home = " + m_srcDbHome);
			m_srcDbOwner = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_OWNER.toString(), false);
			Trace.out("Source db owner = " + m_srcDbOwner);
			m_srcCRSUser = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_CRS_USER.toString(), false);
			Trace.out("Source crs user = " + m_srcCRSUser);
			try
			{
				// The version was stored with Version.toString(), so it is parsed back here; a
				// parse failure ends the operation.
				m_srcDbHomeVersion = Version.getVersion(this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME_VERSION.toString(), false));
				Trace.out("Source db version = " + m_srcDbHomeVersion.toString());
			}
			catch (ConfigurationException versionErr)
			{
				throw new OperationException(versionErr);
			}
			m_srcNodes = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_NODES.toString(), false);
			Trace.out("Source nodes= " + m_srcNodes);
			m_srcDbID = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_ID.toString(), false);
			Trace.out("Source dbid = " + m_srcDbID);
			m_srcCurrentScn = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_SCN.toString(), false);
			Trace.out("Current SCN = " + m_srcCurrentScn);
			m_srcDBHomeBugNums = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME_BUG_NUM.toString(), false);
			Trace.out("Source db home bug numbers= " + m_srcDBHomeBugNums);
			return;
		}
		if (m_isSrcSIDB)
		{
			try
			{
				RemoteFactory remoteFactory = RemoteFactory.getInstance();
				final String tmpOraTabPath =  "/tmp/oratab";
	          
				Trace.out("copying file %s from node %s to %s ...", "/etc/oratab", m_sourceNode, tmpOraTabPath);
				// The oratab file is read from a local copy in /tmp, not on the source node.
				remoteFactory.copyFromNode("/etc/oratab", m_sourceNode, tmpOraTabPath, m_srcUInfo, 600);
				//Read /etc/oratab on the source single instance node 
				Trace.out("Reading /etc/oratab for oracle sid " + m_srcOracleSID);
				List<String> lines = new ArrayList<String>();
				FileReader fileReader = new FileReader(tmpOraTabPath);
				BufferedReader bufferedReader = new BufferedReader(fileReader);
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
				{
					// Comment and blank lines are dropped, so an oratab holding only comments
					// counts as empty.
					if (!line.trim().startsWith("#") && line.trim().length() != 0)
					{
						lines.add(line);
					}
				}
				Trace.out("contents of /etc/oratab file : " + lines.toString());
				if (lines.isEmpty())
				{
					Trace.out("oratab file is empty, no oracle home to be found for " + m_srcOracleSID);
					throw new OperationException(MessageBundle.getMessage(PrGzMsgID.NO_SIDB_HOME_FOUND, true, new Object[] { m_srcOracleSID, m_sourceNode }));
				}

				for (String lineEntry : lines)
				{
					// The trailing colon keeps SID "orcl" from matching "orcl2". For
					// "orcl:/u01/app/oracle/db:N", vals[1] is "/u01/app/oracle/db". The first
					// matching entry wins.
					if (lineEntry.trim().startsWith(m_srcOracleSID + ":"))
					{
						Trace.out("Getting oracle home : " + lineEntry);
						String[] vals = lineEntry.split(":");
						m_srcDbHome = vals[1];
						break;
					}
				}
				// An empty oratab and a missing SID both give NO_SIDB_HOME_FOUND.
				if (m_srcDbHome == null)
				{
					Trace.out("oracle sid " + m_srcOracleSID + " does not exist in oratab file");
					throw new OperationException(MessageBundle.getMessage(PrGzMsgID.NO_SIDB_HOME_FOUND, true, new Object[] { m_srcOracleSID, m_sourceNode }));
				}
				Trace.out("Source db home = " + m_srcDbHome);
				m_srcNodes = m_sourceNode;
				m_srcDbOwner = remoteFactory.getFileOwner(m_srcDbHome + "/bin/oracle", m_sourceNode, m_srcUInfo);
				Trace.out("Source db owner = " + m_srcDbOwner);
				// The SQL*Plus version of the home stands for the database version and is passed
				// on to RHPHELPERUtil.
				m_srcDbHomeVersion = new SQLPLUSUtil(m_srcDbHome, m_srcUInfo).getSQLPLUSVersion(m_sourceNode);
				Trace.out("Source db version = " + m_srcDbHomeVersion.toString());

				RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_srcDbHome, m_srcUInfo, m_srcDbOwner, true, false, m_srcDbHomeVersion);
				m_srcDbID = rhphelper.queryDatabaseTable(m_srcOracleSID, m_srcDbHome, "dbid", m_sourceNode);
				Trace.out("dbid = " + m_srcDbID);
				m_srcCurrentScn = rhphelper.queryDatabaseTable(m_srcOracleSID, m_srcDbHome, "current_scn", m_sourceNode);
				Trace.out("Current SCN after backing source = " + m_srcCurrentScn);


				// m_srcDBHomeBugNums stays null when PATCH_CHECK is ignored.
				if(!isIgnoreCheck("PATCH_CHECK"))
				{

					Trace.out("retrieving bug numbers of source db home %s  ...", m_srcDbHome);	
					Map<String, String> srcHomeInfo = fetchRemoteSRCHomeInfo(m_srcDbHome, m_srcUInfo, m_sourceNode, false, false,
					"srcHomeBugNums");
					m_srcDBHomeBugNums = srcHomeInfo.get("srcHomeBugNums");
					Trace.out("source db home bug numbers %s  ...", m_srcDBHomeBugNums);
				}


				// A single instance source never has a java location, so java is always copied.
				m_srcJavaToCopy = true;
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_TOCOPY.toString(), "TRUE");
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME.toString(), m_srcDbHome);
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_OWNER.toString(), m_srcDbOwner);
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME_VERSION.toString(), m_srcDbHomeVersion.toString());
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_ID.toString(), m_srcDbID);
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_NODES.toString(), m_srcNodes);
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_SCN.toString(), m_srcCurrentScn);
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME_BUG_NUM.toString(), m_srcDBHomeBugNums);
				this.writeCkptSuc(ckptName);
				Trace.out("finished setting properties in checkpoint file");
				return;
			}
			catch (CmdToolUtilException | CompositeOperationException | ExecException | FileNotFoundException | InvalidArgsException e)
			{
				Trace.out("failed with exception : %s. Details : %s", new Object[] { e.getClass().getName(), e.getMessage() });
				throw new OperationException(e);
			}
			catch (IOException e)
			{
				Trace.out("failed with exception : %s. Details : %s", new Object[] { e.getClass().getName(), e.getMessage() });
				throw new OperationException(e);
			}
		}
		else
		{

			try
			{
				ClusterInfoOperationImpl clusterInfo = this.getClusterInfo(m_sourceNode, m_srcUInfo);
				final RemoteFactory remoteFactory = RemoteFactory.getInstance();
				//find crs home path
				Trace.out("retrieving CRS home path ...");
				m_srcCRSUser = clusterInfo.getCRSUser();
				Trace.out("CRS user = " + m_srcCRSUser);
				m_srcNodes = String.join(",", clusterInfo.getClusterNodes());
				Trace.out("source Nodes= " + m_srcNodes);
				m_srcCRSHome = clusterInfo.getCRSHome();
				Trace.out("CRS home path = " + m_srcCRSHome);
				final Version crsVersion = clusterInfo.getCRSVersion();
				// Only CRS 12.2 and later are taken to have a usable JDK under the CRS home, for
				// example "<crs home>/jdk/bin/java". Older versions leave m_srcJavaLoc null.
				if (!Version.isPre122(crsVersion))
				{
					this.m_srcJavaLoc = m_srcCRSHome + File.separator + JAVA_EXECUTABLE_LOC;
				}
				Trace.out("Src java location = " + m_srcJavaLoc);
				m_srcScanName = clusterInfo.getScanName();
				Trace.out("SCAN name : " + m_srcScanName);
				// The SCAN port is kept as a string because checkpoint properties are written as
				// strings.
				m_srcScanPort = new Integer(clusterInfo.getScanPort()).toString();
				Trace.out("SCAN port : " + m_srcScanPort);
				m_srcTimeZone = clusterInfo.getTimezone();
				Trace.out("Source time zone : " + m_srcTimeZone);
				RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_srcCRSHome, m_srcUInfo, m_srcCRSUser);
				Map<String, String> dbsInfo = rhphelper.getDBInfo(m_sourceNode);
				// getDBInfo keys are looked up in lower case, so the database name is lowered to
				// match. It maps database name to home.
				m_srcDbHome = dbsInfo.get(m_srcDbName.toLowerCase());
				// A database unknown to the cluster, or one with an empty home, ends the operation
				// with DB_NOT_EXISTS.
				if (m_srcDbHome == null || m_srcDbHome.isEmpty())
				{
					Trace.out("%s does not exist", m_srcDbName);
					MessageBundle.getMessageBundle(PrGhMsgID.facility);
					throw new OperationException(MessageBundle.getMessage(PrGhMsgID.DB_NOT_EXISTS, true, new Object[] { m_srcDbName }));
				}
				else
				{
					Trace.out("Source db home = " + m_srcDbHome);
					m_srcDbOwner = remoteFactory.getFileOwner(m_srcDbHome + "/bin/oracle", m_sourceNode, m_srcUInfo);
					Trace.out("Source db owner = " + m_srcDbOwner);
					m_srcDbHomeVersion = new SQLPLUSUtil(m_srcDbHome, m_srcUInfo).getSQLPLUSVersion(m_sourceNode);
					Trace.out("Source db version = " + m_srcDbHomeVersion.toString());
					rhphelper = new RHPHELPERUtil(m_srcDbHome, m_srcUInfo, m_srcDbOwner, true, false, m_srcDbHomeVersion);

					Map<String, String> dbInsts = rhphelper.getConfigInstances(m_srcDbName, m_sourceNode);
					// The SID is the instance configured on m_sourceNode; the first match wins. If
					// no instance runs on that node, m_srcOracleSID keeps its previous value.
					for (String instName : dbInsts.keySet())
					{
						String instNode = dbInsts.get(instName);
						if (instNode.equals(m_sourceNode))
						{
							m_srcOracleSID = instName;
							break;
						}
					}
					Trace.out("oracle sid = " + m_srcOracleSID);
					// dbid and current SCN are read through the instance found above, so they come
					// from the source node's instance.
					m_srcDbID = rhphelper.queryDatabaseTable(m_srcOracleSID, m_srcDbHome, "dbid", m_sourceNode);
					Trace.out("dbid = " + m_srcDbID);
					m_srcCurrentScn = rhphelper.queryDatabaseTable(m_srcOracleSID, m_srcDbHome, "current_scn", m_sourceNode);
					Trace.out("Current SCN after backing source = " + m_srcCurrentScn);

					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_CRS_HOME.toString(), m_srcCRSHome);

					// Whether java is copied follows only from whether a CRS java location was
					// found above.
					if (m_srcJavaLoc != null)
					{
						m_srcJavaToCopy = false;
						this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_TOCOPY.toString(), "FALSE");
						this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_LOC.toString(), m_srcJavaLoc);
					}
					else
					{
						m_srcJavaToCopy = true;
						this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_TOCOPY.toString(), "TRUE");
					}


					if(!isIgnoreCheck("PATCH_CHECK"))
					{

						Trace.out("retrieving bug numbers of source db home %s  ...", m_srcDbHome);	
						Map<String, String> srcHomeInfo = fetchRemoteSRCHomeInfo(m_srcDbHome, m_srcUInfo, m_sourceNode, false, false,
						"srcHomeBugNums");
						m_srcDBHomeBugNums = srcHomeInfo.get("srcHomeBugNums");
						Trace.out("source db home bug numbers %s  ...", m_srcDBHomeBugNums);
					}




					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_NODES.toString(), m_srcNodes);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_SCAN_NAME.toString(), m_srcScanName);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_SCAN_PORT.toString(), m_srcScanPort);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_TIME_ZONE.toString(), m_srcTimeZone);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME.toString(), m_srcDbHome);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_OWNER.toString(), m_srcDbOwner);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME_VERSION.toString(), m_srcDbHomeVersion.toString());
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_ORACLE_SID.toString(), m_srcOracleSID);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_ID.toString(), m_srcDbID);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_SCN.toString(), m_srcCurrentScn);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_CRS_USER.toString(), m_srcCRSUser);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME_BUG_NUM.toString(), m_srcDBHomeBugNums);
					this.writeCkptSuc(ckptName);
					Trace.out("finished setting properties in checkpoint file");
					return;
				}

			}

			catch (CmdToolUtilException | CompositeOperationException | ExecException | InvalidArgsException e)
			{
				Trace.out("failed with exception : %s. Details : %s", new Object[] { e.getClass().getName(), e.getMessage() });
				throw new OperationException(e);
			}

		}

	}

}
