/*
 * Stand-in (host program): gives the keytool utility of the cluster's key and trust stores.
 */
package oracle.cluster.jwccred.seckeys;

import oracle.cluster.jwccred.common.StoreException;
import oracle.cluster.jwccred.seckeys.impl.CRSKeytoolUtil;

public class KeytoolUtilFactory
{
    public static CRSKeytoolUtil getCRSKeytoolUtilInstance() throws StoreException
    {
        return new CRSKeytoolUtil();
    }
}
