/*
 * Creates software-home and group objects from a base image type. A single shared factory is
 * handed out by getInstance, and its getSoftwareHome overloads map each BaseImageType to a
 * concrete home class. Each overload passes on a different mix of progress listener, container
 * type and home path. Any type an overload does not list, including a null type, ends in a
 * SoftwareHomeException with INVALID_HOME_TYPE. The remaining methods construct an OracleHomeImpl
 * or an OracleProvGroupsImpl directly, with no dispatch on type.
 */
package oracle.gridhome.impl.swhome;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.gridhome.impl.operation.GHOperationCommonImpl;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleHome;
import oracle.gridhome.swhome.OracleProvGroups;
import oracle.gridhome.swhome.SoftwareHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

public class SoftwareHomeFactoryImpl
{
  /**
   * Holds the one factory for the process; it is created on the first getInstance call and is
   * never reset.
   */
  private static SoftwareHomeFactoryImpl s_instance;

  /**
   * Being private, this constructor leaves getInstance as the only way to obtain a factory.
   */
  private SoftwareHomeFactoryImpl() throws SoftwareModuleException 
  {
  }

  /**
   * Synchronized on the class so that two threads making the first call cannot both see null and
   * build two factories; every later call returns the same object.
   */
  public static synchronized SoftwareHomeFactoryImpl getInstance() 
                                             throws SoftwareModuleException
  {
    if (null == s_instance)
    {
      Trace.out("s_instance is null");
      s_instance = new SoftwareHomeFactoryImpl();
    }
    Trace.out("before returning object");
    return s_instance;
  }
  
  /**
   * Types are compared by identity, so a null ht matches no branch and reaches the else, which
   * throws INVALID_HOME_TYPE with null as its argument. The GI branch is the only one here that
   * traces nothing.
   */
  public SoftwareHome getSoftwareHome (BaseImageType ht) throws SoftwareHomeException
  {
    try
    {
      if (ht == BaseImageType.SOFTWARE)
      {
        Trace.out ("Returning swhome object");
        return new SoftwareHomeImpl();
      }
      else if (ht == BaseImageType.ORACLEDBSOFTWARE)
      {
        Trace.out ("Returning dbhome object");
        return new OracleDBHomeImpl();
      }
      else if (ht == BaseImageType.ORACLEGISOFTWARE)
      {
        return new OracleGIHomeImpl();
      }
      else if (ht == BaseImageType.ORACLEGGSOFTWARE)
      {
        Trace.out ("Returning GGhome object");
        return new OracleGGHomeImpl();
      }
      else if (ht == BaseImageType.LINUXOS)
      {
        return new LinuxOSHomeImpl();
      }
      else {
        throw new SoftwareHomeException(PrGhMsgID.INVALID_HOME_TYPE, ht);
      }
    }
    catch (EnumConstantNotPresentException e)
    {
      // Turns an EnumConstantNotPresentException raised while building a home into the same
      // INVALID_HOME_TYPE error used for unlisted types.
      throw new SoftwareHomeException(PrGhMsgID.INVALID_HOME_TYPE, ht);
    }
  }
  
  /**
   * Uses the same type mapping as the no-argument overload, but passes homePath to every home
   * class.
   */
  public SoftwareHome getSoftwareHome (BaseImageType ht, String homePath) 
                                               throws SoftwareHomeException
  {
    try
    {
      if (ht == BaseImageType.SOFTWARE)
      {
        Trace.out("Returning swhome object");
        return new SoftwareHomeImpl(homePath);
      }
      else if (ht == BaseImageType.ORACLEDBSOFTWARE)
      {
        Trace.out("Returning dbhome object");
        return new OracleDBHomeImpl(homePath);
      }
      else if (ht == BaseImageType.ORACLEGISOFTWARE)
      {
        return new OracleGIHomeImpl(homePath);
      }
      else if (ht == BaseImageType.ORACLEGGSOFTWARE)
      {
        Trace.out("Returning GGhome object");
        return new OracleGGHomeImpl(homePath);
      }
      else if (ht == BaseImageType.LINUXOS)
      {
        Trace.out("Returning linux os home object");
        return new LinuxOSHomeImpl(homePath);
      }
      else {
        throw new SoftwareHomeException(PrGhMsgID.INVALID_HOME_TYPE, ht);
      }
    }
    catch (EnumConstantNotPresentException e)
    {
      throw new SoftwareHomeException(PrGhMsgID.INVALID_HOME_TYPE, ht);
    }
  }

