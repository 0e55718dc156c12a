/*
 * Stand-in (host program): searches of the CRS resources of the cluster on this machine (see
 * CrsState). A resource instance is a resource on one of its running nodes (STATE ONLINE,
 * LAST_SERVER that node), or the resource with STATE OFFLINE and no LAST_SERVER when it runs
 * nowhere; its id is "<name> <n> 1".
 */
package oracle.cluster.impl.crs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.crs.CRSException;

public class CRSFactoryImpl
{
    private static final CRSFactoryImpl INSTANCE = new CRSFactoryImpl();

    private CRSFactoryImpl()
    {
    }

    public static CRSFactoryImpl getInstance()
    {
        return INSTANCE;
    }

    public Filter getFilter(Filter.Comparator comparator, String attr, String value)
        throws InvalidArgsException
    {
        if (comparator == null || attr == null || value == null)
        {
            throw new InvalidArgsException("Invalid filter " + attr + " " + comparator + " " + value);
        }
        return new Filter(comparator, attr, value);
    }

    public Filter getFilter(Filter left, Filter.Operator operator, Filter right)
        throws InvalidArgsException
    {
        if (left == null || operator == null || right == null)
        {
            throw new InvalidArgsException("Invalid filter combination");
        }
        return new Filter(left, operator, right);
    }

    /**
     * The entities of that kind that the filter accepts, by id, with the asked attributes (an
     * attribute the entity lacks is left out).
     */
    public Map<String, Map<String, String>> searchEntities(CRSEntity.Type type, boolean unused,
                                                           Filter filter, String[] attrNames)
        throws CRSException
    {
        Map<String, Map<String, String>> result = new LinkedHashMap<String, Map<String, String>>();
        for (Properties p : CrsState.all())
        {
            for (Map.Entry<String, Map<String, String>> e : entities(type, p).entrySet())
            {
                if (filter == null || filter.matches(e.getValue()))
                {
                    Map<String, String> picked = new LinkedHashMap<String, String>();
                    for (String a : attrNames)
                    {
                        if (e.getValue().containsKey(a))
                        {
                            picked.put(a, e.getValue().get(a));
                        }
                    }
                    result.put(e.getKey(), picked);
                }
            }
        }
        return result;
    }

    private static Map<String, Map<String, String>> entities(CRSEntity.Type type, Properties p)
    {
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        for (String k : p.stringPropertyNames())
        {
            attrs.put(k, p.getProperty(k));
        }
        String name = p.getProperty(CrsState.NAME);
        Map<String, Map<String, String>> res = new LinkedHashMap<String, Map<String, String>>();
        if (type == CRSEntity.Type.Resource)
        {
            res.put(name, attrs);
            return res;
        }
        List<String> running = new ArrayList<String>(CrsState.list(p.getProperty(CrsState.RUNNING_NODES)));
        if (running.isEmpty())
        {
            Map<String, String> inst = new LinkedHashMap<String, String>(attrs);
            inst.put("STATE", "OFFLINE");
            res.put(name + " 1 1", inst);
        }
        for (int i = 0; i < running.size(); i++)
        {
            Map<String, String> inst = new LinkedHashMap<String, String>(attrs);
            inst.put("STATE", "ONLINE");
            inst.put(ResourceLiterals.CRS_LAST_SERVER.toString(), running.get(i));
            res.put(name + " " + (i + 1) + " 1", inst);
        }
        return res;
    }
}
