package oracle.gridhome.impl.operation;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.operation.dynamicops.RHPHelper;
import oracle.gridhome.impl.operation.dynamicops.RHPHelperException;
import oracle.gridhome.storage.MaxSnapReachedException;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * Runs rhphelper on cluster nodes through srvmhelper, or loads a versioned RHPHelper class from
 * its jar and calls it directly.
 */
public class BaseOperationImpl
{

  protected MessageBundle            m_msgBndl;
  protected GHOperationCommonImpl    m_ghOpCommonImpl;
  private String                     m_dynOpsDestPath = null;

  String executeRHPHelper(String keyword, List<String> args, String parentDir, List<String> nodes, String home,
                          String asUser)
    throws OperationException
  {
    try
    {
      GridHomeActionResult.genExceptionOutput(new String[] { "baseOp-execRHPCMD2-retval" });

      // if home is empty, use parentdir as home
      if (home == null || home.trim().isEmpty())
      {
        // Home holds the jar location; it falls back to parentDir when blank.
        home = parentDir;
      }

      Util util = new Util();
      String localnode = util.getLocalHostName();
      Trace.out("local node is %s", localnode);

      String giUser = util.getCRSUser();
      Trace.out("GI user is %s", giUser);

      // default = local
      if (nodes == null || nodes.isEmpty())
      {
        Trace.out("rhphelper will be executed on local node %s", localnode);
        nodes = new ArrayList<String>(Arrays.asList(new String[] { localnode }));
      }
      // use all active nodes
      else if (nodes.size() == 1 &&
               nodes.contains("d<9sv0us_2s79l6u+v"))
      {
        Trace.out("rhphelper will be executed on all nodes in the cluster");
        nodes = new ArrayList<String>(Arrays.asList(new ClusterUtil().getActiveNodes()));
      }

      // default GI user
      if ((asUser == null || asUser.trim().isEmpty()))
      {
        Trace.out("rhphelper will be executed by GI user");
        asUser = giUser;
      }

      Trace.out("executing 'rhphelper %s' from %s on nodes %s as user %s using jars from %s",
                new Object[] { keyword, parentDir, nodes.toString(), asUser, home });

      // The positional order is fixed: -execRHPHelper, parentDir, home, keyword, then any extra
      // args.
      List<String> srvmhelperArgs = new ArrayList<String>();
      // location where rhphelper and JARs are copied on each node
      srvmhelperArgs.add("-execRHPHelper");
      srvmhelperArgs.add(parentDir);
      srvmhelperArgs.add(home);
      srvmhelperArgs.add(keyword);
      if (args != null && !args.isEmpty())
      {
        srvmhelperArgs.addAll(args);
      }

      SuperUserCmd su = new SuperUserCmd();
      Map<String, AdminResult> resultMap;
      // "root" uses the submit overload that takes no user; any other name runs the command as
      // that user.
      if ("root".equals(asUser))
      {
        resultMap = su.submit(nodes, "GH_SRVMHELPER", srvmhelperArgs.toArray(new String[0]));
      }
      else
      {
        resultMap = su.submit(asUser, nodes, "GH_SRVMHELPER", srvmhelperArgs.toArray(new String[0]));
      }

      List<String> compositeResult = new ArrayList<String>();
      // get the result of rhphelper from each node and add it to the
      // combined result for all nodes
      for (String node : nodes)
      {
        Trace.out("retrieving result for node %s ...", node);
        AdminResult result = resultMap.get(node);
        int status = result.getStatus();
        String msg = result.getMsg();
        List<String> cmdOutput = result.getOutput();
        Trace.out("srvmhelper command on node %s exited with status : %d \n message : %s \n output %s",
                  new Object[] { node, Integer.valueOf(status), msg,
                                 cmdOutput != null ? cmdOutput.toString() : "null" });
        // if output is present, use it as return value. otherwise use the
        // exception message
        String[] output = (cmdOutput != null) ? cmdOutput.toArray(new String[0]) : new String[] { msg };
        // format output for each node as <nodename>=<output>
        compositeResult.add(node + "=" +
            oracle.cluster.impl.util.Utils.strArrToString(output, System.lineSeparator()).trim());
      }

      return GridHomeActionResult.genSuccessRetValue(compositeResult.toArray(new String[0]));
    }
    catch (ClusterUtilException | NotExistsException | UtilException e)
    {
      Trace.out("attempt to execute rhphelper failed with exception : %s. Details : %s",
                new Object[] { e.getClass().getName(), e });
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("attempt to execute rhphelper failed with SoftwareModuleException : %s", new Object[] { e });
      throw new OperationException(e);
    }
  }

