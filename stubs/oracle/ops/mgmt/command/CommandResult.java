/*
 * Stand-in (library replacement): the result of a command for one node; see NativeResult for the
 * meaning of its parts. getNativeResultString gives the result string as one text.
 */
package oracle.ops.mgmt.command;

import oracle.ops.mgmt.nativesystem.NativeResult;

public class CommandResult extends NativeResult
{
    public CommandResult()
    {
    }

    public String getNativeResultString()
    {
        String[] result = getResultString();
        return (result == null) ? null : String.join(System.lineSeparator(), result);
    }
}
