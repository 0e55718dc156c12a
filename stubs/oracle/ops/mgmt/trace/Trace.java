/*
 * Stand-in (library replacement): tracing. Trace.out writes timestamped lines to the trace file
 * that the program configures (configure / enableLogging); before that, or while tracing is
 * switched off, nothing is written. Each thread carries a tracing id (getUID / setUID).
 */
package oracle.ops.mgmt.trace;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class Trace
{
    private static final AtomicInteger s_nextUID = new AtomicInteger(1000);

    private static final ThreadLocal<Integer> s_uid = new ThreadLocal<Integer>()
    {
        @Override
        protected Integer initialValue()
        {
            return s_nextUID.incrementAndGet();
        }
    };

    private static PrintWriter s_writer;
    private static boolean s_enabled = true;
    private static int s_level = 1;

    /**
     * This stub ignores toStdout, toStderr and timestamps: lines go only to the trace file, each
     * one timestamped.
     */
    public static synchronized void configure(boolean toStdout, boolean toStderr, boolean enabled,
                                              boolean timestamps, String traceFileName,
                                              boolean append)
    {
        s_enabled = enabled;
        enableLogging(traceFileName, append);
    }

    public static synchronized void enableLogging(String traceFileName, boolean append)
    {
        close();
        if (traceFileName == null)
        {
            return;
        }
        try
        {
            s_writer = new PrintWriter(new FileWriter(traceFileName, append), true);
        }
        catch (IOException e)
        {
            s_writer = null;
        }
    }

    public static synchronized void close()
    {
        if (s_writer != null)
        {
            s_writer.close();
            s_writer = null;
        }
    }

    public static synchronized void out(String msg)
    {
        if (s_writer != null && s_enabled)
        {
            s_writer.println("[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
                             + "] [" + Thread.currentThread().getName() + "] " + msg);
        }
    }

    public static void out(String format, Object... args)
    {
        out(String.format(format, args));
    }

    public static void out(Throwable t)
    {
        stackTrace(t);
    }

    public static void stackTrace(Throwable t)
    {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        out(sw.toString());
    }

    public static boolean isTraceEnabled()
    {
        return s_enabled;
    }

    public static void traceEnabled(boolean enabled)
    {
        s_enabled = enabled;
    }

    /**
     * The level is stored but out never reads it, so this stub writes every line at any level.
     */
    public static void setTraceLevel(int level)
    {
        s_level = level;
    }

    /**
     * The body is empty in this stub, so the flag changes nothing; the same holds for
     * JNITraceEnabled.
     */
    public static void nativeTraceEnabled(boolean enabled)
    {
    }

    public static void JNITraceEnabled(boolean enabled)
    {
    }

    public static int getUID()
    {
        return s_uid.get();
    }

    public static void setUID(int uid)
    {
        s_uid.set(uid);
    }
}
