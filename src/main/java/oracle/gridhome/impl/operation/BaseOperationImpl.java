package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.cluster.gridhome.ghctl.OptConstants;
import oracle.cluster.impl.common.ProgressListenerImpl;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.gridhome.credentials.UserAuthElem;
import oracle.cluster.impl.gridhome.credentials.UserAuthImpl;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.container.GHMBeanCommon;
import oracle.gridhome.operation.ClientDisabledCheckException;
import oracle.gridhome.operation.ClientDisabledException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.trace.Trace;

public class BaseOperationImpl
{
  protected Repository              m_repository;
  protected GHOperationCommonImpl.ContainerType m_containerType;
  protected MessageBundle           m_msgBndl;
  protected ServerCommon            m_serverCommon;
  protected GHOperationCommonImpl   m_ghOpCommonImpl;
  protected BaseCommonOperation     m_BcOp = null;

  protected GridHomeServer          m_ghs;
  protected GridHomeClient          m_ghc;
  protected ProgressListener        m_plsnr;
  protected CancelOperation         m_cancelOp = null;
  protected GHMBeanCommon           m_GHMBeanCommon = null;
  protected boolean                 m_isCapSOutput = false;
  protected boolean                 m_isJsonOutput = false;
  protected boolean                 m_isDirectAccess = false;
  protected boolean                 m_noContainer = false;
  protected boolean                 m_isNoRHPC = false;
  protected boolean                 m_isNOGIModeEnabled = false;
  private Map<String, String>       m_paramsMap;
  private Map<String, String>       m_argsMap;
  private String                    m_clusterGUID;

  private boolean                   m_isInRHPSActiveOT = false;
  private boolean                   m_isInRHPCActiveOT = false;
  private boolean                   m_eval = false;
  private boolean                   m_preupg = false;

  // Platform line separator
  static final String LSEP = System.getProperty("line.separator");

  protected static final String     WC_NOT_EXISTS = "PRGR-118";
  protected static final String     IMAGE_NOT_EXISTS = "PRGR-114";
  protected static final String     IMAGETYPE_NOT_EXISTS = "PRGR-141";
  protected static final String     ENTITY_NOT_EXISTS = "PRGR-110";
  protected static final String     UA_DIR = "useractions";
  protected static final String     JSONOUTPUT_DIR = "jsonoutput";
  protected static final String     CHECKPT_BASE_DIR = "chkbase";

  private static final String       RHPBOOT_DIR = "rhpboot";
  private static final String       RHPTEMP_DIR = "rhptemp";

  private static final String       COL_DELIMITER = ":";

  /**
   * The backslash makes this a literal dot when used as a String.split regex.
   */
  private static final String              DOT_DELIMITER = "\\.";
  protected static final String            COMMA = ",";

  private static final String       TMPDIR = File.separator + "tmp";

  // The colon (:) character is used as a string delimiter
  protected static final String     COLON = String.valueOf(':');

  protected static final String     UNDERSCORE = String.valueOf('_');

  protected static final String     SEMICOLON = String.valueOf(';');

  // Password substrings for security
  private static final String [] passwordKeywords = {"password=", "passwd="};

  static final String ALLNODES  = "d<9sv0us_2s79l6u+v";
  static final String RHPHELPER_ARGS_DELIM = "#_#_#";

  protected HashMap<String, String> m_authArgsMap;

  protected GridHomeFactory.RHPMode m_mode = null;
  private String     m_dynOpsDestPath = null;
  private String     m_dynOpsSetupNode = null;
  private Version    m_dynOpsVer = null;

