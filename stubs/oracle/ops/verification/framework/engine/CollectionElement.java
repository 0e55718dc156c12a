/*
 * Stand-in (library replacement): one collected fact: its name and value.
 */
package oracle.ops.verification.framework.engine;

public class CollectionElement
{
    private final String m_name;
    private final Object m_value;

    public CollectionElement(String name, Object value)
    {
        m_name = name;
        m_value = value;
    }

    public String getName()
    {
        return m_name;
    }

    public Object getValue()
    {
        return m_value;
    }
}
