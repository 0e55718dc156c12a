/*
 * Maps one row of R18_USERACTION, keyed by UANAME, to a UserAction with only getters; all seven
 * fields are plain columns, so no getter parses or copies anything.
 */
package oracle.gridhome.impl.repository18;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import oracle.gridhome.repository18.UserAction;

/**
 * User action: a script run before or after an operation, keyed by its name.
 * Entity of layout 18, in table R18_USERACTION.
 */
@Entity
@Table(name = "R18_USERACTION")
public class UserActionImpl extends StoreImpl implements UserAction
{
    @Id
    @Column(name = "UANAME")
    private String m_userActionName;

    /**
     * Column PRE_POST holds a single boolean, which isPre returns unchanged.
     */
    @Column(name = "PRE_POST")
    private boolean m_isPre;

    @Column(name = "ONERROR")
    private String m_onError;

    @Column(name = "RUNSCOPE")
    private String m_runScope;

    /**
     * Script text and file name are separate columns, read by getActionScript and getActionFile
     * respectively.
     */
    @Column(name = "ACTIONSCRIPT")
    private String m_actionScript;

    @Column(name = "ACTIONFILE")
    private String m_actionFile;

    /**
     * Column OPTYPE, kept as text and returned unchanged by getOpType.
     */
    @Column(name = "OPTYPE")
    private String m_opType;

    public UserActionImpl()
    {
    }

    public String getUserActionName()
    {
        return m_userActionName;
    }

    public boolean isPre()
    {
        return m_isPre;
    }

    public String getOnError()
    {
        return m_onError;
    }

    public String getRunScope()
    {
        return m_runScope;
    }

    public String getActionScript()
    {
        return m_actionScript;
    }

    public String getActionFile()
    {
        return m_actionFile;
    }

    public String getOpType()
    {
        return m_opType;
    }

    @Override
    public String toString()
    {
        // Returns the action name, which is the key.
        return m_userActionName;
    }
}
