/*
 * Stand-in (host program): the authentication of a user by a key. startAuthResponse hands out a
 * new random key for the user and keeps it; writeAuthKey keeps a given user's key; a request is
 * authenticated (completeAuthResponse) when it carries the key kept for its user. A user's key is
 * the line of the file auth/<user>.key under the stand-in state folder (HostSettings).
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
        File file = keyFile(elem.getUserName());
        try
        {
            Files.write(file.toPath(), Collections.singletonList(elem.getAuthKey()),
                        StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot write the key file " + file, e);
        }
    }

    public boolean completeAuthResponse(UserAuthElem elem)
    {
        if (elem.getUserName() == null || elem.getAuthKey() == null)
        {
            return false;
        }
        File file = keyFile(elem.getUserName());
        try
        {
            List<String> lines = file.exists()
                ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)
                : Collections.<String>emptyList();
            return !lines.isEmpty() && lines.get(0).equals(elem.getAuthKey());
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot read the key file " + file, e);
        }
    }

    private static File keyFile(String userName)
    {
        return HostSettings.stateFile("auth", new File(String.valueOf(userName)).getName() + ".key");
    }
}
