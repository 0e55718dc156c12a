/*
 * Gives callers one shared, lazily created entry point for SoftwareHome, OracleHome and
 * OracleProvGroups objects. getInstance builds the single instance on first use. The constructor
 * fetches the SoftwareHomeFactoryImpl once, and every getter forwards its arguments unchanged to
 * that object, so this class adds no logic of its own.
 */
package oracle.gridhome.swhome;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.gridhome.impl.operation.GHOperationCommonImpl;
import oracle.gridhome.impl.swhome.SoftwareHomeFactoryImpl;
import oracle.gridhome.repository.BaseImageType;
import oracle.ops.mgmt.cluster.Version;

public class SoftwareHomeFactory
{
  /**
   * Written only inside the synchronized getInstance, so it is never published half-built.
   */
  private static SoftwareHomeFactory        s_instance;
  /**
   * Despite the s_ prefix this is an instance field, assigned once by the private constructor and
   * never reassigned.
   */
  private SoftwareHomeFactoryImpl           s_factoryImpl;

  /**
   * If SoftwareHomeFactoryImpl.getInstance throws, the SoftwareModuleException propagates and
   * s_instance stays null, so the next getInstance call tries again.
   */
  private SoftwareHomeFactory() throws SoftwareModuleException
  {
    s_factoryImpl = SoftwareHomeFactoryImpl.getInstance();
  }

  public static synchronized SoftwareHomeFactory getInstance() throws SoftwareModuleException
  {
    // Check-then-create is safe only because the whole method is synchronized; two first callers
    // racing both receive the same object.
    if (null == s_instance)
     s_instance = new SoftwareHomeFactory();
    
    return s_instance;
  }
  
  public SoftwareHome getSoftwareHome(BaseImageType hT) throws SoftwareHomeException
  {
    return s_factoryImpl.getSoftwareHome(hT);
  }
  
  public SoftwareHome getSoftwareHome(BaseImageType hT, String sHomePath) throws SoftwareHomeException
  {
    return s_factoryImpl.getSoftwareHome(hT, sHomePath);
  }
  
  public SoftwareHome getSoftwareHome(BaseImageType hT, ProgressListener plsnr, 
      GHOperationCommonImpl.ContainerType cT) throws SoftwareHomeException
  {
    return s_factoryImpl.getSoftwareHome(hT, plsnr, cT);
  }
  
  public SoftwareHome getSoftwareHome(BaseImageType hT, ProgressListener plsnr, 
      GHOperationCommonImpl.ContainerType cT, String sHomePath) throws SoftwareHomeException
  {
    return s_factoryImpl.getSoftwareHome(hT, plsnr, cT, sHomePath);
  }
  
  public SoftwareHome getSoftwareHome(BaseImageType hT, ProgressListener plsnr) 
  throws SoftwareHomeException
  {
    return s_factoryImpl.getSoftwareHome(hT, plsnr);
  }
  
  public SoftwareHome getSoftwareHome(BaseImageType hT, ProgressListener plsnr, 
      String sHomePath) throws SoftwareHomeException
  {
    return s_factoryImpl.getSoftwareHome(hT, plsnr, sHomePath);
  }
  
  /**
   * Unlike the other getters, this one takes no BaseImageType.
   */
  public OracleHome getOracleHome() throws SoftwareHomeException
  {
    return s_factoryImpl.getOracleHome();
  }

  public OracleProvGroups getOracleProvGroups(BaseImageType baseImageType, Version osWithPatch, 
      String sGroups, boolean bUpGroups) throws SoftwareHomeException, InvalidArgsException
  {    
    return s_factoryImpl.getOracleProvGroups(baseImageType, osWithPatch, sGroups, bUpGroups);
  }
  
  /**
   * Omits bUpGroups, leaving its value to the implementation's matching overload.
   */
  public OracleProvGroups getOracleProvGroups(BaseImageType baseImageType,Version osWithPatch, 
      String sGroups) throws SoftwareHomeException, InvalidArgsException
  {
    return s_factoryImpl.getOracleProvGroups(baseImageType, osWithPatch, sGroups);
  }
}
