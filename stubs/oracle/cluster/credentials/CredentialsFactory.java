/*
 * Stand-in (library replacement): credential helpers. generateRandomPassword makes a random
 * password of letters and digits from a SecureRandom.
 */
package oracle.cluster.credentials;

import java.security.SecureRandom;

public class CredentialsFactory
{
    private static final String CHARS =
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final int PASSWORD_LENGTH = 16;

    public static char[] generateRandomPassword()
    {
        SecureRandom random = new SecureRandom();
        char[] password = new char[PASSWORD_LENGTH];
        for (int i = 0; i < password.length; i++)
        {
            password[i] = CHARS.charAt(random.nextInt(CHARS.length()));
        }
        return password;
    }
}
