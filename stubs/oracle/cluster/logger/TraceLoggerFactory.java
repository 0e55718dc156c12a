/*
 * Stand-in (library replacement): gives the one trace logger of the process.
 */
package oracle.cluster.logger;

public class TraceLoggerFactory
{
    private static TraceLoggerFactory s_instance;
    private static TraceLogger s_logger;

    private TraceLoggerFactory()
    {
    }

    public static synchronized TraceLoggerFactory getInstance()
    {
        if (s_instance == null)
        {
            s_instance = new TraceLoggerFactory();
        }
        return s_instance;
    }

    public static synchronized TraceLogger getTraceLogger()
    {
        if (s_logger == null)
        {
            s_logger = new TraceLogger();
        }
        return s_logger;
    }
}
