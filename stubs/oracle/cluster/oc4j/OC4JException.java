/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message.
 */
package oracle.cluster.oc4j;

import oracle.cluster.common.SoftwareModuleException;

public class OC4JException extends SoftwareModuleException
{
    public OC4JException(String message)
    {
        super(message);
    }
}
