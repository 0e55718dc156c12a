/*
 * Stand-in (library replacement): the console programs' message bundle. Error messages are
 * looked up and formatted by oracle.ops.mgmt.nls.MessageBundle under this bundle's facility; as
 * no text for it ships, a message gives the facility, the number and the arguments.
 */
package oracle.cluster.consoleapps.resources;

public class MessageBundle
{
    private static final String FACILITY = "ConsoleApps";

    public String getErrorMessage(String id, Object[] args)
    {
        oracle.ops.mgmt.nls.MessageBundle bundle =
            oracle.ops.mgmt.nls.MessageBundle.getMessageBundle(FACILITY);
        bundle.setPackage(getClass().getPackage().getName());
        return bundle.getMessage(id, true, args);
    }
}
