/*
 * Holds one access-control entry: a name, a type kept as its string form, and privileges kept as a
 * list of strings. Type and privileges are converted back to ACEType and Privilege members on each
 * read. ACE2String and toString write the text form "<type>:<name>:<priv>,<priv>", and string2ACE
 * reads the same form back.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.trace.Trace;

    public class ACEImpl implements ACE {

        private String m_name;
        /**
         * setPrivileges, copyACE and string2ACE all append to this list rather than replace it, so
         * applying two of them to one object accumulates both sets, including duplicates.
         */
        private List<String> m_privList = new ArrayList<String>();
        private String m_aceType;
        private static final String PRIV_DELIMITER = ",";
    


        public ACEImpl() {

        }

        public ACEImpl(String name) {
            m_name = name;
        }

        @Override
        public ACEType getACEType() throws ACEException {
            return ACEType.getEnumMember(m_aceType);
        }


        @Override
        public String getName() {
            return m_name;
        }

        @Override
        public List<Privilege> getPrivileges() throws ACEException {
            // A fresh list is built on every call, so changing the returned list does not alter
            // this entry.
            List<Privilege> privs = new ArrayList<Privilege>();
            for (String prv : m_privList)
                privs.add(Privilege.getEnumMember(prv));

            return privs;
        }

        @Override
        public void setACEType(ACEType aceType) {
            m_aceType = aceType.toString();
        }

        @Override
        public void setName(String name) {
            m_name = name;
        }

        @Override
        public void setPrivileges(List<Privilege> privList) {
            for (Privilege prv : privList)
                m_privList.add(prv.toString());
        }

        /**
         * Copies type and privileges but not the name, appending the privileges to any already
         * held. An ACEException from the source is only traced. That can leave the type copied and
         * the privileges partly copied.
         */
        public void copyACE(ACE ace) {
            try {
                m_aceType = ace.getACEType().toString();
                for (Privilege prv : ace.getPrivileges()) {
                    String prvstr = prv.toString();
                    m_privList.add(prvstr);
                }
            } catch (ACEException e) {
                Trace.out(" Should NEVER happen... :" + e.getMessage());
            }
        }

        // This method will pull the entities of ACE as String and will write one static representation of ACE as String.
        public String ACE2String() {

            StringBuffer s1 = new StringBuffer();
            // Set once any privilege is written, so the trailing delimiter is removed only then.
            // For type T, name n and privileges A and B, the buffer reads "T:n:A,B," and is
            // trimmed to "T:n:A,B". With no privileges it stays "T:n:".
            boolean plusAdded = false;
            try {
               
                s1.append(this.getACEType().toString() + ":" + this.getName() + ":");
                Trace.out("StringBuffer-1 s1:" + s1);
                for (Privilege prv : this.getPrivileges()) {

                    s1.append(prv.toString() + PRIV_DELIMITER);
                    Trace.out("StringBuffer-2 s1:" + s1);
                    plusAdded = true;
                }
                
                if (plusAdded){
                  s1.deleteCharAt(s1.length() - 1);
                  Trace.out("StringBuffer-3 s1:" + s1);
                }    
            } catch (ACEException e) {
                // Failures are reported in the returned text rather than thrown.
                return "Exception converting to string:" + e.getMessage();
            }
            return s1.toString();
        }


        // This method will pull the entities of ACE from a String.
        public void string2ACE(String aceString) throws ACEException {
            Trace.out("string2ACE: " + aceString);
            //  Expected format: <aceType>:<name>:<priv>,<priv>,...


            try {
                // The limit -1 keeps a trailing empty field, so "T:n:" (no privileges) gives 3
                // entries. A name containing ":" changes the count and is rejected.
                String[] entries = aceString.split(":", -1);
                Trace.out("No of entries in ACE: " + entries.length);
                for (String s : entries)
                  Trace.out("EntryACE:" + s);
              
                if ((entries.length) == 3) {

                    Trace.out("Entry entries[0]=" + entries[0]);
                    Trace.out("Entry entries[1]=" + entries[1]);
                    Trace.out("Entry entries[2]=" + entries[2]);

                    Trace.out("Now assigning values...");
                    // Fields are assigned only after the count check passes. A rejected string
                    // leaves the entry unchanged.
                    m_aceType = entries[0];
                    Trace.out("ACEType assigned=" + m_aceType);
                    m_name = entries[1];
                    Trace.out("Name assigned=" + m_name);
                    Trace.out("entries[2]=" + entries[2]);

                    // The empty check matters because "".split(",") gives one empty string, which
                    // would add a blank privilege. Privilege names are not validated here; a bad
                    // one surfaces later when getPrivileges converts it.
                    String[] privs = entries[2].isEmpty() ? new String[0] : entries[2].split(",");
                    Trace.out("No of privs:" + privs.length);
                    for (String prv : privs) {
                        Trace.out("ACEPriv=" + prv);
                        m_privList.add(prv);
                    }
                } else {
                    Trace.out("Invalid ACE string:" + aceString);
                    // This exception is caught by the catch below and rethrown with the same
                    // message id. Any other failure, such as a NullPointerException from a null
                    // string, also ends as INVALID_ACE_STRING.
                    throw new ACEException(PrGrMsgID.INVALID_ACE_STRING,aceString);
                }


            } catch (Exception e) {
                Trace.stackTrace(e);
               throw new ACEException(PrGrMsgID.INVALID_ACE_STRING,aceString);
            }
        }


        @Override
        public String toString() {
            StringBuffer s1 = new StringBuffer();
            try {
            
                s1.append(this.getACEType().toString() + ":" + this.getName());
                s1.append(":");
                for (Privilege prv : this.getPrivileges()) {

                    s1.append(prv.toString() + PRIV_DELIMITER);
                }
                // Checks the last character instead of keeping a flag. With no privileges the
                // buffer ends in ":", so nothing is removed and the output matches ACE2String.
                if (s1.charAt(s1.length() - 1) == PRIV_DELIMITER.charAt(0)) s1.deleteCharAt(s1.length() - 1);
                Trace.out("StringBuffer:- s1=" + s1);
            } catch (Exception e) {
                // Catches any Exception, not just ACEException, and returns it as text.
                return "Exception converting to string:" + e.getMessage();
            }
            return s1.toString();
        }


    }
