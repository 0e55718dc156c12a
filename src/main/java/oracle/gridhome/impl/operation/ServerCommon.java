/*
 * Acts as the server-side dispatcher for grid home requests. Most methods take a params string and
 * an args string, ask OperationFactory for a factory built from the BaseCommonOperation's common
 * object and the message bundle, and obtain a role, credentials, image, series, working copy,
 * user, site, OS config or job operation. They then call one of that operation's InternalRHPS
 * methods and return its text, turning checked failures into exception output instead of throwing
 * them. processParameters and processArgs parse the bracketed name=value strings that several
 * methods read directly. gateOperation, getPassword, the two getDirSize methods and the
 * progress-listener helpers work on the repository, server and table references the constructor
 * stores.
 */
package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.cluster.gridhome.credentials.CredentialsException;
import oracle.cluster.gridhome.credentials.CredentialsFactory;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.gridhome.credentials.UserAuthElem;
import oracle.cluster.impl.gridhome.credentials.UserAuthImpl;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.util.CryptoAlg;
import oracle.cluster.util.CryptoUtil;
import oracle.cluster.util.CryptoUtilException;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.verification.ClusterVerification;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.ResultValuesUnavailableException;
import oracle.cluster.verification.VerificationError;
import oracle.cluster.verification.VerificationException;
import oracle.cluster.verification.VerificationResult;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.operation.ClientDisabledCheckException;
import oracle.gridhome.operation.ClientDisabledException;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.storage.ACFSSnapShot;
import oracle.gridhome.storage.GHStorageException;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * Keeps no state of its own beyond the five references given to the constructor. Each
 * factory-based method asks OperationFactory.getInstance for a factory on every call, so nothing
 * from one request is held here for the next.
 */
public class ServerCommon {
    /**
     * Message bundle handed to OperationFactory and ActiveOperationTable, and read directly for
     * bundle messages 1074 and 1153.
     */
    private MessageBundle m_msgBndl;
    /**
     * Repository that SiteFactory, WorkingCopyFactory and ImageFactory are bound to; the null
     * initializer is replaced by whatever the constructor receives, which may itself be null.
     */
    private Repository m_repository       = null;
    /**
     * Server object queried for storage path, disk groups and port in outputGHSSite, and for its
     * crypto algorithm in gateOperation.
     */
    private GridHomeServer m_ghs;
    /**
     * Supplies the common operation object passed to every OperationFactory.getInstance call in
     * this class, so each delegated operation sees the same common context.
     */
    private BaseCommonOperation m_BcOp;
    /**
     * Read only by removeAllFromActiveOT, where it selects the active operation table instance.
     */
    private GHOperationCommonImpl m_ghOpCommImpl;   
  
    /**
     * Platform line separator, used by writeMessage so that a progress message that could not be
     * delivered starts on its own line in the trace.
     */
    private static final String LSEP = System.getProperty("line.separator");
    
    /**
     * Stores the five references exactly as given, with no null checks; a null argument shows up
     * later as a failure in whichever method first uses that field.
     */
    public ServerCommon(Repository repos, MessageBundle msgBndl, 
            GridHomeServer ghs, BaseCommonOperation BcOp,
            GHOperationCommonImpl ghOpCommImpl) throws  GridHomeServerException {

        m_repository = repos;
        m_msgBndl    = msgBndl;
        m_ghs = ghs;
        m_BcOp = BcOp;
        m_ghOpCommImpl = ghOpCommImpl;
    }

    public Repository getRepository() {
        return m_repository;
    }

    /**
     * Process the argument and return a paramMap.
     * Input args format:
     * [clusterName=..., roleName=..., roleType=..., opType=...]
     *
     * @param args
     * @return
     */
    Map<String, String> processArgs(String args) 
                              throws InvalidActionArgumentException {
        // A null args is rejected before any parsing with INVALID_PARAM_VALUE naming "args",
        // because the substring call below needs a real string.
        if (args == null) {
            throw new InvalidActionArgumentException(
                                         PrCcMsgID.INVALID_PARAM_VALUE,
                                         new Object[] { "args" });
        }
        // Example: "[clusterName=c1, roleName=r1]" loses its first and last characters, becoming
        // "clusterName=c1, roleName=r1", and the comma-space split gives two pairs. The outer
        // characters are dropped without checking that they are brackets, so args must be at least
        // two characters long, and a value that itself contains ", " is cut into separate pairs.
        Map<String, String> argsMap = new HashMap<String, String>();
        // split
        String argsStr = args.substring(1, args.length() - 1);
        String[] nameValueArrs = argsStr.split(", ");
        
        // Each pair is split at its first "=", so "opType=a=b" yields name opType and value "a=b";
        // a later pair with the same name overwrites the earlier value in the map.
        for (String nameValuePair : nameValueArrs) {
            // The pair goes through BaseOperationImpl.pwdFilter before it is traced, so the trace
            // shows the filtered form and not the raw pair text.
            Trace.out("name value string = "
                    + oracle.gridhome.impl.operation.BaseOperationImpl
                    .pwdFilter(nameValuePair));
            // skip empty parameter.
            if (nameValuePair.trim().length() == 0) {
                continue;
            }
            // A non-blank pair with no "=" aborts the whole parse with INVALID_NULL_PARAM, whereas
            // blank pairs and unknown names are only skipped.
            int idx = nameValuePair.indexOf("=");
            if (idx == -1) {     // "=" not found
                Trace.out("EQUALS not found in nameValuePair!");
                throw new InvalidActionArgumentException(
                                     PrCcMsgID.INVALID_NULL_PARAM,
                                     new Object[] { "args" });
            }
            String name = nameValuePair.substring(0, idx);
            String value;
            // A trailing "=" means an empty value: "roleName=" maps roleName to the empty string
            // instead of failing on the substring.
            if (idx == nameValuePair.length() - 1) {
                Trace.out("Empty value in nameValuePair");
                value = "";
            } else {
                value = nameValuePair.substring(idx + 1, 
                                                nameValuePair.length());
            }
            // validate the name
            try {
                // Only names GridHomeOption recognises are kept; getEnumMember is called just for
                // its exception, and the enum member it returns is not stored.
                GridHomeOption.getEnumMember(name);
            } catch (EnumConstNotFoundException e) {
                // Unknown names are traced and dropped without an error, so a misspelled option
                // simply never reaches the map and callers see it as absent.
                Trace.out("skipping enum not found : " + e.getMessage());
                // ignore and continue.
                continue;
            }
            argsMap.put(name, value);
        }// end loop
        // The map holds recognised names only; it is empty when every pair was blank or unknown,
        // which callers cannot tell apart from an empty args string.
        return argsMap;
    }
    
