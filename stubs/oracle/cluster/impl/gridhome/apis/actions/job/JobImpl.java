/*
 * Stand-in (library replacement): a scheduled job as the JSON actions API shows it;
 * RHPActions.toJson writes its fields.
 */
package oracle.cluster.impl.gridhome.apis.actions.job;

public class JobImpl
{
    private final int jobId;
    private String resultFilePath;
    private String methodName;
    private String args;
    private String status;

    public JobImpl(int jobId)
    {
        this.jobId = jobId;
    }

    public void setResultFilePath(String resultFilePath)
    {
        this.resultFilePath = resultFilePath;
    }

    public void setMethodName(String methodName)
    {
        this.methodName = methodName;
    }

    public void setArgs(String args)
    {
        this.args = args;
    }

    public void setStatusName(String status)
    {
        this.status = status;
    }
}
