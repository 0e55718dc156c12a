/*
 * Drives the image and series commands of the shared s_common against images made from copies of
 * the sample software home, and checks each result through the output lines of "config image" or
 * "config series". The helpers split setup from queries: folder copies the sample tree under
 * s_dir, register puts an image on such a copy in place, and image and series run a query, fail
 * the test unless it succeeded, and return its lines. homeOf takes the path after "PRGO-1016 "
 * from those lines. Each test first succeeds at an operation and then repeats it to see the
 * refusal, and all image and folder names are unique across the class.
 */
package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.asm.AsmState;

import org.junit.Test;

/**
 * The image jobs other than import (register, unregister, delete, query, promote, visibility,
 * modify) and the image series jobs, through GHOperationCommonImpl as the operation MBean calls
 * it. Each test makes its own images, from copies of the sample software home.
 */
public class ImageSeriesJobsTest extends OperationTestBase
{

    /** A copy of the sample software home (stubs/homes/software), to make an image from. */
    private static File folder(String name) throws Exception
    {
        File src = new File(s_dir, name);
        // The image is made from this copy and never from stubs/homes/software itself, so a
        // delete, or a file written into a home, cannot touch the sample tree.
        AsmState.copyTree(new File("stubs/homes/software").toPath(), src.toPath(), null);
        return src;
    }

    /** The output lines of "config image" for one image. */
    private static List<String> image(String name) throws Exception
    {
        GridHomeActionResult r = new GridHomeActionResult(
            s_common.configImage(cmd("config", "image"), "[image=" + name + "]"));
        // Because a failed query fails the test here, the refusal checks below call configImage
        // directly with assertRefused instead of going through image().
        assertTrue(r.getAllOutputs(), r.isSuccess());
        return Arrays.asList(r.getOutput());
    }

    /** Registers an image on the folder it is in (no file system of its own). */
    private static void register(String name) throws Exception
    {
        // The folder is named after the image plus "_home", so register("prom1") puts image prom1
        // on s_dir/prom1_home.
        assertSuccess(s_common.registerImage(cmd("register", "image"), "[image=" + name + ", path="
                                             + folder(name + "_home") + ", imagetype=SOFTWARE]"));
    }

    @Test
    public void registerQueryAndUnregisterImage() throws Exception
    {
        File home = folder("reg_home");
        String args = "[image=reg1, path=" + home + ", imagetype=SOFTWARE]";
        // Register keeps the image on the given folder, which is why the PRGO-1016 line checked
        // below equals that folder exactly.
        assertSuccess(s_common.registerImage(cmd("register", "image"), args));

        List<String> lines = image("reg1");
        assertTrue(lines.toString(), lines.contains("PRGO-1012 reg1"));
        assertTrue(lines.toString(), lines.contains("PRGO-1016 " + home));
        assertTrue(lines.toString(), lines.contains("PRGO-1066 SOFTWARE"));
        // With no image named, "config image" lists every image, so only the presence of reg1 is
        // checked, not the whole list.
        GridHomeActionResult all = new GridHomeActionResult(s_common.configImage(cmd("config", "image"), "[]"));
        assertTrue(all.getAllOutputs(), Arrays.asList(all.getOutput()).contains("PRGO-1012 reg1"));
        // The same args a second time are refused with PRGO-1059, as the name is taken.
        assertRefused("PRGO-1059", s_common.registerImage(cmd("register", "image"), args));

        assertSuccess(s_common.unregisterImage(cmd("unregister", "image"), "[image=reg1]"));
        // the registration is gone, the folder stays
        assertRefused("reg1", s_common.configImage(cmd("config", "image"), "[image=reg1]"));
        assertTrue(new File(home, "bin/tool.sh").exists());
        // Once unregistered, a second unregister is refused with a message that names reg1.
        assertRefused("reg1", s_common.unregisterImage(cmd("unregister", "image"), "[image=reg1]"));
    }

    @Test
    public void deleteImportedImage() throws Exception
    {
        assertSuccess(s_common.importIntoImage(cmd("import", "image"),
                                               "[image=del1, path=" + folder("del_src") + ", imagetype=SOFTWARE]"));
        // Import copies the folder into a home of the image's own, whose path is only known from
        // the query.
        String home = homeOf(image("del1"));
        assertTrue(home, new File(home, "bin/tool.sh").exists());

        assertSuccess(s_common.deleteImage(cmd("delete", "image"), "[image=del1]"));
        assertRefused("del1", s_common.configImage(cmd("config", "image"), "[image=del1]"));
        // Unlike unregister, delete removes the files of the image's home as well.
        assertFalse(new File(home, "bin/tool.sh").exists());
        assertRefused("del1", s_common.deleteImage(cmd("delete", "image"), "[image=del1]"));
    }

