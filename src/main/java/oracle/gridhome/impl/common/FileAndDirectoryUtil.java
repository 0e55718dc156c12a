/*
 * Holds one path, given at construction, and carries out file and directory work on it, either on
 * the local node or across cluster nodes. Local reads, writes, moves, zips and permission changes
 * use java.nio and java.io directly. Creating and removing directories goes one of three ways:
 * ClusterCmd in API mode or when there is no GI, SuperUserCmd submitting a GH_SRVMHELPER command,
 * or a remote exec built by RemoteFactory. Copies, existence checks and listings on other nodes go
 * to ClusterCmd. Most methods trace a failure and rethrow it wrapped in FileAndDirectoryException,
 * while the static helpers work on paths passed in.
 */
package oracle.gridhome.impl.common;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.gridhome.RHPPref;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

/** This class has a utiltity methods on files and direcoties like reading
 * the file, writing the file, create the directory.etc..
 */public class FileAndDirectoryUtil {
    /**
     * The path that every instance method works on. It is set once by the constructor and never
     * changed, and each method treats it as a file or a directory as its operation needs.
     */
    private String m_path = null;
    private boolean isAPIModeEnabled = false;

    public FileAndDirectoryUtil(String path) {
        m_path = path;
    }
    
    /** Read the file and return the contents of the file as one string.
     * @return
     * @throws FileAndDirectoryException
     */
    public String readFile() throws FileAndDirectoryException {
        try {
            // The whole file is read into memory in one call, so memory use grows with file size.
            // The bytes are decoded with the platform default charset, so a file saved in another
            // encoding may come back with altered characters.
            byte[] encoded = Files.readAllBytes(Paths.get(m_path));
            return new String(encoded,Charset.defaultCharset());
        } catch (IOException ioe) {
            // A missing or unreadable file ends up here as an IOException and reaches the caller
            // wrapped.
            Trace.out("IOException: " + ioe.getMessage());
            throw new FileAndDirectoryException(ioe);
        }
    }

    /** Write to the file with the contents of javaStr.
     * @param javaStr
     * @throws FileAndDirectoryException
     */
    public void writeFile(String javaStr) throws FileAndDirectoryException {
        PrintWriter out = null;
        try {
            // The PrintWriter(String) constructor creates the file or truncates an existing one,
            // and throws FileNotFoundException if the path cannot be opened for writing.
            out = new PrintWriter(m_path);
            // PrintWriter never throws on print, so write errors can only be seen through
            // checkError.
            out.print(javaStr);
            // Closing first means errors raised while flushing buffered data are also recorded
            // before checkError reports them.
            out.close();
            if (out.checkError()) {
                throw new FileAndDirectoryException(new IOException("Failed to write " + m_path));
            }
        } 
        catch (FileNotFoundException ioe) {
            Trace.out("IOException: " + ioe.getMessage());
            throw new FileAndDirectoryException(ioe);
        }
    }
    
    /** Create the directory on all the specified nodeList
     * @param userName : destination directory owner
     * @param nodeList : List of nodes to create this directory
     * @throws FileAndDirectoryException
     */
    public void createDir(String userName, String[] nodeList) throws FileAndDirectoryException {        
        String[] env = new String[0];
        int timeout = 300;
        String cmd = null;
     
        try {
            // Only the local node goes in this list, because the helper is submitted on the local
            // node and is given the target nodes as an argument instead.
            List<String> localNodeList = new ArrayList<String>();
            String localHostName = RHPDeployOptions.getInstance().getLocalNodeName();
            localNodeList.add(localHostName);
            StringBuilder sb = null;
            // Joins the nodes into one comma-separated string, so {"n1","n2"} becomes "n1,n2".
            // nodeList must hold at least one node, or sb stays null when it is used below.
            for (String node : nodeList) {
                if (sb == null) {
                    sb = new StringBuilder(node);
                } else {
                    sb.append("," + node);
                }
            }
            
            Trace.out("nodeList: " + sb.toString());
            Trace.out("userName: " + userName);
            boolean isNoGI = RHPDeployOptions.getInstance().isNoGI();
            // In API mode or without GI, ClusterCmd creates the directory on each listed node
            // itself and userName plays no part. Otherwise the "makedir" command, the joined node
            // list and the path are submitted as userName through GH_SRVMHELPER.
            if (RHPPref.getInstance().getRHPMode() == GridHomeFactory.RHPMode.API || isNoGI) {
                Trace.out("creating dir in container mode");
                ClusterCmd clusterCmd = new ClusterCmd();
                clusterCmd.createDirInNodes(nodeList, m_path);
            } else {
                SuperUserCmd su = new SuperUserCmd();
                cmd = "makedir";
                String[] cmdArgs = { cmd, sb.toString(), m_path };
                su.submit(userName, localNodeList,
                          "GH_SRVMHELPER", cmdArgs);
            }
       } catch (AdminHelperException | UtilException |
                NotExistsException | GridHomeException | ClusterException e) {
            // Each listed exception is traced with its simple class name and wrapped, so callers
            // only ever see FileAndDirectoryException from this method.
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new FileAndDirectoryException(e);
        }
     catch (SoftwareModuleException e) {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        throw new FileAndDirectoryException(e);
    }
    }
    
    /** Create the directory on all the specified nodeList through remote
     * command execution, as root if userName is root, otherwise as userName.
     * @param userName : destination directory owner
     * @param nodeList : List of nodes to create this directory
     * @throws FileAndDirectoryException
     */
    public void createDir(String userName, String[] nodeList, RemoteUserInfo uinfo) 
            throws FileAndDirectoryException, CompositeOperationException {
        String[] env = new String[0];
        int timeout = 300;
        // Splitting on whitespace gives {"/bin/mkdir", "-p"}, so the binary becomes cmd and "-p"
        // leads the arguments. With -p, missing parents are created and an existing directory is
        // not an error.
        String[] mkdirStr = "/bin/mkdir -p".split("\\s+");
        String cmd = mkdirStr[0];
        String[] cmdArgs = {mkdirStr[1], m_path};     
        
        try {
            RemoteFactory rFact = RemoteFactory.getInstance();
            ExecCommandNoUserEq execcmd = null;
            
            // if root user
            if (userName.equals("root")) {
                RemoteArgs remArgs = new RemoteArgs(uinfo);
                execcmd = rFact.getExecCommandNoUserEq(remArgs);
            } else {
                execcmd = rFact.getExecCommandNoUserEq(uinfo, userName);
            }
            
            // Runs the same mkdir on every node in nodeList with a timeout value of 300. A
            // CompositeOperationException from this call is not caught and passes to the caller.
            execcmd.runCmd(cmd, cmdArgs,
                    env, nodeList, timeout);
       } catch (ExecException  e) {
            Trace.out("ExecException: " + e.getMessage());
            throw new FileAndDirectoryException(e);
       } catch (InvalidArgsException e) {
            Trace.out("InvalidArgsException: " + e.getMessage());
            throw new FileAndDirectoryException(e);
       }
    }
    
    /** Create the directory on local node
     * @param userName : destination directory owner
     * @throws FileAndDirectoryException
     */
    public void createDir(String userName) throws FileAndDirectoryException {
        try {
            // Builds a one-node list from the local host name and hands it to the two-argument
            // createDir, so that overload's choice between ClusterCmd and SuperUserCmd still
            // applies.
            String localNode = (new Util()).getLocalHostName();
            String[] nodeList = {localNode};
            createDir(userName, nodeList);
        } catch (UtilException e) {
            Trace.out("UtilException: " + e.getMessage());
            throw new FileAndDirectoryException(e);
        }
    }

    /**
     * Removes the directory at m_path on the given nodes, with the route chosen by userName. A
     * null userName goes through ClusterCmd in API or no-GI mode, or otherwise through a
     * SuperUserCmd run on each node. A non-null userName submits a single helper call on the local
     * node that names all the target nodes.
     */
    public void removeDir(String userName, String[] nodeList) throws FileAndDirectoryException {
        String[] env = new String[0];
        int timeout = 5000;
        String cmd = null;
        
        try {
            List<String> localNodeList = new ArrayList<String>();
            String localHostName = RHPDeployOptions.getInstance().getLocalNodeName();
            localNodeList.add(localHostName);
            // Same comma join as in createDir, so nodeList must not be empty here either.
            StringBuilder sb = null;
            for (String node : nodeList) {
                if (sb == null) {
                    sb = new StringBuilder(node);
                } else {
                    sb.append("," + node);
                }
            }
            
            Trace.out("nodeList: " + sb.toString());
            Trace.out("userName: " + userName);
            SuperUserCmd su = new SuperUserCmd();
            cmd = "deleteDir";
            // Slot 1 is left empty on purpose and filled in by whichever branch below runs.
            String[] cmdArgs = new String[3];
            cmdArgs[0] = cmd;
            cmdArgs[2] = m_path;
            if (null == userName) {
                boolean isNoGI = RHPDeployOptions.getInstance().isNoGI();
                if (RHPPref.getInstance().getRHPMode() == GridHomeFactory.RHPMode.API || isNoGI) {
                    Trace.out("Deleting dir in container mode");
                    ClusterCmd clusterCmd = new ClusterCmd();
                    clusterCmd.removeDirectory(nodeList, m_path, true);
                } else {
                    Trace.out("Executing as root user, forking separate process on each node");
                    // In this branch the helper is submitted with the whole node list, so it runs
                    // on each node, and the node argument carries "+null" instead of a node list.
                    cmdArgs[1] = "+null";
                    su.submit(userName, Arrays.asList(nodeList), 
                              "GH_SRVMHELPER", cmdArgs);
                }
            } else {
                Trace.out("Executing the delete operation as " + userName);
                // Here the helper runs only on the local node, as userName, and gets the target
                // nodes as the joined "n1,n2" string. The API and no-GI mode check is not made on
                // this path.
                cmdArgs[1] = sb.toString();
                su.submit(userName, localNodeList, 
                          "GH_SRVMHELPER", cmdArgs);
            }

        } catch (AdminHelperException | UtilException | NotExistsException |
                 GridHomeException | ClusterException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new FileAndDirectoryException(e);
        }
        catch (SoftwareModuleException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new FileAndDirectoryException(e);
        }
    }

    /** Remove directory using rm -rf command. It deletes the entire directory
     * tree including all the files under the directory and sub directories.
     * @param nodeList : List of nodes to remove this directory
     * @param uinfo : destination directory owner
     * @throws FileAndDirectoryException
     */
    public void removeDirTree(String[] nodeList, RemoteUserInfo uinfo) throws FileAndDirectoryException, CompositeOperationException {
        // Forces tree removal, so the directory and everything under it go away.
        removeDir(nodeList, uinfo, true);
    }
    /** Remove the directory. The directory should be empty.
     * @param nodeList : List of nodes to remove this directory
     * @param uinfo : destination directory owner
     * @throws FileAndDirectoryException
     */
    public void removeDir(String[] nodeList, RemoteUserInfo uinfo) 
            throws FileAndDirectoryException, CompositeOperationException {
        // Forces plain removal, which fails on any node where the directory still has entries.
        removeDir(nodeList, uinfo, false);
    }

    /**
     * Remove the directory. It deletes the entire directory tree including
     * all the files under the directory and sub directories if removeDirTree is true,
     * otherwise it deletes the directory only. The directory to be deleted in that case
     * should be empty.
     * @param nodeList
     * @param uinfo
     * @param removeDirTree
     * @throws FileAndDirectoryException
     * @throws CompositeOperationException
     */
    private void removeDir(String[] nodeList, RemoteUserInfo uinfo, boolean removeDirTree) 
            throws FileAndDirectoryException, CompositeOperationException {
        String[] env = new String[0];
        int timeout = 5000;
        // rmdir is the default and removes only an empty directory.
        String cmd   = "/bin/rmdir";
        String[] cmdArgs = null;

        // For a tree, the call becomes "/bin/rm -rf <path>". -f means a path that is already gone
        // is not reported as an error by rm.
        if (removeDirTree) {
            Trace.out("Deleting the entire directory tree with/without files");
            cmd = "/bin/rm";
            cmdArgs = new String[2];
            cmdArgs[0] = "-rf";
            cmdArgs[1] = m_path;
        } else {
            cmdArgs = new String[1];
            cmdArgs[0] = m_path;
        }

        try {
            RemoteFactory rFact = RemoteFactory.getInstance();
            // Unlike createDir, no user name is passed in, so the command always runs with the
            // identity given by uinfo alone.
            RemoteArgs remArgs = new RemoteArgs(uinfo);
            ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(remArgs);
            // Runs on every node in nodeList with a timeout value of 5000.
            // CompositeOperationException is left for the caller.
            execcmd.runCmd(cmd, cmdArgs, env, nodeList, timeout);
       } catch (ExecException  e) {
            Trace.out("ExecException: " + e.getMessage());
            throw new FileAndDirectoryException(e);
       } catch (InvalidArgsException e) {
            Trace.out("InvalidArgsException: " + e.getMessage());
            throw new FileAndDirectoryException(e);
       }
    }

    /**
     * move the file on local node to archive it. the moved file name will be suffixed with
     * its last modified time.
     * @param src the file to be archived
     * @throws FileAndDirectoryException
     */
    public void archiveLocal(String src) throws FileAndDirectoryException {

        try {
            Path srcPath = Paths.get(src);
            // FileTime.toString gives the last-modified time as ISO-8601 text. It is appended to
            // the source name with no separator, so the archive sits next to the original in the
            // same directory.
            String lastMod = Files.getLastModifiedTime(srcPath).toString();
            // REPLACE_EXISTING lets a second archive with the same timestamp overwrite the earlier
            // one instead of failing.
            moveLocal(src, src + lastMod, true);

        } catch (IOException ie) {
            Trace.out("IOException: " + ie.getMessage());
            throw new FileAndDirectoryException(ie);
        }
    }
    public void moveLocal(String src, String destPath, boolean replaceExisting) throws FileAndDirectoryException{
        try {
            if (replaceExisting) {
                // With replaceExisting, an existing destination is overwritten.
                Files.move(Paths.get(src), Paths.get(destPath),
                           StandardCopyOption.REPLACE_EXISTING);
            } else {
                // Without the option, an existing destination makes Files.move throw
                // FileAlreadyExistsException, which the catch below wraps like any other
                // IOException.
                Files.move(Paths.get(src), Paths.get(destPath));
            }
        } catch (IOException ie) {
            Trace.out("IOException: " + ie.getMessage());
            throw new FileAndDirectoryException(ie);
       }
    }

    /** Copy file to destination file on the local node.
         * 
         * @param destFile
         * @throws FileAndDirectoryException
         */
        public void copyLocal(String destFile) throws FileAndDirectoryException {

            try {
                Trace.out("Copying " + m_path + " to destination " + destFile +
                    "...");
                ClusterCmd clusterCmd = new ClusterCmd();
                // The copy is done through ClusterCmd aimed at the local host name, not with
                // java.nio, so it uses the same transfer path as the remote copies.
                String localHostName = (new Util()).getLocalHostName();
                clusterCmd.copyFileToNode(m_path, localHostName, destFile, true);
            } catch (ClusterException e) {
                Trace.out("ClusterException: " + e.getMessage());
                throw new FileAndDirectoryException(e);
            } catch (UtilException ce) {
                Trace.out("UtilException: " + ce.getMessage());
                throw new FileAndDirectoryException(ce);
            }
        }

    /** Copy file to same destination file on all specified nodes.
         * 
         * @param nodes
         * @throws FileAndDirectoryException
         */
    public void copyFileToNodes(String[] nodes) throws FileAndDirectoryException {

        try {
            Trace.out("Copying " + m_path + "...");
            ClusterCmd clusterCmd = new ClusterCmd();
            // Each node receives the file at the same path it has here, m_path.
            clusterCmd.copyFileToNodes(m_path, nodes);
        } catch (ClusterException e) {
            Trace.out("ClusterException: " + e.getMessage());
            throw new FileAndDirectoryException(e);
        }
    }

    /** Copy file to destination file on specified nodes.
     * 
     * @param destFile
     * @param nodes
     * @throws FileAndDirectoryException
     */
    public void copyFileToNodes(String destFile,
                                String[] nodes) throws FileAndDirectoryException {

        try {
            Trace.out("Copying " + m_path + "...");
            ClusterCmd clusterCmd = new ClusterCmd();
            // The file lands at destFile on each node in nodes.
            clusterCmd.copyFileToNodes(m_path, nodes, destFile);
        } catch (ClusterException e) {
            Trace.out("ClusterException: " + e.getMessage());
            throw new FileAndDirectoryException(e);
        }
    }

    /** Copy file to destination file on all cluster nodes.
         * 
         * @param destFile
         * @throws FileAndDirectoryException
         */
        public void copyCluster(String destFile) throws FileAndDirectoryException {

            try {
                Trace.out("Copying " + m_path + " to " + destFile +
                    " on all nodes in the cluster ...");
                ClusterCmd clusterCmd = new ClusterCmd();
                // Targets every node ClusterCmd counts as part of the cluster, not a list the
                // caller gives.
                clusterCmd.copyFileCluster(m_path, destFile);
            } catch (ClusterException e) {
                Trace.out("ClusterException: " + e.getMessage());
                throw new FileAndDirectoryException(e);
            }
        }

        /** Copy file to same destination file on all nodes in the cluster.
         * 
         * @throws FileAndDirectoryException
         */
        public void copyCluster() throws FileAndDirectoryException {

            try {
                Trace.out("Copying " + m_path + " to all nodes in the cluster ...");
                ClusterCmd clusterCmd = new ClusterCmd();
                // The file is copied to the same path, m_path, on every cluster node.
                clusterCmd.copyFileCluster(m_path);
            } catch (ClusterException e) {
                Trace.out("ClusterException: " + e.getMessage());
                throw new FileAndDirectoryException(e);
            }
        }

        /**
         * Check if file exists at specified path on the specified node.
         * 
         * @param node
         * @return
         * @throws FileAndDirectoryException
         */
        public boolean exists(String node) throws FileAndDirectoryException {

            try {
                Trace.out("Checking if file exists at path " + m_path +
                    " on node " + node + "...");
                ClusterCmd clusterCmd = new ClusterCmd();
                // The result comes from ClusterCmd on the named node, so a failure to reach the
                // node is thrown, not returned as false.
                return clusterCmd.fileExists(node, m_path);
            } catch (ClusterException e) {
                Trace.out("ClusterException: " + e.getMessage());
                throw new FileAndDirectoryException(e);
            }
        }

        /**
         * Local counterpart of exists(node): asks ClusterCmd about m_path without naming a node.
         */
        public boolean exists() throws FileAndDirectoryException {

            try {
                Trace.out("Checking if file exists at path " + m_path +
                    " on local node ");
                ClusterCmd clusterCmd = new ClusterCmd();
                return clusterCmd.fileExists(m_path);
            } catch (ClusterException e) {
                Trace.out("ClusterException: " + e.getMessage());
                throw new FileAndDirectoryException(e);
            }
        }

        /** Copy file from node to destination.
         * 
         * @param node
         * @param destFile
         * @throws FileAndDirectoryException
         */
        public void copyFrom(String node, String destFile) throws FileAndDirectoryException {

            try {
                ClusterCmd clusterCmd = new ClusterCmd();
                // Pulls m_path from node and writes it to destFile.
                clusterCmd.copyFileFromNode(node, m_path, destFile, true);
            } catch (ClusterException e) {
                Trace.out("ClusterException: " + e.getMessage());
                throw new FileAndDirectoryException(e);
            }
        }

    /**
     * Zips every regular file under srcPath into destPath/zipFile, naming each entry relative to
     * srcPath. For example, /a/b/c.txt under srcPath /a becomes entry "b/c.txt". Directories get
     * no entries of their own, so empty directories are not kept.
     */
    public void packZip(String srcPath, String destPath,
                        String zipFile) throws FileAndDirectoryException {
        // The zip path is built by plain joining with the platform separator, so destPath must
        // already exist for the FileOutputStream to open.
        String fullPath = destPath + File.separator + zipFile;
        File zipFileName = Paths.get(fullPath).toFile();
        try (ZipOutputStream zos =
             new ZipOutputStream(new FileOutputStream(zipFileName))) {
            Path src = Paths.get(srcPath);
            // Files.walk holds directory handles open, and try-with-resources closes them even
            // when an entry fails.
            try (Stream<Path> walk = Files.walk(src)) {
            walk.filter(subFile -> 
                                   !Files.isDirectory(subFile)).forEach(subFile ->
                                                                        {
                                                                          ZipEntry ze =
                                                                            new ZipEntry(src.relativize(subFile).toString());
                                                                          try {
                                                                            zos.putNextEntry(ze);
                                                                            // Each file is read whole into memory before it is
                                                                            // written to the zip.
                                                                            zos.write(Files.readAllBytes(subFile));
                                                                            zos.closeEntry();
                                                                          } catch (IOException ie) {
                                                                            Trace.out("Failed to zip entry " +
                                                                                      subFile.toString() +
                                                                                      ", hit exception :" +
                                                                                      ie.getMessage());
                                                                            // The forEach lambda cannot throw the checked
                                                                            // IOException, so it is carried out in the unchecked
                                                                            // WrapException and unwrapped into
                                                                            // FileAndDirectoryException below.
                                                                            throw new WrapException(ie.getMessage(),
                                                                                                    ie);
                                                                          }
                                                                        });
            }
        } catch (IOException | WrapException e) {
            Trace.out("Failed to zip " + srcPath + ", hit exception :" +
                      e.getMessage());
            throw new FileAndDirectoryException(e);
        }
    }

        /**
         * Unchecked carrier that lets IOExceptions raised inside stream lambdas in packZip and
         * chmodDirLocal leave forEach and reach the method's own catch.
         */
        private class WrapException extends RuntimeException{
            public WrapException(String reason, Exception cause) {
                super(reason, cause);
            }
        }
    /**
     * Applies one POSIX permission string, such as "rwxr-x---", to dir and everything under it,
     * both files and directories. A null dir returns at once. The perm string is parsed by
     * PosixFilePermissions.fromString, which throws IllegalArgumentException for a bad string, and
     * that exception is not caught here.
     */
    public void chmodDirLocal(String dir,
                              String perm) throws FileAndDirectoryException {
        if (dir == null) return;
        try {
            Path dirPath = Paths.get(dir);
            try (Stream<Path> walk = Files.walk(dirPath)) {
            // Reverse ordering puts deeper paths first, for example /a/b/c before /a/b before /a,
            // so children change before their parents. sorted also reads the whole walk before any
            // permission changes, so removing read or execute bits cannot block the traversal.
            walk.sorted((a, b) -> b.compareTo(a)).forEach(p -> {
                try {
                    Files.setPosixFilePermissions(p,
                                                  PosixFilePermissions.fromString(perm));
                } catch (IOException ie) {
                    Trace.out("Error " + ie.getMessage());
                    throw new WrapException(ie.getMessage(), ie);
                }
            });
            }
            // dirPath is already part of the walk, so this applies the same permissions to it a
            // second time.
            Files.setPosixFilePermissions(dirPath,
                                          PosixFilePermissions.fromString(perm));

        } catch (IOException | WrapException we) {
            Trace.out("Error " + we.getMessage());
            throw new FileAndDirectoryException(we);
        }
    }
    
    /**
     * cleanup dir recursively
     * if any error, it is ignored
     *
     * @param dir
     *
     */
    public static void cleanupDirRecurseQuiet(String dir) {
    	// A null directory is ignored, in keeping with the quiet contract that no error reaches
    	// the caller.
    	if (dir == null)
    		return;
    	
    	try {
    		Path dirPath = Paths.get(dir);
        	
    		// Deletion goes deepest path first, so files and subdirectories are removed before the
    		// directories that hold them. Files.delete only removes empty directories, so a failed
    		// child delete leaves its parent in place too.
    		Files.walk(dirPath).sorted((a, b) -> b.compareTo(a))
            .forEach(p -> {
                try {
                    Files.delete(p);
                } catch (IOException ie) {
                	//ignore
                }
            });
            
            // dirPath is also the last entry in the sorted walk. If it was removed there, this
            // delete throws and the catch below swallows the error.
            Files.delete(dirPath);

    	} catch (IOException ie) {
    		//ignore
    	}
    }
    
    /**
     * finds files and all sub-directory's path 
     * @param directoryName : top level directory
     * @param paths : List of path where all files and sub directories files 
     * 				are kept. It is filled this method. 
     * @return
     */
    public static List<String> listFilesAndFilesSubDirectories(String directoryName, List<String> paths) {
    	// Walks the tree depth-first and adds the absolute path of each regular file to the
    	// caller's list, which is also the return value. Directories themselves are never added.
    	File directory = new File(directoryName);
    	
        // Get all files/folder from a directory.
    	File[] fList = directory.listFiles();
    	// listFiles returns null when the path is not a directory or cannot be read, so such a
    	// path leaves the list unchanged and does not throw.
    	if (fList == null) {
    		return paths;
    	}
    	
    	for (File file : fList){
    		if (file.isFile()){
    			paths.add(file.getAbsolutePath());
    		} else if (file.isDirectory()){
    			// The recursion adds to the same list, so results from all levels collect in one
    			// place.
    			listFilesAndFilesSubDirectories(file.getAbsolutePath(), paths);
    		}
    	}
        return paths;
    }
    
    /**
     * finds files with matching names in specified directory
     * @param regex : name pattern
     * @return list of files found in the directory
     * @throws FileAndDirectoryException 
     */
    public List<File> getMatchingFiles(final String regex) throws FileAndDirectoryException {	
    	// Matches against the whole file name, because String.matches needs the full name to
    	// match. For example, ".*\\.log" accepts "a.log", but "log" does not. Only direct children
    	// of m_path are checked.
    	Trace.out("finding files whose names match regex %s ...", regex);
    	
    	List<File> retval = new ArrayList<File>();
    	File dir = new File(m_path);    	
    	// A missing path or a plain file gives back the empty ArrayList created above.
    	if(dir.exists() && dir.isDirectory()) {
    		File[] matchingFiles = dir.listFiles(new FileFilter() {

    			@Override
    			public boolean accept(File file) {
    				return file.getName().matches(regex);
    			}
    		});
    		// Arrays.asList gives a fixed-size list, so on this path callers cannot add to or
    		// remove from the result.
    		retval = Arrays.asList(matchingFiles);
    		Trace.out("found files : %s", retval.toString());  
    	}
          
        return retval;
    }
    
	/**
	 * Lists the entry names in m_path on the given node through ClusterCmd and returns them as a
	 * fixed-size list. A ClusterCmd failure is traced with its full class name and wrapped.
	 */
	public List<String> listFilesInDirectory(String node) throws FileAndDirectoryException {
		try {
			Trace.out("listing names of files in %s on node %s ...", new Object[] {m_path, node});
			ClusterCmd clusterCmd = new ClusterCmd();
			List<String> retval = Arrays.asList(clusterCmd.listDirectory(node, m_path));
			Trace.out("names of files in %s on node %s : %s", new Object[] {m_path, node, retval.toString()});
			return retval; 
		} catch (ClusterException e) {
			Trace.out("failed to lit files due to : %s : %s", new Object[] {e.getClass().getName(), e.getMessage()});
			throw new FileAndDirectoryException(e);
		} 
	}
}
