package oracle.gridhome.impl.repository12201;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OrderColumn;
import javax.persistence.Table;

import oracle.gridhome.repository12201.ACE;
import oracle.gridhome.repository12201.ACEException;
import oracle.gridhome.repository12201.Holder;

/**
 * Holder of the access control entries of one kind of object, keyed by its holder type.
 * Entity of layout 12.2.0.1, in table R12201_HOLDER.
 */
@Entity
@Table(name = "R12201_HOLDER")
public class HolderImpl extends StoreImpl implements Holder
{
    @Id
    @Column(name = "TYPE")
    private String m_holderType;

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R12201_HOLDERACE")
    @OrderColumn
    private List<String> m_aceList = new ArrayList<String>();

    public HolderImpl()
    {
    }

    public String getHolderType()
    {
        return m_holderType;
    }

    /**
     * The entries are kept in their string form; each call parses new ACE objects.
     */
    public List<ACE> getACEList() throws ACEException
    {
        List<ACE> aces = new ArrayList<ACE>();
        for (String s : m_aceList)
        {
            ACEImpl ace = new ACEImpl();
            ace.string2ACE(s);
            aces.add(ace);
        }
        return aces;
    }

    @Override
    public String toString()
    {
        return m_holderType;
    }
}
