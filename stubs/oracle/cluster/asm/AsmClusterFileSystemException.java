/*
 * Stand-in (library replacement): the exception that the ACFS stand-in throws; it carries its
 * message.
 */
package oracle.cluster.asm;

import oracle.cluster.common.SoftwareModuleException;

public class AsmClusterFileSystemException extends SoftwareModuleException
{
    public AsmClusterFileSystemException(String message)
    {
        super(message);
    }
}