    /**
     * Matches by image name alone, using equals, and stops at the first hit; an empty list gives
     * false. image and every list element must return a non-null name, since the comparison calls
     * equals on each element's name.
     */
    boolean isImageExistsinList(List<Image> imgList, Image image)
                    throws ImageException {
        
        boolean found = false;
        String imgName = image.getImageName();
        for (Image i : imgList) {
             if (i.getImageName().equals(imgName)) {
                  found = true;
                  break;
             }
                 
        }
        return found;
    }

    /**
     * Split the client ID "userName@clusterName" string into "userName" 
     * and "clusterName"
     *
     * @param userName  userName@clusterName string to be split into 
     *                  {userName, clusterName}
     * @return
     */
    public static String[] splitClientID(String userName) {
        // "user1@c1" gives {"user1", "c1"}; an ID with no "@" gives a one-element array and one
        // with two "@" gives three elements, so a caller reading index 1 needs the single-"@"
        // form.
        String [] userArr =  userName.split("@");
        return userArr;
    }

    /**
     * Connect the given user's name with clusterName append with "@"
     *
     * @param userName
     * @param clusterName       
     * @return  "userName@clusterName" string
     */
    public static String getClientID(String userName, String clusterName) {
        // Inverse of splitClientID only when neither part contains "@"; a null part becomes the
        // text "null" through string concatenation.
        return userName + "@" + clusterName;
    }

    /**
     * Process the argument and return a paramsMap.
     * Input Parameters format : "-clusterName" + "=" + clusterName
     * + ", -" + "ghomeName" + "=" + ghomeName 
     * + ", -" + "ghomePath" + "=" + ghomePath
     * + ", -" + "ghomeVersion" + "=" + ghomeVersion 
     * + ", -" + "ghomeType" + "=" + ghomeType.toString()
     * + ", -" + "isImageBased" + "=" + isImageBased
     *
     * @param params  
     * @return
     */
    public static Map<String, String> processParameters(String params) {
        // Unlike processArgs, there is no null check and no name validation: every non-blank pair
        // is kept whatever its name, and params must not be null.
        Map<String, String> paramsMap = new HashMap<String, String>();
        Trace.out("before parsing: params = " + params);
        // split
        String paramsStr = params.substring(2, params.length() - 1);
        Trace.out("after parsing, key-Value mapping String = " + paramsStr);
        // Example: "[-clusterName=c1, -ghomeName=h1]" loses its first two and last characters,
        // giving "clusterName=c1, -ghomeName=h1", which splits on ", -" into "clusterName=c1" and
        // "ghomeName=h1". The split consumes every later dash and the substring removes the first
        // one, so the dash is put back on each key below.
        String[] nameValueArrs = paramsStr.split(", -");

        for (String nameValuePair : nameValueArrs) {
            Trace.out("name value string = " + nameValuePair);
            // skip empty parameter.
            if (nameValuePair.trim().length() == 0) {
                continue;
            }

            // Limit 2 keeps any further "=" inside the value, so "a=b=c" maps -a to "b=c"; with a
            // positive limit, "a=" still yields two elements, the second one empty.
            String[] nameValue = nameValuePair.split("=", 2);
            Trace.out("length = " + nameValue.length);
            // Only a pair with no "=" at all gives one element, so a bare name such as "force" is
            // stored as -force with an empty value.
            if (nameValue.length == 1) {
                // empty value for this parameter
                paramsMap.put('-' + nameValue[0], "");
            } else {
                // Keys carry the restored leading dash, for example -clusterName, which is the
                // form the InternalParameter lookups elsewhere in this class read; a repeated key
                // keeps its last value.
                paramsMap.put('-' + nameValue[0], nameValue[1]);
            }
        }// end loop
        return paramsMap;

    }

    /**
     * Passes the raw params and args to a role operation and returns the text of addInternalRHPS;
     * all parsing is left to the operation. A GHCommonException or OperationException is traced
     * with its simple class name and returned as exception output built from its message, so the
     * caller receives text on failure as well.
     */
    String addRole(String params, String args) {
        try {
            // Operation factory
            OperationFactory opFact = 
                        OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), 
                                                     m_msgBndl);
            // The cast relies on getRoleOperation returning a RoleOperationImpl; a different type
            // would raise ClassCastException, which neither catch clause covers.
            RoleOperationImpl roleOp = 
                            (RoleOperationImpl)opFact.getRoleOperation(params, args);

