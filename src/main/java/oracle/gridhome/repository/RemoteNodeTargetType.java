/*
 * Kinds of remote target node, each with a stored string; the string for RHP is RESTART, while the
 * other two match their names.
 */
package oracle.gridhome.repository;

public enum RemoteNodeTargetType
{
   RHP("RESTART"),
   STANDALONE ("STANDALONE"),
   CLUSTER ("CLUSTER");

   private String m_type;

   RemoteNodeTargetType(String remoteNodeTargetType)
   {
      this.m_type = remoteNodeTargetType;
   }

   public String toString()
   {
      return m_type;
   }

   /**
    * Accepts the stored string in any case or the exact constant name, so "restart" and "RHP" both
    * give RHP but "rhp" does not; anything else throws EnumConstantNotPresentException.
    */
   public static RemoteNodeTargetType getEnumMember(String remoteNodeTargetType) 
         throws java.lang.EnumConstantNotPresentException
   {
      RemoteNodeTargetType[] enumVals = RemoteNodeTargetType.values();
      for (RemoteNodeTargetType rnctype : enumVals)
      {
         if (rnctype.m_type.equalsIgnoreCase(remoteNodeTargetType) || 
             rnctype.name().equals(remoteNodeTargetType))
         {
            return rnctype;

         }
      }
      throw new EnumConstantNotPresentException(RemoteNodeTargetType.class,remoteNodeTargetType);
   }

}
