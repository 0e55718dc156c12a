package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OPATCHUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleDBHomeUpgradeImpl;
import oracle.gridhome.swhome.OracleDBHomeUpgrade;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.trace.Trace;

class DBPatchUpgradeOperationImpl extends BaseOperationImpl {

  private void upgradeDatabase(String srcHome, String dstHome, String user, String dbName, Version version,
      String execNode, RemoteArgs rmtArgs) throws OperationException, SoftwareHomeException {
    String ckptName = GHOperationType.DATABASE_UPGRADE.UPGRADE_DB.toString();
    writeCkptStart(ckptName);

    // A rerun whose checkpoint reads "TRUE" skips DBUA, but the success checkpoint is still
    // written below so later steps see this one as finished.
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: DBUA has already been executed");
    }
    else {
      boolean performFixUp = false;
      Trace.out("Executing upgrade database ");
      OracleDBHomeUpgrade dbHomeUpgrade = new OracleDBHomeUpgradeImpl(m_plsnr);

      // Check for "user specified DBUA Args in rhp.pref"
      String userArgs = getParamValue(InternalParameter.USER_DBUA_ARGS.toString());
      // Fixup is enabled just by the presence of the option. It is passed only to the remote
      // variant of the upgrade.
      performFixUp = ((getArgValue(GridHomeOption.DBUA_PERFORM_FIXUP.toString()) != null) ? true : false);

      Trace.out("user specified DBUA args in rhp.pref file: %s", ((userArgs != null) && !userArgs.trim().isEmpty()) ? userArgs : "not specified");
      dbHomeUpgrade.setUserSpecifiedArgs(userArgs);

      // Check for "user specified DBUA Args as part of rhpctl"
      userArgs = getArgValue(GridHomeOption.DBUAARGS.toString());
      if ((userArgs != null) && !userArgs.trim().isEmpty()) {
        Trace.out("user specified DBUA args via rhpctl: %s", userArgs);
        dbHomeUpgrade.setUserSpecifiedArgs(userArgs);
      }

      // Both null selects the local upgrade. If either is given, the remote variant is used.
      if (execNode == null && rmtArgs == null) {
        dbHomeUpgrade.upgradeDatabase(srcHome, dstHome, user, dbName, version);
      }
      else {
        dbHomeUpgrade.upgradeDatabase(srcHome, dstHome, user, dbName, execNode, rmtArgs, performFixUp);
      }
    }

