/*
 * Declares no-argument deployImage and updateClient calls, each returning a String.
 */
package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

public interface ODAPatchOperation
{
    String deployImage() throws OperationException;
    String updateClient() throws OperationException;
}
