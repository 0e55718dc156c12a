/*
 * Declares no-argument add, delete, query, modify, allow and disallow calls for image types, each
 * returning a String or throwing OperationException.
 */
package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

public interface ImageTypeOperation
{
	String add() throws OperationException;
	String delete() throws OperationException;
	String query() throws OperationException;
	String modify() throws OperationException;
        String allow() throws OperationException;
        String disallow() throws OperationException;

}
