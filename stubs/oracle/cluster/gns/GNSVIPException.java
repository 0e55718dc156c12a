/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.gns;

import oracle.cluster.common.SoftwareModuleException;

public class GNSVIPException extends SoftwareModuleException
{
    public GNSVIPException(String message)
    {
        super(message);
    }
}
