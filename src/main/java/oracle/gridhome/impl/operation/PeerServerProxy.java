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

import oracle.cluster.impl.gridhome.client.GHJMXConnector;
import oracle.cluster.resources.PrCcMsgID;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class PeerServerProxy {
	// Suffix to be attached to all PGHS oper method names
	private static String METHOD_SUFFIX = "PGHS";
	// MBean server connection
	private MBeanServerConnection m_mbsc;
	// JMX client connector
	private JMXConnector m_jmxc;
	// peerServerOperation MBean name
	private ObjectName m_mbeanName;

	/*
	 * PeerServerMethod: Define enum for possible PGHS  operation methods
	 * on the peer server. 
	 */
	public enum PeerServerMethod {

                /**
                 * These strings are the MBean method names without the PGHS suffix, and toString
                 * returns them. Renaming one breaks the remote call.
                 */
                REGISTER_PEER_SERVER("registerPeerServer"),
                UNREGISTER_PEER_SERVER("unRegisterPeerServer"),
                CREATE_FILESYSTEM("createFilesystem"),
                START_COPY_LISTENER("startCopyListener"),
                STORE_IMAGE("storeImage"),
                UPDATE_IMAGE("updateImage");
		
		private String m_method;
		
		private PeerServerMethod(String method) {
			m_method = method;
		}

		@Override
		public String toString() {
			return m_method;
		}
	}
	
        // Constructor for invoking GridHomeServer 

	private PeerServerProxy(JMXConnector jmxc, ObjectName objName)
							throws OperationException
        {
		m_jmxc = jmxc;
		m_mbeanName = objName;
                try {
                        m_mbsc = jmxc.getMBeanServerConnection();
                } catch (IOException e) {
                        Trace.out("IOException enountered: " + e.getMessage());
                        throw new OperationException(e);
                }
	}
	
	/**
	* newInstance, factory constructor, returns a dedicated proxy
	* for the given MBean on a server named host:port. 
	* @param dnsName of the peer server
	* @param port of the peer server
	* @param userID to connect
	* @param password for the userID
	* @param mbeanName to connect to
	* @param locale for the connection
	* @return PeerServerProxy for the host:port returned to the caller
	* 
	* If host or port is null, an exception is thrown.
	* If no connection can be obtained, an exception is thrown.
	* 
	*/
	public static PeerServerProxy newInstance(
						  String dnsName,
							String port,
							String userID,
							String password,
							String mbeanName,
							Locale locale)
							throws OperationException
	{
		// Checked before any connection attempt. When both are null, the message names dnsName.
		if (dnsName == null || port == null) {
			throw new OperationException(PrCcMsgID.INVALID_PARAM_VALUE,
										(dnsName==null)? "dnsName" : "port");
		}
		// The password is not traced.
		Trace.out("dnsName = " + dnsName);
		Trace.out("port = " + port);
		Trace.out("userId = " + userID);
		Trace.out("mbeanName = " + mbeanName);
		
		MBeanServerConnection mbsc = null;
		JMXConnector jmxc = null;
		ObjectName on = null;
		// A null query applies no filter, so queryNames matches on the name alone.
		QueryExp qe = null;
		
		try {
			jmxc = GHJMXConnector.getConnector(dnsName, port, userID, password);
			mbsc = jmxc.getMBeanServerConnection();
			/*
			 * Create Objectname for the remote server MBeanName
			 */
			on = new ObjectName(mbeanName);

			/*
			 * Query the server to obtain the MBean by given name.
			 */
			Trace.out("before query msbc");
			Set onset = mbsc.queryNames(on, qe);
			Trace.out("after query msbc");

			// If mbeanName is a pattern, the first name the set yields is used, and the set gives
			// no defined order. With no match, the name as given is kept.
			Iterator iter = onset.iterator();
			if (iter.hasNext()) {
				on = (ObjectName)iter.next();
			}
		} catch (Exception e) {
				Trace.out("PeerServerProxy.newInstance(): "
						+ e.getMessage());
				String errmsg = MessageBundle.getMessageBundle(
				"PrGo").getMessage("1068", true);

				StringBuilder sb = new StringBuilder();
				sb.append(e.getMessage());
				StackTraceElement[] stElem = e.getStackTrace();
				for (StackTraceElement ste : stElem) {
					sb.append("\n" + ste.toString());
				}

				Trace.out("GHS not reachable:" + sb.toString());
				if (jmxc != null) {
					try {
						jmxc.close();
					} catch (IOException ioe) {
						Trace.out("IOException enountered: " + ioe.getMessage());
					}
				}
				throw new OperationException(errmsg);
		}

		if (on != null) {
			return new PeerServerProxy(jmxc, on);
		} else {
			Trace.out("Not able to return a proxy");
			return null;
		} 
	}

	/*
	 * Overloaded newInstance Factory for a Peer server proxy using the default locale. 
	 */
	public static PeerServerProxy newInstance(
						  String dnsName,
						  String port,
						  String userID,
						  String password,
						  String mbeanName)
                                                  throws OperationException
	{
		return newInstance(dnsName, port, userID, password, mbeanName, Locale.getDefault());
	}
	
	/*
	 * Closes JMXConnection with a remote server
	 */
	void close() throws OperationException {
		Trace.out("Closing JMX server connection");
		if (m_jmxc != null) {
			try {
				m_jmxc.close();
			} catch (IOException e) {
				Trace.out("IOException enountered: " + e.getMessage());
				throw new OperationException(e);
			}
			// Cleared only after a successful close, so a second call skips the close. If close
			// throws, both fields are kept.
			m_jmxc = null;
		}
		m_mbsc = null;
		
	}
	/*
	 * MBeanServerConnection to a remote host is established.
	 * Request is made to MBeanInvoke on the PeerServerOperation mbean
	 * with appropriate methodName, args, and argument types.
	 */
	public String invokeAction(
			String methodName,
			Object[] objs,
			String [] objTypes
			) throws OperationException
	{
		// Must not be called after close(), which sets m_mbsc to null. The result is cast to
		// String, so the remote method must return one. Example: "storeImage" invokes
		// storeImagePGHS.
		try {
		   String retVal = 
			(String)m_mbsc.invoke(m_mbeanName, 
					      methodName + METHOD_SUFFIX, 
					      objs, objTypes);
		   return retVal;
		} catch (MBeanException e) {
			Trace.out("MBeanException enountered: " + e.getMessage());
			// MBeanException and ReflectionException keep their cause by being wrapped.
			throw new OperationException(e);
		} catch (IOException e) {
                        Trace.out("IOException enountered: " + e.getMessage());
			// An I/O failure reaches the caller as message 1068, the same message newInstance
			// gives for an unreachable server.
			String errmsg = MessageBundle.getMessageBundle(
				"PrGo").getMessage("1068", true);

                        StringBuilder sb = new StringBuilder();
                        sb.append(e.getMessage());
                        StackTraceElement[] stElem = e.getStackTrace();
                        for (StackTraceElement ste : stElem) {
                            sb.append("\n" + ste.toString());
                       }

                       Trace.out("INVOKE ACTION: GHS not reachable:" + sb.toString());
			throw new OperationException(errmsg);
		} catch (InstanceNotFoundException e) {
			// A missing MBean is also reported as message 1068, with no cause attached.
			Trace.out("InstanceNotFoundException enountered: "
					+ e.getMessage());
			String errmsg = MessageBundle.getMessageBundle(
				"PrGo").getMessage("1068", true);
			throw new OperationException(errmsg);
		} catch (ReflectionException e) {
			Trace.out("ReflectionException enountered: "
					+ e.getMessage());
			throw new OperationException(e);
		}
	}

}
