package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

// This interface defines methods to perform gphs operations in the script
public interface WorkingCopyOperation
{
  /**
   * No method takes parameters. Note that addnodes and deletenodes are entirely lower case, so
   * callers must match those names exactly.
   */
  public String add() throws OperationException;
  public String register() throws OperationException;
  public String delete() throws OperationException;
  public String query() throws OperationException;
  public String export() throws OperationException;
  public String addnodes() throws OperationException;
  public String deletenodes() throws OperationException;
}
