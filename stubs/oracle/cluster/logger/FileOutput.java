/*
 * Stand-in (library replacement): a trace file output. When it is added to the logger, an
 * existing file larger than maxSize is rotated to <name>.1 ... <name>.<maxFiles-1>; with
 * savePreviousLog an existing file is always rotated first. Tracing then goes to the file,
 * appended to or truncated as asked.
 */
package oracle.cluster.logger;

import java.io.File;

public class FileOutput
{
    private final String m_fileName;
    private final int m_maxSize;
    private final int m_maxFiles;
    private final boolean m_append;
    private final boolean m_savePreviousLog;

    public FileOutput(String fileName, int maxSize, int maxFiles, boolean append,
                      boolean savePreviousLog)
    {
        m_fileName = fileName;
        m_maxSize = maxSize;
        m_maxFiles = maxFiles;
        m_append = append;
        m_savePreviousLog = savePreviousLog;
    }

    String getFileName()
    {
        return m_fileName;
    }

    boolean isAppend()
    {
        return m_append;
    }

    /** Makes the file's folder and rotates an old file as the settings ask. */
    void prepare()
    {
        File file = new File(m_fileName);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null)
        {
            dir.mkdirs();
        }
        if (file.exists() && (m_savePreviousLog || file.length() > m_maxSize) && m_maxFiles > 1)
        {
            new File(m_fileName + "." + (m_maxFiles - 1)).delete();
            for (int i = m_maxFiles - 2; i >= 1; i--)
            {
                File older = new File(m_fileName + "." + i);
                if (older.exists())
                {
                    older.renameTo(new File(m_fileName + "." + (i + 1)));
                }
            }
            file.renameTo(new File(m_fileName + ".1"));
        }
    }
}
