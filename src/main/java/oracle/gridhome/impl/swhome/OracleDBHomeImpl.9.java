package oracle.gridhome.impl.swhome;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;
import oracle.ops.mgmt.trace.Trace;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Database-home operations: reads a home's platform ID, runs srvctl from a home either through the
 * privileged helper or over a remote session, and turns per-node composite failures into progress
 * warnings or exceptions.
 */
public class OracleDBHomeImpl extends OracleHomeImpl implements OracleDBHome {

    protected MessageBundle m_msgBndl;
  
    private String m_dbfilepath = null;

    @Override
    public String getPathPlatform(String home) throws SoftwareHomeException {
        // Ensure the home directory ends with a separator
        String aruID = null;
        if (!home.trim().endsWith(File.separator)) {
            home = home + File.separator;
        }
        try {
            // Form the path to Oracle home properties file
            String homeProps = home + "inventory/ContentsXML/oraclehomeproperties.xml";
            File homePropsFile = new File(homeProps);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(homePropsFile);
            doc.getDocumentElement().normalize();
            // Only the first ARU_ID element in the file is read.
            aruID = doc.getElementsByTagName("ARU_ID").item(0).getTextContent();
            Trace.out("ARU_ID=" + aruID);
        }
        catch (IOException e) {
            Trace.out("IOException: "+e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.FAILED_GET_PATH_PLATFORM, home);
        }
        catch (ParserConfigurationException e) {
            Trace.out("ParserConfigurationException: "+e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.FAILED_GET_PATH_PLATFORM, home);
        }
        catch (SAXException e) {
            Trace.out("SAXException: "+e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.FAILED_GET_PATH_PLATFORM, home);
        }
        return (aruID);
    }

