package oracle.gridhome.swhome;

/**
 * Contains methods specific to LinuxOSHome
 */

public interface LinuxOSHome extends OracleHome
{
}
