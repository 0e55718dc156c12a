/*
 * Read view of one audit record in this layout: the operation, entity, CLI and its arguments,
 * user, node, client, exit value and end time.
 */
package oracle.gridhome.repository12201;

import java.util.Date;
import java.util.Map;

/**
 * Audit record of layout 12.2.0.1.
 */
public interface Audit extends Store
{
    public int getId();
    public String getOperation();
    public String getEntity();
    public Map<String, String> getCliArgs();
    public String getCli();
    public String getUser();
    public String getNodeName();
    public String getClient();
    public String getExitValue();
    public Date getDateEnd();

    public String toString();
}
