/*
 * Stand-in (host program): shows an HTML file in a browser of this machine. The browser is the
 * setting "browser.path", else the first of xdg-open, firefox found on the PATH.
 */
package oracle.ops.verification.framework.report.htmlreport;

import java.io.File;
import java.io.IOException;

import oracle.cluster.stubhost.HostSettings;

public class HtmlBrowserInterface
{
    public static String getBrowserPathOnUnix()
    {
        String configured = HostSettings.get("browser.path", null);
        if (configured != null)
        {
            return configured;
        }
        String path = System.getenv("PATH");
        if (path != null)
        {
            for (String name : new String[] { "xdg-open", "firefox" })
            {
                for (String dir : path.split(File.pathSeparator))
                {
                    File f = new File(dir, name);
                    if (f.canExecute())
                    {
                        return f.getPath();
                    }
                }
            }
        }
        return null;
    }

    public static void showHtmlInBrowser(String htmlFile, String browserPath)
        throws HtmlBrowserException
    {
        if (browserPath == null)
        {
            throw new HtmlBrowserException("no browser found to show " + htmlFile);
        }
        try
        {
            new ProcessBuilder(browserPath, htmlFile).start();
        }
        catch (IOException e)
        {
            throw new HtmlBrowserException("cannot start " + browserPath, e);
        }
    }
}
