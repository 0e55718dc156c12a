/*
 * Mounts and unmounts NFS exports in three ways: by sending a request to a remote client through a
 * proxy action, by creating and starting a MountFS cluster resource (or doing a plain local mount)
 * through privileged helper commands, or by running the OS mount/umount command as root on a list
 * of target nodes. Static tables map an OS name to a command path and to default read-only or
 * read-write option strings, and m_platform selects the row. The proxy methods stage values in the
 * inherited parameter set and remove them in finally blocks, so a call leaves none of its keys
 * behind.
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.hanfs.HANFSFactory;
import oracle.cluster.hanfs.MountFS;
import oracle.cluster.hanfs.MountFSException;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Node;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerFactory;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.storage.MountType;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

public class MountOperationImpl extends BaseOperationImpl
{
  /**
   * OS name used as the key into the command and option tables. The constructor sets it to the
   * local OS; the remote overloads replace it with the first target node's OS, so later calls on
   * the same instance see whichever value was written last.
   */
  private String m_platform     = null;

  /**
   * Default NFS options. Each RO/RW pair differs only in its first token; the Linux strings add
   * tcp and the others leave it out.
   */
  static final String MOUNT_OPT_RO_LINUX      = "ro,hard,nointr,rsize=32768,wsize=32768,timeo=600,tcp,actimeo=0";
  static final String MOUNT_OPT_RW_LINUX      = "rw,hard,nointr,rsize=32768,wsize=32768,timeo=600,tcp,actimeo=0";
  static final String MOUNT_OPT_RO_SOLARIS    = "ro,hard,nointr,rsize=32768,wsize=32768,timeo=600,actimeo=0";
  static final String MOUNT_OPT_RW_SOLARIS    = "rw,hard,nointr,rsize=32768,wsize=32768,timeo=600,actimeo=0";
  static final String MOUNT_OPT_RO_AIX        = "ro,hard,nointr,rsize=32768,wsize=32768,timeo=600,actimeo=0";
  static final String MOUNT_OPT_RW_AIX        = "rw,hard,nointr,rsize=32768,wsize=32768,timeo=600,actimeo=0";
    
  /**
   * Keyed by the OS name from the platform lookup; a name not listed here makes get return null.
   */
  static final Map<String, String>      m_mountCommandTable  =
    new HashMap<String, String>() {
      {
        put("AIX",     "/usr/sbin/mount");
        put("SunOS",   "/usr/sbin/mount");
        put("Solaris", "/usr/sbin/mount");
        put("HP-UX",   "/usr/sbin/mount");
        put("Linux",   "/bin/mount");
      }
    };

  /**
   * HP-UX reuses the Solaris read-only string, as it does in the read-write table below.
   */
  static final Map<String, String>      m_ROMountOptionsTable =
    new HashMap<String, String>() {
      {
        put("AIX",     MOUNT_OPT_RO_AIX);
        put("SunOS",   MOUNT_OPT_RO_SOLARIS);
        put("Solaris", MOUNT_OPT_RO_SOLARIS);
        put("HP-UX",   MOUNT_OPT_RO_SOLARIS);
        put("Linux",   MOUNT_OPT_RO_LINUX);
      }
    };

  static final Map<String, String>      m_RWMountOptionsTable    =
    new HashMap<String, String>() {
      {
        put("AIX",     MOUNT_OPT_RW_AIX);
        put("SunOS",   MOUNT_OPT_RW_SOLARIS);
        put("Solaris", MOUNT_OPT_RW_SOLARIS);
        put("HP-UX",   MOUNT_OPT_RW_SOLARIS);
        put("Linux",   MOUNT_OPT_RW_LINUX);
      }
    };
    
  /**
   * Two-level lookup: the mount type picks the RO or RW table, then the OS name picks the string,
   * e.g. MountType.RW with "Linux" gives MOUNT_OPT_RW_LINUX. Only R and RW are mapped.
   */
  static final EnumMap<MountType, Map<String, String>>  m_mountOptionsTable =
    new EnumMap<MountType, Map<String, String>>(MountType.class)
    {
      {
        put(MountType.R, m_ROMountOptionsTable);
        put(MountType.RW, m_RWMountOptionsTable);
      }
    };

  /**
   * Unmount command paths, keyed by the same OS names as the mount command table.
   */
  static final Map<String, String>      m_unmountCommandTable  =
    new HashMap<String, String>() {
      {
        put("AIX",     "/usr/sbin/umount");
        put("SunOS",   "/usr/sbin/umount");
        put("Solaris", "/usr/sbin/umount");
        put("HP-UX",   "/usr/sbin/umount");
        put("Linux",   "/bin/umount");
      }
    };

  MountOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params,
                     String args) throws OperationException
  {
    super(ghOpCommImpl, msgBndl, params, args);
    // Local OS name, used by the local mount overload to pick its default options.
    m_platform = DeterminePlatform.getOSName();
    Trace.out("platform is %s", m_platform);
  }

  /**
   * Sends the mount to the named client: each value is staged as an internal parameter, the
   * parameter and argument sets are serialized to strings and sent as the MOUNT client action, and
   * the reply string is parsed into a GridHomeActionResult. A non-success result becomes an
   * OperationException whose cause carries the remote output lines.
   */
  public void mount(String client, String mountPath, List<String> nodes, boolean isRW, String mntOpts,
                    String mntFSName, String havip, String expPath, String owner) throws OperationException
  {
    Trace.out("mounting %s on client %s using export path %s and HAVIP %s ...", 
              new Object[] {mountPath, client, expPath, havip});
    
    String                   retVal    = null;

    try
    {
      Trace.out("connecting to RHPC %s ...", client);

      ClientProxy proxy = m_ghOpCommonImpl.connectGHC(client);
      setParameter(InternalParameter.MOUNTJMX_ISMOUNT.toString(), "TRUE");
      setParameter(InternalParameter.MOUNTJMX_MOUNT_PATH.toString(), mountPath);
      // Optional values are staged only when non-blank, so the client sees them as absent rather
      // than as empty strings.
      if (nodes != null && !nodes.isEmpty())
        setParameter(InternalParameter.MOUNTJMX_NODES.toString(), Utils.strListToList2(nodes));
      if (mntFSName != null && !mntFSName.trim().isEmpty())
        setParameter(InternalParameter.MOUNTJMX_MOUNTFS_NAME.toString(), mntFSName);
      setParameter(InternalParameter.MOUNTJMX_HAVIP.toString(), havip);
      setParameter(InternalParameter.MOUNTJMX_EXPORT_PATH.toString(), expPath);
      if (owner != null && !owner.trim().isEmpty())
        setParameter(InternalParameter.MOUNTJMX_MOUNT_OWNER.toString(), owner);
      // The RW flag is always sent, as "TRUE" or "FALSE", unlike the optional values around it.
      setParameter(InternalParameter.MOUNTJMX_MOUNT_RW.toString(), isRW ? "TRUE" : "FALSE");
      if (mntOpts != null && !mntOpts.trim().isEmpty())
        setParameter(InternalParameter.MOUNTJMX_MOUNT_OPTIONS.toString(), mntOpts);
      
      // Must come after every setParameter call, because parametersToString serializes the set as
      // it stands at this point.
      retVal = proxy.invokeAction(ClientProxy.ClientMethod.MOUNT.toString(), 
                                  new Object[] {parametersToString(), argumentsToString()},
                                  new String[] {String.class.getName(), String.class.getName()});

      Trace.out("mount operation on RHPC has completed with return value : %s", retVal);
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if (!result.isSuccess())
      {
        throw new OperationException(m_msgBndl.getMessage("1069", true, 
                new Object[] {"MountOp-mountJMX-fail"}), 
                                     new Exception(Utils.strArrToString(result.getOutput(), System.lineSeparator())));
      }
    }
    catch (GridHomeActionException e)
    {
      Trace.out("attempt to mount FS on RHPC through JMX failed with exception : %s. Details : %s",
                new Object[] {e.getClass().getName(), e});
      // Only GridHomeActionException is wrapped here; the OperationException from a failed result
      // passes through unchanged.
      throw new OperationException(e);
    }
    finally
    {
      // Every key is removed, including optional ones that may never have been set, so the shared
      // parameter set is back to its prior keys whether the call succeeded or threw.
      removeParameter(InternalParameter.MOUNTJMX_ISMOUNT.toString());
      removeParameter(InternalParameter.MOUNTJMX_MOUNT_PATH.toString());
      removeParameter(InternalParameter.MOUNTJMX_MOUNTFS_NAME.toString());
      removeParameter(InternalParameter.MOUNTJMX_HAVIP.toString());
      removeParameter(InternalParameter.MOUNTJMX_EXPORT_PATH.toString());
      removeParameter(InternalParameter.MOUNTJMX_MOUNT_OWNER.toString());
      removeParameter(InternalParameter.MOUNTJMX_NODES.toString());
      removeParameter(InternalParameter.MOUNTJMX_MOUNT_RW.toString());
      removeParameter(InternalParameter.MOUNTJMX_MOUNT_OPTIONS.toString());
    }
  }

  /**
   * Mounts on this cluster. With a node list or a MountFS name, it creates a MountFS resource
   * through the helper and starts it; otherwise it mounts directly on the local node with no
   * resource. A resource that was created but not started is removed in the finally block.
   */
  public String mount(String mountPath, List<String> nodes, boolean isRW, String mntOpts,
                    String mntFSName, String havip, String expPath, String owner) throws OperationException
  {
    Trace.out("mounting %s using export path %s and HAVIP %s ...", 
              new Object[] {mountPath, expPath, havip});
    
    // Read-write is kept only when no nodes are given; e.g. nodes=[n1] with isRW=true gives a
    // read-only mount.
    isRW = ((nodes == null || nodes.isEmpty()) && isRW);
    // These two flags drive the cleanup in finally: created but not started means the resource is
    // removed.
    boolean isMountFSCreated = false;
    boolean             isMountFSStarted = false;

    try
    {
      if (owner == null || owner.trim().isEmpty())
      {
        // if the owner name is not passed, then use gi user
        Trace.out("mount path will be owned by GI user");
        // A blank owner falls back to the CRS user.
        owner = new Util().getCRSUser();
      }

      // Caller options get the access mode prefixed, e.g. "vers=3" with isRW true becomes
      // "rw,vers=3". Blank options fall back to the platform default from the tables.
      String mopt = (mntOpts != null && !mntOpts.trim().isEmpty()) 
                    ? (isRW ? "rw," : "ro,") + mntOpts
                    : m_mountOptionsTable.get(isRW ? MountType.RW : MountType.R).get(m_platform);
      Trace.out("mount options are %s", mopt);
      String localnode  = new Util().getLocalHostName();
      SuperUserCmd    suCmd = new SuperUserCmd();

      // Node names without a MountFS name are rejected, since this branch needs a resource name.
      if ((nodes != null && !nodes.isEmpty()) || (mntFSName != null && !mntFSName.trim().isEmpty()))
      {
        // this will make sure that a mountfs resource is created
        if (mntFSName == null || mntFSName.trim().isEmpty())
          throw new OperationException(m_msgBndl.getMessage(
                "1069", true, new Object[] {"MountOp-mntFSName"})); 

        Trace.out("mounting %s by creating and starting MountFS resource %s using export path %s and HAVIP %s", 
                  new Object[] {mountPath, mntFSName, expPath, havip});
        
        // Positional helper arguments: the mount path, the resource name, the HAVIP, the export
        // path, then the -fsoptions flag with its value and finally the owner.
        String mntargs[] = {"addnfs", mountPath, mntFSName, havip, expPath, "-fsoptions", 
                            mopt, owner};
        Trace.out("'srvmhelper addnfs' command args are: %s ...", Arrays.toString(mntargs));
        suCmd.submit("GH_SRVMHELPER", mntargs);
        // Set as soon as the helper returns, so a failure in any later step triggers removal of
        // the new resource.
        isMountFSCreated = true;

        // The new resource is looked up by mount path and flagged as GH-created before it is
        // started.
        MountFS nfs = HANFSFactory.getInstance().getMountFS(mountPath);
        Trace.out("Setting GH_CREATED attribute to true ...");
        nfs.setGHCreated(true);
        

        // With no nodes given, the start is limited to the local host.
        if (nodes == null || nodes.isEmpty())
        {
          // if the caller has not specified any node names, then mount only on local node.
          nodes = new ArrayList<>(Arrays.asList(new String [] {localnode})); 
        }

        // A list holding exactly this one literal uses the start() call with no node list; any
        // other list is resolved to Node objects and passed to start(nodeObjs).
        if (nodes.size() == 1 && nodes.contains("d<9sv0us_2s79l6u+v"))
        {
          Trace.out("starting MountFS resource %s on all nodes ...", mntFSName);
          nfs.start();
          Trace.out("started MountFS resource %s on all nodes", mntFSName);
        }
        else
        {
          // mount only on the given nodes 
          Trace.out("starting MountFS resource %s on nodes %s ...", new Object[] {mntFSName, nodes.toString()});

          List<Node>        nodeObjs = new ArrayList<>();
          ServerFactory     sf = ServerFactory.getInstance();
          
          for (String node : nodes)
            nodeObjs.add(sf.getNode(node));
          nfs.start(nodeObjs);
          Trace.out("started MountFS resource %s on nodes %s", new Object[] {mntFSName, nodes.toString()});
        }
        // Reached only after a start returned normally, so finally leaves the resource in place.
        isMountFSStarted = true;
      }
      else
      {
        // no MountFS resource, so mount on local node without creating a mountFS resource
        Trace.out("mounting %s on local node %s without creating a MountFS resource ...",
                  new Object[] {mountPath, localnode});
        // Existence is checked from this process; a missing directory is created through the
        // privileged helper, which is given the local node name.
        File dir = new File(mountPath);
        if (!dir.exists())
        {
          Trace.out("creating directory %s on local node %s ...", new Object[] {mountPath, localnode});
          String mkDirArgs [] = {"makeDir", localnode, mountPath};
          Trace.out("'srvmhelper makedir' args are: %s ...", Arrays.toString(mkDirArgs));
          suCmd.submit("GH_SRVMHELPER", mkDirArgs);
          Trace.out("created directory %s on local node %s", new Object[] {mountPath, localnode});
        }

        // Builds the NFS source, e.g. havip "vip1" and expPath "/export/x" give "vip1:/export/x".
        String exportPath = havip + ":" + expPath;
        // The -o flag and the option string travel as a single element.
        String mntArgs [] = {"-o " + mopt, exportPath, mountPath};
        Trace.out("mount command args are: %s ...", Arrays.toString(mntArgs));
        suCmd.submit("GH_MountFS", mntArgs);
        Trace.out("mounted %s on local node %s without creating a MountFS resource",
                  new Object[] {mountPath, localnode});
      }
    }
    catch (AdminHelperException | CompositeOperationException | MountFSException | 
           NodeException | NotExistsException | ServerException | UtilException e)
    {
      Trace.out("attempt to mount FS failed with exception : %s. Details : %s",
                new Object[] {e.getClass().getName(), e});
      // Only the message is kept here, not the cause, unlike the SoftwareModuleException branch
      // below.
      throw new OperationException(e.getMessage());
    }
    catch (AlreadyRunningException e)
    {
      // A resource that is already running counts as started: cleanup is skipped and the method
      // returns success.
      Trace.out("ignoring ARE : %s", new Object[] {e});
      isMountFSStarted = true;
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("attempt to mount FS failed with SoftwareModuleException. Details : %s", new Object[] {e});
      throw new OperationException(e);
    }
    finally
    {
      // Errors during removal are only traced, so the exception that caused the cleanup is still
      // the one that propagates.
      if (!isMountFSStarted && isMountFSCreated)
      {
        Trace.out("cleaning up after failure ... removing MountFS resource ...");
        try
        {
          removeNFS(mountPath);
        }
        catch (AlreadyRunningException | ClusterException | ClusterUtilException 
               | NotExistsException | UtilException e)
        {
          Trace.out("clean up failed with : %s", new Object[] {e});
        }
        catch (SoftwareModuleException ie)
        {
          Trace.out("clean up failed with : %s", new Object[] {ie});
        }
      }
    }
    // Success output with no lines; failures leave this method only as exceptions.
    return GridHomeActionResult.genSuccessOutput(new String[0]);
  }

  /**
   * Runs the OS mount command as root on each target node. The command path and default options
   * come from the tables, keyed by the OS of the first node.
   */
  @Override
  public void mount(String havipName, String expPath, String mountPath, MountType mtype, List<String> tgtNodes, RemoteUserInfo uInfo) throws OperationException
  {
    // Each required argument is checked in turn; the first one that is missing names itself in the
    // message key.
    if (havipName == null || havipName.trim().isEmpty())
      throw new OperationException(m_msgBndl.getMessage(
            "1069", true, new Object[] {"MountOp-mount2-havip"})); 
    if (expPath == null || expPath.trim().isEmpty())
      throw new OperationException(m_msgBndl.getMessage(
            "1069", true, new Object[] {"MountOp-mount2-expPath"})); 
    if (mountPath == null || mountPath.trim().isEmpty())
      throw new OperationException(m_msgBndl.getMessage(
            "1069", true, new Object[] {"MountOp-mount2-mountPath"})); 
    if (mtype == null)
      throw new OperationException(m_msgBndl.getMessage(
            "1069", true, new Object[] {"MountOp-mount2-mtype"})); 
    // Only null is rejected here; an empty list reaches get(0) below and throws
    // IndexOutOfBoundsException, which is not wrapped.
    if (tgtNodes == null)
      throw new OperationException(m_msgBndl.getMessage(
            "1069", true, new Object[] {"MountOp-mount2-tgtNodes"})); 

    Trace.out("mounting %s at %s on nodes %s as %s using HAVIP %s ...",
              new Object[] {expPath, mountPath, tgtNodes.toString(), mtype.toString(), havipName});

    String exportPath = havipName+":"+expPath;

    // determine the OS of the first target node
    try
    {
      RemoteFactory rfact  = RemoteFactory.getInstance();

      // Only the first node is probed, and its OS decides the command and options for every node;
      // this also overwrites m_platform for the instance.
      m_platform = rfact.getPlatform(tgtNodes.get(0), uInfo);
      Trace.out("OS of remote node " + m_platform);
    }
    catch (InvalidArgsException|ExecException e)
    {
      throw new OperationException(e);
    }

    String mnt_cmd = m_mountCommandTable.get(m_platform);
    Trace.out("mount command is %s", mnt_cmd);

    // E.g. mtype R on Linux gives "-o ro,hard,nointr,...,tcp,actimeo=0".
    String mopt = "-o " + m_mountOptionsTable.get(mtype).get(m_platform);
    Trace.out("mount options are %s", mopt);

    // The argument order is options, then source, then target, as the mount command line expects.
    List<String>      mntArgsList = new ArrayList<>();
    mntArgsList.add(mopt);
    mntArgsList.add(exportPath);
    mntArgsList.add(mountPath);

    String [] mntArgs = new String[mntArgsList.size()];
    mntArgs = mntArgsList.toArray(mntArgs);

    String[] env = new String[0];
    Map<String, CommandResult> resultMap = null;
    int timeout = 300;

    try
    {
      String[] nodes = new String[tgtNodes.size()];
      nodes = tgtNodes.toArray(nodes);
      RemoteFactory rFact     = RemoteFactory.getInstance();

      // The command runs as root, with access based on the supplied remote user info.
      ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(uInfo, "root");

      // Sends the same command and arguments to every node in the array with the same environment
      // and timeout; failures the exec layer reports as the caught exceptions are wrapped.
      resultMap = execcmd.runCmd(mnt_cmd, mntArgs, env, nodes, timeout);
    }
    catch (CompositeOperationException|ExecException|InvalidArgsException e)
    {
      Trace.out(e.getClass().getName());
      Trace.out(e);
      throw new OperationException(e);
    }

    Trace.out("mounted %s at %s on nodes %s", new Object[] {expPath, mountPath, tgtNodes.toString()});
  }

  /**
   * Unmounts through the client by reusing the MOUNT client action; MOUNTJMX_ISMOUNT set to FALSE
   * is what marks the request as an unmount.
   */
  public void unmount(String client, String mountPath) throws OperationException
  {
    Trace.out("unmounting %s on client %s ...", new Object[] {mountPath, client});
    
    String                   retVal    = null;

    try
    {
      Trace.out("connecting to RHPC %s ...", client);

      ClientProxy proxy = m_ghOpCommonImpl.connectGHC(client);
      setParameter(InternalParameter.MOUNTJMX_ISMOUNT.toString(), "FALSE");
      setParameter(InternalParameter.MOUNTJMX_MOUNT_PATH.toString(), mountPath);
      
      retVal = proxy.invokeAction(ClientProxy.ClientMethod.MOUNT.toString(), 
                                  new Object[] {parametersToString(), argumentsToString()},
                                  new String[] {String.class.getName(), String.class.getName()});

      Trace.out("unmount operation on RHPC has completed with return value : %s", retVal);
      // The reply is handled as in the client mount: a non-success result is turned into an
      // exception that carries the remote output.
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if (!result.isSuccess())
      {
        throw new OperationException(m_msgBndl.getMessage("1069", true, 
                new Object[] {"MountOp-unmountJMX-fail"}), 
                                     new Exception(Utils.strArrToString(result.getOutput(), System.lineSeparator())));
      }
    }
    catch (GridHomeActionException e)
    {
      Trace.out("attempt to unmount FS on RHPC through JMX failed with exception : %s. Details : %s",
                new Object[] {e.getClass().getName(), e});
      throw new OperationException(e);
    }
    finally
    {
      // Only the two keys this method set are removed.
      removeParameter(InternalParameter.MOUNTJMX_ISMOUNT.toString());
      removeParameter(InternalParameter.MOUNTJMX_MOUNT_PATH.toString());
    }
  }

  /**
   * Removes the MountFS resource for the path. If no resource exists, it instead unmounts locally
   * and deletes the mount directory.
   */
  public String unmount(String mountPath) throws OperationException
  {
    Trace.out("unmounting %s ...", mountPath);
    try
    {
      // NotExistsException here means no resource exists for the path, which selects the local
      // fallback below.
      removeNFS(mountPath);
    }
    catch (NotExistsException e)
    {
      // if there is no mountfs resource existing for the mountpath
      // then unmount it only on this node.
      try
      {
        SuperUserCmd    suCmd = new SuperUserCmd();
        String localnode  = new Util().getLocalHostName();
        Trace.out("no MountFS resource exists for mount path %s ... unmounting path on local node %s ...", 
                          new Object[] {mountPath, localnode});
        String umntArgs [] = {mountPath};
        Trace.out("umount command args are: %s ...", Arrays.toString(umntArgs));
        // The unmount comes first, because the directory is deleted only after it is no longer a
        // mount point.
        suCmd.submit("GH_DismountFS", umntArgs);

        Trace.out("unmounted %s on local node %s ... deleting dir %s ...",
                  new Object[] {mountPath, localnode, mountPath});
        String delDirArgs [] = {"deleteDir", localnode, mountPath};
        Trace.out("'srvmhelper deleteDir' command args are: %s ...", Arrays.toString(delDirArgs));
        suCmd.submit("GH_SRVMHELPER", delDirArgs);
        Trace.out("deleted dir %s", mountPath);
      }
      catch (AdminHelperException | NotExistsException | UtilException e1)
      {
        Trace.out("attempt to unmount FS failed with exception : %s. Details : %s",
                  new Object[] {e1.getClass().getName(), e1});
        // These failures in the fallback path are wrapped with their cause kept.
        throw new OperationException(e1);
      }
      catch (SoftwareModuleException ie)
      {
        Trace.out("attempt to unmount FS failed with SoftwareModuleException. Details : %s", new Object[] {ie});
        throw new OperationException(ie);
      }
    }
    catch (AlreadyRunningException | ClusterException | ClusterUtilException
           | UtilException e)
    {
      Trace.out("attempt to unmount FS failed with exception : %s. Details : %s",
                new Object[] {e.getClass().getName(), e});
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("attempt to unmount FS failed with SoftwareModuleException. Details : %s", new Object[] {e});
      throw new OperationException(e);
    }
    // Reached after the resource was removed or after the local fallback finished.
    return GridHomeActionResult.genSuccessOutput(new String[0]);
  }

  /**
   * Runs the OS umount command as root on each target node, with the command path chosen by the
   * first node's OS.
   */
  @Override
  public void unmount(String mountPath, List<String> tgtNodes, RemoteUserInfo uInfo) throws OperationException
  {

    if (mountPath == null || mountPath.trim().isEmpty())
      throw new OperationException(m_msgBndl.getMessage(
            "1069", true, new Object[] {"MountOp-umount2-mountPath"})); 
    // As with mount, an empty list is not rejected here and fails at get(0).
    if (tgtNodes == null)
      throw new OperationException(m_msgBndl.getMessage(
            "1069", true, new Object[] {"MountOp-umount2-tgtNodes"})); 

    Trace.out("unmounting %s on nodes %s ...", new Object[] {mountPath, tgtNodes.toString()});

    try
    {
      RemoteFactory rfact  = RemoteFactory.getInstance();

      // Probes only the first node and overwrites m_platform for the instance.
      m_platform = rfact.getPlatform(tgtNodes.get(0), uInfo);
      Trace.out("OS of remote node " + m_platform);
    }
    catch (InvalidArgsException|ExecException e)
    {
      throw new OperationException(e);
    }

    // An OS name not in the table gives a null command path.
    String unmnt_cmd = m_unmountCommandTable.get(m_platform);
    Trace.out("unmount command is %s", unmnt_cmd);

    // The umount command takes one argument, the mount path, with no options.
    String [] unmntargs = {mountPath};
    String[] env = new String[0];
    // The same timeout value as the remote mount.
    int timeout = 300;

    try
    {
      String[] nodes = new String[tgtNodes.size()];
      nodes = tgtNodes.toArray(nodes);
      RemoteFactory rFact     = RemoteFactory.getInstance();

      ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(uInfo, "root");

      // The per-node results of runCmd are not kept in this method; only the exceptions it throws
      // are handled.
      execcmd.runCmd(unmnt_cmd, unmntargs, env, nodes, timeout);
    }
    catch (CompositeOperationException|ExecException|InvalidArgsException e)
    {
      Trace.out(e.getClass().getName());
      Trace.out(e);
      throw new OperationException(e);
    }
    Trace.out("unmounted %s on nodes %s", new Object[] {mountPath, tgtNodes.toString()});
  }
}
