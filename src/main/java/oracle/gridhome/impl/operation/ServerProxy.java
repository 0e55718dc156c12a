package oracle.gridhome.impl.operation;

import java.io.IOException;
import java.util.Locale;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;

import oracle.cluster.gridhome.client.ClientFactory;
import oracle.cluster.impl.gridhome.client.GHJMXConnector;
import oracle.cluster.impl.gridhome.client.GHLibException;
import oracle.cluster.resources.PrCcMsgID;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.common.GHHTTPUtil;
import oracle.gridhome.impl.common.GHUtils;
import oracle.gridhome.impl.common.HTTPConnectionException;
import oracle.gridhome.impl.common.HTTPServiceUnavailableException;
import oracle.gridhome.impl.util.MBeanHelper;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Gridhome proxy class to make operations on a GHS.
 * 
 */
public class ServerProxy
{
    /** Message bundle. */
    private static final MessageBundle msgBndlPrGo = MessageBundle
                                                           .getMessageBundle("PrGo");
    
    /** Suffix used for server operations. */
    private static String              METHOD_SUFFIX       = "GHS";
    
    /** Client side JMX connection object. */
    private MBeanServerConnection      m_mbsc;
    
    /** Client side JMX connector. */
    private JMXConnector               m_jmxc;
    
    /** Server side Gridhome MBean object name to be accessed. */
    private ObjectName                 m_mbeanName;

    /** DNS name of the server. */
    private String m_dnsName;
    
