/*
 * Schedules jobs into a repository-backed scheduler and serves the commands that query, delete,
 * modify, resume and abort them, turning each into localized text or JSON output. Scheduling
 * parses the caller's argument and parameter strings, resolves the schedule (now, a '+' offset, or
 * a given ISO 8601 time), draws a new job id, attaches creator and role access entries and stores
 * the record. Each public no-argument command runs preOp, then an ...InternalRHPS worker, then
 * postOp in a finally block; the workers read options through getArgValue and getParamValue and
 * check each job's access entries through OperationAccess before acting. The deleted, invalid and
 * failed id lists and the no-error flag are instance fields, so they accumulate over every call
 * made on one instance. Static helpers format and parse ISO 8601 timestamps, '+' schedule offsets
 * and the 'Days:d,Hours:h,Minutes:m,Seconds:s' duration strings used in the output.
 */
package oracle.gridhome.impl.operation;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.apis.actions.RHPActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.cluster.impl.gridhome.apis.actions.RHPActions;
import oracle.cluster.impl.gridhome.apis.actions.job.JobImpl;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.operation.GHOperationCommonImpl.ContainerType;
import oracle.gridhome.impl.operation.OperationAccess.OperationType;
import oracle.gridhome.operation.JobOperation;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.JobIdGeneratorException;
import oracle.gridhome.repository.JobIdGeneratorFactory;
import oracle.gridhome.repository.JobScheduler;
import oracle.gridhome.repository.JobSchedulerException;
import oracle.gridhome.repository.JobSchedulerFactory;
import oracle.gridhome.repository.JobStatusException;
import oracle.gridhome.repository.JobStatusType;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.resources.PrGpMsgID;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * 
 * A JobOperation class which supports scheduling and obtaining the status of
 * jobs.
 * 
 */

public class JobOperationImpl extends BaseOperationImpl implements JobOperation {

    /**
     * Platform line separator used to join the lines of the multi-line text results, such as job
     * detail blocks, summaries and the deletion report.
     */
    private static final String LSEP = System.getProperty("line.separator");
    /**
     * Scheduler factory bound to the repository in the constructor; fetchJobIdsByAttributes, the
     * periodic-job helpers and abortJobInternalRHPS use it, while most other methods obtain a
     * factory afresh from JobSchedulerFactory.getInstance on the same repository.
     */
    private JobSchedulerFactory m_jobSchedulerFac = null;
    /**
     * Names of the four duration fields written by getDurationBetweenTwoTimeInstances and read by
     * getMapFromString, getTimeValues and getTimeNLSMessage; the writer and the readers must use
     * the same names, or the readers treat the value as absent.
     */
    private static final String DAYS = "Days";
    private static final String HOURS = "Hours";
    private static final String MINUTES = "Minutes";
    private static final String SECONDS = "Seconds";
    /**
     * Ids deleted through this instance, kept as strings; deleteJobs appends to it, and deleteJobs
     * and deleteJobInternalRHPS consult it so that a sub-job already removed together with its
     * parent is not deleted a second time. Nothing shown clears it, so it spans every call on the
     * instance.
     */
    private List<String> m_deletedJobIDs = new ArrayList<String>();
    /**
     * Entries of the JOBIDS option that parseJobIDs rejected because they are not all digits, e.g.
     * 'x' in '12,x'; deleteJobInternalRHPS lists them in its report after the deletions.
     */
    private List<String> m_invalidJobIDs = new ArrayList<String>();
    /**
     * Maps each job id whose deletion failed for a reason other than 'not found' to its formatted
     * reason; as a HashMap it gives the ids to the report in no fixed order.
     */
    private HashMap<String, String> m_failedDeleteJobIDs = new HashMap<String, String>();

    /**
     * When set, an OperationException is reported as a successful output
     * carrying the exception message
     */
    private boolean m_noError = false;
    /**
     * Read once when the class is loaded, so setting the system property later has no effect on
     * this class.
     */
    private static final String ZDM_SERVICE = System.getProperty("ZDM_SERVICE");
    /**
     * True when the property equals TRUE in any letter case; it makes the command text in results
     * show 'cloudcli' in place of the first 'rhpctl'. queryJobInternalRHPS repeats the same test
     * on ZDM_SERVICE directly.
     */
    private boolean m_isZDM = ZDM_SERVICE != null && ZDM_SERVICE.toUpperCase().equals("TRUE");

