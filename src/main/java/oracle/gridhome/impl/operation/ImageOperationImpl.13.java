package oracle.gridhome.impl.operation;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.operation.JobOperation;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImagePolicyException;
import oracle.gridhome.repository.ImageSeries;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.JobSchedulerFactory;
import oracle.gridhome.repository.JobStatusType;
import oracle.gridhome.repository.PolicyType;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.ops.mgmt.trace.Trace;

public class ImageOperationImpl extends BaseOperationImpl implements ImageOperation
{
    // Extracts the bug numbers from the OPatch output.
    private String parseBugNumLspatch(String input)
        throws OperationException
    {
        // input may be null, which indicates that the image has no patches.
        if (input != null) {
            // Two output layouts are handled. When the last line contains "OPatch succeeded", bugs
            // are listed after a "List of Bugs fixed" header. Otherwise each line carries a
            // ";"-separated record whose last field is a ","-separated bug list.
            String[] output = input.split (LSEP);
            List<String> bugNumbers = new ArrayList<String>();

            if (output[output.length-1].contains("OPatch succeeded")) {
                boolean hasBugs = false;
                String bug = null;
                for (String line : output) {
                    if (!hasBugs) {
                        // Keep looking for lines that start like this:
                        // "List of Bugs fixed:"
                        if (line.startsWith("List of Bugs fixed")) {
                            hasBugs = true;
                        }
                    } else {
                        // Bug lines look like this:
                        // "19688920            HAS PATCH UNINSTALL ISSUES"
                        String[] row = line.split("\\s+");
                        try {
                            bug = row[0].trim();
                            // A bug number above Integer.MAX_VALUE also fails here and is skipped
                            // silently in this layout.
                            Integer.parseInt(bug);
                        } catch (NumberFormatException nfe) {
                            continue;
                        }
                        bugNumbers.add(bug);
                        Trace.out("Added bug num: " + bug);
                    }
                }
            } else {
                for (String s : output) {
                    // Parse lines of output, extracting bug numbers.
                    if (s.contains("There are no Interim patches installed in " +
                                   "this Oracle Home")) {
                        Trace.out("The image contains no patches");
                        // This returns empty even if earlier lines already yielded bug numbers.
                        return "";
                    }
                    // For "x;y;111, 222", the last field "111, 222" gives "111" and "222" after
                    // trimming.
                    String[] row = s.split(";");
                    String bugNums = row[row.length-1].trim();
                    row = bugNums.split(",");
                    for (String bug : row) {
                        if (bug.trim().matches("\\d+")) {
                            try {
                                bug = bug.trim();
                                // A digits-only token can still fail here when it exceeds the int
                                // range. In this layout that is an error, not a skip.
                                Integer.parseInt(bug);
                            } catch (NumberFormatException nfe) {
                                Trace.out("Output not expected. Refer to " +
                                          "output.");
                                throw new OperationException(m_msgBndl
                                                         .getMessage("1069",
                                                    true, new Object[]{
                                                    "ImageOp-import-" +
                                                        "parseBugnum-1"}));
                            }
                            bugNumbers.add(bug);
                        }
                    }
                }
            }
            // An empty input string falls to the second layout, matches nothing and returns the
            // conversion of an empty list.
            return Utils.strListToList2(bugNumbers);
        } else {
            Trace.out("The image contains no patches");
            return "";
        }

    }

