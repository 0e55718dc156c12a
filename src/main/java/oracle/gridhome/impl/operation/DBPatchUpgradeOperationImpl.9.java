package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.StopOptions;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecCommand;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Node;
import oracle.cluster.server.Server;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerGroup;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

class DBPatchUpgradeOperationImpl extends BaseOperationImpl
{

  protected UserActionOperationImpl m_uaOp = null;
  protected WCInfo                  m_wcInfo = null;
  protected UserActionParallelOpImpl m_uaParOp = null;
  private String m_ckptFileName = null;

  /**
   * Built as the upper-cased facility, a hyphen, then the ID, so it can be matched as a substring
   * of a PatchHomeException message.
   */
  static final String PRGH1013 = 
                              PrGhMsgID.EXEC_SQL_NOTSUPPORTED.getFacility().toUpperCase() + "-" + 
                              PrGhMsgID.EXEC_SQL_NOTSUPPORTED.getID();

  /**
   * API to compare classes.bin from two oracle homes on a node to determine
   * if classes.bin on node needs update or is it already up-to-date.
   * @param srcHome -db src home
   * @param destHome -db dst home
   * @param node - node on which binaries in the two homes are to be compared
   * @return boolean - true if the classes.bin is the same
   */
  private boolean compareClassesBin(String srcHome, String destHome, 
                                    String node, RemoteUserInfo userInfo)
    throws InvalidArgsException, ExecException
  {
    Utils.assertInput(srcHome, "srcHome");
    Utils.assertInput(destHome, "destHome");
    Utils.assertInput(node, "node");

    RemoteArgs uinfo = null;
    if(userInfo != null)
      uinfo = new RemoteArgs(userInfo);
    RemoteFactory rfact = RemoteFactory.getInstance();
    // TODO: Assumption
    // We currently assume in places like this that the paths
    // are same on all nodes of the cluster
    String srcFileStr = srcHome +"/javavm/admin/classes.bin";
    String tgtFileStr = destHome + "/javavm/admin/classes.bin";

    Trace.out("Checking if %s and %s are differnt on node %s.", new Object[] { srcFileStr, tgtFileStr, node });

    ExecCommandNoUserEq execcmd = null;
    ExecCommand execCmd = null;
    Map<String, CommandResult> resultMap1;
    Map<String, CommandResult> resultMap2;

    // now get file cksum using the cksum command.
    Trace.out("Getting cksum of files...");
    String cmd = "/usr/bin/cksum";
    String[] arg1 = new String[] {srcFileStr};
    String[] arg2 = new String[] {tgtFileStr};
    String[] env = new String[] {};
    String[] nodeList = new String[] {node};

    try
    {
      // Without remote user info, the default exec command runs with a null environment. With it,
      // the no-user-equivalence variant runs with an empty environment.
      if(uinfo == null)
      {
        execCmd = rfact.getExecCommand();
        resultMap1 = execCmd.runCmd(cmd, arg1, null, nodeList, 36000);
        resultMap2 = execCmd.runCmd(cmd, arg2, null, nodeList, 36000);
      } else
      {
        execcmd = rfact.getExecCommandNoUserEq(uinfo);
        resultMap1 = execcmd.runCmd(cmd, arg1, env, nodeList, 36000);
        resultMap2 = execcmd.runCmd(cmd, arg2, env, nodeList, 36000);
      }
    } catch (CompositeOperationException e)
    {
      Trace.out("%s during cksum execution: %s", new Object[] { e.getClass().getSimpleName(), 
                e.getMessage() });
      // An exec failure is not propagated; it is reported as "not the same", like a mismatch.
      return false;
    }

    // Each result map is looked up by the node name passed in, the only node in nodeList.
    String[] resultStr1 = resultMap1.get(node).getResultString();
    String[] resultStr2 = resultMap2.get(node).getResultString();

    if((resultStr1 != null) && (resultStr1.length >= 1) && (resultStr2 != null) &&
       (resultStr2.length >= 1))
    {
      Trace.out("returned string from source: " + resultStr1[0]);
      Trace.out("returned string from target: " + resultStr2[0]);
      String ckstr1, ckstr2, szstr1, szstr2;
      ckstr1 = ckstr2 = szstr1 = szstr2 = null;
      Pattern pattern = null;
      Matcher matcher = null;
      // cksum prints "checksum size name"; the trailing \s+ requires something after the size. For
      // "4038471504 1234 /h/javavm/admin/classes.bin", group 1 is "4038471504" and group 2 is
      // "1234".
      pattern = Pattern.compile("\\s*(\\d+)\\s+(\\d+)\\s+");
      matcher = pattern.matcher(resultStr1[0]);
      if(matcher.find())
      {
        ckstr1 = matcher.group(1);
        szstr1 = matcher.group(2);
        Trace.out("Parsed cksum result: %s %s", new Object[] { ckstr1, szstr1 });
      } else
      {
        Trace.out("Cksum from source not available");
        return false;
      }

      matcher = pattern.matcher(resultStr2[0]);
      if(matcher.find())
      {
        ckstr2 = matcher.group(1);
        szstr2 = matcher.group(2);
        Trace.out("Parsed cksum result: %s %s", new Object[] { ckstr2, szstr2 });
      } else
      {
        Trace.out("Cksum from target not available");
        return false;
      }

      // Both checksum and byte count must match. Every failure path in this method returns false,
      // so an unknown result counts as "different".
      if(ckstr1.equals(ckstr2) && szstr1.equals(szstr2))
      {
        Trace.out("cksum is same");
        return true;
      } else
      {
        Trace.out("cksum is different");
        return false;
      }
    } else
    {
      Trace.out("Results from cksum not available");
    }
    return false;
  }

