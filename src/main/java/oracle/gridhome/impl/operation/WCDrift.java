package oracle.gridhome.impl.operation;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.GHSPersistence;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.PersistenceException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RepositoryFactory;
import oracle.gridhome.repository.RepositoryFactoryException;
import oracle.gridhome.repository.StoreException;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.gridhome.swhome.OracleHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.trace.Trace;

/*
 * This class is for workingcopy drift information handling
 * methods used for workingcopy drift
 * collectWCDriftMetadata will create file containing workingcopy and respective bugnums
 * updateWCDriftFromFileToRepos will update the repository with the drift data
 * getWCDataForSite returns the name, home path, owner, version and node of each
 * workingcopy of a client.
 */
public class WCDrift {
	/**
	 * This method is to collect drift data for the given workingcopies
	 * @param client
	 * @param rhpNode
	 * @param driftFile
	 * @param wcListStr
	 * @throws OperationException
	 */
	public void collectWCDriftMetadata( String client, String rhpNode, String driftFile, String wcListStr ) throws OperationException {
		
		// we need the drift file and the workingcopy list
		// if either of them are null, fail
		if ( driftFile == null || wcListStr == null ) {
			// driftFile is checked first, so if both are null the message names driftFile.
			String err = ((driftFile == null) ? "driftFile" : "wcList");
			throw new OperationException( PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "wcdrift_null_"+err );
		}
		
		OperationException oe = null;
		Trace.out("creating drift file " + driftFile);
		Trace.out("wcListStr : " + wcListStr);
		
		try {
			List<String> lines = new LinkedList<>();
			// Input has the shape built by getWCDataForSite: entries joined by GHConstants.LSEP,
			// each "name,homePath,owner,version,node".
			String [] wcArr = wcListStr.split(GHConstants.LSEP);
			for( String eachWC : wcArr ) {
				String [] wcInfo = eachWC.split(",");
				// Entries without exactly five fields are skipped. String.split drops trailing
				// empty fields, so "wc1,/h,own,ver," has four fields and is skipped too.
				if (wcInfo.length != 5) {
					Trace.out("Skipping unknown format" + eachWC );
					continue;
				}
				Trace.out("Updating wc " + eachWC);
				String wcName  = wcInfo[0];
				String homePath = wcInfo[1];
				String owner = wcInfo[2];
				String verStr = wcInfo[3];
				Version version = new Version();
				// An empty version field keeps the default Version().
				if ( verStr != null && ! verStr.isEmpty() ) {
					version = Version.getVersion(verStr);
				}
				String node = wcInfo[4];

				String bugNums = null;
				try {
					OracleHome ohome = SoftwareHomeFactory.getInstance().getOracleHome();
					if ( node != null && ! node.isEmpty() ) {
						bugNums = ohome.getBugNumbers( node, homePath, version, owner, false);
					} else {
						bugNums = ohome.getBugNumbers( homePath, version, owner);
					}
					// A home with no bug numbers adds no line. A line is the name, one space, then
					// the bug-number string, which updateWCDriftFromFileToRepos splits on commas.
					if ( ! bugNums.isEmpty() ) {
						lines.add(wcName + " " +  bugNums);
					}
				}
				catch( SoftwareHomeException e ) {
					Trace.out( "failed to get bugnum for workingcopy " + e.getMessage());
					// add a WC LINE with error details
					lines.add(wcName + " ::WCDRIFT_ERR:: " + e.getMessage() + " ::WCDRIFT_ERR:: ");
				}
				
			}
			// The file is written only when at least one line exists, so with no drift it is
			// neither created nor changed. Files.write replaces any existing content.
			if (lines.size() > 0) {
				//last line is just to record the node
				lines.add("DRIFT_COLLECTING_NODE:" + rhpNode);
				Files.write(Paths.get(driftFile), lines);
				Trace.out("Stored drift data in " + driftFile);
			} 
			else {
				Trace.out("No drift data found"); 
			}
			return;
		}
		catch ( SoftwareModuleException | IOException | ConfigurationException e ) {
			Trace.out( "Failed to colect drift metadata " + e.getMessage()) ;
			// write the error to the drift file before throwing OperationException
			oe = new OperationException( PrGrMsgID.DRIFT_FETCH_FAILED, e.getMessage(), client);
			if ( oe != null ) {
				try {
					Files.write(Paths.get(driftFile), oe.getMessage().getBytes());
				} catch (IOException e1) {
					Trace.out("Failed to write error to drift file "+ e1.getMessage());
				}
				throw oe;
			}
			return;
		}
	}

