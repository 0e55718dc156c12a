/*
 * Connects to a remote JMX server, resolves one MBean on it and invokes named operations on that
 * MBean, returning each result as a String. All public factories go through newInstanceInternal,
 * which opens the connector, looks up the MBean and hands both to the private constructor; any
 * failure closes the connector and becomes an OperationException with localized text. invokeAction
 * first calls invokeRHPCUsingHTTP and, when that throws HTTPServiceUnavailableException, invokes
 * the suffixed operation name through the stored MBeanServerConnection. close releases the
 * connector and clears m_mbsc, so it must be the last call on an instance.
 */
package oracle.gridhome.impl.operation;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;

import oracle.cluster.impl.gridhome.client.GHJMXConnector;
import oracle.cluster.resources.PrCcMsgID;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.common.GHHTTPUtil;
import oracle.gridhome.impl.common.GHUtils;
import oracle.gridhome.impl.common.HTTPConnectionException;
import oracle.gridhome.impl.common.HTTPServiceUnavailableException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

//For remote invocation on RHP Client of JMX interface methods
public class ClientProxy
{
    /**
     * Appended to the bare method name on both the JMX and the HTTP path, so copyFrom is sent as
     * copyFromGHC.
     */
    private static String METHOD_SUFFIX = "GHC";
    /**
     * Platform line separator placed between the parts of the messages given to
     * OperationException.
     */
    private static final String LSEP = System.getProperty("line.separator");

    /**
     * Obtained from m_jmxc in the constructor, used by the JMX path of invokeAction and set to
     * null by close.
     */
    private MBeanServerConnection m_mbsc;
    private JMXConnector          m_jmxc;
    /**
     * The name returned by the lookup in newInstanceInternal, or the name as parsed when the query
     * matched nothing.
     */
    private ObjectName            m_mbeanName;

    /**
     * The HTTPS path needs this and m_httpport both non-null; only the seven-argument factory can
     * set them, and the others pass null.
     */
    private String                m_hostIP;
    private String                m_httpport;

    /* Enumerations of JMX methods being called remotely on the RHP Client.
     *
     * Note: the MBean exposes each of these methods with 'GHC' appended
     * to the name given here.
     */
    public static enum ClientMethod
    {
        ADD_WORKINGCOPY("addWorkingCopy", true),
        DELETE_WORKINGCOPY("deleteWorkingCopy", false),
        VALIDATE_ADDWCARGS("validateWCArgs", false),
        MOVEDB_SHAREDCHECK("moveDBSharedCheck", false),
        MOVE_DATABASE("moveDatabase", true),
        FETCH_DBINFO("fetchDBInfo", false),
        FETCH_SRCHOMEINFO("fetchSRCHomeInfo", false),
        ADD_DATABASE("addDatabase", true),
        COPY_FROM("copyFrom", false),
        VALIDATE_GHC_NOT_RUNNING("validateGHCNotRunning", false),
        FETCH_ACTIVE_OPERATION_TABLE("fetchActiveOperationTable", false),
        FETCH_GIINFO("fetchGIInfo", false),
        MOVE_GIHOME("moveGIHome", true),
        RUN_COMMAND("runCommand", false),
        EXECUTE_USERACTIONS("executeUserActions", false),
        CLEANUP_USERACTIONS("cleanup", false),
        ADDNODES_DBHOME("addnodesDBHome", true),
        ADD_DELETE_NODES_DB("addOrDeleteNodes4DB", true),

        ADDNODES_GIHOME("addnodesCluster", true),
        DELETENODES_DBHOME("deletenodesDBHome", true),
        ADD_WORKINGCOPY_SNP("addWorkingCopySNP", true),
        IMPORT_IMAGE("importIntoImage", false),
        DELETE_IMAGE("deleteImage", false),

