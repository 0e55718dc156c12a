package oracle.gridhome.mbean;

/**
 * Peer server MBean: the operations that a peer server calls on this server, by name over JMX
 * (PeerServerProxy).
 */
public interface PeerServerMBean
{
    public String storeImagePGHS(String params, String args) throws Exception;
    public String updateImagePGHS(String params, String args) throws Exception;
    public String registerPeerServerPGHS(String params, String args) throws Exception;
    public String unRegisterPeerServerPGHS(String params, String args) throws Exception;
    public String startCopyListenerPGHS(String params, String args) throws Exception;
    public String createFilesystemPGHS(String params, String args) throws Exception;
}
