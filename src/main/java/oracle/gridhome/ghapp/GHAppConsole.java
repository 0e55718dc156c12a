/*
 * Command-line tool that takes a single option, validates it, runs the matching action, prints the
 * collected output and exits with the collected code. -autogenerate checks that the caller owns
 * the CRS home, then stores a random 16-character credential for jwcadmin in the CRS credential
 * store if none exists. -nogi stores a secret for the same user in a wallet whose path comes from
 * a properties file, plus a hex-encoded encryption key. -help only turns whatever validation
 * recorded into an exit code. m_commandOutput and m_exitCode carry the results between steps, and
 * execute must validate before performCommand because the switch reads m_commandOption.
 */
package oracle.gridhome.ghapp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.PasswordAuthentication;
import java.security.SecureRandom;
import java.util.Properties;
import java.util.StringJoiner;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.ORABASEUtil;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.consoleapps.resources.MessageBundle;
import oracle.cluster.credentials.CredentialsFactory;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.jwccred.common.StoreException;
import oracle.cluster.jwccred.users.CRSCredManager;
import oracle.cluster.jwccred.users.CredentialsControl;
import oracle.cluster.jwccred.users.CredentialsCtlImpl;
import oracle.cluster.jwccred.users.CredentialsManager;
import oracle.cluster.util.CryptoUtil;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

public class GHAppConsole
{
    static final int EXIT_CODE_OK = 0;
    static final int EXIT_CODE_ERROR = 1;

    /**
     * Instance name passed to CRSCredManager when the credential control is first built.
     */
    private static final String RHP_JWC_INSTANCE = "rhp";

    /**
     * User name used both in the credential store and as the wallet entry name.
     */
    private static final String RHP_JWC_ADMIN = "jwcadmin";

    private static final String EMPTY_STRING = "";

    /**
     * Algorithm name passed to SecureRandom.getInstance; if it is unavailable, the exception ends
     * up in the command output.
     */
    private static final String PASSWD_ALGORITHM = "SHA1PRNG";

    private static final int PASSWORD_LENGTH = 16;
    
    /**
     * Sizes of the ranges counted from 'a', 'A' and '0' when characters are drawn.
     */
    private static final int LOWERCASE_RANGE = 26;
    private static final int UPPERCASE_RANGE = 26;
    private static final int NUMBERS_RANGE = 10;

    private CredentialsControl m_credentialsControl;
    
    private MessageBundle m_messageBundle;

    private CommandOption m_commandOption;

    /**
     * Printed by main; for -help, an empty value at the end means success.
     */
    protected String m_commandOutput = EMPTY_STRING;

    /**
     * Starts as an error, so any path that does not explicitly succeed exits with 1.
     */
    protected int m_exitCode = EXIT_CODE_ERROR;
    
    public GHAppConsole() 
    {
        m_messageBundle = new MessageBundle();
    }

    /**
     * Built lazily and cached, so only the first call creates the manager.
     */
    private CredentialsControl getCredentialsControl() throws StoreException
    {
        if(m_credentialsControl == null) 
        {
            CredentialsManager credMngr = new CRSCredManager(RHP_JWC_INSTANCE);
            m_credentialsControl = new CredentialsCtlImpl(credMngr);
        }
        return m_credentialsControl;
    }
    
    enum CommandOption 
    {
        AUTOGENERATE("-autogenerate"),
        HELP("-help"),
        NO_GI("-nogi");

        private String m_option;

        CommandOption(String p_option)
        {
            m_option = p_option;
        }

        public String getOption()
        {
            return m_option;
        }
    }
    
    /**
     * For each position, one lowercase letter, one uppercase letter and one digit are drawn, then
     * one of the three is picked; for example, draws 'q', 'F', '7' with pick 2 give '7'.
     */
    private char[] generateRandomPassword() throws Exception
    {
        SecureRandom sr = SecureRandom.getInstance(PASSWD_ALGORITHM);
        char[] password = new char[PASSWORD_LENGTH];
        int i = 0;
        while(i < PASSWORD_LENGTH) 
        {
            char[] chars = {(char)('a'+sr.nextInt(LOWERCASE_RANGE)),
                            (char)('A'+sr.nextInt(UPPERCASE_RANGE)),
                            (char)('0'+sr.nextInt(NUMBERS_RANGE))
                           };
            password[i++] = chars[sr.nextInt(chars.length)];
        }
        return password;
    }
    