            String retVal = roleOp.addInternalRHPS();
            return retVal;
        } catch (GHCommonException | OperationException e) {
            Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            String msg = GridHomeActionResult.genExceptionOutput(
                                    new String[] { e.getMessage() }); 
            return msg;
        }
    }

    /**
     * Add credentials of a client to the repository
     *
     * @param params
     * @param args
     *
     * @return the action result output
     */
    String addCredentials(String params, String args) {
        // Adds a client's credentials through a CredentialsOperationImpl built from the same
        // params and args; which credential fields are read is decided by that operation. Failures
        // of either checked type come back as exception output with the exception's message.
        try {
            // Operation factory
            OperationFactory opFact = 
                    OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                 m_msgBndl);
             CredentialsOperationImpl credOp = 
                      (CredentialsOperationImpl)opFact.getCredentialsOperation(params, 
                                                                               args);

            String retVal = credOp.addCredentials();
            return retVal;
        } catch (GHCommonException | OperationException e) {
            Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            String msg = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() }); 
            return msg;
        }
    }

    /**
     * Delete credentials of a client from the repository
     *
     * @param params
     * @param args
     *
     * @return the action result output
     */
    String deleteCredentials(String params, String args) {
        // Mirror of addCredentials that calls deleteCredentials on a freshly obtained credentials
        // operation; the two methods share no state, so a delete does not depend on an earlier add
        // through this object.
        try {
            // Operation factory
            OperationFactory opFact = 
                         OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), 
                                                      m_msgBndl);
             CredentialsOperationImpl credOp = 
                      (CredentialsOperationImpl)opFact.getCredentialsOperation(params, 
                                                                               args);

            String retVal = credOp.deleteCredentials();
            return retVal;
        } catch (GHCommonException | OperationException e) {
            Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            String msg = 
                GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() }); 
            return msg;
        }
    }

    /**
     * Get the server configuration
     * @param params
     * @param args
     * @return the action result output
     */
    String configServer(String params, String args) {
        // paramsMap comes from processParameters, which throws on a null params, before args is
        // even looked at.
        Map<String, String> paramsMap = null;
        paramsMap = processParameters(params);

        Map<String, String> argsMap = null;
        // args is parsed before the repository is touched, so a null args or a pair without "="
        // ends the call with exception output and no site lookup happens.
        try {
            argsMap = processArgs(args);

        } catch (InvalidActionArgumentException e) {
            Trace.out("InvalidActionArgumentException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(
                            new String[] { e.getMessage() });            
        }

        try {
            SiteFactory sfact = SiteFactory.getInstance(m_repository);

            // The site is looked up by the local cluster name that ClusterUtil reports, not by any
            // cluster name supplied in params or args.
            String clusterName = (new ClusterUtil()).getClusterName();

            Site site = sfact.fetchSite(clusterName);
            // generate output
            StringBuilder retVal = 
                    new StringBuilder(
                            GridHomeActionResult.genSuccessOutput(new String[] {}));
            // Output is the success header followed by the site lines from outputGHSSite; if
            // outputGHSSite meets a GridHomeServerException, its exception text is appended after
            // that success header.
            retVal.append(outputGHSSite(site));
            return retVal.toString();
        } catch (EntityNotExistsException e) {
            // Each failure kind is traced and returned as exception output carrying only the
            // exception's message, with no site lines.
            Trace.out("EntityNotExistsException encountered");
            return GridHomeActionResult.genExceptionOutput(
                            new String[] { e.getMessage() });
        } catch (ClusterUtilException e) {
            Trace.out("ClusterUtilException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(
                            new String[] { e.getMessage() });
        } catch (SiteException e) {
            Trace.out("SiteException encountered");
            return GridHomeActionResult.genExceptionOutput(
                            new String[] { e.getMessage() });
        } catch (RepositoryException e) {
            Trace.out("RepositoryException encountered");
            return GridHomeActionResult.genExceptionOutput(
                            new String[] { e.getMessage() });
        } 
    }

    /**
     * Builds four lines with GridHomeActionResult.generateOutput from bundle PrGo, messages 1051,
     * 1055, 1056 and 1057, each with one argument: site name, storage path, disk groups and port,
     * in that order.
     */
    private String outputGHSSite(Site site) throws SiteException {
        StringBuilder retVal = null;
        try {
            // site name
            retVal = new StringBuilder(
                         GridHomeActionResult.generateOutput("PrGo", "1051", 
                                                            false, 
                                                            new String[] {site.getSiteName()}));

            // storage path
            retVal.append(GridHomeActionResult.generateOutput("PrGo", 
                                                              "1055", false, 
                                                              new String[] {
                                                              m_ghs.getStoragePath()}));

            // disk group names, without the enclosing brackets
            String diskStr = m_ghs.diskGroups().toString();

            // Example: a disk group list printing as "[DATA, RECO]" gives begIndex 0 and endIndex
            // 11, so the substring is "DATA, RECO". The text must contain "]"; if it has no "["
            // begIndex is -1 and the substring starts at 0.
            int begIndex = diskStr.indexOf("[");
            int endIndex = diskStr.indexOf("]");
            retVal.append(GridHomeActionResult.generateOutput("PrGo", 
                                                              "1056", false, 
                                                              new String[] {diskStr.substring(begIndex + 1, endIndex)}));
            // port
            retVal.append(GridHomeActionResult.generateOutput("PrGo", 
                                                              "1057", 
                                                              false, 
                                                              new String[] {  
                                                              new Integer(m_ghs.port()).toString()}));
        } catch (GridHomeServerException gse) {
            // A server failure discards the lines built so far and returns a single exception
            // output instead of throwing; a SiteException from getSiteName still propagates to the
            // caller.
            Trace.out("GridHomeServerException: " + gse.getMessage());
            return GridHomeActionResult.genExceptionOutput(
                                    new String[] { gse.getMessage() });
        }

        return retVal.toString();
    }

    /**
     * Get the role configuration
     *
     * @param params
     * @param args
     * @return
     */
    String configRole(String params, String args) {
        // Same delegation as addRole but calls queryInternalRHPS, and reports the two exception
        // types in separate catch blocks with their own trace prefixes; the returned exception
        // output has the same form either way.
        try {
            // Operation factory
            OperationFactory opFact = 
                            OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), 
                                                         m_msgBndl);
            RoleOperationImpl roleOp = 
                              (RoleOperationImpl)opFact.getRoleOperation(params, 
                                                                         args);

            String retVal = roleOp.queryInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                            new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                          new String[] { e.getMessage() });
            return msg;        
        }
    }

    /**
     * Joins privileges with ", " using each one's toString: two privileges printing as p1 and p2
     * give "p1, p2", one gives just its text, and an empty list gives the empty string because sb
     * stays null.
     */
    private String privilegeListToString(List<Privilege> privList) {
        StringBuilder sb = null;
        for (Privilege priv : privList) {
            if (sb == null)
                sb = new StringBuilder(priv.toString());
            else 
                sb.append(", " + priv.toString());
        }
        return sb == null ? "" : sb.toString();
    }

    /**
     * Delete role
     *
     * @param params
     * @param args
     * @return
     */
    String deleteRole(String params, String args) {
        // Removes a role through deleteInternalRHPS; whether the role must exist, and the text
        // returned, are decided by RoleOperationImpl. Checked failures become exception output, so
        // the method declares no checked exceptions.
        try {
            // Operation factory
            OperationFactory opFact = 
                            OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), 
                                                         m_msgBndl);
            RoleOperationImpl roleOp = 
                                (RoleOperationImpl)opFact.getRoleOperation(params, 
                                                                           args);

            String retVal = roleOp.deleteInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            return msg; 

        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            return msg;        
        }
    }

    /**
     * Grant a role
     *
     * @param params
     * @param args
     * @return
     */
    String grantRole(String params, String args) {
        // Grants a role via grantInternalRHPS on a role operation built from params and args;
        // which role and which user are involved is read by the operation, not here. Errors of
        // either checked type return exception output.
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), 
                                                                   m_msgBndl);
            RoleOperationImpl roleOp = 
                (RoleOperationImpl)opFact.getRoleOperation(params, args);

            String retVal = roleOp.grantInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                            new String[] { e.getMessage() });
            return msg; 

        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                          new String[] { e.getMessage() });
            return msg;        
        }

    }

    /**
     * Get the client configuration
     * @param params
     * Input Parameters format : "-clusterName" + "=" + clusterName 
     *    + ", -" + "clientID" + "=" + clientID 
     *    + ", -" + "opType" + "=" + "ConfigClient"
     *    + ", -" + "client" +"=" + "GHCTL" 
     * 
     * @param args
     * @return
     */
    String configClient(String params, String args) {
        // Client configuration is answered by a SiteOperationImpl rather than a role or user
        // operation: the factory's site operation for these params and args runs its
        // queryInternalRHPS, and its text is returned unchanged.
        try {
            // Operation factory
            OperationFactory opFact =
                OperationFactory.getInstance(
                    m_BcOp.getGHOperationCommon(), m_msgBndl);
            SiteOperationImpl siteOp = (SiteOperationImpl)
                opFact.getSiteOperation(params, args);

            String retVal = siteOp.queryInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(
                new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(
                new String[] { e.getMessage() });
        }

    }

    /**
     * Revoke a role
     *
     * @param params
     * @param args
     * @return
     */
    public String revokeRole(String params, String args) {
        // Counterpart of grantRole that calls revokeInternalRHPS; both failure types are traced
        // under their own prefix and returned as exception output carrying the exception's
        // message.
        try {
            // Operation factory
            OperationFactory opFact = 
                    OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), 
                                                 m_msgBndl);
            RoleOperationImpl roleOp = 
                       (RoleOperationImpl)opFact.getRoleOperation(params, 
                                                                  args);

            String retVal = roleOp.revokeInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(
                new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(
                new String[] { e.getMessage() });
        }
    }

    /**
     * Delete a snapshot
     *
     * @param acfs  ACFS object
     * @param name  Name of the snapshot
     *
     * @throws OperationException
     */
    void deleteSnapShot(AsmClusterFileSystem acfs, String name)
                        throws OperationException {
        // The ACFS object appears in the trace through its toString.
        Trace.out("Deleting Snapshot " + name + " for ACFS " + acfs);
        try {
            GHStorageFactory storageFact = GHStorageFactory.getInstance();
            // Get the Snapshot object
            ACFSSnapShot snapShot = null;
            // A NotExistsException, whether raised while obtaining the snapshot or by delete, is
            // only traced, so deleting a snapshot that is already gone completes without error and
            // the method can be called again after a partial cleanup.
            snapShot = storageFact.getACFSSnapShot(acfs, name);
            snapShot.delete();
        } catch (NotExistsException e) {
            // SnapShot doesn't exist -- Ok to ignore
            Trace.out("Ok to ignore, since snapshot " + "not exists as shown by exception message: "
                            + e.getMessage());
        } catch (GHStorageException e) {

            // Storage and common failures become the cause of an OperationException; unlike the
            // string-returning methods, this one makes its caller handle the failure.
            throw new OperationException(e);
        } catch (GHCommonException e) {
            throw new OperationException(e);
        }
    }

    /**
     * Add image
     *
     * @param params
     * @param args
     * @return
     */
    public String addImage(String params, String args) {
        // Creates an image through ImageOperationImpl.addInternalRHPS; the image source and name
        // are carried in params and args and are not read by this method. Either checked failure
        // is reported as exception output.
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(
                                                m_BcOp.getGHOperationCommon(), 
                                                m_msgBndl);
            ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation(params, args);

            String retVal = imgOp.addInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                            new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            return msg;        
        }

    }

    /**
     * Import a gold image into site
     *
     * @param params
     * @param args
     * @return
     */
    public String importIntoImage(String params, String args) {
        // Imports a gold image through importIntoInternalRHPS on an image operation obtained for
        // these params and args; the operation's returned text, success or otherwise, is passed
        // back as is.
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                   m_msgBndl);
            ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation(params, 
                                                                                    args);

            String retval = imgOp.importIntoInternalRHPS();
            return retval;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                            new String[] { e.getMessage() });
            return msg; 

        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                new String[] { e.getMessage() });
            return msg;        
        }
    }

    /**
     * Delete an Image from Site
     *
     * @param params
     * @param args
     * @return
     */
    public String deleteImage(String params, String args) {
        // Deletes an image through deleteInternalRHPS; a GHCommonException and an
        // OperationException are both returned as exception output with the exception's message
        // and are not rethrown.
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                   m_msgBndl);
            ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation(params, 
                                                                                    args);

            String retVal = imgOp.deleteInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return 
            GridHomeActionResult.genExceptionOutput(
                                new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                         new String[] { e.getMessage() });
            return msg;        
        }
    }

    /**
     * Get the image configuration/details.
     *
     * @param params
     * @param args
     * @return
     */
    public String configImage(String params, String args) {
        // Image details come from queryInternalRHPS on an image operation; the output format is
        // produced entirely by that operation.
        try {
            // Operation factory
            OperationFactory opFact = 
                    OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                 m_msgBndl);
             ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation(params, 
                                                                                     args);

            String retVal = imgOp.queryInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(
                                             new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(
                                      new String[] { e.getMessage() });
        }
    }

    /**
     * promote an already imported image to site depending on repository params.
     *
     * @param params
     * @param args
     * @return
     */
    public String promoteImage(String params, String args) {
        // Promotes an image through promoteInternalRHPS; what promotion changes is decided by the
        // image operation from the repository values it reads, and failures come back as exception
        // output.
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                   m_msgBndl);
            ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation(params, 
                                                                                    args);

            String retVal = imgOp.promoteInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(
                                new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                      new String[] { e.getMessage() });
            return msg;        
        }
    }

    /**
     * Add a visibility property to the specified image.
     *
     * @param params
     * @param args
     * @return
     */
    public String addImageVisibility(String params, String args) {
        // Adds a visibility property to an image via addVisibilityInternalRHPS; the image and the
        // visibility value are taken from params and args by the operation.
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                   m_msgBndl);
             ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation(params, 
                                                                                     args);

            String retVal = imgOp.addVisibilityInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(
                                        new String[] { e.getMessage() });
            return msg; 

        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                            new String[] { e.getMessage() });
            return msg;        
        }

    }

    /**
     * Delete a visibility property from the specified image.
     *
     * @param params
     * @param args
     * @return
     */
    public String delImageVisibility(String params, String args) {
        // Reverse of addImageVisibility, calling delVisibilityInternalRHPS on a separately
        // obtained image operation, with the same failure-to-text handling.
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                   m_msgBndl);
            ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation(params, 
                                                                                    args);

            String retVal = imgOp.delVisibilityInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                            new String[] { e.getMessage() });
            return msg; 

        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                         new String[] { e.getMessage() });
            return msg;        
        }

    }

    /**
     * Add a series to site.
     *
     * @param params
     * @param args
     * @return
     * @throws GHException 
     */
    public String addSeries(String params, String args) 
                    throws GHException {
        // Creates a series via SeriesOperationImpl.addInternalRHPS; despite the throws clause,
        // both checked failures caught here come back as exception output text.
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                   m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)opFact.getSeriesOperation(params, 
                                                                                          args);

            String retVal = seriesOp.addInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                            new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            return msg;        
        }
    }

    /**
     * Insert an image into the series specified.
     *
     * @param params
     * @param args
     * @return
     */
    public String insertImageIntoSeries(String params, String args) {
        // Inserts an image into a series through insertImageInternalRHPS; the series and image
        // names are read by the series operation from params and args.
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                   m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)opFact.getSeriesOperation(params, 
                                                                                          args);

            String retVal = seriesOp.insertImageInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(
                    new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                            new String[] { e.getMessage() });
            return msg;        
        }
    }

    /**
     * Deletes a whole series through deleteInternalRHPS; failures are traced and returned as
     * exception output, the same as for the other series methods.
     */
    public String deleteSeries(String params, String args) throws GHException {
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                   m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)opFact.getSeriesOperation(params, 
                                                                                          args);

            String retVal = seriesOp.deleteInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                            new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(
                        new String[] { e.getMessage() });
            return msg;        
        }
    }

    /**
     * Subscribes to a series via subscribeInternalRHPS; who is subscribed is determined by the
     * series operation from the raw params and args.
     */
    public String subscribeSeries(String params, String args) 
                          throws GHException {
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                   m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)opFact.getSeriesOperation(params, 
                                                                                          args);

            String retVal = seriesOp.subscribeInternalRHPS();
            return retVal;
        } 
        catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                            new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(
                                          new String[] { e.getMessage() });
            return msg;        
        }
    }

    /**
     * Counterpart of subscribeSeries that calls unsubscribeInternalRHPS, with identical
     * exception-to-text handling.
     */
    public String unsubscribeSeries(String params, String args) throws GHException {
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                   m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)opFact.getSeriesOperation(params, 
                                                                                          args);

            String retVal = seriesOp.unsubscribeInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                           new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
            new String[] { e.getMessage() });
            return msg;        
        }

    }

    /**
     * Delete an image from the series specified.
     *
     * @param params
     * @param args
     * @return
     */
    public String deleteImageFromSeries(String params, String args) 
                                    throws GHException {
        // Removes one image from a series via deleteImageInternalRHPS, leaving the series itself
        // to the series operation; compare deleteSeries, which drops the series.
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                   m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)opFact.getSeriesOperation(params, 
                                                                                          args);

            String retVal = seriesOp.deleteImageInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(
                                new String[] { e.getMessage() });
            return msg;        
        }

    }

    /**
     * Get the series configuration/details.
     *
     * @param params
     * @param args
     * @return
     */
    public String configSeries(String params, String args) {
        // Series details come from queryInternalRHPS on a series operation, returned unchanged on
        // success and as exception output on either checked failure.
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(
                                                m_BcOp.getGHOperationCommon(),
                                                m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)
                                    opFact.getSeriesOperation(params, args);

            String retVal = seriesOp.queryInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                            new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(
                                 new String[] { e.getMessage() });
            return msg;        
        }

    }

    /**
     * Fetch the list of images in the series specified.
     * @param params
     * @param args
     * @return
     */
    public String fetchImageList(String params, String args) {
        // Lists the images of a series through fetchImageListInternalRHPS; the list is formatted
        // by the series operation, not here.
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                   m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)opFact.getSeriesOperation(params, 
                                                                                          args);

            String retVal = seriesOp.fetchImageListInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                           new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(
                                          new String[] { e.getMessage() });
            return msg;        
        }

    }

    /**
     * Delete the working copy - specified
     *
     * @param params
     * @param args
     * @return
     */
    public String deleteWorkingCopy(String params, String args) {
        // Deletes a working copy via WorkingCopyOperationImpl.deleteInternalRHPS; the working copy
        // name is carried in params or args and read by the operation.
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                   m_msgBndl);
            WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl)opFact.getWorkingCopyOperation(params, 
                                                                                                     args);
            String retval = wcOp.deleteInternalRHPS();
            return retval;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(
                                   new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(
                                         new String[] { e.getMessage() });
            return msg;        
        }
    }

    /**
     * Get the configuration of the working copy
     *
     * @param params
     * @param args
     * @return
     */
    public String configWorkingCopy(String params, String args) 
                                throws GHException {
        // Working copy details come from queryInternalRHPS; both failure types are converted to
        // exception output.
        try {
            // Operation factory
            OperationFactory opFact = 
                       OperationFactory.getInstance(
                                         m_BcOp.getGHOperationCommon(),
                                         m_msgBndl);
            WorkingCopyOperationImpl wcOp = 
                 (WorkingCopyOperationImpl)opFact.getWorkingCopyOperation(params, 
                                                                          args);

            String retVal = wcOp.queryInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                            new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                             new String[] { e.getMessage() });
            return msg;        
        }

    }
  
    /**
     * Looks a working copy up by name through a WorkingCopyFactory bound to m_repository; lookup
     * failures propagate as the declared exceptions instead of being turned into text.
     */
    public WorkingCopy getWorkingCopy(String wcName) 
                throws WorkingCopyException, 
                       RepositoryException, 
                       EntityNotExistsException {
        WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
        WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
        return wc;
    }

    /**
     * Two-step lookup: the working copy named wcName is fetched first and its image name is then
     * used to fetch the image, so the argument is a working copy name, not an image name. A
     * failure in either lookup propagates its exception.
     */
    public Image getImage(String wcName) 
                throws WorkingCopyException, 
                       RepositoryException, 
                       EntityNotExistsException, 
                       ImageException {
        WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
        WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
        String imgName = wc.getImageName();
        ImageFactory ifact = ImageFactory.getInstance(m_repository);
        Image image = ifact.fetchImage(imgName);
        return image;
    }


    /**
     * Creates a working copy through addInternalRHPS on a working copy operation; failures are
     * traced and returned as exception output built from the exception's message.
     */
    public String addWorkingCopy(String params, String args) {
        try {
                // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                               m_msgBndl);
            WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl)opFact.getWorkingCopyOperation(params, 
                                                                                                     args);
            String retval = wcOp.addInternalRHPS();
            return retval;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                               new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(
                         new String[] { e.getMessage() });
            return msg;        
        }
    }

    /**
     * Get the user configuration
     *
     * @param params
     * @param args
     * @return
     */
    String configUser(String params, String args) {
        // User configuration is answered by UserOperationImpl.queryInternalRHPS for these params
        // and args; failures come back as exception output.
        try {
            // Operation factory
            OperationFactory opFact = 
                    OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), 
                                                 m_msgBndl);
            UserOperationImpl usrOp = 
                                   (UserOperationImpl)opFact.getUserOperation(params, 
                                                                              args);

            String retVal = usrOp.queryInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                              new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(
                                     new String[] { e.getMessage() });
            return msg;        
        }
    }

    /**
     * Delete the user 
     *
     * @param params   "-userID" + "=" + userID.toString()
     * @param args
     * @return
     */
    String deleteUser(String params, String args) {
        // Deletes a user through deleteInternalRHPS on a user operation; the user is identified
        // inside params, which the operation parses.
        try {
            // Operation factory
            OperationFactory opFact = 
               OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                            m_msgBndl);
             UserOperationImpl usrOp = 
                        (UserOperationImpl)opFact.getUserOperation(params, 
                                                                   args);

            String retVal = usrOp.deleteInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                        new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                               new String[] { e.getMessage() });
            return msg;        
        }
    }

    /**
     * Register the user
     *
     * @param params
     * @param args               
     * @return
     */
    String registerUser(String params, String args) {
        // Registers a user through registerInternalRHPS; validation of the registration details is
        // left to the user operation, and its failures come back as exception output.
        try {
            // Operation factory
            OperationFactory opFact = 
                        OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), 
                                                     m_msgBndl);
             UserOperationImpl usrOp = 
                         (UserOperationImpl)opFact.getUserOperation(params, 
                                                                    args);

            String retVal = usrOp.registerInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(
                    new String[] { e.getMessage() });
            return msg;        
        }
    }

    /**
     * Update the user
     *
     * @param params
     * @param args
     * @return
     */
    String modifyUser(String params, String args) {
        // Updates a user through modifyInternalRHPS; which attributes change is read by the user
        // operation from params and args.
        try {
            // Operation factory
            OperationFactory opFact = 
                         OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), 
                                                      m_msgBndl);
            UserOperationImpl usrOp = 
                         (UserOperationImpl)opFact.getUserOperation(params, 
                                                                    args);

            String retVal = usrOp.modifyInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = 
                GridHomeActionResult.genExceptionOutput(
                              new String[] { e.getMessage() });
            return msg;       
        }

    }

    /**
     * Unregister the client from the given site
     *
     * @param params
     * @param args
     * @return
     */
    String unregisterUser(String params, String args) {
        // Unregisters through unregisterInternalRHPS on a user operation; both checked failures
        // become exception output instead of being thrown.
        try {
            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), 
                                                                   m_msgBndl);
             UserOperationImpl usrOp = 
                    (UserOperationImpl)opFact.getUserOperation(params, args);

            String retVal = usrOp.unregisterInternalRHPS();
            return retVal;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                             new String[] { e.getMessage() });
            return msg; 
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            String msg = GridHomeActionResult.genExceptionOutput(
                                  new String[] { e.getMessage() });
            return msg;        
        }

    } 

    /**
     * Reads the listener host, port and UID from a map produced by processParameters and asks
     * CommonFactory for a progress listener client. Returns null when creation fails with
     * ManageableEntityException, and writeMessage accepts that null.
     */
    public ProgressListener getPListener(Map<String, String> paramsMap) {

        ProgressListener plsnr = null;

        // Retrieve the progress listener details
        String plsnrHost = paramsMap.get(InternalParameter.PLSNRHOST.toString());
        // The port entry must be present and numeric: a missing or non-numeric value throws
        // NumberFormatException here, before the try block, so it is not turned into a null
        // listener.
        int plsnrPort = new Integer(paramsMap.get(InternalParameter.PLSNRPORT.toString()));
        String plsnrUID = paramsMap.get(InternalParameter.PLSNRUID.toString());
        Trace.out("PLSNR: plsnrHost=" + plsnrHost);
        Trace.out("PLSNR: plsnrPort=" + plsnrPort);
        Trace.out("PLSNR: plsnrUID=" + plsnrUID);
        try
        {
            Trace.out("PLSNR: Instantiating ProgressListener object");
            plsnr = CommonFactory.getInstance()
                             .getProgressListenerClient(plsnrHost,
                                                        plsnrPort,
                                                        plsnrUID);
        } catch (ManageableEntityException mee) {
            Trace.out("PLSNR:Exception while instantiating ProgressListener " +
                              "object, exc=" + mee.getMessage());
        }
        return plsnr;
    }

    /* Write the message to the progress listener, or trace it if there is none */
    public void writeMessage(ProgressListener plsnr, String msg) {
       // With no listener the message goes to the trace instead, after the line separator, so a
       // null listener is not an error and the progress text still appears somewhere.
       if (plsnr != null) {
           plsnr.write(msg);
       } else {
           Trace.out("Progress listener not initialized:" +
               " Following progress message not written: " + LSEP + msg ); 
       }
    }

    /**
     * Decides whether a client request may proceed, checking in order: client version, server
     * crypto algorithm, cluster GUID match, then the site's enabled flag. Each refusal returns a
     * string that begins with the exception status rather than throwing.
     */
    public String gateOperation(String params, String args) 
                throws ClientDisabledException, 
                ClientDisabledCheckException, 
                OperationException {

        // Refusals below prepend this status to a generateOutput message; the version failure
        // wraps its message in OUTPUT tags instead, and lookup failures use genExceptionOutput.
        String exceptStatus = 
            GridHomeActionResult.generateStatus(
                GridHomeActionResult.ActionStatus.EXCEPTION);

        Map<String, String> paramsMap = processParameters(params);

        // identify the version of the client
        try {
            String versionStr = paramsMap.get(
                InternalParameter.VERSION.toString());
            // Only the parse matters here: an unparsable VERSION makes Version.getVersion throw
            // ConfigurationException, and the reply is the exception status followed by that
            // message inside OUTPUT tags.
            Version.getVersion(versionStr);  
        } catch (ConfigurationException e) {
            Trace.out("ConfigurationException:  " + e.getMessage());
            return exceptStatus + "<OUTPUT>" + e.getMessage() + "</OUTPUT>";
        }

        String clusterName = 
            paramsMap.get(
                InternalParameter.CLUSTERNAME.toString());
        Trace.out("clusterName = " + clusterName);


        CryptoAlg cAlg = null;

        try {
            // If the server cannot supply its crypto algorithm, the gate stops here and returns
            // exception output before any site lookup.
            cAlg = m_ghs.getCryptoAlg();
        } catch (GridHomeServerException gse) {
            Trace.out("GridHomeServerException:  " + gse.getMessage());
            return
                GridHomeActionResult.genExceptionOutput(
                    new String[] { gse.getMessage() });
        }

        try {
            SiteFactory sfact = SiteFactory.getInstance(m_repository);

            // The site is keyed by CLUSTERNAME from params; when that key is absent, the lookup is
            // made with null.
            Site site = sfact.fetchSite(clusterName);
            String clusterGUIDRepo = site.getClusterGUID();
            Trace.out("Cluster GUID stored in repository for clusterName "
                    +clusterName + " is " + clusterGUIDRepo);

            // The GUID check runs only when the repository holds a non-empty GUID; a site stored
            // without one goes straight to the enabled check.
            if (null != clusterGUIDRepo && !clusterGUIDRepo.isEmpty()) {
                // GUID is stored in repository; compare with the one supplied by the client
                String clusterGUIDClient = paramsMap.get(
                        InternalParameter.CLUSTER_GUID.toString()
                        );
                Trace.out("Cluster GUID supplied by clusterName "
                    + clusterName + " is " + clusterGUIDClient);

                // A client that sends no CLUSTER_GUID gets null here, which never equals a stored
                // GUID, so it is refused with message 1314 listing the cluster name, the client's
                // GUID and the stored GUID.
                if (!clusterGUIDRepo.equals(clusterGUIDClient)) {
                    Trace.out("THE OPERATION IS NOT ALLOWED as clusterGUID stored in repository does not match with client's clusterGUID");
                    String output = 
                        GridHomeActionResult.generateOutput(
                            "PrGo", "1314", true,
                            new String[]
                            {clusterName, clusterGUIDClient, clusterGUIDRepo}); 
                    return exceptStatus + output;
                }
            }

            // A disabled site is refused with message 1073 naming the cluster; an enabled one gets
            // a plain success output with no arguments.
            if (!site.isEnabled()) {
                Trace.out("THE OPERATION IS NOT ALLOWED");
                String output = 
                    GridHomeActionResult.generateOutput(
                        "PrGo", "1073", true,
                        new String[] {clusterName});
                return exceptStatus + output;
            } else {
                Trace.out("THE OPERATION IS ALLOWED");
                return GridHomeActionResult.genSuccessOutput(new String[] {});
            }
        } catch (EntityNotExistsException e) {
            // All three lookup failures produce the same two-part output: bundle message 1074 with
            // the cluster name, followed by the exception's own message.
            Trace.out("EntityNotExistsException:  " + e.getMessage());
            return 
                GridHomeActionResult.genExceptionOutput(
                    new String[] { 
                        m_msgBndl.getMessage("1074", true, 
                            new Object[] { clusterName }),
                        e.getMessage() });
        } catch (RepositoryException e) {
            Trace.out("RepositoryException:  " + e.getMessage());
            return 
                GridHomeActionResult.genExceptionOutput(
                    new String[] { 
                        m_msgBndl.getMessage("1074", true, 
                            new Object[] { clusterName }),        
                        e.getMessage() });
        } catch (SiteException e) {
            Trace.out("SiteException:  " + e.getMessage());
            return 
                GridHomeActionResult.genExceptionOutput(
                    new String[] { 
                        m_msgBndl.getMessage("1074", true, 
                            new Object[] { clusterName }),        
                        e.getMessage() });
        }
    }

    /**
     * Returns the stored secret for client; with isEncrypt false it is returned exactly as stored,
     * and no crypto objects are created.
     */
    public String getPassword(String client, boolean isEncrypt) 
                                       throws OperationException {
        try {
            CredentialsFactory cfact = 
                       CredentialsFactory.getInstance();
            String passwd = cfact.getClientSecret(client);
            if (!isEncrypt)
               return passwd;

            // software module init
            GridHomeFactory ghFact = GridHomeFactory.getInstance();
            GridHomeClient ghc = ghFact.getGridHomeClient();

            // The algorithm comes from the GridHomeClient here, not from m_ghs as in
            // gateOperation.
            CryptoAlg cAlg = ghc.getCryptoAlg();
            // The stored value must have exactly two colon-separated parts: "a:b" passes, "a:b:c"
            // gives three parts, and "a:" gives one because String.split drops trailing empty
            // strings; both of the latter fail with message 1153.
            String cryptoStr [] = passwd.split(":");
            if (cryptoStr.length != 2) {
                String errmsg = 
                    m_msgBndl.getMessage("1153", true);

                throw new OperationException(errmsg);
            }
            CryptoUtil cu = new CryptoUtil();               
            // The two parts go to CryptoUtil.encrypt as its second and third arguments, and the
            // resulting bytes are turned into hexadecimal text by byte2Hex.
            byte[] passArr = cu.encrypt(cAlg, cryptoStr[0], cryptoStr[1]);
            String passStr = cu.byte2Hex(passArr);
            return passStr;

        } catch (CredentialsException e) {
            // Each listed checked failure from the credential, client and crypto calls is rethrown
            // as the cause of an OperationException, so callers handle one exception type.
            throw new OperationException(e);
        } catch (CryptoUtilException e) {
            throw new OperationException(e);
        } catch (NotExistsException e) {
            throw new OperationException(e);
        } catch (GridHomeClientException e) {
            throw new OperationException(e);
        } catch (SoftwareModuleException e) {
            throw new OperationException(e);
        }
    }

    /*
     * @throws ResultValuesUnavailableException 
     */
    public int getDirSize(String path) 
        throws  VerificationException, 
                InvalidPathException,
                UtilException, 
                OperationException, 
                ResultValuesUnavailableException {
        // Measures path with ClusterVerification, created with the JVM temporary directory and the
        // CRS home that Util reports.
        Util utl = new Util();
        String crsHome = utl.getCRSHome();
        ClusterVerification cv = ClusterVerification.getInstance(System.getProperty("java.io.tmpdir"),
                                                                  crsHome);
        VerificationResult result = cv.getDirSize(path);
        // When a result value is present it is trimmed and parsed as an int, so " 2048 " returns
        // 2048; a non-numeric value throws NumberFormatException, which is unchecked and not
        // converted here.
        if (result.hasResultValues()) {
            String size = result.getActualValue();
            size = size.trim();
            Trace.out("Result value "+size);
            int sizeKBytes = Integer.parseInt(size);
            return sizeKBytes;
        }
        // Without a value, each verification error message is collected in order and thrown in one
        // OperationException; the separator written as "\\n" in the source is the two characters
        // backslash and n, not a newline.
        List<VerificationError> errorList = result.getErrors();
        List<String> errorStrList = new ArrayList<String>();
        for (VerificationError error : errorList) {
            errorStrList.add(error.getErrorMessage());
        }
        String [] errorString = errorStrList.toArray(new String[errorStrList.size()]);
        throw new OperationException(Utils.getString(errorString, "\\n"));
    }

    /**
     * Runs the helper command getDirSize with path on the single given node through SuperUserCmd
     * and GH_SRVMHELPER, then parses the number out of the first output line that node returned.
     */
    public int getDirSize(String node, String path, String user)  
            throws OperationException {
        try {
            SuperUserCmd sCmd = new SuperUserCmd();

            String cmd = "getDirSize";
            String [] cmdArgs = {cmd, path};
            Trace.out("Command is ..." + cmd);
            Trace.out("command arguments are ..." + Arrays.toString(cmdArgs));
            List<String> nodeList = new ArrayList<String>();
            nodeList.add(node);
            Map<String, AdminResult> result = sCmd.submit(nodeList, "GH_SRVMHELPER", cmdArgs);
            // The result map must hold an entry for node and its output list must be non-empty;
            // only element 0 is examined.
            String output = (String) result.get(node).getOutput().get(0);
            Trace.out("output = "+output);
            // The size is the trimmed text between <HLP_OUT> and </HLP_OUT>: for "<HLP_OUT> 512
            // </HLP_OUT>" start is 9 and end is 14, and " 512 " trims to 512. Both tags must be
            // present and the text between them must parse as an int.
            int startIndexOutput = output.indexOf("<HLP_OUT>") + "<HLP_OUT>".length();
            int endIndexOutput = output.indexOf("</HLP_OUT>");
            String dirSizeStr = output.substring(startIndexOutput, endIndexOutput).trim();
            Trace.out("dirSizeStr = "+dirSizeStr);
            int sizeKBytes = Integer.parseInt(dirSizeStr); 
            return sizeKBytes;
        } catch (AdminHelperException e) {
            Trace.out("Admin Helper Exception" + e.getMessage());
            throw new OperationException(e);
        } catch (NotExistsException e) {
            Trace.out("Not Exist Exception" + e.getMessage());
            throw new OperationException(e);
        } catch (SoftwareModuleException e) {
            Trace.out("Software Module Exception" + e.getMessage());
            throw new OperationException(e);            
        } catch (UtilException e) {
            Trace.out("Util Exception " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Starts an authentication exchange for the USERNAME found in params and returns only the auth
     * key of the resulting element.
     */
    public String authStart(String params, String args) {
        Map<String, String> paramsMap = processParameters(params);

        String userName  = paramsMap.get(
            InternalParameter.USERNAME.toString());

        // A new UserAuthImpl is created on every call, and this class keeps no reference to it or
        // to the returned element.
        UserAuthImpl userAuth = new UserAuthImpl();
        UserAuthElem userAuthElem = userAuth.startAuthResponse(userName);
        return userAuthElem.getAuthKey();

    }
    
    /**
     * Clears the active operation table entries for the CLUSTERNAME in params and then reports
     * success; there is no catch here, so any exception from the table propagates instead of
     * becoming output.
     */
    public String removeAllFromActiveOT(String params) {
        ActiveOperationTable activeOT = ActiveOperationTable.getInstance(m_ghOpCommImpl, m_msgBndl);
        Map<String, String> paramsMap = processParameters(params);
        String clusterName  = paramsMap.get(
            InternalParameter.CLUSTERNAME.toString());        
        activeOT.removeEntriesForCluster(clusterName);
        Trace.out("Removal of all entries from activeOT for this cluster done succesfully:" + clusterName);
        return GridHomeActionResult.genSuccessOutput(new String[] {});        
    }
    /**
     * Collects OS configuration through OsConfigOperationImpl; both failure types share one
     * multi-catch that traces them with a format string holding the exception's simple class name
     * and message.
     */
    public  String collectOsConfig(String params, String args) {
        try {

            // Operation factory
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                   m_msgBndl);
            OsConfigOperationImpl  osOp = 
                    (OsConfigOperationImpl) opFact.getOsConfigOperation(params, args);

            return osOp.collectOsConfigInternalRHPS();
         } catch (GHCommonException | OperationException e) {
            Trace.out("attempt to collect os config resulted in exception %s : %s",
                      new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            String msg = GridHomeActionResult.genExceptionOutput(
                                                 new String[] { e.getMessage() });
             return msg; 
         }
    }
    /**
     * Enables OS configuration collection through enableOsConfigInternalRHPS; failures become
     * exception output exactly as in collectOsConfig.
     */
    public  String enableOsConfig(String params, String args) {
        try {
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                    m_msgBndl);
            OsConfigOperationImpl  osOp = 
                     (OsConfigOperationImpl) opFact.getOsConfigOperation(params, args);
            return osOp.enableOsConfigInternalRHPS();
        } catch (GHCommonException | OperationException e) {
            Trace.out("attempt to enaable os config resulted in exception %s : %s",
                                        new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            String msg = GridHomeActionResult.genExceptionOutput(
                                        new String[] { e.getMessage() });
            return msg;
        }
    }

    /**
     * Job status is answered by a JobOperationImpl from the same factory; the job to query is
     * identified within params or args, which this method passes through untouched.
     */
    public String queryJob(String params, String args) {
        try {
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                     m_msgBndl);
            JobOperationImpl queryJobOp =
                (JobOperationImpl) opFact.getJobOperation(params, args);
            return queryJobOp.queryJobInternalRHPS();
        } catch (GHCommonException | OperationException e) {
            Trace.out("attempt to query the job status resulted in exception %s : %s",
                    new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            String msg = GridHomeActionResult.genExceptionOutput(
                    new String[] { e.getMessage() });
            return msg;
        }
    }

    /**
     * Returns the stored OS configuration reported by queryOsConfigInternalRHPS; on failure the
     * exception message is returned as exception output.
     */
    public  String queryOsConfig(String params, String args) {
        try {
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                    m_msgBndl);
           OsConfigOperationImpl  osOp = 
                     (OsConfigOperationImpl) opFact.getOsConfigOperation(params, args);
            return osOp.queryOsConfigInternalRHPS();
         } catch (GHCommonException | OperationException e) {
            Trace.out("attempt to enaable os config resulted in exception %s : %s",
                                       new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            String msg = GridHomeActionResult.genExceptionOutput(
                                   new String[] { e.getMessage() });
           return msg;
         }
    }

    /**
     * Compares OS configurations through compareOsConfigInternalRHPS; what is compared is read by
     * the OS config operation from params and args.
     */
    public  String compareOsConfig(String params, String args) {
        try {
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                    m_msgBndl);
             OsConfigOperationImpl  osOp = 
                       (OsConfigOperationImpl) opFact.getOsConfigOperation(params, args);
            return osOp.compareOsConfigInternalRHPS();
         } catch (GHCommonException | OperationException e) {
            Trace.out("attempt to disable os config resulted in exception %s : %s",
                                             new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            String msg = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            return msg;
          }
    }

    /**
     * Disables OS configuration collection through disableOsConfigInternalRHPS, with the same
     * multi-catch conversion of failures into exception output.
     */
    public  String disableOsConfig(String params, String args) {
         try {
            OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                                                     m_msgBndl);
            OsConfigOperationImpl  osOp = 
                       (OsConfigOperationImpl) opFact.getOsConfigOperation(params, args);
            return osOp.disableOsConfigInternalRHPS();
          } catch (GHCommonException | OperationException e) {
            Trace.out("attempt to disable os config resulted in exception %s : %s",
                                               new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            String msg = GridHomeActionResult.genExceptionOutput(
                                               new String[] { e.getMessage() });
            return msg;
         }
   }
}
