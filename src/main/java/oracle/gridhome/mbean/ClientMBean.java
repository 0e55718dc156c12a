/*
 * Declares the client-side operations that the server invokes remotely; each takes its input as
 * strings and returns a single String, so results come back as text and failures come back as an
 * exception. Every method declares a plain Exception, so a caller has to be ready for any checked
 * failure from any operation. Because callers pick operations by name, the two runCommandGHC
 * overloads can only be told apart by their parameter signature.
 */
package oracle.gridhome.mbean;

/**
 * Client MBean: the operations that the server calls on a client cluster, by name over JMX
 * (ClientProxy) or over HTTP (ClientHttpProxy).
 */
public interface ClientMBean
{
    public String addWorkingCopyGHC(String params, String arg) throws Exception;
    public String addDatabaseGHC(String params, String args) throws Exception;
    public String deleteWorkingCopyGHC(String params, String arg) throws Exception;
    public String validateWCArgsGHC(String params, String args) throws Exception;
    public String moveDBSharedCheckGHC(String params, String args) throws Exception;
    public String backupOsConfigGHC(String params, String args) throws Exception;
    public String moveDatabaseGHC(String params, String args) throws Exception;
    public String zdtupgradeDatabaseGHC(String params, String args) throws Exception;
    public String fetchSRCHomeInfoGHC(String params, String args) throws Exception;
    public String fetchDBInfoGHC(String params, String args) throws Exception;
    public String fetchGIInfoGHC(String params, String args) throws Exception;
    public String validateGHCNotRunningGHC(String params, String args) throws Exception;
    public String cleanupGHC(String params, String args) throws Exception;
    /**
     * Takes no arguments, unlike every other operation here, so a by-name caller passes an empty
     * signature.
     */
    public String fetchActiveOperationTableGHC() throws Exception;
    /**
     * isPre is the boxed Boolean, so the operation's signature names java.lang.Boolean rather than
     * boolean, and the argument may arrive as null.
     */
    public String executeUserActionsGHC(String params, String args, String imageTypeStr, String opTypeStr, String args1, Boolean isPre) throws Exception;
    public String copyFromGHC(String params, String args, String sourceDir, String destDir, String sourceHosts) throws Exception;
    /**
     * Five-string overload; a caller invoking by name must send all five string types in its
     * signature to reach this one instead of the two-string form below.
     */
    public String runCommandGHC(String params, String args, String cmd, String cmdArgs, String nodes) throws Exception;
    /**
     * Two-string overload of the same name; a signature of two strings selects this one.
     */
    public String runCommandGHC(String params, String args) throws Exception;
    public String moveGIHomeGHC(String params, String arg) throws Exception;
    public String addnodesDBHomeGHC(String params, String arg) throws Exception;
    public String deletenodesDBHomeGHC(String params, String arg) throws Exception;
    public String addOrDeleteNodes4DBGHC(String params, String arg) throws Exception;
    public String importIntoImageGHC(String params, String arg) throws Exception;
    public String deleteImageGHC(String params, String arg) throws Exception;
    public String deployImageGHC(String params, String arg) throws Exception;
    public String addnodesClusterGHC(String params, String arg) throws Exception;
    public String insertIntoActiveOTGHC(String params, String arg) throws Exception;
    public String removeFromActiveOTGHC(String params, String arg) throws Exception;
    public String addWorkingCopySNPGHC(String params, String arg) throws Exception;
    public String fetchIDInfoGHC(String params, String args) throws Exception;
    public String mountGHC(String params, String args) throws Exception;
    public String executeRHPHelperGHC(String params, String args) throws Exception;
    public String transferDirGHC(String params, String args) throws Exception;
    public String transferClientDirGHC(String params, String args) throws Exception;
    public String startCopyListenerGHC(String params, String args) throws Exception;
    public String createFilesystemGHC(String params, String args) throws Exception;
    /**
     * Takes a third string beyond params and arg, so its signature differs from the two-string
     * operations around it.
     */
    public String setUsersSubscribedGHC(String params, String arg, String usersSubscribed) throws Exception;
    public String recoverNodeGHC(String params, String arg) throws Exception;
}
