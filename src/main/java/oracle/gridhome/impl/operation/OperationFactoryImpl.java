/*
 * Hands out operation objects from one shared factory instance. Whichever getInstance overload
 * runs first builds that instance, and its helper and message bundle stay fixed for the life of
 * the class. Later calls get the same object, and their arguments are ignored. Each getter
 * constructs a new implementation object from the stored helper and bundle plus the caller's
 * params and args strings, and returns it typed as the matching operation interface. Failures
 * surface as OperationException from the implementation constructors.
 */
package oracle.gridhome.impl.operation;

import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.operation.AuditOperation;
import oracle.gridhome.operation.CopyOperation;
import oracle.gridhome.operation.CredentialsOperation;
import oracle.gridhome.operation.DatabaseOperation;
import oracle.gridhome.operation.ExaPatchOperation;
import oracle.gridhome.operation.GIHomeOperation;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.operation.ImageTypeOperation;
import oracle.gridhome.operation.JobOperation;
import oracle.gridhome.operation.NodeOperation;
import oracle.gridhome.operation.ODAPatchOperation;
import oracle.gridhome.operation.OSImageOperation;
import oracle.gridhome.operation.OsConfigOperation;
import oracle.gridhome.operation.RoleOperation;
import oracle.gridhome.operation.SeriesOperation;
import oracle.gridhome.operation.SiteOperation;
import oracle.gridhome.operation.UserActionOperation;
import oracle.gridhome.operation.UserOperation;
import oracle.gridhome.operation.WorkingCopyOperation;
import oracle.ops.mgmt.nls.MessageBundle;

public class OperationFactoryImpl
{
  /**
   * Lazily created; the synchronized getInstance methods ensure only one instance is ever built.
   */
  private static OperationFactoryImpl s_instance;
  /**
   * Stays null when the no-argument constructor created the singleton, and that null is then
   * passed to every operation object.
   */
  private GHOperationCommonImpl m_ghOpCommImpl  = null;
  private MessageBundle m_msgBndl;

  private OperationFactoryImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl) throws GHCommonException
  {
    m_ghOpCommImpl = ghOpCommImpl;
    m_msgBndl = msgBndl;
  }

  private OperationFactoryImpl() throws GHCommonException
  {
    // Loads the bundle by name and points it at the resources package, since no caller-supplied
    // bundle exists on this path.
    m_msgBndl = MessageBundle.getMessageBundle("PrGo");
    m_msgBndl.setPackage("oracle.gridhome.resources");
  }

  /**
   * The arguments matter only on the first call; e.g. if getInstance() ran first, calling this
   * with a helper still returns the instance whose helper is null.
   */
  public synchronized static OperationFactoryImpl getInstance(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl) throws GHCommonException
  {
    if (null == s_instance)
    {
      s_instance = new OperationFactoryImpl(ghOpCommImpl, msgBndl);
    }
    return s_instance;
  }

  /**
   * Both overloads are synchronized on the class, so they cannot race to create two instances.
   */
  public synchronized static OperationFactoryImpl getInstance() throws GHCommonException
  {
    if (null == s_instance)
    {
      s_instance = new OperationFactoryImpl();
    }
    return s_instance;
  }

  /**
   * Package-private, and returns the concrete base type rather than an interface.
   */
  BaseOperationImpl getBaseOperationImpl(String params, String args) throws OperationException
  {
      return new BaseOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }

  /**
   * No caching: every call yields a fresh object, so no state carries over between callers.
   */
  public ImageOperation getImageOperation(String params, String args) throws OperationException
  {
      return (ImageOperation) new ImageOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }

  public WorkingCopyOperation getWorkingCopyOperation(String params, String args) throws OperationException
  {
    return (WorkingCopyOperation) new WorkingCopyOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }

  /**
   * Unlike most getters here, returns the concrete implementation type instead of an interface.
   */
  public DBPatchUpgradeOperationImpl getDBPatchUpgradeOperationImpl(String params, String args) throws OperationException
  {
      return new DBPatchUpgradeOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }


  /**
   * Shares the WorkingCopyOperation interface with getWorkingCopyOperation but builds the
   * standalone implementation, so callers choose the variant by which getter they call.
   */
  public WorkingCopyOperation getWorkingCopyStandaloneOperation(String params, String args) throws OperationException
  {
    return (WorkingCopyOperation) new WorkingCopySAOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }

  public DatabaseOperation getDatabaseOperation(String params, String args) throws OperationException
  {
    return (DatabaseOperation) new DatabaseOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }

  public RoleOperation getRoleOperation(String params, String args) throws OperationException
  {
    return (RoleOperation) new RoleOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }

  public CredentialsOperation getCredentialsOperation(String params, String args) throws OperationException
  {
      return (CredentialsOperation) new CredentialsOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }
  
  public SeriesOperation getSeriesOperation(String params, String args) throws OperationException
  {
      return (SeriesOperation) new SeriesOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }

  public UserOperation getUserOperation(String params, String args) throws OperationException
  {
      return (UserOperation) new UserOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }

  public SiteOperation getSiteOperation(String params, String args) throws OperationException
  {
      return (SiteOperation) new SiteOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }
  
  public ImageTypeOperation getImageTypeOperation(String params, String args) throws OperationException
  {
      return (ImageTypeOperation) new ImageTypeOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }
  
  public UserActionOperation getUserActionOperation(String params, String args) throws OperationException
  {
      return (UserActionOperation) new UserActionOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }
  
  public GIHomeOperation getGIHomeOperation(String params, String args) throws OperationException
  {
      return (GIHomeOperation) new GIHomeOperationImpl(m_ghOpCommImpl,m_msgBndl, params, args);
  }
  
  public AuditOperation getAuditOperation(String params, String args) throws OperationException
  {
      return (AuditOperation) new AuditOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }

  public CopyOperation getCopyOperation(String params, String args) throws OperationException
  {
      return (CopyOperation) new CopyOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }

  public OsConfigOperation getOsConfigOperation(String params, String args) throws OperationException
  {
      return (OsConfigOperation) new OsConfigOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }
  
  /**
   * The params and args strings pass through unchanged to the constructor.
   */
  public NodeOperation getNodeOperation(String params, String args) throws OperationException
  {
      return (NodeOperation) new NodeOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }
  
  public OSImageOperation getOSImageOperation(String params, String args) throws OperationException
  {
      return (OSImageOperation) new OSImageOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }

  public JobOperation getJobOperation(String params, String args) throws OperationException
  {
      return (JobOperation) new JobOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }
  
  public ODAPatchOperation getODAPatchOperation(String params, String args) throws OperationException
  {
      return (ODAPatchOperation) new ODAPatchOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }
  
  /**
   * Like the others, relies on the stored helper and bundle, so whichever getInstance overload ran
   * first decides what this object receives.
   */
  public ExaPatchOperation getExaPatchOperation(String params, String args) throws OperationException
  {
      return (ExaPatchOperation) new ExaPatchOperationImpl(m_ghOpCommImpl, m_msgBndl, params, args);
  }
  
}
