/*
 * Stand-in (host program): runs commands for a node. Every node is this machine, so the command
 * line (the command and its arguments joined by blanks, as a remote shell would get it) runs
 * here under /bin/sh as the current user, with the "NAME=value" environment entries added. The
 * result goes into the NativeResult (see there). runCommand is shared with the remote stand-ins.
 */
package oracle.ops.mgmt.nativesystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.oii.oiic.OiicInstaller;

public class NativeSystem
{
    /** Line callback for commands whose output is followed while they run. */
    public interface LineListener
    {
        void line(String text);
    }

    NativeSystem()
    {
    }

    public void runRemoteExecCmd(String cmd, String[] args, String[] env, NativeResult result)
    {
        runCommand(cmd, args, env, null, 0, null, result);
    }

    public void runRemoteExecCmd(String cmd, String[] args, String[] env, String node,
                                 NativeResult result)
    {
        Trace.out("running on node " + node + " (this machine)");
        runCommand(cmd, args, env, null, 0, null, result);
    }

    /** The command line that a remote shell would get: the command and its arguments. */
    public static String commandLine(String cmd, String[] args)
    {
        StringBuilder sb = new StringBuilder(cmd);
        if (args != null)
        {
            for (String arg : args)
            {
                if (arg != null)
                {
                    sb.append(' ').append(arg);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Runs cmd with args under /bin/sh on this machine. stdin lines are written to the command's
     * input; a positive timeout (seconds) ends the command when it is exceeded; each output line
     * goes to the listener when one is given. Fills result and returns true when it exited 0.
     */
    public static boolean runCommand(String cmd, String[] args, String[] env, String[] stdin,
                                     int timeout, LineListener listener, NativeResult result)
    {
        String line = commandLine(cmd, args);
        Trace.out("executing: " + line);
        ProcessBuilder pb = new ProcessBuilder("/bin/sh", "-c", line);
        Map<String, String> environment = pb.environment();
        // a home's tools reach the stand-in host's classes and settings (see OiicInstaller)
        for (String e : OiicInstaller.environment())
        {
            environment.put(e.substring(0, e.indexOf('=')), e.substring(e.indexOf('=') + 1));
        }
        if (env != null)
        {
            for (String e : env)
            {
                int eq = (e == null) ? -1 : e.indexOf('=');
                if (eq > 0)
                {
                    environment.put(e.substring(0, eq), e.substring(eq + 1));
                }
            }
        }
        try
        {
            Process p = pb.start();
            StreamReader out = new StreamReader(p.getInputStream(), listener);
            StreamReader err = new StreamReader(p.getErrorStream(), listener);
            out.start();
            err.start();
            try (OutputStream in = p.getOutputStream())
            {
                if (stdin != null)
                {
                    for (String s : stdin)
                    {
                        in.write((s + "\n").getBytes(Charset.defaultCharset()));
                    }
                }
            }
            catch (IOException e)
            {
                Trace.out("could not write the input of the command: " + e.getMessage());
            }
            boolean finished;
            if (timeout > 0)
            {
                finished = p.waitFor(timeout, TimeUnit.SECONDS);
            }
            else
            {
                p.waitFor();
                finished = true;
            }
            if (!finished)
            {
                p.destroyForcibly();
                p.waitFor();
            }
            out.join();
            err.join();
            int code = p.exitValue();
            fill(result, out.text(), err.text(), code);
            if (!finished)
            {
                result.setBooleanResult(false);
                result.setOSString("command timed out after " + timeout + " seconds: " + line);
            }
            Trace.out("exit code " + code + " of: " + line);
            return result.getBooleanResult();
        }
        catch (IOException e)
        {
            result.setStatus(false);
            result.setBooleanResult(false);
            result.setOSErrCode(-1);
            result.setException(e);
            result.setOSString(e.getMessage());
            return false;
        }
        catch (InterruptedException e)
        {
            // an aborted job's thread: the flag is not set again, so that the job's own
            // repository updates after the abort (its audit record) still go through
            result.setStatus(false);
            result.setBooleanResult(false);
            result.setOSErrCode(-1);
            result.setException(e);
            result.setOSString("interrupted: " + line);
            return false;
        }
    }

    private static void fill(NativeResult result, String out, String err, int code)
    {
        result.setStatus(true);
        result.setOSErrCode(code);
        result.setBooleanResult(code == 0);
        String text = trimLast(out);
        result.setResultString(text.isEmpty() ? new String[0] : new String[] { text });
        List<String> lines = new ArrayList<String>();
        addLines(lines, out);
        addLines(lines, err);
        result.setOutputString(lines.toArray(new String[0]));
        result.setErrorString(trimLast(err));
        result.setOSString(code == 0 ? null : "exit code " + code);
    }

    private static String trimLast(String s)
    {
        return s.endsWith("\n") ? s.substring(0, s.length() - 1) : s;
    }

    private static void addLines(List<String> lines, String text)
    {
        if (!text.isEmpty())
        {
            for (String l : trimLast(text).split("\n", -1))
            {
                lines.add(l);
            }
        }
    }

    /** Reads a stream fully, passing each line to the listener. */
    private static final class StreamReader extends Thread
    {
        private final InputStream m_in;
        private final LineListener m_listener;
        private final ByteArrayOutputStream m_buf = new ByteArrayOutputStream();

        StreamReader(InputStream in, LineListener listener)
        {
            m_in = in;
            m_listener = listener;
            setDaemon(true);
        }

        @Override
        public void run()
        {
            byte[] b = new byte[8192];
            int n;
            int lineStart = 0;
            try
            {
                while ((n = m_in.read(b)) > 0)
                {
                    synchronized (m_buf)
                    {
                        m_buf.write(b, 0, n);
                    }
                    if (m_listener != null)
                    {
                        String all = m_buf.toString();
                        int nl;
                        while ((nl = all.indexOf('\n', lineStart)) >= 0)
                        {
                            m_listener.line(all.substring(lineStart, nl));
                            lineStart = nl + 1;
                        }
                    }
                }
            }
            catch (IOException e)
            {
                Trace.out("reading command output failed: " + e.getMessage());
            }
        }

        String text()
        {
            synchronized (m_buf)
            {
                return new String(m_buf.toByteArray(), Charset.defaultCharset());
            }
        }
    }
}