  private void valOptions4Version(String home,
                                  Version version) throws OperationException
  {
    String invalidOpt = null;
    // The else-if reports one option at a time. NOREPLAY is still checked on a pre-11.2 home when
    // DISCONNECT is absent.
    if(Version.isPre112(version) && 
       (getArgValue(GridHomeOption.DISCONNECT.toString()) != null))
    {
      invalidOpt = GridHomeOption.DISCONNECT.toString();

    } else if(Version.isPre12101(version) && 
              (getArgValue(GridHomeOption.NOREPLAY.toString()) != null))
    {
      invalidOpt = GridHomeOption.NOREPLAY.toString();
    }

    if(invalidOpt != null)
    {
      throw new OperationException(m_msgBndl.getMessage("1335", true, new Object[] { invalidOpt, 
                                                                                     home, 
                                                                                     version }));
    }
  }

  private void valOptions4SIDBMove(Version tgtGIVersion,
                                   boolean isSiteRHPEnabled) throws OperationException
  {
    Trace.out("checking for forbidden options ...");

    String invalidOpt = null;
    // Only the first forbidden option found, in this order, is named in the error.
    if(getArgValue(GridHomeOption.REVERT.toString()) != null)
    {
      invalidOpt = GridHomeOption.REVERT.toString();

    } else if(getArgValue(GridHomeOption.ABORT.toString()) != null)
    {
      invalidOpt = GridHomeOption.ABORT.toString();

    } else if(getArgValue(GridHomeOption.NONROLLING.toString()) != null)
    {
      invalidOpt = GridHomeOption.NONROLLING.toString();

    } else if(getArgValue(GridHomeOption.BATCHES.toString()) != null)
    {
      invalidOpt = GridHomeOption.BATCHES.toString();
    
    } else if(getArgValue(GridHomeOption.SMARTMOVE.toString()) != null)
    {
      invalidOpt = GridHomeOption.SMARTMOVE.toString();
    
    } else if(getArgValue(GridHomeOption.KEEPPLACEMENT.toString()) != null)
    {
      invalidOpt = GridHomeOption.KEEPPLACEMENT.toString();
    }

    if(invalidOpt != null)
    {
      throw new OperationException(m_msgBndl.getMessage("1493", true, 
                                                        new Object[] { invalidOpt }));
    }

    // Without a target GI version, DISCONNECT and DRAINTIMEOUT are rejected with their own
    // message, separate from the version-based checks below.
    if(tgtGIVersion == null &&
       getArgValue(GridHomeOption.DISCONNECT.toString()) != null)
    {
      invalidOpt = GridHomeOption.DISCONNECT.toString();

    } else if(tgtGIVersion == null &&
              getArgValue(GridHomeOption.DRAINTIMEOUT.toString()) != null)
    {
      invalidOpt = GridHomeOption.DRAINTIMEOUT.toString();
    }

    if(invalidOpt != null)
    {
      throw new OperationException(m_msgBndl.getMessage("1486", true, new Object[] { invalidOpt }));
    }

    // Both checks may fire. NOREPLAY is checked last, so it is the one reported. invalidOpt is
    // null here because every earlier hit has already thrown.
    if(tgtGIVersion != null && Version.isPre112(tgtGIVersion) &&
       getArgValue(GridHomeOption.DISCONNECT.toString()) != null)
    {
      invalidOpt = GridHomeOption.DISCONNECT.toString();
    } 

    if(tgtGIVersion != null && Version.isPre12102(tgtGIVersion) &&
       getArgValue(GridHomeOption.NOREPLAY.toString()) != null)
    {
      invalidOpt = GridHomeOption.NOREPLAY.toString();
    } 

    if(invalidOpt != null)
    {
      throw new OperationException(m_msgBndl.getMessage("1492", true, new Object[] { invalidOpt, 
                                                                                     tgtGIVersion}));
    }

    if(isSiteRHPEnabled)
    {
      if (!m_isNoRHPC && m_mode != GridHomeFactory.RHPMode.SIDB)
      {
        //Only Moving EE database from local cluster, need to validate unnecessary creds
        valUnnecessaryCreds();
      }
    }
    
    Trace.out("checking for required options ...");

    // DBNAME is mandatory in every mode except SIDB.
    if(m_mode != GridHomeFactory.RHPMode.SIDB && getArgValue(GridHomeOption.DBNAME.toString()) == null)
    {
      throw new OperationException(m_msgBndl.getMessage("1487", true, new Object[] { GridHomeOption.DBNAME.toString() }));
    }
    
    // getRemoteUserInfo is called for its validation only. It throws when credentials are required
    // but absent, and its result is discarded.
    if (!isSiteRHPEnabled || m_isNoRHPC)
    {
      if (m_mode != GridHomeFactory.RHPMode.SIDB)
      {
        // validates that remote user credentials are available
        getRemoteUserInfo();
      }
    }
  }