    private void autoGenerate()
    {
        try 
        {
            // If the ownership check fails, this returns with its message already stored and the
            // exit code left at error.
            if(!isCallerCrsHomeOwner()) 
            {
                return;
            }
            
            String user = RHP_JWC_ADMIN;
            // An existing credential is left untouched and still counts as success.
            if(!getCredentialsControl().existsCredentialFor(user))
            {
                PasswordAuthentication credential =
                                new PasswordAuthentication(user, generateRandomPassword());
                getCredentialsControl().addCredential(credential);
            }
            m_commandOutput = EMPTY_STRING;
            m_exitCode = EXIT_CODE_OK;
        }
        catch(Exception e) 
        {
            m_commandOutput = e.getLocalizedMessage();
        }
    }

    private boolean isCallerCrsHomeOwner()
    {
        // When HAS_DEVELOPMENT_ENVIRONMENT is set, the ownership check is skipped and the caller
        // is treated as owner.
        if (System.getenv("HAS_DEVELOPMENT_ENVIRONMENT") == null) 
        {
            try 
            {
                Util util = new Util();
                util.checkOracleUser(util.getCRSHome(), false);
            } 
            catch(UtilException ue) 
            {
                m_commandOutput = ue.getLocalizedMessage();
                return false;
            }
        }
        return true;
    }
    
    // This function sets commandOption data member to identify the option. 
    // The option can be "help", "nogi", or "autogenerate".
    private void validateCommandArgs(String[] args)
    {
        boolean validOption = false;
        boolean validArgs = false;

        // Starts at HELP so any invalid input ends in printCommandUsage, which turns the stored
        // message into exit code 1.
        m_commandOption = CommandOption.HELP;
        if (args.length >= 1)
        {
            if (CommandOption.HELP.getOption().equals(args[0]))
            {
                validOption = true;
                m_commandOption = CommandOption.HELP;
                // For example, ["-help"] gives HELP with no message, while ["-help", "x"] gives
                // message 1001 and falls back to HELP.
                validArgs = (args.length == 1);
            }
            else if (CommandOption.AUTOGENERATE.getOption().equals(args[0]))
            {
                validOption = true;
                m_commandOption = CommandOption.AUTOGENERATE;
                validArgs = (args.length == 1);
            }
            else if (CommandOption.NO_GI.getOption().equals(args[0]))
            {
                validOption = true;
                m_commandOption = CommandOption.NO_GI;
                validArgs = (args.length == 1);
            }
            else if (args.length > 1)
            {
                validArgs = (args.length == 3);
            }

            if (!validOption)
            {
                // no command option
                String invalidOption = (args.length == 1) ? args[0] : args[1];
                m_commandOutput = m_messageBundle.getErrorMessage("1000",
                                                                  new Object[] {invalidOption});
            }
            else if (!validArgs)
            {
                // invalid number of arguments 
                m_commandOutput = m_messageBundle.getErrorMessage("1001",
                                                                  new Object[] {m_commandOption.getOption()});
                // Reset so the action is not run and the stored error becomes exit code 1.
                m_commandOption = CommandOption.HELP;    
            }
        }
        else
        {
            // No arguments gives message 1000 with an empty option text.
            m_commandOutput =  m_messageBundle.getErrorMessage("1000", new Object[] {EMPTY_STRING});
            Trace.out("invalid option");
        }
    }

    private void printCommandUsage()
    {
        // The exit code depends only on whether validation left a message.
        if (m_commandOutput.isEmpty())
        {
            m_exitCode = EXIT_CODE_OK;
        }
        else
        {
            m_exitCode = EXIT_CODE_ERROR;
        }
    }    
    
