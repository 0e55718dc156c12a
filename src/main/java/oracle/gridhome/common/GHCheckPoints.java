/*
 * Declares operations for recording and querying named checkpoints, each holding a
 * GHCheckPointState status and named string properties, plus ending the checkpoint session and
 * clearing a cache.
 */
package oracle.gridhome.common;

public interface GHCheckPoints {

	  void setGHCkptStatus(String ckptName, GHCheckPointState ckptState) throws GHCommonException;
	  void setGHCkptProperty(String ckptName, String propertyName, String propertyValue) throws  GHCommonException;
	  GHCheckPointState getGHCkptStatus(String ckptName) throws GHCommonException;
	  String getGHCkptProperty(String ckptName, String propertyName);
	  boolean isGHCkptPropertyExists(String ckptName, String propertyName);
	  boolean isGHCkptExists(String ckptName);
	  boolean isGHCkptSuccess(String ckptName);
	  /**
	   * Like the two setters and getGHCkptStatus, this declares GHCommonException; the other
	   * queries declare no checked exception.
	   */
	  void endGHCkptSession() throws GHCommonException ;
	  String getGHCkptfname();
	  void clearGHCkptCache();
	}
