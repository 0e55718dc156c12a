/*
 * Stand-in (library replacement): reads the super user execution info into RootUserCredentials;
 * it is kept there already when it is set up, so there is nothing left to read.
 */
package oracle.ops.verification.framework.util;

import oracle.ops.mgmt.trace.Trace;

public class RootAutomationUtility
{
    public static void getRootExecutionInfo()
    {
        Trace.out("root execution mode: " + RootUserCredentials.getRootExecutionMode());
    }
}