  private void valOptions4GIVersion(Version tgtGIVersion) throws OperationException
  {
    String invalidOpt = null;

    // tgtGIVersion must be non-null when SMARTMOVE is given, since it is both tested and formatted
    // here.
    if((getArgValue(GridHomeOption.SMARTMOVE.toString()) != null) &&
       Version.isPre122(tgtGIVersion))
    {
      Trace.out("smart move is only supported for 12.2+ clients");     
      invalidOpt = GridHomeOption.SMARTMOVE.toString();
    }
  
    if(invalidOpt != null)
    {
      throw new OperationException(m_msgBndl.getMessage("1612", true, 
                                                        new Object[] { invalidOpt, 
                                                        tgtGIVersion.toString()}) );
    } 
  }

  private String[] getEmailIDs(WCInfo wcInfo) throws OperationException
  {
    String notify = getArgValue(GridHomeOption.NOTIFY.toString());
    String cclist = getArgValue(GridHomeOption.CC.toString());
    String[] emailIds = new String[0];

    StringBuilder emailIdStr = new StringBuilder();

    // CC is ignored unless NOTIFY is given. The result lists CC entries first, then owner, then
    // creator. For cc "a,b", owner "o" and creator "c", the string is "a,b,o,c".
    if (notify != null && cclist != null)
      emailIdStr.append(cclist + ",");

    if (notify != null)
    {
      String ownerMailId = wcInfo.getOwnerMailId();
      String creatorMailId = wcInfo.getCreatorMailId();
      String user = wcInfo.getUserName();
      Trace.out("Owner mail id is %s ...", ownerMailId);
      Trace.out("Creator mail id is %s ...", creatorMailId);
      // A missing owner address fails the whole request, while a missing creator address is just
      // left out.
      if (ownerMailId == null)
        throw new OperationException(m_msgBndl.getMessage("1402", true,
            new Object[] { user }));
  
      emailIdStr.append(ownerMailId);
      if (creatorMailId != null)
        emailIdStr.append("," + creatorMailId);
  
      Trace.out("Mail ids are %s ...", new Object[] { emailIdStr });
      emailIds = strToArr(emailIdStr.toString());
    }

    // Without NOTIFY the result is an empty array, never null.
    return emailIds;
  }

