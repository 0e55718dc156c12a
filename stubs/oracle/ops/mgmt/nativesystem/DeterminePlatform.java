/*
 * Stand-in (library replacement): the name of this machine's operating system, as the platform
 * checks compare it ("Linux", "AIX", "SunOS", "HP-UX", ...): the os.name system property.
 */
package oracle.ops.mgmt.nativesystem;

public class DeterminePlatform
{
    public static String getOSName()
    {
        return System.getProperty("os.name");
    }
}
