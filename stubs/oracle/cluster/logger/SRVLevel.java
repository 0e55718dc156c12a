/*
 * Stand-in (library replacement): the trace levels of the logger, each with its numeric trace
 * level (TraceLogger.convertToTraceLevel).
 */
package oracle.cluster.logger;

public enum SRVLevel
{
    DEBUG_LEVEL(2);

    private final int m_traceLevel;

    private SRVLevel(int traceLevel)
    {
        m_traceLevel = traceLevel;
    }

    int getTraceLevel()
    {
        return m_traceLevel;
    }
}
