/*
 * Stand-in (library replacement): the outcome of a fix-up: its overall status and errors.
 */
package oracle.cluster.verification;

import java.util.List;

public class FixupResultSet
{
    private final List<VerificationError> m_errors;

    FixupResultSet(List<VerificationError> errors)
    {
        m_errors = errors;
    }

    public FixupOverallStatus getFixupOverallStatus()
    {
        return m_errors.isEmpty() ? FixupOverallStatus.SUCCESSFUL : FixupOverallStatus.FAILED;
    }

    public List<VerificationError> getErrors()
    {
        return m_errors;
    }
}
