/*
 * Stand-in (library replacement): runs commands in parallel, one thread each, and waits for all
 * of them up to the time-out (seconds). Each command's own result tells how it went; a command
 * that throws gets a failed result; the run fails with ConcurrencyTimeoutException when the
 * time-out passes first and with ConcurrencyException when the waiting is interrupted.
 */
package oracle.cluster.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import oracle.cluster.util.ConcurrencyException;
import oracle.cluster.util.ConcurrencyTimeoutException;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.trace.Trace;

public class ParallelCommand
{
    private final Command[] m_commands;
    private final int m_timeout;
    private final String[] m_keys;

    ParallelCommand(Command[] commands, int timeout, String[] keys)
    {
        m_commands = commands;
        m_timeout = timeout;
        m_keys = keys;
    }

    public void submit() throws ConcurrencyException, ConcurrencyTimeoutException
    {
        if (m_commands.length == 0)
        {
            return;
        }
        ExecutorService pool = Executors.newFixedThreadPool(m_commands.length);
        try
        {
            for (int i = 0; i < m_commands.length; i++)
            {
                final Command cmd = m_commands[i];
                final String key = (m_keys != null && i < m_keys.length) ? m_keys[i] : String.valueOf(i);
                pool.execute(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            Trace.out("executing command for " + key);
                            cmd.execute();
                        }
                        catch (RuntimeException e)
                        {
                            Trace.out("command for " + key + " failed: " + e);
                            CommandResult cr = cmd.getCommandResult();
                            if (cr != null)
                            {
                                cr.setStatus(false);
                                cr.setException(e);
                            }
                        }
                    }
                });
            }
            pool.shutdown();
            if (!pool.awaitTermination(m_timeout > 0 ? m_timeout : Long.MAX_VALUE, TimeUnit.SECONDS))
            {
                pool.shutdownNow();
                throw new ConcurrencyTimeoutException("commands did not finish within " + m_timeout
                                                      + " seconds");
            }
        }
        catch (InterruptedException e)
        {
            pool.shutdownNow();
            Thread.currentThread().interrupt();
            throw new ConcurrencyException(e);
        }
    }
}
