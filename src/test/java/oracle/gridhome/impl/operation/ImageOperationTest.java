package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import oracle.cluster.gridhome.client.GridHomeActionResult;

import org.junit.Test;

/**
 * An image imported from the sample software home (stubs/homes/software), then queried, through
 * GHOperationCommonImpl as the operation MBean calls it. The image's file system is an ACFS file
 * system of the stand-ins (a folder under the state folder).
 */
public class ImageOperationTest extends OperationTestBase
{
    /** The params of "import image" as the client sends them: verb, noun, trace id, its node. */
    private static String importParams() throws Exception
    {
        return params().replace("]", ", -rhpctl_cmdline_verb=import, -rhpctl_cmdline_noun=image,"
                                     + " -ghop_uid=4711, -client_node=localhost]");
    }

    @Test
    public void importImageFromFolder() throws Exception
    {
        File src = new File("stubs/homes/software").getAbsoluteFile();
        String args = "[image=img1, path=" + src + ", imagetype=SOFTWARE]";

        GridHomeActionResult imported =
            new GridHomeActionResult(s_common.importIntoImage(importParams(), args));
        assertTrue(imported.getAllOutputs(), imported.isSuccess());

        GridHomeActionResult image =
            new GridHomeActionResult(s_common.configImage(params(), "[image=img1]"));
        List<String> lines = Arrays.asList(image.getOutput());
        assertTrue(image.getAllOutputs(), lines.contains("PRGO-1012 img1"));
        assertTrue(image.getAllOutputs(), lines.contains("PRGO-1017 PUBLISHED"));
        assertTrue(image.getAllOutputs(), lines.contains("PRGO-1066 SOFTWARE"));
        // the image's home (1016) holds a copy of the folder
        String home = null;
        for (String line : lines)
        {
            home = line.startsWith("PRGO-1016 ") ? line.substring(10) : home;
        }
        assertNotNull(image.getAllOutputs(), home);
        assertArrayEquals(Files.readAllBytes(new File(src, "bin/tool.sh").toPath()),
                          Files.readAllBytes(new File(home, "bin/tool.sh").toPath()));

        assertRefused("PRGO-1059", s_common.importIntoImage(importParams(), args));
    }
}