  /**
   * Only the DB branch receives the container type, and only DB and SOFTWARE receive the listener.
   * GI, GG and LINUXOS are built with their no-argument constructors, so plsnr and containerType
   * are not passed to them.
   */
  public SoftwareHome getSoftwareHome (BaseImageType ht, ProgressListener plsnr, 
                                       GHOperationCommonImpl.ContainerType containerType) 
                                    throws SoftwareHomeException
  {
    try {
      if (ht == BaseImageType.SOFTWARE)
      {
        Trace.out ("Returning swhome object");
        return new SoftwareHomeImpl(plsnr);
      }
      else if (ht == BaseImageType.ORACLEDBSOFTWARE)
      {
        Trace.out("Returning dbhome object");
        return new OracleDBHomeImpl(plsnr, containerType);
      }
      else if (ht == BaseImageType.ORACLEGISOFTWARE)
      {
        return new OracleGIHomeImpl();
      }
      else if (ht == BaseImageType.ORACLEGGSOFTWARE)
      {
        Trace.out("Returning GGhome object");
        return new OracleGGHomeImpl();
      }
      else if (ht == BaseImageType.LINUXOS)
      {
        Trace.out ("Returning LinuxOSHomeImpl object");
        return new LinuxOSHomeImpl();
      }
      else {
        throw new SoftwareHomeException(PrGhMsgID.INVALID_HOME_TYPE, ht);
      }
    }
    catch (EnumConstantNotPresentException e)
    {
      throw new SoftwareHomeException(PrGhMsgID.INVALID_HOME_TYPE, ht);
    }
  }
  
  /**
   * DB and LINUXOS receive the listener, the container type and the path, and SOFTWARE receives
   * the listener and the path. GI and GG receive only homePath, so their listener and container
   * type are not set through this call.
   */
  public SoftwareHome getSoftwareHome (BaseImageType ht, ProgressListener plsnr, 
                                       GHOperationCommonImpl.ContainerType containerType,
                                       String homePath) 
                                        throws SoftwareHomeException
  {
    try {
      if (ht == BaseImageType.SOFTWARE)
      {
        Trace.out ("Returning swhome object");
        return new SoftwareHomeImpl(plsnr, homePath);
      }
      else if (ht == BaseImageType.ORACLEDBSOFTWARE)
      {
        Trace.out("Returning dbhome object");
        return new OracleDBHomeImpl(plsnr, containerType, homePath);
      }
      else if (ht == BaseImageType.ORACLEGISOFTWARE)
      {
        return new OracleGIHomeImpl(homePath);
      }
      else if (ht == BaseImageType.ORACLEGGSOFTWARE)
      {
        Trace.out("Returning GGhome object");
        return new OracleGGHomeImpl(homePath);
      }
      else if (ht == BaseImageType.LINUXOS)
      {
        Trace.out("Returning linuxos object");
        return new LinuxOSHomeImpl(plsnr, containerType, homePath);
      }
      else {
        throw new SoftwareHomeException(PrGhMsgID.INVALID_HOME_TYPE, ht);
      }
    }
    catch (EnumConstantNotPresentException e)
    {
      throw new SoftwareHomeException(PrGhMsgID.INVALID_HOME_TYPE, ht);
    }
  }
  
