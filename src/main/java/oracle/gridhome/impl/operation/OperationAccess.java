/*
 * Decides whether a client may run a named grid-home operation by checking repository access
 * control entries against the client's roles. A static table keyed by operation name maps each
 * command option to pairs of holder type and required privileges. For each option present in the
 * caller's argument map, allowOperation checks every holder listed for it. getAllRolesForUser
 * builds the role lists, expanding nested roles through expandRoles, and the two hasPrivilege
 * variants compare them with the ACEs of a holder that is either fetched from the repository or
 * supplied by the caller. All tables are static and filled at class load; the only instance state
 * is the repository used by the factories.
 */
package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.gridhome.GridHomeException;
import oracle.cluster.gridhome.RHPPref;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Holder;
import oracle.gridhome.repository.HolderException;
import oracle.gridhome.repository.HolderFactory;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Role;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.ops.mgmt.trace.Trace;

/**
 * Instances keep no per-call state beyond the repository, so one object can serve many
 * allowOperation calls; the permission tables are shared static data.
 */
public class OperationAccess
{
    /**
     * Passed to OSUserFactory, RoleFactory and HolderFactory to look up users, the OTHER role and
     * holders; set once by the constructor.
     */
    private Repository m_repository = null;

    /**
     * Operation kinds, each with a lowercase display string of verb and object. The constant name,
     * not that string, is the key used in s_opAccessMap.
     */
    public enum OperationType
    {
        ADD_CLIENT("add client"),
        ADD_ROLE("add role"),
        ADD_IMAGE("add image"),
        ADD_SERIES("add series"),
        ADD_WC("add workingcopy"),
        ADD_DB("add database"),
        ADD_PDB("add pdb"),
        MOVE_DB("move database"),
        MOVE_GI("move gihome"),
        MOVE_PDB("move pdb"),
        MOVE_DB_SRC("move database from source"),
        MOVE_DB_DEST("move database to dest"),
        CONFIG_CLIENT("config client"),
        CONFIG_PEER_SERVER("config peer server"),
        REGISTER_PEER_SERVER("register peer server"),
        UNREGISTER_PEER_SERVER("unregister peer server"),
        CONFIG_ROLE("config role"),
        CONFIG_SERVER("config server"),
        CONFIG_IMAGE("config image"),
        CONFIG_SERIES("config series"),
        CONFIG_WC("config workingcopy"),
        IMPORT_CLIENT("import client"),
        IMPORT_IMAGE("import image"),
        REGISTER_IMAGE("register image"),
        DELETE_CLIENT("delete client"),
        DELETE_IMAGE("delete image"),
        UNREGISTER_IMAGE("unregister image"),
        DELETE_ROLE("delete role"),
        DELETE_SERIES("delete series"),
        DELETE_WC("delete workingcopy"),
        DELETE_DB("delete database"),
        DELETE_PDB("delete pdb"),
        DELETE_USER("delete user"),
        PROMOTE_IMAGE("promote image"),
        MODIFY_IMAGE("modify image"),
        DEPLOY_IMAGE("deploy image"),
        INSERTIMG_SERIES("insertimage series"),
        DELETEIMG_SERIES("deleteimage series"),
        ALLOW_IMAGE("allow image"),
        DISALLOW_IMAGE("disallow image"),
        MODIFY_CLIENT("modify client"),
        GRANT_ROLE("grant role"),
        REVOKE_ROLE("revoke role"),
        EXPORT_CLIENT("export client"),
        SUBSCRIBE_SERIES("subscribe series"),
        UNSUBSCRIBE_SERIES("unsubscribe series"),
        ADD_USERACTION("add useraction"),
        QUERY_USERACTION("query useraction"),
        DELETE_USERACTION("delete useraction"),
        ADD_IMAGETYPE("add imagetype"),
        MODIFY_IMAGETYPE("modify imagetype"),
        QUERY_IMAGETYPE("query imagetype"),
        DELETE_IMAGETYPE("delete imagetype"),
        ALLOW_IMAGETYPE("allow imagetype"),
        DISALLOW_IMAGETYPE("disallow imagetype"),
        EXECUTE_USERACTION("execute useraction"),
        MODIFY_USERACTION("modify useraction"),
        QUERY_AUDIT("query audit"),
        MODIFY_AUDIT("modify audit"),
        DELETE_AUDIT("delete audit"),
        REGISTER_USER("register user"),
        MODIFY_USER("modify user"),
        UNREGISTER_USER("unregister user"),
        COLLECT_OSCONFIG("collect osconfig"),
        ENABLE_OSCONFIG("enable osconfig"),
        DISABLE_OSCONFIG("disable osconfig"),
        COMPARE_OSCONFIG("compare osconfig"),
        QUERY_OSCONFIG("query osconfig"),
        SCHEDULE_JOB("schedule job"),
        QUERY_JOB("query job"),
        DELETE_JOB("delete job"),
        MODIFY_JOB("modify job"),
        RECOVER_NODE("recover node");
        
        /**
         * Display string given at construction; getEnumMember matches it ignoring case and
         * toString returns it.
         */
        private String m_type;

        /**
         * Finds the constant whose display string equals type ignoring case, by a linear scan of
         * values(). For example "Add Client" yields ADD_CLIENT, while "ADD_CLIENT" matches nothing
         * because the display strings use spaces rather than underscores, so it falls through to
         * the exception. A null type never matches, because equalsIgnoreCase returns false for
         * null.
         */
        public static OperationType getEnumMember(String type)
                throws EnumConstNotFoundException {
            for (OperationType ot : OperationType.values()) {
                if (ot.m_type.equalsIgnoreCase(type)) {
                    return ot;
                }
            }

            // Reached for null, empty or unknown input; the rejected value is passed as the
            // message argument.
            throw new EnumConstNotFoundException(PrCcMsgID.INVALID_PARAM_VALUE, new Object[]{type});
        }

        private OperationType(String type) {
            m_type = type;
        }

        /**
         * Returns the display string, so logging an OperationType prints "add client" rather than
         * ADD_CLIENT; code that needs the map key must call name().
         */
        @Override
        public String toString() {
            return m_type;
        }
    }

