package oracle.gridhome.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Roles with their privileges and ACEs, OS users and credentials, as the operations store them. */
public class AccessRepositoryTest extends RepositoryTestBase
{
    private static List<String> names(List<Role> roles)
    {
        List<String> names = new ArrayList<String>();
        for (Role r : roles)
        {
            names.add(r.getRoleName());
        }
        return names;
    }

    @Test
    public void rolesWithPrivilegesAndAces() throws Exception
    {
        RoleFactory rf = RoleFactory.getInstance(s_rep);
        // initRepos stored the built-in roles, the composite ones with their children.
        assertTrue(names(rf.fetchRole(BuiltInRoles.GH_SA.toString()).getRoles())
                   .contains(BuiltInRoles.GH_IMG_ADMIN.toString()));

        Role child = rf.buildRole("acc_child");
        rf.storeRole(child);
        Role parent = rf.buildRole("acc_parent");
        parent.setPrivileges(Arrays.asList(Privilege.READ, Privilege.EXECUTE));
        parent.setRoles(Arrays.asList(child));
        rf.storeRole(parent);
        Role back = rf.fetchRole("acc_parent");
        assertEquals(Arrays.asList(Privilege.READ, Privilege.EXECUTE), back.getPrivileges());
        assertEquals(Arrays.asList("acc_child"), names(back.getRoles()));
        assertEquals(Arrays.asList("acc_parent"),
                     names(rf.fetchRole("acc_child").getParentRoles()));

        assertThrows(RoleException.class, () -> rf.buildRole(" "));
        assertThrows(EntityAlreadyExistsException.class, () -> rf.storeRole(rf.buildRole("acc_parent")));
        rf.deleteRole("acc_parent");
        assertThrows(EntityNotExistsException.class, () -> rf.fetchRole("acc_parent"));
        assertThrows(EntityNotExistsException.class, () -> rf.deleteRole("acc_parent"));
        assertTrue(rf.fetchRole("acc_child").getParentRoles().isEmpty());

        // ACEs live in the ACE list of the entity they guard: the built-in image types carry the
        // default list, GH_IMGTYPE_ADMIN with every privilege.
        ACE admin = ImageTypeFactory.getInstance(s_rep)
                    .fetchImageType(BaseImageType.ORACLEDBSOFTWARE.toString()).getACEList().get(0);
        assertEquals(BuiltInRoles.GH_IMGTYPE_ADMIN.toString(), admin.getName());
        assertEquals(ACEType.ROLE, admin.getACEType());
        assertEquals(Arrays.asList(Privilege.values()), admin.getPrivileges());
        assertThrows(ACEException.class, () -> ACEFactory.getInstance(s_rep).buildACE(""));
    }

    @Test
    public void osUsers() throws Exception
    {
        OSUserFactory uf = OSUserFactory.getInstance(s_rep);
        assertTrue(uf.fetchUser("internal-user@GHS").isBuiltIn());

        OSUser u = uf.buildUser("acc_alice");
        u.setEmailAddress("alice@localhost");
        u.setRoles(Arrays.asList(RoleFactory.getInstance(s_rep)
                                 .fetchRole(BuiltInRoles.GH_WC_USER.toString())));
        uf.storeUser(u);
        OSUser back = uf.fetchUser("acc_alice");
        assertEquals("alice@localhost", back.getEmailAddress());
        assertEquals(Arrays.asList(BuiltInRoles.GH_WC_USER.toString()), names(back.getRoles()));
        back.setLoginAttemptCount(2);
        uf.updateUser(back);
        assertEquals(2, uf.fetchUser("acc_alice").getLoginAttemptCount());

        assertThrows(OSUserException.class, () -> uf.buildUser(""));
        assertThrows(EntityAlreadyExistsException.class, () -> uf.storeUser(uf.buildUser("acc_alice")));
        uf.deleteUser("acc_alice");
        assertThrows(EntityNotExistsException.class, () -> uf.fetchUser("acc_alice"));
        assertThrows(EntityNotExistsException.class, () -> uf.deleteUser("acc_alice"));
    }

    @Test
    public void credentials() throws Exception
    {
        CredentialFactory cf = CredentialFactory.getInstance(s_rep);
        Credential c = cf.buildCredential("acc_cred1");
        c.setCredentialName("wallet1");
        c.setOwner("acc_owner");
        cf.storeCredential(c);
        Credential other = cf.buildCredential("acc_cred2");
        other.setOwner("acc_other");
        cf.storeCredential(other);

        assertEquals("wallet1", cf.fetchCredential("acc_cred1").getCredentialName());
        List<Credential> owned = cf.fetchCredentialByOwner("acc_owner");
        assertEquals(1, owned.size());
        assertEquals("acc_cred1", owned.get(0).getCredentialId());

        assertThrows(CredentialException.class, () -> cf.buildCredential(""));
        assertThrows(EntityAlreadyExistsException.class,
                     () -> cf.storeCredential(cf.buildCredential("acc_cred1")));
        cf.deleteCredential("acc_cred1");
        assertThrows(EntityNotExistsException.class, () -> cf.fetchCredential("acc_cred1"));
        assertThrows(EntityNotExistsException.class, () -> cf.deleteCredential("acc_cred1"));
    }
}
