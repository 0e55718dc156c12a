/*
 * Holds one access control entry as a type, a name and a list of privilege names, and converts it
 * to and from the colon-separated text that entities store. string2ACE fills all three fields from
 * that text, and ACE2String builds the text again from them. getPrivileges turns the stored names
 * into Privilege values only when it is called.
 */
package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository18.ACE;
import oracle.gridhome.repository18.ACEException;
import oracle.gridhome.repository18.Privilege;
import oracle.gridhome.resources.PrGrMsgID;

/**
 * Access control entry of layout 18. The owning entity keeps it as the text
 * "<type>:<name>:<priv>,<priv>,...".
 */
public class ACEImpl implements ACE
{
    private static final String PRIV_DELIMITER = ",";

    private String       m_name;
    private String       m_aceType;
    /**
     * Privilege names stay raw text in the order they were parsed, and duplicates are kept.
     */
    private List<String> m_privList = new ArrayList<String>();

    public ACEImpl()
    {
    }

    @Override
    public String getACEType()
    {
        return m_aceType;
    }

    @Override
    public String getName()
    {
        return m_name;
    }

    @Override
    public List<Privilege> getPrivileges() throws ACEException
    {
        // Each call builds a new list; an ACEException from Privilege.getEnumMember ends the call
        // and no partial list is returned.
        List<Privilege> privs = new ArrayList<Privilege>();
        for (String prv : m_privList)
        {
            privs.add(Privilege.getEnumMember(prv));
        }
        return privs;
    }

    public String ACE2String()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(m_aceType).append(":").append(m_name).append(":");
        // The loop puts a comma before every name except the first, so privileges p1 and p2 under
        // type T and name N give "T:N:p1,p2"; with no privileges the text ends at the second
        // colon, "T:N:".
        for (int i = 0; i < m_privList.size(); i++)
        {
            sb.append(i == 0 ? "" : PRIV_DELIMITER).append(m_privList.get(i));
        }
        return sb.toString();
    }

    /**
     * Reads the text form; anything other than three ':'-separated fields is INVALID_ACE_STRING.
     */
    public void string2ACE(String aceString) throws ACEException
    {
        // The -1 limit keeps trailing empty fields, so "T:N:" gives three fields and passes, while
        // "T:N" gives two and is rejected; null becomes zero fields so it fails the same check.
        String[] entries = (aceString == null) ? new String[0] : aceString.split(":", -1);
        if (entries.length != 3)
        {
            throw new ACEException(PrGrMsgID.INVALID_ACE_STRING, aceString);
        }
        // Fields are set only after the count check, so a rejected string leaves the earlier
        // values as they were.
        m_aceType = entries[0];
        m_name = entries[1];
        // Clearing replaces privileges from an earlier parse instead of adding to them.
        m_privList.clear();
        // The empty check is needed because "".split(",") yields one empty string; split without a
        // limit also drops trailing empty pieces, so "p1,p2," gives two names.
        for (String prv : entries[2].isEmpty() ? new String[0] : entries[2].split(PRIV_DELIMITER))
        {
            m_privList.add(prv);
        }
    }

    @Override
    public String toString()
    {
        return ACE2String();
    }
}