    /**
     * Operation enumerations defined to be called against the server.
     *
     */
    public enum ServerMethod 
    {
                           /** Add role. */
                           ADD_ROLE("addRole"), 
                           /** Configure role. */
                           CONFIG_ROLE("configRole"),
                           /** Delete role. */
                           DELETE_ROLE("deleteRole"), 
                           /** Grant role. */
                           GRANT_ROLE("grantRole"),
                           /** Revoke role. */
                           REVOKE_ROLE("revokeRole"), 
                           /** Add Image. */
                           ADD_IMAGE("addImage"),
                           /** Import into Image. */
                           IMPORT_IMAGE("importIntoImage"),
                           /** Delete Image. */
                           DELETE_IMAGE("deleteImage"), 
                           /** Configure Image. */
                           CONFIG_IMAGE("configImage"),
                           /** Promote image. */
                           PROMOTE_IMAGE("promoteImage"),
                           /** Modify Image. */
                           MODIFY_IMAGE("modifyImage"),
                           /** Allow users to see images. */
                           ALLOW_IMAGE("addImageVisibility"),
                           /** Disallow users to see images. */
                           DISALLOW_IMAGE("delImageVisibility"),
                           /** Add series. */
                           ADD_SERIES("addSeries"),
                           /** Insert image into series. */
                           INSERTIMAGE_SERIES("insertImageIntoSeries"),
                           /** Delete series. */
                           DELETE_SERIES("deleteSeries"),
                           /** Delete image from series. */
                           DELETEIMAGE_SERIES("deleteImageFromSeries"),
                           /** Configure series. */
                           CONFIG_SERIES("configSeries"), 
                           /** Add workingcopy. */
                           ADD_WORKINGCOPY("addWorkingCopy"),
                           /** Delete workingcopy. */
                           DELETE_WORKINGCOPY("deleteWorkingCopy"),
                           /** Configure working copy. */
                           CONFIG_WORKINGCOPY("configWorkingCopy"),
                           /** Configure server. */
                           CONFIG_SERVER("configServer"),
                           /** Configure client. */
                           CONFIG_CLIENT("configClient"),
                           /** Fetch Working Copy Info. */
                           FETCH_WC_INFO("fetchWCInfo"),
                           /** Fetch Working Copy Name. */
                           FETCH_WC_NAME("fetchWCName"),
                           /** Copy files to the storage at the end of a copy operation. */
                           COPY_TO("copyTo"),
                           /** Copy files from the storage at the beginning of a copy operation. */
                           COPY_FROM("copyFrom"),
                           /** Fetch Copy Listener Info. */
                           FETCH_CPLSNRINFO("fetchCopyListenerInfo"),
                           /** Store move database states. */
                           MOVE_STORE_STATES("storeMoveDBStates"),
                           /** End batch move. */
                           MOVE_END("endBatchMove"),
                           /** Get move database state details. */
                           MOVE_GET_STATE_DETAILS("getMoveDBStateDetails"), 
                           /** Modify move database state. */
                           MOVE_MODIFY_STATE("modifyMoveDBState"), 
                           /** Cleanup image mounted export FS. */
                           CLEANUP_IMG_EXPORTFS("cleanupImgExportFS"),
                           /** Cleanup WC mounted export FS. */
                           CLEANUP_WC_EXPORTFS("cleanupWCExportFS"),
                           /** Set WC copy as complete. */
                           SET_WC_COMPLETE("setWcComplete"),
                           /** Operation gating. */
                           GATE_OPERATION("gateOperation"),
                           /** Update GH Checkpoint info. */
                           UPDATE_GHC_INFO("updateGHCinfo"),
                           /** UPDATE WC info. */
                           UPDATE_WC_INFO("updateWCInfo"),
                           /** Check whether a checkpoint file already exists. */
                           IS_CKPT_EXISTS("isGHCheckpointExists"),
                           /** Write checkpoint info. */
                           WRITE_CKPT("writeGHCheckpoint"),
                           /** Update checkpoint property data. */
                           WRITE_CKPT_PROP_DATA("writeGHCheckpointPropertyData"),
                           /** Update checkpoint property. */
                           WRITE_CKPT_PROP("writeGHCheckpointProperty"),
                           /** Read checkpoint info. */
                           READ_CKPT("readGHCheckpoint"),
                           /** Read checkpoint property value. */
                           READ_CKPT_PROP("readGHCheckpointProperty"),
                           /** Read checkpoint property data value. */
                           READ_CKPT_PROP_DATA("readGHCheckpointPropertyData"),
                           /** Delete checkpoint file. */
                           DELETE_CKPT_FILE("deleteGHCkptFile"),
                           /** Config DB user */
                           CONFIG_USER("configUser"),
                           /** Validate user privileges */
                           VALIDATE_USER_PRIVS("validateUserPrivs"),
                           /** Delete DB user */
                           DELETE_USER("deleteUser"),
                           /** Start authentication. */
                           AUTH_START("authStart"),
                           /** Fetch image info. */
                           FETCH_IMG_INFO("fetchImgInfo"),
                           /** Fetch Image Type info. */
                           FETCH_IMAGETYPE_INFO("fetchImageTypeInfo"),
                           /** Cancel an operation. */
                           CANCEL_OPERATION("cancelOperation"),
                           /** Check whether the UID is set. */
                           READ_UID("isUIDSet"),
                           /** Export template path.  */
                           EXPORT_TMPL_PATH("exporttmplPath"),
                           /** Register specified user. */
                           REGISTER_USER("registerUser"),
                           /** Modify specified user. */
                           MODIFY_USER("modifyUser"),
                           /** Unregisters specified user. */
                           UNREGISTER_USER("unregisterUser"),
                           /** Subscribe series to an user. */
                           SUBSCRIBE_SERIES("subscribeSeries"),
                           /** Unsubscribe series. */
                           UNSUBSCRIBE_SERIES("unsubscribeSeries"),
                           /** Add user action. */
                           ADD_USERACTION("addUserAction"),
                           /** Modify user action. */
                           MODIFY_USERACTION("modifyUserAction"),
                           /** Query user action. */
                           QUERY_USERACTION("queryUserAction"),
                           /** Delete user action. */
                           DELETE_USERACTION("deleteUserAction"),
                           /** Add Image Type. */
                           ADD_IMAGETYPE("addImageType"),
                           /** Modify Image Type. */
                           MODIFY_IMAGETYPE("modifyImageType"),
                           /** Query Image Type. */
                           QUERY_IMAGETYPE("queryImageType"),
                           /** Allow Image Type. */
                           ALLOW_IMAGETYPE("allowImageType"),
                           /** Disallow Image Type. */
                           DISALLOW_IMAGETYPE("disallowImageType"),
                           /** Delete Image Type. */
                           DELETE_IMAGETYPE("deleteImageType"),
                           /** Insert into active operation table. */
                           INSERT_INTO_ACTIVE_OT("insertIntoActiveOT"), 
                           /** Remove from active operation table. */
                           REMOVE_FROM_ACTIVE_OT("removeFromActiveOT"), 
                           /** Remove all from active operation table. */
                           REMOVE_ALL_FROM_ACTIVE_OT("removeAllFromActiveOT"),
                           /** Remove uid. */
                           REMOVE_UID("removeUID"),
                           /** Query audit. */
                           QUERY_AUDIT("queryAudit"), 
                           /** Modify audit. */
                           MODIFY_AUDIT("modifyAudit"),
                           /** Delete audit. */
                           DELETE_AUDIT("deleteAudit"),
                           /** Write audit. */
                           WRITE_AUDIT("writeAudit"),
                           /** CollectOSConfig. */
                           COLLECT_OSCONFIG("collectOsConfig"),
                           /** enable OSConfig. */
                           ENABLE_OSCONFIG("enableOsConfig"),
                           /** queryOSConfig. */
                           QUERY_OSCONFIG("queryOsConfig"),
                           /** compareOSConfig. */
                           COMPARE_OSCONFIG("compareOsConfig"),
                           /** disableOSConfig. */
                           DISABLE_OSCONFIG("disableOsConfig"),
                           /** zdtupgradeDatabase.  */
                           ZDU_DATABASE("zdtupgradeDatabase"),
                           /** Node recovery. */
                           RECOVER_NODE("recoverNode"),
                           /** get user preferences. */
                           GET_PREFERENCES("getPreferences"),
                           /** Run arbitrary commands. */
                           RUN_COMMAND("runCommand"),
                           /** Transfer specified directory on client to Server side. */
                           TRANSFER_DIR("transferDir"),
                           /** Creates snapshot of the image on import. */
                           CREATE_SNAP_ON_IMPORT("createSnapOnImport"),
                           /** Replication File system Image. */
                           REPL_ACFS_SERVER_IMAGE("replACFSServerImage"),
                           /** Update repository. */
                           UPDATE_SA_WC_REP("updateRepository"),
                           /** Fetch the list of images. */
                           FETCH_IMAGE_LIST("fetchImageList"),
                           /** Replicate the image tree. */
                           REPL_IMAGE_TREE("replImageTree"),
                           /** Check whether to remove the LPM driver. */ 
                           IS_REMOVE_LPM_DRIVER("isRemoveLPMDriver"),
                           /** Execute USER_ACTIONS. */
                           EXECUTE_USERACTIONS("executeUserActions"),
                           /** Transfer specified directory from Server to Client side. */
                           TRANSFER_CLIENT_DIR("transferClientDir");
                           
        
        /** Method name. */
        private String m_method;
    