    /**
     * Constructor
     * 
     * @param ghOpCommImpl
     *            GHOperationCommonImpl instance
     * @param msgBndl
     *            MessageBundle instance
     * @param params
     *            Additional user and cluster information
     * @param args
     *            Arguments required by the operation
     * @throws OperationException
     */
    JobOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl,
            String params, String args) throws OperationException {
        super(ghOpCommImpl, msgBndl, params, args);
        // The factory is obtained after the superclass constructor has run because it takes
        // m_repository, which this class inherits rather than declares.
        m_jobSchedulerFac = JobSchedulerFactory.getInstance(m_repository);

    }

    /**
     * Schedule a job
     * 
     * @param args
     *            Arguments required by the operation
     * @param params
     *            Additional user and cluster information
     * @param methodName
     *            Full qualified Method name which will be used by the
     *            Scheduler to execute the command at a later point of time.
     * @return
     * @throws SoftwareModuleException
     * @throws NotExistsException
     * @throws OperationException
     */
    public String scheduleJob(String args, String params, String methodName)
            throws SoftwareModuleException, NotExistsException, OperationException {
        // Schedules with no parent job; the chain ends in the five-argument overload with a null
        // attribute list, so attributes then come only from the JOB_ATTRIBUTES parameter, if
        // present.
        return scheduleJob(args, params, methodName, null);
    }

    /**
     * 
     * @param args
     *            Arguments required by the operation
     * @param params
     *            Additional user and cluster information
     * @param methodName
     *            Full qualified Method name which will be used by the
     *            Scheduler to execute the command at a later point of time.
     * @param parentJobID
     *            Job Id of the parent job
     * @return
     * @throws SoftwareModuleException
     *             ,NotExistsException,OperationException
     */
    public String scheduleJob(String args, String params, String methodName, String parentJobID)
            throws SoftwareModuleException, NotExistsException, OperationException {
        // Passes no attribute list, so the five-argument overload falls back to the JOB_ATTRIBUTES
        // entry of the parameter string.
        return scheduleJob(args, params, methodName, parentJobID, null);
    }

    /**
     * Schedule a job
     * 
     * @param args
     *            Arguments required by the operation
     * @param params
     *            Additional user and cluster information
     * @param keyValuePairs
     *            Attributes to be associated to this job
     * @param methodName
     *            Full qualified Method name which will be used by the
     *            Scheduler to execute the command at a later point of time.
     * @return
     * @throws SoftwareModuleException
     * @throws NotExistsException
     * @throws OperationException
     */
    public String scheduleJob(String args, String params,
            ArrayList<String> keyValuePairs, String methodName)
            throws SoftwareModuleException, NotExistsException, OperationException {
        // Reorders into the five-argument form with no parent job; a non-empty attribute list
        // given here takes precedence over any JOB_ATTRIBUTES parameter.
        return scheduleJob(args, params, methodName, null, keyValuePairs);
    }

    /**
     * Schedule a job
     * 
     * @param args
     *            Arguments required by the operation
     * @param params
     *            Additional user and cluster information
     * @param methodName
     *            Full qualified Method name which will be used by the
     *            Scheduler to execute the command at a later point of time.
     * @param parentJobID
     *            Job Id of the parent job
     * @param keyValueAttributes
     *            Attributes to be associated to this job
     * @return
     * @throws SoftwareModuleException
     * @throws NotExistsException
     * @throws OperationException
     */
    public String scheduleJob(String args, String params, String methodName,
            String parentJobID, ArrayList<String> keyValueAttributes)
            throws SoftwareModuleException, NotExistsException, OperationException {

        String retVal = null;
        Trace.out("Scheduling the job ");
        Map<String, String> argsMap = new HashMap<String, String>();
        
        // The parameter string carries the caller's identity: user and cluster names come from it
        // rather than from args, and they later become the job's user and, when no client option
        // is given, its client.
        Map<String, String> paramsMap = m_serverCommon.processParameters(params);
        String userName = paramsMap
                .get(InternalParameter.USERNAME.toString());
        String clusterName = paramsMap
                .get(InternalParameter.CLUSTERNAME.toString());
        getClientID(userName, clusterName);
        // Access is checked with the operation's own argument map from getArgumentsMap, before
        // args is parsed; a refusal throws, unlike the parse and repository failures further down,
        // which come back as exception output.
        if (!(new OperationAccess(m_repository)).allowOperation(OperationType.SCHEDULE_JOB, userName,
                clusterName, getArgumentsMap())) {
            Trace.out("Scheduling a job is not allowed for the user " + userName );
            String error= m_msgBndl.getMessage("2149", true, new Object[]{userName});
            throw new OperationException(error); 
        }

        try {
            // A malformed argument string ends scheduling here and is returned as exception output
            // before any job id is drawn.
            argsMap = processArgs(args);
        } catch (InvalidActionArgumentException e) {
            Trace.out("InvalidActionArgumentException thrown while scheduling the command: "
                    + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e
                    .getMessage() });
        }
        // Three cases: null, empty or 'now' in any case becomes the current ISO 8601 time; a value
        // starting with '+' becomes now plus the offset parsed by addOffset, e.g. '+01:30:00' at
        // 10:00 local gives 11:30:00; any other value stays in argsMap exactly as given and is
        // stored as the scheduled time.
        String schedule = argsMap.get(GridHomeOption.SCHEDULE.toString());
        if (schedule == null || schedule.isEmpty()
                || schedule.equalsIgnoreCase("NOW")) {
            // No schedule or "now": use the current time
            schedule = getISOCurrentTimeStamp();
            Trace.out("Scheduling the job NOW" + schedule);
            argsMap.put(GridHomeOption.SCHEDULE.toString(), schedule);
        } else if (schedule != null && schedule.startsWith("+")) {
            // A relative schedule is added to the current time
            Date currentTime = new Date();
            schedule = addOffset(currentTime, schedule);
            Trace.out("Scheduling the job at " + schedule);
            argsMap.put(GridHomeOption.SCHEDULE.toString(), schedule);
        }

        // A separate factory instance is used here rather than the m_jobSchedulerFac field; both
        // come from getInstance with the same repository.
        JobSchedulerFactory jobSchedulerFac = JobSchedulerFactory
                .getInstance(m_repository);

        JobIdGeneratorFactory jobIdGeneratorFac = JobIdGeneratorFactory.getInstance(
                m_repository);
        int jobId = 0;
        try {

            // The id is drawn first because buildJob, the JOB_ID parameter stored with the job and
            // the result message all use it.
            jobId = jobIdGeneratorFac.getNextJobId();

            JobScheduler job = jobSchedulerFac.buildJob(jobId);
            String isPeriodicJob = paramsMap
                    .get(InternalParameter.IS_A_PERIODIC_JOB.toString());
            // A parent id turns this job into a sub-job of that job; it is parsed with
            // Integer.parseInt, so it has to be a decimal number.
            if (parentJobID != null && parentJobID.length() > 0) {
                Trace.out("Setting " + parentJobID + " as parent job ID for the sub-job " + parentJobID );
                job.setParentJobId(Integer.parseInt(parentJobID));
            }
            // AUDIT_CLI holds the command line; it is stored trimmed on the job and its first
            // words are echoed in the result message below.
            String command = paramsMap.get(InternalParameter.AUDIT_CLI
                    .toString());
            if (command != null && !command.isEmpty()) {
                Trace.out("Command to be scheduled is: " + command);
                job.setCommand(command.trim());
            }

            // An explicit attribute list wins; only when it is null or empty does the comma-joined
            // JOB_ATTRIBUTES parameter, the form schedulePeriodicJob writes, apply.
            if (keyValueAttributes != null && !keyValueAttributes.isEmpty()) {
                Trace.out("Setting job attributes "
                        + keyValueAttributes.toString());
                job.setKeyValueList(keyValueAttributes);
            } else {
                String keyValueAttributesStr = paramsMap
                        .get(InternalParameter.JOB_ATTRIBUTES.toString());
                if (keyValueAttributesStr != null
                        && !keyValueAttributesStr.isEmpty()) {
                    Trace.out("Setting job attributes "
                            + keyValueAttributesStr.toString());
                    job.setKeyValueListFromString(keyValueAttributesStr);
                }
            }

            job.setMethodName(methodName);
            job.setScheduledTime(schedule);
            job.setContainerType(m_containerType.toString());

            // Every new job starts as SCHEDULED, the only state in which modifyJobInternalRHPS
            // later accepts a new schedule time.
            job.setJobStatusType(JobStatusType.SCHEDULED);

            // For scheduler
            String client = argsMap.get(GridHomeOption.CLIENT.toString());

            // If the client is null, use the cluster name as the client
            client = client != null ? client : clusterName;
            Trace.out("Setting client name: " + client);
            job.setClient(client);

            // For scheduler
            Trace.out("Setting user name: " + userName);
            job.setUser(userName);

            // For REST client requests
            String restUser = paramsMap
                    .get(InternalParameter.RESTUSER.toString());
            if (restUser != null && !restUser.isEmpty()) {
                Trace.out("REST user name " + restUser);
                job.setRESTUser(restUser);
            }

            // JOB_ID is added before paramsMap is serialized onto the job, so the stored
            // parameters carry the job's own id.
            paramsMap.put(InternalParameter.JOB_ID.toString(),
                    String.valueOf(jobId));
            Trace.out("Internal parameter JOB_ID being set to " + jobId);

            String pauseAfterPhase = argsMap
                    .get(GridHomeOption.JOB_PAUSE_AFTER.toString());

            // remove SUPERUSER_PASSWORD
            argsMap.remove(GridHomeOption.SUPERUSER_PASSWORD.toString());

            // SUPERUSER_PASSWORD was removed from argsMap just above, after the pause-after phase
            // was read, so neither the args string stored here nor the one handed to
            // setPermissions contains that option.
            job.setPauseAfterPhase(pauseAfterPhase);
            job.setArgs(argsMap.toString());
            job.setParams(paramsMap.toString());
            // setPermissions sets the creator, the access entries and the site name on the job, so
            // it has to run before storeJob writes the record.
            setPermissions(job, argsMap.toString(), params);
            Trace.out("Storing the job now");
            jobSchedulerFac.storeJob(job);

            // Keeps at most the first three whitespace-separated words of the command for the
            // result message, e.g. 'rhpctl add workingcopy -image x' gives 'rhpctl add
            // workingcopy'; with no command the summary is empty.
            String[] splitCommands = command == null ? new String[0] : command.trim().split("\\s+");
            StringJoiner commandScheduled = new StringJoiner(" ");
            for (int i = 0; i < splitCommands.length && i < 3; i++) {
                commandScheduled.add(splitCommands[i]);
            }

            Trace.out("Return the result");
            // In ZDM mode the first 'rhpctl' of that summary is replaced, so the example above
            // reads 'cloudcli add workingcopy'; the message also carries the id the job was stored
            // under.
            retVal = GridHomeActionResult.genSuccessOutput(new String[] { m_msgBndl
                    .getMessage(
                            "1829",
                            false,
                            new Object[] {
                                    m_isZDM ? commandScheduled.toString().replaceFirst("rhpctl","cloudcli") : commandScheduled.toString(),
                                    job.getJobId() }) });
            // A JSON parameter replaces the text message with the JSON form of the stored job
            // built by createJsonJob.
            if (paramsMap.containsKey(InternalParameter.JSON.toString())) {
                retVal = GridHomeActionResult.genSuccessOutput(new String[] {createJsonJob(job)});
            }
            return retVal;
        } catch (JobSchedulerException | RepositoryException
                | JobIdGeneratorException | EntityAlreadyExistsException
                | JobStatusException | RHPActionException e) {
            // Repository, id generator, status and JSON failures are returned as exception output
            // rather than thrown, so the caller finds them in the result string.
            Trace.out("Ignoring schedule option. %s thrown while running job scheduler thread : %s",
                    e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e
                    .getMessage() });
        }
    }

    /**
     * Schedule a periodic job with a periodic offset specified in seconds.
     * 
     * @param params
     *            Additional user and cluster information
     * @param args
     *            Arguments required by the operation
     * @param time
     *            String value representing the date and time in iso8601
     *            format(e.g. 2015-06-12T21:48:29Z) for the next schedule of the
     *            periodic job.
     * @param periodicIntervalOffset
     *            the periodic interval offset specified in seconds
     * @param keyValueAttribute
     *            Attribute to be associated to the periodic job
     * @return String with information for the scheduled job
     * @throws GHException
     */
    public String schedulePeriodicJob(String params, String args, String time,
            long periodicIntervalOffset, String keyValueAttribute)
            throws GHException {

        // Wraps the single attribute in a one-element list and uses the list overload.
        ArrayList<String> keyValueAttributes = new ArrayList<String>();
        keyValueAttributes.add(keyValueAttribute);
        return schedulePeriodicJob(params, args, time, periodicIntervalOffset,
                keyValueAttributes);
    }

    /**
     * Schedule a periodic job with a periodic offset specified in seconds.
     * 
     * @param params
     *            Additional user and cluster information
     * @param args
     *            Arguments required by the operation
     * @param time
     *            String value representing the date and time in iso8601
     *            format(e.g. 2015-06-12T21:48:29Z) for the next schedule of the
     *            periodic job.
     * @param periodicIntervalOffset
     *            the periodic interval offset specified in seconds
     * @param keyValueAttributes
     *            Attributes to be associated to the periodic job
     * @return String with information for the scheduled job
     * @throws GHException
     */
    public String schedulePeriodicJob(String params, String args, String time,
            long periodicIntervalOffset, ArrayList<String> keyValueAttributes)
            throws GHException {
        // Builds the periodic job by adding the schedule, the periodic flag, the interval and the
        // attributes to parsed copies of args and params, then hands their toString forms to
        // scheduleJob, which parses them again with processArgs and processParameters.
        Map<String, String> paramsMap = m_serverCommon.processParameters(params);
        String methodName = "";
        try {
            Map<String, String> argsMap = processArgs(args);
            // With no time given the first run is now; either way the value is placed in SCHEDULE,
            // and scheduleJob keeps a value that is neither 'now' nor '+'-prefixed as given.
            if (time != null && !time.isEmpty()) {
                Trace.out("Periodic job to execute at " + time);
                argsMap.put(GridHomeOption.SCHEDULE.toString(), time);
            } else {
                Trace.out("Schedule time not specified, hence considering  current time");
                argsMap.put(GridHomeOption.SCHEDULE.toString(), this
                        .getISOCurrentTimeStamp());
            }

            // The periodic flag and interval travel inside the parameter string that scheduleJob
            // stores with the job.
            paramsMap.put(InternalParameter.IS_A_PERIODIC_JOB.toString(),
                    "true");
            // The interval is stored in milliseconds, e.g. 3600 seconds becomes '3600000', the
            // same unit addOffsetToTimer adds to a time.
            paramsMap.put(InternalParameter.PERIODIC_OFFSET.toString(),
                    String.valueOf(periodicIntervalOffset * 1000));

            if (keyValueAttributes != null && !keyValueAttributes.isEmpty()) {
                // Attributes are joined with commas, e.g. ['a=1', 'b=2'] gives 'a=1,b=2', and
                // reach the job through the JOB_ATTRIBUTES branch of scheduleJob, because the
                // three-argument scheduleJob passes no attribute list.
                StringJoiner keyValues = new StringJoiner(",");
                for (String keyValue : keyValueAttributes) {
                    keyValues.add(keyValue);
                }
                paramsMap.put(InternalParameter.JOB_ATTRIBUTES.toString(),
                        keyValues.toString());
            }
            // METHOD_NAME has to be present in params already; without it no job is scheduled and
            // exception output is returned.
            if (paramsMap.containsKey(InternalParameter.METHOD_NAME.toString())) {
                methodName = paramsMap.get(InternalParameter.METHOD_NAME
                        .toString());
                return scheduleJob(argsMap.toString(), paramsMap.toString(), methodName);
            } else {
                Trace.out("Method name is not specified in the parameters");
                return GridHomeActionResult
                        .genExceptionOutput(new String[] { m_msgBndl
                                .getMessage(
                                        "1069",
                                        true,
                                        new Object[] { "JobOperationImpl-schedulePeriodicJob-error_1" }) });
            }
        } catch (OperationException | NotExistsException
                | InvalidActionArgumentException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult
                    .genExceptionOutput(new String[] { e.getMessage() });
        } catch (SoftwareModuleException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult
                    .genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    /**
     * Fetch all jobs which match the given list of key-value based attributes
     * 
     * @param keyValueAttribute
     *            List of String values denoting the key value attribute given
     *            as "name=strValue" pairs
     * @return Job Ids of all the jobs matching the attributes
     */
    public String[] fetchJobIdsByAttributes(String[] keyValueAttribute)
            throws GHException {

        String[] allMatchingJobIds = new String[0];
        try {

            // Matching is left to the factory; only RepositoryException is caught, and it is
            // rethrown as GHException with the same message.
            allMatchingJobIds = m_jobSchedulerFac
                    .fetchJobIdsByAttributes(keyValueAttribute);
            return allMatchingJobIds;
        } catch (RepositoryException e) {
            Trace.out("RepositoryException thrown while fetching job details from repository "
                    + e.getMessage());
            throw new GHException(e.getMessage());
        }
    }

    /**
     * Remove all periodic jobs which have the given single key-value attribute
     * 
     * @param keyValueAttribute
     *            Key value attribute of the periodic jobs to be removed
     * @return String array containing the job Ids
     */
    public String[] removePeriodicJobsByAttributes(String keyValueAttribute)
            throws GHException {
        ArrayList<String> keyValueAttributeArray = new ArrayList<String>();
        keyValueAttributeArray.add(keyValueAttribute);
        return removePeriodicJobsByAttributes(keyValueAttributeArray);
    }

    /**
     * Remove all periodic jobs which have the given set of key-value attributes
     * 
     * @param keyValueAttributes
     *            List of attributes of the periodic jobs to be removed
     * @return String array containing the job Ids
     */
    public String[] removePeriodicJobsByAttributes(
            ArrayList<String> keyValueAttributes) throws GHException {

        ArrayList<String> deletedJobIds = new ArrayList<String>();
        try {

            // Deletes every job whose attributes match, one at a time, without checking whether it
            // is periodic; if one deletion fails, the earlier ones stay deleted and a GHException
            // is thrown, so the caller receives no list of what was removed. Ids must be numeric
            // for Integer.parseInt.
            String[] allMatchingJobIds = m_jobSchedulerFac
                    .fetchJobIdsByAttributes(keyValueAttributes);
            for (String jobId : allMatchingJobIds) {
                m_jobSchedulerFac.deleteJob(Integer.parseInt(jobId));
                deletedJobIds.add(jobId);
            }
            return deletedJobIds.toArray(new String[0]);
        } catch (RepositoryException | EntityNotExistsException e) {
            Trace.out("RepositoryException thrown while fetching job details from repository "
                    + e.getMessage());
            throw new GHException(e.getMessage());
        }
    }

    /**
     * disablePeriodicJobs is used to disable all those Periodic jobs which
     * contain the given key-value attributes
     * 
     * @param keyValueAttributes
     *            List of attributes for the periodic job
     * @throws GHException
     */
    public void disablePeriodicJobsByAttributes(
            ArrayList<String> keyValueAttributes) throws GHException {

        try {

            // Each matching job is fetched, its execution is disabled and the change is written
            // back with updateJob; jobs are handled one by one, so a failure leaves the jobs
            // before it disabled.
            String[] allMatchingJobIds = m_jobSchedulerFac
                    .fetchJobIdsByAttributes(keyValueAttributes);
            for (String jobId : allMatchingJobIds) {
                JobScheduler job = m_jobSchedulerFac.fetchJob(Integer
                        .parseInt(jobId));
                job.disableExecution();
                m_jobSchedulerFac.updateJob(job);
            }
        } catch (RepositoryException | EntityNotExistsException e) {
            Trace.out("RepositoryException thrown while fetching job details from repository "
                    + e.getMessage());
            throw new GHException(e.getMessage());
        }
    }

    /**
     * enablePeriodicJobsByAtributes is used to enable all those Periodic jobs
     * which contain the given key-value attributes
     * 
     * @param keyValueAttributes
     *            List of attributes for the periodic job
     * @throws GHException
     */
    public void enablePeriodicJobsByAtributes(
            ArrayList<String> keyValueAttributes) throws GHException {

        try {

            // Mirrors disablePeriodicJobsByAttributes with enableExecution; a failure part way
            // leaves the earlier jobs enabled.
            String[] allMatchingJobIds = m_jobSchedulerFac
                    .fetchJobIdsByAttributes(keyValueAttributes);
            for (String jobId : allMatchingJobIds) {
                JobScheduler job = m_jobSchedulerFac.fetchJob(Integer
                        .parseInt(jobId));
                job.enableExecution();
                m_jobSchedulerFac.updateJob(job);
            }
        } catch (RepositoryException | EntityNotExistsException e) {
            Trace.out("RepositoryException thrown while fetching job details from repository "
                    + e.getMessage());
            throw new GHException(e.getMessage());
        }
    }

    /**
     * Helper function to show details of all jobs present in the repository
     */
    @SuppressWarnings("unused")
    private void printJobDetails() {
        Trace.out("Jobs in repository:");
        try {
            ArrayList<JobScheduler> allJobsInRepository = (ArrayList<JobScheduler>) m_jobSchedulerFac
                    .fetchAllJobsScheduled();
            for (JobScheduler job : allJobsInRepository) {
                job.toString();
            }
        } catch (RepositoryException e) {
            Trace.out("RepositoryException thrown while fetching job details from repository "
                    + e.getMessage());
        }
    }

    /**
     * Returns the current date and time in the format yyyy-MM-dd HH:mm:ss
     * 
     * @return
     */
    public static String getCurrentTimeStamp() {
        // Local wall-clock time in the JVM default zone with no zone designator, e.g. '2015-06-23
        // 14:13:57'.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date currentTimeStamp = new Date();
        return dateFormat.format(currentTimeStamp);
    }

    /**
     * Returns the current date and time in the format "yyyy-MM-dd'T'HH:mm:ssX"
     * 
     * @return
     */
    public static String getISOCurrentTimeStamp() {
        // Formats now in the JVM default zone with an ISO 8601 zone designator; in a UTC zone this
        // gives e.g. '2015-06-12T21:48:29Z'. scheduleJob and schedulePeriodicJob use it as the
        // 'now' schedule value.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssX");
        Date currentTimeStamp = new Date();
        return dateFormat.format(currentTimeStamp);
    }

    /**
     * Returns the ISO 8601 date time equivalent using local time
     * 
     * @param iso8601Time
     *            String value representing the date and time in iso8601,Ex:
     *            2015-06-20T10:02:06Z
     * @return String value representing the date and time in local time(Ex:
     *         2015-06-23 14:13:57),null if time cannot be parsed
     * 
     */
    public static String getISO8601TimeInLocalTime(String iso8601Time) {
        // Parses a zone-qualified ISO 8601 time and prints the same instant in the JVM default
        // zone without a designator, e.g. '2015-06-20T10:02:06Z' on a JVM at UTC+2 gives
        // '2015-06-20 12:02:06'. Text that does not parse yields null, which generateJobResult
        // then passes into its schedule message.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssX");
        try {
            Date parsedDateObject = dateFormat.parse(iso8601Time);
            SimpleDateFormat localDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            return localDateFormat.format(parsedDateObject);
        } catch (ParseException e) {
            Trace.out("Caught ParseException.  Unable to parse "
                    + iso8601Time);
            return null;
        }
    }

    /**
     * Adds the offset time value to the given date and time value
     * 
     * @param time
     *            String value representing date and time in iso8601 (e.g.
     *            2015-06-12T21:48:29Z) to which offset has to be added
     * @param offset
     *            Milliseconds to be added to the given time, null adds nothing
     * @return
     * @throws GHException
     */
    public static String addOffsetToTimer(String time, String offset)
            throws GHException {
        // The offset is added as raw milliseconds to the parsed instant, e.g.
        // '2015-06-12T21:48:29Z' plus '3600000' is one hour later. The result is printed in the
        // JVM default zone, so its designator may differ from the input's while naming the same
        // instant; an offset that is not a number throws NumberFormatException rather than
        // GHException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssX");
        try {
            Date parsedDateObject = dateFormat.parse(time);
            if (offset == null) {
                offset = "0";
            }
            long nextSchedule = parsedDateObject.getTime()
                    + Long.parseLong(offset);
            Date nextDateObject = new Date(nextSchedule);
            return dateFormat.format(nextDateObject);
        } catch (ParseException e) {
            Trace.out("Invalid date: ParseException occured while validating -schedule option "
                    + e.getMessage());
            throw new GHException(e.getMessage());
        }
    }

    /**
     * Returns the time duration between current time and the given time instant
     * 
     * @param scheduledTime
     *            Scheduled time of the job
     * @return
     */
    public static String getPendingTime(Date scheduledTime) {

        // The span runs from now to the scheduled time, so its parts are positive while the job is
        // still due and zero or negative once the scheduled time has passed.
        Instant timeInstant = scheduledTime.toInstant();
        Instant currentInstant = Instant.now();
        return getDurationBetweenTwoTimeInstances(currentInstant, timeInstant);
    }

    /**
     * Given the begin time instant and end time instant, the method returns a
     * comma separated value of Days,Hours,Minutes,Seconds in String
     * 
     * @param begin
     *            Instant representing the begin time
     * @param end
     *            Instant representing the end time
     * @return Time difference in String of the format
     *         Days:d,Hours:h,Minutes:m,Seconds:s separated by comma
     */
    public static String getDurationBetweenTwoTimeInstances(Instant begin,
            Instant end) {

        StringJoiner timeDuration = new StringJoiner(",");
        // Parts come from the total milliseconds: whole days, then hours modulo 24, minutes modulo
        // 60 and seconds modulo 60. E.g. 90061000 ms gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1
        // minute and 90061 % 60 = 1 second. Division truncates toward zero and % keeps the sign,
        // so a span of -5 s gives 'Days:0,Hours:0,Minutes:0,Seconds:-5'.
        Duration duration = Duration.between(begin, end);
        long difference = duration.toMillis();
        long days = ((difference / (24 * 60 * 60 * 1000)));
        long hours = ((difference / (60 * 60 * 1000)) % 24);
        long minutes = ((difference / (60 * 1000)) % 60);
        long seconds = ((difference / 1000) % 60);
        timeDuration.add(DAYS + ":" + days);
        timeDuration.add(HOURS + ":" + hours);
        timeDuration.add(MINUTES + ":" + minutes);
        timeDuration.add(SECONDS + ":" + seconds);
        Trace.out("Time duration is: " + timeDuration.toString());
        return timeDuration.toString();
    }

    /**
     * Get a HashMap of Name: Integer pairs from a comma separated string of
     * name:value entries, e.g. "Days:1,Hours:2,Minutes:3,Seconds:4"
     * 
     * @param stringValue
     * @return
     */
    public static HashMap<String, Integer> getMapFromString(String stringValue) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        // Each comma entry is split on ':' into a name and an integer, so 'Seconds:-5' parses to
        // -5; an entry without ':' throws ArrayIndexOutOfBoundsException and a non-integer value
        // throws NumberFormatException. A repeated name keeps its last value.
        String[] entries = stringValue.split(",");
        for (String entry : entries) {
            String[] keyValue = entry.split(":");
            map.put(keyValue[0], Integer.valueOf(keyValue[1]));
        }
        return map;
    }

    /**
     * getTimeValues returns an ordered array of time values (days, hours,
     * minutes, seconds) after parsing the given timeDuration in string format
     * EG: Days:0,Hours:0,Minutes:0,Seconds:29
     * 
     * @param timeDuration
     * @return
     */
    public static String[] getTimeValues(String timeDuration) {

        HashMap<String, Integer> map = getMapFromString(timeDuration);
        // Returns four values in the fixed order days, hours, minutes, seconds, with '0' for any
        // name missing from the string, e.g. 'Hours:2' gives ['0', '2', '0', '0'].
        String[] timeValues = new String[4];
        int i = 0;

        if (map.containsKey(DAYS)) {
            timeValues[i++] = String.valueOf(map.get(DAYS));
        } else {
            timeValues[i++] = "0";
        }
        if (map.containsKey(HOURS)) {
            timeValues[i++] = String.valueOf(map.get(HOURS));
        } else {
            timeValues[i++] = "0";
        }
        if (map.containsKey(MINUTES)) {
            timeValues[i++] = String.valueOf(map.get(MINUTES));
        } else {
            timeValues[i++] = "0";
        }
        if (map.containsKey(SECONDS)) {
            timeValues[i++] = String.valueOf(map.get(SECONDS));
        } else {
            timeValues[i++] = "0";
        }
        return timeValues;
    }

    /**
     * 
     * Creates NLS message in format using nls with values of Date, Hours, Min,
     * and sec if the value is > zero (non zero)
     * 
     * @param timeDuration
     * @return
     */
    private String getTimeNLSMessage(String timeDuration, boolean isPendingTime) {
        // Days, hours and minutes each add their message only when greater than zero, so
        // 'Days:0,Hours:2,Minutes:0,Seconds:5' yields only an hour part and a seconds part;
        // seconds are added even when zero, so a non-negative span ends with a seconds part.
        HashMap<String, Integer> map = getMapFromString(timeDuration);
        StringJoiner nlsMessage = new StringJoiner(" ");
        int i = 0;
        if (map.containsKey(DAYS) && (map.get(DAYS) > 0)) {
            nlsMessage.add(m_msgBndl.getMessage("2096", false,
                    new Object[] { String.valueOf(map.get(DAYS)) }));
        }
        if (map.containsKey(HOURS) && (map.get(HOURS) > 0)) {
            nlsMessage.add(m_msgBndl.getMessage("2097", false,
                    new Object[] { String.valueOf(map.get(HOURS)) }));
        }
        if (map.containsKey(MINUTES) && (map.get(MINUTES) > 0)) {
            nlsMessage.add(m_msgBndl.getMessage("2098", false,
                    new Object[] { String.valueOf(map.get(MINUTES)) }));
        }
        if (map.containsKey(SECONDS) && (map.get(SECONDS) >= 0)) {
            nlsMessage.add(m_msgBndl.getMessage("2099", false,
                    new Object[] { String.valueOf(map.get(SECONDS)) }));
        } else {
            // For an overdue pending time, e.g. 'Seconds:-5', this branch shows 30 + (-5) = 25;
            // for an execution time, where isPendingTime is false, negative seconds add nothing.
            if (isPendingTime) {
                // Negative pending seconds are shifted by 30 seconds
                String pendingSeconds = String.valueOf(30L + map.get(SECONDS));
                nlsMessage.add(m_msgBndl.getMessage("2099", false,
                        new Object[] { pendingSeconds }));
            }
        }
        return nlsMessage.toString();
    }

    @Override
    public String queryJob() throws OperationException {
        // preOp runs before the worker and postOp in the finally block; when the catch returns or
        // rethrows, postOp still runs but gets a null result and its value is discarded, because
        // the catch's own return value or exception wins.
        String retval = null;
        try {
            preOp();
            retval = queryJobInternalRHPS();
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            // m_noError is set only by fetchMatchingJobs, when no filter was given and the
            // repository holds no jobs, so that case ends as successful output carrying the
            // message.
            if (m_noError) {
                // Still success, although with a message
                return GridHomeActionResult.genSuccessOutput(new String[] { e
                        .getMessage() });
            }
            throw e;
        } finally {
            retval = postOp(retval);
        }
        return retval;
    }

    /**
     * Fetches status of jobs
     * 
     * @return Job ID, status, result file etc for individual job or all the
     *         jobs in the repository
     */
    public String queryJobInternalRHPS() throws OperationException {
        // Rejects containers other than GHS before any repository access.
        validateContainer(ContainerType.GHS, "QJOI_queryJobInternalRHPS-01");
        String jobId = getArgValue(GridHomeOption.JOBID.toString());
        StringJoiner result = new StringJoiner(LSEP);
        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                .toString());
        try {
            JobSchedulerFactory jobSchedFac = JobSchedulerFactory
                    .getInstance(m_repository);
            // Without a job id, fetchMatchingJobs applies the client, user, status and since
            // filters and drops the jobs the caller may not query, so only permitted jobs reach
            // the output below.
            if (jobId == null || jobId.isEmpty()) {
                // If there is no job ID all matching jobs will be listed
                List<JobScheduler> jobs = fetchMatchingJobs();

                // Report a summary only when brief or summary output is
                // requested
                String summary = getArgValue(GridHomeOption.JOB_SUMMARY
                        .toString());
                String brief = getArgValue(GridHomeOption.JOB_BRIEF.toString());

                // Brief output in ZDM mode wins over a summary request; otherwise either the brief
                // or the summary option gives the summary, and with neither each job gets its full
                // detail block.
                if (brief != null && ZDM_SERVICE != null
                        && ZDM_SERVICE.toUpperCase().equals("TRUE")) {
                    result.add(generateJobsResultZDMSummary(jobs));
                } else if (brief != null || summary != null) {
                    result.add(generateJobsResultSummary(jobs));
                } else {
                    for (JobScheduler job : jobs) {
                        result.add(generateJobResult(job));
                    }
                }
                return GridHomeActionResult
                        .genSuccessOutput(new String[] { result.toString() });
            }
            // If the job id is specified, then details of all sub-jobs
            // associated with the job ID is also listed, not to mention the
            // result.
            int jobIdVal = Integer.parseInt(jobId);
            // A missing job raises EntityNotExistsException, reported below with the job id as
            // typed.
            JobScheduler job = jobSchedFac.fetchJob(jobIdVal);
            Trace.out("Job id provided: " + jobId);
            // When the job's access entries refuse QUERY_JOB, the caller gets success output with
            // empty text, not an error.
            if (!(new OperationAccess(m_repository)).allowOperation(
                    OperationType.QUERY_JOB, userName, clusterName,
                    getArgumentsMap(), HolderType.SCHEDULER, job.getACEList())) {
                Trace.out("Operation not allowed for job " + job.getJobId()
                        + " for the user " + userName);
                return GridHomeActionResult
                        .genSuccessOutput(new String[] { result.toString() });
            }
            result.add(generateJobResult(job));
            return GridHomeActionResult
                    .genSuccessOutput(new String[] { result.toString() });
        } catch (EntityNotExistsException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(m_msgBndl.getMessage("1831", true,
                    new Object[] { String.valueOf(jobId) }));
        } catch (RepositoryException | JobSchedulerException
                | ACEException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Given a scheduler record, generates the result to be shown for the job
     * 
     * @param job
     *            Job instance
     * @return
     * @throws OperationException
     */
    private String generateJobResult(JobScheduler job)
            throws OperationException {
        // Declared outside the try so that the NoSuchFileException handler can return the lines
        // built before the result file was read.
        StringJoiner jobResult = new StringJoiner(LSEP);

        try {
            // JSON output replaces the whole text block, including the sub-job section and the
            // phase history.
            if (m_isJsonOutput) {
                return createJsonJob(job);
            }
            int jobId = job.getJobId();
            jobResult.add(m_msgBndl
                    .getMessage("2053", false, new String[] { String
                            .valueOf(jobId) }));
            // A parent id of 0 or less means the job is not a sub-job; deleteJobs sets 0 when it
            // detaches sub-jobs from a deleted parent.
            if (job.getParentJobId() > 0) {
                jobResult.add(m_msgBndl.getMessage("2054", false,
                        new String[] { String.valueOf(job.getParentJobId()) }));
            }
            String user = job.getUser();
            // For scheduler
            if (user != null && !user.isEmpty()) {
                jobResult.add(m_msgBndl.getMessage("2100", false,
                        new String[] { user }));
            }
            String client = job.getClient();
            if (client != null && !client.isEmpty()) {
                jobResult.add(m_msgBndl.getMessage("2101", false,
                        new String[] { client }));
            }
            // For REST client requests
            String restUser = job.getRESTUser();
            if (restUser != null && !restUser.isEmpty()) {
                jobResult.add(m_msgBndl.getMessage("2102", false,
                        new String[] { restUser }));
            }

            String command = job.getCommand();
            if (command != null && !command.isEmpty()) {
                // In ZDM mode the first 'rhpctl' of the stored command is shown as 'cloudcli'; the
                // stored command itself is not changed.
                jobResult.add(m_msgBndl.getMessage("2090", false,
                        new String[] { m_isZDM ? command.replaceFirst("rhpctl","cloudcli") : command }));
            }

            String scheduledTime = job.getScheduledTimeAsString();
            // The schedule is shown twice: as stored and converted to local time by
            // getISO8601TimeInLocalTime, which yields null for text it cannot parse.
            jobResult.add(m_msgBndl.getMessage("2092", false, new String[] {
                    scheduledTime,
                    getISO8601TimeInLocalTime(scheduledTime) }));
            String jobStatus = job.getJobStatusType();
            jobResult.add(m_msgBndl.getMessage("2055", false,
                    new String[] { jobStatus }));
            // Pending time is shown only for SCHEDULED jobs, as a lead message followed by the
            // day, hour, minute and second parts that getTimeNLSMessage builds in pending mode.
            if (job.getJobStatusType().equalsIgnoreCase(
                    JobStatusType.SCHEDULED.toString())) {
                // If job is in scheduled state, then show pending time
                // information
                String timeDetails = getPendingTime(job.getScheduledTime());
                if (timeDetails != null && !timeDetails.isEmpty()) {
                    StringBuilder nlsMessage = new StringBuilder();
                    nlsMessage.append(m_msgBndl.getMessage(
                            "2091", false));
                    nlsMessage.append(getTimeNLSMessage(timeDetails, true));
                    jobResult.add(nlsMessage.toString());
                }
            }

            // In case of paused or executing state, it would have a phase
            if (job.getJobStatusType().equalsIgnoreCase(
                    JobStatusType.PAUSED.toString())
                    || job.getJobStatusType().equalsIgnoreCase(
                            JobStatusType.EXECUTING.toString())) {
                // Paused and executing jobs report the phase they are in, when one is recorded.
                String currentPhase = job.getPhase();
                if (currentPhase != null && !currentPhase.isEmpty()) {
                    jobResult.add(m_msgBndl.getMessage("4117",
                            false, new String[] { currentPhase }));
                }
            }

            getPendingTime(job.getScheduledTime());

            // Result location, start time and end time each add a line only when present and
            // non-empty.
            String resultFile = job.getResultLocation();
            if (resultFile != null && !resultFile.isEmpty()) {
                jobResult.add(m_msgBndl.getMessage("2056", false,
                        new String[] { resultFile }));
            }
            String startTime = job.getStartTimeAsString();
            if (startTime != null && !startTime.isEmpty()) {
                jobResult.add(m_msgBndl.getMessage("2093", false,
                        new String[] { startTime }));
            }
            String endTime = job.getEndTimeAsString();
            if (endTime != null && !endTime.isEmpty()) {
                jobResult.add(m_msgBndl.getMessage("2094", false,
                        new String[] { endTime }));
            }
            // The execution time has to be in the same 'Days:..,Hours:..,Minutes:..,Seconds:..'
            // form, since getTimeNLSMessage parses it with getMapFromString; here pending mode is
            // off, so negative seconds add nothing.
            String executionTime = job.getExecutionTime();

            if (executionTime != null && !executionTime.isEmpty()) {
                Trace.out("Job execution time is " + executionTime);
                StringBuilder nlsMessage = new StringBuilder();
                nlsMessage.append(m_msgBndl.getMessage(
                        "2095", false));
                nlsMessage.append(getTimeNLSMessage(executionTime, false));
                jobResult.add(nlsMessage.toString());
            }
            JobSchedulerFactory jobSchedFac = JobSchedulerFactory
                    .getInstance(m_repository);
            // Sub-job details are shown only for parent jobs
            List<JobScheduler> allMatchingSubJobs = jobSchedFac
                    .fetchSubJobsByParentID(jobId);
            // Sub-job section: the sub-job count, then counts for EXECUTED, EXECUTING, SCHEDULED,
            // UNKNOWN and TERMINATED only, then each sub-job's id, status and result location;
            // sub-jobs in any other status are listed but appear in no count line.
            if (!allMatchingSubJobs.isEmpty()) {
                jobResult.add("").add(m_msgBndl.getMessage("2058", false,
                        new Object[]{String.valueOf(jobId)}));
                if (!allMatchingSubJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            "2060",
                                            false,
                                            new String[] { String
                                                    .valueOf(jobId),
                                                    String.valueOf(allMatchingSubJobs
                                                            .size()) }));
                    List<JobScheduler> executedSubJobs = fetchJobsByStatus(
                            allMatchingSubJobs, JobStatusType.EXECUTED);
                    List<JobScheduler> executingSubJobs = fetchJobsByStatus(
                            allMatchingSubJobs, JobStatusType.EXECUTING);
                    List<JobScheduler> scheduledSubJobs = fetchJobsByStatus(
                            allMatchingSubJobs, JobStatusType.SCHEDULED);
                    List<JobScheduler> unknownStatusSubJobs = fetchJobsByStatus(
                            allMatchingSubJobs, JobStatusType.UNKNOWN);
                    List<JobScheduler> terminatedSubJobs = fetchJobsByStatus(
                            allMatchingSubJobs, JobStatusType.TERMINATED);

                    if (!executedSubJobs.isEmpty()) {
                        jobResult
                                .add(m_msgBndl
                                        .getMessage(
                                                "2061",
                                                false,
                                                new String[] {
                                                        JobStatusType.EXECUTED
                                                                .toString(),
                                                        String.valueOf(executedSubJobs
                                                                .size()) }));
                    }
                    if (!executingSubJobs.isEmpty()) {
                        jobResult
                                .add(m_msgBndl
                                        .getMessage(
                                                "2061",
                                                false,
                                                new String[] {
                                                        JobStatusType.EXECUTING
                                                                .toString(),
                                                        String.valueOf(executingSubJobs
                                                                .size()) }));
                    }
                    if (!scheduledSubJobs.isEmpty()) {
                        jobResult
                                .add(m_msgBndl
                                        .getMessage(
                                                "2061",
                                                false,
                                                new String[] {
                                                        JobStatusType.SCHEDULED
                                                                .toString(),
                                                        String.valueOf(scheduledSubJobs
                                                                .size()) }));
                    }
                    if (!unknownStatusSubJobs.isEmpty()) {
                        jobResult
                                .add(m_msgBndl
                                        .getMessage(
                                                "2061",
                                                false,
                                                new String[] {
                                                        JobStatusType.UNKNOWN
                                                                .toString(),
                                                        String.valueOf(unknownStatusSubJobs
                                                                .size()) }));
                    }
                    if (!terminatedSubJobs.isEmpty()) {
                        jobResult
                                .add(m_msgBndl
                                        .getMessage(
                                                "2061",
                                                false,
                                                new String[] {
                                                        JobStatusType.TERMINATED
                                                                .toString(),
                                                        String.valueOf(terminatedSubJobs
                                                                .size()) }));
                    }
                    jobResult.add("");
                    // Each sub-job block ends with an empty line that separates it from the next.
                    for (JobScheduler subJob : allMatchingSubJobs) {
                        jobResult
                                .add(m_msgBndl
                                        .getMessage(
                                                "2059",
                                                false,
                                                new Object[] { String
                                                        .valueOf(subJob
                                                                .getJobId()) }));
                        jobResult.add(m_msgBndl.getMessage("2055", false,
                                new Object[] { subJob.getJobStatusType() }));
                        String resultLoc = subJob.getResultLocation();
                        if(resultLoc != null && !resultLoc.isEmpty()) {
                            jobResult.add(m_msgBndl.getMessage("2056", false,
                                    new Object[] { subJob.getResultLocation() }));
                        } 
                        jobResult.add("");
                    }
                }
            }
            // Phase history, when present, is shown instead of the result file contents; the
            // LinkedHashMap's insertion order sets the order of the phases.
            LinkedHashMap<String, List<String>> phaseHistory = job
                    .getPhaseHistory();
            if (!phaseHistory.isEmpty()) {
                jobResult.add(addPhaseHistory(phaseHistory));
            } else {
                // Without phase history, the result file is shown
                String resultLoc = job.getResultLocation();
                if(resultLoc != null && !resultLoc.isEmpty()) {
                    Paths.get(resultLoc).toRealPath();
                    // The whole result file is read into memory, decoded with the platform default
                    // charset and embedded in the message after its path.
                    jobResult.add("").add(
                            m_msgBndl.getMessage("2057", false,
                                    new Object[] { resultLoc,
                                            new String(Files.readAllBytes(Paths.get(resultLoc))) }));
                }
            }
            return jobResult.toString();
        } catch (NoSuchFileException e) {
            job.getJobStatusType();
            // A missing result file is accepted for a job not yet EXECUTED: the lines built so far
            // are returned without file contents. For an EXECUTED job the missing file is an
            // error.
            if (!job.getJobStatusType().equalsIgnoreCase(
                    JobStatusType.EXECUTED.toString())) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                return jobResult.toString();
            }
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        } catch (RepositoryException | IOException | RHPActionException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Returns a list of JobScheduler which has a specific job status
     * 
     * @param jobs
     *            list of JobScheduler
     * @param status
     *            Expected status
     * @return a list of JobScheduler with the given staus
     */
    public List<JobScheduler> fetchJobsByStatus(List<JobScheduler> jobs,
            JobStatusType status) {
        // Matching compares the enum name with the stored status string ignoring case. Statuses
        // with no case here, such as PAUSED or ABORTED, match nothing and give an empty list, and
        // a null status throws NullPointerException at the switch.
        List<JobScheduler> matchingJobs = new ArrayList<JobScheduler>();
        for (JobScheduler job : jobs) {
            switch (status) {
            case UNKNOWN:
                if (JobStatusType.UNKNOWN.name().equalsIgnoreCase(
                        job.getJobStatusType())) {
                    matchingJobs.add(job);
                }
                break;
            case EXECUTING:
                if (JobStatusType.EXECUTING.name().equalsIgnoreCase(
                        job.getJobStatusType())) {
                    matchingJobs.add(job);
                }
                break;
            case TERMINATED:
                if (JobStatusType.TERMINATED.name().equalsIgnoreCase(
                        job.getJobStatusType())) {
                    matchingJobs.add(job);
                }
                break;
            case EXECUTED:
                if (JobStatusType.EXECUTED.name().equalsIgnoreCase(
                        job.getJobStatusType())) {
                    matchingJobs.add(job);
                }
                break;
            case NOT_EXECUTED:
                if (JobStatusType.NOT_EXECUTED.name().equalsIgnoreCase(
                        job.getJobStatusType())) {
                    matchingJobs.add(job);
                }
                break;
            case SCHEDULED:
                if (JobStatusType.SCHEDULED.name().equalsIgnoreCase(
                        job.getJobStatusType())) {
                    matchingJobs.add(job);
                }
                break;
            case FAILED:
                if (JobStatusType.FAILED.name().equalsIgnoreCase(
                        job.getJobStatusType())) {
                    matchingJobs.add(job);
                }
                break;
            case SUCCEEDED:
                if (JobStatusType.SUCCEEDED.name().equalsIgnoreCase(
                        job.getJobStatusType())) {
                    matchingJobs.add(job);
                }
                break;
            }
        }
        return matchingJobs;
    }

    /**
     * Delete the Job repository record for the given Job ID
     * 
     * @param jobId
     *            Delete the job with the given job ID
     * @throws OperationException
     */
    public String deleteJob(String jobId) throws OperationException {
        // Single-job mode of deleteJobs: only the job itself is deleted; deleteJobInternalRHPS
        // sends jobs that have sub-jobs to the parent mode instead.
        return deleteJobs(jobId, null, null);
    }

    /**
     * Delete all sub-jobs of the given parent job
     * 
     * @param parentJobId
     *            Job Id of the parent job
     * @throws OperationException
     */
    public String deleteSubJobsByParentJobID(String parentJobId)
            throws OperationException {
        // Parent mode of deleteJobs: the JOB_DELETE_RECURSE and FORCE options decide whether
        // sub-jobs are deleted or only detached, and giving neither is an error.
        return deleteJobs(null, parentJobId, null);
    }

    /**
     * Delete all Jobs which correspond to the given parent job id
     * 
     * @param parentJobId
     *            Parent Job Id which acts as the filter criteria for deleting
     *            the jobs in the repository
     * @throws OperationException
     */
    public String deleteJobsByParentJobID(String parentJobId)
            throws OperationException {
        // Same call as deleteSubJobsByParentJobID.
        return deleteJobs(null, parentJobId, null);
    }

    /**
     * Delete Job those jobs which have the given attributes(all keys and value
     * pairs specified in the attribute have to match)
     * 
     * @param keyValueAttributes
     *            Attributes available to delete the job with those argument
     * @throws OperationException
     */
    public String deleteSubJobsByAttributes(ArrayList<String> keyValueAttributes)
            throws OperationException {
        // Attribute mode of deleteJobs: any job whose attributes all match is a candidate, whether
        // or not it is a sub-job.
        return deleteJobs(null, null, keyValueAttributes);
    }

    /**
     * Delete Job those jobs which have the given attributes(all keys and value
     * pairs specified in the attribute should match).
     * 
     * @param keyValueAttributes
     *            Attributes available to delete the job with those argument
     * @throws OperationException
     */
    public String deleteJobsByAttributes(ArrayList<String> keyValueAttributes)
            throws OperationException {
        // Same call as deleteSubJobsByAttributes.
        return deleteJobs(null, null, keyValueAttributes);
    }

    @Override
    public String deleteJobs(String jobId, String parentJobId,
            ArrayList<String> keyValueAttributes) throws OperationException {
        // The mode is picked by the first non-empty input: a job id, else a parent id, else an
        // attribute list; with none of them nothing is deleted and an empty text is returned. Ids
        // deleted by the job and parent modes are appended to m_deletedJobIDs.
        JobSchedulerFactory jobSchedFac = JobSchedulerFactory
                .getInstance(m_repository);
        StringJoiner jobResult = new StringJoiner(LSEP);
        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                .toString());
        
        // Verbose only adds confirmation lines to the output; deletion happens the same way
        // without it.
        boolean isVerbose = getArgValue(GridHomeOption.VERBOSE.toString()) != null;
        try {
            if (jobId != null && !jobId.isEmpty()) {
                // Fetching first makes a missing id fail with EntityNotExistsException, reported
                // with the id, before the access check; a refused DELETE_JOB access throws, and a
                // running job thread is stopped before its record is deleted.
                jobSchedFac.fetchJob(jobId);
                if (!isOperationAllowed(jobId)) {
                    throw new OperationException(m_msgBndl.getMessage("2150", true, new Object[]{userName, jobId}));
                }
                abortJobIfRunning(jobId);
                jobSchedFac.deleteJob(jobId);
                jobResult.add(m_msgBndl.getMessage("2103", false,
                        new String[] { jobId }));
                m_deletedJobIDs.add(jobId);
            } else if (parentJobId != null && !parentJobId.isEmpty()) {
                Trace.out("Parent job Id provided " + parentJobId);

                // Checks that the parent exists before the options are looked at, so a missing
                // parent is reported whatever options are given.
                jobSchedFac.fetchJob(parentJobId);

                String recurse = getArgValue(GridHomeOption.JOB_DELETE_RECURSE
                        .toString());
                String force = getArgValue(GridHomeOption.FORCE.toString());

                // Either recurse or force has to be specified.
                if (recurse == null && force == null) {
                    throw new OperationException(
                            m_msgBndl
                                    .getMessage("2157", true, new Object[]{String
                                            .valueOf(parentJobId)}));
                }

                // Sub jobs are only detached from the parent in this case.
                if (recurse == null && force != null) {
                    // Force without recurse: once access to the parent is confirmed, each
                    // sub-job's parent id is reset to 0 and saved, then only the parent record is
                    // deleted, leaving the sub-jobs as jobs without a parent.
                    if (!isOperationAllowed(parentJobId)) {
                        throw new OperationException(m_msgBndl.getMessage("2150", true, new Object[]{userName, parentJobId}));
                    }
                    List<JobScheduler> allMatchingSubJobs = jobSchedFac
                            .fetchSubJobsByParentID(parentJobId);
                    if (allMatchingSubJobs == null
                            || allMatchingSubJobs.isEmpty()) {
                        // Nothing else to do, just fall through and delete the
                        // parent job itself
                    } else {
                        // Clear the parent job ID of each sub-job so that
                        // there are no foreign key references to the record
                        for (JobScheduler job : allMatchingSubJobs) {

                            job.setParentJobId(0);
                            jobSchedFac.updateJob(job);
                        }
                    }
                    Trace.out("Deleting only parent job");
                    jobSchedFac.deleteJob(parentJobId);
                    if (isVerbose) {
                        jobResult
                                .add(m_msgBndl.getMessage("2105", false,
                                        new String[] { parentJobId }));
                    }
                    m_deletedJobIDs.add(parentJobId);
                    return jobResult.toString();
                }

                // Recurse mode: the sub-jobs are filtered by each one's own DELETE_JOB access
                // entries, so only those the caller may delete go further.
                List<JobScheduler> allMatchingSubJobs = jobSchedFac
                        .fetchSubJobsByParentID(parentJobId);
                boolean addJobId = false;
                // allowOperation receives the argument map; when no JOBID argument exists, '0' is
                // put in for the checks and removed right after, so later readers of JOBID, such
                // as createJsonJob, still find none.
                if (getArgValue(GridHomeOption.JOBID.toString()) == null) {
                    // Set a placeholder job ID while checking access
                    setArgument(GridHomeOption.JOBID.toString(), "0");
                    addJobId = true;
                }

                List<JobScheduler> matchingJobsAllowed = new ArrayList<JobScheduler>();
                for (JobScheduler job : allMatchingSubJobs) {
                    if (!(new OperationAccess(m_repository)).allowOperation(
                            OperationType.DELETE_JOB, userName, clusterName,
                            getArgumentsMap(), HolderType.SCHEDULER,
                            job.getACEList())) {
                        Trace.out("Operation not allowed for job "
                                + job.getJobId() + " for the user " + userName);
                        continue;
                    }

                    matchingJobsAllowed.add(job);
                }

                allMatchingSubJobs = matchingJobsAllowed;

                if (addJobId) {
                    removeArgument(GridHomeOption.JOBID.toString());
                    addJobId = false;
                }
                // An empty list here covers both a parent with no sub-jobs and one whose sub-jobs
                // are all refused; either way nothing is deleted, not even the parent.
                if (allMatchingSubJobs.isEmpty()) {
                    throw new OperationException(
                            m_msgBndl
                                    .getMessage("2109", true, new Object[]{String
                                            .valueOf(parentJobId)}));
                } else {
                    Trace.out("Parent job Id provided " + parentJobId);
                    // In recurse mode, access to the parent is checked only after the allowed
                    // sub-jobs are known, and nothing is deleted until it passes.
                    if (!isOperationAllowed(parentJobId)) {
                        throw new OperationException(m_msgBndl.getMessage("2150", true, new Object[]{userName, parentJobId}));
                    }
                    // Works on a copy so that sub-jobs already in m_deletedJobIDs can be removed
                    // while the original list is iterated, e.g. a sub-job deleteJobInternalRHPS
                    // already deleted by its own id earlier in the same list.
                    List<JobScheduler> tmpMatchingJobs = new ArrayList<JobScheduler>(allMatchingSubJobs);
                    // Skip jobs which are already deleted
                    for (JobScheduler subjob : allMatchingSubJobs) {

                        if (m_deletedJobIDs.contains(String.valueOf(subjob
                                .getJobId()))) {
                            tmpMatchingJobs.remove(subjob);
                        }
                    }
                    allMatchingSubJobs = tmpMatchingJobs;

                    // Running sub-job threads are interrupted and waited for before their records
                    // are removed in one batch call; the parent then follows the same order of
                    // abort before delete.
                    abortJobsIfRunning(allMatchingSubJobs);
                    jobSchedFac.deleteJobs(allMatchingSubJobs);

                    // Remember the deleted sub-jobs
                    for (JobScheduler job : allMatchingSubJobs) {

                        m_deletedJobIDs.add(String.valueOf(job.getJobId()));
                    }
                    if (isVerbose) {
                        jobResult.add(m_msgBndl.getMessage("2104", false,
                                new String[] { parentJobId }));
                    }
                    // Then delete the parent job as well, after stopping it
                    // if it is running
                    abortJobIfRunning(parentJobId);
             
                    jobSchedFac.deleteJob(parentJobId);
                    if (isVerbose) {
                        jobResult.add("").add(
                                m_msgBndl.getMessage("2105", false,
                                        new String[] { parentJobId }));
                    }

                    m_deletedJobIDs.add(parentJobId);
                }
            } else if (keyValueAttributes != null
                    && !keyValueAttributes.isEmpty()) {
                // Attribute mode: no match is an error; the matches are then filtered by
                // DELETE_JOB access with the same temporary JOBID as above, and whatever is
                // allowed is passed to one batch deleteJobs call.
                List<JobScheduler> allMatchingSubJobs = jobSchedFac
                        .fetchJobsByAttributes(keyValueAttributes);
                if (allMatchingSubJobs.isEmpty()) {
                    throw new OperationException(m_msgBndl.getMessage("2110",
                            false, new Object[] { String
                                    .valueOf(keyValueAttributes.toString()) }));
                }
                boolean addJobId = false;
                if (getArgValue(GridHomeOption.JOBID.toString()) == null) {
                    // Set a placeholder job ID while checking access
                    setArgument(GridHomeOption.JOBID.toString(), "0");
                    addJobId = true;
                }

                List<JobScheduler> matchingJobsAllowed = new ArrayList<JobScheduler>();
                for (JobScheduler job : allMatchingSubJobs) {
                    if (!(new OperationAccess(m_repository)).allowOperation(
                            OperationType.DELETE_JOB, userName, clusterName,
                            getArgumentsMap(), HolderType.SCHEDULER,
                            job.getACEList())) {
                        Trace.out("Operation not allowed for job "
                                + job.getJobId() + " for the user " + userName);
                        continue;
                    }

                    matchingJobsAllowed.add(job);
                }

                allMatchingSubJobs = matchingJobsAllowed;

                if (addJobId) {
                    removeArgument(GridHomeOption.JOBID.toString());
                    addJobId = false;
                }
                jobSchedFac.deleteJobs(allMatchingSubJobs);
                if (isVerbose) {
                    jobResult.add(m_msgBndl.getMessage("2106", false,
                            new String[] { keyValueAttributes.toString() }));
                }
            }
            return jobResult.toString();
        } catch (EntityNotExistsException e) {
            // In parent mode the message names the parent id; in job mode it names the job id.
            if (parentJobId != null)
                jobId = parentJobId;
            throw new OperationException(m_msgBndl.getMessage("1831", true,
                    new Object[]{String.valueOf(jobId)}));
        } catch (RepositoryException | ACEException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }

    }

    /**
     * Delete the job(s) given by the operation arguments
     * 
     * @return
     * @throws OperationException
     */
    @Override
    public String deleteJob() throws OperationException {
        // Same preOp, worker, postOp pattern as queryJob, including the m_noError success path.
        String retval = null;
        try {
            preOp();
            retval = deleteJobInternalRHPS();
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            if (m_noError) {
                return GridHomeActionResult.genSuccessOutput(new String[] { e
                        .getMessage() });
            }
            throw e;
        } finally {
            retval = postOp(retval);
        }
        return retval;
    }

    /**
     * Delete Job(s)
     * 
     * @return
     * @throws OperationException
     */
    public String deleteJobInternalRHPS() throws OperationException {
        validateContainer(ContainerType.GHS, "QJOI_deleteJobInternalRHPS-01");
        List<String> matchingJobIDs = new ArrayList<String>();
        List<String> notFoundJobIDs = new ArrayList<String>();
        String jobIds = getArgValue(GridHomeOption.JOBIDS.toString());
        boolean isVerbose = getArgValue(GridHomeOption.VERBOSE.toString()) != null;
        String result = null;
        Trace.out("Param passed " + argumentsToString() + "");
        JobSchedulerFactory jobSchedFac = JobSchedulerFactory
                .getInstance(m_repository);
        // Without a JOBIDS option the ids come from the query filters through fetchMatchingJobs,
        // which also drops the jobs the caller may not query; an empty result is an error.
        boolean validJobIdsSpecified = (jobIds != null && !jobIds.isEmpty());
        if (!validJobIdsSpecified) {
            try {
                List<JobScheduler> matchingJobs = fetchMatchingJobs();
                if (matchingJobs.isEmpty()) {
                    throw new OperationException(
                            m_msgBndl.getMessage("2108", true));
                }

                for (JobScheduler job : matchingJobs) {
                    matchingJobIDs.add(String.valueOf(job.getJobId()));
                }
            } catch (RepositoryException | JobSchedulerException | ACEException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e
                        .getMessage());
                throw new OperationException(e);
            }
        }

        if (validJobIdsSpecified || !matchingJobIDs.isEmpty()) {
            StringJoiner jobResult = new StringJoiner(LSEP);
            List<String> validJobIds = new ArrayList<String>();
            // Ids chosen by the filters take precedence; otherwise the JOBIDS text is parsed, with
            // non-numeric entries set aside in m_invalidJobIDs.
            if (!matchingJobIDs.isEmpty())
                validJobIds = matchingJobIDs;
            else
                validJobIds = parseJobIDs(jobIds);

            for (String validJobId : validJobIds) {
                if (validJobId != null && !validJobId.isEmpty()) {
                    try {
                        // A job with sub-jobs goes through the parent mode of deleteJobs, which
                        // then needs the recurse or force option; a job without goes through
                        // single-job mode. For '10,11' where 11 is a sub-job of 10 and recurse is
                        // given, deleting 10 also records 11, so 11 is skipped.
                        List<JobScheduler> subJobs = jobSchedFac
                                .fetchSubJobsByParentID(validJobId);
                        if (!m_deletedJobIDs.contains(validJobId)) {
                            if (subJobs.isEmpty()) {
                                deleteJob(validJobId);
                            } else {
                                deleteJobs(null, validJobId, null);
                            }
                        }
                    } catch (RepositoryException | OperationException e) {
                        Trace.out("%s: %s", e.getClass().getSimpleName(), e
                                .getMessage());
                        String exceptionMsg = e.getMessage();
                        String noJobsFound = m_msgBndl
                                .getMessage("1831", true , new Object[] {validJobId});
                        // Not-found is recognized by comparing the message prefix with the one
                        // deleteJobs builds for a missing job; within a list the id is collected
                        // and the loop goes on, but when it was the only id the failure is
                        // rethrown.
                        if ((exceptionMsg.startsWith(noJobsFound))) {
                            if (validJobIds.size() > 1) {
                                Trace.out("Job " + validJobId + " not found");
                                notFoundJobIDs.add(validJobId);
                                continue;
                            } else {
                                throw new OperationException(e);
                            }
                        }
                        // Any other failure is recorded and deletion
                        // continues with the next job
                        String tmpJobResult = m_msgBndl.getMessage("2278", true,
                                new Object[] {validJobId, e.getMessage()});
                        m_failedDeleteJobIDs.put(validJobId, tmpJobResult);
                    }
                } else {
                    throw new OperationException(
                            m_msgBndl.getMessage("2108", true));
                }
            }

            // Deleted ids are listed only in verbose mode, invalid, failed and not-found ids
            // always; the deleted, invalid and failed lists are fields, so they also hold ids from
            // earlier calls on this instance.
            if ((!m_deletedJobIDs.isEmpty()) && isVerbose) {
                jobResult.add(m_msgBndl.getMessage("2279", false,
                        new String[] { String.valueOf(m_deletedJobIDs
                                .toString()) }));
            }
            if (!m_invalidJobIDs.isEmpty()) {
                jobResult.add(m_msgBndl.getMessage("2280", true,
                        new String[] { String.valueOf(m_invalidJobIDs
                                .toString()) }));
            }
            if (!m_failedDeleteJobIDs.isEmpty()) {

                StringJoiner failedJobIds = new StringJoiner(",");
                // Failed ids are joined with commas and their reasons one per line, both in the
                // map's iteration order, so each reason keeps its id's position.
                StringJoiner failedJobIdsReasons = new StringJoiner(LSEP);
                for (String failedJobId : m_failedDeleteJobIDs.keySet()) {
                    failedJobIds.add(failedJobId);
                    failedJobIdsReasons.add(m_failedDeleteJobIDs
                            .get(failedJobId));
                }
                jobResult.add(m_msgBndl.getMessage("2281", true, new String[] {
                        failedJobIds.toString(), failedJobIdsReasons.toString() }));
            }

            if (!notFoundJobIDs.isEmpty()) {
                jobResult.add(m_msgBndl.getMessage("2282", true,
                        new String[] { String.valueOf(notFoundJobIDs
                                .toString()) }));
            }
            result = jobResult.toString();

        }
        // The report is returned as success output even when some ids failed or were not found;
        // only a sole not-found id or an error outside the loop is thrown.
        return GridHomeActionResult.genSuccessOutput(new String[] { result });
    }

    /**
     * Modify Job(s). Allows the user to modify the schedule time.
     * 
     * @return
     * @throws OperationException
     */
    public String modifyJob() throws OperationException {
        // Unlike queryJob and deleteJob there is no m_noError path: every OperationException is
        // rethrown after postOp has run.
        String retval = null;
        try {
            preOp();
            retval = modifyJobInternalRHPS();
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            throw e;
        } finally {
            retval = postOp(retval);
        }
        return retval;
    }

    /**
     * Modifies the schedule time of a job in scheduled state
     * 
     * @return Output of the operation
     */
    public String modifyJobInternalRHPS() throws OperationException {
        validateContainer(ContainerType.GHS, "QJOI_modifyJobInternalRHPS-01");
        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                .toString());
        String jobId = getArgValue(GridHomeOption.JOBID.toString());
        String schedule = getArgValue(GridHomeOption.SCHEDULE.toString());
        String result = "";
        try {

            JobSchedulerFactory jobSchedFac = JobSchedulerFactory
                    .getInstance(m_repository);
            int jobIdVal = Integer.parseInt(jobId);
            JobScheduler job = jobSchedFac.fetchJob(jobIdVal);
            Trace.out("Job id provided: " + jobId);

            Trace.out("New schedule time provided: " + schedule);
            // A refused MODIFY_JOB access returns success output with empty text and leaves the
            // job unchanged.
            if (!(new OperationAccess(m_repository)).allowOperation(
                    OperationType.MODIFY_JOB, userName, clusterName,
                    getArgumentsMap(), HolderType.SCHEDULER, job.getACEList())) {
                Trace.out("Operation not allowed for job " + job.getJobId()
                        + " for the user " + userName);
                return GridHomeActionResult
                        .genSuccessOutput(new String[] { result.toString() });
            }
            // Verify if the schedule can be modified
            String currentStatus = job.getJobStatusType();
            // Only a job still SCHEDULED can be given a new time; any other status raises an error
            // naming the id and the current status.
            if (!JobStatusType.SCHEDULED.name().equalsIgnoreCase(currentStatus)) {

                throw new OperationException(m_msgBndl.getMessage("2283", true,
                        new Object[] { String.valueOf(jobId), currentStatus }));
            }

            // The SCHEDULE option is stored as given: unlike scheduleJob, no 'now' or '+' offset
            // handling happens here.
            job.setScheduledTime(schedule);
            Trace.out("Storing the job now");
            jobSchedFac.updateJob(job);
            return GridHomeActionResult.genSuccessOutput(new String[] {});
        } catch (EntityNotExistsException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(m_msgBndl.getMessage("1831", true,
                    new Object[] { String.valueOf(jobId) }));
        } catch (RepositoryException | JobSchedulerException | ACEException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Resume waiting jobs in 'paused' state
     * 
     * @return
     * @throws OperationException
     */
    public String resumeJob() throws OperationException {
        // As in modifyJob, every OperationException is rethrown after postOp has run.
        String retval = null;
        try {
            preOp();
            retval = resumeJobInternalRHPS();
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            throw e;
        } finally {
            retval = postOp(retval);
        }
        return retval;
    }

    /**
     * Reschedules a paused job, or a failed job which has a pause-after phase
     * 
     * @return Output of the operation
     */
    public String resumeJobInternalRHPS() throws OperationException {
        validateContainer(ContainerType.GHS, "QJOI_resumeJobInternalRHPS-01");
        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                .toString());
        String jobId = getArgValue(GridHomeOption.JOBID.toString());
        String pauseAfterPhase = getArgValue(GridHomeOption.JOB_PAUSE_AFTER
                .toString());

        String result = "";
        try {
            JobSchedulerFactory jobSchedFac = JobSchedulerFactory
                    .getInstance(m_repository);
            int jobIdVal = Integer.parseInt(jobId);
            JobScheduler job = jobSchedFac.fetchJob(jobIdVal);
            Trace.out("Job id provided: " + jobId);
            // Verify if the job can be resumed
            String currentStatus = job.getJobStatusType();
            // Resuming is checked against MODIFY_JOB, the same operation type
            // modifyJobInternalRHPS uses.
            if (!(new OperationAccess(m_repository)).allowOperation(
                    OperationType.MODIFY_JOB, userName, clusterName,
                    getArgumentsMap(), HolderType.SCHEDULER, job.getACEList())) {
                Trace.out("Operation not allowed for job " + job.getJobId()
                        + " for the user " + userName);
                return GridHomeActionResult
                        .genSuccessOutput(new String[] { result.toString() });
            }
            // Resumable jobs are PAUSED ones, or FAILED ones that have a pause-after phase set; a
            // FAILED job without a pause-after phase is rejected with its id and status.
            if (!(JobStatusType.PAUSED.name()
                    .equalsIgnoreCase(currentStatus)
                    || ((job.getPauseAfterPhase() != null)
                            && !job.getPauseAfterPhase().isEmpty() && JobStatusType.FAILED
                            .name().equalsIgnoreCase(currentStatus)))) {
                throw new OperationException(m_msgBndl.getMessage("4116", true,
                        new Object[] { String.valueOf(jobId), currentStatus }));
            }

            Trace.out("Current job status is PAUSED/FAILED");

            // A new pause-after phase replaces the stored one; without the option the earlier
            // phase is kept.
            if (pauseAfterPhase != null && !pauseAfterPhase.isEmpty()) {
                job.setPauseAfterPhase(pauseAfterPhase);
                Trace.out("Updated the job with new pause after phase "
                        + pauseAfterPhase);
            }
            Trace.out("Rescheduling the job");
            // Resuming only sets the status back to SCHEDULED and saves it; the stored scheduled
            // time is left as it was.
            job.setJobStatusType(JobStatusType.SCHEDULED);
            Trace.out("Updating the job now");
            jobSchedFac.updateJob(job);
            return GridHomeActionResult.genSuccessOutput(new String[] {});
        } catch (EntityNotExistsException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(m_msgBndl.getMessage("1831", true,
                    new Object[] { String.valueOf(jobId) }));
        } catch (RepositoryException | JobStatusException | ACEException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Fetches matching records from the repository
     * 
     * @return List of JobScheduler instances which match the query filters
     * @throws RepositoryException
     * @throws JobSchedulerException
     * @throws OperationException
     */
    private List<JobScheduler> fetchMatchingJobs() throws RepositoryException,
            JobSchedulerException, OperationException, ACEException {
        /**
         * Without client, user and status all jobs (optionally since a given
         * time) are returned, otherwise the jobs matching the given filters
         */
        String client = getArgValue(GridHomeOption.CLIENT.toString());
        String user = getArgValue(GridHomeOption.USER.toString());
        String since = getArgValue(GridHomeOption.SINCE.toString());
        String status = getArgValue(GridHomeOption.JOB_STATUS.toString());
        JobSchedulerFactory jobSchedFac = JobSchedulerFactory
                .getInstance(m_repository);
        List<JobScheduler> matchingJobs = new ArrayList<JobScheduler>();
        if (client == null && user == null && status == null) {
            // Return all jobs or return those jobs according to the period
            if (since != null) {
                matchingJobs = jobSchedFac.fetchMatchingJobsSince(null, since);
                if (matchingJobs.isEmpty()) {
                    Trace.out("There are no matching jobs in the repository");
                    throw new OperationException(m_msgBndl.getMessage("2121",
                            true));
                }
            } else {
                matchingJobs = jobSchedFac.fetchAllJobsScheduled();
                if (matchingJobs.isEmpty()) {
                    Trace.out("There are no matching jobs in the repository");
                    // Marks the empty-repository case so that queryJob, deleteJob and abortJob
                    // return success output carrying this message instead of failing.
                    m_noError = true;
                    throw new OperationException(m_msgBndl.getMessage("2052",
                            false));
                }
            }
        } else {

            boolean userValidate = false;
            try {

                // Client and user filters are checked before querying: an unknown client fails in
                // SiteFactory.fetchSite, and the user is mapped through getClientID with the
                // cluster name before OSUserFactory looks it up.
                if (client != null) {
                    SiteFactory sfact = SiteFactory.getInstance(m_repository);
                    sfact.fetchSite(client);
                }

                // Get the corresponding OS User associated with the user.
                if (user != null) {
                    userValidate = true;
                    String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                            .toString());

                    // Get the corresponding client
                    String clientId = client != null ? client : clusterName;
                    String userName = getClientID(user, clusterName);
                    OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
                    ofact.fetchUser(userName);
                }
            } catch (OSUserException | SiteException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                throw new RepositoryException(e.getMessage());
            } catch (EntityNotExistsException e) {
                // userValidate tells which lookup raised EntityNotExistsException: once the user
                // lookup has begun the error names the missing OS user, otherwise the site
                // lookup's own message is kept.
                if (userValidate)
                    throw new RepositoryException(MessageBundle.getMessage(
                            PrGrMsgID.NO_SUCH_OSUSER, true, new Object[] { user }));
                else
                    throw new RepositoryException(e.getMessage());
            }
            // The repository filter takes client, status, user and since together; options not
            // given are passed as null.
            matchingJobs = jobSchedFac.fetchMatchingJobs(client, status, user,
                    since);
            if (matchingJobs.isEmpty()) {
                Trace.out("There are no matching jobs in the repository");
                throw new OperationException(m_msgBndl.getMessage("2121", true));
            }
        }

        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                .toString());
        // Set a placeholder job ID while checking access
        boolean addJobId = false;
        // As in deleteJobs, a temporary JOBID of '0' is present only while the QUERY_JOB checks
        // run.
        if (getArgValue(GridHomeOption.JOBID.toString()) == null) {
            setArgument(GridHomeOption.JOBID.toString(), "0");
            addJobId = true;
        }

        List<JobScheduler> matchingJobsAllowed = new ArrayList<JobScheduler>();
        // Jobs the caller may not query are dropped without an error, so the returned list can be
        // empty even though the repository query found jobs.
        for (JobScheduler job : matchingJobs) {
            if (!(new OperationAccess(m_repository)).allowOperation(
                    OperationType.QUERY_JOB, userName, clusterName,
                    getArgumentsMap(), HolderType.SCHEDULER, job.getACEList())) {
                Trace.out("Operation not allowed for job " + job.getJobId()
                        + " for the user " + userName);
                continue;
            }

            matchingJobsAllowed.add(job);
        }

        matchingJobs = matchingJobsAllowed;

        if (addJobId) {
            removeArgument(GridHomeOption.JOBID.toString());
            addJobId = false;
        }


        return matchingJobs;
    }

    /**
     * Get REST username from JobID
     * 
     * @param jobID
     *            Job id
     * @return username
     * @throws OperationException
     */
    public String getRESTUserNameFromJobId(String jobID)
            throws OperationException {

        try {
            JobSchedulerFactory jobSchedFac = JobSchedulerFactory
                    .getInstance(m_repository);
            // The id is parsed with Integer.parseInt, so it has to be numeric; a missing job is
            // reported with the id as given.
            int jobIdVal = Integer.parseInt(jobID);
            JobScheduler job = jobSchedFac.fetchJob(jobIdVal);
            return job.getRESTUser();
        } catch (EntityNotExistsException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(m_msgBndl.getMessage("1831", false,
                    new Object[] { String.valueOf(jobID) }));
        } catch (RepositoryException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Returns the thread with the given thread id
     * 
     * @param jobThreadId
     *            Id of the thread running the job
     * @return Thread with the given id, null if none
     */
    public Thread getJobThreadById(long jobThreadId) {
        // Linear scan of every live thread in the JVM; returns null when no thread has the id,
        // e.g. once the job thread has ended.
        for (Thread thread : getAllThreads()) {
            if (jobThreadId == thread.getId())
                return thread;
        }
        return null;
    }

    /**
     * Get the list of all active threads.
     * 
     * @return Set of Threads(active)
     */
    public Set<Thread> getAllThreads() {
        // Thread.getAllStackTraces takes a snapshot of the live threads, so a thread that starts
        // or ends afterwards is not reflected in the set.
        return Thread.getAllStackTraces().keySet();
    }

    /**
     * Abort the job if it is running
     * 
     * @param jobsToBeDeleted
     *            List of JobScheduler objects representing the jobs to be
     *            deleted
     */
    public void abortJobsIfRunning(List<JobScheduler> jobsToBeDeleted) {
        for (JobScheduler job : jobsToBeDeleted) {
            // A thread id of 0 or less means no thread is recorded for the job, so it is skipped.
            long threadId = job.getJobThreadId();
            if (threadId > 0) {
                Thread jobThread = getJobThreadById(threadId);
                if (jobThread != null && jobThread.isAlive()) {
                    Trace.out("Interrupting the thread for the job id: "
                            + job.getJobId());
                    Trace.out("Thread Name is: " + jobThread.getName());
                    // The job thread is interrupted and then joined with no timeout, so this loop
                    // moves to the next job only after that thread has ended.
                    jobThread.interrupt();
                    if (jobThread.isInterrupted())
                        Trace.out("Thread Name interrupted is: "
                                + jobThread.getName());
                    // Wait.
                    try {
                        jobThread.join();
                    } catch (InterruptedException e) {
                        Trace.out("%s: %s", e.getClass().getSimpleName(), e
                                .getMessage());
                    }
                }
            }
        }
    }

    /**
     * Abort the job if it is running
     * 
     * @param jobId
     *            Job Id
     * @throws RepositoryException
     * @throws EntityNotExistsException
     */
    public void abortJobIfRunning(String jobId) throws RepositoryException,
            EntityNotExistsException {

        JobSchedulerFactory jobSchedFac = JobSchedulerFactory
                .getInstance(m_repository);
        // Fetches the current record to get its recorded thread id; a missing job throws
        // EntityNotExistsException to the caller.
        int jobIdVal = Integer.parseInt(jobId);
        JobScheduler job = jobSchedFac.fetchJob(jobIdVal);
        List<JobScheduler> jobs = new ArrayList<JobScheduler>();
        jobs.add(job);
        abortJobsIfRunning(jobs);
    }

    /**
     * Generates a summary result for the given job. Shows a brief summary of
     * the total number in various states.
     * 
     * @param allMatchingJobs
     *            List of JobScheduler objects representing the matching jobs
     * @return
     */
    private String generateJobsResultSummary(List<JobScheduler> allMatchingJobs) {

        StringJoiner jobResult = new StringJoiner(LSEP);
        getArgValue(GridHomeOption.SINCE.toString());
        String status = getArgValue(GridHomeOption.JOB_STATUS.toString());
        if (!allMatchingJobs.isEmpty()) {
            // Layout: a blank line and a header, the total count, all ids comma-joined, then each
            // id followed by its command when it has one; the per-status counts and id lists
            // follow only when no status filter was given.
            jobResult.add("").add(m_msgBndl.getMessage("2116", false));
            jobResult.add(m_msgBndl.getMessage("2117", false, new String[] { String
                    .valueOf(allMatchingJobs.size()) }));
            StringJoiner jobIds = new StringJoiner(",");
            for (JobScheduler job : allMatchingJobs) {
                jobIds.add(String.valueOf(job.getJobId()));
            }
            jobResult.add(m_msgBndl.getMessage("2118", false, new String[] { jobIds
                    .toString() }));

            // For each of the job record, print as job ID followed by the
            // scheduled command in the next line
            for (JobScheduler job : allMatchingJobs) {
                jobResult.add(m_msgBndl.getMessage("2053", false, new String[] { String
                        .valueOf(job.getJobId()) }));
                String command = job.getCommand();
                if (command != null && !command.isEmpty()) {
                    jobResult.add(m_msgBndl.getMessage("2090", false, new String[] { command }));
                }
            }

            // Only show for non- specific job status queries
            if (status == null || status.isEmpty()) {

                // Seven statuses are counted, each with a count line and its ids; FAILED and
                // SUCCEEDED use the JOB_STATUS_COMPLETED_COUNT_ZDM message, the others the 2479
                // message. Jobs in other statuses, such as PAUSED, NOT_EXECUTED or ABORTED, are in
                // the total above but get no line here.
                List<JobScheduler> executedJobs = fetchJobsByStatus(
                        allMatchingJobs, JobStatusType.EXECUTED);
                List<JobScheduler> executingJobs = fetchJobsByStatus(
                        allMatchingJobs, JobStatusType.EXECUTING);
                List<JobScheduler> scheduledJobs = fetchJobsByStatus(
                        allMatchingJobs, JobStatusType.SCHEDULED);
                List<JobScheduler> unknownStatusJobs = fetchJobsByStatus(
                        allMatchingJobs, JobStatusType.UNKNOWN);
                List<JobScheduler> terminatedJobs = fetchJobsByStatus(
                        allMatchingJobs, JobStatusType.TERMINATED);
                
                List<JobScheduler> failedJobs = fetchJobsByStatus(
                        allMatchingJobs, JobStatusType.FAILED);
                List<JobScheduler> succeededJobs = fetchJobsByStatus(
                        allMatchingJobs, JobStatusType.SUCCEEDED);

                if (!executedJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            "2479",
                                            false,
                                            new String[] {
                                                    JobStatusType.EXECUTED
                                                            .toString(),
                                                    String.valueOf(executedJobs
                                                            .size()) }));
                    jobIds = new StringJoiner(",");
                    for (JobScheduler job : executedJobs) {
                        jobIds.add(String.valueOf(job.getJobId()));
                    }
                    jobResult.add(m_msgBndl
                            .getMessage("2481", false, new String[] {
                                    JobStatusType.EXECUTED.toString(),
                                    jobIds.toString() }));
                }
                if (!executingJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            "2479",
                                            false,
                                            new String[] {
                                                    JobStatusType.EXECUTING
                                                            .toString(),
                                                    String.valueOf(executingJobs
                                                            .size()) }));
                    jobIds = new StringJoiner(",");
                    for (JobScheduler job : executingJobs) {
                        jobIds.add(String.valueOf(job.getJobId()));
                    }
                    jobResult.add(m_msgBndl
                            .getMessage("2481", false, new String[] {
                                    JobStatusType.EXECUTING.toString(),
                                    jobIds.toString() }));
                }
                if (!scheduledJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            "2479",
                                            false,
                                            new String[] {
                                                    JobStatusType.SCHEDULED
                                                            .toString(),
                                                    String.valueOf(scheduledJobs
                                                            .size()) }));
                    jobIds = new StringJoiner(",");
                    for (JobScheduler job : scheduledJobs) {
                        jobIds.add(String.valueOf(job.getJobId()));
                    }
                    jobResult.add(m_msgBndl
                            .getMessage("2481", false, new Object[] {
                                    JobStatusType.SCHEDULED.toString(),
                                    jobIds.toString() }));
                }
                if (!unknownStatusJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            "2479",
                                            false,
                                            new String[] {
                                                    JobStatusType.UNKNOWN
                                                            .toString(),
                                                    String.valueOf(unknownStatusJobs
                                                            .size()) }));
                    jobIds = new StringJoiner(",");
                    for (JobScheduler job : unknownStatusJobs) {
                        jobIds.add(String.valueOf(job.getJobId()));
                    }
                    jobResult.add(m_msgBndl
                            .getMessage("2481", false, new Object[] {
                                    JobStatusType.UNKNOWN.toString(),
                                    jobIds.toString() }));
                }
                if (!terminatedJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            "2479",
                                            false,
                                            new String[] {
                                                    JobStatusType.TERMINATED
                                                            .toString(),
                                                    String.valueOf(terminatedJobs
                                                            .size()) }));
                    jobIds = new StringJoiner(",");
                    for (JobScheduler job : terminatedJobs) {
                        jobIds.add(String.valueOf(job.getJobId()));
                    }
                    jobResult.add(m_msgBndl
                            .getMessage("2481", false, new Object[] {
                                    JobStatusType.TERMINATED.toString(),
                                    jobIds.toString() }));
                }
                
                if (!failedJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            PrGpMsgID.JOB_STATUS_COMPLETED_COUNT_ZDM,
                                            false,
                                            new String[] {
                                                    JobStatusType.FAILED
                                                            .toString(),
                                                    String.valueOf(failedJobs
                                                            .size()) }));
                    jobIds = new StringJoiner(",");
                    for (JobScheduler job : failedJobs) {
                        jobIds.add(String.valueOf(job.getJobId()));
                    }
                    jobResult.add(m_msgBndl
                            .getMessage("2481", false, new Object[] {
                                    JobStatusType.FAILED.toString(),
                                    jobIds.toString() }));
                }
                if (!succeededJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            PrGpMsgID.JOB_STATUS_COMPLETED_COUNT_ZDM,
                                            false,
                                            new String[] {
                                                    JobStatusType.SUCCEEDED
                                                            .toString(),
                                                    String.valueOf(succeededJobs
                                                            .size()) }));
                    jobIds = new StringJoiner(",");
                    for (JobScheduler job : succeededJobs) {
                        jobIds.add(String.valueOf(job.getJobId()));
                    }
                    jobResult.add(m_msgBndl
                            .getMessage("2481", false, new String[] {
                                    JobStatusType.SUCCEEDED.toString(),
                                    jobIds.toString() }));
                }
            }
        }

        return jobResult.toString();
    }

    /**
     * Brief listing for ZDM mode: the total count, one line per job with its database name, id and
     * lower-cased status, plus the lower-cased phase for EXECUTING jobs or the scheduled time for
     * SCHEDULED ones; then, without a status filter, per-status counts with no id lists.
     */
    private String generateJobsResultZDMSummary(List<JobScheduler> allMatchingJobs) {
 
        StringJoiner jobResult = new StringJoiner(LSEP);
        getArgValue(GridHomeOption.SINCE.toString());
        String status = getArgValue(GridHomeOption.JOB_STATUS.toString());
        getArgValue(GridHomeOption.JOB_TYPE.toString());
        
        if (!allMatchingJobs.isEmpty()) {
            jobResult.add(m_msgBndl.getMessage("2117", false, new String[] { String
                    .valueOf(allMatchingJobs.size()) }));

            for (JobScheduler job : allMatchingJobs) {
                String jobIdZDM = String.valueOf(job.getJobId());
                if (jobIdZDM != null && !jobIdZDM.isEmpty()) {
                    String dbnameZDM = job.getDbname();   
                    String statusZDM = job.getJobStatusType();
                    // Status is compared case-sensitively with the enum's toString here, unlike
                    // the case-insensitive fetchJobsByStatus, so a status stored in another case
                    // falls to the generic line.
                    if (statusZDM != null && statusZDM.equals(JobStatusType.EXECUTING.toString())) {
                        String phaseZDM = job.getPhase();
                        jobResult
                                .add(m_msgBndl
                                        .getMessage(
                                                "2482",
                                                false,
                                                new String[] {
                                                        dbnameZDM,
                                                        jobIdZDM,
                                                        statusZDM == null ? "" : statusZDM.toLowerCase(),
                                                        phaseZDM == null ? "" : phaseZDM.toLowerCase() }));
                    } else if (statusZDM != null && statusZDM.equals(JobStatusType.SCHEDULED.toString())) {
                        String schedTimeZDM = job.getScheduledTimeAsString();
                        jobResult
                                .add(m_msgBndl
                                        .getMessage(
                                                "2483",
                                                false,
                                                new String[] {
                                                        dbnameZDM,
                                                        jobIdZDM,
                                                        statusZDM == null ? "" : statusZDM.toLowerCase(),
                                                        schedTimeZDM }));
                    } else {
                        jobResult
                                .add(m_msgBndl
                                        .getMessage(
                                                "2478",
                                                false,
                                                new String[] {
                                                        dbnameZDM,
                                                        jobIdZDM,
                                                        statusZDM == null ? "" : statusZDM.toLowerCase() }));
                    }
                }
            }

            // Only show for non- specific job status queries
            if (status == null || status.isEmpty()) {

                List<JobScheduler> executedJobs = fetchJobsByStatus(
                        allMatchingJobs, JobStatusType.EXECUTED);
                List<JobScheduler> executingJobs = fetchJobsByStatus(
                        allMatchingJobs, JobStatusType.EXECUTING);
                List<JobScheduler> scheduledJobs = fetchJobsByStatus(
                        allMatchingJobs, JobStatusType.SCHEDULED);
                List<JobScheduler> unknownStatusJobs = fetchJobsByStatus(
                        allMatchingJobs, JobStatusType.UNKNOWN);
                List<JobScheduler> terminatedJobs = fetchJobsByStatus(
                        allMatchingJobs, JobStatusType.TERMINATED);

                
                List<JobScheduler> failedJobs = fetchJobsByStatus(
                        allMatchingJobs, JobStatusType.FAILED);
                List<JobScheduler> succeededJobs = fetchJobsByStatus(
                        allMatchingJobs, JobStatusType.SUCCEEDED);

                // A blank line separates the job lines from the counts, which cover the same seven
                // statuses as generateJobsResultSummary.
                jobResult.add("");
                if (!executedJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            "2479",
                                            false,
                                            new String[] {
                                                    JobStatusType.EXECUTED
                                                            .toString(),
                                                    String.valueOf(executedJobs
                                                            .size()) }));
                }
                if (!executingJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            "2479",
                                            false,
                                            new String[] {
                                                    JobStatusType.EXECUTING
                                                            .toString(),
                                                    String.valueOf(executingJobs
                                                            .size()) }));
                }
                if (!scheduledJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            "2479",
                                            false,
                                            new String[] {
                                                    JobStatusType.SCHEDULED
                                                            .toString(),
                                                    String.valueOf(scheduledJobs
                                                            .size()) }));
                }
                if (!unknownStatusJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            "2479",
                                            false,
                                            new String[] {
                                                    JobStatusType.UNKNOWN
                                                            .toString(),
                                                    String.valueOf(unknownStatusJobs
                                                            .size()) }));
                }
                if (!terminatedJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            "2479",
                                            false,
                                            new String[] {
                                                    JobStatusType.TERMINATED
                                                            .toString(),
                                                    String.valueOf(terminatedJobs
                                                            .size()) }));
                }
                if (!failedJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            PrGpMsgID.JOB_STATUS_COMPLETED_COUNT_ZDM,
                                            false,
                                            new String[] {
                                                    JobStatusType.FAILED
                                                            .toString(),
                                                    String.valueOf(failedJobs
                                                            .size()) }));
                }
                if (!succeededJobs.isEmpty()) {
                    jobResult
                            .add(m_msgBndl
                                    .getMessage(
                                            PrGpMsgID.JOB_STATUS_COMPLETED_COUNT_ZDM,
                                            false,
                                            new String[] {
                                                    JobStatusType.SUCCEEDED
                                                            .toString(),
                                                    String.valueOf(succeededJobs
                                                            .size()) }));
                }
            }
        }

        return jobResult.toString();
    }

    /**
     * Returns the string in JSON format representing the job output
     * 
     * @return String representing JSON representation of the job
     * @throws RHPActionException
     */
    private String createJsonJob(JobScheduler job) throws RHPActionException {
        // The detail level depends on whether this operation has a JOBID argument: with one, the
        // method name, args and status are added; without one, only the id and the result file
        // path are set.
        String jobId = getArgValue(GridHomeOption.JOBID.toString());
        JobImpl jsonJob = new JobImpl(job.getJobId());
        // Always fill in the result file path, if present
        jsonJob.setResultFilePath(job.getResultLocation());

        // If a job ID is passed, present more details
        if (jobId != null && !jobId.isEmpty()) {
            jsonJob.setMethodName(job.getMethodName());
            jsonJob.setArgs(job.getArgs());
            jsonJob.setStatusName(job.getJobStatusType());
        }
        return RHPActions.toJson(jsonJob);
    }

    @Override
    public String getJobResult(JobScheduler job) throws OperationException {
        // Exposes generateJobResult, so callers get the same text or JSON block as a single-job
        // query, including sub-jobs and the result file or phase history.
        return generateJobResult(job);
    }

    /**
     * Set the permissions for the scheduler
     * 
     * @param job
     *            Job scheduler instance
     * @param args
     *            Argument needed for operation
     * @param params
     *            Parameters needed for the operation
     * @throws OperationException
     */
    public void setPermissions(JobScheduler job, String args, String params)
            throws OperationException {
        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                .toString());
        try {
            Trace.out("Creating ACEs for the scheduler");
            // The creator is the client id getClientID returns for the caller's user and cluster,
            // and the same id names the USER entry, which gets READ, EXECUTE, DELETE_CHILD and
            // DELETE.
            String creatingUser = getClientID(userName, clusterName);
            job.setCreator(creatingUser);
            // User privilege
            ACEFactory acefact = ACEFactory.getInstance(m_repository);
            List<ACE> acelist = new ArrayList<ACE>();
            ACE ace = acefact.buildACE(creatingUser);
            ace.setACEType(ACEType.USER);
            List<Privilege> privs = new ArrayList<Privilege>(1);
            privs.add(Privilege.READ);
            privs.add(Privilege.EXECUTE);
            privs.add(Privilege.DELETE_CHILD);
            privs.add(Privilege.DELETE);
            ace.setPrivileges(privs);
            acelist.add(ace);

            // Role privilege: GH_JOB_ADMIN.
            ace = acefact.buildACE(BuiltInRoles.GH_JOB_ADMIN.toString());
            // The GH_JOB_ADMIN role gets every value of Privilege, so adding a Privilege constant
            // widens what this role may do on jobs created afterwards.
            ace.setACEType(ACEType.ROLE);
            privs = new ArrayList<Privilege>();
            for (Privilege p : Privilege.values()) {
                privs.add(p);
            }
            ace.setPrivileges(privs);
            acelist.add(ace);
            // These entries are what allowOperation later receives through job.getACEList() in the
            // query, modify, resume, abort and delete checks.
            job.setACEList(acelist);
            // indicate to the worker thread the site name.
            job.setSiteName(clusterName);

        } catch (ACEException e) {
            Trace.out("ACEException: " + e.getMessage());
            throw new OperationException(e);
        }
    }
    
    /**
     * Fetches the job so its access entries can be checked; a missing job or a repository failure
     * becomes an OperationException wrapping the cause.
     */
    private boolean isOperationAllowed(String jobId) throws OperationException {
        JobSchedulerFactory jobSchedFac = JobSchedulerFactory
                .getInstance(m_repository);

        JobScheduler job;
        try {

            job = jobSchedFac.fetchJob(jobId);
            return isOperationAllowed(job);
        } catch (RepositoryException | EntityNotExistsException e) {
            throw new OperationException(e);
        }
    }

    /**
     * Checks DELETE_JOB against the job's access entries with the current argument map; unlike the
     * loops in deleteJobs, it sets no temporary JOBID.
     */
    private boolean isOperationAllowed(JobScheduler job)
            throws OperationException {
        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                .toString());

        try {
            if (!(new OperationAccess(m_repository).allowOperation(
                    OperationType.DELETE_JOB, userName, clusterName,
                    getArgumentsMap(), HolderType.SCHEDULER, job.getACEList()))) {
                Trace.out("Delete Operation not allowed for job "
                        + job.getJobId() + " for the user " + userName);
                return false;
            }
        } catch (ACEException e) {
            throw new OperationException(e);
        }
        return true;
    }
    
    /**
     * Abort the job based on the job ID
     * 
     * @return Output of the operation
     * @throws OperationException
     */
    public String abortJob() throws OperationException {
        // Same preOp, worker, postOp pattern as queryJob, including the m_noError success path.
        String retval = null;
        try {
            preOp();
            retval = abortJobInternalRHPS();
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            if (m_noError) {
                // Still success, although with a message
                return GridHomeActionResult.genSuccessOutput(new String[] { e
                        .getMessage() });
            }
            throw e;
        } finally {
            retval = postOp(retval);
        }
        return retval;
    }

    /**
     * Abort the job based on the job ID
     * 
     * @return
     * @throws OperationException
     */
    public String abortJobInternalRHPS() throws OperationException {
        validateContainer(ContainerType.GHS, "QJOI_abortJobInternalRHPS-01");
        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                .toString());
        String jobId = getArgValue(GridHomeOption.JOBID.toString());
        
        String result = "";
        try {
            JobSchedulerFactory jobSchedFac = JobSchedulerFactory
                    .getInstance(m_repository);
            int jobIdVal = Integer.parseInt(jobId);
            JobScheduler job = jobSchedFac.fetchJob(jobIdVal);
            Trace.out("Job id provided: " + jobId);
            // Verify if the job can be aborted
            String currentStatus = job.getJobStatusType();
            // Only an EXECUTING job can be aborted; this status check comes before the access
            // check, so a caller without access to a job that is not running still gets the status
            // error.
            if (!(currentStatus
                    .equalsIgnoreCase(JobStatusType.EXECUTING.toString()))) {
                throw new OperationException(m_msgBndl.getMessage("4120", true,
                        new Object[] { String.valueOf(jobId), currentStatus }));
            }
            // Abort needs DELETE_JOB access; a refusal returns success output with empty text and
            // leaves the job running.
            if (!(new OperationAccess(m_repository)).allowOperation(
                    OperationType.DELETE_JOB, userName, clusterName,
                    getArgumentsMap(), HolderType.SCHEDULER, job.getACEList())) {
                Trace.out("Operation not allowed for job " + job.getJobId()
                        + " for the user " + userName);
                return GridHomeActionResult
                        .genSuccessOutput(new String[] { result.toString() });
            }
            // The job thread is stopped first, then the record fetched above is marked ABORTED and
            // saved through the m_jobSchedulerFac field.
            abortJobIfRunning(jobId);
            job.setJobStatusType(JobStatusType.ABORTED);
            m_jobSchedulerFac.updateJob(job);
            return GridHomeActionResult.genSuccessOutput(new String[] {});
        } catch (EntityNotExistsException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(m_msgBndl.getMessage("1831", true,
                    new Object[] { String.valueOf(jobId) }));
        } catch (RepositoryException | JobStatusException | ACEException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Parse the list of job IDs separated by commas
     * 
     * @param jobIds
     *            String representing the job Ids
     * @return return
     */
    private List<String> parseJobIDs(String jobIds) {
        List<String> validJobIds = new ArrayList<String>();
        // Trim the jobIDs
        jobIds = jobIds.trim();
        // Whitespace is removed everywhere only in the comma case: '12, 13 ,x' gives valid [12,
        // 13] and invalid [x]. A single value is only trimmed, so '1 2' is not all digits and is
        // invalid; an empty entry, as in '1,,2', is invalid too, while a trailing comma yields no
        // entry because split drops trailing empty strings.
        if (jobIds.contains(",")) {
            Trace.out("Jobs are specified as a list");
            String[] jobIdArray = jobIds.replaceAll("\\s", "").split(",");
            new ArrayList<String>();
            for (String jobId : jobIdArray) {
                if (jobId.matches("[0-9]+")) {
                    validJobIds.add(jobId);
                } else {
                    m_invalidJobIDs.add(jobId);
                }
            }
        } else {
            if (jobIds.matches("[0-9]+")) {
                validJobIds.add(jobIds);
            } else {
                m_invalidJobIDs.add(jobIds);
            }
        }
        return validJobIds;
    }

    /**
     * Returns a new date by adding a time offset of the form
     * "+days:months:years:hours:minutes:seconds" to the current date and time.
     * Shorter offsets are aligned to the right, e.g. "+03:05" adds 3 minutes
     * and 5 seconds.
     * 
     * @param currentDate
     *            Instance representing current date and time
     * @param offset
     *            denotes the time offset to be added to the date and time
     * @return time instance(instance of date) representing the new time instant
     */
    public static String addOffset(Date currentDate, String offset) {
        Trace.out("Before adding offset: " + currentDate.toString());
        // Every '+' is removed, then the text is split on ':' into up to six fields in the order
        // days, months, years, hours, minutes, seconds.
        offset = offset.replace("+", "");
        String[] specifiedOffsetTimeValues = offset.split(":");
        // Defaults for Day,Month,Year,Hour,Min,Sec in that order
        String[] offsetTimeValues = new String[6];
        Trace.out("Before expanding offset: "
                + Arrays.toString(specifiedOffsetTimeValues));
        int offsetLength = specifiedOffsetTimeValues.length;
        // Fewer than six fields are right-aligned, the unused leading positions holding '00'; e.g.
        // '+03:05' becomes 00,00,00,00,03,05, adding 3 minutes and 5 seconds, and '+2:0:0:0:0'
        // becomes 00,2,0,0,0,0, adding two months.
        if (offsetLength == offsetTimeValues.length) {
            offsetTimeValues = specifiedOffsetTimeValues;
        } else {
            int i = 0, j = 0;
            for (j = 0; j < 5; j++) {
                offsetTimeValues[j] = "00";
            }
            int requiredLength = offsetTimeValues.length - offsetLength;
            for (i = 0; i < offsetLength; i++) {
                offsetTimeValues[requiredLength++] = specifiedOffsetTimeValues[i];
            }
        }
        Trace.out("After expanding offset: "
                + Arrays.toString(offsetTimeValues));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Fields are added to the given time in the JVM default zone in the order date, month,
        // year, hour, minute, second; Calendar.add carries overflow, so e.g. 90 minutes also moves
        // the hour. Each field has to parse as an int.
        calendar.add(Calendar.DATE, Integer.parseInt(offsetTimeValues[0]));
        calendar.add(Calendar.MONTH, Integer.parseInt(offsetTimeValues[1]));
        calendar.add(Calendar.YEAR, Integer.parseInt(offsetTimeValues[2]));
        calendar.add(Calendar.HOUR_OF_DAY, Integer.parseInt(offsetTimeValues[3]));
        calendar.add(Calendar.MINUTE, Integer.parseInt(offsetTimeValues[4]));
        calendar.add(Calendar.SECOND, Integer.parseInt(offsetTimeValues[5]));
        Trace.out("After adding offset: " + calendar.getTime());
        // Formatted like getISOCurrentTimeStamp, so scheduleJob stores 'now' and '+' offset
        // schedules in the same form.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssX");

        return dateFormat.format(calendar.getTime());

    }

    /**
     * Generate phase history information
     * 
     * @param phaseHistory
     *            Map object representing phase history information
     * @return a string representing phase history and corresponding status
     *         information
     */
    private String addPhaseHistory(LinkedHashMap<String, List<String>> phaseHistory) {

        // Each value list is read as status, start time and end time, so every list needs at least
        // three entries; only the name, the dots and the status reach the output, while the times
        // go only to the trace.
        Iterator phaseEntry = phaseHistory.entrySet().iterator();

        // Add phases and associated status
        StringJoiner phaseDetails = new StringJoiner(LSEP);
        // max length of the String value of the phase
        int maxPhaseStringLength = 0;
        // Column width is the longest phase name plus 4; e.g. for 'PREPARE' (7) and 'RUN' (3) the
        // width is 11, so 'PREPARE' gets 4 dots and 'RUN' 8, and every status starts in the same
        // column.
        if (!phaseHistory.isEmpty()) {

            for (String phase : phaseHistory.keySet()) {
                if (maxPhaseStringLength < phase.length()) {
                    maxPhaseStringLength = phase.length();
                }

            }
            // Leave room for the dots after the longest phase name
            maxPhaseStringLength += 4;
        }
        while (phaseEntry.hasNext()) {
            Map.Entry phaseInfo = (Map.Entry) phaseEntry.next();
            String phase = (String) phaseInfo.getKey();
            List<String> phaseValues = (List<String>) phaseInfo.getValue();
            String phaseStatus = phaseValues.get(0);
            String phaseStartTime = phaseValues.get(1);
            String phaseEndTime = phaseValues.get(2);
            int phaseLength = phase.length();
            int numberOfDots = maxPhaseStringLength - phaseLength;
            String dots = "";
            for (int i = 0; i < numberOfDots; i++) {
                dots += ".";
            }
            String phasesInfo = phase + " " + dots + " " + phaseStatus;
            Trace.out(phasesInfo);
            phaseDetails.add(phasesInfo);
            if (!phaseStartTime.isEmpty()) {
                Trace.out("Execution of phase " + phase + " started  at "
                        + phaseStartTime);
            }
            if (!phaseEndTime.isEmpty()) {
                Trace.out("Execution of phase " + phase + " completed  at "
                        + phaseEndTime);
            }
        }
        return phaseDetails.toString();
    }

}