  private void valPatchedWC(WCInfo pwc, String oraBase, GHOperationType.METHOD action) 
    throws OperationException
  { 
    String pwcPath = getArgValue(GridHomeOption.PATH.toString());
    String dstImgName = getArgValue(GridHomeOption.IMAGE.toString());
    // Only the exact string "TRUE" enables LPM; any other value or an absent parameter counts as
    // false.
    boolean isSrcWCLPM = "TRUE".equals(getParamValue(InternalParameter.USE_LPM.toString()));
    String pwcName = pwc.getName();
    // Checks run in this order, so an incomplete working copy is reported before the ORACLE_BASE
    // or path/image errors. The message number depends on whether the action is a database move.
    if(!pwc.isComplete())
    {
      throw new OperationException(m_msgBndl.getMessage(action.equals(GHOperationType.METHOD.MOVE_DATABASE) ? 
          "1258" : "1358", true));
    }
    Trace.out("pwc %s is complete", pwcName);

    // Any non-null ORACLE_BASE is rejected for a patched working copy.
    if(oraBase != null)
    {
      throw new OperationException(m_msgBndl.getMessage("1305", true, new Object[] { pwcName }));
    }

    // path and image options are only allowed when the source working copy uses LPM
    if(!isSrcWCLPM && (pwcPath != null || dstImgName != null))
    {
      throw new OperationException(m_msgBndl.getMessage(action.equals(GHOperationType.METHOD.MOVE_DATABASE) ? 
          "1307" : "1345", true));
    }
  }

