/*
 * Declares client and server actions that take no parameters, so any input must come from the
 * implementation itself. Each returns its result as a String and reports failure through
 * OperationException rather than the GHException used by ServerOperation.
 */
package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

// This interface defines methods to perform gphs client side operations in the
// script.
public interface SiteOperation
{
  public String addClient() throws OperationException;
  public String exportClient() throws OperationException;
  public String deleteClient() throws OperationException;
  public String queryClient() throws OperationException;
  public String modifyClient() throws OperationException;
  public String verifyClient() throws OperationException;
  public String discoverClient() throws OperationException;
  public String exportServer() throws OperationException;
  public String registerServer() throws OperationException;
  public String unregisterServer() throws OperationException;
  public String queryPeer() throws OperationException;
}
