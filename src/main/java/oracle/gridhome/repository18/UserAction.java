package oracle.gridhome.repository18;

/**
 * User action: a script run before or after an operation, keyed by its name.
 * Layout 18.
 */
public interface UserAction extends UserActionGetter, Store
{
    public boolean isPre();
    public String getOnError();
    public String getRunScope();
    public String getActionScript();
    public String getActionFile();
    public String getOpType();

    public String toString();
}
