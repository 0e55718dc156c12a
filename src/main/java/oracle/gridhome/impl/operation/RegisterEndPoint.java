/*
 * Runs as a background task that keeps asking the server to record this client's host and port
 * until the server reports success. Each attempt connects through m_GHOpC, invokes UPDATE_GHC_INFO
 * with m_params, closes the proxy, and then parses the returned string as a GridHomeActionResult.
 */
package oracle.gridhome.impl.operation;

import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.ops.mgmt.trace.Trace;

public class RegisterEndPoint implements Runnable {
  // Parameters sent to the server to update the client's host and port information
  private String m_params;
  private GHOperationCommonImpl m_GHOpC;

  public RegisterEndPoint(GHOperationCommonImpl ghoc, String params) {
    m_GHOpC = ghoc;
    m_params = params;
  }

  @Override
  public void run() {
    // The loop has no retry limit. It ends only by break, on a successful result, or by return, on
    // an interrupt during the sleep.
    while (true) {
      ServerProxy proxy = null;
      String retVal = null;
      try {
        proxy = m_GHOpC.connect();
        Trace.out("updating site");
        retVal =
            proxy.invokeAction(ServerProxy.ServerMethod.UPDATE_GHC_INFO.toString(),
                               new Object[] { m_params },
                               new String[] { "java.lang.String" });
      } catch (GridHomeClientException ex) {
        Trace.out("GridHomeClient Exception: " + ex.getMessage());
      } catch (OperationException e) {
        Trace.out("Operation Exception: " + e.getMessage());
      } finally {
        // The proxy from each attempt is closed whether or not the connect or invoke call threw.
        try {
          if (proxy != null) {
            proxy.close();
          }
        } catch (OperationException e) {
          Trace.out("OperationException while closing proxy: " +
                    e.getMessage());
        }
      }
      GridHomeActionResult result;
      Trace.out("retVal" + retVal);
      // retVal stays null when connect or invokeAction threw. A failed or unparsable result also
      // falls through to the sleep and retry.
      if (retVal != null) {
        try {
          result = new GridHomeActionResult(retVal);
          if (result.isSuccess()) {
            Trace.out("Client's Host and Port information updated successfully");
            break;
          }
        } catch (GridHomeActionException ex) {
          Trace.out("GridHomeAction Exception: " + ex.getMessage());
        }
      }
      try {
        Trace.out("Could not update Client's GNS informantion");
        // Waits 30 seconds (30 * 1000 ms) between attempts.
        Thread.sleep(30 * 1000);
      } catch (InterruptedException ex) {
        Trace.out("Interrupted Exception: " + ex.getMessage());
        // Restores the interrupt flag for the caller and returns, so the success trace below is
        // skipped.
        Thread.currentThread().interrupt();
        return;
      }
    }
    Trace.out("GHC Endpoints was registered successfully...");
  }

}
