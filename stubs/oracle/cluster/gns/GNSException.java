/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.gns;

import oracle.cluster.common.SoftwareModuleException;

public class GNSException extends SoftwareModuleException
{
    public GNSException(String message)
    {
        super(message);
    }
}
