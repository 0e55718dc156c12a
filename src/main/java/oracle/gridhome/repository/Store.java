package oracle.gridhome.repository;

import java.io.Serializable;
import java.util.Date;

import oracle.ops.mgmt.cluster.Version;

/**
 * Common fields of every repository item. It is Serializable, so implementing classes must keep
 * their fields serializable too.
 */
public interface Store extends Serializable {
   /**
    * gets software release version of repository item.
    * 
    * @return version
    */
   public Version getVersion() throws StoreException;
   public void setVersion(Version version);

   /**
    * gets creator of repository item
    * 
    * @return OSUser of creator
    */
   public String getCreator();
   public void setCreator(String creator);

   /**
    * gets creation time (UTC) of repository item
    * 
    * @return creation time in UTC
    */
   public void setCreationTime(Date localtime);
   public Date getCreationTime();

   /**
    * check to see if instance of store is loaded from
    * storage or is a new unstored repository item
    * 
    * @return true if item is saved in storage
    */
   public void setStored(boolean isStored);
   public boolean isStored();
   
   public String toString();
}
