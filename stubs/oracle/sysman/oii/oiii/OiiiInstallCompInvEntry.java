/*
 * Stand-in (host program): a component installed in an inventory home (see
 * oracle.sysman.oii.oiic.OiicStandardInventorySession).
 */
package oracle.sysman.oii.oiii;

public class OiiiInstallCompInvEntry
{
}
