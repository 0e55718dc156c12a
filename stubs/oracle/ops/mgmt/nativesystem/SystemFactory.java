/*
 * Stand-in (host program): gives the native system of this machine (a Unix system).
 */
package oracle.ops.mgmt.nativesystem;

public class SystemFactory
{
    public SystemFactory()
    {
    }

    public NativeSystem CreateSystem()
    {
        return new UnixSystem();
    }
}
