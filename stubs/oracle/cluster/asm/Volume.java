/*
 * Stand-in (host program): an ASM volume, a record in a file under its disk group's folder (see
 * oracle.cluster.impl.asm.AsmState).
 */
package oracle.cluster.asm;

import java.io.File;
import java.util.Properties;

import oracle.cluster.impl.asm.AsmState;

public class Volume
{
    private final String m_diskGroup;
    private final String m_volume;

    public Volume(String diskGroup, String volume)
    {
        m_diskGroup = diskGroup;
        m_volume = volume;
    }

    /** The CRS resource name, ora.<DG>.<VOL>.advm. */
    public String getName()
    {
        return "ora." + m_diskGroup + "." + m_volume + ".advm";
    }

    public String getVolumeName()
    {
        return m_volume;
    }

    public String getDiskGroup()
    {
        return m_diskGroup;
    }

    public String getVolumeDevice() throws VolumeException
    {
        return record().getProperty("device");
    }

    public void setGHCreated(boolean ghCreated) throws VolumeException
    {
        Properties p = record();
        p.setProperty("ghcreated", String.valueOf(ghCreated));
        AsmState.store(AsmState.volumeFile(m_diskGroup, m_volume), p);
    }

    private Properties record() throws VolumeException
    {
        File f = AsmState.volumeFile(m_diskGroup, m_volume);
        if (f == null || !f.isFile())
        {
            throw new VolumeException("volume " + m_volume + " does not exist in disk group "
                                      + m_diskGroup);
        }
        return AsmState.load(f);
    }
}
