/*
 * Stand-in (host program): the authentication of a user by a key. startAuthResponse hands out a
 * new random key for the user and keeps it; writeAuthKey keeps a given key for a given user; a
 * request is authenticated (completeAuthResponse) when its key is kept for its user. Each key is
 * kept on its own, as the registry key SYSTEM.GRIDHOME.USERAUTH.<key>: the file auth/<key>.key
 * under the stand-in state folder (HostSettings), whose line is the user. A key stays valid until
 * that file is deleted (the registry stand-in OCR deletes it with the registry key).
 */
package oracle.cluster.impl.gridhome.credentials;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;

import oracle.cluster.stubhost.HostSettings;

public class UserAuthImpl
{
    public UserAuthImpl()
    {
    }

    public UserAuthElem startAuthResponse(String userName)
    {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes)
        {
            key.append(String.format("%02x", b & 0xff));
        }
        UserAuthElem elem = new UserAuthElem(userName, key.toString());
        writeAuthKey(elem);
        return elem;
    }

    public void writeAuthKey(UserAuthElem elem)
    {
        File file = keyFile(elem.getAuthKey());
        if (file == null)
        {
            throw new IllegalStateException("not a key: " + elem.getAuthKey());
        }
        try
        {
            Files.write(file.toPath(), Collections.singletonList(String.valueOf(elem.getUserName())),
                        StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot write the key file " + file, e);
        }
    }

    public boolean completeAuthResponse(UserAuthElem elem)
    {
        File file = keyFile(elem.getAuthKey());
        if (elem.getUserName() == null || file == null || !file.exists())
        {
            return false;
        }
        try
        {
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            return !lines.isEmpty() && lines.get(0).equals(elem.getUserName());
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot read the key file " + file, e);
        }
    }

    /** The file auth/<key>.key, or null when the text is no key (empty, or not letters and digits). */
    private static File keyFile(String authKey)
    {
        if (authKey == null || !authKey.matches("\\p{Alnum}+"))
        {
            return null;
        }
        return HostSettings.stateFile("auth", authKey + ".key");
    }
}