    /**
     * Privilege sets reused by the option tables below. Each is wrapped with Arrays.asList, which
     * gives a fixed-size list backed by the same array, so several table entries share one array.
     */
    private static final Privilege s_createPriv[] = {Privilege.CREATE_CHILD};
    private static final Privilege s_readPriv[] = {Privilege.READ};
    private static final Privilege s_readExecPriv[] =
    {Privilege.READ, Privilege.EXECUTE};
    private static final Privilege s_writePriv[] = {Privilege.WRITE};
    private static final Privilege s_writeExecPriv[] =
    {Privilege.WRITE, Privilege.EXECUTE};
    private static final Privilege s_readMetaPriv[] =
    {Privilege.READ_META};
    private static final Privilege s_readWriteMetaPriv[] =
    {Privilege.READ_META, Privilege.WRITE_META};
    private static final Privilege s_maprolesPriv[] =
    {Privilege.READ_META, Privilege.WRITE_META, Privilege.CREATE_CHILD};
    private static final Privilege s_delMaprolesPriv[] =
    {Privilege.READ_META, Privilege.WRITE_META, Privilege.DELETE_CHILD};
    private static final Privilege s_delChildPriv[] =
    {Privilege.DELETE_CHILD};
    private static final Privilege s_deletePriv[] = {Privilege.DELETE};
    private static final Privilege s_readDelrwACLPriv[] =
    { Privilege.READ, Privilege.DELETE, Privilege.READ_ACL, Privilege.WRITE_ACL};
    private static final Privilege s_readWriteACLPriv[] =
    { Privilege.READ_ACL, Privilege.WRITE_ACL};
    private static final Privilege s_registerPriv[] =
    { Privilege.CREATE_CHILD, Privilege.READ, Privilege.WRITE };
    private static final Privilege s_osConfigPriv[] =
    { Privilege.CREATE_CHILD, Privilege.DELETE, Privilege.READ, Privilege.WRITE };
    private static final Privilege s_recoverNodePriv[] =
    {Privilege.READ, Privilege.EXECUTE};
    private static final Privilege s_modifyRegistrationPriv[] =
    {Privilege.READ, Privilege.WRITE};
    private static final Privilege s_scheduleJobPriv[] =
    {Privilege.CREATE_CHILD};
    
