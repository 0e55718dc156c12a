/*
 * Stand-in (library replacement): the exception that the ASM storage stand-in throws; it carries
 * its message.
 */
package oracle.cluster.asm;

import oracle.cluster.common.SoftwareModuleException;

public class VolumeException extends SoftwareModuleException
{
    public VolumeException(String message)
    {
        super(message);
    }
}
