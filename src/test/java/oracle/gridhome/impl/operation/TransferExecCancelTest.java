package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.Arrays;

import javax.management.JMX;
import javax.management.ObjectName;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.container.ContainerProcess;
import oracle.gridhome.mbean.ServerMBean;

import org.junit.Test;

/**
 * Transfer directory, execute command, cancel operation, recover node and (Exadata) update working
 * copy through the operation MBean.
 */
public class TransferExecCancelTest extends OperationTestBase
{
    @Test
    public void cancelOperation() throws Exception
    {
        GridHomeActionResult r = new GridHomeActionResult(
            s_common.cancelOperation(params().replace("]", ", -ghop_uid=4711]"), "[]"));
        assertTrue(r.getAllOutputs(), r.isSuccess());
        // the server MBean that client clusters ask whether their operation was cancelled
        ServerMBean server = JMX.newMBeanProxy(ManagementFactory.getPlatformMBeanServer(),
            new ObjectName("gridhome:type=GHServer,version=19.0.0.0.0"), ServerMBean.class);
        assertTrue(server.isUIDSetGHS(4711).contains("cancelOpState=TRUE"));
        assertTrue(server.isUIDSetGHS(4712).contains("cancelOpState=FALSE"));
    }

    @Test
    public void executeCommand() throws Exception
    {
        // the command runs from the bin folder of the cluster's grid home
        GridHomeActionResult r = new GridHomeActionResult(
            s_common.executeCommand(params(), "[command=mgmtca, command_args=one;two]"));
        assertTrue(r.getAllOutputs(), r.isSuccess());
        assertEquals(Arrays.asList("true", "0", "mgmtca one two"), Arrays.asList(r.getOutput()));

        // only mgmtca is allowed; a client that is not registered is refused
        assertRefused("BaseOp-execmd-1", s_common.executeCommand(params(), "[command=ls]"));
        assertRefused("nosuch", s_common.executeCommand(params(), "[command=mgmtca, client=nosuch]"));
    }

    @Test
    public void transferDir() throws Exception
    {
        ContainerProcess.addClient(s_common, USER, "opcluster", "xfercluster", new File(s_dir, "xfercluster.xml"));

        GridHomeActionResult r = new GridHomeActionResult(s_common.transferDir(params(),
            "[client=xfercluster, source_dir=" + s_dir + ", dest_dir=/tmp/x, skipcopy=true]"));
        assertTrue(r.getAllOutputs(), r.isSuccess());

        assertRefused("nosuch", s_common.transferDir(params(),
            "[client=nosuch, source_dir=" + s_dir + ", dest_dir=/tmp/x, skipcopy=true]"));
    }

    @Test
    public void recoverNode() throws Exception
    {
        // a client without credentials, and a client whose OS configuration was never collected
        assertRefused("nosuch", s_common.recoverNode(params(), "[client=nosuch, node=localhost]"));
        ContainerProcess.addClient(s_common, USER, "opcluster", "reccluster", new File(s_dir, "reccluster.xml"));
        assertRefused("PRGO-1850 : reccluster",
                      s_common.recoverNode(params(), "[client=reccluster, node=localhost]"));
    }

    @Test
    public void updateWorkingCopy() throws Exception
    {
        // the working copy to update must exist
        assertRefused("PRGO-2176 : nowc", s_common.updateWorkingCopy(params(), "[workingcopy=nowc]"));
    }
}
