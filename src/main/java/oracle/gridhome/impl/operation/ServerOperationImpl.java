/*
 * Receives server-side grid home requests, each carried as a params string and an args string, and
 * turns each one into a reply string. Simple requests go straight to the ServerCommon helper. The
 * others obtain an operation object bound to the operation common object from the
 * BaseCommonOperation and to the shared PrGo message bundle, then call one method on it; that
 * object comes from OperationFactory, from OperationFactoryImpl or from a direct constructor. In
 * those methods the operation's checked failures are traced and turned into exception output
 * through GridHomeActionResult, so the caller gets a string, while the ServerCommon pass-throughs
 * let GHException propagate. The three fields are set once in the constructor and only read
 * afterwards, and a fresh operation is requested on each call. updateGHCinfoGHS does the most work
 * itself: it updates a client site, may clear working copy targets and add a truststore entry,
 * grants the GH_CA role, then deletes images marked for deletion.
 */
package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.jwccred.common.ClientException;
import oracle.cluster.jwccred.common.StoreException;
import oracle.cluster.jwccred.seckeys.KeytoolUtilFactory;
import oracle.cluster.jwccred.seckeys.impl.CRSKeytoolUtil;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.operation.ClientDisabledCheckException;
import oracle.gridhome.operation.ClientDisabledException;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.operation.ServerOperation;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Role;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * ServerOperationImpl handles the server side of client-server grid home
 * operations. Most requests are delegated to ServerCommon, the rest are
 * handled by the matching operation objects.
 *
 */
public class ServerOperationImpl implements ServerOperation
{

  // server-specific private members
  private ServerCommon m_serverCommon = null;

  /**
   * Holder of the operation common object handed to every factory and directly built operation in
   * this class; each request calls getGHOperationCommon on it again instead of caching the result
   * in a field here.
   */
  private BaseCommonOperation m_BcOp = null;

  /**
   * Message bundle shared by all factories and directly constructed operations created below, so
   * their localized messages all resolve from the same PrGo resource set.
   */
  private MessageBundle m_msgBndl = null;


  /**
   * Creates the server operation handler with the given server common helper
   * and base common operation.
   *
   */
  public ServerOperationImpl( ServerCommon sc,
                              BaseCommonOperation BcOp )
  {
    // save a local reference
    m_serverCommon = sc;
    // Both references are kept exactly as passed, with no null check; a null here only shows up
    // later, as a NullPointerException in the first method that dereferences it.
    m_BcOp = BcOp;

    // initialize message bundle for localization
    m_msgBndl = MessageBundle.getMessageBundle( "PrGo" );
    // Setting the package here, before any request is served, means every factory that later
    // receives this bundle looks up PrGo messages from oracle.gridhome.resources.
    m_msgBndl.setPackage( "oracle.gridhome.resources" );
  }


  /**
   * Returns the server common helper.
   */
  public ServerCommon getServerCommon()
  {
    // Returns the same helper that all the pass-through methods below delegate to, so a caller
    // using it works against the same repository access as this handler.
    return m_serverCommon;
  }


