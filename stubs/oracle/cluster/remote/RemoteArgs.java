/*
 * Stand-in (library replacement): the arguments of a remote command run: the super user info,
 * the user to run as, the lines for the command's input and the listener for its output.
 */
package oracle.cluster.remote;

import oracle.cluster.common.InvalidArgsException;

public class RemoteArgs
{
    private final RemoteUserInfo m_userInfo;
    private String m_asUser;
    private String[] m_stdin;
    private NodeProgressListener m_listener;

    public RemoteArgs(RemoteUserInfo userInfo) throws InvalidArgsException, ExecException
    {
        m_userInfo = userInfo;
    }

    RemoteArgs(RemoteUserInfo userInfo, String asUser, String[] stdin,
               NodeProgressListener listener)
    {
        m_userInfo = userInfo;
        m_asUser = asUser;
        m_stdin = stdin;
        m_listener = listener;
    }

    public void setAsUser(String asUser)
    {
        m_asUser = asUser;
    }

    public void setStdin(String[] stdin)
    {
        m_stdin = stdin;
    }

    public void setListener(NodeProgressListener listener)
    {
        m_listener = listener;
    }

    public String getPassword()
    {
        return (m_userInfo == null) ? null : m_userInfo.getPassword();
    }

    String getAsUser()
    {
        return m_asUser;
    }

    String[] getStdin()
    {
        return m_stdin;
    }

    NodeProgressListener getListener()
    {
        return m_listener;
    }
}