    Trace.out("Finished executing upgrade database ");
    writeCkptSuc(ckptName);
  }

  private boolean valDBBelongs2Home(String srcHome, String destHome, String dbName, String node, RemoteUserInfo uInfo, boolean isRerun) throws OperationException {
    String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());

    try {
      boolean isDBBelongs = false;
      String user = null;
      OracleDBHomeImpl dbHome = new OracleDBHomeImpl();

      // Without a node the home is checked locally. With a node the check runs standalone on that
      // node with the given user info, and the user is read from the args.
      if (node == null) {
        isDBBelongs = dbHome.isDBBelongsToDBHome(srcHome, dbName);
      }
      else {
        dbHome.setStandAlone(true);
        dbHome.setNodelist(node);
        dbHome.setRemoteUserInfo(uInfo);
        user = getArgValue(GridHomeOption.USER.toString());

        isDBBelongs = dbHome.isDBBelongsToDBHome(srcHome, dbName, user);
      }
      
      Trace.out("isDBBelongs :" + isDBBelongs + "isRerun : " + isRerun + "destHome : " + destHome);

      if (isDBBelongs) {
        Trace.out("DB belongs to srcHome " + srcHome);
        return true;
      }

      // On a rerun the database may already have been moved, so destHome is checked too. A match
      // there returns false rather than true, telling the caller the move is already done.
      if (isRerun) {
        if (!isDBBelongs) {
          if (destHome != null) {
            if (user != null) {
              isDBBelongs = dbHome.isDBBelongsToDBHome(destHome, dbName, user);
            }
            else {
              isDBBelongs = dbHome.isDBBelongsToDBHome(destHome, dbName);
            }
          }
        }
      }

      if (isDBBelongs) {
        Trace.out("DB belongs to destHome " + destHome);
        return false;
      }

      // The error names the working copy when one was given, and otherwise the source home.
      if (!(isDBBelongs)) {
        // If working copy has been specified then report an error
        if (swcName != null) {
          throw new OperationException(m_msgBndl.getMessage("1190",
              true, new Object[] { dbName, swcName }));
        }
        else {
          throw new OperationException(m_msgBndl.getMessage("1318",
              true, new Object[] { dbName, srcHome }));
        }
      }
    }
    catch (SoftwareHomeException e) {
      Trace.out("attempt to check if specified database belongs to specified home failed with SoftwareHomeException : %s", new Object[] { e });
      throw new OperationException(e);
    }

    return true;
  }

  private void validateNonrollingOption(String srcHome, String destHome, Version destVer, String destOwner, String node, RemoteUserInfo uInfo, boolean isSIDB, GHOperationType.METHOD action) throws OperationException {
    // default to nonrolling for SIDB
    if (isSIDB) {
      Trace.out("default to -nonrolling for SIDB patching ...");
      setArgument(GridHomeOption.NONROLLING.toString(), "TRUE");
      return;
    }

    boolean isForcerollingSpecified = (getArgValue(GridHomeOption.FORCEROLLING.toString()) != null);

    // only perform checks for MOVE_DATABASE
    if (!(GHOperationType.METHOD.MOVE_DATABASE.equals(action))
        || isForcerollingSpecified) {
      Trace.out("skip check for non-rolling patches ...");
      return;
    }

    boolean isNonrollingSpecified = (getArgValue(GridHomeOption.NONROLLING.toString()) != null);
    Trace.out("-nonrolling was %s specified", ((isNonrollingSpecified) ? "" : "not"));

    String dbName = getArgValue(GridHomeOption.DBNAME.toString());

    boolean isClassesBinSame = false;
    // local cluster operation
    if (m_mode != GridHomeFactory.RHPMode.SIDB && uInfo == null) {
      try {
        Trace.out("getting ids of patches of home %s on local cluster ...", destHome);
        OracleDBHomeImpl dbHome = new OracleDBHomeImpl(destHome);
        String result1 = dbHome.getIdPatches(destHome, destVer, destOwner);

        // if there are no patches in home, skip validation of -nonrolling option
        if (result1 == null || result1.trim().isEmpty()) {
          Trace.out("home %s has no patches ... no need to check -nonrolling option", destHome);
          return;
        }

        Trace.out("patches in home %s are : %s", destHome, result1);
        // Patch ids come back as one comma-separated string. Sub-patches are appended so they are
        // checked as well.
        List<String> patches = new ArrayList<String>(Arrays.asList(result1.trim().split(",")));

        // Sub-patch lookup needs a node, so the local node stands in when none was given.
        if (node == null) {
          node = Cluster.getLocalNode();
        }
        List<String> destSubPatches = getSubPatches(destHome, null, node, patches, false, null, destOwner);
        List<String> resDesPatch = new ArrayList<String>(patches);
        resDesPatch.addAll(destSubPatches);
        patches  = resDesPatch;
        Trace.out("getting ids of patches of home %s on local cluster ...", srcHome);
        dbHome = new OracleDBHomeImpl(srcHome);
        String result2 = dbHome.getIdPatches(srcHome, destVer, destOwner);

        // if there are patches in source, remove them from destination list
        if (result2 != null && !result2.trim().isEmpty()) {
          Trace.out("patches in home %s are : %s", srcHome, result2);
          List<String> spatches = new ArrayList<String>(Arrays.asList(result2.trim().split(",")));

          List<String> srcSubPatches = getSubPatches(srcHome, null, node, spatches, false, null, destOwner);
          List<String> resSrcPatch = new ArrayList<String>(spatches);
          resSrcPatch.addAll(srcSubPatches);

          // Only patches in the destination and not in the source need checking. If the source has
          // none, every destination patch and sub-patch is checked.
          patches = Arrays.asList(getDelta(resDesPatch, resSrcPatch).split(","));
        }
        else {
          Trace.out("home %s has no patches", srcHome);
        }

        Trace.out("delta of patches : %s", patches.toString());
        // Splitting the delta string on commas can yield empty entries, for example when the delta
        // is empty, so blank ids are skipped.
        for (String patch : patches) {
          // regard 'patches.toString()' might have empty string,
          // skip it.
          if (patch == null || patch.trim().isEmpty()) {
            continue;
          }
          Trace.out("checking if patch %s is rolling ...", patch);

            boolean isRolling = dbHome.isRollingPatch(patch, destHome, destOwner);
          Trace.out("patch %s is %srolling ...", patch, ((isRolling) ? "" : "non-"));

          // The local path fails on the first non-rolling patch. The remote path below collects
          // them all and reports them in one message.
          if (!(isRolling)
              && !isNonrollingSpecified) {
            Trace.out("missing mandatory -nonrolling option");
            throw new OperationException(m_msgBndl.getMessage("1693",
                true, new Object[] { patch }));

          }
        }

        // When classes.bin differs between the homes and -nonrolling was not given, orachk is run
        // against the databases of the destination home.
        isClassesBinSame = compareClassesBin(srcHome, destHome, node, null);
        if (!(isNonrollingSpecified)
            && !(isClassesBinSame)) {
          if (node == null) {
            node = (new Util()).getLocalHostName();
          }
          setupOrachk(node, destOwner, destHome, null);

          SuperUserCmd su = new SuperUserCmd();
          List<String> localNodeList = new ArrayList<String>();
          localNodeList.add(node);
          String[] cmdArgs = { "orachkDBs", dbName, destHome };
          su.submit(destOwner, localNodeList, "GH_SRVMHELPER",
              cmdArgs);
        }
      }
      catch (CmdToolUtilException | UtilException | SoftwareModuleException
          | ClusterException | SoftwareHomeException | NotExistsException e) {
        Trace.out("attempt to check if -nonrolling is required failed with SoftwareHomeException: %s", e.getMessage());
        throw new OperationException(e);
      }
    }
    // remote node operation
    else {
      try {
        Trace.out("getting ids of patches of home %s on remote node %s ...", new Object[] { srcHome, node });

        // In SIDB mode opatch runs without remote user info or container flags. Otherwise it runs
        // on the given node as destOwner.
        OPATCHUtil opatchUtil = (m_mode == GridHomeFactory.RHPMode.SIDB) ? (new OPATCHUtil(srcHome)) : (new OPATCHUtil(srcHome, uInfo, destOwner));

        List<String> srcpatches = (m_mode == GridHomeFactory.RHPMode.SIDB) ? (opatchUtil.getIDPatchesLspatches(srcHome)) : (opatchUtil.getIDPatchesLspatches(srcHome, null, node, !m_noContainer));
        Trace.out("patches in home %s are : %s", srcHome, srcpatches.toString());

        List<String> srcSubPatches = getSubPatches(srcHome, null, node, srcpatches, uInfo != null, uInfo, destOwner);
        List<String> resSrcPatch = new ArrayList<String>(srcpatches);
        resSrcPatch.addAll(srcSubPatches);

        Trace.out("getting ids of patches of home %s on remote node %s ...", new Object[] { destHome, node });
        opatchUtil = (m_mode == GridHomeFactory.RHPMode.SIDB) ? (new OPATCHUtil(destHome)) : (new OPATCHUtil(destHome, uInfo, destOwner));
        List<String> dstpatches = (m_mode == GridHomeFactory.RHPMode.SIDB) ? (opatchUtil.getIDPatchesLspatches(destHome)) : (opatchUtil.getIDPatchesLspatches(destHome, null, node, !m_noContainer));
        Trace.out("patches in home %s are : %s", destHome, dstpatches.toString());

        List<String> destSubPatches = getSubPatches(destHome, null, node, dstpatches, uInfo != null, uInfo, destOwner);
        List<String> resDesPatch = new ArrayList<String>(dstpatches);
        resDesPatch.addAll(destSubPatches);

        List<String> patches = Arrays.asList(getDelta(resDesPatch, resSrcPatch).split(","));
        Trace.out("delta of patches : %s", patches.toString());

        // filter out rolling patches
        List<String> nonrollingPatches = new ArrayList<String>();
        for (String patch : patches) {
          // regard 'patches.toString()' might have empty string,
          // skip it.
          if (patch == null || patch.trim().isEmpty()) {
            continue;
          }
          Trace.out("checking if patch %s is rolling ...", patch);

          boolean isRolling = (m_mode == GridHomeFactory.RHPMode.SIDB) ? opatchUtil.isRollingPatch(destHome, patch, null) : opatchUtil.isRollingPatch(destHome, patch, node, !m_noContainer);

          Trace.out("patch %s is %srolling ...", patch, ((isRolling) ? "" : "non-"));
          if (!(isRolling)) {
            nonrollingPatches.add(patch);
          }
        }

        if (!(nonrollingPatches.isEmpty())
            && !(isNonrollingSpecified)) {
          Trace.out("Non-rolling patches found, missing mandatory -nonrolling option");
          throw new OperationException(m_msgBndl.getMessage("1693",
              true, new Object[] { Arrays.toString(nonrollingPatches.toArray()) }));
        }

        // orachk is not set up in SIDB mode, even when classes.bin differs.
        isClassesBinSame = compareClassesBin(srcHome, destHome, node, uInfo);
        if (!(isNonrollingSpecified)
            && !(isClassesBinSame)
            && m_mode != GridHomeFactory.RHPMode.SIDB) {

          setupOrachk(node, destOwner, destHome, uInfo);

          RemoteFactory rfact = RemoteFactory.getInstance();
          rfact.orachkDBs(dbName, node, destOwner, destHome, uInfo);
        }
      }
      catch (InvalidArgsException | CmdToolUtilException | ExecException |
          UtilException | AdminHelperException | NotExistsException e) {
        Trace.out("attempt to check if -nonrolling is required failed with exception %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
        throw new OperationException(e);
      }
      catch (SoftwareModuleException e) {
        Trace.out("attempt to check if -nonrolling is required failed with exception %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
        throw new OperationException(e);
      }
    }
  }

  private void setupOrachk(String node, String user, String targetHome, RemoteUserInfo uinfo) throws OperationException {
    String[] nodeList = { node };
    String  unzip_cmd = "/usr/bin/unzip";

    try {
      // unzip lives at different paths per platform. This choice matters only on the remote path,
      // which runs unzip directly.
      if (DeterminePlatform.getOSName().equals("AIX"))
        unzip_cmd = "/usr/local/bin/unzip";
      else if (DeterminePlatform.getOSName().equals("SunOS") || DeterminePlatform.getOSName().equals("Solaris") ||DeterminePlatform.getOSName().equals("HP-UX"))
              unzip_cmd = "/bin/unzip";

      RemoteFactory rfact = RemoteFactory.getInstance();
      String giHome = (new Util()).getCRSHome();

      // Paths are built by plain concatenation with no separator added, so RHPDATA_DIR, ADMIN_DIR
      // and the temp location must end with one.
      String rhpDataDir = targetHome + GHConstants.RHPDATA_DIR;
      String rhpOrachkSrc = giHome + GHConstants.ADMIN_DIR + "orachk.zip";
      String rhpOrachkDst = rhpDataDir + "rhporachk";
      String rhpOrachkExe = rhpOrachkDst + File.separator + "orachk";

      String copiedZip = getTempLocation() + "orachk.zip";

      if (uinfo == null) {
        ClusterCmd clusterCmd = new ClusterCmd();
        SuperUserCmd su = new SuperUserCmd();

        IDInfo idInfo = rfact.getIDInfo(user, node);
        int uid = idInfo.getUserIDInfo().getID();
        int groupid = idInfo.getPrimaryGroupIDInfo().getID();

        if (!(clusterCmd.dirExists(node, rhpDataDir))) {
          String[] cmdArgs = { "makedir", node, rhpDataDir };
          su.submit(user, Arrays.asList(nodeList), "GH_SRVMHELPER",
              cmdArgs);
        }

        // An existing orachk executable means an earlier run already unpacked it, so the unzip is
        // skipped.
        if (clusterCmd.fileExists(node, rhpOrachkExe)) {
          Trace.out("Orachk dir already set up. Skip copying orachk");
        } else {
          Trace.out("unzipping ORACHK to %s...", rhpOrachkDst);
          String[] cmdArgs = { "unzip", node, rhpOrachkSrc, rhpOrachkDst };
          su.submit(Arrays.asList(nodeList), "GH_SRVMHELPER",
              cmdArgs);
        }

        // The unzip is submitted without a user, so the tree is chowned to the owner's uid:gid on
        // every run, including when the unzip was skipped.
        Trace.out("chowning %s...", rhpOrachkDst);

        String[] cmdArgs = { "-R", uid + ":" + groupid, rhpOrachkDst };
        su.submit(Arrays.asList(nodeList), "GH_Chowner", cmdArgs);
      } else {
        RemoteArgs remArgs = new RemoteArgs(uinfo);
        ExecCommandNoUserEq execCmd = rfact.getExecCommandNoUserEq(remArgs);
        ExecCommandNoUserEq execCmdAsUser = rfact.getExecCommandNoUserEq(uinfo, user);

        IDInfo idInfo = rfact.getIDInfo(user, node, uinfo);
        int uid = idInfo.getUserIDInfo().getID();
        int groupid = idInfo.getPrimaryGroupIDInfo().getID();

        int perm = 755;
        String[] chownRhpdataArgsList = { "-R", uid + ":" + groupid, rhpDataDir };
        if (!rfact.isDirExists(rhpDataDir, node, remArgs)) {
          rfact.createDirOnNodes(nodeList, rhpDataDir, user, uinfo, Integer.valueOf(perm));
        } else {
          Trace.out("Executing chown in case directory is not owned by asUser");
          execCmd.runCmd("/bin/chown", chownRhpdataArgsList, nodeList, 120);
        }

        if (rfact.isFileExists(rhpOrachkExe, node, uinfo)) {
          Trace.out("Orachk dir already set up. Skip copying orachk");
        }
        else {
          Trace.out("Copying %s to %s on node %s", rhpOrachkSrc, copiedZip, node);
          // The zip is copied to a temp location, chowned so the target user can read it, unzipped
          // as that user with -o to overwrite without prompting, and then removed.
          rfact.copyFileToNodes(rhpOrachkSrc, nodeList, getTempLocation(), false, uinfo, 120);

          execCmd.runCmd("/bin/chown", new String[] { "-R",uid + ":" + groupid, copiedZip }, nodeList, 120);
          Trace.out("unzipping ORACHK to %s...", rhpOrachkDst);
          execCmdAsUser.runCmd(unzip_cmd, new String[] {"-o", copiedZip, "-d " + rhpOrachkDst }, nodeList, 120);

          execCmd.runCmd("/bin/rm -f", new String[] { copiedZip }, nodeList, 120);
        }
      }
    }
    catch (UtilException | CompositeOperationException | NotExistsException | ClusterException | SoftwareModuleException e) {
      Trace.out("%s while setting up orachk: %s", e.getClass().getSimpleName(), e.getMessage());

      throw new OperationException(e);
    }
  }
}
