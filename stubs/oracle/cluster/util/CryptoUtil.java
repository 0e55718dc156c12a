/*
 * Stand-in (library replacement): crypto helpers. byte2Hex gives two lowercase hex digits a byte,
 * hex2Byte reverses it. encrypt/decrypt use the algorithm's cipher with a 128-bit key derived
 * from the key string (SHA-256, first 16 bytes); the random IV is put before the cipher text.
 * getDecryptedPassword decrypts a hex-encoded password with the default algorithm (AES).
 */
package oracle.cluster.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil
{
    public String byte2Hex(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
        {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public byte[] hex2Byte(String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static SecretKeySpec keyOf(CryptoAlg alg, String key) throws GeneralSecurityException
    {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), alg.getKeyAlgorithm());
    }

    public byte[] encrypt(CryptoAlg alg, String key, String plainText) throws CryptoUtilException
    {
        try
        {
            byte[] iv = new byte[alg.getIVLength()];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(alg.getTransformation());
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(alg, key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        }
        catch (GeneralSecurityException e)
        {
            throw new CryptoUtilException(e);
        }
    }

    public String decrypt(CryptoAlg alg, String key, byte[] cipherText) throws CryptoUtilException
    {
        try
        {
            int ivLength = alg.getIVLength();
            if (cipherText == null || cipherText.length <= ivLength)
            {
                throw new CryptoUtilException("cipher text too short");
            }
            Cipher cipher = Cipher.getInstance(alg.getTransformation());
            cipher.init(Cipher.DECRYPT_MODE, keyOf(alg, key),
                        new IvParameterSpec(Arrays.copyOf(cipherText, ivLength)));
            byte[] plain = cipher.doFinal(cipherText, ivLength, cipherText.length - ivLength);
            return new String(plain, StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException e)
        {
            throw new CryptoUtilException(e);
        }
    }

    public String getDecryptedPassword(String encryptKey, String encryptedPassword)
        throws CryptoUtilException
    {
        try
        {
            return decrypt(CryptoAlg.AES, encryptKey, hex2Byte(encryptedPassword));
        }
        catch (RuntimeException e)
        {
            throw new CryptoUtilException(e);
        }
    }
}
