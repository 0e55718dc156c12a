/*
 * Mutable holder for a patch command: its argument list, standard input lines, node count, reboot
 * flag and component list. Setters store the given array references as they are, and unset fields
 * read back as null, 0 or false.
 */
package oracle.gridhome.impl.operation;

public class ODAPatchCommand 
{
	private String[] m_args = null;
	private String[] m_stdin = null;
	private int m_numNodes = 0;
	private boolean m_reboot = false;
	private String[] m_comp = null;

	public void setArgs(String[] args)
	{
		m_args = args;
	}

	public String[] getArgs()
	{
		return m_args;
	}

	public void setStdin(String[] stdin)
	{
		m_stdin = stdin;
	}

	public String[] getStdin()
	{
		return m_stdin;
	}

	public void setNumNodes(int numNodes)
	{
		m_numNodes = numNodes;
	}

	public int getNumNodes()
	{
		return m_numNodes;
	}

	public void setReboot(boolean reboot)
	{
		m_reboot = reboot;
	}

	public boolean getReboot()
	{
		return m_reboot;
	}

	public void setComp(String[] comp)
	{
		m_comp = comp;
	}

	public String[] getComp()
	{
		return m_comp;
	}
}
