/*
 * Stand-in (library replacement): a condition on the attributes of a CRS entity: an attribute
 * compared with a value, or two conditions joined.
 */
package oracle.cluster.impl.crs;

import java.util.Map;

public class Filter
{
    public enum Comparator
    {
        EQ, NEQ
    }

    public enum Operator
    {
        AND, OR
    }

    private final Comparator m_comparator;
    private final String m_attr;
    private final String m_value;
    private final Filter m_left;
    private final Operator m_operator;
    private final Filter m_right;

    Filter(Comparator comparator, String attr, String value)
    {
        m_comparator = comparator;
        m_attr = attr;
        m_value = value;
        m_left = null;
        m_operator = null;
        m_right = null;
    }

    Filter(Filter left, Operator operator, Filter right)
    {
        m_comparator = null;
        m_attr = null;
        m_value = null;
        m_left = left;
        m_operator = operator;
        m_right = right;
    }

    boolean matches(Map<String, String> attrs)
    {
        if (m_operator != null)
        {
            return (m_operator == Operator.AND) ? m_left.matches(attrs) && m_right.matches(attrs)
                                                : m_left.matches(attrs) || m_right.matches(attrs);
        }
        boolean eq = m_value.equals(attrs.get(m_attr));
        return (m_comparator == Comparator.EQ) ? eq : !eq;
    }
}
