/*
 * Stand-in (library replacement): the exception for a configuration value that cannot be used
 * (for example a version text that does not parse); it carries its message.
 */
package oracle.ops.mgmt.database;

public class ConfigurationException extends Exception
{
    public ConfigurationException(String message)
    {
        super(message);
    }
}