  // the mount point of the dynamic site is set up for the client first
  public GridHomeActionResult dynamicOps(List<String> args, String keyword, String client)
        throws OperationException
  {
    // m_dynOpsDestPath is read only after setupDynamicOps(client) has returned.
    setupDynamicOps(client);
    return dynamicOps(client, m_dynOpsDestPath, keyword, args);
  }

  // you know the mountpoint and the client that will execute dynamicOps
  public GridHomeActionResult dynamicOps(String client, String mountPath, String keyword, List<String> args)
        throws OperationException
  {
    try
    {
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "baseOp-dynamicOps-1");
      // add dynamicOps parameters
      setParameter(InternalParameter.RHPHELPERJMX_KEYWORD.toString(), keyword);
      if (args != null && !args.isEmpty())
      {
        // Args are joined with "#_#_#" into one parameter value, so no single arg may contain that
        // separator if the args are to stay distinct.
        setParameter(InternalParameter.RHPHELPERJMX_ARGS.toString(),
                     oracle.cluster.impl.util.Utils.strArrToString(args.toArray(new String[0]),
                                                                   "#_#_#"));
      }
      setParameter(InternalParameter.RHPHELPERJMX_PARENTDIR.toString(), mountPath);
      setParameter(InternalParameter.RHPHELPERJMX_LOAD_CLASS.toString(), "TRUE");

      Trace.out("connecting to RHPC %s ...", client);
      ClientProxy proxy = m_ghOpCommonImpl.connectGHC(client);

      // The parameters must be set before this call, because parametersToString() is evaluated
      // here.
      String retVal = proxy.invokeAction(ClientProxy.ClientMethod.EXEC_RHPHELPER.toString(),
                                         new Object[] {parametersToString(), argumentsToString()},
                                         new String[] { String.class.getName(), String.class.getName() });
      Trace.out("JMX to RHPC has completed with return value : %s", retVal);
      return new GridHomeActionResult(retVal);
    }
    catch (GridHomeActionException e)
    {
      Trace.out("attempt to invoke dynamicOps on an RHPC failed with exception : %s. Details : %s",
                new Object[] { e.getClass().getName(), e.getMessage() });
      throw new OperationException(e);
    }
    finally
    {
      // These parameters are always cleared, even on failure or when ARGS was never set, so the
      // next action on this object does not pick up stale values.
      removeParameter(InternalParameter.RHPHELPERJMX_KEYWORD.toString());
      removeParameter(InternalParameter.RHPHELPERJMX_ARGS.toString());
      removeParameter(InternalParameter.RHPHELPERJMX_PARENTDIR.toString());
      removeParameter(InternalParameter.RHPHELPERJMX_LOAD_CLASS.toString());
    }
  }

  String dynamicOps(String parentDir, String keyword, List<String> args)
    throws OperationException
  {
    try
    {
      GridHomeActionResult.genExceptionOutput(new String[] { "baseOp-dynamicOps2-retval" });

      // Jar and class names follow the current major version. For example, major version "19"
      // gives <parentDir>/crs/install/rhpdata/helper/rhphelper19.jar and class
      // oracle.gridhome.impl.operation.dynamicops19.RHPHelper19.
      Version currVer = Version.getCurrentVersion();
      String suffix = currVer.getMajorVersion();
      String rhphelperjarPath =  parentDir + "/crs/install/rhpdata/helper/rhphelper" + suffix + ".jar";
      String className = "oracle.gridhome.impl.operation.dynamicops" + suffix + ".RHPHelper" + suffix;
      // A new loader is built on every call, so each jar class is defined only once per loader.
      // Java rejects a second definition of the same name in one loader.
      RHPHelperClassLoader clsLoader = new RHPHelperClassLoader(BaseOperationImpl.class.getClassLoader(),
                                                                rhphelperjarPath);

      Trace.out("loading RHPHelper* class from jar %s ...", rhphelperjarPath);
      Class rhphelperCls = clsLoader.loadClass(className);
      Trace.out("loaded class %s from jar %s", new Object[] { className, rhphelperjarPath });

      Method dynamicOps = rhphelperCls.getMethod("dynamicOps", String.class, List.class);
      Trace.out("invoking dynamicOps method ...");
      String result = (String)dynamicOps.invoke(rhphelperCls.newInstance(), keyword, args);
      Trace.out("result of dynamicOps : %s", result);
      return result;
    }
    catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException e)
    {
      Trace.out("attempt to invoke dynamicOps failed with exception : %s. Details : %s",
                new Object[] { e.getClass().getName(), e.getMessage() });
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] { "dynamicOps-RHPC-reflect" }), e);
    }
    catch (InvocationTargetException e)
    {
      Trace.out("attempt to invoke dynamicOps failed with InvocationTargetException : %s", e.getCause().getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] { e.getCause().getMessage() });
    }
  }

  // copy the helper files to a temp dir on the node and run dynamicOps there
  String executeDynamicops(String keyword, List<String> args, String node, String asUser)
    throws OperationException
  {
      boolean isCleanup = false;
      String parentDir = "";

      try {
          GridHomeActionResult.genExceptionOutput(new String[] { "baseOp-execdynops2-retval" });

          Util util = new Util();
          String localnode = util.getLocalHostName();
          Trace.out("local node is %s", localnode);
          String giUser = util.getCRSUser();
          Trace.out("GI user is %s", giUser);

          // default = local
          if ((node == null || node.trim().isEmpty())) {
              Trace.out("method will be executed on local node %s", localnode);
              node = localnode;
          }
          // create dir
          ClusterCmd clusterCmd = new ClusterCmd();
          // The directory name is the fixed prefix plus Trace.getUID(); for example, 1001 gives
          // /tmp/rhphelp1001.
          parentDir = "/tmp/rhphelp" +
                      Integer.toString(Trace.getUID());
          clusterCmd.createDirWithPermissionsOnNodes(new String[] { node }, parentDir, "755");
          // This is set only after the directory exists, so the cleanup in finally never tries to
          // remove a directory this call did not create.
          isCleanup = true;
          // copy helper files
          copyRHPHelperFiles(parentDir, new Version(), Arrays.asList(new String[] { node }));

          List<String> nodes = new ArrayList<String>(Arrays.asList(new String[] { node }));

          // default GI user
          if ((asUser == null || asUser.trim().isEmpty())) {
              Trace.out("method will be executed by GI user");
              asUser = giUser;
          }

          Trace.out("executing %s from %s on node %s as user %s",
                    new Object[] { keyword, parentDir, nodes.toString(), asUser });

          List<String> srvmhelperArgs = new ArrayList<String>();
          // location where rhphelper and JARs are copied on each node
          srvmhelperArgs.add("-dynamicOps");
          srvmhelperArgs.add(parentDir);
          srvmhelperArgs.add(keyword);
          if (args != null && !args.isEmpty()) {
              srvmhelperArgs.addAll(args);
          }

          SuperUserCmd su = new SuperUserCmd();
          Map<String, AdminResult> resultMap;
          if ("root".equals(asUser)) {
              resultMap = su.submit(nodes, "GH_SRVMHELPER",
                                    srvmhelperArgs.toArray(new String[0]));
          } else {
              resultMap = su.submit(asUser, nodes, "GH_SRVMHELPER",
                                    srvmhelperArgs.toArray(new String[0]));
          }
          Trace.out("retrieving result for node %s ...", node);
          AdminResult result = resultMap.get(node);
          int status = result.getStatus();
          String msg = result.getMsg();
          List<String> cmdOutput = result.getOutput();
          Trace.out("srvmhelper command on node %s exited with status : %d \n message : %s \n output %s",
                    new Object[] { node, Integer.valueOf(status), msg,
                                   cmdOutput != null ? cmdOutput.toString() : "null" });
          // if output is present, use it as return value. otherwise use the
          // exception message
          String[] output = (cmdOutput != null) ? cmdOutput.toArray(new String[0]) : new String[] { msg };
          String outputStr = oracle.cluster.impl.util.Utils.strArrToString(output, System.lineSeparator()).trim();
          // extract the result written between <HLP_OUT></HLP_OUT>
          RHPHelper rhphelper = new RHPHelper();
          outputStr = rhphelper.getValue(outputStr, "<HLP_OUT>",
                                         "</HLP_OUT>");
          Trace.out("dynamicops method returned : %s", outputStr);
          return outputStr;
      } catch (ClusterException | NotExistsException | RHPHelperException | UtilException e) {
          Trace.out("attempt to execute dynamicops failed with exception : %s. Details : %s",
                    new Object[] { e.getClass().getName(), e });
          throw new OperationException(e);
      } catch (SoftwareModuleException e) {
          Trace.out("attempt to execute dynamicops failed with SoftwareModuleException : %s", new Object[] { e });
          throw new OperationException(e);
      } finally {
          // cleanup
          if (isCleanup) {
              try {
                  Trace.out("removing %s on %s ...", new Object[] { parentDir, node });
                  String[] cmdArgs = new String[] { "deleteDir", node, parentDir };
                  SuperUserCmd su = new SuperUserCmd();
                  su.submit(asUser, Arrays.asList(new String[] { node }), "GH_SRVMHELPER", cmdArgs);
                  Trace.out("removed temp rhphelper location");

              } catch (AdminHelperException | NotExistsException | UtilException e) {
                  Trace.out("warning: removal of dir %s failed with : %s",
                            new Object[] { e.getClass().getName(), ((CommonBaseException)(Object)e).getMessage() });
              } catch (SoftwareModuleException rmErr) {
                  Trace.out("warning: removal of dir %s failed with : %s",
                            new Object[] { rmErr.getClass().getName(), rmErr.getMessage() });
              }
          }
      }
  }

  /**
   * ClassLoader to load RHPHelper* class.
   */
  class RHPHelperClassLoader extends ClassLoader
  {

    private String m_rhphelperjarLoc = null;

    /**
     * Constructor. Creates class loader that uses the delegation model of other
     * loader for loading classes other than required.
     * 
     * @param parent Parent class loader
     * @param rhphelperjarLoc Complete path to the rhphelper JAR from which
     *          classes will be loaded.
     */
    RHPHelperClassLoader(ClassLoader parent, String rhphelperjarLoc)
    {
      super(parent);
      m_rhphelperjarLoc = rhphelperjarLoc;
    }

    public Class loadClass(String name) throws ClassNotFoundException
    {
      // Only names containing "dynamic" anywhere are read from the jar; every other class goes to
      // the parent loader. Classes that the defined helper refers to are also requested through
      // this loader, so helper classes in the dynamic packages come from the same jar.
      if (!name.contains("dynamic"))
      {
        return super.loadClass(name);
      }
      try
      {
        Trace.out("loading class %s ...", name);
        // Dots become slashes. For example, class a.b.C in jar /x/h.jar gives URL
        // jar:file:/x/h.jar!/a/b/C.class.
        String classLoc = name.replaceAll("\\.", "/") + ".class";
        String urlStr = "jar:file:" + m_rhphelperjarLoc + "!/" + classLoc;
        Trace.out("class URL : %s", urlStr);
        URL url = new URL(urlStr);

        URLConnection jarConnection = url.openConnection();
        Trace.out("created jar URL connection");
        InputStream input = jarConnection.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        Trace.out("reading rhphelper*jar ...");
        int data = input.read();
        while (data != -1)
        {
          Trace.out("data : %d", new Object[] { Integer.valueOf(data) });
          buffer.write(data);
          data = input.read();
        }
        input.close();
        Trace.out("finished reading rhphelper*jar");
        byte[] classData = buffer.toByteArray();
        Trace.out("creating class %s ...", name);
        return defineClass(name, classData, 0, classData.length);
      }
      catch (MalformedURLException e)
      {
        Trace.out("attempt to read rhphelper*jar failed with MalformedURLException : %s", new Object[] { e });
        // Read errors are turned into ClassNotFoundException, which dynamicOps reports as message
        // 1069.
        throw new ClassNotFoundException(e.getMessage());
      }
      catch (IOException e)
      {
        Trace.out("attempt to read rhphelper*jar failed with IOException : %s", new Object[] { e });
        throw new ClassNotFoundException(e.getMessage());
      }
    }
  }

  /**
   * Snapshots the ACFS holding the RHP boot area and copies the helper files into it. If the
   * snapshot already exists, its path is rebuilt as mountpoint/SNAPSHOT_PATH/snapName/rhpboot and
   * reused.
   */
  String createRHPBootSnapshot(String snapName, Integer snapSize, Version version)
    throws OperationException
  {
    Trace.out("creating RHP boot snapshot %s ...", snapName);
    String rhpbootdir = getRHPBootArea();
    AsmClusterFileSystem acfs = null;
    String expPath = null;
    try
    {
      Trace.out("finding ACFS filesystem for RHP boot area %s ...", rhpbootdir);
      acfs = findACFS(rhpbootdir);
      Trace.out("Creating snapshot %s ...", snapName);
      expPath = createSnapShot(acfs, snapName, null, snapSize.intValue());
      Trace.out("created snapshot");
      // Both the new-snapshot and existing-snapshot branches end in .../rhpboot.
      expPath = expPath + File.separator + "rhpboot";
      Trace.out("export path is : %s", expPath);
    }
    catch (AlreadyExistsException e)
    {
      try
      {
        expPath = acfs.getMountPoint() + File.separator +
                  GHConstants.SNAPSHOT_PATH + File.separator +
                  snapName + File.separator + "rhpboot";
      }
      catch (AsmClusterFileSystemException acfse)
      {
        Trace.out("failed to find snapshot path due to %s : %s",
                  new Object[] { acfse.getClass().getName(), acfse.getMessage() });
        throw new OperationException(acfse);
      }
    }
    catch (NotExistsException | MaxSnapReachedException e)
    {
      Trace.out("failed to create snap due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
      throw new OperationException(e);
    }

    boolean isSuccess = false;
    try
    {
      copyRHPHelperFiles(expPath, version);
      isSuccess = true;
    }
    catch (OperationException e)
    {
      Trace.out("failed to copy rhphelper*jar due to %s : %s",
                new Object[] { e.getClass().getName(), e.getMessage() });
      throw e;
    }
    finally
    {
      // The snapshot is deleted on copy failure even when it already existed before this call (the
      // AlreadyExistsException path).
      if (!isSuccess)
      {
        deleteRHPBootSnap(snapName);
      }
    }
    return expPath;
  }

  /**
   * Copies only to the local host.
   */
  void copyRHPHelperFiles(String parentDir, Version version)
    throws OperationException
  {
    try
    {
      String localHost = new Util().getLocalHostName();
      copyRHPHelperFiles(parentDir, version, Arrays.asList(new String[] { localHost }));
    }
    catch (UtilException e)
    {
      Trace.out("failed to copy rhphelper*jar due to %s : %s",
                new Object[] { e.getClass().getName(), e.getMessage() });
      throw new OperationException(e);
    }
  }

  void copyRHPHelperFiles(String parentDir, Version version, List<String> nodeList)
    throws OperationException
  {
    try
    {
      String giHome = new Util().getCRSHome();
      Trace.out("GI home is : %s", giHome);

      // destination dir
      String rhpDataDir = parentDir + "/crs/install/rhpdata";
      String destDir = rhpDataDir + File.separator + "helper";

      String rhpJarSrc = null;
      String rhpJarDst = null;

      Trace.out("rhphelper's version : %s", version.toString());
      // get version of rhphelper jar using specified version
      // for 11.2, we have rhphelper112.jar
      if (Version.isPre12c(version))
      {
        // use rhphelper 11.2
        rhpJarSrc = giHome + "/jlib/rhphelper112.jar";
        rhpJarDst = destDir + File.separator + "rhphelper112.jar";
      }
      // for 12.1.0.2, we have rhphelper12102.jar
      else if (Version.get12102Version().equals(version))
      {
        // use rhphelper 12102
        rhpJarSrc = giHome + "/jlib/rhphelper12102.jar";
        rhpJarDst = destDir + File.separator + "rhphelper12102.jar";
      }
      else if (!Version.isPre122(version) && Version.isPre12202(version))
      {
        // use rhphelper 122
        rhpJarSrc = giHome + "/jlib/rhphelper122.jar";
        rhpJarDst = destDir + File.separator + "rhphelper122.jar";
      }
      else
      {
        // use rhphelper of the major version
        String suffix = version.getMajorVersion();
        rhpJarSrc = giHome + File.separator + "jlib" + File.separator +
                        "rhphelper" + suffix + ".jar";
        rhpJarDst = destDir + File.separator + "rhphelper" + suffix + ".jar";
      }

      // An empty node list copies nothing and raises no error.
      String[] nodes = nodeList.toArray(new String[0]);
      ClusterCmd clusterCmd = new ClusterCmd();
      // copy to each node in the list
      for (String node : nodes)
      {
        // create rhpdata first
        if (!clusterCmd.dirExists(node, rhpDataDir))
        {
          clusterCmd.createDirWithPermissionsOnNodes(new String[] { node }, rhpDataDir, "755");
          // create destDir
          clusterCmd.createDirWithPermissionsOnNodes(new String[] { node }, destDir, "755");
        }
        else
        {
          if (!clusterCmd.dirExists(node, destDir))
          {
            // create destDir
            clusterCmd.createDirWithPermissionsOnNodes(new String[] { node }, destDir, "755");
          }
        }

        // copy rhphelper jar to helper dir
        Trace.out("Copying %s to %s on node %s", new Object[] { rhpJarSrc, rhpJarDst, node });
        clusterCmd.copyFileToNode(rhpJarSrc, node, rhpJarDst, true);

        // copy rhphelper script into the same dir
        String rhpScriptSrc = giHome + File.separator + "srvm" + File.separator + "admin" +
                              File.separator + "rhphelper";
        String rhpScriptDst = destDir + File.separator + "rhphelper";
        Trace.out("Copying %s to %s on node %s", new Object[] { rhpScriptSrc, rhpScriptDst, node });
        clusterCmd.copyFileToNode(rhpScriptSrc, node, rhpScriptDst, true);
      }
    }
    catch (ClusterException | UtilException e)
    {
      Trace.out("failed to copy rhphelper*jar due to %s : %s",
                new Object[] { e.getClass().getName(), ((CommonBaseException)(Object)e).getMessage() });
      throw new OperationException(e);
    }
  }

}
