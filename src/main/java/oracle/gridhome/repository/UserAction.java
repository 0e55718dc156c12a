/*
 * Declares the writable side of a user action, adding setters to the read methods of
 * UserActionGetter, and holds the RunScope and OnError enums that its values use. Each enum stores
 * a display string and parses text back with getEnumMember, throwing UserActionException for text
 * that matches no constant.
 */
package oracle.gridhome.repository;

import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.trace.Trace;

public interface UserAction extends UserActionGetter{
   public void setUserActionName(String name) throws UserActionException;
   
   public void setActionScript(String script) throws UserActionException;
 
   public void setActionFile(String File) throws UserActionException;

   public void setPreOrPost(boolean preOrPost) throws UserActionException;

   public void setOpType(UserActionOperationType opType) throws UserActionException;

   public void setPhase(String phase) throws UserActionException;
   public String getPhase() throws UserActionException;
   

   public void setOnError(UserAction.OnError error) throws UserActionException;
   
   public void setRunScope(RunScope runScope) throws UserActionException;
   
   public String toString();

   public static enum RunScope{
      ALLNODES("ALLNODES"),
      ONENODE("ONENODE"),
      ALLNODESONRHPS("ALLNODESONRHPS"),
      FIRSTNODEONRHPS("FIRSTNODEONRHPS"),
      LASTNODEONRHPS("LASTNODEONRHPS"),
      AUTO("AUTO");
      
      private String m_runScope;
      
      RunScope(String runScope) {
         m_runScope = runScope;
      }
      
      public String toString() {
         return m_runScope;
      }
      
      public static RunScope getEnumMember(String runScope) throws UserActionException {
         for (RunScope scope : RunScope.values()) {
            // Each candidate is traced before comparison and a hit is traced again by name, so a
            // lookup for AUTO writes six candidate lines and one match line.
            Trace.out("runscope : " + scope.toString());
            // The comparison ignores case, so onenode gives ONENODE; null never matches.
            if (scope.m_runScope.equalsIgnoreCase(runScope)) {
               Trace.out("runscope : " + scope.name());
               return scope;
            }   
         }
         // Unmatched text, including null, raises INVALID_RUNSCOPE with the rejected value.
         throw new UserActionException(PrGrMsgID.INVALID_RUNSCOPE, runScope);
      }
   }
   
   public static enum OnError{
      ABORT("ABORT"),
      CONTINUE("CONTINUE");
      
      private String m_onError;
      
      OnError(String err) {
         m_onError = err;
      }
      
      public String toString() {
         return m_onError;
      }
      
      public static OnError getEnumMember(String err) throws UserActionException {
         for (OnError e : OnError.values()) {
            // Uses the same case-insensitive match as RunScope but without tracing; anything other
            // than abort or continue, including null, raises INVALID_ONERROR.
            if (e.m_onError.equalsIgnoreCase(err)) {
               return e;
            }
         }
         throw new UserActionException(PrGrMsgID.INVALID_ONERROR, err);
      }
   }
}