  void applySqlPatch(String srcHome, String dstHome, String sid, String owner, 
                     String node, RemoteUserInfo uInfo, String db, Version dbVersion,
                     StopOptions stopOption, String pdbListFileName, boolean isStartDBNormalMode)
    throws PatchHomeException
  {
    OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl(m_plsnr, m_containerType);
    // NONROLLING and SKIPPREREQ are presence flags; their values are not read.
    boolean isNonrolling = (getArgValue(GridHomeOption.NONROLLING.toString()) != null);
    boolean isSkipprereq = (getArgValue(GridHomeOption.SKIPPREREQ.toString()) != null);

    Trace.out("Executing SQL patches.....");
    dbHomeImpl.applySqlPatch(srcHome, dstHome, sid, owner, node, uInfo, db, 
                             isNonrolling, stopOption, isSkipprereq, pdbListFileName, isStartDBNormalMode); 

    // pre-12c databases get an extra patch check, only when no user credentials are given
    if(Version.isPre12c(dbVersion) && uInfo == null)
    {
      Trace.out("Executing check pre12c patches....");
      try
      {
        dbHomeImpl.checkPre12cPatches(srcHome, dstHome, owner, db, dbVersion);
      } catch (PatchHomeException e)
      {
        // A failure whose message carries PRGH1013 is only reported to the listener and the
        // upgrade goes on; any other failure from the pre-12c check is rethrown.
        if (!e.getMessage().contains(PRGH1013))
        {
          Trace.out("failed to check pre12c patches : %s", e.getMessage());
          throw e;
        }
        else
        {
          m_plsnr.write(e.getMessage());
        }
      }
    }
  }
  /**
   * Check for post user action and execute them in parallel
   * 
   * @param type
   *          type of post user action
   * @throws OperationException
   */
  private void executePostUserActionMove(UserActionOperationType type) throws OperationException
  {
    String ckptName = GHOperationType.DATABASE_UPGRADE.POST_USERACTIONS.toString();
    if (type.equals(UserActionOperationType.UPGRADE_DATABASE))
    {
      writeCkptStart(ckptName);
      // UPGRADE_DATABASE is checkpointed. The start is written before the read, and a checkpoint
      // already at "TRUE" returns without running the actions or cleaning up.
      if (readGHCheckpoint(ckptName).equals("TRUE"))
      {
        Trace.out("Checkpoint " + ckptName + " indicates already done " + m_ckptFileName);
        return;
      }
    }
    // Nothing runs unless both the single and the parallel user-action operations are set.
    if (m_uaOp != null && m_uaParOp != null)
    {
      Trace.out("Executing post-hook for MOVE_DATABASE");
      try
      {
        String destHome = m_wcInfo.getHomePath(); 
        String dbname = getArgValue(GridHomeOption.DBNAME.toString());
        List<String> dbs = new ArrayList<String>();
        
        // DBNAME may be a comma-separated list. Without it, every database on the destination home
        // is used.
        if (dbname != null)
          dbs.addAll(Arrays.asList(dbname.split(",")));
        else
          dbs = getDBListOnHome(destHome);
        
        Trace.out("Obtaining nodeListForDB ");
        Map<String, String> nodeListForDB = new HashMap<String, String>();
        for (String individualDB : dbs)
        {
          try
          {
            DatabaseFactory df = DatabaseFactory.getInstance();
            Database db = df.getDatabase(individualDB, df.getSupportedDatabaseVersion(individualDB));
            // Node list priority: running nodes, then configured nodes for admin-managed
            // databases, then the servers of the first server group only. Each is joined as
            // "n1,n2".
            List<Node> runningNodes = db.crsResource().fetchRunningNodes();
            String nodes = "";
            if (!runningNodes.isEmpty())
            {
              for (Node runningNode : runningNodes)
              {
                if (nodes.isEmpty())
                  nodes = runningNode.getName();
                else
                {
                  nodes += "," + runningNode.getName();
                }
              }
            }
            else if (db.isAdminManaged())
            {
                nodes = Utils.strListToList2(db.getAdminDBConfiguredNodes());
            }
            else
            {
              List<ServerGroup> sgList = db.serverGroups();
              if (sgList.size() > 0)
              {
                List<Server> servers = sgList.get(0).configuredServers();
                for (Server server : servers)
                {
                  if (nodes.isEmpty())
                    nodes = server.node().getName();
                  else
                  {
                    nodes += "," + server.node().getName();
                  }
                }
              }
            }
            // An empty list adds no entry, so setNodeList is not called and that user action keeps
            // its own node list.
            if (!nodes.isEmpty())
              nodeListForDB.put(individualDB, nodes);
            Trace.out("Nodes obtained " + nodes);
          }
          catch (SoftwareModuleException e)
          {
            // If the database cannot be resolved, its post action falls back to the local host.
            nodeListForDB.put(individualDB, ((new Util()).getLocalHostName()));
            Trace.out("Nodes not determined  " + e.getMessage());
          }
          
        }
        Map<String,UserActionOperationImpl> uaOpMap = m_uaParOp.getUserActionMap();
        for (String individualDB : dbs)
        {
          // Databases with no registered user action are skipped.
          if (uaOpMap.containsKey(individualDB))
          {
            UserActionOperationImpl uaOp = uaOpMap.get(individualDB);
            if (nodeListForDB.containsKey(individualDB))
              uaOp.setNodeList(nodeListForDB.get(individualDB)); 
          }
        }
        Trace.out("Executing post useraction for move db in parallel");
        m_uaParOp.executeUserActions(false, m_wcInfo, type, null, null);
        if (type.equals(UserActionOperationType.UPGRADE_DATABASE))
          writeCkptSuc(ckptName);
        Trace.out("successfully executed parallel op for post user action"); 
      } catch (CRSException | CompositeOperationException e)
      {
        Trace.out("%s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
        throw new OperationException(e);
      }
      catch (ServerException e)
      {
        Trace.out("ServerException: "+e.getMessage());
        throw new OperationException(e);
      }
      catch (NodeException e)
      {
        Trace.out("NodeException: "+e.getMessage());
        throw new OperationException(e);
      }
      catch (UtilException e)
      {
        Trace.out("UtilException: "+e.getMessage());
        throw new OperationException(e);
      }
      catch (NotExistsException e)
      {
        Trace.out("NotExistsException: "+e.getMessage());
        throw new OperationException(e);
      }
      // Cleanup runs only on the success path, because every exception above is rethrown first.
      // The fields are then nulled, so a later call skips the user-action block.
      m_uaOp.cleanup();
      m_uaOp = null;
      m_uaParOp.cleanup();
      m_uaParOp = null;
    }
  }
}