        // Active Operation Table
        INSERT_INTO_ACTIVE_OT("insertIntoActiveOT", false),
        REMOVE_FROM_ACTIVE_OT("removeFromActiveOT", false),
        FETCH_IDINFO("fetchIDInfo", false),
        TRANSFER_DIR("transferDir", false),
        START_COPY_LISTENER("startCopyListener", false),
        CREATE_FILESYSTEM("createFilesystem", false),
        MOUNT("mount", false),
        COLLECT_OSCONFIG("collectOsConfig", false),
        ENABLE_OSCONFIG("enableOsConfig", false),
        QUERY_OSCONFIG("queryOsConfig", false),
        DISABLE_OSCONFIG("disableOsConfig", false),
        BACKUP_OSCONFIG("backupOsConfig", false),

        ZDU_DATABASE("zdtupgradeDatabase", true),
        RECOVER_NODE("recoverNode", false),
        DEPLOY_IMAGE("deployImage", false),

        //RHP Helper
        EXEC_RHPHELPER("executeRHPHelper", false),
        SET_USERS_SUBSCRIBED("setUsersSubscribed", false),

        TRANSFER_CLIENT_DIR("transferClientDir", false);


        /**
         * The name without METHOD_SUFFIX, as exposed to callers through toString.
         */
        private String  m_method;
        private boolean m_skipEval;     // Should the ClientProxy skip eval() on RHPC side for args of this method?

        private ClientMethod(String method, boolean skipEval)
        {
            m_method = method;
            m_skipEval = skipEval;
        }

        @Override
        public String toString()
        {
            // Returns the bare name; invokeAction appends METHOD_SUFFIX, so ADD_WORKINGCOPY
            // reaches the MBean as addWorkingCopyGHC.
            return m_method;
        }

        public boolean skipEval()
        {
            // Returns the flag given as the second constructor argument for this constant.
            return m_skipEval;
        }
    }

