/*
 * Stand-in (library replacement): crypto helpers. byte2Hex gives two lowercase hex digits a byte.
 */
package oracle.cluster.util;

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
}
