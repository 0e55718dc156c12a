/*
 * Persists a user action as a JPA entity in the USERACTION table, keyed by its name. Its getters
 * and setters convert between stored strings and the OnError, RunScope and operation-type enums.
 * The operation type and an optional phase share the single OPTYPE column as "type" or
 * "type:phase", so setOpType, setPhase, getOpType, getPhase and cvt2String all split that string
 * at its first colon. The linked image types are owned by the m_userActionList field of
 * ImageTypeImpl and loaded eagerly. Equality and hashing use only the action name, matching the
 * primary key.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import oracle.gridhome.repository.ImageTypeGetter;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionOperationType;

/**
 * Implementation class for the UserAction repository entity.
 */
@Entity
@Table(name = "USERACTION")
public class UserActionImpl extends StoreImpl implements UserAction
{

    /**
     * Primary key; equals and hashCode also depend only on this value, so renaming through
     * setUserActionName changes the entity's identity.
     */
    @Id
    @Column(name = "UANAME")
    private String m_userActionName;

    /**
     * Stored flag returned by isPre; cvt2String renders it as TRUE or FALSE.
     */
    @Basic
    @Column(name = "PRE_POST")
    private boolean m_isPre;

    /**
     * Holds the string form of an OnError constant; getOnError converts it back and falls back to
     * ABORT when conversion fails.
     */
    @Basic
    @Column(name = "ONERROR")
    private String m_onError;

    /**
     * Holds the string form of a RunScope constant; getRunScope converts it back and, unlike
     * getOnError, lets a conversion failure propagate.
     */
    @Basic
    @Column(name = "RUNSCOPE")
    private String m_runScope;

    @Basic
    @Column(name = "ACTIONSCRIPT")
    private String m_actionScript;

    /**
     * Gives the path of the action file.
     */
    @Basic
    @Column(name = "ACTIONFILE")
    private String m_actionFile;

    /**
     * The operation type, optionally followed by ":" and the phase.
     * 
     * For getOpType, the phase portion after ":" will be ignored. For the getPhase
     * function, info after the ":" will be returned.
     */
    @Basic
    @Column(name = "OPTYPE")
    private String m_opType;

    /**
     * Inverse side of the many-to-many link: the join is owned by ImageTypeImpl.m_userActionList,
     * so JPA persists changes made on that side, not changes made to this list alone.
     */
    @ManyToMany(fetch = FetchType.EAGER, mappedBy = "m_userActionList")
    private List<ImageTypeImpl> m_imageTypeList = new ArrayList<ImageTypeImpl>();

    // Spare attributes.
    @Basic
    @Column(name = "SPARE1")
    private String m_spare1 = null;

    @Basic
    @Column(name = "SPARE2")
    private String m_spare2 = null;

    @Basic
    @Column(name = "SPARE3")
    private String m_spare3 = null;

    /**
     * Default constructor. The framework needs this.
     */
    public UserActionImpl()
    {
    }

    /**
     * The public constructor. Initializes some of the fields.
     *
     * @param name User Action name.
     */
    public UserActionImpl(String name)
    {
        m_userActionName = name;
        // New actions default to aborting on error and to the AUTO run scope; the no-argument
        // constructor leaves both null until the entity is loaded.
        m_onError = UserAction.OnError.ABORT.toString();
        m_runScope = UserAction.RunScope.AUTO.toString();
    }

    @Override
    public void setUserActionName(String userAction) throws UserActionException
    {
        m_userActionName = userAction;
    }

    @Override
    public String getUserActionName()
    {
        return m_userActionName;
    }

    @Override
    public void setActionScript(String actionScript) throws UserActionException
    {
        m_actionScript = actionScript;
    }

    @Override
    public String getActionScript()
    {
        return m_actionScript;
    }

    @Override
    public void setActionFile(String actionFile) throws UserActionException
    {
        m_actionFile = actionFile;
    }

    @Override
    public String getActionFile()
    {
        return m_actionFile;
    }

    @Override
    public void setPreOrPost(boolean isPre) throws UserActionException
    {
        m_isPre = isPre;
    }

    @Override
    public boolean isPre()
    {
        return m_isPre;
    }