  /**
   * The GI and LINUXOS constructors here also take ht itself along with the listener, while the
   * other home classes take only the listener.
   */
  public SoftwareHome getSoftwareHome (BaseImageType ht, 
                                       ProgressListener plsnr) 
                                               throws SoftwareHomeException
  {
    try
    {
      if (ht == BaseImageType.SOFTWARE)
      {
        Trace.out ("Returning swhome object");
        return new SoftwareHomeImpl(plsnr);
      }
      else if (ht == BaseImageType.ORACLEDBSOFTWARE)
      {
        Trace.out("Returning dbhome object");
        return new OracleDBHomeImpl(plsnr);
      }
      else if (ht == BaseImageType.ORACLEGISOFTWARE)
      {
        Trace.out("Returning gihome object");
        return new OracleGIHomeImpl(ht, plsnr);
      }
      else if (ht == BaseImageType.ORACLEGGSOFTWARE)
      {
        Trace.out("Returning GGhome object");
        return new OracleGGHomeImpl(plsnr);
      }
      else if (ht == BaseImageType.LINUXOS)
      {
        Trace.out("Returning LinuxOS object");
        return new LinuxOSHomeImpl(ht, plsnr);
      }
      else {
        throw new SoftwareHomeException(PrGhMsgID.INVALID_HOME_TYPE, ht);
      }
    }
    catch (EnumConstantNotPresentException e)
    {
      throw new SoftwareHomeException(PrGhMsgID.INVALID_HOME_TYPE, ht);
    }
  }
  
  public SoftwareHome getSoftwareHome (BaseImageType ht, ProgressListener plsnr, String homePath) 
                              throws SoftwareHomeException
  {
    try {
      // This is the only overload that accepts the ODA and Exa patch types, and it maps both onto
      // the generic SoftwareHomeImpl. Every other overload throws INVALID_HOME_TYPE for them.
      if (ht == BaseImageType.SOFTWARE || ht == BaseImageType.ODAPATCHSOFTWARE || 
          ht == BaseImageType.EXAPATCHSOFTWARE)
      {
        Trace.out ("Returning swhome object");
        return new SoftwareHomeImpl(plsnr, homePath);
      }
      else if (ht == BaseImageType.ORACLEDBSOFTWARE)
      {
        Trace.out("Returning dbhome object");
        return new OracleDBHomeImpl(plsnr, homePath);
      }
      else if (ht == BaseImageType.ORACLEGISOFTWARE)
      {
        return new OracleGIHomeImpl(ht, plsnr, homePath);
      }
      else if (ht == BaseImageType.ORACLEGGSOFTWARE)
      {
        Trace.out("Returning GGhome object");
        return new OracleGGHomeImpl(plsnr, homePath);
      }
      else if (ht == BaseImageType.LINUXOS)
      {
        return new LinuxOSHomeImpl(ht, plsnr, homePath);
      }
      else {
        throw new SoftwareHomeException(PrGhMsgID.INVALID_HOME_TYPE, ht);
      }
    }
    catch (EnumConstantNotPresentException e)
    {
      throw new SoftwareHomeException(PrGhMsgID.INVALID_HOME_TYPE, ht);
    }
  }

  /**
   * Returns a new OracleHomeImpl on each call, with no check on the home type.
   */
  public OracleHome getOracleHome() throws SoftwareHomeException
  {
    return new OracleHomeImpl();
  }

  /**
   * The constructor throws InvalidArgsException when baseImageType is null. It splits groupsStr on
   * commas into NAME=value pairs and rejects a repeated or unknown group name, or an empty value
   * for any group other than OSOPER. A version is needed to check groups against it: with version
   * null, no groups are checked and groupsMissing stays false. For example, a 12.1 DB image with
   * OSRAC=racdba throws INVALID_GROUP_VER, unless filterInput is true, in which case that entry is
   * dropped.
   */
  public OracleProvGroups getOracleProvGroups(BaseImageType baseImageType, 
                                              Version       version , 
                                              String        groupsStr, 
                                              boolean       filterInput) 
                                          throws SoftwareHomeException, InvalidArgsException
  {
    return new OracleProvGroupsImpl(baseImageType, version, groupsStr, filterInput);
  }

  /**
   * filterInput defaults to false, so any group not valid for the version raises an error rather
   * than being removed.
   */
  public OracleProvGroups getOracleProvGroups(BaseImageType baseImageType, 
                                              Version       version , 
                                              String        groupsStr) 
                                          throws SoftwareHomeException, InvalidArgsException
  {
    return new OracleProvGroupsImpl(baseImageType, version, groupsStr);
  }
}
