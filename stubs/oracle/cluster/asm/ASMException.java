/*
 * Stand-in (library replacement): the exception that the ASM storage stand-in throws; it carries
 * its message.
 */
package oracle.cluster.asm;

import oracle.cluster.common.SoftwareModuleException;

public class ASMException extends SoftwareModuleException
{
    public ASMException(String message)
    {
        super(message);
    }
}