    @Override
    public void setOpType(UserActionOperationType opType)
            throws UserActionException
    {
        // Keeps any phase already stored: with OPTYPE "A:p", setting type B yields "B:p"; split
        // with limit 2 keeps further colons in the phase, so "A:p:q" keeps "p:q".
        String phase = (m_opType != null && m_opType.indexOf(":") != -1) ? m_opType
                .split(":", 2)[1] : null;
        if (phase == null)
        {
            m_opType = opType.toString();
        }
        else
        {
            m_opType = opType.toString() + ":" + phase;
        }

    }

    /**
     * Stores the phase after the operation type, separated by ":".
     * A null phase leaves the operation type unchanged.
     * 
     * @param phase
     *            The phase to store.
     * @throws UserActionException
     */
    @Override
    public void setPhase(String phase) throws UserActionException
    {
        // A null phase is ignored, so this method cannot clear a phase once it is set.
        if (phase == null)
        {
            return;
        }
        // Drops any old phase before appending the new one: "A:p" with phase q becomes "A:q".
        String opType = (m_opType != null && m_opType.indexOf(":") != -1) ? m_opType
                .split(":", 2)[0] : m_opType;
        m_opType = opType + ":" + phase;
    }

    /**
     * Returns the phase portion stored after the operation type.
     * 
     * @return String Returns null if the phase is not set.
     * @throws UserActionException
     */
    @Override
    public String getPhase() throws UserActionException
    {
        // Returns everything after the first colon, or null when OPTYPE is null or has no colon.
        String phase = (m_opType != null && m_opType.indexOf(":") != -1) ? m_opType
                .split(":", 2)[1] : null;
        return phase;
    }

    @Override
    public UserActionOperationType getOpType() throws UserActionException
    {
        // Strips the phase so that only the type name reaches getEnumMember.
        String opType = (m_opType != null && m_opType.indexOf(":") != -1) ? m_opType
                .split(":", 2)[0] : m_opType;
        return UserActionOperationType.getEnumMember(opType);
    }

    @Override
    public void setOnError(OnError onError) throws UserActionException
    {
        m_onError = onError.toString();
    }

    @Override
    public OnError getOnError()
    {
        // Starts from ABORT so that a value getEnumMember rejects with UserActionException still
        // yields a usable result instead of an exception.
        OnError onError = OnError.ABORT;
        try
        {
            onError = OnError.getEnumMember(m_onError);
        } catch (UserActionException uae)
        {
        }
        return onError;
    }

    @Override
    public void setRunScope(RunScope runScope) throws UserActionException
    {
        m_runScope = runScope.toString();
    }

    @Override
    public RunScope getRunScope() throws UserActionException
    {
        return RunScope.getEnumMember(m_runScope);
    }

    @Override
    public List<ImageTypeGetter> getImageTypeList()
    {
        // Copies into a new list typed as the getter interface, so callers that add or remove
        // entries do not alter the mapped collection.
        List<ImageTypeGetter> imgTypeList = new ArrayList<ImageTypeGetter>();

        for (ImageTypeImpl imgType : m_imageTypeList)
        {
            imgTypeList.add(imgType);
        }

        return imgTypeList;
    }

    @Override
    public String toString()
    {
        return m_userActionName;
    }

    @Override
    public String cvt2String()
    {
        // Builds fields that each end in "%": name, script, file, type, TRUE/FALSE, on-error, run
        // scope, phase; a null file or phase becomes an empty field, e.g.
        // "ua1%s.sh%%X%TRUE%ABORT%AUTO%%".
        String opType = (m_opType != null && m_opType.indexOf(":") != -1) ? m_opType
                .split(":", 2)[0] : m_opType;
        String phase = (m_opType != null && m_opType.indexOf(":") != -1) ? m_opType
                .split(":", 2)[1] : null;
        StringBuffer s1 = new StringBuffer();
        s1.append(m_userActionName + "%");
        s1.append(m_actionScript + "%");
        s1.append((m_actionFile == null ? "" : m_actionFile) + "%");
        s1.append(opType + "%");
        s1.append((m_isPre ? "TRUE" : "FALSE") + "%");
        s1.append(m_onError.toString() + "%");
        s1.append(m_runScope + "%");
        s1.append((phase == null ? "" : phase) + "%");
        return s1.toString();
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;

        // Two actions are equal when their names are equal, whatever their other fields, which
        // keeps equals consistent with hashCode.
        if (obj != null && obj instanceof UserActionImpl)
        {
            result = ((UserActionImpl) obj).getUserActionName().equals(
                    getUserActionName());
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // A null name hashes to 0.
        return m_userActionName == null ? 0 : m_userActionName.hashCode();
    }
}