	/**
	 * Update info from wc-drift file to Repository
	 * @param site
	 * @param wcDriftData
	 * @throws OperationException
	 */
	public void updateWCDriftFromFileToRepos( String site, List<String> wcDriftData ) throws OperationException {
		// Each non-blank line must be "name bugs", with a single space before a comma-separated
		// bug list. The first error stops the loop, and working copies already updated stay
		// updated.
		try {
			Repository repository = getRHPRepository();
			WorkingCopyFactory wcFactory = WorkingCopyFactory.getInstance( repository );
			for (String wcInfo : wcDriftData) {
				if ( wcInfo.trim().isEmpty()) continue;
				String [] wcArray = wcInfo.split(" ");
				String workingcopyName  = wcArray[0];
				String [] wcBugs       = wcArray[1].split(",");
				WorkingCopy wc          = wcFactory.fetchWorkingCopy( workingcopyName );
				String imageName        = wc.getImageName();         
				ImageFactory imgFactory = ImageFactory.getInstance( repository );
				Image image 			= imgFactory.fetchImage( imageName );
				List<String> imgBugs 	= image.getBugNumbersList();     
				// delta keeps the working copy's bugs that its image lacks; wc bugs 1,2,3 with
				// image bugs 2 give 1,3. remove() drops one occurrence per image bug, so a bug
				// listed twice for the wc keeps one copy.
				List<String> delta		= new ArrayList<String>(Arrays.asList(wcBugs));
				
				for (String bug : imgBugs) {
					delta.remove(bug);
				}
				
				Trace.out("New fixes: %s",  String.join(",", delta ));
				// set bugs to live wc
				wc.setBugFixes(delta);
				// Set current date as fetched date
				wc.setFetchedDate(Calendar.getInstance().getTime());
				// The stored bug fixes are replaced by delta, not merged, and the fetched date is
				// the current time.
				wcFactory.updateWorkingCopy(wc);
				Trace.out("updated wc " + workingcopyName );
				
			}
		}
		catch( ClusterUtilException | PersistenceException | RepositoryFactoryException | WorkingCopyException | RepositoryException | EntityNotExistsException | ImageException | ACEException e )
		{
			Trace.out( "failed to update wc drift %s : %s", e.getClass().getName(), e.getMessage() );
			throw new OperationException( PrGrMsgID.DRIFT_REPOS_UPDATE_FAILED, e.getMessage(), site );
		}
	}
	

	/**
	 * Get Repository object
	 * @return the repository
	 * @throws ClusterUtilException
	 * @throws PersistenceException
	 * @throws RepositoryFactoryException
	 */
	private Repository getRHPRepository() throws ClusterUtilException, PersistenceException, RepositoryFactoryException {
		Properties props = GHSPersistence.getPersistenceProperties();
		Trace.out( "Getting persistence name" );
		String puName = GHSPersistence.getPersistenceName();
		Trace.out("persistence name="+puName);
		return RepositoryFactory.getInstance(puName, props).getRepository();
	}
	
