package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

// This interface defines methods to perform gphs operations in the script
public interface UserOperation
{
  /**
   * No method takes parameters. Results come back as a String and failures as OperationException.
   */
  public String delete() throws OperationException;
  public String query() throws OperationException;
  public String register() throws OperationException;
  public String modify() throws OperationException;
  public String unregister() throws OperationException;
}
