/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message (built from a message key and its arguments where one is given) and cause.
 */
package oracle.cluster.gridhome;

import oracle.cluster.common.SoftwareModuleException;

public class GridHomeException extends SoftwareModuleException
{
    public GridHomeException(String message)
    {
        super(message);
    }
}
