/*
 * Declares calls to schedule one-off and periodic jobs, then to query, modify, abort, resume and
 * delete them, plus lookups by id or attributes.
 */
package oracle.gridhome.operation;

import java.util.ArrayList;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.operation.OperationException;
import oracle.gridhome.repository.JobScheduler;

public interface JobOperation {

    String scheduleJob(String optype, String payload, String metadata)
            throws SoftwareModuleException, NotExistsException,
            OperationException;
    /**
     * The four scheduleJob overloads differ in where clients and runAsUser sit. Here clients is
     * third, and in the last overload it is fifth. A literal null in the third place matches both
     * this form and the four-string form, so the call does not compile.
     */
    String scheduleJob(String optype, String payload, ArrayList<String> clients, String metadata)
            throws SoftwareModuleException, NotExistsException,
            OperationException;
    String scheduleJob(String optype, String payload, String metadata, String runAsUser)
            throws SoftwareModuleException, NotExistsException,
            OperationException;
    String scheduleJob(String optype, String payload, String metadata, String runAsUser, ArrayList<String> clients)
            throws SoftwareModuleException, NotExistsException,
            OperationException;
    /**
     * schedTime is a long, and periodic scheduling throws GHException rather than the three
     * exceptions of scheduleJob. The two periodic overloads differ only in the last parameter, so
     * a literal null there is ambiguous between String and ArrayList and fails to compile.
     */
    String schedulePeriodicJob(String optype, String payload, String metadata, long schedTime, String runAsUser) throws GHException;
    String schedulePeriodicJob(String optype, String payload, String metadata, long schedTime, ArrayList<String> clients) throws GHException;
    String queryJob() throws OperationException;
    /**
     * deleteJob comes in a no-argument form and a form taking an id. deleteJobs takes a user name,
     * a since string and a list of ids.
     */
    String deleteJob() throws OperationException;
    String deleteJob(String id) throws OperationException;
    String deleteSubJobsByParentJobID(String parentID) throws OperationException;
    String deleteJobsByParentJobID(String parentID) throws OperationException;
    String deleteJobs(String username, String since, ArrayList<String> ids) throws OperationException;
    String modifyJob() throws OperationException;
    String abortJob() throws OperationException;
    String resumeJob() throws OperationException;
    String getRESTUserNameFromJobId(String id) throws OperationException;
    String[] fetchJobIdsByAttributes (String[] attributes) throws GHException;
    String[] removePeriodicJobsByAttributes(String id) throws GHException;
    String getJobResult(JobScheduler jobScheduler) throws OperationException;
}
