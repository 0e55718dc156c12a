/*
 * Read-only audit record of layout 18: an id, the operation and entity, the command line, the
 * user, node and client, the exit value and the end date.
 */
package oracle.gridhome.repository18;

import java.util.Date;

/**
 * Audit record of layout 18.
 */
public interface Audit extends Store
{
    public int getId();
    public String getOperation();
    public String getEntity();
    public String getCli();
    public String getUser();
    public String getNodeName();
    public String getClient();
    public String getExitValue();
    public Date getDateEnd();

    public String toString();
}
