/*
 * Stand-in (library replacement): configuration setup constants: how commands that need the
 * super user are run (as root with its password, or through sudo).
 */
package oracle.cluster.install;

public class ConfigurationSetup
{
    public enum ConfigMethod
    {
        ROOT, SUDO
    }
}