    @Test
    public void addImageFromWorkingCopy() throws Exception
    {
        assertSuccess(s_common.importIntoImage(cmd("import", "image"),
                                               "[image=wcsrc, path=" + folder("wcsrc_home") + ", imagetype=SOFTWARE]"));
        // The working copy's home is read from "config workingcopy" output with homeOf, which also
        // prints its home on a PRGO-1016 line.
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"),
                                              "[workingcopy=wcadd, image=wcsrc, storagetype=RHP_MANAGED]"));
        GridHomeActionResult wc = new GridHomeActionResult(s_common.configWorkingCopy(params(), "[workingcopy=wcadd]"));
        String wcHome = homeOf(Arrays.asList(wc.getOutput()));
        // The file is written only after the working copy exists, so finding it in the new image
        // shows that "add image" takes the working copy's current contents and not those of image
        // wcsrc.
        Files.write(new File(wcHome, "bin/added.sh").toPath(), "echo new\n".getBytes(StandardCharsets.UTF_8));

        assertSuccess(s_common.addImage(cmd("add", "image"), "[image=added1, workingcopy=wcadd]"));
        String home = homeOf(image("added1"));
        // the new image's home holds the working copy's home, with the file added there
        assertTrue(home, new File(home, "bin/tool.sh").exists());
        assertEquals("echo new\n", new String(Files.readAllBytes(new File(home, "bin/added.sh").toPath()),
                                              StandardCharsets.UTF_8));
        // A second "add image" of the same name is refused with PRGO-1059, just as register and
        // import are.
        assertRefused("PRGO-1059", s_common.addImage(cmd("add", "image"), "[image=added1, workingcopy=wcadd]"));
    }

    /** The home (PRGO-1016) in the output lines of a query. */
    private static String homeOf(List<String> lines) throws Exception
    {
        String home = null;
        for (String line : lines)
        {
            // The last matching line wins; substring(10) drops the ten characters of "PRGO-1016 ",
            // so "PRGO-1016 /a/b" yields "/a/b".
            home = line.startsWith("PRGO-1016 ") ? line.substring(10) : home;
        }
        // With no PRGO-1016 line the test fails here, with all lines as its message.
        assertTrue(lines.toString(), home != null);
        return home;
    }

    @Test
    public void promoteImage() throws Exception
    {
        register("prom1");
        assertSuccess(s_common.promoteImage(cmd("promote", "image"), "[image=prom1, state=TESTABLE]"));
        List<String> lines = image("prom1");
        assertTrue(lines.toString(), lines.contains("PRGO-1017 TESTABLE"));
        // Promoting to TESTABLE changes the state line and also adds the role line GH_IMG_TESTABLE
        // to the image's output.
        assertTrue(lines.toString(), lines.contains("PRGO-1086 ROLE:GH_IMG_TESTABLE"));
        assertFalse(lines.toString(), lines.contains("PRGO-1086 ROLE:OTHER"));
        // An unknown image is refused with a message that names it.
        assertRefused("nosuch", s_common.promoteImage(cmd("promote", "image"), "[image=nosuch, state=TESTABLE]"));
    }

    @Test
    public void addAndDeleteImageVisibility() throws Exception
    {
        register("vis1");
        assertSuccess(s_common.addImageVisibility(cmd("allow", "image"), "[image=vis1, role=GH_WC_USER]"));
        List<String> lines = image("vis1");
        assertTrue(lines.toString(), lines.contains("PRGO-1086 ROLE:GH_WC_USER"));
        // Allowing a role the image already shows is refused with PRGO-1083, and an allow without
        // any role with PRGO-1019.
        assertRefused("PRGO-1083", s_common.addImageVisibility(cmd("allow", "image"), "[image=vis1, role=GH_WC_USER]"));
        assertRefused("PRGO-1019", s_common.addImageVisibility(cmd("allow", "image"), "[image=vis1]"));

        assertSuccess(s_common.delImageVisibility(cmd("disallow", "image"), "[image=vis1, role=GH_WC_USER]"));
        // image() runs twice: once to build the failure message, once for the check.
        assertFalse(image("vis1").toString(), image("vis1").contains("PRGO-1086 ROLE:GH_WC_USER"));
        // A disallow of a role that was already removed is refused with PRGO-1085.
        assertRefused("PRGO-1085", s_common.delImageVisibility(cmd("disallow", "image"), "[image=vis1, role=GH_WC_USER]"));
    }

    @Test
    public void modifyImageType() throws Exception
    {
        register("mod1");
        assertSuccess(s_common.addImageType(params(), "[imagetype=mytype, basetype=SOFTWARE]"));
        // The change to mytype is accepted because mytype was added on the base type SOFTWARE, the
        // base of the image's current type.
        assertSuccess(s_common.modifyImage(cmd("modify", "image"), "[image=mod1, imagetype=mytype]"));
        assertTrue(image("mod1").toString(), image("mod1").contains("PRGO-1066 mytype"));
        // a type of another base type is refused
        assertRefused("PRGO-1446", s_common.modifyImage(cmd("modify", "image"),
                                                       "[image=mod1, imagetype=ORACLEDBSOFTWARE]"));
    }

    @Test
    public void imageSeries() throws Exception
    {
        register("ser1");
        register("ser2");
        assertSuccess(s_common.addSeries(cmd("add", "series"), "[series=s1, image=ser1]"));
        // A second add of s1, this time without an image, is refused.
        assertRefused("PRGR-124", s_common.addSeries(cmd("add", "series"), "[series=s1]"));
        assertSuccess(s_common.insertImageIntoSeries(cmd("insertimage", "series"), "[series=s1, image=ser2]"));
        assertRefused("PRGO-1071", s_common.insertImageIntoSeries(cmd("insertimage", "series"),
                                                                 "[series=s1, image=ser2]"));
        // A series query lists its images in the order they went in, ser1 before ser2; querying by
        // image lists the series that hold it.
        assertEquals(Arrays.asList("PRGO-1012 ser1", "PRGO-1012 ser2"), series("[series=s1]"));
        assertEquals(Arrays.asList("PRGO-1050 s1"), series("[image=ser2]"));

        assertSuccess(s_common.deleteImageFromSeries(cmd("deleteimage", "series"), "[series=s1, image=ser1]"));
        assertEquals(Arrays.asList("PRGO-1012 ser2"), series("[series=s1]"));
        // Removing ser1 a second time is refused with PRGO-1072, since it is no longer in s1.
        assertRefused("PRGO-1072", s_common.deleteImageFromSeries(cmd("deleteimage", "series"),
                                                                 "[series=s1, image=ser1]"));

        // a subscriber needs an email address
        String me = System.getProperty("user.name");
        assertRefused("PRGO-1641", s_common.subscribeSeries(cmd("subscribe", "series"), "[series=s1]"));
        assertSuccess(s_common.modifyUser(cmd("modify", "user"), "[user=" + me + ", email_address=me@localhost]"));
        assertSuccess(s_common.subscribeSeries(cmd("subscribe", "series"), "[series=s1]"));
        // The subscriber line joins the OS user's name and the cluster name, for example
        // "PRGO-1764 alice@opcluster".
        assertTrue(series("[series=s1]").toString(), series("[series=s1]").contains("PRGO-1764 " + me + "@opcluster"));
        // The same user subscribing twice is refused with PRGO-1388, and unsubscribing twice with
        // PRGO-1390 below.
        assertRefused("PRGO-1388", s_common.subscribeSeries(cmd("subscribe", "series"), "[series=s1]"));
        assertSuccess(s_common.unsubscribeSeries(cmd("unsubscribe", "series"), "[series=s1]"));
        assertEquals(Arrays.asList("PRGO-1012 ser2"), series("[series=s1]"));
        assertRefused("PRGO-1390", s_common.unsubscribeSeries(cmd("unsubscribe", "series"), "[series=s1]"));

        // a series that holds images goes only with force
        assertRefused("PRGO-1062", s_common.deleteSeries(cmd("delete", "series"), "[series=s1]"));
        assertSuccess(s_common.deleteSeries(cmd("delete", "series"), "[series=s1, force=true]"));
        // This is the only test in the class that adds a series, so after the forced delete the
        // listing of all series is empty.
        assertEquals(Arrays.asList(), series("[]"));
        assertRefused("s1", s_common.deleteSeries(cmd("delete", "series"), "[series=s1]"));
    }

    /** The output lines of "config series" with the given args. */
    private static List<String> series(String args) throws Exception
    {
        // Like image(), a refused query fails the test here rather than returning its lines.
        GridHomeActionResult r = new GridHomeActionResult(s_common.configSeries(cmd("config", "series"), args));
        assertTrue(r.getAllOutputs(), r.isSuccess());
        return Arrays.asList(r.getOutput());
    }
}