    @Override
    public String getPathPlatform(String nodeName, String home, String pathOwner)
                                        throws SoftwareHomeException {
        String parsedOutput = null;
        try {
            // Call the Helper cmd to get the platform for a given home.
            SuperUserCmd sCmd = new SuperUserCmd();
            // getPlatformID runs through the helper as pathOwner on the one given node. Only the
            // first output line is examined.
            final String cmd = "getPlatformID";
            String[] cmdArgs = new String[] { cmd, home };
            Trace.out("Command is ..." + cmd);
            Trace.out("command arguments are ..." + Arrays.toString(cmdArgs));
            List<String> nodeList = new ArrayList<>();
            nodeList.add(nodeName);
            Map<String, AdminResult> result = sCmd.submit(pathOwner, nodeList,
                    "GH_SRVMHELPER",
                    cmdArgs);
            int status = result.get(nodeName).getStatus();
            Trace.out("Status of getPathPlatform is " + status);
            String output = (String) result.get(nodeName).getOutput().get(0);
            Trace.out("output = " + output);
            // Parsing comes before the status check because on failure the same output holds the
            // error text, which goes into the exception.
            parsedOutput = parseOutput(output);
            // In case of any error, 'getPlatformID' returns the error in the output buffer
            // Output contains the error string
            if (status != 0) {
                Trace.out("Failed to retrieve the platform ID: " + parsedOutput);
                throw new SoftwareHomeException(new ClusterException(parsedOutput),
                        PrGhMsgID.FAILED_GET_PATH_PLATFORM, home);
            }
            else {
                Trace.out("ARU_ID= " + parsedOutput);
            }
        }
        catch (AdminHelperException | NotExistsException | UtilException e) {
            Trace.out("Exception: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.FAILED_GET_PATH_PLATFORM, home);
        }
        catch (SoftwareModuleException e) {
            Trace.out("Software Module Exception" + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.FAILED_GET_PATH_PLATFORM, home);
        }
        return (parsedOutput);
    }

    /**
     * Sorts one node's exit code into three cases. 0 does nothing. 1 to 127 writes a warning
     * through writeProgress and returns normally. Anything else, including 128 and negative codes,
     * throws errorKey. The node must have an entry in the result map, and that entry must carry a
     * non-null exception, because both are dereferenced before the code is checked.
     */
    protected void processCOEforDB(CompositeOperationException e,
                              MessageKey warningKey, MessageKey errorKey,
                              String node, String dbName, String srcHome) throws SoftwareHomeException {
        // If the command got executed successfully on a node, it returns zero.
        // If it gets executed with warnings, it returns a value less than 128.
        // Any other non-zero value is treated as a failure on that node.
        Map<Object, NativeResult> errorMap = e.getResultMap();
        NativeResult cr = errorMap.get(node);
        int exitStatus = cr.getOSErrCode();
        Trace.out("exit code : %d", new Object[] { exitStatus });
        String errormsg = null;
        errormsg = cr.getException().getMessage();
        if (errormsg == null) {
          errormsg = "";
        }
        if (exitStatus > 0 && exitStatus < 128) {
            //We got a  warning because of ORA- error or some other warning
            String warningMsg = "";
            // The warning text here is the first line of the command output, not the exception
            // message. The PDB variant below differs on this point.
            if (cr.getResultString() != null) {
                warningMsg = cr.getResultString()[0];
            }
            writeProgress(m_msgBndl.getMessage(warningKey, true, new Object[] { dbName, srcHome, warningMsg }));
        }
        else if (exitStatus != 0) {
            Trace.out("Exception received on node " + node + ":" + errormsg);
            throw new SoftwareHomeException(e, errorKey, dbName, srcHome);
        }
    }

    protected void processCOEforPDB(CompositeOperationException e,
                                   MessageKey warningKey, MessageKey errorKey,
                                   String node, String pdbName, String cdbName) throws SoftwareHomeException {
        // If the command got executed successfully on a node, it returns zero.
        // If it gets executed with warnings, it returns a value less than 128.
        // Any other non-zero value is treated as a failure on that node.
        Map<Object, NativeResult> errorMap = e.getResultMap();
        NativeResult cr = errorMap.get(node);
        int exitStatus = cr.getOSErrCode();
        Trace.out("exit code : %d", new Object[] { exitStatus });
        String errormsg = null;
        errormsg = cr.getException().getMessage();
        if (errormsg == null) {
          errormsg = "";
        }
        // Same split as the DB variant: 5 is a warning and 128 is an error.
        if (exitStatus > 0 && exitStatus < 128) {
            //We got a  warning because of ORA- error or some other warning
            if (errormsg.isEmpty() && cr.getResultString() != null) {
                errormsg = cr.getResultString()[0];
            }
            writeProgress(m_msgBndl.getMessage(warningKey, true, new Object[] { pdbName, cdbName, errormsg }));
        }
        else if (exitStatus != 0) {
            Trace.out("Exception received on node " + node + ":" + errormsg);
            throw new SoftwareHomeException(e, errorKey, pdbName, cdbName);
        }
    }

    /**
     * Versions from 11.2 on are returned unchanged. Older ones keep only the release fields. A
     * version starting 10.2 becomes 10.2.0.0.0. Any version starting 11 becomes 11.0.0.0.0, with
     * even its second field zeroed.
     */
    private Version getpre112dbVersion(Version ver) throws ConfigurationException {
        Version dbver = null;
        String dbverStr = null;

        if (!Version.isPre112(ver)) {
            return ver;
        }

        String verStr = ver.toString4();
        String dbverArr[] = verStr.split("\\.");

        if (dbverArr[0].equals("11")) {
            dbverStr = dbverArr[0] + '.' + "0.0.0.0";
        } else {
            dbverStr = dbverArr[0] + '.' + dbverArr[1] + '.' + "0.0.0";
        }
        Trace.out("Pre 11.2 db version is " + dbverStr);
        dbver = Version.getVersion(dbverStr);

        return dbver;
    }

    private List<String> getDatabaseInfo(String home, String dbName, String owner, String node, RemoteUserInfo uInfo) throws SoftwareHomeException {
        Trace.out("executing 'srvctl config database' for db %s in home %s on node %s as user %s ...", new Object[] { dbName, home, node, owner });
        try {
            RemoteArgs remArgs = new RemoteArgs(uInfo);
            remArgs.setAsUser(owner);
            RemoteFactory rf = RemoteFactory.getInstance();
            ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq(remArgs);
            String cmd = home + "/bin/srvctl";
            // Runs the target home's own srvctl as the database owner, with ORACLE_HOME pointing
            // at that home, on the single given node.
            Map<String, CommandResult> resultMap = execCmd.runCmd(cmd, new String[] {"config", "database", "-d", dbName}, new String[] {"ORACLE_HOME=" + home}, new String[] {node}, 36000);
            String[] output = resultMap.get(node).getResultString();
            // Missing or empty output yields an empty list rather than an error. Only the first
            // result string is used, trimmed and split into lines.
            if (output == null || output.length == 0) {
                return new ArrayList<>();
            }
            String tagOutput = ((String)output[0]).trim();
            Trace.out("output of 'srvctl config database' : %s", tagOutput);
            // Each returned line is one line of srvctl output, with no further parsing.
            return new ArrayList<>(Arrays.asList(tagOutput.split("\n")));
        } catch (InvalidArgsException|CompositeOperationException|ExecException e) {
            Trace.out("attempt to execute 'srvctl config database' on pre-12.2 cluster failed with exception %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
            throw new SoftwareHomeException(e, PrGhMsgID.GET_CONFIG_DB_FAILED, dbName);
        }
    }

    private List<String> getDBStatus(String home, String dbName, String owner, String node, RemoteUserInfo uInfo) throws SoftwareHomeException {
        Trace.out("executing 'srvctl status database' for db %s in home %s on node %s as user %s ...", new Object[] { dbName, home, node, owner });
        try {
            List<String> retVal = new ArrayList<>();
            RemoteArgs remArgs = new RemoteArgs(uInfo);
            remArgs.setAsUser(owner);
            RemoteFactory rf = RemoteFactory.getInstance();
            ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq(remArgs);
            String cmd = home + "/bin/srvctl";
            Map<String, CommandResult> resultMap = execCmd.runCmd(cmd, new String[] {"status", "database", "-d", dbName, "-S", "1"}, new String[] {"ORACLE_HOME=" + home}, new String[] {node}, 36000);
            String[] output = resultMap.get(node).getResultString();
            if (output == null || output.length == 0) {
                return retVal;
            }
            String tagOutput = ((String)output[0]).trim();
            Trace.out("output of 'srvctl status database' : %s", tagOutput);
            String[] lines = tagOutput.split("\n");
            if (lines.length > 0) {
                retVal = new ArrayList<>(Arrays.asList(lines));
            }

            return retVal;
        } catch (InvalidArgsException|CompositeOperationException|ExecException e) {
            Trace.out("attempt to execute 'srvctl status database' on pre-12.2 cluster failed with exception %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
            throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_STATUS_FAILED, dbName);
        }
    }

    private Map<String, String> getOnlineInstances(String home, String dbName, String owner, String node, RemoteUserInfo uInfo) throws SoftwareHomeException {
        Map<String, String> retVal = new HashMap<>();
        // A later line with the same SID overwrites the node recorded by an earlier one.
        for (String inst : this.getDBStatus(home, dbName, owner, node, uInfo)) {
            Trace.out("processing line : %s ...", inst);
            // Expects 11 whitespace-separated key={value} fields; field 5 is the running flag
            String[] instDetails = inst.split("\\s+");
            // Boolean.valueOf accepts only "true", ignoring case. Any other running value, and any
            // line without exactly 11 fields, is skipped.
            if (instDetails.length != 11 || !Boolean.valueOf(instDetails[5].split("=")[1].replaceAll("\\{|\\}",""))) {
               continue;
            }
            // Field 2 gives the SID and field 3 the node. Both are the text after the first '='
            // with all braces removed, so "x={db1}" gives "db1".
            String sid = instDetails[2].split("=")[1].replaceAll("\\{|\\}","");
            String onlineNode = instDetails[3].split("=")[1].replaceAll("\\{|\\}","");
            Trace.out("instance %s is running on node %s", new Object[] { sid, onlineNode });
            retVal.put(sid, onlineNode);
        }

        return retVal;
    }

    /**
     * Points the database's configuration at destHome using srvctl from srcHome. With no
     * RemoteUserInfo, this goes through the local privileged helper. Otherwise, it runs over a
     * remote session as dbOwner.
     */
    public void modifyOracleHome(String srcHome, String destHome, String dbName, String dbOwner, Version dbVer, String node, RemoteUserInfo uInfo) throws SoftwareHomeException {
        if (uInfo == null) {
            try {
                Trace.out("executing 'srvctl modify db' using Helper ...");
                // Only the helper path defaults a null node to the local host name.
                if (node == null) {
                    node = new Util().getLocalHostName();
                }
                List<String> nodeList = new ArrayList<>(Arrays.asList(node));
                SuperUserCmd su = new SuperUserCmd();
                // For the helper, the source home is the first argument. It comes ahead of the
                // srvctl arguments.
                String[] cmdArgs = new String[] {srcHome, "modify database", "-d", dbName, "-o", destHome};
                su.submit(dbOwner, nodeList, "GH_SRVCTL", cmdArgs);
            } catch (DatabaseException|NotExistsException|UtilException e) {
                Trace.out("failed to execute 'srvctl modify db' using Helper due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
                throw new SoftwareHomeException(e);
            } catch (SoftwareModuleException e) {
                Trace.out("failed to execute 'srvctl modify db' using Helper due to SME : %s", e.getMessage());
                throw new SoftwareHomeException(e);
            }
        } else {
            try {
                Trace.out("executing 'srvctl modify db' using jsch ...");
                String cmd = srcHome + "/bin/srvctl";
                String[] cmdArgs = new String[] {"modify database", "-d", dbName, "-o", destHome};
                String[] env = new String[] {"ORACLE_HOME=" + srcHome};
                Trace.out("command being executed : %s %s", new Object[] { cmd, Arrays.asList(cmdArgs).toString() });
                int timeout = 1600;
                RemoteArgs remArgs = new RemoteArgs(uInfo);
                remArgs.setAsUser(dbOwner);
                RemoteFactory rFact = RemoteFactory.getInstance();
                ExecCommandNoUserEq execCmd = rFact.getExecCommandNoUserEq(remArgs);
                execCmd.runCmd(cmd, cmdArgs, env, new String[] {node}, timeout);
            } catch (CompositeOperationException|ExecException|InvalidArgsException e) {
                Trace.out("failed to execute 'srvctl modify db' using jsch due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
                throw new SoftwareHomeException(e);
            }
        }
    }

    /**
     * Returns the bug numbers whose patches can be skipped. When Version.isPre122 holds for the
     * clusterware version, both checks are bypassed and the list is empty.
     */
    private List<String> getSkipBugsList(Version dbVers) throws SoftwareHomeException {
        List<String> skipList = new ArrayList<>();
        String crsHome = null;
        try {
            Version giVers = new Version();
            if (!Version.isPre122(giVers)) {
                ClusterwareInfo cInfo = new ClusterwareInfo();
                crsHome = cInfo.getCRSHome(giVers);
                // skip 21780146 if AFD is not enabled
                boolean isAFDEnabled = new ClusterwareInfo().isAFDDriversLoaded(crsHome);
                if (!isAFDEnabled) {
                    skipList.add("21780146");
                }

                // skip 21626377 if ASM compatible <= db ver
                if ((m_dbfilepath != null) && !new File(m_dbfilepath).isAbsolute()){
                    String compASM = cInfo.getASMDGAtrribute(m_dbfilepath, "compatible.asm");
                    Trace.out("Compatible ASM version for disk group is " + compASM);
                    // The check uses less-than-or-equal. With compatible.asm 12.1 and database
                    // 12.1, the bug is skipped. With compatible.asm 12.2 and database 12.1, it is
                    // not.
                    Version asmVer = Version.getVersion(compASM);
                    if ((Version.isPre(asmVer, dbVers)) || (asmVer.equals(dbVers))) {
                        Trace.out("ASM Compatible with %s skipping 21626377", dbVers.toString());
                        skipList.add("21626377");
                    }
                }
            }
            return skipList;
        } catch (InstallException|ConfigurationException e) {
            // A null crsHome means the failure happened before the CRS home was found. Otherwise
            // it came from the AFD or compatible.asm lookup.
            if (crsHome == null) {
                Trace.out("failed to retrieve CRS home, error: "+e.getMessage());
            } else {
                Trace.out("Failed to determine AFD state or ASM Comp: "+e.getMessage());
            }
            throw new SoftwareHomeException(e);
        }
    }
}
