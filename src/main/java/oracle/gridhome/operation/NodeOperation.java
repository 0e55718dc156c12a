/*
 * Declares a single no-argument recoverNode call that returns a String.
 */
package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

public interface NodeOperation
{
	String recoverNode() throws OperationException;
}