  /** {@inheritDoc} */
  @Override
  public String addRoleGHS( String params,
                            String args ) throws GHException
  {
    // Pure pass-through: ServerCommon parses params and args and builds the reply; any GHException
    // it raises propagates to the caller, unlike the factory-based methods further down that
    // convert checked failures into exception output.
    return m_serverCommon.addRole( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String configRoleGHS( String params,
                               String args ) throws GHException
  {
    // The raw params and args strings are forwarded untouched, so all parsing and validation of
    // role settings happens inside ServerCommon.
    return m_serverCommon.configRole( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String configClientGHS( String params,
                                 String args ) throws GHException
  {
    // Client configuration follows the same delegation; no exception mapping is done at this
    // layer.
    return m_serverCommon.configClient( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String configServerGHS( String params,
                                 String args ) throws GHException
  {
    // Server configuration is handled entirely by ServerCommon; this method only forwards the two
    // strings and returns its reply.
    return m_serverCommon.configServer( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String deleteRoleGHS( String params,
                               String args ) throws GHException
  {
    // Role deletion is forwarded as is; whatever result string ServerCommon builds is returned
    // without inspection.
    return m_serverCommon.deleteRole( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String grantRoleGHS( String params,
                              String args ) throws GHException
  {
    // Granting a role is delegated; the grantee and role are read from args by ServerCommon, not
    // here.
    return m_serverCommon.grantRole( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String revokeRoleGHS( String params,
                               String args ) throws GHException
  {
    // Revoking a role mirrors grantRoleGHS and goes through the same helper.
    return m_serverCommon.revokeRole( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String addImageGHS( String params,
                             String args ) throws GHException
  {
    // Image creation is delegated whole to ServerCommon; modifyImageGHS is the image request that
    // goes through an operation object instead.
    return m_serverCommon.addImage( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String importIntoImageGHS( String params,
                                    String args ) throws GHException
  {
    // Import into an existing image is forwarded with no local handling.
    return m_serverCommon.importIntoImage( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String deleteImageGHS( String params,
                                String args ) throws GHException
  {
    // Image deletion is forwarded; the separate cleanup of images marked for deletion happens
    // inside updateGHCinfoGHS.
    return m_serverCommon.deleteImage( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String configImageGHS( String params,
                                String args ) throws GHException
  {
    // Image configuration is delegated to ServerCommon and its reply returned unchanged.
    return m_serverCommon.configImage( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String promoteImageGHS( String params,
                                 String args ) throws GHException
  {
    // Image promotion is forwarded as is; any GHException escapes to the caller.
    return m_serverCommon.promoteImage( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String modifyImageGHS( String params,
                                String args ) throws GHException
  {
    // 
    // Construct an ImageOperation object to modify an image.
    //
    try
    {
      // A factory is requested for each call with the current operation common and the shared
      // bundle; the cast assumes the factory hands back an ImageOperationImpl, and any other type
      // would raise ClassCastException, which none of the handlers below catch.
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      // The image operation parses params and args itself; a GHCommonException or
      // OperationException from building it or from the modify call is mapped to exception output
      // below.
      ImageOperationImpl imgOp = (ImageOperationImpl) opFact.getImageOperation( params, args );
      // The reply string is produced entirely by the image operation and returned without
      // wrapping.
      return imgOp.modifyInternalRHPS();
    }
    catch ( GHCommonException e )
    {
      // Only the message text reaches the caller; the exception type appears in the trace alone.
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      // Same conversion as the handler above, with its own trace label so the two failure kinds
      // can be told apart in logs.
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String addImageVisibilityGHS( String params,
                                       String args ) throws GHException
  {
    // Adding image visibility is delegated; the image and the user or role it is opened to are
    // taken from args by ServerCommon.
    return m_serverCommon.addImageVisibility( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String delImageVisibilityGHS( String params,
                                       String args ) throws GHException
  {
    // Removing visibility mirrors addImageVisibilityGHS through the same helper.
    return m_serverCommon.delImageVisibility( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String addSeriesGHS( String params,
                              String args ) throws GHException
  {
    // Series creation is forwarded to ServerCommon.
    return m_serverCommon.addSeries( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String insertImageIntoSeriesGHS( String params,
                                          String args ) throws GHException
  {
    // Inserting an image into a series is delegated; ordering rules for the series live in
    // ServerCommon.
    return m_serverCommon.insertImageIntoSeries( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String deleteSeriesGHS( String params,
                                 String args ) throws GHException
  {
    // Series deletion is forwarded unchanged.
    return m_serverCommon.deleteSeries( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String deleteImageFromSeriesGHS( String params,
                                          String args ) throws GHException
  {
    // Removing one image from a series is forwarded; the series itself is left to ServerCommon's
    // rules.
    return m_serverCommon.deleteImageFromSeries( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String configSeriesGHS( String params,
                                 String args ) throws GHException
  {
    // Series configuration is delegated and its reply returned as is.
    return m_serverCommon.configSeries( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String fetchImageListGHS( String params,
                                   String args ) throws GHException
  {
    // The image list reply is whatever string ServerCommon builds; no filtering is done here.
    return m_serverCommon.fetchImageList( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String addWorkingCopyGHS( String params,
                                   String args ) throws GHException
  {
    // Working copy creation is delegated; the completion flag set later by setWcCompleteGHS is a
    // separate request.
    return m_serverCommon.addWorkingCopy( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String deleteWorkingCopyGHS( String params,
                                      String args ) throws GHException
  {
    // Working copy deletion is forwarded to ServerCommon.
    return m_serverCommon.deleteWorkingCopy( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String configWorkingCopyGHS( String params,
                                      String args ) throws GHException
  {
    // Working copy configuration is forwarded as is.
    return m_serverCommon.configWorkingCopy( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String fetchWCInfoGHS( String params,
                                String args,
                                String wcName ) throws GHException
  {
    // 
    // Construct a working copy operation and inquire for a given working copy. 
    //
    try
    {
      // A fresh working copy operation is requested from the factory for this single lookup, built
      // from the same params and args as the request.
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl) opFact.getWorkingCopyOperation( params, args );
      // The reply is the toString form of the object fetchWCInfo returns; no success status is
      // added here, so that object's string form must already be what the caller parses.
      return wcOp.fetchWCInfo( wcName ).toString();
    }
    catch ( EntityNotExistsException e )
    {
      // EntityNotExistsException is caught before the broader handlers and traced with its full
      // toString, which includes the class name; the caller still gets only the message.
      Trace.out( "EntityNotExistsException: " + e );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( GHCommonException e )
    {
      // Unlike modifyImageGHS, these handlers log the whole exception rather than just its
      // message.
      Trace.out( "GHCommonException: " + e );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String fetchWCNameGHS( String params,
                                String args,
                                String option ) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl) opFact.getWorkingCopyOperation( params, args );
      // fetchWCName picks the working copy by the given option; the name is then wrapped as one
      // element of the form key=name, the key being the WORKINGCOPY option's string, e.g. a
      // fetched name wc1 yields that key, an equals sign and wc1; a null name is concatenated as
      // the text null.
      String wcName = wcOp.fetchWCName( option );
      
      Trace.out( "fetched working copy name: " + wcName );
      return GridHomeActionResult.genSuccessRetValue( new String[] { GridHomeOption.WORKINGCOPY.toString()
                                                                     + "=" + wcName } );
    }
    catch ( GHCommonException | OperationException e )
    {
      // The multi-catch logs the concrete class name, so the trace still distinguishes the two
      // exception types even though the reply is identical.
      Trace.out( "%s: %s", e.getClass().getSimpleName(), e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String fetchImageTypeInfoGHS( String params,
                                       String args,
                                       String imageTypeName ) throws GHException
  {
    // 
    // Construct an image type operation and inquire for a given image type. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      // Same request shape as fetchWCInfoGHS, but through an image type operation; the named image
      // type is looked up by fetchImageTypeInfo.
      ImageTypeOperationImpl itOp = (ImageTypeOperationImpl) opFact.getImageTypeOperation( params, args );
      // The reply is the toString of the returned info object, with no status prefix added here.
      return itOp.fetchImageTypeInfo( imageTypeName ).toString();
    }
    catch ( EntityNotExistsException e )
    {
      // A missing image type is reported as exception output with its message, like the other two
      // handlers.
      Trace.out( "EntityNotExistsException: " + e );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String fetchCopyListenerInfoGHS( String params,
                                          String args,
                                          String filePath ) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      // A copy operation is requested from the factory and asked about the listener for the given
      // file path.
      CopyOperationImpl cpOp = (CopyOperationImpl) opFact.getCopyOperation( params, args );
      // As with the other fetch methods, the reply is the toString form of the returned object.
      return cpOp.fetchCopyListenerInfo( filePath ).toString();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /** {@inheritDoc} */
  @Override
  public String storeMoveDBStatesGHS( String params,
                                      String args ) throws GHException
  {
    try
    {
      // BatchMoveOpImpl is constructed directly rather than through the factory, so the message
      // bundle is not passed to it; a new instance is built for every request from params and
      // args.
      BatchMoveOpImpl mdbOp = new BatchMoveOpImpl( m_BcOp.getGHOperationCommon(), params, args );
      // A failure here is an OperationException and is mapped below; on success no values are
      // returned.
      mdbOp.storeMoveDBStates();
      // An empty array gives a success return value that carries no entries.
      return GridHomeActionResult.genSuccessRetValue( new String[] { } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }
  

  /** {@inheritDoc} */
  @Override
  public String endBatchMoveGHS( String params,
                                 String args,
                                 String srcHome,
                                 String destHome ) throws GHException
  {
    try
    {
      BatchMoveOpImpl mdbOp = new BatchMoveOpImpl( m_BcOp.getGHOperationCommon(), params, args );
      // The end of the move is handled entirely inside BatchMoveOpImpl; srcHome and destHome do
      // not reach it through this call.
      mdbOp.endMove();
      // Unlike storeMoveDBStatesGHS, success is reported through genSuccessOutput rather than
      // genSuccessRetValue, so callers must read the two replies accordingly.
      return GridHomeActionResult.genSuccessOutput( new String[] { } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String getMoveDBStateDetailsGHS( String params,
                                          String args,
                                          String path ) throws GHException
  {
    try
    {
      // A new batch move operation is built per request, as in the other batch move methods.
      BatchMoveOpImpl mdbOp = new BatchMoveOpImpl( m_BcOp.getGHOperationCommon(), params, args );
      // The state details for the given path come back as an object whose toString is the reply.
      return mdbOp.getMoveDBStateInfo( path ).toString();
    }
    catch ( EntityNotExistsException e )
    {
      // A path with no recorded state surfaces as EntityNotExistsException, caught ahead of the
      // general OperationException handler.
      Trace.out( "EntityNotExistsException: " + e );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String modifyMoveDBStateGHS( String params,
                                      String args,
                                      String path ) throws GHException
  {
    try
    {
      // Built the same way as in storeMoveDBStatesGHS; the modification reads its inputs from
      // params and args.
      BatchMoveOpImpl mdbOp = new BatchMoveOpImpl( m_BcOp.getGHOperationCommon(), params, args );
      mdbOp.modifyMoveDBState();
      // Success, like storeMoveDBStatesGHS, returns an empty success return value.
      return GridHomeActionResult.genSuccessRetValue( new String[] { } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String fetchImgInfoGHS( String params,
                                 String args,
                                 String imgName ) throws GHException
  {
    // 
    // Construct an image operation and inquire for a given image. 
    //
    try
    {
      // The factory and image operation are requested per call, exactly as in modifyImageGHS.
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      ImageOperationImpl imgOp = (ImageOperationImpl) opFact.getImageOperation( params, args );
      // The reply is the toString form of the image info object, returned without a status prefix.
      return imgOp.fetchImageInfo( imgName ).toString();
    }
    catch ( EntityNotExistsException  e )
    {
      // An unknown image name is reported as exception output rather than thrown to the caller.
      Trace.out( "EntityNotExistsException: " + e );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String cleanupImgExportFSGHS( String params,
                                       String args ) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      // A fresh image operation is requested; cleanup of the image export file systems is driven
      // by the params and args it was built from.
      ImageOperationImpl imgOp = (ImageOperationImpl) opFact.getImageOperation( params, args );
      // The reply string comes straight from the image operation.
      return imgOp.cleanupImgExportFS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String setWcCompleteGHS( String params,
                                  String args ) throws GHException
  {
    // Declared outside the first try so the second block can use the parsed map.
    Map<String, String> argsMap = null;
    try
    {
      // Parsing runs in its own try so a malformed args string returns exception output before any
      // repository access; argsMap stays null only on that early-return path.
      argsMap = m_serverCommon.processArgs( args );
    }
    catch ( InvalidActionArgumentException e )
    {
      // Bad arguments stop the request here; nothing has been read from or written to the
      // repository yet.
      Trace.out( "InvalidActionArgumentException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }

    try
    {
      // Working copy access goes straight to the repository through the factory, without any
      // operation object.
      WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance( m_serverCommon.getRepository() );
      // The working copy name is read from the parsed args under the WORKINGCOPY option key.
      String wcName = argsMap.get( GridHomeOption.WORKINGCOPY.toString() );
      // Fetch, modify, then update: the object is loaded, its complete flag set, and the same
      // object passed back to updateWorkingCopy so the stored record reflects the flag.
      WorkingCopy wc = wcfact.fetchWorkingCopy( wcName );
      Trace.out( "updating wc" );
      // The flag is only ever set to true here; nothing in this class sets it back.
      wc.setComplete( true );
      // The repository update happens before the success reply, so a failure in it is caught below
      // and no success is reported.
      wcfact.updateWorkingCopy( wc );
      Trace.out( "update wc done" );
      return GridHomeActionResult.genSuccessOutput( new String[] {} );
    }
    catch ( ACEException e )
    {
      // ACEException and EntityNotExistsException are listed before WorkingCopyException and
      // RepositoryException; Java requires a subtype to be caught before its supertype, so this
      // order must be kept if any of these types are related.
      Trace.out( "ACEException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( EntityNotExistsException e )
    {
      // A working copy name that is not stored ends here with its message as exception output.
      Trace.out( "EntityNotExistsException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( WorkingCopyException e )
    {
      // Each failure type is traced under its own label but all produce the same kind of reply.
      Trace.out( "WorkingCopyException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( RepositoryException e )
    {
      // Broadest repository failure, checked last.
      Trace.out( "RepositoryException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }

  }


  /** {@inheritDoc} */
  @Override
  public String gateOperationGHS( String params,
                                  String args ) throws GHException
  {
    try
    {
      // Unlike the other ServerCommon pass-throughs, this one can raise checked client-disabled
      // exceptions, which are mapped here so a disabled client gets a reply string instead of an
      // exception.
      return m_serverCommon.gateOperation( params, args );
    }
    catch ( ClientDisabledException e )
    {
      // The client was found to be disabled; its message becomes exception output.
      Trace.out( "ClientDisabledException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( ClientDisabledCheckException e )
    {
      // The disabled check itself failed, as opposed to finding the client disabled; the reply
      // form is the same.
      Trace.out( "ClientDisabledCheckException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      // Any other operation failure from gating is mapped last, after the two more specific types.
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String insertIntoActiveOTGHS( String params,
                                       String args ) throws GHException
  {
    try
    {
      // The concrete OperationFactoryImpl is requested here because the base operation is obtained
      // through its getBaseOperationImpl.
      OperationFactoryImpl opFact = OperationFactoryImpl.getInstance( m_BcOp.getGHOperationCommon(), 
                                                                      m_msgBndl );
      // A base operation is built from params and args; it carries the operation whose entry is
      // inserted.
      BaseOperationImpl baseOp = opFact.getBaseOperationImpl( params, args );
      // The reply from insertIntoRHPSActiveOT is returned unchanged.
      return baseOp.insertIntoRHPSActiveOT();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String removeFromActiveOTGHS( String params,
                                       String args ) throws GHException
  {
    try
    {
      // Same factory path as insertIntoActiveOTGHS so both methods act on a base operation built
      // the same way from the request.
      OperationFactoryImpl opFact = OperationFactoryImpl.getInstance( m_BcOp.getGHOperationCommon(), 
                                                                      m_msgBndl );
      BaseOperationImpl baseOp = opFact.getBaseOperationImpl( params, args );
      // Removes the single entry for this operation; removeAllFromActiveOTGHS clears entries
      // through ServerCommon instead.
      return baseOp.removeFromRHPSActiveOT();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String removeAllFromActiveOTGHS( String params ) throws GHException
  {
    // Only params are forwarded, since the interface gives this request no args string; any
    // GHException propagates.
    return m_serverCommon.removeAllFromActiveOT( params );
  }
  
  
  /** {@inheritDoc} */
  @Override
  public String updateGHCinfoGHS( String params ) throws GHException
  {
    // get params
    Map<String, String> paramsMap = ServerCommon.processParameters( params );
    // Read before the try so the failure handlers can name the cluster; a key missing from params
    // gives null, which then flows into those messages and into the site.
    String userName = paramsMap.get( InternalParameter.USERNAME.toString() );
    // The cluster name is the key used to fetch the site and, with the user name, to derive the
    // client ID.
    String clusterName = paramsMap.get( InternalParameter.CLUSTERNAME.toString() );
    // Exception status built up front; each failure path below returns this status concatenated
    // with a generated message, instead of the genExceptionOutput used elsewhere in this class.
    String exceptStatus = GridHomeActionResult.generateStatus( GridHomeActionResult.ActionStatus.EXCEPTION );
    try
    {
      // create the Site factory
      SiteFactory sfact = SiteFactory.getInstance( m_serverCommon.getRepository() );

      // The site is looked up by cluster name; an EntityNotExistsException here is not in the
      // inner user handler and so returns message 1074 naming the cluster.
      Site site = sfact.fetchSite( clusterName );
      
      // Saving the version of GH Client before updating it
      Version prevVer = site.getClusterVersion();

      // update site with params
      String version = paramsMap.get( InternalParameter.VERSION.toString() );
      // Each of these values is copied onto the site; a key missing from params yields null and is
      // written as null, except the disk group, which is applied only when present.
      String ghcHostname = paramsMap.get( InternalParameter.GHC_HOST.toString() );
      String ghcPort = paramsMap.get( InternalParameter.GHC_PORT.toString() );
      String subnet = paramsMap.get( InternalParameter.SUBNET.toString() );
      String diskGroupName = paramsMap.get( InternalParameter.DISKGROUPNAME.toString() );
      
      // The cluster GUID and cluster certificate may be null.
      String clusterGUID = paramsMap.get(InternalParameter.CLUSTER_GUID.toString());
      // Both values are written to the site or used for the truststore only as described below;
      // the site's GUID is set even when it is null.
      String clusterCert = paramsMap.get(InternalParameter.CLUSTER_CERT.toString());

      // One trace record lists every incoming value before any of them is applied.
      Trace.out( "Updating Site with version: %s\nghcHostname: %s\n ghcPort: %s\n Subnet: %s\n diskGroupName: %s\n cluster GUID %s\n cluster CERT %s\n ",
                 version, ghcHostname, ghcPort, subnet, diskGroupName, clusterGUID , clusterCert);

      // update the site object
      site.setHostName( ghcHostname );
      // These setters change the fetched site object; this method stores it only through
      // updateSite further down.
      site.setPort( ghcPort );
      site.setClusterGUID(clusterGUID);
      site.setClusterVersion( version );
      site.setSubnet( subnet );
      site.setCRSUser( userName );
      // The site is marked RHP-enabled and of type GHC on every successful pass, whatever it was
      // before.
      site.setIsRHPEnabled( true );
      site.setSiteType(SiteType.GHC);
      
      // A client upgraded from 12102 to 12.2 or later gets the target of its
      // working copies cleared.
      if(prevVer != null && prevVer.equals(Version.get12102Version()) && (!Version.isPre122(Version.getVersion(version)))){
    	  // Taken only when the stored version equals the 12102 version and the new one is not
    	  // pre-12.2; e.g. stored 12102 with an incoming 12.2 or later version clears the targets,
    	  // while a site with no stored version (prevVer null) or one still reporting 12102 skips
    	  // this block.
    	  WorkingCopyFactory wcFact  = WorkingCopyFactory.getInstance(m_serverCommon.getRepository()); 
    	 // Every working copy recorded under this cluster name as its client is visited.
    	 List<WorkingCopy> wcList = wcFact.fetchWorkingCopiesByClient(clusterName);

    	  // Each working copy is written back inside the loop, before the site itself is stored,
    	  // so a failure partway leaves earlier copies already cleared.
    	  for(WorkingCopy wc: wcList){
    		  // clear the target of the working copy
    		  wc.setTarget(null);
    		  // Stored immediately after clearing so the repository drops each target reference.
    		  wcFact.updateWorkingCopy(wc);
    	  }
      }

	  // A disk group is applied only when supplied, and supplying one also marks ACFS as
	  // available; without it both the old disk group name and the ACFS flag stay as they were.
	  if ( diskGroupName != null )
	  {
		  // The disk group name and the ACFS flag are set together here and nowhere else in this
		  // method.
		  site.setDiskGroupName( diskGroupName );
		  site.setACFSAvailable( true );
	  }

      // do the actual modification
      sfact.updateSite( site );

      // make sure the grid home factory is initialized
      GridHomeFactory.getInstance();

      // The certificate is added only when both certificate and GUID are non-null and non-empty;
      // the null checks come first so isEmpty is never called on null, and otherwise the
      // truststore is left untouched.
      if ( clusterCert != null && clusterGUID != null &&
    		  !clusterCert.isEmpty() && !clusterGUID.isEmpty() )
      {
    	  Trace.out( "Adding RHPC certificate to server's Truststore." );

    	  // The keytool utility comes from its factory; a StoreException or ClientException from
    	  // this or the next two calls returns message 1674.
    	  CRSKeytoolUtil crsKeyTool = KeytoolUtilFactory.getCRSKeytoolUtilInstance();
    	  // The certificate text and cluster GUID are passed together in one trust entry call.
    	  crsKeyTool.addTrustEntry( clusterCert, clusterGUID );
    	  // rekey is called only after the entry has been added, within the same guarded block.
    	  crsKeyTool.rekey();
      }

      // create the OSUserFactory
      String clientID = ServerCommon.getClientID( userName, clusterName );
      // User records are looked up and stored under the client ID just derived from the user and
      // cluster names.
      OSUserFactory osfact = OSUserFactory.getInstance( m_serverCommon.getRepository() );

      // create the Role factory
      RoleFactory rfact = RoleFactory.getInstance( m_serverCommon.getRepository() );

      // Fetch GH_CA role to grant it to the client owner
      Role role = rfact.fetchRole( BuiltInRoles.GH_CA.toString() );

      // try getting the user
      try
      {
        // fetch the user
        OSUser owner = osfact.fetchUser( clientID );

        // get the current roles of the user
        List<Role> rolelist = owner.getRoles();
        // If the user already holds the role, nothing is written; otherwise the role is appended
        // and the user updated, so repeated calls do not add duplicates, with the check relying on
        // Role equality.
        Trace.out( "Setting GH_CA role for owner " + owner.toString() );

        // add to list and set to user and update DB
        if ( !rolelist.contains( role ) )
        {
          // The role is added to the list fetched from the user and that list is set back on the
          // same user.
          rolelist.add( role );
          owner.setRoles( rolelist );
          // Only this branch writes to the user record; an owner who already has GH_CA causes no
          // update.
          osfact.updateUser( owner );
        }
      }

      // catch the case where a user doesnt exist
      catch ( EntityNotExistsException enee )
      {
        // This inner handler catches the missing-user case, so it never reaches the outer 1074
        // handler; a new user is built with GH_CA as its only role and stored.
        try
        {
          // builds a user with the given name
          OSUser osUser = osfact.buildUser( clientID );
          // create a list of roles
          Trace.out( "Setting GH_CA role for new owner " + osUser.toString() );

          // A new list holds just the GH_CA role for the freshly built user.
          List<Role> rolelist = new ArrayList<Role>();

          // add role
          rolelist.add( role );

          // set roles in user
          osUser.setRoles( rolelist );

          // store the user
          osfact.storeUser( osUser );
        }

        // catch this in case a simul op created it while builduser call
        catch ( EntityAlreadyExistsException eaee )
        {
          // swallow
        }
      }
      // Delete all the images that have been marked for delete under this client
      try
      {
        // Cleanup of images marked for deletion runs after the site and user updates and cannot
        // fail the request: its GHCommonException or OperationException is only traced, and
        // success is still returned.
        OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
        // Local map holding a single client entry taken from the fetched site's name.
        Map<String, String> argsMap = new HashMap<String, String>();
        
        // add a client name
        argsMap.put( GridHomeOption.CLIENT.toString(), site.getSiteName());
        // mark the request as a delete image command
        paramsMap.put( InternalParameter.RHPCTL_CMDLINE_VERB.toString(), "delete" );
        // The verb and noun are written into paramsMap, the map parsed from params at the start;
        // the params string given to the factory below is the original one and does not contain
        // them.
        paramsMap.put( InternalParameter.RHPCTL_CMDLINE_NOUN.toString(), "image" );

        // The factory receives argsMap.toString(), which for a HashMap is braces around key=value
        // pairs; e.g. the one entry here gives {key=value} with the CLIENT option's string as key
        // and the site name as value.
        ImageOperationImpl imgOp = (ImageOperationImpl) opFact.getImageOperation( params, argsMap.toString() );
        
        Trace.out( "calling the deleteImagesMarkedForDelete" );
        // Both maps are passed directly, so the deletion sees the added verb, noun and client
        // entries.
        imgOp.deleteImagesMarkedForDelete( argsMap, paramsMap );
      }
      catch ( GHCommonException | OperationException e )
      {
        // Traced only; the request still returns success below.
        Trace.out( "Exectption : " + e );
      }
      
      // finished things with no problems, return success
      return GridHomeActionResult.genSuccessOutput( new String[] {} );
    }

    // catch repository, access and configuration failures
    catch ( ACEException | ConfigurationException | OSUserException |
            RepositoryException | RoleException | SiteException |
            WorkingCopyException e )
    {
      // log the exception
      Trace.out( "%s: %s", e.getClass().getSimpleName(), e.getMessage() );

      // create and output exception
      String output = GridHomeActionResult.generateOutput( "PrGo", "1092", true, new String[] { clusterName } );

      // return a failed action result
      return exceptStatus + output;
    }

    // catch case where something was not found
    catch ( EntityNotExistsException e )
    {
      // Reached when any call outside the inner user handler reports a missing entity, such as the
      // site or the GH_CA role fetch; the reply is the exception status plus message 1074 with the
      // cluster name.
      Trace.out( "EntityNotExistsException: " + e.getMessage() );

      // create and output exception
      String output = GridHomeActionResult.generateOutput( "PrGo", "1074", true, new String[] { clusterName } );

      // return a failed action result
      return exceptStatus + output;
    }

    // catch grid home factory and truststore exceptions
    catch ( SoftwareModuleException | StoreException | ClientException e )
    {
      // The reply here is message 1674 generated with an empty argument array, unlike the other
      // two handlers, which pass the cluster name.
      Trace.out( "%s: %s", e.getClass().getSimpleName(), e.getMessage() );

      // create and output exception
      String output = GridHomeActionResult.generateOutput( "PrGo", "1674", true, new String[] { } );

      // return a failed action result
      return exceptStatus + output;
    }
  }


  /** {@inheritDoc} */
  @Override
  public String updateRepositoryGHS( String params,
                                     String args ) throws GHException
  {
    // 
    // Construct a working copy standalone operation and update its repository. 
    //
    try
    {
      // The factory supplies a working copy standalone operation, a different type from the one
      // used by the other working copy requests.
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      // The cast assumes that standalone implementation; any other type would raise an uncaught
      // ClassCastException.
      WorkingCopySAOperationImpl wcSAOp = 
        (WorkingCopySAOperationImpl) opFact.getWorkingCopyStandaloneOperation( params, args );
      // The repository update is done by the standalone operation and its reply returned as is.
      return wcSAOp.updateRepositoryOnRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String updateWCInfoGHS( String params,
                                 String args ) throws GHException
  {
    try
    {
      // A working copy operation is requested for this single update.
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl) opFact.getWorkingCopyOperation( params, args );
      // The reply string from updateWCInfo is returned without wrapping.
      return wcOp.updateWCInfo();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String cleanupWCExportFSGHS( String params,
                                      String args ) throws GHException
  {
    // 
    // Construct a working copy operation and clean up its export file systems. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      // Same operation type as fetchWCInfoGHS, requested fresh for this call.
      WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl) opFact.getWorkingCopyOperation( params, args );
      // The cleanup reply is passed back unchanged.
      return wcOp.cleanupWCExportFS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String writeGHCheckpointGHS( String params,
                                      String args,
                                      String ckptName ) throws GHException
  {
    // 
    // Construct a base operation and write checkpoint to a given file. 
    //
    try
    {
      // Only the checkpoint name is passed as an argument; its state comes from the request
      // parameters below.
      Trace.out( "Check point name = " + ckptName );
      OperationFactoryImpl opFact = OperationFactoryImpl.getInstance( m_BcOp.getGHOperationCommon(), 
                                                                      m_msgBndl ); 
      // The base operation holds the parsed params, which is where the checkpoint state is read
      // from.
      BaseOperationImpl baseOp = opFact.getBaseOperationImpl( params, args );
      // The state is taken from the CHKPT_STATE parameter inside params, not from a method
      // argument.
      String ckptState = baseOp.getParamValue( InternalParameter.CHKPT_STATE.toString() );
      Trace.out( "checkpoint state= " + ckptState );
      // The state string is turned into a GHCheckPointState member before writing.
      GHCheckPointState ckptStateEnum = GHCheckPointState.getEnumMember( ckptState );
      // isStart is true only when the state maps to CKPTSTART; e.g. any other state is written
      // with isStart false.
      boolean isStart = false;
      if ( ckptStateEnum == GHCheckPointState.CKPTSTART )
      {
        isStart = true;
      }
      // Name, state and start flag are handed together to the base operation, which writes the
      // checkpoint and builds the reply.
      return baseOp.writeGHCheckpoint( ckptName, ckptStateEnum, isStart );
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String writeGHCheckpointPropertyGHS( String params,
                                              String args,
                                              String ckptName ) throws GHException
  {
    // 
    // Construct a base operation and write checkpoint to a given file. 
    //
    try
    {
      // Same setup as writeGHCheckpointGHS, but only the name is passed on; no state is read from
      // params here.
      Trace.out( "Check point name = " + ckptName );
      OperationFactoryImpl opFact = OperationFactoryImpl.getInstance( m_BcOp.getGHOperationCommon(), 
                                                                      m_msgBndl ); 
      BaseOperationImpl baseOp = opFact.getBaseOperationImpl( params, args );
      // The reply comes straight from writeGHCheckpointProperty.
      return baseOp.writeGHCheckpointProperty( ckptName );
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String writeGHCheckpointPropertyDataGHS( String params,
                                                  String args,
                                                  String ckptName ) throws GHException
  {
    // 
    // Construct a base operation and write checkpoint to a given file. 
    //
    try
    {
      // Same setup again; this variant writes the checkpoint's property data.
      Trace.out( "Check point name = " + ckptName );
      OperationFactoryImpl opFact = OperationFactoryImpl.getInstance( m_BcOp.getGHOperationCommon(), 
                                                                      m_msgBndl );
      BaseOperationImpl baseOp = opFact.getBaseOperationImpl( params, args );
      // The base operation's reply is returned unchanged.
      return baseOp.writeGHCheckpointPropertyData( ckptName );
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String readGHCheckpointGHS( String params,
                                     String args,
                                     String ckptName ) throws GHException
  {
    // 
    // Construct a base operation and read checkpoint from a given file. 
    //
    try
    {
      Trace.out( "Check point name = " + ckptName );
      OperationFactoryImpl opFact = OperationFactoryImpl.getInstance( m_BcOp.getGHOperationCommon(), 
                                                                      m_msgBndl ); 
      BaseOperationImpl baseOp = opFact.getBaseOperationImpl( params, args );
      // The stored state comes back as a string.
      String ckptState = baseOp.readGHCheckpoint( ckptName );
      Trace.out( "checkpoint state read in readGHCheckpointGHS is " + ckptState );
      
      // The state is wrapped as a single ckptState=value element; e.g. a state string S yields
      // ckptState=S.
      return GridHomeActionResult.genSuccessRetValue( new String[] 
      { "ckptState=" + ckptState } );
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String readGHCheckpointPropertyGHS( String params,
                                             String args,
                                             String ckptName ) throws GHException
  {
    // 
    // Construct a base operation and read checkpoint from a given file. 
    //
    try
    {
      Trace.out( "Check point name = " + ckptName );
      OperationFactoryImpl opFact = OperationFactoryImpl.getInstance( m_BcOp.getGHOperationCommon(), 
                                                                      m_msgBndl ); 
      BaseOperationImpl baseOp = opFact.getBaseOperationImpl( params, args );
      // The property variant of the checkpoint read.
      String ckptState = baseOp.readGHCheckpointProperty( ckptName );
      Trace.out( "checkpoint state read in readGHCheckpointProprtyGHS is " + ckptState );
      
      // Returned under the same ckptState key as readGHCheckpointGHS, so callers parse both the
      // same way.
      return GridHomeActionResult.genSuccessRetValue( new String[] 
      { "ckptState=" + ckptState } );
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String readGHCheckpointPropertyDataGHS( String params,
                                                 String args,
                                                 String ckptName ) throws GHException
  {
    // 
    // Construct a base operation and read checkpoint from a given file. 
    //
    try
    {
      Trace.out( "Check point name = " + ckptName );
      OperationFactoryImpl opFact = OperationFactoryImpl.getInstance( m_BcOp.getGHOperationCommon(), 
                                                                      m_msgBndl ); 
      BaseOperationImpl baseOp = opFact.getBaseOperationImpl( params, args );
      // The property data variant of the checkpoint read.
      String ckptState = baseOp.readGHCheckpointPropertyData( ckptName );
      Trace.out( "checkpoint state read in readGHCheckpointProprtyDataGHS is " + ckptState );
      
      // Also returned under the ckptState key.
      return GridHomeActionResult.genSuccessRetValue( new String[] 
      { "ckptState=" + ckptState } );
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String deleteGHCkptFileGHS( String params,
                                     String args,
                                     String ckptFileName ) throws GHException
  {
    // 
    // Construct a base operation and delete the given checkpoint file. 
    //
    try
    {
      Trace.out( "checkpoint file name is..." + ckptFileName );
      OperationFactoryImpl opFact = OperationFactoryImpl.getInstance( m_BcOp.getGHOperationCommon(), 
                                                                      m_msgBndl );
      BaseOperationImpl baseOp = opFact.getBaseOperationImpl( params, args );
      // The deletion result is a string, not a boolean.
      String isCkptDeleted = baseOp.deleteGHCkptFile( ckptFileName );
      
      // The deletion outcome is returned under the same ckptState key used by the read methods.
      return GridHomeActionResult.genSuccessRetValue( new String[] 
      { "ckptState=" + isCkptDeleted } );
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String isGHCheckpointExistsGHS( String params,
                                         String args,
                                         String ckptName ) throws GHException
  {
    // 
    // Construct a base operation and check whether a given checkpoint exists. 
    //
    try
    {
      Trace.out( "Check point name = " + ckptName );
      OperationFactoryImpl opFact = OperationFactoryImpl.getInstance( m_BcOp.getGHOperationCommon(), 
                                                                      m_msgBndl );
      BaseOperationImpl baseOp = opFact.getBaseOperationImpl( params, args );
      // The existence answer is a string from the base operation.
      String isCkptExists = baseOp.isGHCheckpointExists( ckptName );
      Trace.out( "Is checkpoint exits ?: " + isCkptExists );
      // Again the ckptState key carries the answer, here whether the checkpoint exists.
      return GridHomeActionResult.genSuccessRetValue( new String[] 
      { "ckptState=" + isCkptExists } );
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String configUserGHS( String params,
                               String args ) throws GHException
  {
    // User configuration is delegated to ServerCommon with no exception mapping.
    return m_serverCommon.configUser( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String registerUserGHS( String params,
                                 String args ) throws GHException
  {
    // User registration is forwarded as is.
    return m_serverCommon.registerUser( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String modifyUserGHS( String params,
                               String args ) throws GHException
  {
    // User modification is forwarded unchanged.
    return m_serverCommon.modifyUser( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String unregisterUserGHS( String params,
                                   String args ) throws GHException
  {
    // Unregistration is forwarded; deleteUserGHS is a separate request.
    return m_serverCommon.unregisterUser( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String subscribeSeriesGHS( String params,
                                    String args ) throws GHException
  {
    // Series subscription is delegated to ServerCommon.
    return m_serverCommon.subscribeSeries( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String unsubscribeSeriesGHS( String params,
                                      String args ) throws GHException
  {
    // Unsubscription mirrors subscribeSeriesGHS through the same helper.
    return m_serverCommon.unsubscribeSeries( params, args );
  }

  /** {@inheritDoc} */
  @Override
  public String validateUserPrivsGHS( String params,
                                      String args,
                                      String opType,
                                      String holderType ) throws GHException
  {
    // 
    // Construct a base operation to validate the user's privileges
    //
    try
    {
      // A base operation is built from the request so privileges can be checked against the user
      // it carries.
      OperationFactoryImpl opFact = OperationFactoryImpl.getInstance(m_BcOp.getGHOperationCommon(), 
                                                                     m_msgBndl);
      BaseOperationImpl baseOp = opFact.getBaseOperationImpl( params, args );
      // The operation type and holder type are passed through as strings; the base operation
      // decides the outcome and builds the reply.
      return baseOp.validateUserPrivs( opType, holderType );
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }
  
  
  /** {@inheritDoc} */
  @Override
  public String deleteUserGHS( String params,
                               String args ) throws GHException
  {
    // User deletion is forwarded to ServerCommon; any GHException propagates.
    return m_serverCommon.deleteUser( params, args );
  }


  /** {@inheritDoc} */
  @Override
  public String exporttmplPathGHS( String params,
                                   String args ) throws GHException
  {
    // 
    // Construct a working copy operation and export its template path.
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      // A working copy operation is requested fresh for this call.
      WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl) opFact.getWorkingCopyOperation( params, args );
      // The template path reply comes directly from the working copy operation.
      return wcOp.exporttmplPath();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String cancelOperationGHS( String params,
                                    String args )
  {
    try
    {
      // This method declares no GHException, so every failure it can report goes back as exception
      // output.
      OperationFactoryImpl opFact = OperationFactoryImpl.getInstance( m_BcOp.getGHOperationCommon(), 
                                                                      m_msgBndl );
      BaseOperationImpl baseOp = opFact.getBaseOperationImpl( params, args );
      // Cancellation is carried out by the base operation built from params and args.
      return baseOp.cancelOperation();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String isUIDSetGHS( Integer uid ) throws GHException
  {
    try
    {
      // 
      // Check whether the given UID is set. 
      //
      String isUIDSet = m_BcOp.getGHOperationCommon().isUIDSet( uid );
      // Works directly on the operation common object without building any operation.
      Trace.out( "checkpoint state read in readGHCheckpointGHS is " + isUIDSet );
      
      // The answer is wrapped under the cancelOpState key, not ckptState like the checkpoint
      // methods.
      return GridHomeActionResult.genSuccessRetValue( new String[] 
      { "cancelOpState=" + isUIDSet } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /** {@inheritDoc} */
  @Override
  public String removeUIDGHS( Integer uid ) throws GHException
  {
    try
    {
      // 
      // Remove the given UID. 
      //
      m_BcOp.getGHOperationCommon().removeUID( uid );
      // Success output carries no values.
      return GridHomeActionResult.genSuccessOutput( new String[] { } );
    }
    catch ( OperationException  e)
    {
      // A failure to remove the UID is reported as exception output.
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /* User Action */
  /** {@inheritDoc} */
  @Override
  public String addUserActionGHS( String params,
                                  String args ) throws GHException
  {
    // 
    // Construct a UserAction operation to add a user action to the configuration. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      // The user action operation is built from params and args; the action to add is described in
      // them.
      UserActionOperationImpl uaOp = (UserActionOperationImpl) opFact.getUserActionOperation( params, args );
      // The add is performed by addInternalRHPS and its reply returned unchanged.
      return uaOp.addInternalRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /** {@inheritDoc} */
  @Override
  public String modifyUserActionGHS( String params,
                                    String args ) throws GHException
  {
    // 
    // Construct a UserAction operation to modify a user action in the configuration. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      // Requested fresh, as in addUserActionGHS.
      UserActionOperationImpl uaOp = (UserActionOperationImpl) opFact.getUserActionOperation( params, args );
      // The modification reply is returned without wrapping.
      return uaOp.modifyInternalRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /** {@inheritDoc} */
  @Override
  public String queryUserActionGHS( String params,
                                    String args ) throws GHException
  {
    // 
    // Construct a UserAction operation to get configuation information of a 
    // user action. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      // Same operation type, here used for a read-only query.
      UserActionOperationImpl uaOp = (UserActionOperationImpl) opFact.getUserActionOperation( params, args );
      // The query result string is produced by the operation.
      return uaOp.queryInternalRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /** {@inheritDoc} */
  @Override
  public String deleteUserActionGHS( String params,
                                     String args ) throws GHException
  {
    // 
    // Construct a UserAction operation to delete a user action from the configuration. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      // Requested fresh, as in the other user action methods.
      UserActionOperationImpl uaOp = (UserActionOperationImpl) opFact.getUserActionOperation( params, args );
      // Deletion is done by deleteInternalRHPS and its reply returned.
      return uaOp.deleteInternalRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /** {@inheritDoc} */
  @Override
  public String executeUserActionsGHS( String params,
                                       String args,
                                       String imageTypeName,
                                       String opTypeName,
                                       String arguments,
                                       Boolean isPre,
                                       String nodes,
                                       Boolean isFirstNode, 
                                       Boolean isLastNode ) throws GHException
  {
    // 
    // Construct a UserAction operation to run the valid actions for a given
    // operation on a given image type and node list
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      // A user action operation is requested from params and args; the remaining arguments select
      // which actions run.
      UserActionOperationImpl uaOp = (UserActionOperationImpl) opFact.getUserActionOperation( params, args );
      
      // mark the user actions to be run on the server
      uaOp.setRunRHPSFlag( true );
      
      // All seven values are forwarded in order; the Boolean wrappers are passed as objects, so a
      // null reaches the operation unchanged.
      return uaOp.executeUserActionsInternal( imageTypeName, opTypeName, arguments, isPre,
                                              nodes, isFirstNode, isLastNode );
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /* Image Type */
  /** {@inheritDoc} */
  @Override
  public String addImageTypeGHS( String params,
                                 String args ) throws GHException
  {
    // 
    // Construct an image type operation to add an image type. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      // An image type operation is requested fresh for this add.
      ImageTypeOperationImpl itOp = (ImageTypeOperationImpl) opFact.getImageTypeOperation( params, args );
      // Its addInternalRHPS reply is returned unchanged.
      return itOp.addInternalRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /** {@inheritDoc} */
  @Override
  public String modifyImageTypeGHS( String params,
                                    String args ) throws GHException
  {
    // 
    // Construct an image type operation to modify an image type. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      // Same operation type, used here to modify an image type.
      ImageTypeOperationImpl itOp = (ImageTypeOperationImpl) opFact.getImageTypeOperation( params, args );
      return itOp.modifyInternalRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /** {@inheritDoc} */
  @Override
  public String queryImageTypeGHS( String params,
                                   String args ) throws GHException
  {
    // 
    // Construct an image type operation to get configuation information of a 
    // image type. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      // Same operation type, used for a query.
      ImageTypeOperationImpl itOp = (ImageTypeOperationImpl) opFact.getImageTypeOperation( params, args );
      // The query reply string is returned as produced.
      return itOp.queryInternalRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /** {@inheritDoc} */
  @Override
  public String allowImageTypeGHS( String params,
                                String args ) throws GHException
  {
    // 
    // Construct an image type operation to allow an image type. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      // Same operation type; allowInternalRHPS makes the decision and builds the reply.
      ImageTypeOperationImpl itOp = (ImageTypeOperationImpl) opFact.getImageTypeOperation( params, args );
      return itOp.allowInternalRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /** {@inheritDoc} */
  @Override
  public String disallowImageTypeGHS( String params,
                                      String args ) throws GHException
  {
    // 
    // Construct an image type operation to disallow an image type. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      // The counterpart of allowImageTypeGHS through the same operation type.
      ImageTypeOperationImpl itOp = (ImageTypeOperationImpl) opFact.getImageTypeOperation( params, args );
      return itOp.disallowInternalRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /** {@inheritDoc} */
  @Override
  public String deleteImageTypeGHS( String params,
                                    String args ) throws GHException
  {
    // 
    // Construct an image type operation to delete an image type. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      // Deletion goes through the same image type operation.
      ImageTypeOperationImpl itOp = (ImageTypeOperationImpl) opFact.getImageTypeOperation( params, args );
      return itOp.deleteInternalRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /* Audit */
  /** {@inheritDoc} */
  @Override
  public String queryAuditGHS( String params,
                               String args ) throws GHException
  {
    // 
    // Construct an AuditOperation to query audit records. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      // An audit operation is requested from the factory with the shared bundle.
      AuditOperationImpl auditOp = (AuditOperationImpl) opFact.getAuditOperation( params, args );
      // The query reply is returned unchanged.
      return auditOp.queryInternalRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /** {@inheritDoc} */
  @Override
  public String deleteAuditGHS( String params,
                                String args ) throws GHException
  {
    // 
    // Construct an AuditOperation to delete audit records. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      // Same audit operation type, used for deletion of records.
      AuditOperationImpl auditOp = (AuditOperationImpl) opFact.getAuditOperation( params, args );
      return auditOp.deleteInternalRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /** {@inheritDoc} */
  @Override
  public String modifyAuditGHS( String params,
                                String args ) throws GHException
  {
    // 
    // Construct an AuditOperation to modify the audit configuration. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      // Same audit operation type, used to change the audit configuration.
      AuditOperationImpl auditOp = (AuditOperationImpl) opFact.getAuditOperation( params, args );
      return auditOp.modifyInternalRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }

  /** {@inheritDoc} */
  @Override
  public String writeAuditGHS( String params,
                               String args ) throws GHException
  {
    // 
    // Construct an AuditOperation to write an audit record. 
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      // Same audit operation type; writeRecord writes one record built from params and args.
      AuditOperationImpl auditOp = (AuditOperationImpl) opFact.getAuditOperation( params, args );
      // The reply from writeRecord is returned unchanged.
      return auditOp.writeRecord();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }


  /**
   * Asks the OS config operation to collect configuration; both failure types are traced with the
   * class name and returned as exception output.
   */
  @Override
  public String collectOsConfigGHS(String params, String args) throws GHException {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      OsConfigOperationImpl osOp = (OsConfigOperationImpl) opFact.getOsConfigOperation( params, args );
      Trace.out("Performing enable OsConfig RHPS");
      return osOp.collectOsConfigInternalRHPS();
    } catch(GHCommonException | OperationException e) {
    	Trace.out("attempt to collect os config failed with exception %s : %s", e.getClass().getSimpleName(), e.getMessage());
    	return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
  }
  
  
  /**
   * Same pattern as collectOsConfigGHS but enables OS configuration collection.
   */
  @Override
  public String enableOsConfigGHS( String params, String args ) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      OsConfigOperationImpl osOp = (OsConfigOperationImpl) opFact.getOsConfigOperation( params, args );
      Trace.out("Performing enable OsConfig RHPS");
      return osOp.enableOsConfigInternalRHPS();
    } catch(GHCommonException | OperationException e) {
    	Trace.out("attempt to enable os config failed with exception %s : %s", e.getClass().getSimpleName(), e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
  }
  
  /**
   * Disabling follows the same pattern, with no trace before the call.
   */
  @Override
  public String disableOsConfigGHS( String params, String args ) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      OsConfigOperationImpl osOp = (OsConfigOperationImpl) opFact.getOsConfigOperation( params, args );
      return osOp.disableOsConfigInternalRHPS();
    }catch(GHCommonException | OperationException e) {
    	Trace.out("attempt to disable os config failed with exception %s : %s", e.getClass().getSimpleName(), e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
  }
  
  /**
   * Comparison of OS configuration through the same operation type; the reply comes from
   * compareOsConfigInternalRHPS.
   */
  @Override
  public String compareOsConfigGHS( String params, String args ) throws GHException 
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      OsConfigOperationImpl osOp = (OsConfigOperationImpl) opFact.getOsConfigOperation( params, args );
      Trace.out("Performing compare OsConfig RHPS");
      return osOp.compareOsConfigInternalRHPS();
    } catch(GHCommonException | OperationException e) {
    	Trace.out("attempt to compare os config failed with exception %s : %s", e.getClass().getSimpleName(), e.getMessage());
    	return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
  }

  /**
   * Query of OS configuration, following the same pattern as the other OS config methods.
   */
  @Override
  public String queryOsConfigGHS( String params, String args ) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      OsConfigOperationImpl osOp = (OsConfigOperationImpl) opFact.getOsConfigOperation( params, args );
      return osOp.queryOsConfigInternalRHPS();
    } catch(GHCommonException | OperationException e) {
    	Trace.out("attempt to query os config failed with exception %s : %s", e.getClass().getSimpleName(), e.getMessage());
    	return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
  }

  /**
   * BaseOperationImpl is constructed directly from params and args, bypassing the factory, and the
   * result of executeCommand is traced and returned unchanged.
   */
  @Override
  public String runCommandGHS(String params, String args) throws GHException {
    Trace.out("handling runCommand JMX request from RHPC ...");
    try
    {
      BaseOperationImpl baseOp =
              new BaseOperationImpl(m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);
      // executeCommand builds the full reply string; this method adds no status of its own.
      String result = baseOp.executeCommand();
      Trace.out("result : %s", result);
      return result;
    }
    catch (OperationException e)
    {
      Trace.out("runCommand JMX request from RHPC failed with : %s", e);
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  /**
   * Same shape as runCommandGHS, but calls transferDir with true.
   */
  @Override
  public String transferDirGHS(String params, String args) throws GHException {
    Trace.out("handling transferDir JMX request from RHPC ...");
    try
    {
      BaseOperationImpl baseOp =
              new BaseOperationImpl(m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);
      // The reply from transferDir is traced and returned as is.
      String result = baseOp.transferDir(true);
      Trace.out("result : %s", result);
      return result;
    }
    catch (OperationException e)
    {
      Trace.out("transferDir JMX request from RHPC failed with : %s", e);
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  /**
   * Same shape as transferDirGHS, but for the client directory transfer.
   */
  @Override
  public String transferClientDirGHS(String params, String args) throws GHException
  {
    Trace.out("handling transferClientDirGHS JMX request from RHPC ...");
    try
    {
      BaseOperationImpl baseOp =
              new BaseOperationImpl(m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);
      // transferClientDir is also called with true and its reply passed back.
      String result = baseOp.transferClientDir(true);
      Trace.out("result : %s", result);
      return result;
    }
    catch (OperationException e)
    {
      Trace.out("transferClientDirGHS JMX request from RHPC failed with : %s", e);
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }
  
  
  /**
   * Snapshot creation on import is handled by a fresh image operation from the factory.
   */
  @Override
  public String createSnapOnImportGHS( String params, String args ) throws GHException
  {
    //
    // Start the snapshot create when the image is imported
    //
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );
      ImageOperationImpl imgOp = (ImageOperationImpl) opFact.getImageOperation( params, args );
      // The reply comes directly from createSnapOnImportRHPS.
      return imgOp.createSnapOnImportRHPS();
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }
  
  
  
  /*
   * Frwd server image on ACFS stg
   */  
  @Override
  public String replACFSServerImageGHS( String params,
                               String args ) throws GHException
  {
    String retval = null;
    try
    {
      OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      // DeltaImageOperationImpl is constructed directly with the operation common, bundle, params
      // and args.
      DeltaImageOperationImpl diOp = new DeltaImageOperationImpl( m_BcOp.getGHOperationCommon(), m_msgBndl, params, args );
      // The replication reply is returned unchanged.
      retval = diOp.replACFSServerImageGHS();
      return retval;
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }
  
  /**
   * Fetches preferences for the given version through a base operation built from the request.
   */
  @Override
  public String getPreferencesGHS( String params,
                                      String args,
                                      String version) throws GHException
  {
    try
    {
      OperationFactoryImpl opFact = OperationFactoryImpl.getInstance( m_BcOp.getGHOperationCommon(), 
                                                                      m_msgBndl );
      BaseOperationImpl baseOp = opFact.getBaseOperationImpl( params, args );
      // The version string is forwarded and the base operation builds the reply.
      return baseOp.getPreferencesGHS(version);
    }
    catch ( OperationException | GHCommonException e )
    {
      Trace.out( "Failed due to OperationException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }
  
  //Zero Downtime Upgrade api
  @Override
  public String zdtupgradeDatabaseGHS( String params, String args ) throws GHException
  {
    Trace.out("handling ZDU request from RHPC ...");
    try
    {
      // ZDUOperationImpl is constructed directly, not through the factory, with the shared bundle.
      ZDUOperationImpl upgradeDBOp = 
  	        new ZDUOperationImpl(m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);
  	    // The upgrade reply from zdtupgradeInternalRHPS is returned unchanged; an
  	    // OperationException is mapped below.
  	    return upgradeDBOp.zdtupgradeInternalRHPS(); 
    }
    catch (OperationException e)
    {
      Trace.out("ZDU failed due to OperationException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  	
  }


  /** {@inheritDoc} */
  @Override
  public String recoverNodeGHS( String params, String args ) throws GHException
  {
    try
    {
      // A node operation is requested from the factory for this recovery.
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      NodeOperationImpl nodeOp = (NodeOperationImpl) opFact.getNodeOperation( params, args );
      // recoverNode builds the reply; both failure types are traced with their class name.
      return nodeOp.recoverNode();
    } catch(GHCommonException | OperationException e) {
    	Trace.out("attempt to recover node failed with exception %s : %s", e.getClass().getSimpleName(), e.getMessage());
    	return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
  }

  
  /*
   * Replicate an image tree
   */  
  @Override
  public String replImageTreeGHS( String params,
                                  String args ) throws GHException
  {
    String retval = null;
    try
    {
      OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      // Built the same way as in replACFSServerImageGHS, but calls replImageTreeGHS.
      DeltaImageOperationImpl diOp = new DeltaImageOperationImpl( m_BcOp.getGHOperationCommon(), m_msgBndl, params, args );
      // The reply from the tree replication is returned unchanged.
      retval = diOp.replImageTreeGHS();
      return retval;
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }
  
  
  /*
   * Check through the working copy operation whether the LPM driver is to be removed
   */  
  @Override
  public String isRemoveLPMDriverGHS( String params,
                                  String args ) throws GHException
  {
    String retval = null;
    try
    {
      OperationFactory opFact = OperationFactory.getInstance( m_BcOp.getGHOperationCommon(), m_msgBndl );      
      // A working copy operation is requested, and it decides whether the driver is removed.
      WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl) opFact.getWorkingCopyOperation( params, args );
      // The answer is a string produced by the working copy operation and returned as is.
      retval = wcOp.isRemoveLPMDriverGHS();
      return retval;
    }
    catch ( GHCommonException e )
    {
      Trace.out( "GHCommonException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
    catch ( OperationException e )
    {
      Trace.out( "OperationException: " + e.getMessage() );
      return GridHomeActionResult.genExceptionOutput( new String[] { e.getMessage() } );
    }
  }
  
}