	/**
	 * Gets the wc's data for the specific site 
	 * 
	 * @param client
	 * @param rhpcnode
	 * @return the wc data, or null if no valid wc is found
	 * @throws OperationException
	 */
	public String getWCDataForSite( String client, String rhpcnode ) throws OperationException {
		String outStr;
		try {
			Repository repository = getRHPRepository();
			ImageFactory ifact = ImageFactory.getInstance(repository);
			WorkingCopyFactory wcFactory = WorkingCopyFactory.getInstance( repository );
			// Only complete working copies whose image base type is DB or GI software are listed.
			// Each becomes "name,homePath,owner,version,node", the shape collectWCDriftMetadata
			// parses.
			List<WorkingCopy> wcList = wcFactory.fetchWorkingCopiesByClient(client);
			List<String> outputList = new ArrayList<>();
			for ( WorkingCopy wc : wcList ) {
				if ( wc.isComplete() ) {
					Image img = ifact.fetchImage(wc.getImageName());
					ImageType wcImgType = img.getImageType();
					BaseImageType bType = wcImgType.getBaseType();
					if ( bType != BaseImageType.ORACLEDBSOFTWARE && 
						 bType != BaseImageType.ORACLEGISOFTWARE ) {
						Trace.out("Skipping non-GI, non-DB wc "+wc.getWorkingCopyName());
						continue;
					}
					Trace.out("Processing "+wc.getWorkingCopyName());
					List<String> wcInfoList = new ArrayList<>();
					wcInfoList.add( wc.getWorkingCopyName() );
					wcInfoList.add( wc.getHomePath() );
					String owner = wc.getOwner().toString();
					// Only the part of the owner before "@" is kept.
					wcInfoList.add( owner.split("@")[0] );
					Trace.out("owner "+owner.split("@")[0]);
					wcInfoList.add( img.getdbswVersion().toString());
					String nodes = wc.getNodeList();
					if ( nodes != null && ! nodes.isEmpty() ) {
						// This is a case-insensitive test against each listed node, so rhpcnode is
						// used only when it is itself one of the home's nodes.
						if ( Arrays.asList(nodes.toLowerCase().split("\\s*,\\s*")).contains(rhpcnode.toLowerCase())) {
							Trace.out("Home is on rhpc node");
							wcInfoList.add( rhpcnode );
						}
						else {
							String node = null;
							List<String> liveNodes = new ArrayList<String>(Arrays.asList(new ClusterUtil().getActiveNodes()));
							// The last listed node that is active wins, compared case-sensitively;
							// nodes "n1,n2" with both active give n2. If none is active, the
							// working copy is left out.
							for (String clNode : nodes.split(",")) {
								if ( liveNodes.contains(clNode) ) {
									node = clNode;
								}
							}
							if ( node == null ) {
								Trace.out("None of home node "+nodes + " is up. Skipping drift collection "+wc.getWorkingCopyName());
								continue;
							}
							Trace.out("Home is on " + node);
							wcInfoList.add( node );
						}
					}
					else {
						Trace.out("Home node not known, will go with rhpcnode");
						// Working copies with no node list are collected on rhpcnode.
						wcInfoList.add( rhpcnode );
					}
					outputList.add( String.join(",", wcInfoList));
				}
			}
			// The result is null, not an empty string, when no working copy qualifies.
			if ( outputList.size() > 0 ) {
				outStr = String.join( GHConstants.LSEP, outputList );
				Trace.out("Returning " + outStr);
				return outStr;
			}
			else {
				Trace.out("No valid wc found");
				return null;
			}
		}
		catch( ClusterUtilException | PersistenceException | RepositoryFactoryException | WorkingCopyException | RepositoryException e )	{
			Trace.out( "failed to list workingcopies %s : %s", e.getClass().getName(), e.getMessage() );
			throw new OperationException( PrGrMsgID.DRIFT_FETCH_FAILED, e.getMessage(), client );
		}
		catch( StoreException e ) {
			Trace.out( "failed to list workingcopies " + e.getMessage());
			throw new OperationException( PrGrMsgID.DRIFT_FETCH_FAILED, e.getMessage(), client );
		}
	}
	 
}

/*
 * Local Variables: mode: java c-indentation-style: gnu c-basic-offset: 4
 * tab-width: 4 End:
 */
