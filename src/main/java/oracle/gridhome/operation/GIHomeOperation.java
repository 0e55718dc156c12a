/*
 * Declares no-argument move and upgrade calls for a GI home.
 */
package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

public interface GIHomeOperation
{
	String move() throws OperationException;
	String upgrade() throws OperationException;
}
