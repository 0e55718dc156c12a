package oracle.gridhome.repository18;

/**
 * Generator of job ids: the current job sequence number, keyed by the generator id.
 * Layout 18.
 */
public interface JobIdGenerator extends Store
{
    public int getId();
    public int getCurrentJobId();

    public String toString();
}
