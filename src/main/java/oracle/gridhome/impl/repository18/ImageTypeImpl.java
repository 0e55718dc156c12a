package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OrderColumn;
import javax.persistence.Table;

import oracle.gridhome.repository18.ACE;
import oracle.gridhome.repository18.ACEException;
import oracle.gridhome.repository18.ImageType;
import oracle.gridhome.repository18.ImageTypeException;
import oracle.gridhome.repository18.UserActionGetter;
import oracle.gridhome.resources.PrGrMsgID;

/**
 * Image type: its base image type, access control entries and user actions, keyed by its
 * name.
 * Entity of layout 18, in table R18_IMGTYPE.
 */
@Entity
@Table(name = "R18_IMGTYPE")
public class ImageTypeImpl extends StoreImpl implements ImageType
{
    @Id
    @Column(name = "IMGTYPENAME")
    private String m_imageTypeName;

    @Column(name = "BASETYPE")
    private String m_baseType;

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_IMGTYPEACE")
    @OrderColumn
    private List<String> m_aceList = new ArrayList<String>();

    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "R18_IMGTYPE_USERACTION",
               joinColumns = @JoinColumn(name = "IMGTYPENAME"),
               inverseJoinColumns = @JoinColumn(name = "UANAME"))
    @OrderColumn
    private List<UserActionImpl> m_userActionList = new ArrayList<UserActionImpl>();

    public ImageTypeImpl()
    {
    }

    public String getImageTypeName()
    {
        return m_imageTypeName;
    }

    /**
     * A type stored with no base image type has none to give; that is an ImageTypeException.
     */
    public String getBaseImageType() throws ImageTypeException
    {
        if (m_baseType == null)
            throw new ImageTypeException(PrGrMsgID.INVALID_IMAGE_TYPE, m_imageTypeName);
        return m_baseType;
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

    public List<UserActionGetter> getUserActionList()
    {
        return new ArrayList<UserActionGetter>(m_userActionList);
    }

    @Override
    public String toString()
    {
        return m_imageTypeName;
    }
}
