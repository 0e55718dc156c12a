/*
 * Stand-in (library replacement): reads, changes and writes the response file of a cluster
 * software installation, a java.util.Properties file with these keys: installOption,
 * clusterName, scanName, clusterNodes (comma list of node[:vip]), upgradeClusterNodes,
 * oracleHome, oracleBase, createGNS, ignoreDownNodes, asm.diskGroup, asm.disks,
 * asm.discoveryString, asm.redundancy, asm.auSize, asm.sysPassword, asm.monitorPassword. A handler
 * reads one file, or a user's file over a template (keys the user's file lacks come from the
 * template).
 */
package oracle.cluster.gridhome.giprov;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GIResponseFileHandler
{
    protected final Properties m_props;

    /** The response file, or the template that a response file is made from. */
    public GIResponseFileHandler(String file, boolean isTemplate)
        throws GIResponseFileHandlerException
    {
        m_props = read(file, null);
    }

    /** The user's response file over the template. */
    public GIResponseFileHandler(String responseFile, String templateFile)
        throws GIResponseFileHandlerException
    {
        m_props = read(responseFile, read(templateFile, null));
    }

    private static Properties read(String file, Properties defaults)
        throws GIResponseFileHandlerException
    {
        Properties props = new Properties();
        if (defaults != null)
        {
            props.putAll(defaults);
        }
        try (InputStream in = new FileInputStream(file))
        {
            props.load(in);
        }
        catch (IOException e)
        {
            throw new GIResponseFileHandlerException("cannot read response file " + file, e);
        }
        return props;
    }

    protected void set(String key, String value)
    {
        if (value != null)
        {
            m_props.setProperty(key, value);
        }
    }

    public void overrideInstallOption(String option)
    {
        set("installOption", option);
    }

    public void overrideNodeList(String nodeList)
    {
        set("clusterNodes", nodeList);
    }

    public void overrideUpgradeNodeList(String nodeList)
    {
        set("upgradeClusterNodes", nodeList);
    }

    public void overrideClient(String client)
    {
        set("clusterName", client);
    }

    public void overrideScan(String scanName)
    {
        set("scanName", scanName);
    }

    public void overrideOracleHome(String oracleHome)
    {
        set("oracleHome", oracleHome);
    }

    public void overrideOracleBase(String oracleBase)
    {
        set("oracleBase", oracleBase);
    }

    public void overrideCreateGNS(boolean createGNS)
    {
        set("createGNS", String.valueOf(createGNS));
    }

    public void overrideIgnoreDownNodes(String ignoreDownNodes)
    {
        set("ignoreDownNodes", ignoreDownNodes);
    }

    /** The node names of clusterNodes (each item's part before ":"). */
    public List<String> getNodeList()
    {
        List<String> nodes = new ArrayList<String>();
        for (String item : m_props.getProperty("clusterNodes", "").split(","))
        {
            String node = item.split(":")[0].trim();
            if (!node.isEmpty())
            {
                nodes.add(node);
            }
        }
        return nodes;
    }

    public String getClient()
    {
        return m_props.getProperty("clusterName");
    }

    public String getDiskGroup()
    {
        return m_props.getProperty("asm.diskGroup");
    }

    public String getDisks()
    {
        return m_props.getProperty("asm.disks");
    }

    public String getASMDiscoveryString()
    {
        return m_props.getProperty("asm.discoveryString");
    }

    public String getASMRedundancy()
    {
        return m_props.getProperty("asm.redundancy");
    }

    public String getAUSize()
    {
        return m_props.getProperty("asm.auSize");
    }

    public String getASMpasswd()
    {
        return m_props.getProperty("asm.sysPassword");
    }

    public String getASMMonitorpasswd()
    {
        return m_props.getProperty("asm.monitorPassword");
    }

    /** A response file can be made from this one: it names the cluster and its nodes. */
    public boolean isGeneratableResponseFile() throws GIResponseFileHandlerException
    {
        require("clusterName");
        if (getNodeList().isEmpty())
        {
            throw new GIResponseFileHandlerException("the response file names no cluster node");
        }
        return true;
    }

    /** A complete response file: it also names the SCAN. */
    public boolean isValidResponseFile() throws GIResponseFileHandlerException
    {
        isGeneratableResponseFile();
        require("scanName");
        return true;
    }

    private void require(String key) throws GIResponseFileHandlerException
    {
        String value = m_props.getProperty(key);
        if (value == null || value.trim().isEmpty())
        {
            throw new GIResponseFileHandlerException("the response file has no " + key);
        }
    }

    public String generateResponseFile(String file) throws GIResponseFileHandlerException
    {
        return generateResponseFile(file, false);
    }

    /** Writes the response file to file (checked to be complete first if asked); returns file. */
    public String generateResponseFile(String file, boolean validate)
        throws GIResponseFileHandlerException
    {
        if (validate)
        {
            isValidResponseFile();
        }
        File parent = new File(file).getAbsoluteFile().getParentFile();
        if (parent != null)
        {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file))
        {
            m_props.store(out, null);
        }
        catch (IOException e)
        {
            throw new GIResponseFileHandlerException("cannot write response file " + file, e);
        }
        return file;
    }
}
