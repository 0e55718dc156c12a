/*
 * Holds the single target type STANDALONE and parses text into it.
 */
package oracle.gridhome.repository;

public enum TargetType {
   STANDALONE("STANDALONE");

   private String m_type;

   TargetType(String targetType) {
      m_type = targetType;
   }

   public String toString() {
      return m_type;
   }

   public static TargetType getEnumMember(String targetType) throws EnumConstantNotPresentException{
      for (TargetType tgtype : TargetType.values()) {
         // Accepts the display text in any case or the constant name exactly; null or any other
         // text throws EnumConstantNotPresentException.
         if (tgtype.m_type.equalsIgnoreCase(targetType) || tgtype.name().equals(targetType) ) 
            return tgtype;
      }
      throw new EnumConstantNotPresentException(TargetType.class, targetType);
   }
}
