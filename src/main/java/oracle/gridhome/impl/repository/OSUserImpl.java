/*
 * Maps an OS user account to the USERS table, keyed by the NAME column, with a built-in flag, REST
 * user data, an email address and login-attempt and lock fields that are stored as set, with no
 * checks here. Roles link through the USER_ROLES join table, and the image series, images and
 * working copies that point at this user through their m_owner field load with it, all eagerly.
 * makeAdminUser and makeInternalUser fill in the two built-in accounts that OSUserFactoryImpl then
 * stores.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.Role;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

@Entity
@Table(name = "USERS")
public class OSUserImpl extends StoreImpl
        implements OSUser {
    /**
     * The user name is the primary key, so two users with the same name cannot both be stored.
     */
    @Id @Column(name = "NAME")
    private String m_userName;

    @Basic @Column(name = "BUILTIN")
    private boolean m_builtIn;

    /**
     * In JPA the owning side of this and the next two relations is the m_owner field of the other
     * class, so the stored link follows that field rather than these lists.
     */
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "m_owner")
    List<ImageSeriesImpl> m_subscribeImgSrsList = new ArrayList<ImageSeriesImpl>();

    @OneToMany(fetch = FetchType.EAGER, mappedBy = "m_owner")
    List<ImageImpl> m_images = new ArrayList<ImageImpl>();

    @OneToMany(fetch = FetchType.EAGER, mappedBy = "m_owner")
    List<WorkingCopyImpl> m_wcopies = new ArrayList<WorkingCopyImpl>();

    /**
     * This side owns the relation: each role appears as a USER_ROLES row pairing USERNAME with
     * ROLENAME.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "USER_ROLES",
            joinColumns = @JoinColumn(name = "USERNAME"),
            inverseJoinColumns = @JoinColumn(name = "ROLENAME"))
    private List<RoleImpl> m_roleList = new ArrayList<RoleImpl>();

    @Basic
    @Column(name = "REST_RHPUSER")
    private String m_RHPUser;

    @Basic
    @Column(name="REST_USER_FLAG")
    private boolean m_isRestUser = false;
    
    @Basic
    @Column(name="EMAILADDRESS")
    private String m_emailAddress;
    
    //login attempt count
    @Basic
    @Column(name="LOGIN_ATTEMPT_COUNT")
    private int m_loginAttempt;
    
    //user account locked flag
    @Basic
    @Column(name="IS_LOCKED")
    private boolean m_isUserLocked;

    @Basic
    @Column(name="SPARE1")
    private String m_spare1 = null;

    @Basic
    @Column(name="SPARE2")
    private String m_spare2 = null;

    @Basic
    @Column(name="SPARE3")
    private String m_spare3 = null;

    /**
     * No-argument constructor that JPA needs, also used to build the built-in users before their
     * names are set.
     */
    public OSUserImpl() {
    }

    public OSUserImpl(String name) {
        this.m_userName = name;
    }

    @Override
    public String getUserName() {
        return m_userName;
    }

    @Override
    public void setUserName(String username) {
        m_userName = username;
    }

    @Override
    public void setBuiltIn(boolean builtIn) throws OSUserException {
        m_builtIn = builtIn;
    }

    @Override
    public boolean isBuiltIn()
            throws OSUserException {
        return m_builtIn;
    }

    @Override
    public List<Role> getRoles() {
        // Returns a new list, so adding to or removing from it does not change the user's roles;
        // setRoles does that.
        List<Role> rl = new ArrayList<Role>();
        for (RoleImpl ri : m_roleList) {
            rl.add((Role)ri);
        }
        return rl;
    }

    @Override
    public void setRoles(List<Role> roles)
            throws OSUserException {
        if (null == roles) {
            throw new OSUserException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-OSUserImpl-setRoles-error_1");
        }
        // The existing list is cleared and refilled rather than replaced; each role must be a
        // RoleImpl or the cast throws ClassCastException, leaving the list partly refilled.
        m_roleList.clear();
        for (Role rl : roles)
            m_roleList.add((RoleImpl)rl);
    }

    /**
     * Unlike setRoles, this keeps the given list itself, so later changes to that list show in the
     * user's roles.
     */
    private void setRolesInternal(List<RoleImpl> roles) {
        this.m_roleList = roles;
    }

    public void makeAdminUser()
            throws OSUserException {
        String user;
        String clusterName;
        try {

            // A UtilException from either call maps to the current-user error, while
            // cluster-utility and software-module errors are traced and map to the cluster-name
            // error.
            user = RHPDeployOptions.getInstance().getCurrentUser();
            clusterName = RHPDeployOptions.getInstance().getClusterName();
        } catch (UtilException ue) {
            throw new OSUserException(ue, PrGrMsgID.FAIL_GET_CURRENT_USER);
        } catch (ClusterUtilException | SoftwareModuleException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());

            throw new OSUserException(e, PrGrMsgID.FAIL_GET_CLUSTER_NAME);
        }
        // The admin name joins user and cluster, so user grid on cluster c1 gives grid@c1 and each
        // cluster's admin has its own key.
        setUserName(user + "@" + clusterName);
        setBuiltIn(true);
        List<RoleImpl> roleList = new ArrayList<RoleImpl>();
        // The admin gets exactly the built-in GH_SA role, replacing any roles already held.
        RoleImpl adminRole = new RoleImpl(BuiltInRoles.GH_SA.toString());
        roleList.add(adminRole);
        setRolesInternal(roleList);
    }

    public void makeInternalUser()
            throws OSUserException {
        // A fixed name means one internal user key; its roles are left as they are.
        setUserName("internal-user@GHS");
        setBuiltIn(true);
    }

    @Override
    public String getEmailAddress() {
        return this.m_emailAddress;
    }
    
    @Override
    public void setEmailAddress(String emailaddress) {
        this.m_emailAddress=emailaddress; 
    }
     
    @Override
    public String toString() {
        // Returns just the name, which is also the record's key.
        return m_userName;
    }

    @Override
    public void setRHPUserName(String username) {
        m_RHPUser = username;
    }

    @Override
    public String getRHPUserName() {
        return m_RHPUser;
    }
    
      /**
     * boolean flag to differentiate the rest users and working copy users
     *
     */
    @Override
    public boolean isRestUser() {
        return this.m_isRestUser;
    }

    @Override
    public void setRestUser(boolean isRestUser) {
        this.m_isRestUser = isRestUser;
    }

    @Override
    public int getLoginAttemptCount() {
     // Returned as stored; nothing in this class counts attempts or locks the account.
     return this.m_loginAttempt;
    }

    @Override
    public void setLoginAttemptCount(int count) {
        this.m_loginAttempt=count;
    }

    @Override
    public boolean isUserLocked() {
        return this.m_isUserLocked;
    }

    @Override
    public void setUserLocked(boolean isLocked) {
        this.m_isUserLocked= isLocked;        
    }
}
