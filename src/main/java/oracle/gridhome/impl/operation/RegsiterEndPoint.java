/*
 * Registers a client endpoint with a server by repeatedly connecting through
 * GHOperationCommonImpl, invoking the update action with one parameter string, and parsing the
 * reply text as an action result. Each pass opens and closes its own proxy, so no connection
 * outlives an attempt. Connection, invocation and parse exceptions that the loop catches are only
 * traced, and each one leads to the wait and another attempt.
 */
package oracle.gridhome.impl.operation;

import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.ops.mgmt.trace.Trace;

/**
 * Retries endpoint registration until the server reports success. If success never comes, run()
 * returns only when interrupted, so it belongs on its own thread.
 */
public class RegsiterEndPoint implements Runnable
{
    /**
     * Passed unchanged as the single java.lang.String argument of every update call.
     */
    private String m_params;
    private GHOperationCommonImpl m_GHOpC;
    public RegsiterEndPoint(GHOperationCommonImpl ghoc, String params)
    {
        m_GHOpC = ghoc;
        m_params = params;
    }

    public void run()
    {
        // Retry every 30 seconds until the endpoint update succeeds.
        do
        {
            ServerProxy proxy = null;
            String retVal = null;
            
            try
            {
                // A fresh proxy is obtained on each pass; if connect throws, proxy stays null, so
                // the finally block skips closing and retVal stays null.
                proxy = m_GHOpC.connect();

                Trace.out("updating site");
                // The value array and the type-name array each hold one entry and pair up by
                // position.
                retVal = proxy.invokeAction(ServerProxy.ServerMethod.UPDATE_GHC_INFO.toString(), new Object[]
                    {m_params}, new String[]
                    {"java.lang.String"});

            }
            catch (GridHomeClientException ex)
            {
                Trace.out("GridHomeClient Exception: " + ex.getMessage());
            }
            catch (OperationException e)
            {
                Trace.out("Operation Exception: " + e.getMessage());
            }
            finally
            {
                if (proxy != null)
                {
                    try
                    {
                        proxy.close();
                    }
                    catch (OperationException e)
                    {
                        Trace.out("OperationException while closing proxy: " + e.getMessage());
                    }

                }
            }
            Trace.out("retVal" + retVal);
            // A null reply, from any caught failure, skips parsing and goes straight to the wait;
            // a reply that parses but reports no success also falls through to the wait.
            if (retVal != null)
            {
                try
                {
                    GridHomeActionResult result = new GridHomeActionResult(retVal);
                    if (result.isSuccess())
                    {
                        Trace.out("Client's Host and Port information updated successfully");
                        Trace.out("GHC Endpoints was registered successfully...");
                        // Apart from an interrupt, this break is the only way out of the loop.
                        break;
                    }
                }
                catch (GridHomeActionException ex)
                {
                    Trace.out("GridHomeAction Exception: " + ex.getMessage());
                }

            }
            try
            {
                Trace.out("Could not update Client's GNS informantion");
                // The pause is 30000 ms; a thread already interrupted before this call also stops
                // here.
                Thread.sleep(30000);
            }
            catch (InterruptedException ex)
            {
                // The interrupt is logged, the flag is restored, and the loop ends.
                Trace.out("Interrupted Exception: " + ex.getMessage());
                Thread.currentThread().interrupt();
                return;
            }

        }
        while (true);
    }
}
