/*
 * Declares eight no-argument database calls: add, delete, move, upgrade, zdtupgrade, migrate,
 * addnode and deletenode. Each returns a String or throws OperationException.
 */
package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

public interface DatabaseOperation
{
	String add() throws OperationException;
	String delete() throws OperationException;
	String move() throws OperationException;
	String upgrade() throws OperationException;
        String zdtupgrade() throws OperationException;
	String migrate() throws OperationException;
	String addnode() throws OperationException;
	String deletenode() throws OperationException;
}
