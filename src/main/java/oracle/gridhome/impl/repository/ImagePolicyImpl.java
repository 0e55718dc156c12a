package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import oracle.gridhome.repository.ImagePolicy;
import oracle.gridhome.repository.ImagePolicyException;
import oracle.gridhome.repository.PolicyType;
import oracle.gridhome.resources.PrGrMsgID;

/**
 * Access policy stored per requesting site, combining policy type bits with lists of series, types
 * and single images.
 */
@Entity
@Table(name = "IMAGEPOLICIES")
public class ImagePolicyImpl extends StoreImpl implements ImagePolicy
{
  /**
   * The requesting site is the key, so there is at most one policy per site.
   */
  @Id
  @Column(name="REQSITE")
  private String m_requestingSite;  //requestingCluster specifies the client site asking the policy question 
  
  @CollectionTable(name = "IMGPOLSERLIST")
  private List<String> m_imageSeriesList;    // applies to all images in this series
  
  //this will only be used to persist and not to store data
  @CollectionTable(name = "IMGPOLTYPELIST")
  private List<String> m_imageTypeList;
  
  //this will only be used to persist and not to store data
  @CollectionTable(name = "IMGPOLIMGLIST")
  private List<String> m_imageList; //a list of single images, each entry is a String of image_name + image_series_name
  
  /**
   * A bit set in which each individual policy has its own bit, and 0 means none.
   */
  @Basic
  @Column(name="POLICYTYPE")
  private int          m_policyType;    // can sum up the int values to indicate needs for multiple policies
  
  @Basic
  @Column(name="SPARE1")
  private String       m_spare1 = null; // space holder for future expansion
  @Basic
  @Column(name="SPARE2")
  private String       m_spare2 = null; // space holder for future expansion
  @Basic
  @Column(name="SPARE3")
  private String       m_spare3 = null; // space holder for future expansion  
  
  public ImagePolicyImpl()
  {
    m_imageSeriesList = new ArrayList<String>();    // applies to all images in this series
    m_imageTypeList = new ArrayList<String>();
    m_imageList = new ArrayList<String>(); 
    m_policyType = 0;
  }
  
  public ImagePolicyImpl(String requestingSite)
  {
    m_requestingSite = requestingSite;
    m_imageSeriesList = new ArrayList<String>();    // applies to all images in this series
    m_imageTypeList = new ArrayList<String>();
    m_imageList = new ArrayList<String>(); 
    m_policyType = 0;
  }
  
  @Override
  public void setRequestingSite(String requestingSite)
  {
    m_requestingSite = requestingSite;
  }
  
  @Override
  public String getRequestingSite()
  {
    return m_requestingSite;
  }

  /**
   * Appends to the current list and keeps duplicates. Call clearImageSeriesList first to replace
   * it. The type and image list setters work the same way.
   */
  @Override
  public void setImageSeriesList(List<String> seriesList)
  {
    if (seriesList.size() > 0){
      for (String series : seriesList){
        m_imageSeriesList.add(series);
      }
    }
  }
  
  @Override
  public void clearImageSeriesList(){
    m_imageSeriesList.clear();
  }
  
  @Override
  public List<String> getImageSeriesList()
  {
    return new ArrayList<String>(m_imageSeriesList);
  }

  @Override
  public void setImageTypeList(List<String> imageTypeList) 
  {
    if (imageTypeList.size() > 0){
      for (String imageType : imageTypeList){
        m_imageTypeList.add(imageType);
      }
    }    
  }

  @Override
  public void clearImageTypeList(){
    m_imageTypeList.clear();
  }
  
  @Override
  public List<String> getImageTypeList() 
  {
    return new ArrayList<String>(m_imageTypeList);
  }

  @Override
  public void setImageList(List<String> imageList) 
  {
    if (imageList.size() > 0){
      for (String imageName : imageList){
        m_imageList.add(imageName);
      }
    }   
  }

  @Override
  public void clearImageList(){
    m_imageList.clear();
  }
  
  @Override
  public List<String> getImageList() 
  {
    return new ArrayList<String>(m_imageList);
  }
  
  /**
   * NONE replaces the whole value. Any other type, ALL included, is ORed in, so bits already set
   * stay set.
   */
  @Override
  public void setPolicyType(PolicyType policyType) throws ImagePolicyException 
  {
    //if 'All', do a logical or with all policy type values
    if (policyType.toString().equals(PolicyType.ALL.toString()))
      m_policyType |= policyType.getPolicyValue();
    //If 'None', then we wipe out all other options first
    else if (policyType.toString().equals(PolicyType.NONE.toString()))
      m_policyType = policyType.getPolicyValue();
    else
      m_policyType |= policyType.getPolicyValue();
  }
  
  /**
   * Clears only the given type's bits, e.g. 7 with 2 unset gives 5.
   */
  @Override
  public void unsetPolicyType(PolicyType policyType) throws ImagePolicyException 
  {    
    //FLip bits of policyType and do a logical AND
    int mask = ~policyType.getPolicyValue();
    m_policyType &= mask;
  }

  @Override
  public int getPolicyType()
  {
    return m_policyType;
  }
  
  /**
   * returns an EnumSet representation of policyType which is of the form 2^i,
   * i=0,1,2,3
   * @param policyType
   * @throws ImagePolicyException
   */
  public static EnumSet<PolicyType> getPolicyTypeAsSet(int policyType)
    throws ImagePolicyException
  {
    // Accepts 0 to 15, i.e. four flag bits, and rejects anything else. 0 maps to {NONE}. For
    // example, 5 (binary 101) gives the members whose values are 1 and 4.
    if (policyType >= 16 || policyType < 0)
    {
      throw new ImagePolicyException(PrGrMsgID.INVALID_POLICY, policyType);
    }
    
    EnumSet<PolicyType> policySet = EnumSet.noneOf(PolicyType.class);
    //if policyType is 0 return none policy type
    if (policyType == 0)
    {
      policySet.add(PolicyType.NONE);
    }
    else
    {
      // Each pass tests the low bit and then shifts right, so count is the bit position of the
      // member added. The loop runs once for each member other than ALL.
      int mask = 1;
      
      //subtract one as PolicyType.ALL isn't an individual policy
      //and it won't be a single value of the form 2^i , i=0,1,2,3
      for (int count = 0; count != PolicyType.values().length - 1; count++)
      {
        //extract the right-most bit
        if ((policyType & mask) != 0)
        {
          int pt = (int) Math.pow(2, count);
          policySet.add(PolicyType.getEnumMember(pt));
        }
        
        //right-shift policyType value to get the next bit
        policyType >>= 1;
      }
    }
    return policySet;
  }
  
  @Override
  public String toString()
  {
    return ("Requesting Site: " + m_requestingSite + "\n"
        + "Requested policy types: " + m_policyType + "\n"
        + "Requested image series: " + m_imageSeriesList + "\n"
        + "Requested image types: " + m_imageTypeList + "\n"
        + "Requested single images: " + m_imageList);
  }

}
