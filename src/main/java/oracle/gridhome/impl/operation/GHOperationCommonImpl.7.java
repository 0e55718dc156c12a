package oracle.gridhome.impl.operation;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.operation.AuditOperation;
import oracle.gridhome.operation.GHOperationCommon;
import oracle.gridhome.operation.ImageTypeOperation;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.operation.OsConfigOperation;
import oracle.gridhome.operation.UserActionOperation;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Entry points for user actions, image types, audit records, database node changes and OS config
 * collection. Each public operation gets its handler from OperationFactory and turns the caught
 * checked exceptions into an error output string from GridHomeActionResult instead of throwing
 * them. The protected invoke helpers open a proxy, call one remote method by name with String
 * arguments, and always close the proxy afterward.
 */
public class GHOperationCommonImpl implements GHOperationCommon 
{
  private MessageBundle m_msgBndl;

  @Override
  public String addUserAction(String params, String args) throws GHException 
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      UserActionOperation uaOp = opFact.getUserActionOperation(params, args);

      return uaOp.add();  
    }
    catch (GHCommonException e)
    {
      // Only the message text reaches the caller, as formatted output. The exception is logged and
      // not rethrown, and the other public operations below follow the same rule.
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e) 
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String modifyUserAction(String params, String args) throws GHException 
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      UserActionOperation uaOp = opFact.getUserActionOperation(params, args);

      return uaOp.modify();
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String queryUserAction(String params, String args) throws GHException 
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      UserActionOperation uaOp = opFact.getUserActionOperation(params, args);

      return uaOp.query();
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }
  
  @Override
  public String deleteUserAction(String params, String args) throws GHException 
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      UserActionOperation uaOp = opFact.getUserActionOperation(params, args);

      return uaOp.delete();
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String addImageType(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      ImageTypeOperation itOp = opFact.getImageTypeOperation(params, args);
      return itOp.add();
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String modifyImageType(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      ImageTypeOperation itOp = opFact.getImageTypeOperation(params, args);
      return itOp.modify();
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String queryImageType(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      ImageTypeOperation itOp = opFact.getImageTypeOperation(params, args);
      return itOp.query();

    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String allowImageType(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      ImageTypeOperation itOp = opFact.getImageTypeOperation(params, args);
      return itOp.allow();

    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }

  }

  @Override
  public String disallowImageType(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      ImageTypeOperation itOp = opFact.getImageTypeOperation(params, args);
      return itOp.disallow();
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }

  }

  @Override
  public String deleteImageType(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      ImageTypeOperation itOp = opFact.getImageTypeOperation(params, args);
      return itOp.delete();

    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String queryAudit(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      AuditOperation auditOp = opFact.getAuditOperation(params, args);
      return auditOp.query();

    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String deleteAudit(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      AuditOperation auditOp = opFact.getAuditOperation(params, args);
      return auditOp.delete();

    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String modifyAudit(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      AuditOperation auditOp = opFact.getAuditOperation(params, args);
      return auditOp.modify();

    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String writeRecord(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      // The cast needs the factory to return an AuditOperationImpl, because writeRecord is called
      // on that class. Any other implementation throws ClassCastException, which neither catch
      // block handles.
      AuditOperationImpl auditOp = (AuditOperationImpl)opFact.getAuditOperation(params, args);
      return auditOp.writeRecord();

    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  /**
   * Calls method on the server reached through connect(), passing params and args, and returns its
   * String reply. Every failure, including a failed connect, surfaces as an OperationException
   * with INVOKE_RHPS_FAILED.
   */
  protected String invokeRHPS(String params, String args, ServerProxy.ServerMethod method)
    throws OperationException 
  {
    ServerProxy proxy = null;
    OperationException oe = null;

    try
    {
      proxy = this.connect();

      Object aobj[] = new Object[] {params, args};
      // The type names are matched to aobj by position, so both arrays must keep the same length
      // and order.
      String as[] = new String[] {"java.lang.String", "java.lang.String"};
      String retVal = (String)proxy.invokeAction(method.toString(), aobj, as);
      return retVal;
    }
    catch (GridHomeClientException | OperationException e)
    {
      Trace.out("%s while invoking %s: %s",
                new Object[] {e.getClass().getSimpleName(), method.toString(), e.getMessage()});
      oe = new OperationException(PrCgMsgID.INVOKE_RHPS_FAILED, e);
      return null;
    }
    finally
    {
      // Runs on every path. If the catch set oe, closeServerProxy throws it, and Java lets that
      // throw replace the pending return null, so a failed call reaches the caller as an
      // exception, not as null. On success oe is null, but a failing close still throws
      // CLOSE_PROXY_FAILED and the reply already received is discarded.
      closeServerProxy(proxy, oe);
    }
  }

  /**
   * Same as the two-argument form, but with inputArg passed as a third String.
   */
  protected String invokeRHPS(String params, String args, ServerProxy.ServerMethod method, String inputArg)
    throws OperationException
  {
    ServerProxy proxy = null;
    OperationException oe = null;

    try
    {
      proxy = this.connect();

      // inputArg goes third, after params and args, and the type array below must list three
      // entries to match.
      Object aobj[] = new Object[] {params, args, inputArg};
      String as[] = new String[] {"java.lang.String", "java.lang.String", "java.lang.String"};
      String retVal = (String)proxy.invokeAction(method.toString(), aobj, as);
      return retVal;
    }
    catch (GridHomeClientException | OperationException e)
    {
      Trace.out("%s while invoking %s: %s",
                new Object[] {e.getClass().getSimpleName(), method.toString(), e.getMessage()});
      oe = new OperationException(PrCgMsgID.INVOKE_RHPS_FAILED, e);
      return null;
    }
    finally
    {
      closeServerProxy(proxy, oe);
    }
  }  

  /**
   * Calls method on the peer server named peerServerName. Failures surface as OperationException
   * after the proxy is closed.
   */
  protected String invokePeerRHPS(String params, String args, String peerServerName, 
                                  PeerServerProxy.PeerServerMethod method) throws OperationException
  {
    PeerServerProxy proxy = null;
    OperationException oe = null;

    try
    {
      proxy = this.connectPeerRHPS(peerServerName);

      Object aobj[] = new Object[] {params, args};
      String as[] = new String[] {"java.lang.String", "java.lang.String"};
      String retVal = (String)proxy.invokeAction(method.toString(), aobj, as);
      return retVal;
    }
    catch (OperationException e)
    {
      Trace.out("OperationException while invoking %s: %s", new Object[] {method.toString(), e.getMessage()});
      // Peer server failures are wrapped with INVOKE_RHPC_FAILED, the same message ID that the
      // client helpers use.
      oe = new OperationException(PrCgMsgID.INVOKE_RHPC_FAILED, e);
      return null;
    }
    finally
    {
      this.closePeerServerProxy(proxy, oe);
    }
  }

  /**
   * This overload takes a RemoteProxy.RemoteMethod but still connects through connectPeerRHPS.
   * Only the method's toString name is sent.
   */
  protected String invokePeerRHPS(String params, String args, String ghcNodeName,
                                  RemoteProxy.RemoteMethod method) throws OperationException
  {
    PeerServerProxy proxy = null;
    OperationException oe = null;

    try
    {
      proxy = this.connectPeerRHPS(ghcNodeName);

      Object aobj[] = new Object[] {params, args};
      String as[] = new String[] {"java.lang.String", "java.lang.String"};
      String retVal = (String)proxy.invokeAction(method.toString(), aobj, as);
      return retVal;
    }
    catch (OperationException e)
    {
      Trace.out("OperationException while invoking %s: %s", new Object[] {method.toString(), e.getMessage()});
      oe = new OperationException(PrCgMsgID.INVOKE_RHPC_FAILED, e);
      return null;
    }
    finally
    {
      this.closePeerServerProxy(proxy, oe);
    }
  }

  /**
   * Calls method on the client at ghcNodeName and returns its String reply. Any connect or call
   * failure is thrown as INVOKE_RHPC_FAILED once the proxy is closed.
   */
  protected String invokeRHPC(String params, String args, String ghcNodeName,
                              ClientProxy.ClientMethod method) throws OperationException
  {
    ClientProxy proxy = null;
    OperationException oe = null;

    try
    {
      proxy = this.connectGHC(ghcNodeName);

      Object aobj[] = new Object[] {params, args};
      String as[] = new String[] {"java.lang.String", "java.lang.String"};
      String retVal = (String)proxy.invokeAction(method.toString(), aobj, as);
      return retVal;
    }
    catch (OperationException e)
    {
      Trace.out("OperationException while invoking %s: %s", new Object[] {method.toString(), e.getMessage()});
      oe = new OperationException(PrCgMsgID.INVOKE_RHPC_FAILED, e);
      return null;
    }
    finally
    {
      this.closeClientProxy(proxy, oe);
    }
  }

  /**
   * Same as the ClientMethod form, but for a RemoteProxy.RemoteMethod. Only its toString name is
   * sent to the client.
   */
  protected String invokeRHPC(String params, String args, String ghcNodeName,
                              RemoteProxy.RemoteMethod method) throws OperationException
  {
    ClientProxy proxy = null;
    OperationException oe = null;

    try
    {
      proxy = this.connectGHC(ghcNodeName);

      Object aobj[] = new Object[] {params, args};
      String as[] = new String[] {"java.lang.String", "java.lang.String"};
      String retVal = (String)proxy.invokeAction(method.toString(), aobj, as);
      return retVal;
    }
    catch (OperationException e)
    {
      Trace.out("OperationException while invoking %s: %s", new Object[] {method.toString(), e.getMessage()});
      oe = new OperationException(PrCgMsgID.INVOKE_RHPC_FAILED, e);
      return null;
    }
    finally
    {
      this.closeClientProxy(proxy, oe);
    }
  }

  /**
   * Client call with inputArg passed third, after params and args.
   */
  protected String invokeRHPC(String params, String args, String ghcNodeName,
                              ClientProxy.ClientMethod method, String inputArg) throws OperationException
  {
    ClientProxy proxy = null;
    OperationException oe = null;

    try
    {
      proxy = this.connectGHC(ghcNodeName);

      Object aobj[] = new Object[] {params, args, inputArg};
      String as[] = new String[] {"java.lang.String", "java.lang.String", "java.lang.String"};
      String retVal = (String)proxy.invokeAction(method.toString(), aobj, as);
      return retVal;
    }
    catch (OperationException e)
    {
      Trace.out("OperationException while invoking %s: %s", new Object[] {method.toString(), e.getMessage()});
      oe = new OperationException(PrCgMsgID.INVOKE_RHPC_FAILED, e);
      return null;
    }
    finally
    {
      this.closeClientProxy(proxy, oe);
    }
  }

  /**
   * Closes proxy, when present, and then throws oe or any close failure. The helpers call it from
   * finally, so it decides whether their call ends normally.
   */
  public void closeServerProxy(ServerProxy proxy, OperationException oe)
    throws OperationException
  {
    // A null proxy means connect failed before any proxy existed. Closing is skipped and only the
    // pending oe is thrown.
    if (proxy != null)
    {
      try
      {
        proxy.close();
      }
      catch (OperationException e)
      {
        Trace.out("OperationException: %s", e.getMessage());
        OperationException aux = new OperationException(PrCgMsgID.CLOSE_PROXY_FAILED, e);
        if (oe == null)
        {
          oe = aux;
        }
        else
        {
          // Both the call and the close failed. The thrown exception carries the close failure's
          // message and keeps the earlier call failure as its cause, so neither one is lost.
          oe = new OperationException(aux.getMessage(), oe);
        }
      }
    }

    // Returns normally only when neither the caller's failure nor a close failure is present.
    if (oe != null)
    {
      throw oe;
    }
  }

  /**
   * Same rules as closeServerProxy, applied to a client proxy.
   */
  public void closeClientProxy(ClientProxy proxy, OperationException oe)
    throws OperationException
  {
    if (proxy != null)
    {
      try
      {
        proxy.close();
      }
      catch (OperationException e)
      {
        Trace.out("OperationException: %s", e.getMessage());
        OperationException aux = new OperationException(PrCgMsgID.CLOSE_PROXY_FAILED, e);
        if (oe == null)
        {
          oe = aux;
        }
        else
        {
          oe = new OperationException(aux.getMessage(), oe);
        }
      }
    }

    if (oe != null)
    {
      throw oe;
    }
  }

  /**
   * Same rules as closeServerProxy, applied to a peer server proxy.
   */
  public void closePeerServerProxy(PeerServerProxy proxy, OperationException oe)
    throws OperationException
  {
    if (proxy != null)
    {
      try
      {
        proxy.close();
      }
      catch (OperationException e)
      {
        Trace.out("OperationException: %s", e.getMessage());
        OperationException aux = new OperationException(PrCgMsgID.CLOSE_PROXY_FAILED, e);
        if (oe == null)
        {
          oe = aux;
        }
        else
        {
          oe = new OperationException(aux.getMessage(), oe);
        }
      }
    }

    if (oe != null)
    {
      throw oe;
    }
  }

  /**
   * Either schedules the node addition when args ask for scheduling, or runs it at once through
   * the database operation.
   */
  @Override
  public String addnodesDatabase(String params, String args) throws GHException 
  {
    try
    {
      // The schedule check runs before the factory is used, so a scheduled request builds no
      // database operation here. scheduleJob takes args ahead of params, the reverse of this
      // method's own parameter order.
      if (userSpecifiedScheduleOption(args)) 
      {
        Trace.out("Trying to schedule addnodesDatabase method");
        return scheduleJob(args, params, "addnodesDatabase");
      }
      OperationFactory opf =  OperationFactory.getInstance(this, m_msgBndl);
      // The cast needs the factory to return a DatabaseOperationImpl for addnode to be reachable.
      // A ClassCastException is not among the caught types.
      DatabaseOperationImpl dbOp = (DatabaseOperationImpl) opf.getDatabaseOperation(params, args);
      return dbOp.addnode(); 
    }
    catch (GHCommonException | OperationException | NotExistsException | SoftwareModuleException e)
    {
      Trace.out("%s: %s", new Object[] {e.getClass().getSimpleName(), e.getMessage()});
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage() });
    }
  }

  /**
   * Same flow as addnodesDatabase, ending in deletenode.
   */
  @Override
  public String deletenodesDatabase(String params, String args) throws GHException 
  {
    try
    {  
    if (userSpecifiedScheduleOption(args)) 
    {
      Trace.out("Trying to schedule deletenodesDatabase method");
      return scheduleJob(args, params, "deletenodesDatabase");
    }
      OperationFactory opf =  OperationFactory.getInstance(this, m_msgBndl);
      DatabaseOperationImpl dbOp = (DatabaseOperationImpl) opf.getDatabaseOperation(params, args);
      return dbOp.deletenode(); 
    }
    catch (GHCommonException | OperationException | NotExistsException | SoftwareModuleException e)
    {
      Trace.out("%s: %s", new Object[] {e.getClass().getSimpleName(), e.getMessage()});
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage() });
    }   
  }

  // OSConfig APIs

    public String scheduleCollectOsConfig(String params, String args) throws GHException 
    {
      try
      {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        OsConfigOperation osOp = opFact.getOsConfigOperation(params, args);
        return osOp.scheduleCollectOsConfig();
      }
      catch (GHCommonException | OperationException  e) 
      {
        // The exception object itself is formatted here, not only its message, so the trace shows
        // its toString form.
        Trace.out("attempt to collect os config failed with exception %s : %s",
                  new Object[] {e.getClass().getName(), e});
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }
}