    /**
     * Called only from newInstanceInternal after the lookup succeeded; an IOException from
     * getMBeanServerConnection is logged and rethrown as OperationException.
     */
    private ClientProxy(JMXConnector jmxc, ObjectName objName, String hostIP, String httpPort) throws OperationException
    {
        m_jmxc = jmxc;
        m_mbeanName = objName;
        m_hostIP = hostIP;
        m_httpport = httpPort;

        try
        {
            m_mbsc = jmxc.getMBeanServerConnection();
        }
        catch (IOException e)
        {
            Trace.out("IOException enountered: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * The only factory that supplies the HTTPS host and port; unlike the six-argument form it does
     * not check dnsName or port for null, and it uses the default locale.
     */
    public static ClientProxy newInstance(String dnsName, String port, String userID, String password, String mbeanName, String hostIP, String httpport) throws OperationException
    {
        return newInstanceInternal(dnsName, port, userID, password, mbeanName, Locale.getDefault(), hostIP, httpport);
    }

    public static ClientProxy newInstance(String dnsName, String port, String userID, String password, String mbeanName, Locale locale) throws OperationException
    {
        // dnsName is tested first, so when both are null the error names dnsName.
        if (dnsName != null && port != null)
        {
            return newInstanceInternal(dnsName, port, userID, password, mbeanName, locale, null, null);
        }
        else
            throw new OperationException(PrCcMsgID.INVALID_PARAM_VALUE, dnsName == null ? "dnsName" : "port");
    }

    // Connects to the client's JMX server, looks up the MBean and wraps both in a ClientProxy.
    private static ClientProxy newInstanceInternal(String dnsName, String port, String userID, String password, String mbeanName, Locale locale, String hostIP,
                                                    String httpport) throws OperationException
    {
        MBeanServerConnection mbsc = null;
        JMXConnector jmxc = null;
        ObjectName on = null;
        QueryExp qe = null;
        try {
            // The connector carries the user ID and password; any exception from here to the
            // lookup is handled by the catch below.
            jmxc = GHJMXConnector.getConnector(dnsName, port, userID, password);
            mbsc = jmxc.getMBeanServerConnection();

            on = new ObjectName(mbeanName);
            //Query for the canonical ObjectName
            Trace.out("before query msbc");
            // A null query expression means the match uses the name pattern alone; the first
            // element the iterator returns replaces the parsed name, and if several names match,
            // the choice follows the set's iteration order.
            Set onset = mbsc.queryNames(on, qe);
            Trace.out("after query msbc");
            Iterator iter = onset.iterator();
            if (iter.hasNext()) {
                on = (ObjectName) iter.next();
            }
        }
        catch (Exception e)
        {
            StringBuilder errmsg = new StringBuilder();
            Trace.out("ClientProxy.newInstance(): " + e.getMessage());
            // Closes the connector opened above so a failed lookup does not keep it open; a
            // failure to close is only traced, so the original error is still the one thrown.
            if (jmxc != null)
            {
                try
                {
                    jmxc.close();
                }
                catch (IOException ioe)
                {
                    Trace.out("IOException enountered: " + ioe.getMessage());
                }
            }
            // The walk starts at the cause, not at e itself, so an AuthenticationException or
            // CommunicationException thrown directly is not matched here.
            Throwable t = e.getCause();
            errmsg.append(MessageBundle.getMessageBundle("PrGo").getMessage("1313", true));

            //Append the we cant reach GHC message with one appropriate to the exception we got
            while (t != null)
            {
                // Walks the cause chain and stops at the first authentication or communication
                // exception, adding one extra localized line for it; if neither appears, the
                // message has only the base text and e's message.
                if (t instanceof AuthenticationException)
                {
                    Trace.out("Authentication failed while connecting to client: "+ dnsName + "with userID: " + userID
                                                                                        + " and port: " + port);
                    errmsg.append(LSEP);
                    errmsg.append(MessageBundle.getMessageBundle("PrGo").getMessage("1283", true));
                    break;
                }
                else if (t instanceof CommunicationException)
                {
                    Trace.out("Communication Exception while connecting to client: "+ dnsName
                                                                    + "with port: " + port);
                    errmsg.append(LSEP);
                    errmsg.append(MessageBundle.getMessageBundle("PrGo").getMessage("1129", true));
                    break;
                }
                t = t.getCause();
            }
            // The full stack trace goes only to the trace output and never into the thrown
            // message.
            StringBuilder sb = new StringBuilder();
            sb.append(e.getMessage());
            StackTraceElement [] stElem = e.getStackTrace();
            for (StackTraceElement ste : stElem)
            {
                sb.append("\n" + ste.toString());
            }
            Trace.out("GHC not reachable: " + sb.toString());
            errmsg.append(LSEP);
            errmsg.append(e.getMessage());
            // The thrown text is the base message, then an optional cause-specific line, then
            // e.getMessage(), each separated by LSEP.
            throw new OperationException(errmsg.toString());
    	}

        if (on != null)
            return new ClientProxy(jmxc, on, hostIP, httpport);

        return null;
    }

    public static ClientProxy newInstance(String dnsName, String port, String userID, String password, String mbeanName) throws OperationException
    {
        return newInstance(dnsName, port, userID, password, mbeanName, Locale.getDefault());
    }

    /**
     * On an IOException from close, both fields stay set because the throw comes before they are
     * cleared, so close can be called again.
     */
    void close() throws OperationException
    {
        Trace.out("Closing JMX server connection");
        if (m_jmxc != null)
        {
            try
            {
                m_jmxc.close();
            }
            catch (IOException e)
            {
                Trace.out("IOException enountered: " + e.getMessage());
                throw new OperationException(e);
            }
            m_jmxc = null;
        }
        m_mbsc = null;
    }

    /*
     * Invokes the method on RHPC. HTTPS is tried first; if the HTTP
     * service is unavailable, the call falls back to JMX.
     */
    String invokeAction( String methodName,
                                       Object[] objs,
                                       String[] objTypes) throws OperationException
    {
        // objs and objTypes are parallel arrays as JMX invoke requires, one type name per
        // argument; the result is cast to String, so the remote operation must return a String or
        // null.
        String retVal = null;

        try
        {
            //If RHP Client (RHPC) is available over HTTPS we use it, otherwise JMX
            retVal = this.invokeRHPCUsingHTTP(methodName,objs);
            return retVal;
        }
        catch(HTTPConnectionException ex)
        {
            // A connection failure on the HTTPS path is not retried over JMX; it becomes an
            // OperationException carrying the localized text and the exception message.
            Trace.out("IOException enountered: " + ex.getMessage());
            String errmsg = MessageBundle.getMessageBundle("PrGo").getMessage("1129", true);
            StringBuilder sb = new StringBuilder();
            sb.append(ex.getMessage());
            StackTraceElement [] stElem = ex.getStackTrace();
            for (StackTraceElement ste : stElem)
            {
                sb.append(GHConstants.LSEP + ste.toString());
            }
            Trace.out("INVOKE ACTION: GHC not reachable: " + sb.toString());
            throw new OperationException(errmsg + LSEP + ex.getMessage());
        }
        catch(HTTPServiceUnavailableException ex)
        {
            // If RHPC is not available over HTTP, use JMX
            Trace.out("Fallback : " + ex.getMessage());
            try
            {
                // The MBean exposes each operation under its suffixed name, so methodName must be
                // given without the suffix.
                retVal = (String)m_mbsc.invoke(m_mbeanName,
                                             methodName + METHOD_SUFFIX,
                                             objs,
                                             objTypes);
                return retVal;
            }
            catch (MBeanException e)
            {
                Trace.out("MBeanException enountered: " + e.getMessage());
                // MBeanException wraps an exception thrown by the remote operation itself, and it
                // is passed on wrapped.
                throw new OperationException(e);
            }
            catch (IOException e)
            {
                Trace.out("IOException enountered: " + e.getMessage());
                String errmsg = MessageBundle.getMessageBundle("PrGo").getMessage("1129", true);
                StringBuilder sb = new StringBuilder();
                sb.append(e.getMessage());
                StackTraceElement [] stElem = e.getStackTrace();
                for (StackTraceElement ste : stElem)
                {
                    sb.append(GHConstants.LSEP + ste.toString());
                }
                Trace.out("INVOKE ACTION: GHC not reachable: " + sb.toString());
                // Unlike the HTTPS branch, only the localized text is thrown here; the detail and
                // stack trace go to the trace output.
                throw new OperationException(errmsg);
            }
            catch (InstanceNotFoundException e)
            {
                // Raised when the MBean is no longer registered under m_mbeanName; it is reported
                // with the same message as an unreachable client.
                Trace.out("InstanceNotFoundException enountered: " + e.getMessage());
                String errmsg = MessageBundle.getMessageBundle("PrGo").getMessage("1129", true);
                throw new OperationException(errmsg);
            }
            catch (ReflectionException e)
            {
                Trace.out("ReflectionException enountered: " + e.getMessage());
                // Reflection failures on the remote side, such as an operation name or signature
                // the MBean does not have, are wrapped as they are.
                throw new OperationException(e);
            }
        }
    }
    
    /*
     * Check router can connect with RHPC over HTTP or not
     * If RHPC available
     * 1. serialized the method and object 
     * 2. Call HTTP POST method to send data
     * else
     * throw HTTPServiceUnavailableException
     */
    public String invokeRHPCUsingHTTP(String method, Object [] objs) throws HTTPConnectionException, HTTPServiceUnavailableException
    {   
        // HTTP is currently disabled, so callers always fall back to JMX
        boolean isDisabled = true;
        if(isDisabled)
        {
            throw new HTTPServiceUnavailableException("connect using JMX");
        }
        else if(m_hostIP == null || m_httpport == null)
        {
            // A missing host or port is reported as service-unavailable rather than as a
            // connection error, so invokeAction falls back to JMX.
            throw new HTTPServiceUnavailableException("connect using JMX");
        }

        // The method name, suffix and arguments are serialized together into one string that
        // becomes the POST body.
        String input = GHUtils.serializeToString(method, METHOD_SUFFIX, objs);

        String url = "https://" + m_hostIP + ":" + m_httpport + "/rhp/client";
        Trace.out("Client proxy URL is  "+url);

        return GHHTTPUtil.callHttpPostMethod(url, input);
    }    
}
