/*
 * Stand-in (library replacement): the cipher algorithms that CryptoUtil offers; each names its
 * javax.crypto transformation and key algorithm.
 */
package oracle.cluster.util;

public enum CryptoAlg
{
    AES("AES/CBC/PKCS5Padding", "AES", 16);

    private final String m_transformation;
    private final String m_keyAlgorithm;
    private final int m_ivLength;

    private CryptoAlg(String transformation, String keyAlgorithm, int ivLength)
    {
        m_transformation = transformation;
        m_keyAlgorithm = keyAlgorithm;
        m_ivLength = ivLength;
    }

    String getTransformation()
    {
        return m_transformation;
    }

    String getKeyAlgorithm()
    {
        return m_keyAlgorithm;
    }

    int getIVLength()
    {
        return m_ivLength;
    }
}
