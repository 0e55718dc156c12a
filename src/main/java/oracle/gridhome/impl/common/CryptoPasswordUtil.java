package oracle.gridhome.impl.common;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import oracle.ops.mgmt.trace.Trace;

/**
 * Makes a salted, one-way hash of a password, so that only the hash needs to be stored.
 */
public class CryptoPasswordUtil {

    private static final String HASH_ALGORITHM = "PBKDF2WithHmacSHA256";
    private static final int ITERATIONS = 65536;
    private static final int SALT_LENGTH = 16;
    private static final int HASH_LENGTH_BITS = 256;

    /**
     * Hashes the password with PBKDF2 (HMAC-SHA256) over a fresh random salt. The result reads
     * "iterations:salt:hash", salt and hash in Base64, which holds all that is needed to check a
     * password against it later. Two calls with the same password give different results.
     *
     * @param password the plain password
     * @return the hash text
     * @throws CryptoPasswordUtilException the hash algorithm is not available
     */
    public static String generatePasswordHash(String password) throws CryptoPasswordUtilException {
        byte[] salt = new byte[SALT_LENGTH];
        new SecureRandom().nextBytes(salt);
        char[] chars = password.toCharArray();
        PBEKeySpec spec = new PBEKeySpec(chars, salt, ITERATIONS, HASH_LENGTH_BITS);
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(HASH_ALGORITHM);
            byte[] hash = factory.generateSecret(spec).getEncoded();
            Base64.Encoder encoder = Base64.getEncoder();
            return ITERATIONS + ":" + encoder.encodeToString(salt) + ":" + encoder.encodeToString(hash);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            Trace.out("%s while hashing the password : %s", e.getClass().getSimpleName(), e.getMessage());
            throw new CryptoPasswordUtilException(e);
        } finally {
            spec.clearPassword();
            Arrays.fill(chars, '\0');
        }
    }
}
