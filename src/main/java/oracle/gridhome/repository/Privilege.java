/*
 * Access privileges, each carrying a string identical to its constant name; getEnumMember turns
 * text back into a constant ignoring case, so "read_meta" gives READ_META.
 */
package oracle.gridhome.repository;

import oracle.gridhome.resources.PrGrMsgID;

public enum Privilege
{

   READ("READ"),
   WRITE("WRITE"),
   DELETE("DELETE"),
   CREATE("CREATE"),
   EXECUTE("EXECUTE"),
   APPEND("APPEND"),
   READ_META("READ_META"),
   WRITE_META("WRITE_META"),
   READ_ACL("READ_ACL"),
   WRITE_ACL("WRITE_ACL"),
   CREATE_CHILD("CREATE_CHILD"),
   DELETE_CHILD("DELETE_CHILD"),
   TRAVERSE("TRAVERSE"),
   DELETE_ALL("DELETE_ALL"),
   CHANGE_CREATOR("CHANGE_CREATOR");

   private String m_priv;

   Privilege(String priv)
   {
      this.m_priv = priv;
   }

   public String toString()
   {
      return m_priv;
   }

   /**
    * Any unmatched text, including null, ends in ACEException.
    */
   public static Privilege getEnumMember(String privValue) throws ACEException
   {
      Privilege[] enumVals = Privilege.values();
      for (Privilege priv : enumVals)
      {
         if (priv.m_priv.equalsIgnoreCase(privValue))
         {
            return priv;

         }
      }
      throw new ACEException(PrGrMsgID.INVALID_PRIVILEGE, privValue);
   }

   /**
    * Compares stored strings; this overload takes a Privilege, so a call typed as Object uses the
    * enum's own equals instead, and a null argument throws NullPointerException.
    */
   public boolean equals(Privilege other)
   {
      return m_priv.equals(other.toString());
   }

}
