/*
 * Stand-in (library replacement): the trace logger. It drives oracle.ops.mgmt.trace.Trace: an
 * added file output becomes Trace's trace file; the switches and the level go to Trace.
 */
package oracle.cluster.logger;

import oracle.ops.mgmt.trace.Trace;

public class TraceLogger
{
    TraceLogger()
    {
    }

    public int convertToTraceLevel(SRVLevel level)
    {
        return level.getTraceLevel();
    }

    public void traceEnabled(boolean enabled)
    {
        Trace.traceEnabled(enabled);
    }

    public void setLevel(int level)
    {
        Trace.setTraceLevel(level);
    }

    public void nativeTraceEnabled(boolean enabled)
    {
        Trace.nativeTraceEnabled(enabled);
    }

    public void JNITraceEnabled(boolean enabled)
    {
        Trace.JNITraceEnabled(enabled);
    }

    public void addOutput(FileOutput output)
    {
        output.prepare();
        Trace.enableLogging(output.getFileName(), output.isAppend());
    }

    public void close()
    {
        Trace.close();
    }
}
