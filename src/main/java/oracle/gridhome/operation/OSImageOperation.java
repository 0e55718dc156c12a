/*
 * Declares one no-argument deployImage call that returns a String or throws OperationException.
 */
package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

public interface OSImageOperation
{
    String deployImage() throws OperationException;
}
