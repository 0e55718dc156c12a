/*
 * Declares no-argument calls to add and to update a working copy.
 */
package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

public interface ExaPatchOperation
{
    String addWorkingCopy() throws OperationException;
    String updateWorkingCopy() throws OperationException;
}
