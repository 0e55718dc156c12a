/*
 * Persists an image type as a JPA entity keyed by its name, with a stored base type,
 * access-control entries kept as strings, and an ordered list of user actions. Whether a type
 * counts as built-in, and which base type getBaseType reports, depends on whether its own name
 * resolves to a BaseImageType member, so the name carries meaning beyond identity. Equality
 * compares names only, so two separately built objects with the same name are equal.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;
import javax.persistence.Table;

import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionGetter;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.ops.mgmt.trace.Trace;

@Entity
@Table(name="IMGTYPE")
public class ImageTypeImpl extends StoreImpl implements ImageType {
    @Id 
    @Column(name="IMGTYPENAME")
    private String m_imageTypeName;

    /**
     * Holds BaseImageType.toString() of the base type and is turned back into the enum member by
     * getBaseImageType.
     */
    @Basic
    @Column(name="BASETYPE")
    private String m_baseType;

    @CollectionTable(name = "IMGTYPEACE")
    private List<String> m_aceList = 
                            new ArrayList<String>();

    /**
     * The mappedBy side of the relationship: the link is stored through each image's m_imageType
     * field, so adding to this list alone does not persist it.
     */
    @OneToMany(fetch=FetchType.EAGER, mappedBy="m_imageType")
    List<ImageImpl> m_imagesList = 
                              new ArrayList<ImageImpl>();

    /**
     * The factory's fetchAllImageTypes(UserAction) filters types by calling contains on the list
     * built from this field.
     */
    @ManyToMany (fetch=FetchType.EAGER)
    @JoinTable(name="IMGTYPE_USERACTION",
               joinColumns = @JoinColumn(name="IMGTYPENAME"), 
               inverseJoinColumns=@JoinColumn(name="UANAME"))
    @OrderColumn
    private List<UserActionImpl> m_userActionList = 
                              new ArrayList<UserActionImpl>();

    @Basic
    @Column(name="SPARE1")
    private String m_spare1 = null;
    @Basic
    @Column(name="SPARE2")
    private String m_spare2 = null;
    @Basic
    @Column(name="SPARE3")
    private String m_spare3 = null;

    public ImageTypeImpl() { }

    public ImageTypeImpl(String name) {
        m_imageTypeName = name;
    }

    public void setImageTypeName(String  imageType)   
                                 throws ImageTypeException {
        m_imageTypeName = imageType;
    }

    public String getImageTypeName() {
        return m_imageTypeName;
    } 

    public void setBaseImageType(BaseImageType baseType) 
                                                  throws 
                                                 ImageTypeException {
        m_baseType = baseType.toString();
    }

    public BaseImageType getBaseImageType() 
                                            throws 
                                           ImageTypeException {
        return BaseImageType.getEnumMember(m_baseType);
    } 

    public BaseImageType getBaseType() 
                                   throws ImageTypeException {
        // Prefers the type's own name: if it names a BaseImageType member, that member is returned
        // even when m_baseType differs. Only an ImageTypeException from that lookup falls back to
        // the stored base. For example, the types that storeBuiltInImageTypes stores with base
        // BASESOFTWARE each report their own member here, while getBaseImageType reports
        // BASESOFTWARE.
        BaseImageType baseType = null;

        try {
            baseType = BaseImageType.getEnumMember(m_imageTypeName);
        }
        catch(ImageTypeException e)
        {
            baseType = BaseImageType.getEnumMember(m_baseType);
        }
        return baseType;
    }

    public void setACEList(List<ACE> aceList) {
        m_aceList.clear();

        if (aceList.size() > 0) {
            for (ACE rl : aceList) {
                    m_aceList.add(((ACEImpl)rl).ACE2String());
            }
        }
    }

    public List<ACE> getACEList() throws ACEException {
        List<ACE> rlist = new ArrayList<ACE>();

        for (String ri : m_aceList) {
            ACEImpl aci = new ACEImpl();
            aci.string2ACE(ri);
            rlist.add(aci);
        }

        return rlist;
    }

    public void setUserActionList(List<UserAction> uaList) 
                                   throws ImageTypeException {
        // The null check guards only the clear; the given list's entries replace the old ones in
        // order, and each must be a UserActionImpl.
        if (m_userActionList != null) 
        {
            m_userActionList.clear();
        }
        for(UserAction ua : uaList) {
            m_userActionList.add((UserActionImpl)ua);
        }
    }

    public List<UserActionGetter> getUserActionList() {
        List<UserActionGetter> uaList =
                    new ArrayList<UserActionGetter>();

        for(UserActionImpl uai : m_userActionList) {
            uaList.add((UserActionGetter)uai);
        }

        return uaList;
    }

    public List<UserActionGetter> getUserActionList(
                             UserActionOperationType opType) throws ImageTypeException {
        List<UserActionGetter> uaList =
                    new ArrayList<UserActionGetter>();
        // The first UserActionException stops the scan and fails the call.
        try {
            for(UserActionImpl uai : m_userActionList) {
                // Matches by reference comparison on the operation type; a type with no action of
                // that kind yields an empty list.
                if(uai.getOpType() == opType) {
                    uaList.add((UserActionGetter)uai);
                }
            }
        }
        catch(UserActionException e) {
            Trace.out("Operation type was incorrect");
            // Only the message of the UserActionException is carried into the new
            // ImageTypeException.
            throw new ImageTypeException(e.getMessage());
        }
        return uaList;
    }

    public boolean isBuiltIn() {
        // A type is built-in exactly when its name resolves to a BaseImageType member; the
        // lookup's ImageTypeException is the signal for false.
        try {
            BaseImageType.getEnumMember(m_imageTypeName);
            Trace.out(m_imageTypeName + " is built-in");
            return true;
        }
        catch(ImageTypeException ite) {
            Trace.out(m_imageTypeName + " is not built-in");
            return false;
        }
    }

    public boolean isType(BaseImageType baseType) 
                throws ImageTypeException {
        // True when the name itself equals the base type's string or the stored base type is that
        // member. The && short-circuits, so getBaseImageType is read only when the name differs; a
        // type named BASESOFTWARE answers true for BASESOFTWARE without its stored base being
        // read.
        if(!m_imageTypeName.equals(baseType.toString()) &&
            getBaseImageType() != baseType){
            return false;
        }

        return true;
    }

    public String toString() {
        return m_imageTypeName;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if(obj == null) {
            return false;
        }

        if(obj instanceof ImageTypeImpl) {
            // Only another ImageTypeImpl can be equal, and toString returns the type name, so the
            // other fields are ignored.
            result = obj.toString().equals(this.toString());
        }

        return result;  

    }

}