    public String instantiate() throws OperationException
    {
        String retval = null;
        try {
            preOp();
            retval = internalInstantiate();
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] {
                e.getMessage()
            });
            throw e;
        } finally {
            // postOp runs on every path. When an OperationException is rethrown, the exception
            // output is passed to postOp, but its return value is not returned to the caller.
            retval = postOp(retval);
        }
        return retval;
    }

    private String internalInstantiate() throws OperationException
    {
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
            // This operation cannot be executed on GHClient.
            throw new OperationException(m_msgBndl.getMessage("1006", true));
        }

        return instantiateInternalRHPS();
    }

    private String getScheduleTime()
    {
        // The epoch millis are zone independent. The literal 'Z' is correct only because the
        // formatter is set to UTC. A current time of 10:00:30 UTC gives "yyyy-MM-ddT10:01:30Z".
        Calendar date = Calendar.getInstance();
        long now = date.getTimeInMillis();
        Date scheduledTime = new Date(now + 1 * 60 * 1000); // 1 min later from now
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(tz);
        return df.format(scheduledTime);
    }

    private boolean isRunning(String uid) throws OperationException
    {
        try {
            boolean toSchedule = true;
            OperationFactory opFact =
                OperationFactory.getInstance(m_ghOpCommonImpl, m_msgBndl);
            JobOperation jobOperation =
                opFact.getJobOperation(parametersToString(),
                                       argumentsToString());
            List<String> jobList =
                Arrays.asList(jobOperation.fetchJobIdsByAttributes(new String[] {
                              uid }));
            JobSchedulerFactory jobSchedulerFac =
                JobSchedulerFactory.getInstance(m_repository);
            for (String job : jobList) {
                Trace.out("Checking status of job : " + job);
                String status =
                    jobSchedulerFac.fetchJobStatus(Integer.parseInt(job));
                // The status comparison ignores case, and an empty job list means nothing is
                // running.
                if ((status.equalsIgnoreCase(JobStatusType.SCHEDULED.name())) ||
                    (status.equalsIgnoreCase(JobStatusType.EXECUTING.name()))) {
                    Trace.out("Job with id " + job + " is already running");
                    toSchedule = false;
                    break;
                }
            }
            return toSchedule;
        } catch (GHCommonException | RepositoryException | EntityNotExistsException | GHException e) {
            Trace.out("ReplicateManager failed with exception %s : %s",
                      new Object[] { e.getClass().getName(), e.getMessage() });
            throw new OperationException(e);
        }

    }

    private void scheduleReplicateJob(String img, String requestingSite, 
                                      Map<String, String> paramsMap, 
                                      Map<String, String> argsMap)
        throws OperationException
    {
        try {
            String methodName = "replicateImage";
            // The uid is saved as the job's JOB_ATTRIBUTES and later looked up by isRunning. For
            // image "img1" and site "siteA" it is "OPCODE=replicate_img1_siteA".
            String uid =
                "OPCODE=replicate" + "_" + img + "_" + requestingSite;
            Trace.out("Unique id for job is " + uid);
            boolean toSchedule = true;
            // The result is true when no job with this uid is SCHEDULED or EXECUTING, so true
            // means a new job may be scheduled. Because the uid depends only on image and site, an
            // image reached by several policy blocks in one pass is scheduled once while its first
            // job is still pending.
            toSchedule = isRunning(uid);
            if (toSchedule) {
                String time = getScheduleTime();
                // This writes into the caller's maps, so SCHEDULE and JOB_ATTRIBUTES persist into
                // the caller's next iteration until the next call overwrites them. The time is
                // recomputed here, replacing the one the caller set.
                argsMap.put(GridHomeOption.SCHEDULE.toString(), time);
                paramsMap.put(InternalParameter.JOB_ATTRIBUTES.toString(), uid);
                String argsStr = argsMap.toString();
                String paramsStr = paramsMap.toString();
                Trace.out("ScheduleReplicateJob params map:- " +
                          paramsStr);
                OperationFactory opFact =
                    OperationFactory.getInstance(m_ghOpCommonImpl, m_msgBndl);
                JobOperation jobOperation =
                    opFact.getJobOperation(paramsStr, argsStr);
                // scheduleJob takes args before params, while getJobOperation above takes params
                // before args.
                String res =
                    jobOperation.scheduleJob(argsStr, paramsStr, methodName);

                GridHomeActionResult result =
                    new GridHomeActionResult(res);
                // A failed schedule is only traced. The caller still goes on and reports success.
                if (result.isSuccess()) {
                    Trace.out("Completed Replication of image " + img +
                              "on client " + requestingSite);
                } else {
                    Trace.out("Replication of image " + img +
                              " failed with retval = " + res);
                }
            }
        } catch (GHCommonException | SoftwareModuleException | NotExistsException e) {
            Trace.out("Attempt to schedule a replicate image job failed with exception %s : %s",
                new Object[] { e.getClass().getName(), e.getMessage() });
            throw new OperationException(e);
        }
    }

    public String replicateManager() throws OperationException
    {

        String methodName = "replicateImage";
        List<Site> siteList = null;
        List<String> imgNamList = null;
        List<String> imgSerList = null;
        List<String> imgTypList = null;
        List<Image> imgList = null;
        try {
            SiteFactory sfact = SiteFactory.getInstance(m_repository);
            // Clients and peer servers are handled in one loop; the site type decides which option
            // each job gets.
            List<Site> peerRHPSList = sfact.fetchAllPeerServers();
            siteList = sfact.fetchAllClients();
            siteList.addAll(peerRHPSList);
            getParamValue(InternalParameter.CLUSTERNAME.toString());
            ImageSeriesFactory isfact =
                ImageSeriesFactory.getInstance(m_repository);
            ImageFactory imageFact = ImageFactory.getInstance(m_repository);
            imgList = imageFact.fetchAllImages();
            for (Site site : siteList) {
                boolean isPeerServer = false;
                String requestingSite = site.getSiteName();
                if (site.getSiteType() == SiteType.PEERRHPS)
                    isPeerServer = true;
                PolicyType policyType =
                    PolicyType.getEnumMember(site.getPolicyType());
                Trace.out("Requesting site " + requestingSite +
                          " has policy of " + policyType.toString());
                // Both maps are rebuilt for each site, so CLIENT/SERVER and IMAGE values from the
                // previous site do not carry over. Within one site they are reused and overwritten
                // for each image.
                Map<String, String> paramsMap =
                    ((ServerCommon)m_serverCommon).processParameters(parametersToString());
                Map<String, String> argsMap = null;
                Trace.out("Going to process arguments");
                argsMap =
                        ((ServerCommon)m_serverCommon).processArgs(argumentsToString());
                paramsMap.put(InternalParameter.METHOD_NAME.toString(),
                              methodName);
                // The per-image jobs are scheduled as one-off jobs, so the periodic flag taken
                // from this job's own parameters is dropped.
                paramsMap.remove(InternalParameter.IS_A_PERIODIC_JOB.toString());
                String time = getScheduleTime();
                // A site gets exactly one of CLIENT or SERVER, matching its type. The other key is
                // removed because the maps start from this job's own arguments.
                if (!isPeerServer) {
                    argsMap.remove(GridHomeOption.SERVER.toString());
                    argsMap.put(GridHomeOption.CLIENT.toString(),
                                requestingSite);
                } else {
                    argsMap.remove(GridHomeOption.CLIENT.toString());
                    argsMap.put(GridHomeOption.SERVER.toString(),
                                requestingSite);

                }
                // Each scheduled job overwrites this time with a fresh one.
                argsMap.put(GridHomeOption.SCHEDULE.toString(), time);
                Trace.out(" DEBUG args map:- " + argsMap.toString());
                Trace.out(" DEBUG params map:- " + paramsMap.toString());
                // ALL replicates every image in the repository, using the list fetched once before
                // the site loop.
                if (policyType.toString().equals(PolicyType.ALL.toString())) {
                    for (Image imgName : imgList) {
                        String img = imgName.getImageName();
                        if (isImageReplicated(img, site.getSiteName()))
                            continue;
                        argsMap.put(GridHomeOption.IMAGE.toString(), img);
                        // This command text is only stored as the job's audit entry. The "-server"
                        // form replaces it for peer servers.
                        String audCli =
                            "rhpctl replicate image -image " + img + " -client " +
                            requestingSite;
                        if (isPeerServer)
                            audCli =
                                "rhpctl replicate image -image " + img + " -server " +
                                requestingSite;
                        Trace.out("Scheduling command : " + audCli);
                        paramsMap.put(InternalParameter.AUDIT_CLI.toString(),
                                      audCli);
                        this.scheduleReplicateJob(img, requestingSite, 
                                                  paramsMap, argsMap);
                    }
                }
                // The combined policy types fall into more than one of these blocks. SERIES_TYPE,
                // for example, runs both the series block and the type block, and
                // SINGLEIMAGE_TYPE_SERIES runs three. An image found by several blocks is filtered
                // by isImageReplicated and by the uid check in scheduleReplicateJob.
                if (policyType.toString().equals(PolicyType.IMGSERIES.toString()) ||
                    policyType.toString().equals(PolicyType.SERIES_SINGLEIMAGE.toString()) ||
                    policyType.toString().equals(PolicyType.SERIES_TYPE.toString()) ||
                    policyType.toString().equals(PolicyType.SINGLEIMAGE_TYPE_SERIES.toString())){
                    imgSerList = site.getImageSeriesList();
                    for (String imgSer : imgSerList) {
                        ImageSeries series =
                            isfact.fetchImageSeries(imgSer);
                        List<Image> iList =
                            series.getImages();
                        for (Image imgName : iList) {
                            String img = imgName.getImageName();
                            if (isImageReplicated(img, site.getSiteName()))
                                continue;
                            argsMap.put(GridHomeOption.IMAGE.toString(), img);
                            String audCli =
                                "rhpctl replicate image -image " + img + " -client " +
                                requestingSite;
                            if (isPeerServer)
                                audCli =
                                    "rhpctl replicate image -image " + img + " -server " +
                                    requestingSite;
                            Trace.out("Scheduling command : " + audCli);
                            paramsMap.put(InternalParameter.AUDIT_CLI.toString(),
                                          audCli);
                            this.scheduleReplicateJob(img, 
                                                      requestingSite, 
                                                      paramsMap, argsMap);
                        }
                    }
                }
                if (policyType.toString().equals(PolicyType.IMGTYPE.toString()) ||
                    policyType.toString().equals(PolicyType.SERIES_TYPE.toString()) ||
                    policyType.toString().equals(PolicyType.TYPE_SINGLEIMAGE.toString()) ||
                    policyType.toString().equals(PolicyType.SINGLEIMAGE_TYPE_SERIES.toString())) {
                    imgTypList = site.getImageTypeList();
                    for (String imageTypeName : imgTypList) {
                        List<Image> imgListTyp =
                            imageFact.fetchImagesByType(imageTypeName);
                        for (Image imgName : imgListTyp) {
                            String img = imgName.getImageName();
                            if (isImageReplicated(img, site.getSiteName()))
                                continue;
                            argsMap.put(GridHomeOption.IMAGE.toString(), img);
                            String audCli =
                                "rhpctl replicate image -image " + img + " -client " +
                                requestingSite;
                            if (isPeerServer)
                                audCli =
                                    "rhpctl replicate image -image " + img + " -server " +
                                    requestingSite;
                            paramsMap.put(InternalParameter.AUDIT_CLI.toString(),
                                          audCli);
                            Trace.out("Scheduling command : " + audCli);
                            this.scheduleReplicateJob(img, 
                                                      requestingSite, 
                                                      paramsMap, argsMap);
                        }
                    }
                }
                if (policyType.toString().equals(PolicyType.SINGLEIMG.toString()) ||
                    policyType.toString().equals(PolicyType.SERIES_SINGLEIMAGE.toString()) ||
                    policyType.toString().equals(PolicyType.TYPE_SINGLEIMAGE.toString()) ||
                    policyType.toString().equals(PolicyType.SINGLEIMAGE_TYPE_SERIES.toString())) {
                    Trace.out("Image policy is SINGLE IMAGE");
                    imgNamList = site.getImageList();
                    for (String img : imgNamList) {
                        if (isImageReplicated(img, site.getSiteName()))
                            continue;
                        argsMap.put(GridHomeOption.IMAGE.toString(), img);
                        String audCli =
                            "rhpctl replicate image -image " + img + " -client " +
                            requestingSite;
                        if (isPeerServer)
                            audCli =
                                "rhpctl replicate image -image " + img + " -server " +
                                requestingSite;
                        Trace.out("Scheduling command : " + audCli);
                        paramsMap.put(InternalParameter.AUDIT_CLI.toString(),
                                      audCli);
                        this.scheduleReplicateJob(img, 
                                                  requestingSite, 
                                                  paramsMap, argsMap);
                    }
                }
            }
            // Success is returned even if individual schedules failed, because those failures are
            // only traced.
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        } catch (EntityNotExistsException | ImageException 
                | InvalidActionArgumentException | ImageSeriesException 
                | SiteException | RepositoryException | ImagePolicyException e) {
            Trace.out("ReplicateManager failed with exception %s : %s",
                      new Object[] { e.getClass().getName(), e.getMessage() });
            throw new OperationException(e);
        }
    }

    String instantiateInternalRHPS() throws OperationException
    {
        // This also rejects a non-GHS container when the method is called directly, not through
        // internalInstantiate.
        this.validateContainer(GHOperationCommonImpl.ContainerType.GHS, "IOI_instantiateInternalRHPS-01");
        
        try {
            String requestingSite = null;
            String clientName =
                getArgValue(GridHomeOption.CLIENT.toString());
            String serverName =
                getArgValue(GridHomeOption.SERVER.toString());
            // When both options are given, CLIENT takes precedence, and the type check below is
            // then made against the client site.
            requestingSite =
                    (clientName != null) ? clientName : serverName;
            SiteFactory siteFact = SiteFactory.getInstance(m_repository);
            Site site =
                siteFact.fetchSite(requestingSite);
            PolicyType sPol =
                PolicyType.getEnumMember(site.getPolicyType());
            String imageName =
                getArgValue(GridHomeOption.IMAGE.toString());
            String seriesName =
                getArgValue(GridHomeOption.SERIES.toString());
            String imageTypeName =
                getArgValue(GridHomeOption.IMAGETYPE.toString());

            // SERVER must name a PEERRHPS site and CLIENT a GHC site; otherwise the call fails
            // before the site is changed.
            if ((serverName != null) && (site.getSiteType() != SiteType.PEERRHPS)) {
                Trace.out("The specified server is not of type PEERRHPS");
                throw new OperationException(m_msgBndl
                                                 .getMessage("2215",
                                                 true, new Object[]{
                                                 serverName}));
            }
            if ((clientName != null) && (site.getSiteType() != SiteType.GHC)) {
                Trace.out("The specified client is not of type GHC");
                throw new OperationException(m_msgBndl
                                                 .getMessage("2214",
                                                 true, new Object[]{
                                                 clientName}));
            }
            
            // Only one of image, series or image type is used, checked in that order. With none of
            // them, the site gets policy ALL.
            if (imageName != null) {
                Trace.out("image name = " + imageName);
                ImageFactory ifact = ImageFactory.getInstance(m_repository);
                // The fetch result is unused; the call fails through the catch below when the
                // image does not exist.
                ifact.fetchImage(imageName);
                // A site already on ALL keeps ALL, since that already covers every image. Any
                // other policy is replaced with SINGLEIMG.
                if (sPol.toString().equalsIgnoreCase(PolicyType.ALL.toString()))
                    ;
                else
                    site.setPolicyType(PolicyType.SINGLEIMG);
                List<String> imgNamList =
                    site.getImageList();
                // Adding an image the site already lists is rejected, rather than stored twice.
                if (imgNamList.contains(imageName)) {

                    throw new OperationException(m_msgBndl
                                                     .getMessage("2272",
                                                     true, new Object[]{
                                                     imageName, requestingSite}));

                } else {
                    imgNamList.add(imageName);
                    site.setImageList(imgNamList);
                }
            } else if (seriesName != null) {
                Trace.out("series name = " + seriesName);
                ImageSeriesFactory isfact =
                    ImageSeriesFactory.getInstance(m_repository);
                isfact.fetchImageSeries(seriesName);
                if (sPol.toString().equalsIgnoreCase(PolicyType.ALL.toString()))
                    ;
                else
                    site.setPolicyType(PolicyType.IMGSERIES);
                List<String> imgSerList =
                    site.getImageSeriesList();
                if (imgSerList.contains(seriesName)) {
                    throw new OperationException(m_msgBndl
                                                     .getMessage("2273",
                                                     true, new Object[]{
                                                     seriesName, requestingSite}));

                } else {
                    imgSerList.add(seriesName);
                    site.setImageSeriesList(imgSerList);
                }
            } else if (imageTypeName != null) {
                Trace.out("Imagetype = " + imageTypeName);
                ImageTypeFactory itfact =
                    ImageTypeFactory.getInstance(m_repository);
                itfact.fetchImageType(imageTypeName);
                if (sPol.toString().equalsIgnoreCase(PolicyType.ALL.toString()))
                    ;
                else
                    site.setPolicyType(PolicyType.IMGTYPE);
                List<String> imgTypList =
                    site.getImageTypeList();
                if (imgTypList.contains(imageTypeName)) {

                    throw new OperationException(m_msgBndl
                                                     .getMessage("2274",
                                                     true, new Object[]{
                                                     imageTypeName, requestingSite}));

                } else {
                    imgTypList.add(imageTypeName);
                    site.setImageTypeList(imgTypList);
                }
            } else {
                Trace.out("ALL option");
                site.setPolicyType(PolicyType.NONE);
                site.setPolicyType(PolicyType.ALL);
            }
            // The policy and list changes are only persisted here, before the periodic job is
            // scheduled. This lets a later replicateManager run, which reads sites from the
            // repository, see them.
            siteFact.updateSite(site);
            Trace.out("policy Debug at site: " + site.getPolicyType());
            String methodName = "replManager";
            Map<String, String> paramsMap =
                ((ServerCommon)m_serverCommon).processParameters(parametersToString());
            Map<String, String> argsMap = null;
            Trace.out("Going to process arguments");
            argsMap =
                    ((ServerCommon)m_serverCommon).processArgs(argumentsToString());
            paramsMap.put(InternalParameter.METHOD_NAME.toString(),
                          methodName);
            // The first periodic run starts one minute from now.
            String time = getScheduleTime();
            // 30 * 60 = 1800 is passed as the period of the recurring replManager job.
            long interval = 30 * 60;
            // This uid is fixed and shared by all sites. Only one periodic manager job is
            // therefore created, and later calls just update the site policy it reads on each run.
            String uid =
                "OPCODE=replicate_periodic";
            boolean toSchedule = true;
            paramsMap.put(InternalParameter.AUDIT_CLI.toString(), "  ");
            String argsStr = argsMap.toString();
            String paramsStr = paramsMap.toString();
            Trace.out("inst DEBUG args map:- " + argsStr);
            Trace.out("inst DEBUG params map :- " + paramsStr);
            toSchedule = isRunning(uid);
            if (toSchedule) {
                OperationFactory opFact =
                    OperationFactory.getInstance(m_ghOpCommonImpl, m_msgBndl);
                JobOperation jobOperation =
                    opFact.getJobOperation(paramsStr, argsStr);
                String res =
                    jobOperation.schedulePeriodicJob(paramsStr, argsStr, time,
                                                     interval, uid);

                GridHomeActionResult result =
                    new GridHomeActionResult(res);
                if (result.isSuccess())
                    Trace.out("Initiated Replication");
                else {
                    Trace.out("Attempt to schedule replicateManager failed with retval = " +
                              res);
                }
            }
        } catch (EntityNotExistsException | SiteException 
                | RepositoryException | ImagePolicyException 
                | InvalidActionArgumentException | GHCommonException 
                | GridHomeActionException | ImageException 
                | ImageSeriesException | ImageTypeException | GHException e) {
            Trace.out("Instantiate failed with exception %s : %s",
                      new Object[] { e.getClass().getName(), e.getMessage() });
            throw new OperationException(e);
        }
        return GridHomeActionResult.genSuccessOutput(new String[0]);
    }


    public String uninstantiate() throws OperationException
    {
        String retval = null;
        try {
            preOp();
            retval = internalUninstantiate();
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] {
                e.getMessage()
            });
            throw e;
        } finally {
            // postOp runs on every path. When an OperationException is rethrown, the exception
            // output is passed to postOp, but its return value is not returned to the caller.
            retval = postOp(retval);
        }
        return retval;
    }

    private String internalUninstantiate() throws OperationException
    {
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
            // This operation cannot be executed on GHClient.
            throw new OperationException(m_msgBndl.getMessage("1006", true));
        }

        return uninstantiateInternalRHPS();
    }

}
