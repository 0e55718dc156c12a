/*
 * Declares user-action operations in two groups: parameterless add, modify, query and delete that
 * return a String, and two execute overloads that return nothing and run against either a WCInfo
 * or an ImageTypeInfo.
 */
package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.ImageTypeInfo;
import oracle.gridhome.impl.operation.OperationException;
import oracle.gridhome.impl.operation.WCInfo;
import oracle.gridhome.repository.UserActionOperationType;

// This interface defines methods to perform gphs operations in the script
public interface UserActionOperation
{
  public String add() throws OperationException;
  public String modify() throws OperationException;
  public String query() throws OperationException;
  public String delete() throws OperationException;
  /**
   * The static type of the first argument selects the overload; execPreOp is a primitive boolean
   * and so can never be null.
   */
  public void execute(WCInfo wcInfo, UserActionOperationType type, boolean execPreOp) throws OperationException;
  public void execute(ImageTypeInfo imageInfo, UserActionOperationType type, boolean execPreOp) throws OperationException;
}
