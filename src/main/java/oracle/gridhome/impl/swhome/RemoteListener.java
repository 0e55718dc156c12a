package oracle.gridhome.impl.swhome;

import oracle.cluster.common.ProgressListener;
import oracle.cluster.remote.NodeProgressListener;
import oracle.ops.mgmt.trace.Trace;

/**
 * Adapts per-node progress callbacks to a ProgressListener. Only per-node messages are forwarded.
 */
public class RemoteListener implements NodeProgressListener
{
  ProgressListener m_plistener = null;
  
  public RemoteListener (ProgressListener plistener)
  {
    this.m_plistener = plistener;
  }
  
  
  /**
   * trace overall progress messages from nodes.
   * only listener messages from callbacks are forwarded,
   * so remote messages are not passed to the
   * overall listener here.
   * @param overallProgressMsg
   */
  public void write(String overallProgressMsg)
  {
    Trace.out(overallProgressMsg);
  }
  
  
  public void write(String nodeName, String nodeProgressMsg)
  {
    Trace.out(nodeName + " listener message: " + nodeProgressMsg);
    writeProgress(nodeName, nodeProgressMsg);
  }

  public void writeProgress(String msg)
  { 
    // Forwards the message with no node name.
    writeProgress(null, msg);
  }

  @Override
  public void updateStatus(String status, String node)
  {   
    // Status updates are traced only and never forwarded.
    Trace.out("Staus from ProgressListener " + status);
  }
  
  
  public void writeProgress(String nodeName, String msg) 
  {
    // With no listener the message is only traced and then dropped.
    if (m_plistener != null)
    {
      m_plistener.write(nodeName, msg, true);
    }
    else
    {
      Trace.out("Progress listener not initialized: " +
                "Following progress message not written: \n" + msg);
    }
  }
}
