/*
 * Signals failures from running a detached command, built from a message key, a cause, or a map of
 * node names to exit-value strings. getNodeResult reads that map and returns a node's exit value
 * as an Integer.
 */
package oracle.gridhome.impl.common;

import java.util.Map;

import oracle.cluster.common.SoftwareModuleException;
import oracle.ops.mgmt.nls.MessageKey;

public class DynamicCmdException extends SoftwareModuleException {

    /**
     * Node name to exit-value string; set only by the map constructor.
     */
    private Map<String, String>  m_resultMap=null;


    /**
     * Constructor to create DynamicCmdException with a map of node results
     */
    public DynamicCmdException(MessageKey key, Map<String, String> errMsgMap) {
        super(key, new Object[0]);
        m_resultMap = errMsgMap;
    }

    public DynamicCmdException(MessageKey messageKey, Object... args) {
        super(messageKey, args);
    }

    /**
     * Constructor to create DynamicCmdException
     *
     */
    public DynamicCmdException(MessageKey messageKey, Throwable cause, Object... args) {
        super(messageKey, cause, args);
    }

    public DynamicCmdException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns null for an unknown node; otherwise parses the stored string, so non-numeric values
     * throw NumberFormatException.
     */
    public Integer getNodeResult(String node) {
        String exitVal = m_resultMap.get(node);
        if (exitVal == null) {
            return null;
        }
        return Integer.valueOf(m_resultMap.get(node));
    }

}
