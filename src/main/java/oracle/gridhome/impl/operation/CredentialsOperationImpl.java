/*
 * Implements the add, delete, query, export and import credential commands of the grid home
 * server. Each public entry point runs preOp, delegates to a private internal method, turns an
 * OperationException into exception output before rethrowing it, and passes the result through
 * postOp in a finally block. Add and delete maintain two records: an OCR credential domain under
 * GRIDHOME/cred/remote/<name>, and a repository record keyed by the name followed by the CRS user.
 * Query reads only the repository record. Export and import use OraPKIUtil to move the cluster's
 * JWC rhp user and password, the comma-separated client list and each client's secret between the
 * OCR and an SSO wallet file.
 */
package oracle.gridhome.impl.operation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import oracle.cluster.credentials.CredDomain;
import oracle.cluster.credentials.CredentialsACLPerm;
import oracle.cluster.credentials.CredentialsException;
import oracle.cluster.credentials.CredentialsFactory;
import oracle.cluster.credentials.CredentialsSet;
import oracle.cluster.credentials.CredentialsType;
import oracle.cluster.credentials.UserPassCredentials;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.jwccred.helpers.OraPKIUtil;
import oracle.cluster.jwccred.helpers.OraPKIUtilException;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.operation.CredentialsOperation;
import oracle.gridhome.repository.Credential;
import oracle.gridhome.repository.CredentialException;
import oracle.gridhome.repository.CredentialFactory;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.GHSPersistence;
import oracle.gridhome.repository.PersistenceException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RepositoryFactory;
import oracle.gridhome.repository.RepositoryFactoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.resources.PrGpMsgID;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class CredentialsOperationImpl extends BaseOperationImpl implements CredentialsOperation {

    /**
     * Separates the per-client error messages that export and import collect before throwing them
     * as one exception.
     */
    private final String LINESEP = System.getProperty("line.separator");
    /**
     * Captured once, when the class is initialized, so restoreOutput can put standard output back
     * after redirectOutput replaces it.
     */
    private static final PrintStream m_out = System.out;
    /**
     * Set by redirectOutput and closed and cleared by restoreOutput, so it is non-null only while
     * getRepos is building a repository.
     */
    private PrintStream m_redirOut = null;

    /**
     * Used for the PrGp progress messages of export and import; the other messages come from
     * m_msgBndl.
     */
    private MessageBundle msgBndlPrGp = MessageBundle.getMessageBundle (PrGpMsgID.facility);

    CredentialsOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params, String args) throws OperationException {
        super(ghOpCommImpl, msgBndl, params, args);
        // Points the bundle at the resources package before any message is read from it.
        msgBndlPrGp.setPackage("oracle.gridhome.resources");
    }

    @Override
    public String addCredentials() throws OperationException {
        String retval = null;
        try {
            preOp();
            retval = internalAddCredentials();
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            // The exception output is assigned so that postOp in the finally block still sees it,
            // but because the exception is rethrown, the caller gets the exception rather than a
            // returned string.
            retval = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
            throw e;
        } finally {
            retval = postOp(retval);
        }
        return retval;
    }

    private String internalAddCredentials() throws OperationException {
        // GHC containers are rejected before any option is read, and the same check opens every
        // internal operation in this class.
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
            Trace.out("Running not supported 'add credentials' operation on RHPC");
            throw new OperationException(m_msgBndl.getMessage("1006", true));
        }
        Trace.out("running 'add credential' operation");

        // Retrieve options and their values
        String credName = getArgValue(GridHomeOption.CRED.toString());
        String root = getArgValue(GridHomeOption.ROOT.toString());
        String password = getArgValue(GridHomeOption.SUPERUSER_PASSWORD.toString());
        String sudoUser = getArgValue(GridHomeOption.SUDOUSER.toString());
        String sudoPath = getArgValue(GridHomeOption.SUDOPATH.toString());

        String user = null;
        // The root option is only tested for presence. When it is present, the stored user name is
        // the ROOT option's own string rather than the value given. Otherwise the sudo user is
        // used, and if neither option is given, user stays null.
        if (root != null) {
            user = GridHomeOption.ROOT.toString();
        } else {
            user = sudoUser;
        }
        try {
            /*
             * Adding User Credentials in OCR.
             */
            CredentialsFactory credFactory = CredentialsFactory.getInstance();
            Map<String, String> attrKeyValue = new HashMap<String, String>();
            // isRoot follows sudoPath, not the root option. For example, root with no sudoPath
            // gives sudoPath "" and isRoot TRUE, while a sudo user with sudoPath /usr/bin/sudo
            // gives isRoot FALSE.
            if (sudoPath != null) {
                attrKeyValue.put("sudoPath", sudoPath);
                attrKeyValue.put("isRoot", "FALSE");
            } else {
                attrKeyValue.put("sudoPath", "");
                attrKeyValue.put("isRoot", "TRUE");
            }
            // The domain path embeds the credential name, so a name c1 gives
            // GRIDHOME/cred/remote/c1, the path that delete later looks up.
            CredDomain baseDomain = credFactory.createDomain("GRIDHOME/cred/remote/" + credName, attrKeyValue, true);

            // The set type should be USERPASS as we are storing username and password as credentials.
            CredentialsSet set = baseDomain.createCredentialSet(CredentialsType.USERPASS);
            // Exactly one user/password pair goes into the set, which is why delete can remove it
            // by index 0.
            set.createUserPassCredentials(user, password);

            Util utl = new Util();
            String usr = utl.getCRSUser();

            // The domain is owned by the CRS user, and only read access is granted to that user's
            // primary group.
            baseDomain.setOwner(usr);
            baseDomain.setPGroup(utl.getPrimaryGroup(usr));
            baseDomain.setPGroupPerms(new CredentialsACLPerm[] {CredentialsACLPerm.READ} );

            Trace.out("CredentialsAddedInOCR: " + credName);

            /*
             * Adding Credentials in Repository.
             */
            CredentialFactory credFact = CredentialFactory.getInstance(m_repository);

            // The key is built from the credential name and the CRS user.
            Credential credential = credFact.buildCredential(credName + usr);

            // The plain name and group are kept in the record so that query can display them
            // without reading the OCR.
            credential.setCredentialName(credName);
            credential.setGroupName(utl.getPrimaryGroup(usr));

            // The stored permission is the numeric value of the same READ ACL granted on the OCR
            // domain.
            credential.setGroupPermission(CredentialsACLPerm.READ.getValue());

            credFact.storeCredential(credential);
            Trace.out("CredentialsAddedInRepository: " + credName + usr);
        } catch (UtilException | EntityAlreadyExistsException | RepositoryException | CredentialException |
                 AlreadyExistsException | CredentialsException e) {
            // Every listed failure, including a domain or record that already exists, is traced
            // and rethrown wrapped with its cause.
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }

        return GridHomeActionResult.genSuccessOutput(new String[] {});
    }

    @Override
    public String deleteCredentials() throws OperationException {
        String retval = null;
        try {
            preOp();
            retval = internalDeleteCredentials();
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
            throw e;
        } finally {
            retval = postOp(retval);
        }
        return retval;
    }

    /**
     * Reverses add. It removes the single credential from the USERPASS set, then the set, then the
     * domain, and finally the repository record keyed by name plus CRS user.
     */
    private String internalDeleteCredentials() throws OperationException {
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
            Trace.out("Running not supported 'delete credentials' operation on RHPC");
            throw new OperationException(m_msgBndl.getMessage("1006", true));
        }
        Trace.out("running 'delete credentials' operation");

        String credName = getArgValue(GridHomeOption.CRED.toString());

        try{
            CredentialsFactory credFactory = CredentialsFactory.getInstance();
            // The path must match the one built by add, so a name c1 resolves to
            // GRIDHOME/cred/remote/c1.
            CredDomain baseDomain = credFactory.getDomainByPath("GRIDHOME/cred/remote/" + credName, true);
            CredentialsSet set = baseDomain.getCredentialsSet(CredentialsType.USERPASS);
            set.removeCredentials(0);
            baseDomain.removeCredSet(CredentialsType.USERPASS);
            baseDomain.remove();
            Trace.out("CredentialsDeletedInOCR: " + credName);

            // Removing entry from Repository
            CredentialFactory credFactRep = CredentialFactory.getInstance(m_repository);
            Util utl = new Util();
            String usr = utl.getCRSUser();

            // The key is rebuilt from the current CRS user. For example, name c1 and user grid
            // give c1grid, matching what add stored under that user.
            credFactRep.deleteCredential(credName + usr);
            Trace.out("CredentialsDeletedInRepository: " + credName + usr);
        } catch(EntityNotExistsException | UtilException | RepositoryException | CredentialsException | NotExistsException e){
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
        return GridHomeActionResult.genSuccessOutput(new String[] {});
    }

    @Override
    public String queryCredentials() throws OperationException {
        String retval = null;
        try {
            preOp();
            retval = internalQueryCredentials();
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
            throw e;
        } finally {
            retval = postOp(retval);
        }
        return retval;
    }

    /**
     * With a credential name, prints that record's name, group and permission. Without one, prints
     * the number of records and each name, or a not-found message when the repository holds none.
     */
    private String internalQueryCredentials() throws OperationException {
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
            Trace.out("Running not supported 'query credentials' operation on RHPC");
            throw new OperationException(m_msgBndl.getMessage("1006", true));
        }
        Trace.out("running 'query credentials' operation");

        String credName = getArgValue(GridHomeOption.CRED.toString());
        try{
            CredentialFactory credFact = CredentialFactory.getInstance(m_repository);
            // An empty name is treated the same as an absent one and falls through to the list of
            // all credentials.
            if (credName != null && !credName.isEmpty()) {
                Util utl = new Util();
                String usr = utl.getCRSUser();
                /*
                 * Fetching Credentials from Repository
                 */
                Credential credential = credFact.fetchCredential(credName + usr);

                Trace.out("CredentialFound: " + credential.getCredentialName());
                writeMessage(this.m_msgBndl.getMessage("2488", false, credential.getCredentialName()));
                writeMessage(this.m_msgBndl.getMessage("2489", false, credential.getGroupName()));
                writeMessage(this.m_msgBndl.getMessage("2490", false, credential.getGroupPermission()));
                // Returns here so that the single-record case does not also print the full list.
                return GridHomeActionResult.genSuccessOutput(new String[] {});
            }
            /*
             * Fetching all Credentials from Repository
             */
            List<Credential> credList = credFact.fetchAllCredentials();
            if (! credList.isEmpty()) {

                writeMessage(this.m_msgBndl.getMessage("2487", false, credList.size()));
                for (Credential cred: credList) {
                    Trace.out("CredentialFound: " + cred.getCredentialName());
                    writeMessage(this.m_msgBndl.getMessage("2488", false, cred.getCredentialName()));
                }
            } else {
                Trace.out("CredentialsNotFound.");
                writeMessage(this.m_msgBndl.getMessage("2486", false));
            }
        } catch(EntityNotExistsException e){
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            // A lookup that finds no record is reported with the NO_SUCH_CREDENTIAL message and
            // the requested name, rather than the raw exception.
            throw new OperationException(m_msgBndl.getMessage(PrGrMsgID.NO_SUCH_CREDENTIAL, true, credName));
        } catch(UtilException | RepositoryException e){
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
        return GridHomeActionResult.genSuccessOutput(new String[] {});
    }


    @Override
    public String exportCredentials() throws OperationException {
        String retval = null;
        try {
            preOp();
            retval = internalExportCredentials();
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
            throw e;
        } finally {
            retval = postOp(retval);
        }
        return retval;
    }

    private String internalExportCredentials() throws OperationException {
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
            Trace.out("Running not supported 'export credentials' operation on RHPC");
            throw new OperationException(m_msgBndl.getMessage("1006", true));
        }
        Trace.out("running 'export credentials' operation");
        // The wallet option may be absent. doExport then skips its existence check, and the JWC
        // and client-list writers return without writing.
        String walletName = getArgValue(GridHomeOption.WALLET.toString());
        doExport(walletName);
        return GridHomeActionResult.genSuccessOutput(new String[] {});
    }


    /*
     * Store the credentials of all clients into an SSO wallet.
     * wallet  Full path to PKI wallet. The wallet shall not exist.
    */
    private void doExport(String walletFile) throws OperationException {

        // Order matters. It checks that the wallet does not yet exist, reads the client list,
        // writes the JWC entries, writes the client list, and then writes each client's secret.
        // Failures before the client loop stop the export at once, while per-client failures are
        // gathered and thrown together at the end.
        Trace.out("Exporting credentials for all clients:");
        writeMessage(msgBndlPrGp.getMessage(PrGpMsgID.EXPORT_CREDENTIALS, false));
        if (walletFile != null) {
            // An existing wallet file is refused, so export always starts from a new wallet.
            validateNoFile(walletFile);
        }

        // Query all current clients.
        String clientsStr = doQueryAllClients();

        StringBuilder errors = new StringBuilder();
        // A limit of -1 keeps trailing empty entries, and splitting "" gives one empty element
        // rather than an empty array. For example "c1,c2" gives ["c1","c2"], and "c1," gives
        // ["c1",""]. Empty entries are skipped by saveCredentialsInWallet, and an empty list
        // returns below before anything is written.
        String[] clients = clientsStr.split(",", -1);
        Trace.out("Clients: " + clients.length);
        // The test is made on the string rather than the array, because an empty string still
        // splits into one element.
        if (clientsStr.isEmpty()) {
            Trace.out("No clients were foumd in repository. ");
            return;
        }
        // !!Important do not change the "EXPORT" key !!

        // Export current JWC and RHP from OCR
        saveJWCInWallet(walletFile, "EXPORT");

        // Store clients in wallet.
        saveClientsInWallet(clientsStr, walletFile);
        // Export clinets in wallet file
        for (String client : clients) {
            // Each client is tried on its own, so one failing client does not stop the rest from
            // being written.
            try {
                Trace.out("Storing client: " + client);
                saveCredentialsInWallet(client, walletFile);
            } catch (OperationException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                errors.append(LINESEP).append(e.getMessage());
            }
        }

        if (errors.length() != 0) {
            throw new OperationException(errors.toString());
        }
    }

    /*
   *  Query all clients and return them as a comma-separated string
   */
    private String doQueryAllClients() throws OperationException {
        // Joins the names of all client sites with commas and also echoes the list to the user.
        // For example, sites c1 and c2 give "c1,c2", and no sites give "".
        Trace.out("Querying for all clients");
        try {
            // The repository is obtained through getRepos, which silences standard output while
            // the repository is built.
            Repository repos = getRepos();

            SiteFactory siteFact = SiteFactory.getInstance(repos);
            List<Site> siteList = siteFact.fetchAllClients();
            StringJoiner clients = new StringJoiner(",");
            Trace.out("Clients: " + siteList);
            for(Site site : siteList){
                clients.add(site.getSiteName());
                Trace.out("Client:" + site.getSiteName());
            }
            writeMessage(clients.toString());
            return clients.toString();
        } catch (RepositoryException | SiteException e){
            Trace.out("Error while doing QueryAllClients");
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            // Only the message is kept, and the cause is dropped when the failure is rewrapped.
            throw new OperationException(e.getMessage());
        }
    }

    /**
     * Reads the client's first USERPASS credential from the OCR domain GRIDHOME/<client> and
     * stores only its password in the wallet, under an entry named after the client.
     */
    private void saveCredentialsInWallet(String client, String walletFile) throws OperationException {
        OraPKIUtil oraPKIUtil = new OraPKIUtil();
        // Empty entries, such as the one a trailing comma produces, are skipped without error.
        if (client == null || client.isEmpty()) {
            return;
        }
        try {
            //Get the secret from OCR
            CredentialsFactory credFactory = CredentialsFactory.getInstance();
            CredDomain baseDomain = credFactory.getDomainByPath("GRIDHOME/"+ client);
            CredentialsSet credSet = baseDomain.getCredentialsSet(CredentialsType.USERPASS);
            UserPassCredentials credUserPass = credSet.getUserPassCredentials(0);
            String credUser = credUserPass.getUsername();
            String credPass = credUserPass.getPassword();

            // Called once for each client on the same wallet path, before the secret is stored.
            oraPKIUtil.createSSOWallet(walletFile);
            char[] charSecret = credPass.toCharArray();
            oraPKIUtil.storeSecretInWallet(walletFile, client, charSecret);

        } catch (OraPKIUtilException | CredentialsException | NotExistsException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e.getMessage());
        }
    }

    /**
     * Inverse of saveCredentialsInWallet. It reads the secret stored under the client's name and
     * creates GRIDHOME/<client> with one USERPASS credential whose user name is the client name
     * itself.
     */
    private void writeCredentialsInOCR(String client, String walletFile) throws OperationException {
        OraPKIUtil oraPKIUtil = new OraPKIUtil();
        if (client == null || client.isEmpty()) {
            return;
        }
        try {
            String password = "";

            //Get the secret from SSO wallet
            Trace.out("\tReading  secret from  wallet for " + client);
            char[] cpassword = oraPKIUtil.getSecret(walletFile, client);
            password = new String(cpassword);

            CredentialsFactory credFactory = CredentialsFactory.getInstance();
            // If the domain already exists, AlreadyExistsException is raised and rewrapped, and
            // doImport records it as that client's error.
            CredDomain baseDomain = credFactory.createDomain("GRIDHOME/"+ client, true);
            CredentialsSet set = baseDomain.createCredentialSet(CredentialsType.USERPASS);
            set.createUserPassCredentials(client, password);

            Trace.out("OCR write done");
        } catch (OraPKIUtilException | CredentialsException | AlreadyExistsException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e.getMessage());
        }
    }

    /**
     * Replaces the cluster's JWC rhp domain with the user and password stored in the wallet under
     * the given prefix. Nothing changes when no wallet path is given.
     */
    private void writeJWC_RHP_InOCR(String walletFile, String key) throws OperationException {
        OraPKIUtil oraPKIUtil = new OraPKIUtil();
        if (walletFile == null || walletFile.isEmpty()) {
            return;
        }
        try {
            ClusterUtil clUtil = new ClusterUtil();
            String clusterGUID = clUtil.getClusterGUID();

            String credUser = "";
            String credPass = "";

            Trace.out("\tReading  secret from  wallet for " + key + "JWC_RHP_USER");
            // Both secrets are read before the existing domain is touched, so a wallet without
            // these entries fails with the OCR unchanged.
            char[] cpassword = oraPKIUtil.getSecret(walletFile, key + "JWC_RHP_USER");
            credUser = new String(cpassword);
            cpassword = oraPKIUtil.getSecret(walletFile, key + "JWC_RHP_PASS");
            credPass = new String(cpassword);

            CredentialsFactory credFactory = CredentialsFactory.getInstance();

            Trace.out("Delete OCR Domain");
            // The current domain is removed before it is recreated. If it does not exist,
            // NotExistsException ends the method before anything is created.
            CredDomain baseDomainRem = credFactory.getDomainByPath("JWC/" + clusterGUID + "/rhp", true);
            baseDomainRem.remove();

            Trace.out("Create new Domain");
            CredDomain baseDomain = credFactory.createDomain("JWC/" + clusterGUID + "/rhp", true);
            Trace.out("BaseDomain OCR type: JWC/" + clusterGUID + "/rhp");

            CredentialsSet set = baseDomain.createCredentialSet(CredentialsType.USERPASS);
            set.createUserPassCredentials(credUser, credPass);

        } catch (OraPKIUtilException | CredentialsException | ClusterUtilException | NotExistsException | AlreadyExistsException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e.getMessage());
        }
    }


    /*
     * Store JWC RHP user and pass from OCR into a wallet.
     * key prefixes the wallet entries (export or import).
    */
    private void saveJWCInWallet(String walletFile, String key) throws OperationException {
        // Reads the cluster's JWC rhp user and password from the OCR, then writes them to the
        // wallet as <key>JWC_RHP_USER and <key>JWC_RHP_PASS. With key IMPORT, for example, the
        // entries are IMPORTJWC_RHP_USER and IMPORTJWC_RHP_PASS.
        String credUser = null;
        String credPass = null;
        try {
            ClusterUtil clUtil = new ClusterUtil();
            String clusterGUID = clUtil.getClusterGUID();

            //Get the secret from OCR
            CredentialsFactory credFactory = CredentialsFactory.getInstance();
            // The OCR read runs even when no wallet path is given, so a missing JWC domain still
            // fails the operation.
            CredDomain baseDomain = credFactory.getDomainByPath("JWC/" + clusterGUID + "/rhp");
            Trace.out("JWC: JWC/" + clusterGUID + "/rhp");
            CredentialsSet credSet = baseDomain.getCredentialsSet(CredentialsType.USERPASS);
            UserPassCredentials credUserPass = credSet.getUserPassCredentials(0);
            credUser = credUserPass.getUsername();
            credPass = credUserPass.getPassword();
        } catch (ClusterUtilException | CredentialsException | NotExistsException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e.getMessage());
        }
        OraPKIUtil oraPKIUtil = new OraPKIUtil();
        Trace.out("\t\tWriting JWC in wallet file: " + walletFile);
        // Nothing is written when the stored user is empty or there is no wallet path.
        if (credUser == null || credUser.isEmpty() || walletFile == null || walletFile.isEmpty()) {
            return;
        }
        try {
            // Store in wallet  JWC_RHP_USER
            oraPKIUtil.createSSOWallet(walletFile);
            char[] charCredUser = credUser.toCharArray();
            oraPKIUtil.storeSecretInWallet(walletFile, key + "JWC_RHP_USER", charCredUser);
            Trace.out("\t\tWriting JWC rhp user into wallet.");

            // ..and JWC_RHP_PASS
            char[] charCredPass = credPass.toCharArray();
            oraPKIUtil.storeSecretInWallet(walletFile, key + "JWC_RHP_PASS", charCredPass);
            Trace.out("\t\tWriting JWC rhp pass into wallet.");
        } catch (OraPKIUtilException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e.getMessage());
        }
    }

    /*
     * Store the comma-separated client list in the wallet
    */
    private void saveClientsInWallet(String clients, String walletFile) throws OperationException {
        OraPKIUtil oraPKIUtil;
        // Rejects a null or empty list before the wallet check, so an empty list fails even when
        // there is no wallet.
        validateClient(clients);
        if(walletFile == null || walletFile.isEmpty()){
            return;
        }
        oraPKIUtil = new OraPKIUtil();
        try {
            oraPKIUtil.createSSOWallet(walletFile);
            char[] charSecret = clients.toCharArray();
            // The fixed entry name "clients" is the one getClientsFromWallet reads back.
            oraPKIUtil.storeSecretInWallet(walletFile, "clients", charSecret);
            Trace.out("\tWriting clients into wallet.");
        } catch (OraPKIUtilException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e.getMessage());
        }
    }

    /*
     * Read the comma-separated client list from the wallet
    */
    private String getClientsFromWallet(String walletFile) throws OperationException {
        OraPKIUtil oraPKIUtil;
        Trace.out("Reading wallet file: " + walletFile);
        String clients = "";
        // With no wallet path, "" is returned without any check, and the caller sees a single
        // empty client.
        if(walletFile == null || walletFile.isEmpty()){
            return clients;
        }
        // The wallet file must exist before it is read, and a missing file is reported as an
        // invalid wallet.
        validateFile(walletFile);
        oraPKIUtil = new OraPKIUtil();
        try {
            char[] charSecret = oraPKIUtil.getSecret(walletFile, "clients");
            clients = new String(charSecret);
            Trace.out("Wallet clients: " + clients);
        } catch (OraPKIUtilException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e.getMessage());
        }
        return clients;
    }

    /*
     * Get one client's secret from the wallet
    */
    private String getSecretFromWallet(String client, String walletFile) throws OperationException {
        String secret = "";
        // The client name is checked first, so null or empty fails even when no wallet path is
        // given.
        validateClient(client);
        if(walletFile == null || walletFile.isEmpty()){
            return secret;
        }
        validateFile(walletFile);
        try {
            OraPKIUtil oraPKIUtil = new OraPKIUtil();
            // The client name is the wallet entry name, matching what saveCredentialsInWallet
            // stored.
            char[] charSecret = oraPKIUtil.getSecret(walletFile, client);
            secret = new String(charSecret);
        } catch (OraPKIUtilException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e.getMessage());
        }
        return secret;
    }

    private Repository getRepos() throws OperationException {
        try {
            // Standard output is redirected while the repository is built, so anything printed
            // during that step goes to the trace file instead of the console.
            redirectOutput();

            Repository repos = RepositoryFactory.getInstance(
                    GHSPersistence.getPersistenceName(),
                    GHSPersistence.getPersistenceProperties()).getRepository();

            return repos;
        } catch (PersistenceException | RepositoryFactoryException e) {
            Trace.out("Error while getting a Repository instance");
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e.getMessage());
        } finally {
            // Runs on success and on failure, so standard output is always restored before this
            // method returns or throws.
            restoreOutput();
        }
    }

    private void redirectOutput(){
        // The trace file comes from a system property, and /dev/null is used when the property is
        // not set, which discards the output.
        String traceFileName = System.getProperty("srvm.rhprepos.tracefile");
        if (traceFileName == null) {
            traceFileName = "/dev/null";
        }
        try {
            // The file is opened in append mode, so repeated calls add to one trace file. If
            // opening fails, output stays unchanged and m_redirOut stays null.
            m_redirOut = new PrintStream(
                            new BufferedOutputStream(
                                    new FileOutputStream(traceFileName, true)));
            System.setOut(m_redirOut);
        } catch (FileNotFoundException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        }
    }

    private void restoreOutput(){
        // Standard output goes back to the stream captured at class initialization, even if
        // redirectOutput failed to replace it.
        System.setOut(m_out);
        if (m_redirOut != null) {
            m_redirOut.close();
            m_redirOut = null;
        }
    }

    /**
     * Used before reading a wallet, and reports a missing file with the import error message.
     */
    private void validateFile (String walletFile) throws OperationException {
        File file = new File (walletFile);
        if (! file.exists()) {
            throw new OperationException (m_msgBndl.getMessage(PrGpMsgID.IMPORT_INVALID_WALLET, false, walletFile));
        }
    }

    /**
     * Used before export, so an existing wallet is never written over.
     */
    private void validateNoFile (String walletFile) throws OperationException {
        File file = new File (walletFile);
        if (file.exists()) {
            throw new OperationException (m_msgBndl.getMessage(PrGpMsgID.EXPORT_WALLET_EXISTS, false, walletFile));
        }
    }

    /**
     * Passes "null" or "" into the message, so the two cases can be told apart in the output.
     */
    private void validateClient(String client) throws OperationException {
        if (client == null) {
            throw new OperationException (m_msgBndl.getMessage(PrGpMsgID.WALLET_INVALID_CLIENT, false, "null"));
        }
        if (client.isEmpty()) {
            throw new OperationException (m_msgBndl.getMessage(PrGpMsgID.WALLET_INVALID_CLIENT, false, ""));
        }
    }


    @Override
    public String importCredentials() throws OperationException {
        String retval = null;
        try {
            preOp();
            retval = internalImportCredentials();
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
            throw e;
        } finally {
            retval = postOp(retval);
        }
        return retval;
    }

    private String internalImportCredentials() throws OperationException {
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
            Trace.out("Running not supported 'import credentials' operation on RHPC");
            throw new OperationException(m_msgBndl.getMessage("1006", true));
        }
        Trace.out("running 'import credentials' operation");

        // The wallet option may be absent. doImport then skips its existence check and reads an
        // empty client list.
        String walletName = getArgValue(GridHomeOption.WALLET.toString());
        doImport(walletName);

        return GridHomeActionResult.genSuccessOutput(new String[] {});
    }

    public void doImport(String walletFile) throws OperationException {

        // Order matters. The wallet is checked, the client list is read from it, the current JWC
        // values are saved into the wallet, the exported JWC values are written to the OCR, and
        // then each client is recreated. Per-client failures are gathered and thrown together at
        // the end.
        Trace.out("Restoring credentials for all clients:");
        writeMessage(msgBndlPrGp.getMessage(PrGpMsgID.IMPORT_CREDENTIALS, false));

        if (walletFile != null) {
            validateFile(walletFile);
        }
        Trace.out("\tReading  wallet file: " + walletFile);

        String clientsStr = doQueryAllClients();
        // The repository query still runs and echoes its list, but the client names used from here
        // on come from the wallet's "clients" entry.
        clientsStr = getClientsFromWallet(walletFile);

        StringBuilder errors = new StringBuilder();
        // A wallet list of "" gives one empty entry, which writeCredentialsInOCR skips without
        // error.
        String[] clients = clientsStr.split(",", -1);
        Trace.out("Clients: " + clients.length);
        if (clients.length == 0) {
            Trace.out("No clients were foumd in wallet. ");
            throw new OperationException(m_msgBndl.getMessage(PrGpMsgID.IMPORT_EMPTY_CLIENTS_CREDENTIALS, true));
        }
        // Get current JWC GUID
        String clusterGUID = null;
        try {
            ClusterUtil clUtil = new ClusterUtil();
            // The GUID read here is used only for the trace line, because saveJWCInWallet and
            // writeJWC_RHP_InOCR each look it up themselves.
            clusterGUID = clUtil.getClusterGUID();
        } catch (ClusterUtilException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e.getMessage());
        }
        Trace.out("Export current JWC RHP: JWC/" + clusterGUID + "/rhp");

        // !!Important do not change the key !!
        // Export current JWC and RHP from OCR to the wallet before it is replaced.
        saveJWCInWallet(walletFile, "IMPORT");
        writeMessage(msgBndlPrGp.getMessage(PrGpMsgID.IMPORT_JWCRHP_CREDENTIALS, false));

        // OCR Update JWC and RHP from wallet
        writeJWC_RHP_InOCR(walletFile, "EXPORT");
        writeMessage(msgBndlPrGp.getMessage(PrGpMsgID.IMPORT_CLIENTS_CREDENTIALS, false, clientsStr));

        // Import clinets from wallet file
        for (String client : clients) {
            // Each client is tried on its own, so an existing OCR domain for one client does not
            // stop the others from being imported.
            try {
                Trace.out("OCR Storing client: " + client);
                writeCredentialsInOCR(client, walletFile);
            } catch (OperationException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                errors.append(LINESEP).append(e.getMessage());
            }
        }

        if (errors.length() != 0) {
            throw new OperationException(errors.toString());
        }
    }

}
