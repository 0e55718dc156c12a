/*
 * Stand-in (library replacement): the result of a command run. status tells whether the command
 * could be run at all, booleanResult whether it succeeded (exit code 0). resultString holds the
 * whole standard output as one string (line breaks kept, the last one dropped); outputString the
 * output lines, standard output first, then standard error; errorString the standard error text;
 * OSString the reason of a failure (exit code, time-out or the exception).
 */
package oracle.ops.mgmt.nativesystem;

public class NativeResult
{
    private boolean m_status;
    private boolean m_booleanResult;
    private int m_osErrCode;
    private String[] m_resultString;
    private String[] m_outputString;
    private String m_errorString;
    private String m_osString;
    private Exception m_exception;

    public NativeResult()
    {
    }

    public boolean getStatus()
    {
        return m_status;
    }

    public void setStatus(boolean status)
    {
        m_status = status;
    }

    public boolean getBooleanResult()
    {
        return m_booleanResult;
    }

    public void setBooleanResult(boolean booleanResult)
    {
        m_booleanResult = booleanResult;
    }

    public int getOSErrCode()
    {
        return m_osErrCode;
    }

    public void setOSErrCode(int osErrCode)
    {
        m_osErrCode = osErrCode;
    }

    public String[] getResultString()
    {
        return m_resultString;
    }

    public void setResultString(String[] resultString)
    {
        m_resultString = resultString;
    }

    public String[] getOutputString()
    {
        return m_outputString;
    }

    public void setOutputString(String[] outputString)
    {
        m_outputString = outputString;
    }

    public String getErrorString()
    {
        return m_errorString;
    }

    public void setErrorString(String errorString)
    {
        m_errorString = errorString;
    }

    public String getOSString()
    {
        return m_osString;
    }

    public void setOSString(String osString)
    {
        m_osString = osString;
    }

    public Exception getException()
    {
        return m_exception;
    }

    public void setException(Exception exception)
    {
        m_exception = exception;
    }
}
