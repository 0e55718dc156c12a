/*
 * Declares a stored holder: a HolderType plus an access-control entry list. The getters may fail
 * with holder- or ACE-specific exceptions.
 */
package oracle.gridhome.repository;

import java.util.List;

public interface Holder extends Store
{
    //          Get/Set Methods
    public void         setHolderType(HolderType holderType);
    public HolderType   getHolderType() throws HolderException;
    
    public void         setACEList(List<ACE> aceList);
    public List<ACE>    getACEList() throws ACEException;;
    
    public String       toString();
}
