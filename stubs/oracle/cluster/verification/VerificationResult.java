/*
 * Stand-in (library replacement): the result of a verification: the value found, or the errors
 * that kept it from being found.
 */
package oracle.cluster.verification;

import java.util.List;

public class VerificationResult
{
    private final String m_value;
    private final List<VerificationError> m_errors;

    VerificationResult(String value, List<VerificationError> errors)
    {
        m_value = value;
        m_errors = errors;
    }

    public boolean hasResultValues()
    {
        return m_value != null;
    }

    public String getActualValue() throws ResultValuesUnavailableException
    {
        if (m_value == null)
        {
            throw new ResultValuesUnavailableException("no result value");
        }
        return m_value;
    }

    public List<VerificationError> getErrors()
    {
        return m_errors;
    }
}
