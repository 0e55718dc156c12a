/*
 * Declares a stored policy for a requesting site that names image series, image types and images
 * as string lists. Each list can be set or cleared. Policy types are set and unset one at a time
 * and read back as a single int.
 */
package oracle.gridhome.repository;

import java.util.List;

public interface ImagePolicy extends Store
{
    //          Get/Set Methods
    public void                 setRequestingSite(String requestingSite);
    public String               getRequestingSite();
    
    public void                 setImageSeriesList(List<String> imageSeriesList);
    public void                 clearImageSeriesList();
    public List<String>         getImageSeriesList();
    
    public void                 setImageTypeList(List<String> imageTypeList);
    public void                 clearImageTypeList();
    public List<String>         getImageTypeList();
    
    public void                 setImageList(List<String> imageList);
    public void                 clearImageList();
    public List<String>         getImageList();
    
    /**
     * Set and unset each take one PolicyType and may fail with ImagePolicyException; getPolicyType
     * returns an int rather than a PolicyType.
     */
    public void                 setPolicyType(PolicyType participationStatus)
                                  throws ImagePolicyException;
    public void                 unsetPolicyType(PolicyType participationStatus)
                                  throws ImagePolicyException; 
    public int                  getPolicyType();
}
