/*
 * Keeps per-UID cancel flags in one table shared by all instances, created on the first
 * construction. Callers register a UID, set its flag, poll it with isUIDSet and remove it when
 * finished; an unknown or removed UID reads as not cancelled.
 */
package oracle.gridhome.impl.operation;

import java.util.Hashtable;

import oracle.ops.mgmt.trace.Trace;

public class CancelOperation {

    /**
     * Static, so every CancelOperation sees the same UID entries; Hashtable also synchronizes each
     * single call on its own.
     */
    private static Hashtable<Integer, CancelInitOperation> m_cancelOPTable = null;
    private GHOperationCommonImpl m_GHOpC;

    public CancelOperation(GHOperationCommonImpl ghoc) {
        m_GHOpC    = ghoc;
        // The class-level lock ensures that concurrent first constructions create only one table,
        // so no UID entry is lost to a replaced table.
        synchronized (CancelOperation.class) {
            if (m_cancelOPTable == null) {
                m_cancelOPTable = new Hashtable<Integer, CancelInitOperation>();
            }
        }
    }

    public synchronized boolean isUIDSet(int UID) {
        CancelInitOperation cancelOP = m_cancelOPTable.get(UID);
        if (cancelOP == null) {
            return false;
        }
        return cancelOP.getCancelVal();
    }

    public synchronized void removeUID(int UID) {
        m_cancelOPTable.remove(UID);
    }

    public synchronized void insertIntoCancelTable(Integer uid) {
        CancelInitOperation cancelOp = new CancelInitOperation();
        m_cancelOPTable.put(uid, cancelOp);
    }

    /**
     * If the UID has no entry yet, one is created here, so setting a flag also registers the UID
     * without a prior insertIntoCancelTable.
     */
    public synchronized void updateCancelValueOfUID(Integer UID, boolean cancelVal) {

        Trace.out("SETTING THE UID to...." + String.valueOf(cancelVal));
        CancelInitOperation cancelOP = null;
        cancelOP = m_cancelOPTable.get(UID);
        if (cancelOP == null) {
            cancelOP = new CancelInitOperation();
        }
        cancelOP.setCancelVal(cancelVal);
        m_cancelOPTable.put(UID, cancelOP);
        Trace.out("Cancel value of UID is...." + String.valueOf(m_cancelOPTable.get(UID).getCancelVal()));
    }


    /**
     * Per-UID entry holding the cancel flag and a cluster name; it starts not cancelled unless
     * built with the two-argument constructor.
     */
    class CancelInitOperation {
        private boolean isCancel;
        private String clusterName;

        public CancelInitOperation() {
            isCancel = false;
            clusterName = null;
        }

        public CancelInitOperation(String cluster) {
            isCancel = false;
            clusterName = cluster;
        }

        public CancelInitOperation(boolean cancelVal, String cluster) {
            isCancel = cancelVal;
            clusterName = cluster;
        }

        public void setCancelVal(boolean cancelVal) {
            isCancel = cancelVal;
        }

        public void setClusterName(String clustername) {
            clusterName = clustername;
        }



        public boolean getCancelVal() {
            return isCancel;
        }


        public String getClusterName() {
            return clusterName;
        }
    }
}
