/*
 * Keeps the MBean and operation-common objects passed in at construction and loads the PrGo
 * message bundle from the gridhome resources package; only the operation-common object is exposed,
 * through a package-private getter.
 */
package oracle.gridhome.impl.operation;

import oracle.gridhome.container.GHMBeanCommon;
import oracle.ops.mgmt.nls.MessageBundle;

public class BaseCommonOperation {

    private GHMBeanCommon m_GHMBeanC;
    private GHOperationCommonImpl m_GHOpC;
    private MessageBundle m_msgBndl = null;

    public BaseCommonOperation(GHMBeanCommon ghmc, GHOperationCommonImpl ghoc) {
        m_GHMBeanC = ghmc;
        m_GHOpC    = ghoc;
        m_msgBndl = MessageBundle.getMessageBundle("PrGo");
        m_msgBndl.setPackage("oracle.gridhome.resources");
        
    }

    GHOperationCommonImpl getGHOperationCommon() {
        return m_GHOpC;
    }

}
