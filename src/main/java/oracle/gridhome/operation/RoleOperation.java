/*
 * Declares no-argument add, query, delete, grant and revoke calls for roles, each returning a
 * String.
 */
package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

public interface RoleOperation
{
	String add() throws OperationException;
	String query() throws OperationException;
	String delete() throws OperationException;
	String grant() throws OperationException;
        String revoke() throws OperationException;
}
