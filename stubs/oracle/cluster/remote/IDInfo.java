/*
 * Stand-in (library replacement): the IDs of a user as the id command prints them:
 * "uid=1001(u1) gid=1002(g1) groups=1002(g1),1003(g2)".
 */
package oracle.cluster.remote;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.resources.PrCcMsgID;
import oracle.ops.mgmt.nls.MessageBundle;

public class IDInfo
{
    private static final Pattern ITEM = Pattern.compile("(\\d+)\\(([^)]*)\\)");

    private final NameAndID m_user;
    private final NameAndID m_primaryGroup;
    private final List<NameAndID> m_groups = new ArrayList<NameAndID>();

    public IDInfo(String idOutput) throws InvalidArgsException
    {
        NameAndID user = null;
        NameAndID group = null;
        for (String part : idOutput.trim().split("\\s+"))
        {
            int eq = part.indexOf('=');
            if (eq < 0)
            {
                continue;
            }
            String key = part.substring(0, eq);
            Matcher m = ITEM.matcher(part.substring(eq + 1));
            List<NameAndID> items = new ArrayList<NameAndID>();
            while (m.find())
            {
                items.add(new NameAndID(m.group(2), Integer.parseInt(m.group(1))));
            }
            if (items.isEmpty())
            {
                continue;
            }
            if ("uid".equals(key))
            {
                user = items.get(0);
            }
            else if ("gid".equals(key))
            {
                group = items.get(0);
            }
            else if ("groups".equals(key))
            {
                m_groups.addAll(items);
            }
        }
        if (user == null || group == null)
        {
            throw new InvalidArgsException(
                MessageBundle.getMessage(PrCcMsgID.INVALID_PARAM_VALUE, true, idOutput));
        }
        m_user = user;
        m_primaryGroup = group;
        if (m_groups.isEmpty())
        {
            m_groups.add(group);
        }
    }

    public NameAndID getUserIDInfo()
    {
        return m_user;
    }

    public NameAndID getPrimaryGroupIDInfo()
    {
        return m_primaryGroup;
    }

    public List<NameAndID> getGroupsInfo()
    {
        return m_groups;
    }
}
