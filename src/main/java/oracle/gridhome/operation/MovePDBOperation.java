/*
 * Declares two no-argument PDB move calls, each returning a String or throwing OperationException.
 */
package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

public interface MovePDBOperation
{
	String movePdb() throws OperationException;
	String movePdbInternalRHPC() throws OperationException;
}
