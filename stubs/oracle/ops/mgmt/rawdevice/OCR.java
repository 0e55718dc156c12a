/*
 * Stand-in (host program): the cluster registry. Its keys are lines "<key>=<value>" of
 * ocr.properties in the stand-in state folder. The user authentication keys
 * SYSTEM.GRIDHOME.USERAUTH.<key> are the files auth/<key>.key, one a key, that the user
 * authentication stand-in keeps there; deleting such a key removes its file.
 */
package oracle.ops.mgmt.rawdevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import oracle.cluster.stubhost.HostSettings;

public class OCR
{
    private static final String USERAUTH = "SYSTEM.GRIDHOME.USERAUTH.";

    private OCR()
    {
    }

    /** The registry, opened at the given privilege level. */
    public static OCR init(int level) throws OCRException
    {
        return new OCR();
    }

    public synchronized void deleteKey(String key, boolean recursive) throws OCRException
    {
        if (key.startsWith(USERAUTH))
        {
            deleteAuthKey(key.substring(USERAUTH.length()));
        }
        File file = HostSettings.stateFile("ocr.properties");
        Properties props = new Properties();
        try
        {
            if (file.exists())
            {
                try (InputStream in = new FileInputStream(file))
                {
                    props.load(in);
                }
            }
            props.remove(key);
            if (recursive)
            {
                for (String name : props.stringPropertyNames())
                {
                    if (name.startsWith(key + "."))
                    {
                        props.remove(name);
                    }
                }
            }
            try (OutputStream out = new FileOutputStream(file))
            {
                props.store(out, null);
            }
        }
        catch (IOException e)
        {
            throw new OCRException("cannot update " + file, e);
        }
    }

    private static void deleteAuthKey(String authKey) throws OCRException
    {
        if (!authKey.matches("\\p{Alnum}+"))
        {
            return;
        }
        try
        {
            Files.deleteIfExists(HostSettings.stateFile("auth", authKey + ".key").toPath());
        }
        catch (IOException e)
        {
            throw new OCRException("cannot remove the authentication key", e);
        }
    }
}
