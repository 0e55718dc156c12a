/*
 * Declares no-argument add, delete, query, export and import calls for credentials, each returning
 * a String or throwing OperationException.
 */
package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

public interface CredentialsOperation
{
	String addCredentials() throws OperationException;
	String deleteCredentials() throws OperationException;
	String queryCredentials() throws OperationException;
        String exportCredentials() throws OperationException;
        String importCredentials() throws OperationException;
}
