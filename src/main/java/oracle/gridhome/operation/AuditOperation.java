/*
 * Declares modify, delete and query calls, each returning a String or throwing OperationException.
 */
package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

public interface AuditOperation
{
	String modify() throws OperationException;	
	String delete() throws OperationException;
	String query() throws OperationException;
}
