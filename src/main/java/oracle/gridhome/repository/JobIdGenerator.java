/*
 * Persistent store record holding an integer id and a current job id; both setters may reject a
 * value with JobIdGeneratorException.
 */
package oracle.gridhome.repository;

public interface JobIdGenerator extends Store 
{

  public abstract void setId(int id) throws JobIdGeneratorException;

  public abstract int getId();

  public abstract void setCurrentJobId(int currentJobId) throws JobIdGeneratorException; 

  public abstract int getCurrentJobId();
}
