package oracle.gridhome.repository;

import java.util.List;

/**
 * User entity kept in the repository through OSUserFactory. Unlike the other accessors,
 * getUserName and toString declare no checked exception.
 */
public interface OSUser extends Store
{
   /**
    * Declares no OSUserException, so it can be called without a try block.
    */
   public String getUserName();

   /**
    * setUserName: to set username of OS User
    *
    * @param userName
    */
   public void setUserName(String userName) throws OSUserException;

   /**
    * setRHPUserName: to set RHP username for a new OS User
    * 
    * @param rhpUserName RHP User Name
    */
   public void setRHPUserName(String rhpUserName) throws OSUserException;

   /**
    * getRHPUserName: to retrieve RHP username for the OSUser
    * 
    * @return String RHP User Name
    */
   public String getRHPUserName() throws OSUserException;

   /**
    * isRestUser : to fetch the corresponding rest property
    * 
    * @return boolean rest property
    */
   public boolean isRestUser() throws OSUserException;

   /**
    * setRestUser: to set the rest property to the username 
    * 
    * @param restUser
    */
   public void setRestUser(boolean restUser) throws OSUserException;

   /**
    * setBuiltIn: to set the builtIn property to the username 
    * 
    * @param builtIn
    */
   public void setBuiltIn(boolean builtIn) throws OSUserException;

   /**
    * isBuiltIn : to fetch the corresponding BuiltIn property
    * 
    * @return boolean builtIn
    */
   public boolean isBuiltIn() throws OSUserException;

   /**
    * Roles are Role entities, not names. Any role lookup or resolution belongs to the
    * implementation.
    */
   public List<Role> getRoles() throws OSUserException;
   
   /**
    * Replaces the user's role list with roles. Declared to throw OSUserException.
    */
   public void setRoles(List<Role> roles) throws OSUserException;

   /**
    * getEmailAddress: to retrieve email address for a new user
    * 
    * @return java.lang.String  
    */
   public String getEmailAddress() throws OSUserException;

   /**
    * setEmailAddress: to set email address for a new user
    * 
    * @param emailAddress
    */
   public void setEmailAddress(String emailAddress) throws OSUserException;

   /**
    * setLoginAttemptCount: to set the number of unsuccessful login attempts
    * 
    * @param attemptCount
    */
   public void setLoginAttemptCount(int attemptCount) throws OSUserException;

   /**
    * getLoginAttemptCount: to get the number of unsuccessful login attempts
    * 
    * @return attemptCount
    */
   public int getLoginAttemptCount() throws OSUserException;

   /**
    * isUserLocked: whether user has been locked due to unsuccessful logins
    * 
    * @return true if user has been locked, false otherwise
    */
   public boolean isUserLocked() throws OSUserException;

   /**
    * setUserLocked: to set whether user has been locked due to unsuccessful logins
    * 
    * @param isLocked
    */
   public void setUserLocked(boolean isLocked) throws OSUserException;

   /**
    * Generates a string representation of the user object
    * 
    * @return String
    */
   public String toString();
}
