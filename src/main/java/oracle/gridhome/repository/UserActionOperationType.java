/*
 * Lists the operations a user action can attach to, covering image import and registration,
 * working copy and database lifecycle, GIHOME moves, upgrades and node changes, and parses text
 * back to a constant.
 */
package oracle.gridhome.repository;

import oracle.gridhome.resources.PrGrMsgID;

public enum UserActionOperationType {
   IMPORT_IMAGE("IMPORT_IMAGE"),
   REGISTER_IMAGE("REGISTER_IMAGE"),
   ADD_WORKINGCOPY("ADD_WORKINGCOPY"),
   DELETE_WORKINGCOPY("DELETE_WORKINGCOPY"),
   ADD_DATABASE("ADD_DATABASE"),
   ADD_PDB_DATABASE("ADD_PDB_DATABASE"),
   DELETE_DATABASE("DELETE_DATABASE"),
   DELETE_PDB_DATABASE("DELETE_PDB_DATABASE"),
   MOVE_DATABASE("MOVE_DATABASE"),
   MOVE_GIHOME("MOVE_GIHOME"),
   MOVE_PDB_DATABASE("MOVE_PDB_DATABASE"),
   UPGRADE_DATABASE("UPGRADE_DATABASE"),
   MIGRATE_DATABASE("MIGRATE_DATABASE"),
   ZDTUPGRADE_DATABASE("ZDTUPGRADE_DATABASE"),
   ZDTUPGRADE_DATABASE_SNAPDB("ZDTUPGRADE_DATABASE_SNAPDB"),
   ZDTUPGRADE_DATABASE_DBUA("ZDTUPGRADE_DATABASE_DBUA"),
   ZDTUPGRADE_DATABASE_SWITCHBACK("ZDTUPGRADE_DATABASE_SWITCHBACK"),
   UPGRADE_GIHOME("UPGRADE_GIHOME"),
   ADDNODE_GIHOME("ADDNODE_GIHOME"),
   DELETENODE_GIHOME("DELETENODE_GIHOME"),
   ADDNODE_DATABASE("ADDNODE_DATABASE"),
   DELETENODE_DATABASE("DELETENODE_DATABASE"),
   ADDNODE_WORKINGCOPY("ADDNODE_WORKINGCOPY");
   
   private String m_type;

   UserActionOperationType(String optype) {
      m_type = optype;
   }

   public String toString() {
      return m_type;
   }

   public static UserActionOperationType getEnumMember(String optype) throws UserActionException {
      for (UserActionOperationType otype : UserActionOperationType.values()) {
        // Each display string equals its constant name, so lookup is a case-insensitive name
        // match: add_database gives ADD_DATABASE, while null or unknown text falls through the
        // loop.
        if (otype.m_type.equalsIgnoreCase(optype)) 
            return otype;
      }
      // The error carries the rejected text as its only argument.
      throw new UserActionException(PrGrMsgID.INVALID_OPERATION_TYPE, optype);
   }
}
