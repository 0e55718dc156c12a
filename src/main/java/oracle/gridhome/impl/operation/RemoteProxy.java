/*
 * Defines an enum of remote operations whose toString returns the method-name string passed to
 * each constant.
 */
package oracle.gridhome.impl.operation;

public class RemoteProxy {

  public static enum RemoteMethod {
    START_COPY_LISTENER("startCopyListener"),
    CREATE_FILESYSTEM("createFilesystem"),
    REGISTER_PEER_SERVER("registerPeerServer");

    private String m_method;
    private boolean m_skipEval;

    RemoteMethod(String method) {
      m_method = method;
    }

    @Override
    public String toString() {
      return m_method;
    }
  }
}
