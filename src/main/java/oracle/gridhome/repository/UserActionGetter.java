/*
 * Declares the read-only view of a user action: name, script, file, pre or post flag, operation
 * type, phase, error handling, run scope and image types, plus a cvt2String text form; as a Store
 * it also carries item metadata.
 */
package oracle.gridhome.repository;

import java.util.List;

public interface UserActionGetter extends Store{
   public String getUserActionName();

   public String getActionScript();

   public String getActionFile();

   public boolean isPre();
   
   public UserActionOperationType getOpType() throws UserActionException;

   public String getPhase() throws UserActionException;

   public UserAction.OnError getOnError();
   
   public UserAction.RunScope getRunScope() throws UserActionException;
   
   public List<ImageTypeGetter> getImageTypeList();
   
   public String cvt2String();
}
