/*
 * Stand-in (host program): the srvm helper of the grid home. exportClientData writes the client
 * data (the GH_attributes of the client and its credentials) to the credential file, the same
 * export the credentials store makes, and returns it.
 */
package oracle.cluster.cmdtools;

import java.util.HashMap;

import oracle.cluster.gridhome.credentials.Credentials;
import oracle.cluster.gridhome.credentials.CredentialsFactory;

public class SRVMHELPERUtil
{
    public SRVMHELPERUtil(String crsHome)
    {
    }

    public String exportClientData(String sysID, String client, String vipAddr, String subdomain,
                                   String credFile, String version) throws CmdToolUtilException
    {
        HashMap<String, String> props = new HashMap<String, String>();
        props.put("GHS_SITE_NAME", sysID);
        props.put("GHC_SITE_NAME", client);
        props.put("GNS_DISCOVERY_STRING", vipAddr);
        props.put("GNS_SUBDOMAIN_STRING", subdomain);
        try
        {
            Credentials cred = new Credentials();
            cred.setProperties(props);
            return CredentialsFactory.getInstance().exportClientDataBuf(client, cred, credFile, version);
        }
        catch (Exception e)
        {
            throw new CmdToolUtilException("failed to export the data of client " + client + ": " + e.getMessage(), e);
        }
    }
}
