package oracle.gridhome.repository;

public enum StorageType {
   UNSPECIFIED("Unspecified"),
   RHP_MANAGED("RHP Managed"),
   NFS("NFS"),
   LOCAL("LOCAL");

   private String m_type;

   StorageType(String stype) {
      m_type = stype;
   }

   public String toString() {
      return m_type;
   }

   /**
    * Gets a storage type
    * 
    * @param storageType string representation of enum type
    * @throws EnumConstantNotPresentException when enum member is not found
    */
   public static StorageType getEnumMember(String storageType) throws EnumConstantNotPresentException{
      // Missing values, including the text "null", become UNSPECIFIED.
      if((storageType == null) || (storageType.isEmpty()) || (storageType.equalsIgnoreCase("null"))) {
         return UNSPECIFIED;
      }

      for (StorageType stype : StorageType.values()) {
         // Accepts the display text in any case ("rhp managed") or the exact constant name
         // ("RHP_MANAGED").
         if (stype.m_type.equalsIgnoreCase(storageType) || stype.name().equals(storageType) ) 
            return stype;
      }
      // Unchecked, so callers are not forced to handle it.
      throw new EnumConstantNotPresentException(StorageType.class, storageType);
   }
}