        /**
         * Parameterized constructor.
         * 
         * @param method The gridhome operation.
         */
        private ServerMethod(String method)
        {
            // Holds the operation name that is sent to the server. On the JMX path it gets
            // METHOD_SUFFIX appended, so "addRole" is invoked as "addRoleGHS".
            m_method = method;
        }

		/**
		* {@inheritDoc}
		*/
        @Override
        public String toString()
        {
            // Returns the operation name rather than the constant name, so ADD_ROLE prints and
            // concatenates as "addRole".
            return m_method;
        }
    }

    /**
     * Constructor.
     * 
     * @param jmxc The JMX connector to the GHS.
     * @param objName The object name of the GHS MBean to be accessed.
     * @param dnsName The GHS dnsName.
     * @throws OperationException If construction fails.
     */
    private ServerProxy(JMXConnector jmxc, ObjectName objName, String dnsName) throws OperationException 
    {
        // The fields are assigned before the connection is fetched. An IOException from
        // getMBeanServerConnection is wrapped so callers only ever see OperationException from
        // construction.
        m_jmxc = jmxc;
        m_mbeanName = objName;
        m_dnsName = dnsName;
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
     * Creates a new instance of server proxy class.
     * 
     * @param dnsName     The server DNS name for the current node.
     * @param port        The port to be connected to on the server.
     * @param userID      The GH client owner.
     * @param password    The user password.
     * @param mbeanName   The name of the GHS mbean to be accessed.
     * @param locale      The locale of the process.
     * @return Gridhome operation object for the current call.
     * @throws OperationException
     */
    public static ServerProxy newInstance(String dnsName, String port,
            String userID, String password, String mbeanName, Locale locale) throws OperationException
    {
        // Only dnsName and port are checked here. When both are null, the message names dnsName.
        if ((dnsName == null) || (port == null))
            throw new OperationException(PrCcMsgID.INVALID_PARAM_VALUE,
                    dnsName == null ? "dnsName" : "port");            
        Trace.out("dnsName = "+ dnsName);
        Trace.out("port = "+ port);
        // The password is not written to the trace.
        Trace.out("userId = "+ userID);
        Trace.out("mbeanName = "+ mbeanName);
        JMXConnector jmxc = null;
        boolean connected = false;
        try
        {          		
            // The connector is opened with the given credentials. Any failure from here to the end
            // of the try ends in the generic 1068 message below.
            jmxc = GHJMXConnector.getConnector(dnsName, port, userID, password);

            MBeanServerConnection mbsc = jmxc.getMBeanServerConnection();

            // The "*" pattern matches every GHS MBean in the domain, whatever its version. A null
            // query returns all of them unfiltered.
            ObjectName versionlessName = MBeanHelper.createServerMBeanName("*",ClientFactory.MBeanConstants.GHDOMAIN.value());
            Set<ObjectName> onset = mbsc
                    .queryNames(versionlessName, null);
            // Use the requested name if present, otherwise the highest one found
            ObjectName targetName = new ObjectName(mbeanName);
            ObjectName on = null;
            // An exact match with the requested name wins immediately. Otherwise the loop keeps
            // the greatest name by ObjectName.compareTo, which orders names as strings rather than
            // numerically.
            for (ObjectName next : onset)
            {
                if (next.equals(targetName))
                {
                    Trace.out("Found target ObjectName %s", next.toString());
                    ServerProxy proxy = new ServerProxy(jmxc, next, dnsName);
                    connected = true;
                    return proxy;
                }
                // The first candidate seeds the maximum. Later ones replace it only when strictly
                // greater, so on a tie the one met first in set iteration order is kept.
                if(on == null)
                {
                	on = next;
                }
                else if(next.compareTo(on) > 0)
                {
                	on = next;
                }
            }
            // Reached only when no queried name equals mbeanName, so the proxy is bound to the
            // greatest name found instead.
            if (on == null)
            {
                throw new IOException("No gridhome MBean found");
            }
            Trace.out("Target ObjectName not found. Using %s", on.toString());
            ServerProxy proxy = new ServerProxy(jmxc, on, dnsName);
            connected = true;
            return proxy;
            
        }
        catch (GHLibException | IOException | GHException | MalformedObjectNameException ioex)
        {
            // Library, I/O, gridhome and malformed-name failures are all collapsed into one "GHS
            // not reachable" error. The detail and stack trace of the cause go only to the trace.
            Trace.out("%s: %s", ioex.getClass().getSimpleName(), ioex.getMessage());
            StringBuilder sb = new StringBuilder();
            sb.append(ioex.getMessage());
            StackTraceElement[] stElem = ioex.getStackTrace();
            for(StackTraceElement ste: stElem)
            {
                sb.append("\n").append(ste.toString());
            }
            Trace.out("GHS not reachable:" + sb.toString());
            // The cause is not chained, so callers see only the 1068 message text.
            throw new OperationException(msgBndlPrGo.getMessage("1068", true));
        }
        finally
        {
            if (!connected && jmxc != null)
            {
                try
                {
                    jmxc.close();
                }
                catch (IOException e)
                {
                    Trace.out("IOException enountered: " + e.getMessage());
                }
            }
        }
    }
    
    /**
     * Creates a new instance of server proxy class.
     * 
     * @param dnsName     The server DNS name for the current node.
     * @param port        The port to be connected to on the server.
     * @param userID      The GH client owner.
     * @param password    The user password.
     * @param mbeanName   The name of the GHS mbean to be accessed.
     * @return Gridhome operation object for the current call.
     * @throws OperationException
     */
    public static ServerProxy newInstance(String dnsName, String port, String userID,
            String password, String mbeanName) throws OperationException
    {
    	// Uses the JVM default locale.
    	return newInstance(dnsName,port,userID,password,mbeanName,Locale.getDefault());
    }

    /**
     * Disconnects from the JMX agent at the other end.
     * 
     * @throws OperationException
     */
    void close() throws OperationException
    {
        // After close, m_mbsc is null, so the proxy must not be used for further invokeAction
        // calls.
        Trace.out("Closing JMX server connection");
        if (m_jmxc != null)
        {
            try
            {
                // If close throws, m_jmxc and m_mbsc stay set and the exception propagates before
                // they are cleared.
                m_jmxc.close();
            }
            catch (IOException e)
            {
                Trace.out("IOException enountered: " + e.getMessage());
                throw new OperationException(e);
            }
            // Clearing the connector makes a second close a no-op for the connector.
            m_jmxc = null;
        }
        m_mbsc = null;
    }
    
    /**
     * Invoke server method, falling back to JMX when HTTP is unavailable.
     * 
     * @param method The method name to be invoked.
     * @param objs   The object data associated to the method request.
     * @param types  The types of classes for each attribute specified by objs 
     *               that is located in the same order. Primitive types such as
     *               long, ints, etc. should be set to the class of Object, 
     *               e.g. Long.class, rather than to long.class.
     * @return The response message text received from the operation call.
     * @throws OperationException Server side failures or network connection issues.
     */
    public String invokeAction(String method, Object[] objs, String[] types)
            throws OperationException
    {
        String retVal = null;

        // HTTP is tried first. Only HTTPServiceUnavailableException leads to the JMX fallback;
        // HTTPConnectionException ends the call with no fallback.
        try
        {
            retVal = invokeRHPSUsingHTTP(method, objs);
        }
        catch(HTTPConnectionException ex)
        {
            Trace.out("Error while performing action " + ex.getMessage());
            String errmsg = msgBndlPrGo.getMessage("1068", true);
            StringBuilder sb = new StringBuilder();
            sb.append(ex.getMessage());
            StackTraceElement[] stElem = ex.getStackTrace();
            for (StackTraceElement ste : stElem)
            {
                sb.append(GHConstants.LSEP).append(ste.toString());
            }
            Trace.out("INVOKE ACTION: GHS not reachable:" + sb.toString());
            // Unlike the JMX IOException path, this message appends the underlying exception text
            // to the 1068 message.
            throw new OperationException(errmsg + GHConstants.LSEP + ex.getMessage());
        }
        catch(HTTPServiceUnavailableException ex)
        {
            Trace.out("Fallback :" + ex.getMessage());
            try
            {
                // The JMX operation name is method plus "GHS", for example "fetchImgInfo" becomes
                // "fetchImgInfoGHS". The types must name the operation's parameter classes in the
                // same order as objs. The result is cast to String.
                retVal = (String) m_mbsc.invoke(m_mbeanName, method + METHOD_SUFFIX, objs, types);
            }
            catch (MBeanException e)
            {
                // An MBeanException wraps an exception thrown by the server operation itself, so
                // it is passed on as the cause instead of being reported as unreachable.
                Trace.out("MBeanException enountered: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (IOException e)
            {
                Trace.out("IOException enountered: " + e.getMessage());
                String errmsg = msgBndlPrGo.getMessage("1068", true);
                StringBuilder sb = new StringBuilder();
                sb.append(e.getMessage());
                StackTraceElement[] stElem = e.getStackTrace();
                for (StackTraceElement ste : stElem)
                {
                    sb.append(GHConstants.LSEP).append(ste.toString());
                }
                Trace.out("INVOKE ACTION: GHS not reachable:" + sb.toString());
                throw new OperationException(errmsg);
            }
            catch (InstanceNotFoundException e)
            {
                // The MBean chosen when the proxy was created is no longer registered on the
                // server. This is reported like a lost connection, with the 1068 message.
                Trace.out("InstanceNotFoundException enountered: " + e.getMessage());
                String errmsg = msgBndlPrGo.getMessage("1068", true);
                throw new OperationException(errmsg);
            }
            catch (ReflectionException e)
            {
                // Raised by JMX when it cannot call the operation reflectively, for example when
                // no operation matches the name and signature.
                Trace.out("ReflectionException enountered: " + e.getMessage());
                throw new OperationException(e);
            }
        }
        
        // May be null when the server operation returns null.
        return retVal;
    }

    /**
     * Callers rely on the exception type. HTTPServiceUnavailableException asks invokeAction to
     * retry over JMX, while HTTPConnectionException is reported as the server being unreachable.
     */
    public String invokeRHPSUsingHTTP(String method, Object[] objs) throws HTTPConnectionException, HTTPServiceUnavailableException
    {
        // HTTP transport is disabled; callers fall back to JMX
        boolean isDisabled = true;
        if(isDisabled)
        {
            throw new HTTPServiceUnavailableException("connect using JMX");
        }
        String input = GHUtils.serializeToString(method, METHOD_SUFFIX, objs);
        String url = "https://" + m_dnsName + ":8894/rhp/server";
        Trace.out("Server url is => " + url);
        return GHHTTPUtil.callHttpPostMethod(url, input);
    }

}
