package oracle.gridhome.impl.common;

import oracle.ops.mgmt.command.CommandResult;

/**
 * Holder for one CommandResult; getResult returns null until setResult is called.
 */
public class ResultSet {

    // Command result.
    private CommandResult m_result = null;

    /**
     * Set the command result
     * 
     * @param result command result
     */
    public void setResult(CommandResult result) {
        m_result = result;
    }

    /**
     * Get the command result
     * 
     * @return Command result
     */
    public CommandResult getResult() {
        return m_result;
    }

}
