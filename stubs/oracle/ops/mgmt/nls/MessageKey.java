/*
 * Stand-in (library replacement): a message key. Its facility names the bundle
 * (<package>.<facility>Msg), its name the bundle row, its ID the message number.
 */
package oracle.ops.mgmt.nls;

public interface MessageKey
{
    String getFacility();

    String getName();

    String getID();
}
