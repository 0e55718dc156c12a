/*
 * Stand-in (library replacement): reads a database template (.dbc): the datafile jar it names in
 * <DatafileJar id="..."/>, else the template's own name with the extension .dfb.
 */
package oracle.sysman.assistants.dbca;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DBConfigUtil
{
    private static final Pattern DATAFILE_JAR = Pattern.compile("<DatafileJar\\s+id\\s*=\\s*\"([^\"]*)\"");

    private DBConfigUtil()
    {
    }

    public static DBConfigUtil getInstance()
    {
        return new DBConfigUtil();
    }

    public String getDatafileJarLocationFromTemplate(String template) throws IOException
    {
        File f = new File(template);
        if (f.isFile())
        {
            Matcher m = DATAFILE_JAR.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            if (m.find())
            {
                return m.group(1);
            }
        }
        int dot = template.lastIndexOf('.');
        return ((dot > template.lastIndexOf(File.separatorChar)) ? template.substring(0, dot) : template) + ".dfb";
    }
}