    private void setNoGIMode()
    {
        try {
            Trace.out("Adding jwccred user to wallet");
            
            String user = RHP_JWC_ADMIN;
            String walletPath = getWalletPath();
            
            // OraPKIUtil is reached only through reflection, as a static call with a null
            // receiver.
            Class orapkiClassR = Class.forName("oracle.cluster.jwccred.helpers.OraPKIUtil");

            char[] passRead = (char[])(char[]) orapkiClassR.getMethod("getSecret", String.class, String.class)
                                    .invoke(null, walletPath, user);
            // A non-empty existing secret counts as success, and the wallet is not rewritten.
            if (passRead != null && passRead.length > 0)
            {
                Trace.out("Wallet secret already exists");
                m_commandOutput = EMPTY_STRING;
                m_exitCode = EXIT_CODE_OK;
                return;
            }
            
            Trace.out("Wallet random secret");
            char[] pass = generateRandomPassword();
            
            Class orapkiClass = Class.forName("oracle.cluster.jwccred.helpers.OraPKIUtil");
            orapkiClass.getMethod("storeSecretInWallet", String.class, String.class, char[].class)
                                    .invoke(null, walletPath, user, pass);
      
     // A second random value, separate from the user secret, becomes the stored encryption key.
     char[] encryptKeyArr = oracle.cluster.credentials.CredentialsFactory.generateRandomPassword();
     String encryptKey = String.valueOf(encryptKeyArr);
     
            // getBytes uses the platform default charset before the bytes are hex-encoded.
            byte[] byteArr = encryptKey.getBytes();
     
      String hexEncryptKey = new CryptoUtil().byte2Hex(byteArr);
            
      // Stored under the ENCRYPT_KEY entry in the same wallet as the user secret.
      orapkiClass.getMethod("storeSecretInWallet", String.class, String.class, char[].class).invoke(null,
                                        walletPath,
                                        "ENCRYPT_KEY",
                                        hexEncryptKey.toCharArray());
      
            m_commandOutput = EMPTY_STRING;
            m_exitCode = EXIT_CODE_OK;
        } catch (Exception e) {
            Trace.out("%s: %s", new Object[] {e.getClass().getSimpleName(), e.getMessage()});
            m_commandOutput = e.getLocalizedMessage();
        }
    }
    
    private String getWalletPath() throws UtilException, CmdToolUtilException, SoftwareModuleException, IOException 
    {
        // ORACLE_HOME is read as a Java system property, not an environment variable.
        String oBase = new ORABASEUtil(System.getProperty("ORACLE_HOME")).getORABASE_LOC();
        
        StringJoiner sj = new StringJoiner(File.separator);
        sj.add(oBase);
        sj.add("crsdata");
        sj.add(RHPDeployOptions.getInstance().getLocalNodeName());
        sj.add("rhp");
        sj.add("conf");
        sj.add("standalone_config.properties");
        
        Properties prop = new Properties();
        try (InputStream inStream = new FileInputStream(sj.toString()))
        {
            prop.load(inStream);
        }
        
        // Returns null if the properties file has no oracle.jwc.wallet.path entry.
        String path = prop.getProperty("oracle.jwc.wallet.path");
        
        return path;
    }
    
    private void performCommand(String[] args)
    {
        // The option must already be set by validateCommandArgs; the args passed in are not read
        // here.
        switch (m_commandOption)
        {
            case AUTOGENERATE:
            autoGenerate();
                break;
            case NO_GI:
                setNoGIMode();
                break;
            case HELP:
                printCommandUsage();
                break;
        }
    }
    
    public void execute(String[] args)
    {
        validateCommandArgs(args);
        performCommand(args);
    }

  public static void main( String[] args )
    {
      GHAppConsole ghconsole = new GHAppConsole();
      Trace.out("Executing ghappconsole");
      ghconsole.execute(args);
      // Prints even an empty output, which gives a blank line on success.
      System.out.println(ghconsole.m_commandOutput);
      System.exit(ghconsole.m_exitCode);
    }
}
