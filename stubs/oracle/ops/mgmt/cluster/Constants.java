/*
 * Stand-in (library replacement): separators and tool names shared by the cluster commands.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;

public interface Constants
{
    String FILE_SEPARATOR = File.separator;

    String LINE_SEPARATOR = System.getProperty("line.separator");

    /** The perl of a home, relative to the home. */
    String PERL = "perl" + File.separator + "bin" + File.separator + "perl";
}
