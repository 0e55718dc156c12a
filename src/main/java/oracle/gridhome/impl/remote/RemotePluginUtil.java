/*
 * Gathers authentication plugin settings from a flat parameter map into a new map. The constructor
 * chosen decides which option names are read: the plain AUTH_ names, or the SRC_ or TGT_ names.
 * getPluginArgs first copies the package value. It then walks numbered keys from 1 upward, putting
 * the index in place of "*" in each pattern, and stops once neither the argument sequence nor the
 * prompt sequence has a value at the current index. Each argument value is a "key:value" pair that
 * becomes its own map entry, while prompt and prompt-life values keep their numbered option names
 * as keys.
 */
package oracle.gridhome.impl.remote;

import java.util.HashMap;
import java.util.Map;

import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.ghctl.GHCTLException;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class RemotePluginUtil {

    /**
     * When true, the AUTH_ option names are used. The one-argument constructor clears it, and
     * m_isSourceAuth then picks between the SRC_ and TGT_ names.
     */
    boolean m_isDefaultAuth = true;
    boolean m_isSourceAuth  = true;
    private static MessageBundle m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);

    public RemotePluginUtil() {
        //default authentication
    }

    public RemotePluginUtil(boolean isSource) {
        m_isDefaultAuth = false;
        m_isSourceAuth = isSource;
    }

    public HashMap<String, String> getPluginArgs(Map<String, String> params) throws GHCTLException{

        HashMap<String, String> argsMap = new HashMap<String, String>();
        boolean argsParsed = false;
        int i =1;
        boolean promptParsed = false;

        String argPattern = m_isDefaultAuth ? GridHomeOption.AUTH_ARGS.toString() :
            (m_isSourceAuth ? GridHomeOption.SRC_AUTH_ARGS.toString() : GridHomeOption.TGT_AUTH_ARGS.toString());

        String argPackage = m_isDefaultAuth ? GridHomeOption.AUTH_PACKAGE.toString() :
            (m_isSourceAuth ? GridHomeOption.SRC_AUTH_PACKAGE.toString() : GridHomeOption.TGT_AUTH_PACKAGE.toString());

        String promptPattern = m_isDefaultAuth ? GridHomeOption.AUTH_PROMPT.toString() :
            (m_isSourceAuth ? GridHomeOption.SRC_AUTH_PROMPT.toString() : GridHomeOption.TGT_AUTH_PROMPT.toString());

        String promptLifePattern = m_isDefaultAuth ? GridHomeOption.AUTH_PROMPT_LIFE.toString() :
            (m_isSourceAuth ? GridHomeOption.SRC_AUTH_PROMPT_LIFE.toString() : GridHomeOption.TGT_AUTH_PROMPT_LIFE.toString());

        Trace.out("params = " + params.toString());

        String pkgValue = params.get(argPackage);
        Trace.out(argPackage + " = " + pkgValue );
        // A missing or empty package value is left out of the result, not stored as empty.
        if (pkgValue != null && !pkgValue.equals("")) {
            argsMap.put(argPackage, pkgValue);
        }
        // Both sequences share the index i, and each stops at its first missing number. With arg 1
        // and arg 3 present but arg 2 absent, argument scanning ends at 2, so arg 3 is never read.
        while (!argsParsed || !promptParsed) {
            if (!argsParsed) {
                String currentArg = argPattern.replace("*", Integer.toString(i));
                String argValue = params.get(currentArg);
                Trace.out(currentArg + " = " + argValue);
                if (argValue == null) {
                    argsParsed = true;
                } else {
                    // The value must split into exactly two parts. "k:v" gives key k and value v,
                    // while "a:b:c" or "k" throws. Because split drops trailing empty strings,
                    // "k:" also throws.
                    String[] argArr = argValue.split(":");
                    if(argArr.length != 2) {
                       // throw an exception
                        throw new GHCTLException(m_msgBndl.getMessage(PrGhMsgID.INVALID_KEYVALUEPAIR_AUTH_ARGS,true,new Object[] {argValue,currentArg}));
                    }
                    Trace.out("adding " + argArr[0] + " and " + argArr[1] + " to argsMap");
                    // A key repeated by a later argument overwrites the earlier value.
                    argsMap.put(argArr[0], argArr[1]);
                }
            }

            if (!promptParsed) {
                String currentPrompt = promptPattern.replace("*", Integer.toString(i));
                String currentPromptLife = promptLifePattern.replace("*", Integer.toString(i));
                Trace.out("current prompt " + currentPrompt);
                String promptValue = params.get(currentPrompt);
                if (promptValue == null) {
                    promptParsed = true;
                } else {
                    argsMap.put(currentPrompt, promptValue);
                }

                // The life value is looked up at every index the prompt scan reaches, including
                // the one whose prompt is missing and ends the scan, so a life value there is
                // still copied.
                String promptLifeValue = params.get(currentPromptLife);
                if (promptLifeValue != null) {
                    Trace.out("adding " + currentPromptLife + " and " + promptLifeValue + " to argsMap");
                    argsMap.put(currentPromptLife, promptLifeValue);
                }
            }
            i = i+1;
        }
        return argsMap;


    }

}