    /**
     * Each option table maps an option string, as produced by GridHomeOption.toString, to a flat
     * array of alternating HolderType and List<Privilege> entries. allowOperation reads the array
     * as length/2 pairs, so every array must have even length with a HolderType at each even
     * index. An option is checked only when the caller's argument map holds a non-null value under
     * that string.
     */
    private static final HashMap<String, Object[]> s_addClientMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.CLIENT.toString(), new Object[]{
            HolderType.SITE, Arrays.asList(s_createPriv)});
        put(GridHomeOption.TOCLIENTDATA.toString(), new Object[]{
            HolderType.SITE, Arrays.asList(s_readMetaPriv)});
        put(GridHomeOption.MAPROLES.toString(), new Object[]{
            HolderType.ROLE, Arrays.asList(s_maprolesPriv)});
        // Two pairs: cloning needs READ_META and WRITE_META on the SITE holder and also the
        // mapping privileges on the ROLE holder, and both checks must pass.
        put(GridHomeOption.CLONECLIENT.toString(), new Object[]{
            HolderType.SITE, Arrays.asList(s_readWriteMetaPriv),
            HolderType.ROLE, Arrays.asList(s_maprolesPriv)
        });
    }};
    
    /**
     * Exporting needs READ and EXECUTE on the SITE holder for the client option, while the client
     * data option needs only READ_META.
     */
    private static final HashMap<String, Object[]> s_exportClientMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.CLIENT.toString(), new Object[]{
            HolderType.SITE, Arrays.asList(s_readExecPriv)});
        put(GridHomeOption.CLIENTDATA.toString(), new Object[]{
            HolderType.SITE, Arrays.asList(s_readMetaPriv)});
    }};

    private static final HashMap<String, Object[]> s_addRoleMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.ROLE.toString(), new Object[]{
            HolderType.ROLE, Arrays.asList(s_createPriv)});
    }};
    
    /**
     * Adding an image needs CREATE_CHILD on the IMAGE holder. The other options add checks only
     * when they are supplied; naming a series, for example, also requires WRITE and EXECUTE on the
     * IMAGESERIES holder.
     */
    private static final HashMap<String, Object[]> s_addImgMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_createPriv)});
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[]{
            HolderType.WORKINGCOPY, Arrays.asList(s_readPriv)});
        put(GridHomeOption.SERIES.toString(), new Object[]{
            HolderType.IMAGESERIES, Arrays.asList(s_writeExecPriv)});
        put(GridHomeOption.IMAGETYPE.toString(), new Object[]{
            HolderType.IMAGETYPE, Arrays.asList(s_readPriv)});
    }};

    private static final HashMap<String, Object[]> s_addSeriesMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.SERIES.toString(), new Object[]{
            HolderType.IMAGESERIES, Arrays.asList(s_createPriv)});
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_readPriv)});
    }};
    
    /**
     * Subscribe and unsubscribe have identical requirements: WRITE plus EXECUTE on the series
     * holder and READ plus EXECUTE on the USER holder.
     */
    private static final HashMap<String, Object[]> s_subscribeSeriesMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.SERIES.toString(), new Object[]{
            HolderType.IMAGESERIES, Arrays.asList(s_writeExecPriv)});
        put(GridHomeOption.USER.toString(), new Object[]{
            HolderType.USER, Arrays.asList(s_readExecPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_unsubscribeSeriesMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.SERIES.toString(), new Object[]{
            HolderType.IMAGESERIES, Arrays.asList(s_writeExecPriv)});
        put(GridHomeOption.USER.toString(), new Object[]{
            HolderType.USER, Arrays.asList(s_readExecPriv)});
    }};
    
    /**
     * Both the USER and the CLIENT option are checked against the USER holder, and each needs
     * READ_ACL and WRITE_ACL.
     */
    private static final HashMap<String, Object[]> s_addWCMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[]{
            HolderType.WORKINGCOPY, Arrays.asList(s_createPriv)});
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_readPriv)});
        put(GridHomeOption.USER.toString(), new Object[]{
            HolderType.USER, Arrays.asList(s_readWriteACLPriv)});
        put(GridHomeOption.CLIENT.toString(), new Object[]{
            HolderType.USER, Arrays.asList(s_readWriteACLPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_addUserActionMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.USERACTION.toString(), new Object[]{
            HolderType.USERACTION, Arrays.asList(s_createPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_modifyUserActionMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.USERACTION.toString(), new Object[]{
            HolderType.USERACTION, Arrays.asList(s_writePriv)});
    }};
    
    private static final HashMap<String, Object[]> s_addImageTypeMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGETYPE.toString(), new Object[]{
            HolderType.IMAGETYPE, Arrays.asList(s_createPriv)});
    }};
    
    /**
     * This is the only option for CONFIG_CLIENT. Because CONFIG_CLIENT is in allowOperation's
     * world-view list, leaving it out lets the request through without any role check.
     */
    private static final HashMap<String, Object[]> s_configClientMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.CLIENT.toString(), new Object[]{
            HolderType.SITE, Arrays.asList(s_readExecPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_configPeerServerMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.SERVER.toString(), new Object[]{
            HolderType.SITE, Arrays.asList(s_readExecPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_registerPeerServerMap =
    new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.SERVER.toString(), new Object[]{
            HolderType.SITE, Arrays.asList(s_createPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_unRegisterPeerServerMap =
    new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.SERVER.toString(), new Object[]{
            HolderType.SITE, Arrays.asList(s_delChildPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_configRoleMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.ROLE.toString(), new Object[]{
            HolderType.ROLE, Arrays.asList(s_readExecPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_configImgMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_readPriv)});
        put(GridHomeOption.IMAGETYPE.toString(), new Object[]{
            HolderType.IMAGETYPE, Arrays.asList(s_readPriv)});
        put(GridHomeOption.CLIENT.toString(), new Object[]{
            HolderType.SITE, Arrays.asList(s_readPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_configSeriesMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.SERIES.toString(), new Object[]{
            HolderType.IMAGESERIES, Arrays.asList(s_readExecPriv)});
        // The IMAGE option carries two pairs, so a series configuration filtered by image checks
        // READ on the IMAGE holder and then READ plus EXECUTE on the IMAGESERIES holder.
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_readPriv),
            HolderType.IMAGESERIES, Arrays.asList(s_readExecPriv)}); 
    }};
    
    private static final HashMap<String, Object[]> s_configWCMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[]{
            HolderType.WORKINGCOPY, Arrays.asList(s_readExecPriv)});
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_readExecPriv),
            HolderType.WORKINGCOPY, Arrays.asList(s_readExecPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_configUserActionMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.USERACTION.toString(), new Object[]{
            HolderType.USERACTION, Arrays.asList(s_readPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_configImageTypeMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGETYPE.toString(), new Object[]{
            HolderType.IMAGETYPE, Arrays.asList(s_readPriv)});
    }};
    
    /**
     * Every audit query option maps to the same READ check on the AUDIT holder, so supplying
     * several filters repeats that check once per option. QUERY_AUDIT is not in the world-view
     * list, so a query that supplies none of these options is allowed after role lookup without
     * any holder check.
     */
    private static final HashMap<String, Object[]> s_queryAuditMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.OPERATION.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_readPriv)});
        put(GridHomeOption.ENTITY.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_readPriv)});
        put(GridHomeOption.CLIENT.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_readPriv)});
        put(GridHomeOption.USER.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_readPriv)});
        put(GridHomeOption.FROM.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_readPriv)});
        put(GridHomeOption.TO.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_readPriv)});
        put(GridHomeOption.BEFORE.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_readPriv)});
        put(GridHomeOption.SINCE.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_readPriv)});
        put(GridHomeOption.FIRST.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_readPriv)});
        put(GridHomeOption.LAST.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_readPriv)});
        put(GridHomeOption.RECORD.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_readPriv)});
        put(GridHomeOption.AUDIT_DEFAULT.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_readPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_executeUserActionMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGETYPE.toString(), new Object[]{
            HolderType.IMAGETYPE, Arrays.asList(s_readExecPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_importImgMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_createPriv)});
        put(GridHomeOption.IMAGETYPE.toString(), new Object[]{
            HolderType.IMAGETYPE, Arrays.asList(s_readPriv)});
    }};
    private static final HashMap<String, Object[]> s_registerImgMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_createPriv)});
        put(GridHomeOption.IMAGETYPE.toString(), new Object[]{
            HolderType.IMAGETYPE, Arrays.asList(s_readPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_delClientMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.CLIENT.toString(), new Object[]{
            HolderType.SITE, Arrays.asList(s_delChildPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_delImgMap = new HashMap<String, Object[]>()
    { {
        // Deleting an image checks DELETE_CHILD on IMAGE and DELETE on IMAGESERIES. A SCHEDULE
        // option adds CREATE_CHILD on the SCHEDULER holder, the same scheduling check used by
        // several other delete and database tables.
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_delChildPriv),
            HolderType.IMAGESERIES, Arrays.asList(s_deletePriv)});
        put(GridHomeOption.SCHEDULE.toString(), new Object[]{
            HolderType.SCHEDULER, Arrays.asList(s_createPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_unregisterImgMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_delChildPriv),
            HolderType.IMAGESERIES, Arrays.asList(s_deletePriv)});
    }};
    
    private static final HashMap<String, Object[]> s_delRoleMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.ROLE.toString(), new Object[]{
            HolderType.ROLE, Arrays.asList(s_delChildPriv)});
    }};
    
    /**
     * Only the TO and AUDIT_DEFAULT options trigger the DELETE_CHILD check on the AUDIT holder.
     */
    private static final HashMap<String, Object[]> s_delAuditMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.TO.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_delChildPriv)});
        put(GridHomeOption.AUDIT_DEFAULT.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_delChildPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_delSeriesMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.SERIES.toString(), new Object[]{
            HolderType.IMAGESERIES, Arrays.asList(s_delChildPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_delWCMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[]{
            HolderType.WORKINGCOPY, Arrays.asList(s_delChildPriv)});
        put(GridHomeOption.SCHEDULE.toString(), new Object[]{
            HolderType.SCHEDULER, Arrays.asList(s_createPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_delUserMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.USER.toString(), new Object[]{
            HolderType.USER, Arrays.asList(s_delChildPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_delUserActionMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.USERACTION.toString(), new Object[]{
            HolderType.USERACTION, Arrays.asList(s_delChildPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_delImageTypeMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGETYPE.toString(), new Object[]{
            HolderType.IMAGETYPE, Arrays.asList(s_delChildPriv)});
        put(GridHomeOption.SCHEDULE.toString(), new Object[]{
            HolderType.SCHEDULER, Arrays.asList(s_createPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_unregisterImageTypeMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGETYPE.toString(), new Object[]{
            HolderType.IMAGETYPE, Arrays.asList(s_delChildPriv)});
    }};
    
    /**
     * Promotion needs READ, DELETE, READ_ACL and WRITE_ACL together on the IMAGE holder.
     */
    private static final HashMap<String, Object[]> s_promoteImgMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_readDelrwACLPriv)});
    }};
    
    /**
     * The order inside the array sets the order of the two checks, IMAGESERIES first and then
     * IMAGE; both must pass.
     */
    private static final HashMap<String, Object[]> s_insertImgSeriesMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGESERIES, Arrays.asList(s_writeExecPriv),
            HolderType.IMAGE, Arrays.asList(s_readPriv) });
    }};

    private static final HashMap<String, Object[]> s_delImgSeriesMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGESERIES, Arrays.asList(s_deletePriv)});
    }};
    
    private static final HashMap<String, Object[]> s_allowImgMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_readWriteACLPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_disallowImgMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_readWriteACLPriv)});
    }};

    private static final HashMap<String, Object[]> s_modifyClientMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.ENABLED.toString(), new Object[]{
            HolderType.SITE, Arrays.asList(s_writePriv)});
        put(GridHomeOption.MAPROLES.toString(), new Object[]{
            HolderType.ROLE, Arrays.asList(s_maprolesPriv)});
    }};
    
    /**
     * Granting and revoking differ only in the MAPROLES option. Granting needs CREATE_CHILD on the
     * ROLE holder and revoking needs DELETE_CHILD, each together with READ_META and WRITE_META.
     */
    private static final HashMap<String, Object[]> s_grantRoleMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.ROLE.toString(), new Object[]{
            HolderType.ROLE, Arrays.asList(s_readWriteMetaPriv)});
        put(GridHomeOption.MAPROLES.toString(), new Object[]{
            HolderType.ROLE, Arrays.asList(s_maprolesPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_revokeRoleMap = new HashMap<String, Object[]>() 
    { {
        put(GridHomeOption.ROLE.toString(), new Object[]{
            HolderType.ROLE, Arrays.asList(s_readWriteMetaPriv)});
        put(GridHomeOption.MAPROLES.toString(), new Object[]{
            HolderType.ROLE, Arrays.asList(s_delMaprolesPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_registerUserMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.USER.toString(), new Object[]{
            HolderType.USER, Arrays.asList(s_registerPriv)});
    }};
    
    /**
     * Shared by QUERY_OSCONFIG and COMPARE_OSCONFIG in s_opAccessMap.
     */
    private static final HashMap<String, Object[]> s_osConfigQueryMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.ROLE.toString(), new Object[]{
            HolderType.ROLE, Arrays.asList(s_readExecPriv)});
    }};
    
    /**
     * Shared by COLLECT, ENABLE and DISABLE osconfig. It needs CREATE_CHILD, DELETE, READ and
     * WRITE all at once on the USER holder.
     */
    private static final HashMap<String, Object[]> s_osConfigRestrictMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.USER.toString(), new Object[]{
            HolderType.USER, Arrays.asList(s_osConfigPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_recoverNodeUserMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.USER.toString(), new Object[]{
            HolderType.USER, Arrays.asList(s_recoverNodePriv)});
    }};
    
    /**
     * Same options and privileges as the add-working-copy table.
     */
    private static final HashMap<String, Object[]> s_deployImgMap = new HashMap<String, Object[]>() {{
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[]{
            HolderType.WORKINGCOPY, Arrays.asList(s_createPriv)});
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_readPriv)});
        put(GridHomeOption.USER.toString(), new Object[]{
            HolderType.USER, Arrays.asList(s_readWriteACLPriv)});
        put(GridHomeOption.CLIENT.toString(), new Object[]{
            HolderType.USER, Arrays.asList(s_readWriteACLPriv)});
    }};
    
    /**
     * Unregistering and modifying a user both need READ and WRITE on the USER holder, whereas
     * registering also needs CREATE_CHILD.
     */
    private static final HashMap<String, Object[]> s_unregisterUserMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.USER.toString(), new Object[]{
            HolderType.USER, Arrays.asList(s_modifyRegistrationPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_modifyUserMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.USER.toString(), new Object[]{
            HolderType.USER, Arrays.asList(s_modifyRegistrationPriv)});
    }};
    
    /**
     * Adding a database needs WRITE and EXECUTE on the working copy holder. Adding a PDB has the
     * same working copy check but no SCHEDULE option.
     */
    private static final HashMap<String, Object[]> s_addDbMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[]{
            HolderType.WORKINGCOPY, Arrays.asList(s_writeExecPriv)});
        put(GridHomeOption.SCHEDULE.toString(), new Object[]{
            HolderType.SCHEDULER, Arrays.asList(s_createPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_addPdbMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[]{
            HolderType.WORKINGCOPY, Arrays.asList(s_writeExecPriv)});
    }};
    
    /**
     * The source and destination halves of a database move are checked separately. The source side
     * needs DELETE on the old working copy and the destination side needs WRITE and EXECUTE on the
     * new one; each also needs CREATE_CHILD on the SCHEDULER holder when a schedule is given.
     */
    private static final HashMap<String, Object[]> s_moveDbSrcMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.OLDWORKINGCOPY.toString(), new Object[]{
            HolderType.WORKINGCOPY, Arrays.asList(s_deletePriv)});
        put(GridHomeOption.SCHEDULE.toString(), new Object[]{
            HolderType.SCHEDULER, Arrays.asList(s_createPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_moveDbDestMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.NEWWORKINGCOPY.toString(), new Object[]{
            HolderType.WORKINGCOPY, Arrays.asList(s_writeExecPriv)});
        put(GridHomeOption.SCHEDULE.toString(), new Object[]{
            HolderType.SCHEDULER, Arrays.asList(s_createPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_delDbMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[]{
            HolderType.WORKINGCOPY, Arrays.asList(s_deletePriv)});
        put(GridHomeOption.SCHEDULE.toString(), new Object[]{
            HolderType.SCHEDULER, Arrays.asList(s_createPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_delPdbMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[]{
            HolderType.WORKINGCOPY, Arrays.asList(s_deletePriv)});
    }};
    
    private static final HashMap<String, Object[]> s_modifyImageTypeMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGETYPE.toString(), new Object[]{
            HolderType.IMAGETYPE, Arrays.asList(s_writePriv)});
    }};
    
    private static final HashMap<String, Object[]> s_modifyImgMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGE.toString(), new Object[]{
            HolderType.IMAGE, Arrays.asList(s_readDelrwACLPriv)});
        put(GridHomeOption.IMAGETYPE.toString(), new Object[]{
            HolderType.IMAGETYPE, Arrays.asList(s_readPriv)});
    }};
    
    /**
     * Only the MAXRECORD option is checked, and it needs WRITE on the AUDIT holder.
     */
    private static final HashMap<String, Object[]> s_modifyAuditMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.MAXRECORD.toString(), new Object[]{
            HolderType.AUDIT, Arrays.asList(s_writePriv)});
    }};
    
    private static final HashMap<String, Object[]> s_allowImageTypeMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGETYPE.toString(), new Object[]{
            HolderType.IMAGETYPE, Arrays.asList(s_readWriteACLPriv)});
    }};
    
    private static final HashMap<String, Object[]> s_disallowImageTypeMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.IMAGETYPE.toString(), new Object[]{
            HolderType.IMAGETYPE, Arrays.asList(s_readWriteACLPriv)});
    }};
    
    /**
     * Scheduling a job needs CREATE_CHILD on the SCHEDULER holder. The job tables that follow need
     * READ to query by job ID, DELETE for the job IDs option, and READ_META plus WRITE_META to
     * modify.
     */
    private static final HashMap<String, Object[]> s_scheduleJobMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.SCHEDULE.toString(), new Object[] {
         HolderType.SCHEDULER, Arrays.asList(s_scheduleJobPriv)
        });
    }};
    
    private static final HashMap<String, Object[]> s_queryJobMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.JOBID.toString(), new Object[] {
         HolderType.SCHEDULER, Arrays.asList(s_readPriv)
        });
    }};
    
    private static final HashMap<String, Object[]> s_deleteJobMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.JOBIDS.toString(), new Object[] {
         HolderType.SCHEDULER, Arrays.asList(s_deletePriv)
        });
    }};
    
    private static final HashMap<String, Object[]> s_modifyJobMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.JOBID.toString(), new Object[] {
         HolderType.SCHEDULER, Arrays.asList(s_readWriteMetaPriv)
        });
    }};
    
    /**
     * HashMap.put replaces the value for a key that is already present, so after the three
     * WORKINGCOPY puts only the last remains, and the working copy option requires DELETE on the
     * WORKINGCOPY holder.
     */
    private static final HashMap<String, Object[]> s_moveDBMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[]{
            HolderType.WORKINGCOPY, Arrays.asList(s_readPriv)});
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[] {
            HolderType.WORKINGCOPY, Arrays.asList(s_writeExecPriv)});
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[] {
            HolderType.WORKINGCOPY, Arrays.asList(s_deletePriv)});
        put(GridHomeOption.OLDWORKINGCOPY.toString(), new Object[] {
            HolderType.WORKINGCOPY, Arrays.asList(s_deletePriv)});
        put(GridHomeOption.NEWWORKINGCOPY.toString(), new Object[] {
            HolderType.WORKINGCOPY, Arrays.asList(s_writeExecPriv)});
        put(GridHomeOption.SCHEDULE.toString(), new Object[] {
            HolderType.SCHEDULER, Arrays.asList(s_createPriv)});
    }};
    
    /**
     * As in the database move table, the last WORKINGCOPY put wins, which leaves DELETE as the
     * working copy requirement.
     */
    private static final HashMap<String, Object[]> s_movePDBMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[]{
            HolderType.WORKINGCOPY, Arrays.asList(s_readPriv)});
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[] {
            HolderType.WORKINGCOPY, Arrays.asList(s_writeExecPriv)});
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[] {
            HolderType.WORKINGCOPY, Arrays.asList(s_deletePriv)});
        put(GridHomeOption.OLDWORKINGCOPY.toString(), new Object[] {
            HolderType.WORKINGCOPY, Arrays.asList(s_deletePriv)});
        put(GridHomeOption.NEWWORKINGCOPY.toString(), new Object[] {
            HolderType.WORKINGCOPY, Arrays.asList(s_writeExecPriv)});
        put(GridHomeOption.SCHEDULE.toString(), new Object[] {
            HolderType.SCHEDULER, Arrays.asList(s_createPriv)});
    }};
    
    /**
     * Here the second WORKINGCOPY put replaces the first, so the working copy check is WRITE plus
     * EXECUTE.
     */
    private static final HashMap<String, Object[]> s_moveGIMap = new HashMap<String, Object[]>()
    { {
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[]{
            HolderType.WORKINGCOPY, Arrays.asList(s_readPriv)});
        put(GridHomeOption.WORKINGCOPY.toString(), new Object[] {
            HolderType.WORKINGCOPY, Arrays.asList(s_writeExecPriv)});
        put(GridHomeOption.SCHEDULE.toString(), new Object[] {
            HolderType.SCHEDULER, Arrays.asList(s_createPriv)});
    }};
    
    /**
     * Keyed by OperationType.name(), such as "ADD_CLIENT", not by the display string, and several
     * operations share one table object. CONFIG_SERVER and IMPORT_CLIENT have no entry:
     * allowOperation lets the first through at its world-view step and denies the second.
     */
    private static final HashMap<String, HashMap<String, Object[]>> s_opAccessMap = 
    new HashMap<String, HashMap<String, Object[]>>()
    { {
        put(OperationType.ADD_CLIENT.name(), s_addClientMap);
        put(OperationType.ADD_ROLE.name(), s_addRoleMap);
        put(OperationType.ADD_IMAGE.name(), s_addImgMap);
        put(OperationType.ADD_SERIES.name(), s_addSeriesMap);
        put(OperationType.SUBSCRIBE_SERIES.name(), s_subscribeSeriesMap);
        put(OperationType.UNSUBSCRIBE_SERIES.name(), s_unsubscribeSeriesMap);
        put(OperationType.ADD_WC.name(), s_addWCMap);
        put(OperationType.ADD_DB.name(), s_addDbMap);
        put(OperationType.ADD_PDB.name(), s_addPdbMap);
        put(OperationType.MOVE_DB.name(), s_moveDBMap);
        put(OperationType.MOVE_PDB.name(), s_movePDBMap);
        put(OperationType.MOVE_GI.name(), s_moveGIMap);
        put(OperationType.MOVE_DB_SRC.name(), s_moveDbSrcMap);
        put(OperationType.MOVE_DB_DEST.name(), s_moveDbDestMap);
        put(OperationType.CONFIG_CLIENT.name(), s_configClientMap);
        put(OperationType.CONFIG_PEER_SERVER.name(), s_configPeerServerMap);
        put(OperationType.REGISTER_PEER_SERVER.name(), s_registerPeerServerMap);
        put(OperationType.UNREGISTER_PEER_SERVER.name(), s_unRegisterPeerServerMap);
        put(OperationType.CONFIG_ROLE.name(), s_configRoleMap);
        put(OperationType.CONFIG_IMAGE.name(), s_configImgMap);
        put(OperationType.CONFIG_SERIES.name(), s_configSeriesMap);
        put(OperationType.CONFIG_WC.name(), s_configWCMap);
        put(OperationType.IMPORT_IMAGE.name(), s_importImgMap);
        put(OperationType.REGISTER_IMAGE.name(), s_registerImgMap);
        put(OperationType.DELETE_CLIENT.name(), s_delClientMap);
        put(OperationType.DELETE_IMAGE.name(), s_delImgMap);
        put(OperationType.UNREGISTER_IMAGE.name(), s_unregisterImgMap);
        put(OperationType.DELETE_ROLE.name(), s_delRoleMap);
        put(OperationType.DELETE_SERIES.name(), s_delSeriesMap);
        put(OperationType.DELETE_WC.name(), s_delWCMap);
        put(OperationType.DELETE_DB.name(), s_delDbMap);
        put(OperationType.DELETE_PDB.name(), s_delPdbMap);
        put(OperationType.DELETE_USER.name(), s_delUserMap);
        put(OperationType.PROMOTE_IMAGE.name(), s_promoteImgMap);
        put(OperationType.MODIFY_IMAGE.name(), s_modifyImgMap);
        put(OperationType.INSERTIMG_SERIES.name(), s_insertImgSeriesMap);
        put(OperationType.DELETEIMG_SERIES.name(), s_delImgSeriesMap);
        put(OperationType.ALLOW_IMAGE.name(), s_allowImgMap);
        put(OperationType.DISALLOW_IMAGE.name(), s_disallowImgMap);
        put(OperationType.MODIFY_CLIENT.name(), s_modifyClientMap);
        put(OperationType.GRANT_ROLE.name(), s_grantRoleMap);
        put(OperationType.REVOKE_ROLE.name(), s_revokeRoleMap);
        put(OperationType.EXPORT_CLIENT.name(), s_exportClientMap);
        put(OperationType.ADD_USERACTION.name(), s_addUserActionMap);
        put(OperationType.DELETE_USERACTION.name(), s_delUserActionMap);
        put(OperationType.ADD_IMAGETYPE.name(), s_addImageTypeMap);
        put(OperationType.MODIFY_IMAGETYPE.name(), s_modifyImageTypeMap);
        put(OperationType.ALLOW_IMAGETYPE.name(), s_allowImageTypeMap);
        put(OperationType.DISALLOW_IMAGETYPE.name(), s_disallowImageTypeMap);
        put(OperationType.DELETE_IMAGETYPE.name(), s_delImageTypeMap);
        put(OperationType.QUERY_USERACTION.name(), s_configUserActionMap);
        put(OperationType.QUERY_IMAGETYPE.name(), s_configImageTypeMap);
        put(OperationType.QUERY_AUDIT.name(), s_queryAuditMap);
        put(OperationType.DELETE_AUDIT.name(), s_delAuditMap);
        put(OperationType.MODIFY_AUDIT.name(), s_modifyAuditMap);
        put(OperationType.EXECUTE_USERACTION.name(), s_executeUserActionMap);
        put(OperationType.MODIFY_USERACTION.name(), s_modifyUserActionMap);
        put(OperationType.REGISTER_USER.name(), s_registerUserMap);
        put(OperationType.MODIFY_USER.name(), s_modifyUserMap);
        put(OperationType.UNREGISTER_USER.name(), s_unregisterUserMap);
        put(OperationType.ENABLE_OSCONFIG.name(), s_osConfigRestrictMap);
        put(OperationType.DISABLE_OSCONFIG.name(), s_osConfigRestrictMap);
        put(OperationType.QUERY_OSCONFIG.name(), s_osConfigQueryMap);
        put(OperationType.COMPARE_OSCONFIG.name(), s_osConfigQueryMap);
        put(OperationType.COLLECT_OSCONFIG.name(), s_osConfigRestrictMap);
        put(OperationType.RECOVER_NODE.name(), s_recoverNodeUserMap);
        put(OperationType.SCHEDULE_JOB.name(), s_scheduleJobMap);
        put(OperationType.QUERY_JOB.name(), s_queryJobMap);
        put(OperationType.DELETE_JOB.name(), s_deleteJobMap);
        put(OperationType.MODIFY_JOB.name(), s_modifyJobMap);
        put(OperationType.DEPLOY_IMAGE.name(), s_deployImgMap);
    }};
    
    /**
     * The repository is stored as given; it is used only when allowOperation runs, not here.
     */
    public OperationAccess(Repository repos) {
        m_repository = repos;
    }
    
    /**
     * Depth-first walk that appends role, and every role it contains transitively, to allRoles and
     * returns that same list. The contains check visits each role once, which also stops cycles.
     * For example, if A contains B and B contains C and A, then expandRoles([], A) adds A, then B,
     * then C, and the nested call for A returns at once, giving [A, B, C]. Matching uses
     * List.contains, so role identity depends on Role.equals.
     */
    private static List<Role> expandRoles(List<Role> allRoles, Role role)
    throws RoleException {
        if (!allRoles.contains(role)) {
            Trace.out("All roles does not contain role " + role.getRoleName());
            // The role is added before recursing, so a child that refers back to this role finds
            // it already present.
            allRoles.add(role);

            List<Role> roles = role.getRoles();

            for (Role r : roles) {
                Trace.out("Recursive checking of role " + r.getRoleName());
                // The recursive call returns allRoles itself, so the loop that follows finds every
                // element already present and adds nothing; the recursion has already done the
                // adding.
                List<Role> newroles = expandRoles(allRoles, r);

                for (Role nw : newroles) {
                    if (!allRoles.contains(nw)) {
                        Trace.out("Recursively adding role %s to the list", nw.getRoleName());
                        allRoles.add(nw);
                    }
                }
            }
        }
        
        return allRoles;
    }

    /**
     * Builds a client's role list: the roles fetched for that OS user, each expanded, plus the
     * built-in OTHER role, without duplicates. With toPartition false, every role is expanded
     * through its nested roles. With toPartition true, only roles whose names BuiltInRoles
     * recognises are expanded, and any other role is kept alone without its children.
     * allowOperation calls this once each way.
     */
    private List<Role> getAllRolesForUser(String clientID,
    boolean toPartition)
    throws OperationException {
        try {
            Trace.out("Retrieving client id " + clientID + " information");
            OSUserFactory osfact = OSUserFactory.getInstance(m_repository);
            OSUser osuser = osfact.fetchUser(clientID);
            List<Role> roles = osuser.getRoles();

            List<Role> allRoles = new ArrayList<Role>();
            for (Role r : roles) {
                List<Role> newroles = new ArrayList<Role>();
                Trace.out("os user role = " + r.getRoleName());

                // getEnumMember is called only to see whether it throws; its result is discarded.
                if (toPartition) {
                    try {
                        BuiltInRoles.getEnumMember(r.getRoleName());
                        newroles = expandRoles(allRoles, r);
                    }
                    catch (EnumConstantNotPresentException e) {
                        // A role that BuiltInRoles rejects with EnumConstantNotPresentException is
                        // listed, but its nested roles are not, so in the partitioned list it
                        // stands only for itself.
                        newroles.add(r);
                    }
                }
                else {
                    newroles = expandRoles(allRoles, r);
                }

                // Merges the new roles into allRoles without duplicates. In the expansion branches
                // newroles is allRoles itself, so only the single-role branch adds anything here.
                for (Role nw : newroles) {
                    Trace.out("new role = " + nw.getRoleName());
                    if (!allRoles.contains(nw)) {
                        Trace.out("Adding new role %s to the list", nw.getRoleName());
                        allRoles.add(nw);
                    }
                }
            }

            // OTHER is appended to every returned list, so even a client with no roles of its own
            // ends up with one. A lookup exception here ends the method through the catches below.
            RoleFactory rfact = RoleFactory.getInstance(m_repository);
            Role otherRole = rfact.fetchRole(BuiltInRoles.OTHER.toString());

            if (!allRoles.contains(otherRole)) {
                allRoles.add(otherRole);
            }

            return allRoles;
        }
        catch (EntityNotExistsException e) {
            // Each checked lookup exception is wrapped unchanged in OperationException; other
            // exceptions propagate as they are.
            throw new OperationException(e);
        }
        catch (RepositoryException e) {
            throw new OperationException(e);
        }
        catch (RoleException e) {
            throw new OperationException(e);
        }
        catch (OSUserException e) {
            throw new OperationException(e);
        }
    }

    /**
     * Role-only check against a holder's ACEs. For each role, the privileges of the first ROLE ACE
     * bearing that role's name are merged into one set, and the result is true when that set holds
     * every required privilege, so privileges may come from different roles. For example, if role
     * A's ACE grants READ and role B's grants EXECUTE, a requirement of READ plus EXECUTE passes.
     * USER ACEs are ignored. An empty requirement always passes, and an empty role or ACE list
     * fails any non-empty one.
     */
    private static boolean hasPrivilege(List<ACE> acelist,
    List<Role> roles,
    List<Privilege> privileges)
    throws ACEException {
        List<Privilege> hasRoles = new ArrayList<Privilege>();
        for (Role role : roles) {
            Trace.out("Checking for role " + role.getRoleName());
            // The scan stops at the first matching ACE for the role, so a second ACE with the same
            // name adds nothing.
            for (ACE ace : acelist) {
                Trace.out("Checking ACE: " + ace.toString());
                if (ace.getACEType() == ACEType.ROLE &&
                ace.getName().equals(role.getRoleName())) {
                    Trace.out("ACE name is the same as role name");
                    // The first match is added whole; later matches add only privileges not yet
                    // collected.
                    if (hasRoles.size() == 0) {
                        hasRoles.addAll(ace.getPrivileges());
                        break;
                    }
                    else {
                        List<Privilege> acePrivs = ace.getPrivileges();
                        for (Privilege p : acePrivs) {
                            if(!hasRoles.contains(p)) {
                                hasRoles.add(p);
                            }
                        }
                        break;
                    }
                }
            }
        }
        
        Trace.out("Roles privileges = " + hasRoles.toString());
        Trace.out("Expected privileges = " + privileges.toString());
        
        return hasRoles.containsAll(privileges);
    }
    
    /**
     * Check against an ACE list the caller supplies for one object. An ACE counts only if its own
     * privileges are a superset of expectedPrivs, since privileges are not merged across ACEs
     * here. USER ACE names are compared with clientID ignoring case, while any other ACE's name
     * must equal one of the expanded role names exactly. For the partition step, the ROLE ACE may
     * carry any privileges at all.
     */
    private static boolean hasPrivilege(String clientID,
    List<ACE> acelist,
    List<Role> allRoles,
    List<Role> partRoles,
    List<Privilege> expectedPrivs)
    throws ACEException {
        /*
         * A USER ACE for the client with the expected privileges allows at once.
         * A matching ROLE ACE allows only if some ROLE ACE also names one of
         * the partitioned roles.
         */
        List<String> roleStrs = new ArrayList<String>(allRoles.size());
        // Role names are compared as strings, so matching here is by name rather than by
        // Role.equals.
        for (Role r : allRoles) {
            roleStrs.add(r.getRoleName());
        }
        
        List<String> partRoleStrs = new ArrayList<String>(partRoles.size());
        for (Role pr : partRoles) {
            partRoleStrs.add(pr.getRoleName());
        }
        
        Trace.out("all Roles = " + allRoles.toString());
        Trace.out("part roles = " + partRoles.toString());
        Trace.out("roleStrs = " + roleStrs.toString());
        Trace.out("acelist = " + acelist.toString());
        Trace.out("Expected Privs = " + expectedPrivs.toString());

        boolean roleAllow = false;
        //First go through each ACE to see if USER or any of the ROLES
        for (ACE ace : acelist) {
            String aceName = ace.getName();
            Trace.out("Checking ace name " + aceName);
            List<Privilege> acePrivs = ace.getPrivileges();
            Trace.out("ace privs = " + acePrivs.toString());

            //if acePrivs are superset of the expectedPrivs
            if (acePrivs.containsAll(expectedPrivs)) {
                Trace.out("ace privileges contains the expected privs");
                // For a USER ACE only the client's own name counts; a USER ACE naming someone else
                // is skipped and the scan goes on.
                if(ace.getACEType() == ACEType.USER) {
                    if (aceName.equalsIgnoreCase(clientID)) {
                        return true;
                    }
                }
                else {
                    // Any ACE that is not of USER type is matched against the full, expanded role
                    // names. The first such match ends the scan, so a USER ACE later in the list
                    // is not examined.
                    if (roleStrs.contains(aceName)) {
                        roleAllow = true;
                        break;
                    }
                }
            }
        }

        // The second pass ignores privileges and looks only for a ROLE ACE whose name is among the
        // partitioned roles.
        if (roleAllow) {
            for (ACE ace : acelist) {
                if (ace.getACEType() == ACEType.ROLE &&
                partRoleStrs.contains(ace.getName())) {
                    return true;
                }
            }
        }
        
        // Reached for an empty ACE list, when no ACE matched, or when a role matched but no ROLE
        // ACE names a partitioned role.
        return false;
    }

    /**
     * Convenience form with no caller-supplied holder type or ACE list, so every required
     * privilege is checked against holders fetched from the repository.
     */
    boolean allowOperation(OperationType opType,
    String userName,
    String clusterName,
    Map<String, String> argsMap)
    throws OperationException {
        return allowOperation(opType, userName, clusterName, argsMap, null, null);
    }
    
    /**
     * Returns true when userName on clusterName may run opType with the given arguments. In order:
     * API mode allows at once; the listed configuration and query operations are allowed when none
     * of their table's options is supplied; an operation without a table is denied; otherwise the
     * client's roles are resolved and every holder check for each supplied option must pass. When
     * holderType equals a pair's holder type, objACEList is checked instead of that holder's own
     * ACE list.
     */
    boolean allowOperation(OperationType opType,
    String userName,
    String clusterName,
    Map<String, String> argsMap,
    HolderType holderType,
    List<ACE> objACEList)
    throws OperationException {
        RHPPref rhpPref;

        try {
            // A failure to load preferences is traced and rethrown, so no decision is made without
            // knowing the mode.
            rhpPref = RHPPref.getInstance();
        }
        catch (GridHomeException e) {
            Trace.out(e.getClass().getName() + " : " + e.getMessage());
            throw new OperationException(e);
        }

        Trace.out("APIMODE " + rhpPref.getRHPMode());

        /*
         * API is always called as root, so if requester is root, allow
         * operation
         */
        if (rhpPref.getRHPMode() != null && rhpPref.getRHPMode().toString().equals(GHOperationCommonImpl.ContainerType.API.toString())) {
            Trace.out("API mode, API always called as root, so allow access");
            return true;
        }

        try {
            // The lookup uses name(), matching the keys s_opAccessMap was filled with.
            HashMap<String, Object[]> accessMap = s_opAccessMap.get(opType.name());
            boolean hasTable = accessMap != null;
            // An empty map lets the world-view step run even when there is no table, while
            // hasTable keeps the absence for the denial further down.
            if (!hasTable) {
                accessMap = new HashMap<String, Object[]>();
            }
            // These nine configuration and query operations are treated as listings. If none of
            // the table's options appears in argsMap with a non-null value, the caller gets the
            // unfiltered view with no role lookup. CONFIG_SERVER has no table, so its map is
            // empty, the loop never runs, and it is always allowed here.
            if (opType == OperationType.CONFIG_CLIENT ||
            opType == OperationType.CONFIG_PEER_SERVER ||
            opType == OperationType.CONFIG_ROLE ||
            opType == OperationType.CONFIG_IMAGE ||
            opType == OperationType.CONFIG_SERIES ||
            opType == OperationType.CONFIG_SERVER ||
            opType == OperationType.CONFIG_WC ||
            opType == OperationType.QUERY_USERACTION ||
            opType == OperationType.QUERY_IMAGETYPE) {
                boolean isWorldView = true;

                // One supplied option is enough to send the call on to the full privilege check.
                // For example, CONFIG_IMAGE with only the CLIENT option set ends up checking READ
                // on the SITE holder.
                for (String opt : accessMap.keySet()) {
                    if (argsMap.get(opt) != null) {
                        isWorldView = false;
                        break;
                    }
                }
                if (isWorldView)
                    return true;
            }

            // An operation with no option table has no privileges to check against, so it is
            // denied.
            if (!hasTable) {
                // IMPORT_CLIENT is the only operation that reaches this point, being the only one
                // without a table that the world-view step does not handle.
                Trace.out("No access table for operation " + opType.toString());
                return false;
            }

            // ServerCommon builds the identifier from user and cluster name. It is the name
            // fetched as an OS user and compared against USER ACEs.
            String clientID = ServerCommon.getClientID(userName, clusterName);
            Trace.out("Checking whether " + clientID +
            " is allowed to run " + opType.toString());
            // Both lists are fetched for every checked call, even when no option turns out to be
            // supplied. The full list feeds role matching, and the partitioned list feeds the
            // second pass of the caller-supplied ACE check.
            List<Role> allRoles = getAllRolesForUser(clientID, false);
            List<Role> partRoles = getAllRolesForUser(clientID, true);
            Trace.out("Displaying all the role");
            for (Role r : allRoles) {
                Trace.out("user role = " + r.getRoleName());
            }
            Trace.out("Displaying partial roles");
            for (Role pr : partRoles) {
                Trace.out("user role = " + pr.getRoleName());
            }

            // Starts true, so an operation whose table has no option present in argsMap is allowed
            // once the roles resolve.
            boolean isAllow = true;
            // HashMap iteration order is unspecified, so which failing option is found first can
            // vary, but the boolean result does not.
            for (String opt : accessMap.keySet()) {
                Trace.out("opt = " + opt);
                if (argsMap.get(opt) != null) {
                    Object[] accessObjs = accessMap.get(opt);
                    // Integer division pairs up the array: two entries make one holder check and
                    // four make two.
                    int numHolder = accessObjs.length / 2;
                    Trace.out("number of holder = " + numHolder);
                    for (int i = 0; i < numHolder; i++) {
                        // The even index holds the holder type and the next index its privilege
                        // list.
                        HolderType htype = (HolderType)accessObjs[i * 2];
                        Trace.out("htype = " + htype);
                        @SuppressWarnings("unchecked")
                        List<Privilege> privs = (List<Privilege>)accessObjs[i * 2 + 1];
                        // When the caller names this holder type, its own ACE list is checked
                        // under the user and partition rules, and the holder is not fetched.
                        if (holderType != null && holderType == htype) {
                            isAllow = hasPrivilege(clientID, objACEList, allRoles, partRoles, privs);
                            Trace.out("holdType = " + holderType + ", isAllow = " + isAllow);
                        }
                        else {
                            // Otherwise the holder for this type is fetched from the repository on
                            // every check and judged by role privileges only.
                            HolderFactory hFact = HolderFactory.getInstance(m_repository);
                            Holder holder = hFact.fetchHolder(htype);
                            List<ACE> acelist = holder.getACEList();

                            isAllow = hasPrivilege(acelist, allRoles, privs);
                            Trace.out("isAllow = " + isAllow);
                        }
                        // The first failed check ends the call with false; later options and pairs
                        // are not examined.
                        if (!isAllow)
                            return isAllow;
                    }
                }
            }

            return isAllow;
        }
        catch (ACEException e) {
            // Holder, ACE and repository exceptions are wrapped in OperationException; role and
            // user lookup errors have already been wrapped by getAllRolesForUser.
            throw new OperationException(e);
        }
        catch (EntityNotExistsException e) {
            throw new OperationException(e);
        }
        catch (HolderException e) {
            throw new OperationException(e);
        }
        catch (RepositoryException e) {
            throw new OperationException(e);
        }
    }
}
