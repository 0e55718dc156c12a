package oracle.gridhome.repository;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.Before;

/**
 * Opens the repository as the program does (RepositoryFactory with the persistence unit and
 * properties of GHSPersistence, then initRepos), once per test run, on a Derby database under
 * target/repository-test. The stand-in settings file is written there too.
 */
public abstract class RepositoryTestBase
{
    private static final File DIR = new File("target/repository-test").getAbsoluteFile();
    private static final File SETTINGS = new File(DIR, "standin.properties");
    protected static Repository s_rep;

    @Before
    public void openRepository() throws Exception
    {
        System.setProperty("gridhome.standin.settings", SETTINGS.getPath());
        if (s_rep != null)
        {
            return;
        }
        deleteTree(DIR);
        DIR.mkdirs();
        Properties settings = new Properties();
        settings.setProperty("cluster.name", "repocluster");
        settings.setProperty("state.dir", new File(DIR, "state").getPath());
        settings.setProperty("repository.dir", new File(DIR, "state/repository").getPath());
        try (OutputStream out = new FileOutputStream(SETTINGS))
        {
            settings.store(out, null);
        }
        System.setProperty("derby.stream.error.file", new File(DIR, "derby.log").getPath());
        s_rep = RepositoryFactory.getInstance(GHSPersistence.getPersistenceName(),
                                              GHSPersistence.getPersistenceProperties())
                                 .getRepository();
        s_rep.initRepos();
        assertTrue(new File(DIR, "state/repository/service.properties").isFile());
    }

    private static void deleteTree(File f)
    {
        File[] children = f.listFiles();
        if (children != null)
        {
            for (File c : children)
            {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
