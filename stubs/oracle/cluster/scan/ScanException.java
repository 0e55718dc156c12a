/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message.
 */
package oracle.cluster.scan;

import oracle.cluster.common.SoftwareModuleException;

public class ScanException extends SoftwareModuleException
{
    public ScanException(String message)
    {
        super(message);
    }
}