  /**
   * Each branch must set the container type before the GHS check below, and both maps must be
   * parsed before any getArgValue or getParamValue call, since those read the maps directly. With
   * a null common impl the container type stays null, so isGHS, isGHC and isRepositoryAvailable
   * all report false.
   */
  BaseOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params, String args) throws OperationException
  {
    // Save the message bundle
    m_msgBndl  = msgBndl;
    if (ghOpCommImpl == null)
    {
      try
      {
        // Get mode of RHP
        GridHomeFactory ghFact = GridHomeFactory.getInstance();
        m_mode = ghFact.getRHPMode();
        m_isNOGIModeEnabled = ghFact.isNOGIModeEnabled();

        // Create instance of cancel operation, without a client
        m_cancelOp = new CancelOperation(null);
      } catch (SoftwareModuleException e) {
        Trace.out("failed to determine RHP mode %s : %s",
                  new Object[]{e.getClass().getSimpleName(), e.getMessage()});
        throw new OperationException(e);
      }
    }
    else if (ghOpCommImpl.getContainerType() == GHOperationCommonImpl.ContainerType.API)
    {
      // The API branch sets only the repository, server and container type. The server common,
      // client, cancel operation and base common operation stay null.
      m_ghOpCommonImpl = ghOpCommImpl;
      m_repository = m_ghOpCommonImpl.getRepository();
      m_containerType = ghOpCommImpl.getContainerType();
      m_ghs = ghOpCommImpl.getGridHomeServer();
      m_noContainer = true;
    }
    else
    {
      // Save the GridHome operation common implementation
      m_ghOpCommonImpl = ghOpCommImpl;

      // Get container type from  derived classes like GHSOperation and GHCOperation
      m_containerType = ghOpCommImpl.getContainerType();
      m_serverCommon = ghOpCommImpl.getServerCommon();
      m_ghs = ghOpCommImpl.getGridHomeServer();
      m_ghc = ghOpCommImpl.getGridHomeClient();
      m_GHMBeanCommon = ghOpCommImpl.getGHMBeanCommon();

      // Unlike the API branch, the repository is taken from the server common.
      m_repository = m_serverCommon.getRepository();

      m_clusterGUID = ghOpCommImpl.getClusterGUID();

      // Initialize base common operation object
      m_BcOp = m_ghOpCommonImpl.getBaseCommonOperation();

      // Get cancel operation reference
      m_cancelOp = m_ghOpCommonImpl.getCancelOperation();

      // Get the mode in which RHP is running
      m_mode = m_ghOpCommonImpl.getRHPMode();
      m_isNOGIModeEnabled = ghOpCommImpl.isNoGIModeEnabled();
    }

    // Process args and set the argsMap
    try
    {
      // Process arguments
      m_argsMap = BaseOperationImpl.processArgs(args);
    }
    catch(InvalidActionArgumentException e)
    {
      throw new OperationException(e);
    }

    // Parse and set parameters in the parametersMap
    m_paramsMap = BaseOperationImpl.processParameters(params);

    // Check for the 's' or 'internal' argument.
    m_isCapSOutput = getArgValue(GridHomeOption.S.toString()) != null ||
                     getArgValue(GridHomeOption.INTERNAL.toString()) != null;

    // Check for json parameter.
    m_isJsonOutput = getParamValue(InternalParameter.JSON.toString()) != null;
    String isDirect = getParamValue(InternalParameter.IS_DIRECT_ACCESS.toString());
    // Only the exact upper-case "TRUE" enables this; "true" leaves it false.
    m_isNoRHPC = isDirect != null && isDirect.equals("TRUE");

    Trace.out("Is direct access " + isDirect + " bool " + m_isNoRHPC);
    if (m_containerType == GHOperationCommonImpl.ContainerType.GHS)
    {
      // On a server container, the IS_DIRECT_ACCESS parameter is discarded and replaced by the
      // result of isNoRHPCSiteSite().
      m_isNoRHPC = isNoRHPCSiteSite();
    }

    // eval option
    m_eval = getArgValue(GridHomeOption.EVAL.toString()) != null;
    // preupg option
    m_preupg = getArgValue(GridHomeOption.PREUPG.toString()) != null;

    // Only the API branch sets m_noContainer, so progress goes to a fixed file only there. The
    // null-impl and full-container paths register a listener.
    if (!m_noContainer)
    {
      // Get a progress listener to send notifications as required
      registerRHPProgressListener();
      m_plsnr = getProgressListener();

      if (m_plsnr != null)
      {
        // When PLSNRUID is absent this passes null.
        m_plsnr.setListenerOpUID(getParamValue(InternalParameter.PLSNRUID.toString()));
      }
    } else {
      try {
        File outputFile = new File("/tmp/rhpapi.out");
        m_plsnr = new ProgressListenerImpl(outputFile);
      } catch(ProgressListenerException e) {
        throw new OperationException(e);
      }
    }
  }

  /**
   * This is a utility method to be used by RHP client
   * It is used to process the arguments passed as a String.
   *
   * @param args - arguments passed to the API call
   * @return java.util.Map object containing pairs of parameter name
   * and their values "paramName=paramValue"
   */
  static Map<String, String> processArgs(String args) throws InvalidActionArgumentException
  {
    // The format is "[n1=v1, n2=v2]": the first and last characters are dropped whatever they are,
    // and pairs are split on ", ". A value containing ", " is therefore split into a separate
    // pair.
    if(args == null)
    {
      throw new InvalidActionArgumentException(PrCcMsgID.INVALID_PARAM_VALUE,
                                               new Object[] {"args"});
    }

    // Hash Map to store the processed parameters
    Map<String, String> argsMap = new HashMap<>();

    // Remove beginning and ending square brackets
    String argsStr = args.substring(1, args.length() - 1);

    // split the String on ", " into name value pairs, which need to
    // be put into the Hash Map
    String[] nameValueArrs = argsStr.split(", ");

    // Process the string and store it into Map
    for(String nameValuePair : nameValueArrs)
    {
      // Traced through pwdFilter so that password values are masked in the log.
      Trace.out("name value string = " + pwdFilter(nameValuePair));

      // check for empty string.
      if(nameValuePair.trim().length() == 0)
        continue;

      // split each pair into name and value, which need to
      // be pushed into the HashMap
      int idx = nameValuePair.indexOf("=");
      // A single pair without "=" fails the whole parse instead of being skipped.
      if (idx == -1) {
        // EQUALS is not found in name value pair, exception is thrown
        Trace.out("EQUALS not found in nameValuePair!");
        throw new InvalidActionArgumentException(new Exception(new MessageBundle(MessageBundleList.FacilityList.PrGo)
                                                .getMessage("1069",true,new Object[]{"BaseOp-processArgs-1"})));
      }

      // Get name
      String name = nameValuePair.substring(0, idx);

      String value;
      if (idx == nameValuePair.length()-1) // empty value
      {
        Trace.out("Empty value in nameValuePair");
        value = "";
      }
      else // value is present
      {
        // Only the first "=" separates, so a value may itself contain "=".
        value = nameValuePair.substring(idx + 1, nameValuePair.length());
      }

      Trace.out("After split, name = " + name);
      Trace.out("After split, value = " + pwdValueFilter(value, nameValuePair));

      // Skip names that are not known options rather than adding them to the map.
      try
      {
        // Names that getEnumMember does not recognise are only traced and dropped; they cause no
        // error, so misspelled options vanish silently.
        GridHomeOption.getEnumMember(name);
      } catch(EnumConstNotFoundException e) {
        // skip enum not found
        Trace.out("skipping enum not found : " + e.getMessage());
        continue;
      }

      // If a name repeats, the last occurrence wins.
      argsMap.put(name, value);
    }

    return argsMap;
  }

  // Returns true if string contains any of the password keywords
  protected static boolean containsPwd(String nameValuePair){
    // The match is case-insensitive and can occur anywhere in the string, including inside a
    // value; for example, "-note=Password=x" matches.
    String searchStr = nameValuePair.toLowerCase();
    for (int i=0; i<passwordKeywords.length; i++) {
      if (searchStr.contains(passwordKeywords[i])) {
        return true;
      }
    }
    return false;
  }

  // Get password from a string and return a password filtered string.
  // If password keyword is found, mask the value of password keyword
  protected static String pwdFilter(String nameValuePair) throws InvalidActionArgumentException{
    if (containsPwd(nameValuePair)) {
      int index = nameValuePair.indexOf("=");
      if (index == -1) {
        // EQUALS is not found in name value pair, exception is thrown
        Trace.out("EQUALS not found in nameValuePair!");
        throw new InvalidActionArgumentException(
          new Exception(new MessageBundle(MessageBundleList.FacilityList.PrGo).getMessage("1069",true,new Object[]{"BaseOp-processArgs-1"})));
      }
      if (index == nameValuePair.length()-1) { // empty value
        return nameValuePair;
      }
      StringBuilder pairSbr = new StringBuilder(nameValuePair);
      // Everything after the first "=" is masked, even when that "=" comes before the keyword; for
      // example, "a=b password=c" becomes "a=*******".
      pairSbr.replace(index+1, pairSbr.length(), "*******");
      return pairSbr.toString();
    }
    return nameValuePair;
  }

  protected static String pwdValueFilter(String value, String nameValuePair){
    if (value.isEmpty()){
      return value;
    }
    // The whole value is masked when the keyword appears anywhere in the pair.
    if (containsPwd(nameValuePair)) {
      return "*******";
    }
    return value;
  }

  /**
   * Example: "[user=u, password=abc, x=1]" splits on "password=" into "[user=u, " and "abc, x=1]".
   * The second piece keeps text from the next ", " on, giving "[user=u, password=*******, x=1]".
   * For a last argument, "[password=abc]" keeps only the final character, giving
   * "password=*******]".
   */
  protected static String pwdFilterForArgs(String args){
    if (containsPwd(args)) {
      try{
        for (int i=0; i<passwordKeywords.length; i++) {
          String[] argsArr = args.split(passwordKeywords[i]);
          if (argsArr.length > 1){
            for (int j=1; j<argsArr.length; j++) {
              int endInd = argsArr[j].indexOf(", ");
              if (endInd == -1) {
                // no more arguments
                endInd = argsArr[j].length()-1;
              }
              argsArr[j] = "*******"+ argsArr[j].substring(endInd);
            }
            args = String.join(passwordKeywords[i], argsArr);
          }
        }
      } catch (IndexOutOfBoundsException e) {
        // Args ending in a keyword leave an empty piece, so the end index becomes -1 and substring
        // throws. The whole string is then dropped rather than returned partly masked.
        return "";
      }
    }
    return args;
  }

  /**
   * This is a static method which is to be used by both client as
   * well as server. It has been written to centralize String processing
   * functionality. This is used to process the params passed as a
   * String. It is similar to processArgs method, except that the params
   * are separated by ", -" and name and value by the "=" symbol.
   *
   * @param params - parameters passed to the API call
   * @return java.util.Map object containing pairs of parameter name
   * and their values "paramName=paramValue"
   */
  public static Map<String, String> processParameters(String params)
  {
    // Hash Map to store the processed parameters
    Map<String, String> paramsMap = new HashMap<>();

    Trace.out("before parsing: params = " + params);

    // Remove the two leading characters and the ending bracket
    String paramsStr = params.substring(2, params.length() - 1);

    // split the String on ", -" into name value pairs, which need to
    // be put into the Hash Map
    Trace.out("after parsing, key-Value mapping String = " + paramsStr);

    // Example: "[-a=1, -b, -c=x=y]" becomes "a=1, -b, -c=x=y" and then the pairs "a=1", "b" and
    // "c=x=y". The dash removed by stripping and splitting is put back on each key below, giving
    // -a→"1", -b→"" and -c→"x=y". A value that itself contains ", -" is cut at that point.
    String[] nameValueArrs = paramsStr.split(", -");

    // Process the string and store it into Map
    for(String nameValuePair : nameValueArrs)
    {
      Trace.out("name value string = " + nameValuePair);

      // check for empty string.
      if(nameValuePair.trim().length() == 0)
        continue;

      // split each pair into name and value, which need to
      // be pushed into the HashMap
      String[] nameValue = nameValuePair.split("=", 2);

      Trace.out("length = %d; array = %s",
                new Object[]{Integer.valueOf(nameValue.length), Arrays.asList(nameValue)});
      if (nameValue.length == 1)
      {
        paramsMap.put('-' + nameValue[0], "");
      }
      else
      {
        paramsMap.put('-' + nameValue[0], nameValue[1]);
      }
    }

    // If RHP user OPUID available, update thread local UID in Trace
    String strUid = paramsMap.get(InternalParameter.GHOP_UID.toString());

    // GHOP_UID must be a decimal int; otherwise parseInt throws NumberFormatException, which is
    // not caught here.
    if (strUid != null)
    {
      int    uid    = Integer.parseInt(strUid);

      Trace.setUID(uid);
    }

    Trace.out("opUID is " + strUid);

    return paramsMap;
  }

  /**
   * This is utility method to get Map of arguments passed and processed
   * in processArgs method
   *
   * @return Map containing all the arguments passed by the user
   */
  protected Map<String, String> getArgumentsMap()
  {
    return m_argsMap;
  }

  protected String getArgValue(String arg)
  {
    return m_argsMap.get(arg);
  }

 /**
  * This is utility method to set argument value
  * name : argument name
  * value : argument value
  */
  protected void setArgument(String key, String value)
  {
    m_argsMap.put(key, value);
  }

  /**
   * This is utility method to remove argument value
   * name : argument name
   */
  protected void removeArgument(String key)
  {
    try
    {
      m_argsMap.remove(key);
    }
    catch (UnsupportedOperationException | NullPointerException e)
    {
      Trace.out(e.getClass().getName());
      Trace.out(e);
    }
  }

  /*
   * String representation of arguments
   */
  protected String argumentsToString(){
    return m_argsMap.toString();
  }

  protected String getParamValue(String param)
  {
    return m_paramsMap.get(param);
  }

  /**
   * This is utility method to set param value
   * name : param name
   * value : param value, ignored when null
   */
  protected void setParameter(String key, String value)
  {
    if (value != null){
      m_paramsMap.put(key, value);
    }
  }

  /**
   * This is utility method to remove a parameter
   * key : parameter name
   */
  protected void removeParameter(String key)
  {
    m_paramsMap.remove(key);
  }

  /**
   * To string representation of parameters
   */
  protected String parametersToString(){
    return m_paramsMap.toString();
  }

  /**
   * Return whether the operation is evaluation mode
   */
  public boolean isEvalCMD()
  {
    return m_eval;
  }

  /**
   * Return whether the operation is a preupgrade one
   */
  public boolean isPreUpgrade()
  {
    return m_preupg;
  }

  /**
   * Return parameter map
   */
  protected Map<String, String> getParametersMap()
  {
    return m_paramsMap;
  }

  /**
   * Checks whether the repository is available
   *
   * @return TRUE if the repository is available
   */
  protected boolean isRepositoryAvailable()
  {
    // GHC and a null container type both report false.
    return (m_containerType == GHOperationCommonImpl.ContainerType.GHS ||
            m_containerType == GHOperationCommonImpl.ContainerType.API);
  }

  /**
   * Checks whether the user action files are available
   *
   * @return TRUE if the user action files are available
   */
  protected boolean isUserActionFilesAvailable()
  {
    // m_noContainer is true only for the API container, so this means GHS or API.
    return ((m_containerType == GHOperationCommonImpl.ContainerType.GHS) || m_noContainer);
  }

  /**
   * Checks whether the host is GridHome Client
   *
   * @return TRUE if the host is GridHome Client
   */
  protected boolean isGHC()
  {
    return (m_containerType == GHOperationCommonImpl.ContainerType.GHC);
  }

  /**
   * Checks whether the host is GridHome Server
   *
   * @return TRUE if the host is GridHome Server
   */
  protected boolean isGHS()
  {
    return (m_containerType == GHOperationCommonImpl.ContainerType.GHS);
  }

  /**
   * Call the respective server method to maintain the operation.
   * Common method to get the parameters to be sent to the server.
   *
   * @param method - server method to be invoked
   * @return result object returned by the server
   *
   * @throws OperationException
   */
  protected String invokeRHPS(ServerProxy.ServerMethod method) throws OperationException
  {
    // Parameters and arguments are serialized from the current maps at call time, so values set
    // just before this call are sent. HashMap.toString gives "{k1=v1, k2=v2}". processArgs strips
    // one character from each end of that form, and processParameters strips "{-" and "}" because
    // parameter keys begin with '-'.
    return m_ghOpCommonImpl.invokeRHPS(parametersToString(), argumentsToString(), method);
  }

  /**
   * Call the respective server method to maintain the operation.
   * Common method to get the parameters to be sent to the server.
   *
   * @param method - server method to be invoked
   * @param arg - argument to be sent to the server
   * @return result object returned by the server
   *
   * @throws OperationException
   */
  protected String invokeRHPS(ServerProxy.ServerMethod method, String arg) throws OperationException
  {
    return m_ghOpCommonImpl.invokeRHPS(parametersToString(), argumentsToString(), method, arg);
  }

  /**
   * Call the respective PeerRHPS method to maintain the operation.
   * Common method to get the parameters to be sent to the server.
   *
   * @param method     - PeerRHPS method to be invoked
   * @param peerRHPSName - Peer RHPS name
   * @return result object returned by the server
   *
   * @throws OperationException
   */
  protected String invokePeerRHPS(String peerRHPSName, PeerServerProxy.PeerServerMethod method) throws OperationException
  {
    return m_ghOpCommonImpl.invokePeerRHPS(parametersToString(), argumentsToString(), peerRHPSName, method);
  }

  /**
   * Call the respective client method to maintain the operation.
   * Common method to get the parameters to be sent to the client.
   *
   * @param ghcName   - GHC client name
   * @param method    - client method to be invoked
   *
   * @return result object returned by the client
   *
   * @throws OperationException
   */
  protected String invokeRHPC(String ghcName, ClientProxy.ClientMethod method) throws OperationException
  {
    // A non-null value from skipRHPC is a success result that stands in for the client's answer,
    // and the client is not contacted.
    String toSkipRHPC = skipRHPC(ghcName, method);
    if (toSkipRHPC != null)
      return toSkipRHPC;
    else
      return m_ghOpCommonImpl.invokeRHPC(parametersToString(), argumentsToString(), ghcName, method);
  }

  /**
   * Call the respective client method to maintain the operation.
   * Common method to get the parameters to be sent to the client.
   *
   * @param ghcName   - GHC client name
   * @param method    - client method to be invoked
   * @param arg       - argument to be sent to the client
   *
   * @return result object returned by the client
   *
   * @throws OperationException
   */
  protected String invokeRHPC(String ghcName, ClientProxy.ClientMethod method, String arg) throws OperationException
  {
    String toSkipRHPC = skipRHPC(ghcName, method);
    if (toSkipRHPC != null)
      return toSkipRHPC;
    else
      return m_ghOpCommonImpl.invokeRHPC(parametersToString(), argumentsToString(), ghcName, method, arg);
  }

  /*
   * Check if we should skip the action of calling rhpc via rhps.
   * For an eval command without the smartmove option, a method that skips
   * evaluation is not sent to a client whose version is older than 12.2.0.2;
   * a message is written and a success result is returned instead.
   * Returns null when the client should be called.
   */
  private String skipRHPC (String ghcName, ClientProxy.ClientMethod method) throws OperationException {
    try{
      // Skipping applies only when the method skips evaluation, the command is eval, and smartmove
      // is absent. The repository is consulted only in that case.
      if (!(method.skipEval() && isEvalCMD()
              && getArgValue(GridHomeOption.SMARTMOVE.toString()) == null)) {
        return null;
      }
      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      Site ghcSite = sfact.fetchSite(ghcName);
      String ghcVersion = ghcSite.getghcVersion();
      Trace.out("client version = " + ghcVersion);
      if (ghcVersion == null || !Version.isPre12202(Version.getVersion(ghcVersion))){
        return null;
      }

      // Tell the user that the evaluation is skipped for this client.
      writeMessage(m_msgBndl.getMessage("1775", false, new String[]{
                      OptConstants.EVAL_OPTION,
                      ghcName,
                      ghcVersion}));
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    } catch (RepositoryException | ConfigurationException | SiteException | EntityNotExistsException e) {
      Trace.out("%s while validating client site version: %s",
                new Object[]{e.getClass().getSimpleName(), e.getMessage()});
      throw new OperationException(e);
    }
  }

  /**
   * This is a utility method to invoke the remote Method that is meant for either a GHC or a peer RHPS.
   * It in turn calls the corresponding invocation for the site type.
   * For other site types nothing is done and null is returned.
   * @param clientName - Client name
   * @param method - remote method to be called
   * @return result of the invoke method
   *
   * @throws OperationException
   */
  protected String invokeRemoteRHP(String clientName, RemoteProxy.RemoteMethod method) throws OperationException
  {
    try
    {
      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      Site siteOb = sfact.fetchSite(clientName);
      // GHC sites are called directly here, without the eval-skip check that invokeRHPC applies.
      if (siteOb.getSiteType() == SiteType.GHC)
      {
        Trace.out("Site Type is GHC");
        return m_ghOpCommonImpl.invokeRHPC(parametersToString(), argumentsToString(), clientName, method);
      }
      else if (siteOb.getSiteType() == SiteType.PEERRHPS)
      {
        Trace.out("Site Type is PeerRHPS");
        return m_ghOpCommonImpl.invokePeerRHPS(parametersToString(), argumentsToString(), clientName, method);
      }
      else
      {
        Trace.out("For other site types No-OP now , to be filled in later");
        // Callers must handle null for site types other than GHC and PEERRHPS.
        return null;
      }
    }
    catch(RepositoryException | SiteException | EntityNotExistsException e)
    {
      Trace.out("Exception in querying the SiteType");
      throw new OperationException(e);
    }
  }

  /**
   * This is a utility method to verify whether the operation can be initiated.
   * It authenticates the user and then asks the server whether the
   * operation is allowed to run; on the client side the request is
   * sent to the server.
   *
   * @throws OperationException
   */
  protected void gateOperation() throws OperationException
  {
    String retVal = null;

    Trace.out("gateOperation: make sure that the commaned is allowed to run");

    String userName = getParamValue(InternalParameter.USERNAME.toString());
    // For scheduled operations, the current OS user is used
    String isScheduledOperation = getParamValue(InternalParameter.IS_SCHEDULED_OPERATION.toString());
    // Any non-empty value marks the operation as scheduled, and the user name passed in is then
    // replaced by the OS user running this process.
    if (isScheduledOperation != null && !isScheduledOperation.isEmpty()) {
      try {
        Util util = new Util();
        userName = util.getCurrentUser();
      } catch(UtilException e) {
        throw new OperationException(e);
      }
    }
    String authKey = getParamValue(InternalParameter.AUTHKEY.toString());

    // Check if invoked through HAS REST server
    String restClient = getParamValue(InternalParameter.REST_CLIENT.toString());
    // This runs after the scheduled-operation check, so a REST client name overrides both the
    // passed user name and the current OS user.
    if (restClient != null && !restClient.isEmpty()) {
      Trace.out("Authenticating a rest client : %s",restClient);
      userName = restClient;
    }

    UserAuthImpl userAuth = new UserAuthImpl();
    UserAuthElem userAuthElem = new UserAuthElem (userName, authKey);

    Trace.out("Completing auth. for " + userName);
    if (!userAuth.completeAuthResponse(userAuthElem))
    {
      throw new OperationException(m_msgBndl.getMessage("1162", true,
                                                        new Object[] {userName}));
    }

    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
    {
      // add cluster guid into params map of the client side before invoking remote
      // procedure call on the server side
      setParameter (InternalParameter.CLUSTER_GUID.toString(), m_clusterGUID);
      retVal = invokeRHPS(ServerProxy.ServerMethod.GATE_OPERATION);
    }
    else
    {
      try
      {
        retVal = m_serverCommon.gateOperation(parametersToString(),
                                              argumentsToString());
      }
      catch(ClientDisabledException e)
      {
        Trace.out("ClientDisabledException: " + e.getMessage());
        throw new OperationException(e);
      }
      catch (ClientDisabledCheckException e)
      {
        Trace.out ("ClientDisabledCheckException: " + e.getMessage ());
        throw new OperationException(e);
      }
    }

    // A null result is treated as permission to run; only a parsed result that is not a success
    // stops the operation.
    if(retVal != null)
    {
      try
      {
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if(!result.isSuccess())
        {
          throw new OperationException(result.getAllOutputs());
        }
      }
      catch(GridHomeActionException e)
      {
        Trace.out("GridHomeActionException: " + e.getMessage());
        throw new OperationException(e);
      }
    }

    Trace.out("gateOperation: the command is allowed to run");
  }

  /**
   * This is a utility method to verify whether the user has privilege
   * to perform the operation. On the client, the request is sent to the
   * server; otherwise the check is done locally.
   *
   * @return GridHomeActionResult results of this operation.
   *
   * @throws OperationException
   */
  protected String validateUserPrivs(String opType, String holderType) throws OperationException
  {
    String retVal = null;

    // skip check for SIDB mode
    if(m_mode == GridHomeFactory.RHPMode.SIDB)
    {
      // In SIDB mode the privilege check is skipped on every container type and a success result
      // with no output lines is returned.
      Trace.out("skip check for SIDB mode");
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }

    Trace.out("Checking user has privilege to perform operation");

    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
    {
      ServerProxy proxy = null;
      OperationException oe = null;
      try
      {
        // Get a proxy
        proxy = m_ghOpCommonImpl.connect();

        // The type names must match the objects passed, in count and order: four Strings.
        return proxy.invokeAction(ServerProxy.ServerMethod.VALIDATE_USER_PRIVS.toString(),
                                  new Object[] {parametersToString(),
                                                argumentsToString(),
                                                opType,
                                                holderType},
                                  new String[] {"java.lang.String",
                                                "java.lang.String",
                                                "java.lang.String",
                                                "java.lang.String"});
      }
      catch(GridHomeClientException | OperationException e)
      {
        Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
        oe = new OperationException(e);
      }
      finally
      {
        // The caught exception is not rethrown here. It is passed with the proxy to
        // closeServerProxy, which runs in finally on both paths; the proxy is still null if
        // connect failed.
        closeServerProxy(proxy, oe);
      }
    }
    else
    {
      Trace.out("Performing GHS actions for GHC");

      retVal = validateUserPrivsInternalRHPS(opType, holderType);
    }
    return retVal;
  }

}
