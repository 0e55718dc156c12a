/*
 * Manages operating-system configuration collections for registered sites. It can turn periodic
 * collection on and off, run one collection, store the resulting zip archives under a per-site
 * directory, list them, restore a node from one, compare two, prune old ones and read their
 * cluster configuration data. Most public entry points wrap an internal method in preOp and
 * postOp. On a GHC container the request goes to the server through invokeRHPS; on GHS the
 * *InternalRHPS methods validate the site, check OperationAccess and do the work. Steps pass state
 * through the inherited parameter map, such as the timestamp, series, backup base and drift flag.
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.file.DirectoryIteratorException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.bind.DatatypeConverter;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.discover.ConfigurationData;
import oracle.cluster.discover.ConfigurationDiscovery;
import oracle.cluster.discover.DiscoveryType;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.verification.ClusterVerification;
import oracle.cluster.verification.VerificationException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.GHJsonException;
import oracle.gridhome.impl.common.GHJsonUtil;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.common.TimeUtil;
import oracle.gridhome.operation.JobOperation;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.operation.OsConfigOperation;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.JobSchedulerFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.HASException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Its own fields are only the job operation and scheduler factory built in the constructor.
 * Everything else moves through the inherited parameter and argument maps, so call order inside
 * one instance matters. For example, executeOsConfigCollection sets OSC_BKPBASE, OSC_CLIENT_SERIES
 * and OSC_WCDRIFT_WCLIST before internalBackupOsConfig and createBackupArchive read them, and
 * getSupportedCollectMethod sets SITE_VERSION before OsConfigCollectViaDynamicOps parses it.
 */
public class OsConfigOperationImpl extends BaseOperationImpl implements OsConfigOperation
{
   /**
    * Values for the restore stage handed to the restore dynamic op; restoreOsConfig substitutes
    * RESTORE_STAGE_ORACLE when the caller passes a null stage.
    */
   static final String RESTORE_STAGE_OS     = "OS";
   static final String RESTORE_STAGE_ORACLE = "ORACLE";

   /**
    * Multiline pattern for a line holding only spaces or tabs plus its LF or CRLF ending.
    * compareFile strips such lines from both texts before diffing, so "a\n  \nb\n" becomes
    * "a\nb\n" and blank-line differences do not show up as changed lines.
    */
   private static final String EMPTY_LINE_REGEX = "(?m)^[ \t]*\r?\n";
   /**
    * Glob wildcard placed between a name prefix and ".zip" in the directory-stream patterns of
    * getZipFileMatching and sortZipByLastModified.
    */
   private static final String WILDCARD         = "*";
   /**
    * Size in bytes of the copy buffer unzipNodeCollection uses to stream each zip entry to disk.
    */
   private static final int    BUFFER_SIZE = 4096;
   /**
    * Seconds in one day, 86400. The collection frequency in days is widened to long and multiplied
    * by this to give the scheduler period, so a frequency of 7 becomes 604800 seconds.
    */
   private static final int SECS_PER_DAY = 3600*24;
   /**
    * Age limit in hours for reusing a ready-made baseline zip: createBackupArchive copies the
    * newest one only if it was modified within this many hours, otherwise it collects a fresh
    * baseline.
    */
   private static final int    CVURES_LAST_RUN_HRS        = 12;    // cvures collection
   /**
    * Path, relative to the base location returned by getOracleBaseLoc, whose zip files are scanned
    * newest first for a reusable baseline.
    */
   private static final String CVURES_DIR                 = "crsdata/@global/cvu/baseline/cvures";
   /**
    * Name shared by the baseline directory and baseline zip built under RHPDATA_DIR during a
    * backup, and by the baseline zip looked for inside each extracted collection during a compare.
    */
   private static final String REPORT_NAME = "baseline";
   /**
    * Report name and directory prefix for the baseline comparison written by
    * compareOsConfigInternalRHPS, combined with the site and a random number to make the directory
    * name.
    */
   private static final String COMPARE_REPORT_NAME = "baselineCompare";

   private static final String OSCBOOT_DIR                  = "rhpboot_osc";

   /**
    * Job operation used to schedule, look up and remove the periodic collection job, which enable,
    * disable and query all address by the attribute OPCODE=osconfig_job_<site>.
    */
   JobOperation m_jobOperation = null;
   JobSchedulerFactory m_jobSchedulerFac = null;

   /**
    * Builds the job operation from the same params and args string as this operation, and the
    * scheduler factory from the inherited repository. A GHCommonException from either factory is
    * traced and rethrown as an OperationException carrying the same message.
    */
   OsConfigOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params, String args) throws OperationException
   {
      super(ghOpCommImpl, msgBndl, params, args);
      
      try
      {
         OperationFactory opFact = OperationFactory.getInstance(ghOpCommImpl, msgBndl);
         m_jobOperation = opFact.getJobOperation(params, args);
         m_jobSchedulerFac = JobSchedulerFactory.getInstance(m_repository);
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         throw new OperationException(e.getMessage());
      }
   }


   /**
    * Runs preOp, then the enable path. On failure, retval is set to exception output and the
    * exception is rethrown. postOp runs in finally on both paths, but on failure its result is
    * discarded because the exception propagates instead of the return.
    */
   @Override
   public String enableOsConfig() throws OperationException 
   {
      String retval = null;
      try
      {
         preOp();
         retval = internalEnableOsConfig();         
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
         throw e;
      }
      finally
      {
         retval = postOp(retval);
      }
      return retval;
   }

   /**
    * Same preOp, internal call and postOp wrapper as enableOsConfig, used for an on-demand
    * collection.
    */
   @Override
   public String collectOsConfig() throws OperationException 
   {
      String retval = null;
      try
      {
         preOp();
         retval = internalCollectOsConfig();
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
         throw e;
      }
      finally
      {
         retval = postOp(retval);
      }
      return retval;
   }

   /**
    * Same preOp, internal call and postOp wrapper as enableOsConfig, used to turn collection off.
    */
   @Override
   public String disableOsConfig() throws OperationException
   {
      String retval = null;
      try
      {
         preOp();
         retval = internalDisableOsConfig();
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
         throw e;
      }
      finally
      {
         retval = postOp(retval);
      }
      return retval;
   }

   /**
    * On a GHC container the request is forwarded to the server with ENABLE_OSCONFIG. Any other
    * container type runs the server-side path here, and enableOsConfigInternalRHPS itself rejects
    * non-GHS containers.
    */
   private String internalEnableOsConfig() throws OperationException
   {
      Trace.out("Executing 'enable osconfig' operation");

      if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
      {
         return invokeRHPS(ServerProxy.ServerMethod.ENABLE_OSCONFIG);
      }
      else
      {
         return enableOsConfigInternalRHPS();
      }
   }

   /**
    * Forwards to the server with COLLECT_OSCONFIG from a GHC container; otherwise runs the
    * server-side collection directly.
    */
   private String internalCollectOsConfig() throws OperationException
   {
      Trace.out("Executing 'collect osconfig' operation");
      if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
      {
         return invokeRHPS(ServerProxy.ServerMethod.COLLECT_OSCONFIG);
      }
      else
      {
         return collectOsConfigInternalRHPS();
      }
   }

   /**
    * Forwards to the server with DISABLE_OSCONFIG from a GHC container; otherwise runs the
    * server-side disable directly.
    */
   private String internalDisableOsConfig() throws OperationException
   {
      Trace.out("Executing 'disable osconfig' operation");
      if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
      {
         return invokeRHPS(ServerProxy.ServerMethod.DISABLE_OSCONFIG);
      }
      else
      {
         return disableOsConfigInternalRHPS();
      }
   }

   /**
    * Enables periodic collection for the site named by the client argument. It validates the site,
    * checks access, runs the collect-mode checks, parses retain count and frequency, and schedules
    * a periodic job when a start time exists. It then records the settings on the site and creates
    * its data directory. With collect-now, no start time is defaulted, so a job is scheduled only
    * if a backup time was also given, and a collection runs at once.
    */
   String enableOsConfigInternalRHPS() throws OperationException
   {
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "osOI_enableInternalRHPS-01");
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String retainCount = getArgValue(GridHomeOption.RETAIN_COPIES.toString());
      String interval = getArgValue(GridHomeOption.OSC_COLLECT_FREQ.toString());
      String startDateTime = getArgValue(GridHomeOption.BACKUP_TIME.toString());
      String collectNow = getArgValue(GridHomeOption.COLLECT_NOW.toString());
      String siteStr = getArgValue(GridHomeOption.CLIENT.toString());
      getArgValue(GridHomeOption.FORCE.toString());

      // isEnable=true rejects a site that already has collection on unless the force option is
      // present. isGHCNeeded=true rejects an RHP-enabled site that has no registered host.
      validateClusterForOsconfig(siteStr, true, true);

      String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
      Trace.out("Check permission for " + userName + "@" + clusterName);
     
      if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.ENABLE_OSCONFIG, userName, clusterName, getArgumentsMap())) 
      {
         throw new OperationException(m_msgBndl.getMessage("1730", true, new Object[] { userName }));
      }


      // Called only for its checks and side effect; the returned mode is dropped. For a non-GHS
      // site it throws when the cluster version is null, when an RHP-enabled site has no host, or
      // for versions where isPre12c holds. It also stores SITE_VERSION in the parameters.
      getSupportedCollectMethod(siteStr);

      int retainCountNumber = GHConstants.OSC_DEFAULT_RETAINCOPIES;
      // Frequency in days: 0 when collect-now is given, otherwise
      // GHConstants.OSC_DEFAULT_FREQUENCY. A frequency argument parsed below overrides either
      // value.
      int collectFreq = collectNow != null ? 0 : GHConstants.OSC_DEFAULT_FREQUENCY;

      // If Start time not provided, then set the default start time as 00:00:00.
      if (startDateTime == null && collectNow == null) 
      {
         // With neither a backup time nor collect-now, the schedule starts at today's midnight as
         // produced by TimeUtil.getTodayMidnight.
         startDateTime = TimeUtil.getTodayMidnight().toString();
         Trace.out("Setting start time " + startDateTime);
      }

      try
      {
         // Both values are taken as parsed integers. A non-numeric retain count or frequency ends
         // the call with an internal-error OperationException before anything is scheduled or
         // saved.
         if (retainCount != null)
         {
            retainCountNumber = Integer.parseInt(retainCount);
         }
         if (interval != null)
         {
            collectFreq = Integer.parseInt(interval);
         }

      }
      catch(NumberFormatException e)
      {
         throw new OperationException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "osOp-parse-error_1");
      }
      
      // At this point all validations have occurred for schedule. Schedule job
      String statusOutput = null;
      // A job is scheduled whenever a start time exists: either a backup time was given, or
      // collect-now was absent and midnight was defaulted above.
      if (startDateTime != null)
      {
         // Records scheduleCollectOsConfig as METHOD_NAME in the parameter map that is serialised
         // and handed to the scheduler below.
         setParameter(InternalParameter.METHOD_NAME.toString(), "scheduleCollectOsConfig");
         Trace.out("Enabling scheduler for start time %s with freq %d", startDateTime, collectFreq);
         try
         {
            // Job attribute string OPCODE=osconfig_job_<site>; for site c1 it reads
            // OPCODE=osconfig_job_c1. disableOsConfigInternalRHPS and listOsConfigCollection build
            // the same string to find the job, so all three must stay identical.
            StringBuilder jobKeyValue = new StringBuilder();
            jobKeyValue.append("OPCODE");
            jobKeyValue.append("=");
            jobKeyValue.append("osconfig_job_" + siteStr);
        
            Trace.out("Key-Value attribute set for this period id job is: " + jobKeyValue.toString());

            // Retain count, frequency and backup time are removed from the arguments before they
            // are serialised for the job. AUDIT_CLI is set to the equivalent collect command for
            // this client.
            removeArgument(GridHomeOption.RETAIN_COPIES.toString());
            removeArgument(GridHomeOption.OSC_COLLECT_FREQ.toString());
            removeArgument(GridHomeOption.BACKUP_TIME.toString());
            setParameter(InternalParameter.AUDIT_CLI.toString(), "rhpctl collect osconfig -client " + siteStr);
            // Period in seconds is the frequency in days times SECS_PER_DAY, multiplied in long so
            // large day counts do not wrap an int. Collect-now together with an explicit backup
            // time and no frequency argument gives frequency 0 and therefore a period of 0.
            statusOutput = m_jobOperation.schedulePeriodicJob(getParametersMap().toString(), 
                  this.argumentsToString(), startDateTime, ((long)collectFreq)*SECS_PER_DAY, jobKeyValue.toString());

            Trace.out("Scheduler returned " + statusOutput);
            
            GridHomeActionResult result = new GridHomeActionResult(statusOutput);

            // A failed scheduling result is returned as is, before enableSiteOsConfig runs, so the
            // site record and data directory are left untouched.
            if (result.isSuccess() == false) 
            {
               Trace.out("periodic job result : " + statusOutput);
               return statusOutput;
            }
         }
         catch (GridHomeActionException|GHException e)
         {
            Trace.out("Failed to schedule periodic job " + e.getMessage());
            throw new OperationException(e);
         }
      }
      // Settings are saved and the data directory created only after a successful schedule or when
      // no schedule was needed. A frequency of 0 is not written to the site; see
      // enableSiteOsConfig.
      enableSiteOsConfig(siteStr, retainCountNumber, startDateTime, collectFreq);
      createSiteDataDir(siteStr);
      // Result priority: the immediate collection's output when collect-now was given, else the
      // scheduler's output when a job was scheduled, else an empty success.
      return collectNow != null ? executeOsConfigCollection(siteStr) : statusOutput != null ? statusOutput : GridHomeActionResult.genSuccessOutput(new String[] {});
   }

   /**
    * Turns collection off for a site. It confirms the site exists, checks DISABLE_OSCONFIG access,
    * and removes the periodic job if one carries the site's OPCODE attribute. It then clears the
    * site's enabled flag, and with the clean option it also resets the series and deletes the
    * stored collections.
    */
   String disableOsConfigInternalRHPS() throws OperationException
   {
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "osOI_disableInternalRHPS-01");
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      // The clean choice depends only on whether the CLEAN_COPIES option is present, not on its
      // value.
      boolean  clean = getArgValue(GridHomeOption.CLEAN_COPIES.toString()) != null;
      String siteStr = getArgValue(GridHomeOption.CLIENT.toString());
      
      // validate site
      try
      {
         SiteFactory sfact = SiteFactory.getInstance(m_repository);;
         // The fetched site is discarded; the call only proves that a site of this name exists,
         // since fetchSite throws otherwise.
         sfact.fetchSite(siteStr);
      } 
      catch (EntityNotExistsException|SiteException|RepositoryException e)
      {
         Trace.out("Exception encountered when validating if site is valid " + e.getClass().getSimpleName() + " : " + e.getMessage());
         throw new OperationException(e);
      }

      String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
      Trace.out("Check permission for " + userName + "@" + clusterName);
     
      if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.DISABLE_OSCONFIG, userName, clusterName, getArgumentsMap())) 
      {
         throw new OperationException(m_msgBndl.getMessage("1731", true, new Object[] { userName }));
      }


      // Disable scheduler, if configured
      try
      {
         StringBuilder jobKeyValue = new StringBuilder();
         jobKeyValue.append("OPCODE");
         jobKeyValue.append("=");
         jobKeyValue.append("osconfig_job_" + siteStr);
        
         String jobKeyValueString = jobKeyValue.toString();
         Trace.out("Key-Value attribute set for this periodid job is: " + jobKeyValueString);
         // Only the presence of a matching job id is tested. Removal then goes by the attribute
         // string rather than by the id that was found.
         String[] oscJobID = m_jobOperation.fetchJobIdsByAttributes(new String[] {jobKeyValueString});
         if (oscJobID != null && oscJobID.length > 0)
         {
            Trace.out("Disabling periodic osconfig job " + oscJobID[0]);
            m_jobOperation.removePeriodicJobsByAttributes(jobKeyValueString);
         }
      } 
      catch(GHException e)
      {
         Trace.out("Ignoring scheduler exception to remove job " + e.getMessage());
         throw new OperationException(e);
      }
        
      Trace.out("Disabling OS Config for cluster " + siteStr);
      // disableSiteOsConfig returns false when collection was already off. That becomes an error,
      // but only after the periodic job removal above has already happened.
      if (disableSiteOsConfig(siteStr, clean) == false) 
      {
         throw new OperationException(m_msgBndl.getMessage("1860", true));
      }
      return GridHomeActionResult.genSuccessOutput(new String[] {});
   }
   
   /**
    * Runs one collection now for the client site. isEnable=false with isGHCNeeded=true makes
    * validateClusterForOsconfig treat this as a collect, which requires collection to be enabled
    * on the site, before COLLECT_OSCONFIG access is checked.
    */
   String collectOsConfigInternalRHPS() throws OperationException
   {
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "osOI_collectInternalRHPS-01");
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String siteStr = getArgValue(GridHomeOption.CLIENT.toString());
      
      validateClusterForOsconfig(siteStr, false, true);

      String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
      Trace.out("Check permission for " + userName + "@" + clusterName);
     
      if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.COLLECT_OSCONFIG, userName, clusterName, getArgumentsMap())) 
      {
         throw new OperationException(m_msgBndl.getMessage("1939", true, new Object[] { userName }));
      }

      return executeOsConfigCollection(siteStr);
   }

   /**
    * Creates <osconfig base>/<site> on the local host, owned through the CRS user. It returns
    * early when the directory already exists, so enabling a site again does not fail here.
    */
   private void createSiteDataDir(String site) throws OperationException
   {
      String siteOsConfigDir = getOsConfigBase() + File.separator + site;
      Trace.out("Creating site osconfig directory " + siteOsConfigDir);
      try
      {
         Util util = new Util();
         String localHost = util.getLocalHostName();

         FileAndDirectoryUtil siteDir = new FileAndDirectoryUtil(siteOsConfigDir);
         File dataDir = new File(siteOsConfigDir);
         if (dataDir.exists() == true)
         {
            Trace.out("Site Data directory already exists. Continue...");
            return;
         }
         siteDir.createDir(util.getCRSUser(), new String[] {localHost});
      }
      catch(FileAndDirectoryException|UtilException e)
      {
         Trace.out("Failed to remove %s : %s : %s", siteOsConfigDir, e.getClass().getSimpleName(), e.getMessage());
         throw new OperationException(e);
      }
   }

   /**
    * Deletes the whole per-site store, including every collection zip in it, on the local host
    * through the CRS user; any failure becomes an OperationException.
    */
   private void removeSiteData(String site) throws OperationException
   {
      String siteOsConfigDir = getOsConfigBase() + File.separator + site;
      Trace.out("Deleting site osconfig directory " + siteOsConfigDir);
      try
      {
         Util util = new Util();
         String localHost = util.getLocalHostName();

         FileAndDirectoryUtil siteDir = new FileAndDirectoryUtil(siteOsConfigDir);
         siteDir.removeDir(util.getCRSUser(), new String[] {localHost});
      }
      catch(FileAndDirectoryException|UtilException e)
      {
         Trace.out("Failed to remove %s : %s : %s", siteOsConfigDir, e.getClass().getSimpleName(), e.getMessage());
         throw new OperationException(e);
      }
   }

   /**
    * Reads the retain count stored on the site; an unknown site or repository failure surfaces as
    * an OperationException.
    */
   private int getSiteRetainCopies(String clientName) throws OperationException
   {
      try
      {
         SiteFactory sfact = SiteFactory.getInstance(m_repository);;
         Site site = sfact.fetchSite(clientName);
         return site.getRetainCopies();
      } 
      catch (EntityNotExistsException|RepositoryException|SiteException e)
      {
         throw new OperationException(e);
      }
   }
   
   private void setSiteRetainCopies(String clientName, int retainCopies) throws OperationException
   {
      try
      {
         SiteFactory sfact = SiteFactory.getInstance(m_repository);;
         Site site = sfact.fetchSite(clientName);
         site.setRetainCopies(retainCopies);
      } 
      catch (EntityNotExistsException|RepositoryException|SiteException e)
      {
         throw new OperationException(e);
      }
   }

   private String getSiteBackupTime(String clientName) throws OperationException
   {
      try
      {
         SiteFactory sfact = SiteFactory.getInstance(m_repository);;
         Site site = sfact.fetchSite(clientName);
         return site.getBackupTime();
      } 
      catch (EntityNotExistsException|RepositoryException|SiteException e)
      {
         throw new OperationException(e);
      }
   }
   
   /**
    * Returns the lower-cased names of backup-enabled sites, leaving out sites of type GHS. An
    * empty repository result yields an empty list rather than null.
    */
   public List<String> fetchOsConfigEnabledSites() throws OperationException
   {
      List<Site> sites = null;

      try
      {
         SiteFactory sFact = SiteFactory.getInstance(m_repository);
         sites = sFact.fetchBackupEnabledSites();
         List<String> enabledSites = new ArrayList<String>();
         if (sites.size() > 0)
         {
            for (Site s : sites)
            {
               if (s.getSiteType() == SiteType.GHS)
               {
                  continue;
               }

               Trace.out("Listing site :" + s.toString());
               enabledSites.add(s.toString().toLowerCase());
            }
         }
         return enabledSites;
      }
      catch(RepositoryException|SiteException e)
      {
         Trace.out("failed to retrieve site Names %s : %s", e.getClass().getName(), e.getMessage());
         throw new OperationException(e);
      }
   }

   /**
    * Transport for one collection: through the client over JMX, through a boot snapshot pushed to
    * the client and run as a dynamic op, through RHPHelper on a target node, or locally when the
    * site is the GHS itself.
    */
   private static enum OSCONFIG_MODE { OSC_OVER_JMX, OSC_OVER_DYNAMICOPS, OSC_OVER_RHPHELPER, OSC_GHS };

   /**
    * Chooses the transport from the site record, checked in order. A GHS site always gets OSC_GHS.
    * If m_isNoRHPC is set and isPre12c is false, RHPHelper is used. Otherwise JMX is used when
    * isPre12202 is false. Dynamic ops are used when isPre12202 holds but isPre122 does not. A
    * version where isPre12c holds throws, and the remaining versions go over RHPHelper.
    */
   private OSCONFIG_MODE getSupportedCollectMethod(String client) throws OperationException
   {
      Version clientVersion = null;
      Site site = null;

      try
      {
         SiteFactory sFact = SiteFactory.getInstance(m_repository);
         site = sFact.fetchSite(client);
         clientVersion = site.getClusterVersion();
         boolean isRHPEnabled = site.isRHPEnabled();

         if (site.getSiteType() == SiteType.GHS)
         {
            Trace.out("Collect osconfig for GHS");
            return OSCONFIG_MODE.OSC_GHS;
         }
         // A null cluster version, or an RHP-enabled site with no registered host, means the
         // client cannot be reached and is reported as GHC_NOT_RUNNING.
         if (clientVersion == null || (isRHPEnabled == true && site.getHostName() == null))
         {
            Trace.out("clientVersion :" + clientVersion);
            Trace.out("isRHPEnabled : " + isRHPEnabled);
            throw new OperationException(PrCgMsgID.GHC_NOT_RUNNING);
         }

         Trace.out("client version : %s", clientVersion.toString());
         
         // SITE_VERSION stored here is what OsConfigCollectViaDynamicOps later parses, so this
         // method must run before that one within the same operation.
         setParameter(InternalParameter.SITE_VERSION.toString(), clientVersion.toString());

         Trace.out("SiteName: " + client);
         Trace.out("SiteVersion: " + clientVersion.toString());
         if (m_isNoRHPC && !(Version.isPre12c(clientVersion)))
         {
            Trace.out("osconfig must go over RHPHelper for RHP Direct");
            return OSCONFIG_MODE.OSC_OVER_RHPHELPER;
         }
         else if (!(Version.isPre12202(clientVersion)))
         {
            Trace.out("osconfig can go over JMX");
            return OSCONFIG_MODE.OSC_OVER_JMX;
         }
         else if ((Version.isPre12202(clientVersion) && !Version.isPre122(clientVersion)))
         {
            Trace.out("osconfig ops should go over dynamic ops or helper");
            return OSCONFIG_MODE.OSC_OVER_DYNAMICOPS;
         }
         else if (Version.isPre12c(clientVersion))
         {
            throw new OperationException(m_msgBndl.getMessage("1859", true, new Object[] { clientVersion.toString() }));
         }
         else
         {
            Trace.out("osconfig can go over RHPHelper");
            return OSCONFIG_MODE.OSC_OVER_RHPHELPER;
         }
      }
      catch(RepositoryException|EntityNotExistsException|SiteException e)
      {
         Trace.out("failed to retrieve site version %s : %s", e.getClass().getName(), e.getMessage());
         throw new OperationException(e);
      }
   }

   /**
    * Marks collection enabled and stores the retain count. The frequency is stored only when
    * positive, so 0 keeps whatever value the site already had, and the backup time only when
    * non-null. Everything is then written back in one updateSite.
    */
   private void enableSiteOsConfig(String clientName, int retainCount, String bkpTime, int collectFreq) throws OperationException
   {
      try
      {
         SiteFactory sfact = SiteFactory.getInstance(m_repository);;
         Site site = sfact.fetchSite(clientName);
         site.setIsBackupEnabled(true);

         site.setRetainCopies(retainCount);

         if (collectFreq > 0)
         {
            site.setOsconfigCollectFreq(collectFreq);
         }
         if (bkpTime != null) 
         {
            site.setBackupTime(bkpTime);
            Trace.out("Osconfig will be scheduled for time %s freq %d", bkpTime, collectFreq);
         }
         sfact.updateSite(site);
         Trace.out("Updated Site repos for " + clientName);
      }
      catch (EntityNotExistsException|RepositoryException|SiteException e)
      {
         throw new OperationException(e);
      }
   }

   /**
    * Returns false without changes when collection is already off. With clean, the series is reset
    * and the store directory removed before updateSite, so a failure while removing the directory
    * leaves the disabled flag unsaved.
    */
   private boolean disableSiteOsConfig(String clientName, boolean clean) throws OperationException
   {
      try
      {
         SiteFactory sfact = SiteFactory.getInstance(m_repository);
         Site site = sfact.fetchSite(clientName);
         if (site.isBackupEnabled() == false) 
         {
            return false;
         }

         site.setIsBackupEnabled(false);

         if (clean)
         {
            site.resetOsconfigSeries();
            Trace.out("Removing OS Config data");
            removeSiteData(clientName);
         }
         sfact.updateSite(site);
         return true;
      } 
      catch (EntityNotExistsException|RepositoryException|SiteException e)
      {
         Trace.out("Attempt to disable osconfig resulted in exception " + e.getClass().getSimpleName() + " : " + e.getMessage());
         throw new OperationException(e);
      }
   }

   /**
    * Base directory for per-site stores, as reported by the grid home server; callers append the
    * separator and the site name.
    */
   private String getOsConfigBase() throws OperationException 
   {
      try
      {
         GridHomeFactory ghFac = GridHomeFactory.getInstance();
         GridHomeServer ghs = ghFac.getGridHomeServer();
         String base = ghs.getOsConfigBase();

         Trace.out("osConfigbase is " + base);;
         return base;
      }
      catch (GridHomeServerException e) 
      {
         throw new OperationException(e);
      } 
      catch (SoftwareModuleException|NotExistsException e) 
      {
         throw new OperationException(e);
      }
   }

   /**
    * Entry point with no preOp. An OperationException whose trimmed message starts with <STATUS>
    * is treated as finished result output and returned after postOp instead of being rethrown. Any
    * other exception is turned into exception output and rethrown.
    */
   @Override
   public String backupOsConfig() throws OperationException 
   {
      String retval = null;
      try
      {
         Trace.out("backupOsConfig invoked");
         retval = internalBackupOsConfig();
      }
      catch (OperationException e)
      {
         retval = e.getMessage().trim();
         Trace.out("OperationException: " + retval);
         // Output that is already a status result is passed on as the result
         if (!retval.startsWith("<STATUS>"))
         {
            retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            throw e;
         }
      }
      finally
      {
         retval = postOp(retval);
      }
      return retval;
   }

   /**
    * Stores the series on the site record. The site is fetched first, so an unknown site fails
    * before the null-series check; a null series is rejected before any update.
    */
   private void updateClientOscSeries(String client, String series) throws OperationException
   {
      Site site = null;
      try
      {
         SiteFactory sFact = SiteFactory.getInstance(m_repository);
         site = sFact.fetchSite(client);
         if (series == null)
         {
            throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] { "Osc-client-001" }));
         }

         Trace.out("Updating client osc series " + series);
         site.setOsconfigSeries(series);
         Trace.out("Updated client osc series ");
         sFact.updateSite(site);
      }
      catch(RepositoryException|EntityNotExistsException|SiteException e)
      {
         Trace.out("failed to update osc series %s : %s", e.getClass().getName(), e.getMessage());
         throw new OperationException(e);
      }
   }
   
   /**
    * Pulls the drift file for this client out of the stored collection for the series and loads it
    * into the repository. It returns an empty list when extraction or reading fails, and the
    * file's lines when isSuccess is false. A one-element message list means the repository update
    * failed, and null means an empty file or a successful update. Each path removes the scratch
    * directory before returning.
    */
   private List<String> updateClientMetaData(String client, String rhpnode, String series, boolean isSuccess) throws OperationException
   {
      Trace.out("RHP Node "+ rhpnode);
      Trace.out("client "+ client);
      Trace.out("Series "+ series);

      // Random suffix from 0 to 9998, used to make a scratch directory inside the site store.
      int randomNum = (int) (9999 * Math.random());
      String siteOsConfigDir = getOsConfigBase() + File.separator + client;
      String workDir = siteOsConfigDir + GHConstants.FSEP + randomNum;
      String id1ExtractedDir = workDir + GHConstants.FSEP + series;
      String driftFile = id1ExtractedDir + GHConstants.FSEP + "wcdrift_" + client + ".txt";
      List<String> lines = null;
      File id1ZipFile = null;

      try 
      {
         new File(workDir).mkdir();
         // Every "osc" is stripped from the series to form the id that getZipFileMatching globs as
         // osc<id><UNDERSCORE>*.zip, so series osc3 looks up osc3<UNDERSCORE>*.zip.
         id1ZipFile = getZipFileMatching(siteOsConfigDir, series.replaceAll("osc",""));
         // With an id and an extension given, every top-level entry is written under
         // id1ExtractedDir. Each is also opened as a nested archive and extracted into
         // id1ExtractedDir/<series>; rhpnode does not narrow this call.
         unzipNodeCollection(id1ZipFile.getAbsolutePath(), id1ExtractedDir, rhpnode, series, ".txt");
         
         Path filePath = Paths.get(driftFile);
         lines = Files.readAllLines(filePath);
      }
      catch (IOException|SecurityException|OperationException e)
      {
         Trace.out("Exception encountered while extracting the osconfig collection " + e.getClass().getSimpleName() + " : " + e.getMessage());
         Trace.out("Deleting work dir " + workDir);
         FileAndDirectoryUtil.cleanupDirRecurseQuiet(workDir);
         return new ArrayList<>();
      }
      
      List<String> partialWCFailures = new ArrayList<>();
      List<String> wcDriftList = new ArrayList<>();
      if (lines !=null && lines.size() > 0)
      {
         Trace.out("Identified drift file " + driftFile);

         if (isSuccess == false)
         {
            Trace.out("Failure " + lines);
            FileAndDirectoryUtil.cleanupDirRecurseQuiet(workDir);
            return lines;
         }
         Trace.out("Processing metadata");
         try
         {
            boolean isErrMsg = false;
            for(String line:lines)
            {
               // isErrMsg marks a span of error lines. The first line containing the marker turns
               // it on, and it stays on until the next marker line, which is still taken and then
               // turns it off. For lines A, "x ::WCDRIFT_ERR:: y", B, "z ::WCDRIFT_ERR:: w", C,
               // the lines A and C are drift data and the three lines between go to the error
               // list.
               if (line.contains(" ::WCDRIFT_ERR:: ") || isErrMsg) 
               {
                  // The marker is replaced by LSEP, so the text before and after it becomes
                  // separate lines of the error message.
                  String outMsg = line.replace(" ::WCDRIFT_ERR:: ", LSEP);
                  isErrMsg = line.contains(" ::WCDRIFT_ERR:: ") && isErrMsg ? false : true;
                  Trace.out("Processing err " + outMsg);
                  partialWCFailures.add(outMsg);
               }
               else 
               {
                  // Lines naming the collecting node are left out of the drift data passed to the
                  // repository.
                  if (line.contains("DRIFT_COLLECTING_NODE"))
                  {
                     continue;
                  }
                  wcDriftList.add(line);
               }
            }
            // The remaining lines are written to the repository for the client. An
            // OperationException here is returned as a one-element message list instead of being
            // thrown.
            WCDrift wcDrift = new WCDrift();
            wcDrift.updateWCDriftFromFileToRepos(client, wcDriftList);
         }
         catch(OperationException oe)
         {
            FileAndDirectoryUtil.cleanupDirRecurseQuiet(workDir);
            return new ArrayList<>(Arrays.asList(oe.getMessage()));
         }
      }
      else
      {
         Trace.out("No valid drift data found");
      }
      
      Trace.out("Deleting work dir " + workDir);
      FileAndDirectoryUtil.cleanupDirRecurseQuiet(workDir);
      return null;
   }

   /**
    * Named as METHOD_NAME when enable schedules the periodic job. It is refused on a GHC container
    * and collects for the client argument stored with the job, with no access check of its own.
    */
   @Override
   public String scheduleCollectOsConfig() throws OperationException 
   {
      // Error for jobs scheduled on GHC.
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "osOI_NotAllowedONGHC-01");
      String siteStr = getArgValue(GridHomeOption.CLIENT.toString());
      return executeOsConfigCollection(siteStr);
   }

   /**
    * Runs one collection for a client and turns the outcome into result text. It stores the backup
    * base and series, picks the transport, and for every transport but RHPHelper passes the site's
    * working-copy list and finds the node whose host is used. After success it records the series,
    * loads drift metadata, builds success output and applies retention. Failures, thrown or
    * returned, are folded into failMsg, which is returned rather than thrown.
    */
   private String executeOsConfigCollection(String client) throws OperationException
   {
      String retVal = null;
      String osConfigBase = getBkpBase();
      setParameter(InternalParameter.OSC_BKPBASE.toString(), osConfigBase);
      // failMsg starts as exception output naming the client; any transport output is appended to
      // it later if the collection fails.
      StringBuilder failMsg = new StringBuilder(GridHomeActionResult.genExceptionOutput(new String[] { m_msgBndl.getMessage("1862", true, new Object[] { client }) }));
      OSCONFIG_MODE mode = getSupportedCollectMethod(client);
      String rhpnode = null;
      String series = null;
      // Drift metadata is gathered for JMX, dynamic ops and the local GHS mode, and never for
      // RHPHelper.
      boolean isMetaCollectionSupported = mode != OSCONFIG_MODE.OSC_OVER_RHPHELPER;

      try
      {
         SiteFactory sFact = SiteFactory.getInstance(m_repository);
         Site site = sFact.fetchSite(client);
         series = site.getOsconfigSeries();

         if (isMetaCollectionSupported == true)
         {
            if (site.getSiteType() == SiteType.GHS)
            {
               Util util = new Util();
               rhpnode = util.getLocalHostName();
            } 
            else 
            {
               rhpnode = site.getHostName();
               if (rhpnode != null)
               {
                  // Only the first dot-separated label of the host name is kept, so a.b.c becomes
                  // a.
                  rhpnode = rhpnode.split("\\.")[0];
               }
            }
         }
      }
      catch(RepositoryException|EntityNotExistsException|SiteException|UtilException e)
      {
         Trace.out("failed to retrieve site info  %s : %s", e.getClass().getName(), e.getMessage());
         throw new OperationException(e);
      }

      try
      {
         // Parameters read later by the transport: the series names the archive, and
         // OSC_WCDRIFT_COLLECTED starts as FALSE until a collection path overwrites it.
         setParameter(InternalParameter.OSC_CLIENT_SERIES.toString(), series);
         setParameter(InternalParameter.OSC_WCDRIFT_COLLECTED.toString(), "FALSE");
         
         String isDriftCollected = "FALSE";

         if (isMetaCollectionSupported == true)
         {
            Trace.out("RHP Node "+ rhpnode);
            // A null working-copy list is stored as an empty string, so later readers of
            // OSC_WCDRIFT_WCLIST get a value rather than null.
            String allWcsForSite = new WCDrift().getWCDataForSite(client, rhpnode);
            if (allWcsForSite == null)
            {
               Trace.out("No working copy info found. Setting OSC_WCDRIFT_WCLIST to empty");
               allWcsForSite = "";
            }
            setParameter(InternalParameter.OSC_WCDRIFT_WCLIST.toString(), allWcsForSite);
         }

         if (mode == OSCONFIG_MODE.OSC_OVER_JMX)
         {
            Trace.out("Attempting osconfig backup over JMX");
            retVal = invokeRHPC(client, ClientProxy.ClientMethod.BACKUP_OSCONFIG);
            GridHomeActionResult result = new GridHomeActionResult(retVal);
            if (result.isSuccess()) 
            {
               // Over JMX, the client's drift flag comes back among the result's return values
               // under the same name that internalBackupOsConfig returns it under.
               isDriftCollected = (String)result.getReturnValues().get(InternalParameter.OSC_WCDRIFT_COLLECTED.toString());
               Trace.out("Obtained drift status from result " + isDriftCollected);
               Trace.out("retVal " + retVal);
            }
         }
         else if (mode == OSCONFIG_MODE.OSC_OVER_DYNAMICOPS)
         {
            Trace.out("Attempting osconfig backup over dynamic ops");
            retVal = OsConfigCollectViaDynamicOps(client);
            isDriftCollected = getParamValue(InternalParameter.OSC_WCDRIFT_COLLECTED.toString());
         }
         else if (mode == OSCONFIG_MODE.OSC_OVER_RHPHELPER)
         {
            // RHPHelper collections never carry drift data, so the flag is fixed at FALSE and
            // updateClientMetaData is later called with isSuccess false.
            isDriftCollected ="FALSE"; 
            Trace.out("Attempting osconfig over RHPHelper");
            retVal = OsConfigCollectViaHelper(client);
         }
         else if (mode == OSCONFIG_MODE.OSC_GHS)
         {
            // The GHS collects itself in this process with the parameters set above. Its drift
            // flag is read back from the parameter map that createBackupArchive updates.
            retVal = internalBackupOsConfig();
            isDriftCollected = getParamValue(InternalParameter.OSC_WCDRIFT_COLLECTED.toString());
            Trace.out("Obtained drift status for local collection " + isDriftCollected);
         }
      
         GridHomeActionResult result = new GridHomeActionResult(retVal);
         if (result.isSuccess())
         {
            updateClientOscSeries(client, series);
            List<String> warnMsgs = null;
            // A null flag means the transport reported none, and no metadata is loaded. Otherwise
            // the node comes from CLIENT_NODE in the parameters, and isSuccess is true only for
            // the exact string TRUE.
            if (isDriftCollected != null)
            {
               Trace.out("Updating drift metadata for site");
               warnMsgs= updateClientMetaData(client, getParamValue(InternalParameter.CLIENT_NODE.toString()), series, isDriftCollected.equals("TRUE"));
            }

            List<String> retList = new ArrayList<>();
            retList.add(GridHomeActionResult.genSuccessOutput(new String[] {}));
            // The series minus its first three characters is shown as the collection id, so series
            // osc3 is reported as 3.
            retList.add(GridHomeActionResult.generateOutput("PrGo", "1852", false,  
                  new String[] {series.substring("osc".length()), client}));

            if (warnMsgs != null && warnMsgs.size() > 0)
            {
               retList.add(GridHomeActionResult.generateOutput("PrGo", "2253", true,  
                     new String[] {String.join(LSEP, warnMsgs)}));
            }
            // Retention runs after every successful collection, and its result is only traced, not
            // added to retList.
            Trace.out("Imposing retention plan");
            String retention = executeOsConfigRetention(client);
            Trace.out("Osconfig retention " + retention);
            // The audit record and the return value are both the list's toString form: the output
            // strings joined with commas inside square brackets.
            writeAuditRecord(retList.toString());
            return retList.toString();
         }
      }
      catch(OperationException|GridHomeActionException e)
      {
         retVal = e.getMessage();
         Trace.out("osconfig collect hit exception " + retVal);
      }

      // Failure output is appended in one of three shapes. A full status document contributes from
      // its first <OUTPUT> onward, text already starting with <OUTPUT> is appended as is, and
      // anything else is wrapped in <OUTPUT> tags. Both thrown messages and unsuccessful transport
      // results reach this point.
      if (retVal != null)
      {
         Trace.out("Error output " + retVal);
         if (retVal.contains("</STATUS>") == true)
         {
            int index = retVal.indexOf("<OUTPUT>");
            failMsg.append(retVal.substring(index));
         }
         else if (retVal.startsWith("<OUTPUT>") == true)
         {
            failMsg.append(retVal);
         }
         else 
         {
            failMsg.append("<OUTPUT>" + retVal + "</OUTPUT>");
         }
      }
      Trace.out("Error output 2" + failMsg.toString());
      return failMsg.toString();
   }

   private void preserveOsconfigScheduleFailure(String site, String error) throws OperationException
   {
      String err = ".err";
      String siteStore = getBkpBase() + GHConstants.FSEP + site;
      String failedBackupTimeStamp = getParamValue(InternalParameter.OSC_TIMESTAMP.toString());

      try (PrintWriter out = new PrintWriter(new FileOutputStream(siteStore + GHConstants.FSEP + failedBackupTimeStamp + err)))
      {
         out.print(m_msgBndl.getMessage("1851", true, new Object[] { failedBackupTimeStamp, site }));
         out.print(error);
      }
      catch(IOException ie)
      {
         Trace.out("Failed to preserve the error for client %s : %s", site, error);
      }
   }

   /**
    * Collects on the local cluster and stores the archive in the GHS site store. It stores the
    * timestamp, switches USERNAME to the CRS user, and builds the archive. The archive is copied
    * to <OSC_BKPBASE>/<cluster>/<zip>, through copyGHCToGHS on a GHC or by a local copy otherwise.
    * The local copy is then deleted, the caller's USERNAME restored, and the drift flag returned
    * as a return value.
    */
   String internalBackupOsConfig() throws OperationException
   {
      Trace.out("Executing 'backup osconfig' operation");

      String outZip = null;
      String clusterName = null;
      // The timestamp inside every archive and directory name of this collection, in the
      // yyyy-MM-dd'T'HH:mm:ss.SSS form that TimeUtil and OsconfigRetainer read back.
      String timestamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));

      // OSC_TIMESTAMP lets later steps in the same operation find the timestamp that names this
      // collection's directory and archives.
      setParameter(InternalParameter.OSC_TIMESTAMP.toString(), timestamp);

      String crsHome = null;
      String crsUser = null;
      String cmdUser = getParamValue(InternalParameter.USERNAME.toString());

      Trace.out("Preserving Cmd user " + cmdUser);

      try
      {
         ClusterUtil cluUtil = new ClusterUtil();
         // Node list is the set of active nodes at this moment; the root script later runs on each
         // of them.
         List<String> nodeList  = Arrays.asList(cluUtil.getActiveNodes());
         clusterName = cluUtil.getClusterName();
         
         Util utl = new Util();
         crsHome = utl.getCRSHome();
         crsUser = utl.getCRSUser();

         Trace.out("Create Backup archive for ClusterName: %s", clusterName);
         Trace.out("cluster nodes = " + nodeList.toString());
            
         Trace.out("Setting user to " + crsUser);
         setParameter(InternalParameter.USERNAME.toString(), crsUser);

         outZip = createBackupArchive(clusterName, nodeList, crsHome, timestamp);
      }
      catch (ClusterUtilException|UtilException e) 
      {
         Trace.out("OsConfig Cluster operation hit %s: %s", e.getClass().getSimpleName(), e.getMessage());
         throw new OperationException(e);
      }      

      String rhpDataDir = crsHome + GHConstants.FSEP + GHConstants.RHPDATA_DIR;
      String ghsBkpBase = getParamValue(InternalParameter.OSC_BKPBASE.toString());
      // siteStore is <OSC_BKPBASE>/<cluster>/<zip>. siteBkp appends the zip name directly to
      // <crsHome>/<RHPDATA_DIR>, the same way createBackupArchive builds its paths under
      // rhpDataDir.
      String siteStore = ghsBkpBase + GHConstants.FSEP + clusterName + GHConstants.FSEP + outZip;
      String siteBkp = rhpDataDir + outZip;

      if (isGHC())
      {
         Trace.out("Setting user to " + crsUser);
         setParameter(InternalParameter.USERNAME.toString(), crsUser);
         copyGHCToGHS(siteBkp, siteStore);      
      }
      else
      {
         try
         {
            FileAndDirectoryUtil bkpFile = new FileAndDirectoryUtil(siteBkp); 
            bkpFile.copyLocal(siteStore);
         }
         catch(FileAndDirectoryException e)
         {
            Trace.out("attempt to copy osconfig to store hit %s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
         }
      }

      Trace.out("Stored site backup to GHS : " + siteStore);
      try
      {
         Trace.out("Deleting site backup " + siteBkp);
         File file = new File(siteBkp);
         // File.delete's boolean result is not checked here; only a SecurityException stops the
         // operation.
         file.delete();
      }
      catch(SecurityException e)
      {
         Trace.out("OsConfig delete attempt hit %s: %s", e.getClass().getSimpleName(), e.getMessage());
         throw new OperationException(e);
      }

      // When reached through executeOsConfigCollection this starts as FALSE and is TRUE only if
      // createBackupArchive wrote a non-empty drift file.
      String isDriftCollected = getParamValue(InternalParameter.OSC_WCDRIFT_COLLECTED.toString());
      Trace.out("Is drift collected " + isDriftCollected);
      
      Trace.out("Setting user to cmduser " + cmdUser);
      setParameter(InternalParameter.USERNAME.toString(), cmdUser);
   
      // The flag is returned as the single return value OSC_WCDRIFT_COLLECTED=<flag>, which the
      // JMX path of executeOsConfigCollection reads back.
      return GridHomeActionResult.genSuccessRetValue(new String[] {InternalParameter.OSC_WCDRIFT_COLLECTED.toString() + "=" + isDriftCollected});
   }

   /**
    * Builds the collection for the local cluster. It makes a work directory
    * <RHPDATA_DIR><series><UNDERSCORE><timestamp> and a baseline directory, then reuses a recent
    * baseline or collects a new one. It gathers drift metadata and cluster configuration JSON and
    * runs rhposconfig.pl as root on every active node, with those files as -addon. Finally it
    * pulls node archives to this node, zips the work directory and removes the scratch
    * directories, returning the zip's file name.
    */
   private String createBackupArchive(String clusterName, List<String> nodeList, String crsHome, String timestamp) 
                  throws OperationException 
   {
      String oscSeries = getParamValue(InternalParameter.OSC_CLIENT_SERIES.toString());
      String archive = timestamp + ".zip";
      String rhpDataDir = crsHome + GHConstants.FSEP + GHConstants.RHPDATA_DIR;
      String nodesArr[] = nodeList.toArray(new String[nodeList.size()]);
      String bkpDir = rhpDataDir + oscSeries + UNDERSCORE + timestamp;
      Trace.out("backup directory " + bkpDir);

      String baselineDir = rhpDataDir + REPORT_NAME;
      String baselineZip = baselineDir + GHConstants.FSEP + REPORT_NAME + ".zip";
      Trace.out("baseline report " + baselineZip);

      try
      {
         Util util = new Util();
         String rhpnode = util.getLocalHostName();
         List<String> local = new ArrayList<String>(Arrays.asList(rhpnode));
         ClusterwareInfo clwInfo = new ClusterwareInfo();
         String oraBase = null;
         
         ClusterCmd clusterCmd = new ClusterCmd();
         // Both directories are created with mode 750 and on the local node only.
         clusterCmd.createDirWithPermissionsOnNodes(new String[] { rhpnode }, bkpDir, "750");
         Trace.out("created directory %s on nodes %s", bkpDir, rhpnode);

         clusterCmd.createDirWithPermissionsOnNodes(new String[] { rhpnode }, baselineDir, "750");
         Trace.out("created directory %s on nodes %s", baselineDir, rhpnode);

         boolean isBaselineCollected = false;
         try
         {
            // The baseline search, copy and collection share one try, so any failure there aborts
            // the whole backup as an OperationException.
            oraBase = clwInfo.getOracleBaseLoc(crsHome, Version.getCurrentVersion());
            Trace.out("Orabase identified " + oraBase);

            ClusterVerification cv = ClusterVerification.getInstance();
            String cvuResDir = oraBase + GHConstants.FSEP + CVURES_DIR;
            List<Path> resBaselines = sortZipByLastModified(cvuResDir);
            if (resBaselines != null && resBaselines.size() > 0)
            {
               // Only the newest zip is considered. If it was modified within the last 12 hours it
               // is copied to <baselineDir>/baseline.zip. One modified 13 hours ago is skipped,
               // and collectBaseline then runs over all active nodes instead.
               Instant lastHrs = Instant.now().minus(CVURES_LAST_RUN_HRS, ChronoUnit.HOURS);
               Path cvuResBaseline = resBaselines.get(0);
               Trace.out("Identfied %s out of %d res baselines", cvuResBaseline.getFileName(), resBaselines.size());

               if (Files.getLastModifiedTime(cvuResBaseline).toInstant().isAfter(lastHrs))
               {
                  String baseline = baselineDir + GHConstants.FSEP + REPORT_NAME +  ".zip";
                  Trace.out("Copy cvures baseline to " + baseline);
                  FileAndDirectoryUtil fops = new FileAndDirectoryUtil(cvuResBaseline.toAbsolutePath().toString());
                  fops.copyLocal(baseline);
                  isBaselineCollected = true;
               }
               else
               {
                  Trace.out("res baseline timestamp %s older than %s", Files.getLastModifiedTime(cvuResBaseline).toInstant(), lastHrs);
               }
            }
            else
            {
               Trace.out("No cvu res baselines at %s ", cvuResDir);
            }

            if (!isBaselineCollected)
            {
               Trace.out("Collecting Baseline data");
               // collectBaseline writes a report named REPORT_NAME into baselineDir, which the
               // code later refers to as baselineZip.
               cv.collectBaseline(nodesArr, ClusterVerification.CollectionType.ALL, baselineDir, REPORT_NAME);
               isBaselineCollected = true;
            }
         }
         catch(IOException|FileAndDirectoryException|InstallException|VerificationException e)
         {
            Trace.out("OsConfig collect baseline operation hit %s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
         }
         // addonVal is a comma-separated list of extra files for the script, in the order baseline
         // zip, drift file, cluster JSON. Each file is appended only if it was produced, with
         // commas only between entries. With no baseline but a drift file, it holds just the drift
         // file path.
         String addonArg   = "-addon";
         StringBuilder addonVal = new StringBuilder("");
         
         if (!isBaselineCollected)
         {
            Trace.out("Baseline not collected");
         }
         else
         {
            addonVal.append(baselineZip);
         }

         String driftFile = baselineDir + GHConstants.FSEP + "wcdrift_" + clusterName + ".txt";
         String driftWcInfo = getParamValue(InternalParameter.OSC_WCDRIFT_WCLIST.toString());
         WCDrift wcDrift = new WCDrift();
         try
         {
            // A failed drift collection does not stop the backup; it only leaves the drift flag at
            // FALSE.
            wcDrift.collectWCDriftMetadata(clusterName, rhpnode, driftFile, driftWcInfo);
         }
         catch(OperationException e)
         {
            setParameter(InternalParameter.OSC_WCDRIFT_COLLECTED.toString(), "FALSE");
            Trace.out("Failed to collect drift " + e.getMessage());
         }

         // File.length returns 0 for a file that does not exist as well as for an empty one, so
         // only a non-empty drift file is counted as collected.
         if (new File(driftFile).length() != 0)
         {
            setParameter(InternalParameter.OSC_WCDRIFT_COLLECTED.toString(), "TRUE");
            Trace.out("Collected Drift metadata " + driftFile);
            if (addonVal.length() > 0)
            {
               addonVal.append(",");
            }
            addonVal.append(driftFile);
         }
         else
         {
            Trace.out("No Drift metadata found in" + driftFile);
         }

         ConfigurationDiscovery discover = ConfigurationDiscovery.getInstance();
         ConfigurationData clusterData = discover.discover(DiscoveryType.CLUSTER);
         // The cluster configuration JSON is written inside bkpDir, which is zipped later, and is
         // also listed as an addon; nothing is written when discovery returns no data.
         String jsonFile = bkpDir + GHConstants.FSEP + "clusterconfig.json";
         List<String> cfgDataList = clusterData.dataText();
         if (cfgDataList != null && cfgDataList.size() > 0)
         {
            Trace.out("String cfgDataList ");
            for (String data : cfgDataList)
            {
               Trace.out("Data " + data);
            }
            GHJsonUtil.toJsonFile(cfgDataList, jsonFile);
            if (addonVal.length() > 0)
            {
               addonVal.append(",");
            }
            addonVal.append(jsonFile);
         }

         Trace.out("addonVal: %s", addonVal.toString());
         SuperUserCmd suCmd = new SuperUserCmd();

         Trace.out("Executing the backup as root user using helper agent");
         
         // Arguments for rhposconfig.pl: the timestamp, site, work directory, series and local
         // node identify the collection, and addonVal may be an empty string when no extra files
         // were produced.
         String cmdArgs[] = new String[] { crsHome + GHConstants.ADMIN_DIR + "rhposconfig.pl", "-backup", "-timestamp", timestamp, 
                              "-site", clusterName, "-workDir", bkpDir, "-series", oscSeries, "-rhpcnode", rhpnode, addonArg, addonVal.toString()};
         try
         {
            SuperUserCmd suCmd1 = new SuperUserCmd();
            // The script runs as root on every active node through the helper agent's
            // GH_ExecRootScript command.
            suCmd1.submit(nodeList, "GH_ExecRootScript", cmdArgs);
         } 
         catch (AdminHelperException ae)
         {
            // Builds status output from the key message, then for each failing node adds an
            // <OUTPUT>node :</OUTPUT> line and the node's message. The message is wrapped in
            // <OUTPUT> tags unless it already starts with one. The result is thrown as the
            // OperationException's message.
            String errMsg = ae.getMessage();
            Trace.out("Failed to execute perl script " + errMsg);
            StringBuilder retVal = new StringBuilder(GridHomeActionResult.genExceptionOutput(new String[] {ae.getKeyMessage()}));
            Map<String, AdminResult> errMap = ae.getErrorMap();
            if (errMap.size() != 0) 
            {
               for (String node : errMap.keySet()) 
               {
                  retVal.append("<OUTPUT>" + node + " :" + "</OUTPUT>");
                  Trace.out(node + " : " + errMap.get(node).getStatus() + " : " + errMap.get(node).getMsg());
                  String nodeMsg = errMap.get(node).getMsg();
                  if (nodeMsg.startsWith("<OUTPUT>") == true)
                  {
                     retVal.append(nodeMsg);
                  } 
                  else 
                  {
                     retVal.append("<OUTPUT>" + nodeMsg + "</OUTPUT>");
                  }
               }
            }
            throw new OperationException(retVal.toString());
         }
         // The local node is always on the delete list, because its copy of bkpDir is zipped and
         // then removed.
         List<String> deleteList = new ArrayList<>();
         deleteList.add(rhpnode);

         // Transfer node backups
         for (String node : nodeList)
         {
            // Per-node archive path is <series>, <cluster>, <node> and <timestamp>.zip joined with
            // UNDERSCORE. A remote node's archive is copied to the same path here only when it is
            // not already present locally, and that node is then added to the delete list.
            String fileArchive = bkpDir + GHConstants.FSEP + oscSeries + UNDERSCORE + clusterName + UNDERSCORE + node + UNDERSCORE + archive;
            File zip = new File(fileArchive);
            if (rhpnode.equals(node) == false && !zip.exists())
            {
               Trace.out("Transfer node backups to rhp node path " + bkpDir);
               copyLocalToRHPNode(node, fileArchive, fileArchive);
               deleteList.add(node);
            } 
            else 
            {
               Trace.out("Skipping backup transfer for node " + node);
            }
         }
         String outZip = oscSeries + UNDERSCORE + archive;
         Trace.out("Archive the site backup");
         FileAndDirectoryUtil archiveDir = new FileAndDirectoryUtil(bkpDir);
         // Zips bkpDir into <rhpDataDir><series><UNDERSCORE><timestamp>.zip. It then removes
         // bkpDir on the local node and on each node whose archive was copied, and removes the
         // baseline directory locally.
         archiveDir.packZip(bkpDir, rhpDataDir, outZip);
         Trace.out("Delete Archive dir on nodes");
         archiveDir.removeDir(null, deleteList.toArray(new String[deleteList.size()]));
         clusterCmd.removeDirectory(new String[]{rhpnode}, baselineDir, true);
         return outZip;
      }
      catch (NotExistsException|ClusterException|GHJsonException|FileAndDirectoryException|UtilException e)
      {
         Trace.out("OsConfig backup operation hit %s: %s", e.getClass().getSimpleName(), e.getMessage());
         throw new OperationException(e);
      }
      catch (SoftwareModuleException e)
      {
         Trace.out("OsConfig backup operation hit %s: %s", e.getClass().getSimpleName(), e.getMessage());
         throw new OperationException(e);
      }
   }

   /**
    * Globs <dirPath>/osc<id><UNDERSCORE>*.zip and returns the first match in directory order, not
    * sorted by time; no match throws with the id. Because the separator follows the id directly,
    * id 5 does not match osc50<UNDERSCORE>….zip.
    */
   private File getZipFileMatching(String dirPath, String id) throws OperationException, IOException, DirectoryIteratorException, NoSuchFileException
   {
      List<File> files = new ArrayList<File>();
      try (DirectoryStream<Path> stream = Files.newDirectoryStream(Paths.get(dirPath), "osc" + id + UNDERSCORE + WILDCARD + ".zip"))
      {
         Trace.out("Files identified for id " + id);
         for (Path entry : stream)
         {
            Trace.out("File " + entry.getFileName());
            files.add(entry.toFile());
         }
         if (files.size() < 1)
         {
            throw new OperationException(m_msgBndl.getMessage("1843", true, new Object[] { id }));
         }
         return files.get(0);
      }
      catch (IOException | DirectoryIteratorException ex)
      {
         // IOException can only be thrown by newDirectoryStream, not by the iteration.
         Trace.out("Exception encountered while listing the osconfig collection " + ex.getClass().getSimpleName() + " : " + ex.getMessage());
         throw ex;
      }
   }

   private static List<Path> sortZipByLastModified(String dirPath) throws IOException, DirectoryIteratorException, NoSuchFileException
   {
      // Lists every .zip in dirPath, newest first, with no name prefix.
      return sortZipByLastModified(dirPath, "");
   }

   /**
    * Lists <prefix>*.zip in dirPath and sorts newest first by modification time. A file whose time
    * cannot be read compares as equal to the other. A directory that cannot be opened surfaces as
    * an IOException, which is traced and rethrown.
    */
   private static List<Path> sortZipByLastModified(String dirPath, String prefix) throws IOException, DirectoryIteratorException, NoSuchFileException
   {
      Trace.out("Sorting under %s with prefix %s", dirPath, prefix);
      List<Path> files = new ArrayList<Path>();
      try (DirectoryStream<Path> stream = Files.newDirectoryStream(Paths.get(dirPath), prefix + WILDCARD + ".zip"))
      {
         for (Path entry : stream)
         {
            files.add(entry);
         }
      }
      catch (IOException | DirectoryIteratorException ex)
      {
         // IOException can only be thrown by newDirectoryStream, not by the iteration.
         Trace.out("Exception encountered while listing the osconfig collection " + ex.getClass().getSimpleName() + " : " + ex.getMessage());
         throw ex;
      }
      
      // Newest first
      Collections.sort(files, new Comparator<Path>() {
         @Override
         public int compare(Path f1, Path f2) {
            try {
               // Arguments are compared in reverse (f2 against f1), which puts the most recently
               // modified file at index 0.
               return Files.getLastModifiedTime(f2).compareTo(Files.getLastModifiedTime(f1));
            } catch (IOException ie) {
               Trace.out("Failed to comapre " + ie.getMessage());
               return 0;
            }
          }
      });
      return files;
   }


   /**
    * Finds the collection to restore and hands it to OsConfigRestoreDynamicOps; only allowed on
    * GHS. Without an id, it takes the newest zip that has an entry naming the node, and that file
    * name without its extension becomes the id. With an id, the glob match must exist and name the
    * node. A listing failure becomes a site-level error.
    */
   public String restoreOsConfig(String site, String node, String extDir, String workDir, String id, String stage) throws OperationException 
   {
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "restoreOsConfig_NotAllowedONGHC-01");
      String siteOsConfigDir = getOsConfigBase() + File.separator + site;
      String oscFilePath = null;
      Trace.out("Obtaining collection from " + siteOsConfigDir);
      try
      {
         if (id == null)
         {
            List<Path> files = sortZipByLastModified(siteOsConfigDir);
            Trace.out("OSC found " + files.size());
            for (Path osConfigFile : files)
            {
               oscFilePath = osConfigFile.toAbsolutePath().toString();
               if (isNodePartOfCollection(oscFilePath, node) == true)
               {
                  String fname = osConfigFile.getFileName().toString();
                  id = fname.substring(0, fname.lastIndexOf('.'));
                  break;
               }
            }
            Trace.out("Latest collection that node " + node + " is part of :" +id);
            if (id == null)
            {
               throw new OperationException(m_msgBndl.getMessage("1835", true));
            }
         }
         else
         {
            String oscID = "osc" + id;
            File osConfFile = getZipFileMatching(siteOsConfigDir, id);
            if (!osConfFile.exists())
            {
               throw new OperationException(m_msgBndl.getMessage("1843", true, new Object[] { id }));
            }
            boolean osConfZip_fail = isNodePartOfCollection(osConfFile.getAbsolutePath(), node) == false;

            if (osConfZip_fail)
            {
               throw new OperationException(m_msgBndl.getMessage("1844", true, new Object[] { id, node }));
            }
            oscFilePath = osConfFile.getCanonicalPath();
         }
      }
      catch(NoSuchFileException|SecurityException|DirectoryIteratorException e)
      {
         Trace.out("Exception encountered while listing the osconfig collection " + e.getClass().getSimpleName() + " : " + e.getMessage());
         throw new OperationException(m_msgBndl.getMessage("1850", true, new Object[] { site }), e);
      }
      catch(IOException e)
      {
         Trace.out("Exception encountered while listing the osconfig collection " + e.getClass().getSimpleName() + " : " + e.getMessage());
         throw new OperationException(m_msgBndl.getMessage("1850", true, new Object[] { site }), e);
      }
      // A null stage falls back to RESTORE_STAGE_ORACLE before the dynamic op is built.
      return OsConfigRestoreDynamicOps(site, node, extDir, workDir, oscFilePath, id, (stage == null) ? RESTORE_STAGE_ORACLE : stage);
   }
   
   /**
    * Collects through a boot snapshot and dynamic ops. Versions where isPre122 holds are refused.
    * It creates a snapshot, copies rhposconfig.pl into it, transfers it to the site under
    * <temp>rhpboot, and runs backupOsConfig there with the destination, site, series and
    * working-copy list. It then copies the returned archive from the client host into <osconfig
    * base>/<lower-cased site>. The finally block deletes the snapshot and, once transferred, the
    * script copy.
    */
   private String OsConfigCollectViaDynamicOps(String site) throws OperationException
   {
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "OsConfigBackupDynamicOps1");
      Trace.out("Backup osconfig on remote node on site " + site);
     
      boolean isCleanup = false;
      boolean isRHPBootSnapExists = false;
      String snapName = null;
      String destPath = null;
      String expPath = null;
      String owner = null;
      String oscSeries = getParamValue(InternalParameter.OSC_CLIENT_SERIES.toString());
      Version clientVersion = null;

      try
      {
         // SITE_VERSION was stored by getSupportedCollectMethod earlier in
         // executeOsConfigCollection; an unparsable value becomes an OperationException.
         clientVersion = Version.getVersion(getParamValue(InternalParameter.SITE_VERSION.toString()));
      }
      catch (ConfigurationException ce)
      {
         Trace.out("failed due to %s : %s", ce.getClass().getName(), ce.getMessage());
         throw new OperationException(ce);
      }

      if (Version.isPre122(clientVersion))     
      {
         throw new OperationException(m_msgBndl.getMessage("1859", true, new Object[] { clientVersion.toString() }));
      }

      
      // COLLECT_NOW is removed from the arguments before the snapshot and the dynamic op run.
      removeArgument(GridHomeOption.COLLECT_NOW.toString());

      try
      {
         int randomNum = (int) (9999 * Math.random());

         // Snapshot name is osc, the site and the local time as yyyyMMddHHmmss, joined with
         // UNDERSCORE, so two calls for one site in the same second produce the same name.
         snapName = "osc" + UNDERSCORE + site + UNDERSCORE +
                           (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
         Integer snapSize = 1;

         expPath = createRHPBootSnapshot(snapName, snapSize, clientVersion);
         Trace.out("created RHP boot snapshot");
         isRHPBootSnapExists = true;
        
         // retrieve all info for target ghc node
         destPath = getTempLocation() + "rhpboot";
        
         Trace.out("retrieving Site metdata for %s ...", site);
         SiteFactory sFact = SiteFactory.getInstance(m_repository);
         Site siteName = sFact.fetchSite(site);
         String rhpcHost = siteName.getHostName();
         Trace.out("rhpc host is : " + rhpcHost);
         owner = siteName.getCRSUser();
         
         try
         {
            Util util = new Util();
            String crsHome = util.getCRSHome();
            
            Trace.out("Copy rhposconfig perl to " + expPath);
            FileAndDirectoryUtil fops = new FileAndDirectoryUtil(crsHome + GHConstants.ADMIN_DIR + "rhposconfig.pl");
            fops.copyLocal(expPath);

         }
         catch(UtilException|FileAndDirectoryException e)
         {
            Trace.out("OsConfig restore operation hit %s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
         }
        
         Trace.out("transfer snapshot to client " + site + " snapshort : " + expPath);
         transferSnapShot(site,destPath,null,expPath, owner);

         // Cleanup of the copied script is armed only after a successful transfer; the snapshot
         // itself is cleaned once it exists.
         isCleanup = true;
         
         // dynamic ops call
         String driftWcInfo = getParamValue(InternalParameter.OSC_WCDRIFT_WCLIST.toString());
         List<String> args = Arrays.asList(destPath, site, oscSeries, driftWcInfo);
         GridHomeActionResult result = dynamicOps(site, destPath, "backupOsConfig", args);

         Trace.out("Result of backupOsConfig: " + result.toString());
         if (result.isSuccess() == false)
         {
            throw new OperationException(result.getAllOutputs());
         }
         
         // The dynamic op's entire output text is taken as the archive file name relative to
         // destPath on the client host.
         String archive = result.getAllOutputs();
         String siteStore = getOsConfigBase() + GHConstants.FSEP + site.toLowerCase();
        
         FileAndDirectoryUtil fops = new FileAndDirectoryUtil(destPath + GHConstants.FSEP + archive);
         fops.copyFrom(rhpcHost, siteStore);
         // The drift flag is set to TRUE whenever this path completes, regardless of the archive's
         // contents.
         setParameter(InternalParameter.OSC_WCDRIFT_COLLECTED.toString(), "TRUE");
         Trace.out("Debug " + getParamValue(InternalParameter.OSC_WCDRIFT_COLLECTED.toString()));
      }
      catch(OperationException|FileAndDirectoryException|SiteException|RepositoryException|EntityNotExistsException e)
      {
         Trace.out("failed due to %s : %s", e.getClass().getName(), e.getMessage());
         throw new OperationException(e);
      }
      finally
      {
         if (isCleanup)
         {
            FileAndDirectoryUtil.cleanupDirRecurseQuiet(expPath + GHConstants.FSEP + "rhposconfig.pl");
         }
         if (isRHPBootSnapExists)
         {
            deleteRHPBootSnap(snapName);
         }
      }
      return GridHomeActionResult.genSuccessOutput(new String[] {});
   }

   /**
    * Restores one node from a stored collection through dynamic ops. A null cluster version skips
    * the version check. It extracts the collection into <snapshot>/<id>, adds rhposconfig.pl,
    * transfers everything to the site under <temp>rhpboot, and runs restoreOsConfig there with the
    * id, site, node, series, work directory, stage and extraction root. It returns the result's
    * text and deletes the snapshot in finally.
    */
   private String OsConfigRestoreDynamicOps(String site, String node, String extDir, String workDir, String oscFile, String osconfigID, String stage) throws OperationException
   {
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "OsConfigRestoreDynamicOps1");
      String oscSeries = getParamValue(InternalParameter.OSC_CLIENT_SERIES.toString());
      Trace.out("Restore osconfig on remote node on site " + site);
     
      boolean isRHPBootSnapExists = false;
      String snapName = null;
      String destPath = null;
      Version clientVersion = null;
      try
      {
         SiteFactory sFact = SiteFactory.getInstance(m_repository);
         Site siteObj = sFact.fetchSite(site);
         clientVersion = siteObj.getClusterVersion();
         if (clientVersion != null)
         {
            boolean unsupported = Version.isPre122(clientVersion);
            if (unsupported)
            {
               throw new OperationException(m_msgBndl.getMessage("1859", true, new Object[] { clientVersion.toString() }));
            }
         }
         Trace.out("Client version : %s", String.valueOf(clientVersion));
      }
      catch(RepositoryException|EntityNotExistsException|SiteException e)
      {
         Trace.out("failed to retrieve site metadata due to %s : %s", e.getClass().getName(), e.getMessage());
         throw new OperationException(e);
      }
      try
      {
         // Snapshot name here is osc directly followed by the site, then UNDERSCORE and the
         // yyyyMMddHHmmss time.
         snapName = "osc" + site + UNDERSCORE +
            (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
         Integer snapSize = 1;
         String expPath = createRHPBootSnapshot(snapName, snapSize, clientVersion);
         Trace.out("created RHP boot snapshot");
         isRHPBootSnapExists = true;

         int randomNum = (int) (9999 * Math.random());
        
         // retrieve all info for target ghc node
         destPath = getTempLocation() + "rhpboot";
        
         List<String> args = Arrays.asList(site);

         String crsHome = null;
         try
         {
            Util util = new Util();
            crsHome = util.getCRSHome();
            String osconfigDir = expPath + GHConstants.FSEP + osconfigID;
            try
            {
               new File(osconfigDir).mkdir();
               // With no id and no extension, only the top-level entries are extracted, with no
               // nested extraction; the node argument is not used for filtering.
               unzipNodeCollection(oscFile, osconfigDir, node, null);
            }
            catch(IOException|SecurityException e)
            {
               Trace.out("Exception encountered while listing the osconfig collection " + e.getClass().getSimpleName() + " : " + e.getMessage());
               throw new OperationException(m_msgBndl.getMessage("1833", true), e);
            }
            Trace.out("Copy rhposconfig perl to " + osconfigDir);
            FileAndDirectoryUtil fops = new FileAndDirectoryUtil(crsHome + GHConstants.ADMIN_DIR + "rhposconfig.pl");
            fops.copyLocal(osconfigDir);
         }
         catch(UtilException|FileAndDirectoryException e)
         {
            Trace.out("OsConfig restore operation hit %s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
         }
        
         Trace.out("transfer snapshot to client " + site + " snapshort : " + expPath);
         transferSnapShot(site,destPath,null,expPath, null);

         // dynamic ops call
         String rootDir = "/";
         // A null extDir is sent as "/" so the remote restore always receives an extraction root.
         args = Arrays.asList(destPath, osconfigID, site, node, oscSeries, workDir, stage, (extDir != null)? extDir : rootDir);
         GridHomeActionResult result = dynamicOps(site, destPath, "restoreOsConfig", args);

         Trace.out("Result of restoreOsConfig: " + result.toString());
         return result.toString();
      }
      catch(OperationException e)
      {
         Trace.out("failed due to %s : %s", e.getClass().getName(), e.getMessage());
         throw new OperationException(e);
      }
      finally
      {
         if (isRHPBootSnapExists)
         {
            deleteRHPBootSnap(snapName);
         }
      }
   }
  
   /**
    * Same preOp, internal call and postOp wrapper as enableOsConfig, used to list a site's
    * collections.
    */
   @Override
   public String queryOsConfig() throws OperationException 
   {
      String retval = null;
      try
      {
         preOp();
         retval = internalQueryOsConfig();
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
         throw e;
      }
      finally
      {
         retval = postOp(retval);
      }
      return retval;
   }

   private String internalQueryOsConfig() throws OperationException
   {
      if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
      {
         return invokeRHPS(ServerProxy.ServerMethod.QUERY_OSCONFIG);
      }
      return queryOsConfigInternalRHPS();
   }

   /**
    * Lists a client's collections after a QUERY_OSCONFIG access check. The client argument must be
    * present. Validation with isEnable and isGHCNeeded both false checks only the site's
    * existence, enabled state and cluster version.
    */
   String queryOsConfigInternalRHPS() throws OperationException
   {
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "COI_queryInternalRHPS-01");

      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
      
      if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.QUERY_OSCONFIG, userName, clusterName, getArgumentsMap())) 
      {
         throw new OperationException(m_msgBndl.getMessage("1833", true, new Object[] { userName }));
      }
      String client = getArgValue(GridHomeOption.CLIENT.toString());
      String node = getArgValue(GridHomeOption.NODE.toString());
      
      if (client == null) 
      {
         throw new OperationException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "osop_query_client_empty");
      }
      validateClusterForOsconfig(client, false, false);
      return listOsConfigCollection(client, node);
   }

   /**
    * Output order: success header, the enabled flag, then schedule details when a frequency is
    * stored and the store exists, and the periodic job id if one is found. After that comes the
    * store path and node list of the newest collection, one line per collection containing the
    * node (all collections when node is null), and a none-found line when no collection was
    * listed.
    */
   private String listOsConfigCollection(String site, String node) throws OperationException
   {
      StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[] {}));

      String siteOsConfigDir = getOsConfigBase() + File.separator + site;
      boolean hasFootprint = new File(siteOsConfigDir).exists();
      boolean found = false;
      Trace.out("Listing from " + siteOsConfigDir);
      try 
      {
         SiteFactory sfact = SiteFactory.getInstance(m_repository);
         Site siteRepos = sfact.fetchSite(site);
         boolean oscEnabled = siteRepos.isBackupEnabled();
         
         retVal.append(GridHomeActionResult.generateOutput("PrGo", "1861", false, 
                  new String[] { Boolean.toString(siteRepos.isBackupEnabled()) }));
         String bkpTime = siteRepos.getBackupTime();
         int freq = siteRepos.getOsconfigCollectFreq();

         // A stored frequency of -1 is treated as no schedule, and the schedule lines are shown
         // only if the site's store directory exists.
         if (freq != -1 && hasFootprint == true) 
         {
            if (bkpTime != null)
            {
               retVal.append(GridHomeActionResult.generateOutput("PrGo", "2075", false, 
                        new String[] { bkpTime.substring(bkpTime.indexOf("T")+1) }));
            }
            retVal.append(GridHomeActionResult.generateOutput("PrGo", "2074", false, 
                     new String[] { String.valueOf(freq) }));
            retVal.append(GridHomeActionResult.generateOutput("PrGo", "2073", false, 
                     new String[] { String.valueOf(siteRepos.getRetainCopies()) }));
         }

         // Query scheduler for periodic job
         StringBuilder jobKeyValue = new StringBuilder();
         // Same OPCODE=osconfig_job_<site> attribute as enable and disable use, so the job
         // scheduled by enable is the one found here.
         jobKeyValue.append("OPCODE");
         jobKeyValue.append("=");
         jobKeyValue.append("osconfig_job_" + site);
        
         String jobKeyValueString = jobKeyValue.toString();

         Trace.out("Key-Value attribute set for this periodid job is: " + jobKeyValueString);
         String[] oscJobID = m_jobOperation.fetchJobIdsByAttributes(new String[] {jobKeyValueString});
         if (oscJobID != null && oscJobID.length > 0)
         {
            Trace.out("periodic Job ID " + oscJobID[0]);
            retVal.append(GridHomeActionResult.generateOutput("PrGo", "2070", false, 
                  new String[] { oscJobID[0] }));
         }
      }
      catch (EntityNotExistsException|RepositoryException|SiteException|GHException e)
      {
         throw new OperationException(e);
      }

      if (hasFootprint)
      {
         try
         {
            List<Path> files = sortZipByLastModified(siteOsConfigDir, "osc");
            Trace.out("OSC found " + files.size());
            if (files.size() > 0)
            {
               // Index 0 is the newest collection, and its node list is shown once for the whole
               // site.
               String recentCollection = files.get(0).toAbsolutePath().toString();
               retVal.append(GridHomeActionResult.generateOutput("PrGo", "2072", false, 
                        new String[] { siteOsConfigDir }));
               retVal.append(GridHomeActionResult.generateOutput("PrGo", "2076", false, 
                        new String[] { getNodesPartOfCollection(recentCollection, site) }));
            }
            for (Path entry : files)
            {
               String fName = entry.getFileName().toString();
               if (fName.startsWith("osc"))
               {
                  // The display id is the name before the first UNDERSCORE with osc removed. The
                  // time is the text between the first UNDERSCORE and the last dot, which is then
                  // localized for display.
                  String oscId = getOsconfigDisplayID(fName);
                  String time = fName.substring(fName.indexOf(UNDERSCORE)+1, fName.lastIndexOf('.'));

                  if (node == null || isNodePartOfCollection(entry.toAbsolutePath().toString(), node))
                  {
                     found = true;
                     retVal.append(GridHomeActionResult.generateOutput("PrGo", "1834", false, 
                        new String[] { oscId, TimeUtil.getTimeStrLocalized(time) }));
                  }
               }
            }
         }
         catch(IOException|DirectoryIteratorException|GHCommonException ex)
         {
            Trace.out("Exception encountered while listing the osconfig collection " + ex.getClass().getSimpleName() + " : " + ex.getMessage());
            throw new OperationException(m_msgBndl.getMessage("1850", true, new Object[] { site }), ex);
         }
      }
      if (found == false) 
      {
         retVal.append(GridHomeActionResult.generateOutput("PrGo", "1835", false, new String[0]));
      }
      return retVal.toString();
   }

   /**
    * Same preOp, internal call and postOp wrapper as enableOsConfig, used to compare two
    * collections.
    */
   @Override
   public String compareOsConfig() throws OperationException 
   {
      String retval = null;
      try
      {
         preOp();
         retval = internalCompareOsConfig();
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
         throw e;
      }
      finally
      {
         retval = postOp(retval);
      }
      return retval;
   }

   private String internalCompareOsConfig() throws OperationException
   {
      if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
      {
         return invokeRHPS(ServerProxy.ServerMethod.COMPARE_OSCONFIG);
      }
      return compareOsConfigInternalRHPS();
   }

   /**
    * Compares two collections of one site for one node. It uses the QUERY_OSCONFIG access check,
    * locates both zips by id, requires both to contain the node, and extracts them under a random
    * work directory. It then diffs the trees and reports which ids lack a baseline. When both have
    * one, it runs a baseline comparison into a report directory under the CRS home. The work
    * directory is removed in finally.
    */
   String compareOsConfigInternalRHPS() throws OperationException
   {
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "COI_compareInternalRHPS-01");

      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
      
      if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.QUERY_OSCONFIG, userName, clusterName, getArgumentsMap())) 
      {
         throw new OperationException(m_msgBndl.getMessage("1833", true, new Object[] { userName }));
      }
      String site = getArgValue(GridHomeOption.CLIENT.toString());

      if (site == null) 
      {
         throw new OperationException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "osop_compare_client_empty");
      }

      validateClusterForOsconfig(site, false, false);

      String siteOsConfigDir = getOsConfigBase() + File.separator + site;
      Trace.out("Obtaining collection from " + siteOsConfigDir);
      String id1 = getArgValue(GridHomeOption.OSC_COMPARE_ID1.toString());
      String id2 = getArgValue(GridHomeOption.OSC_COMPARE_ID2.toString());
      String oscID1 = "osc" + id1;
      String oscID2 = "osc" + id2;
      String node = getArgValue(GridHomeOption.NODE.toString());
      File id1ZipFile = null;
      File id2ZipFile = null;
      try
      {
         id1ZipFile = getZipFileMatching(siteOsConfigDir, id1);
         id2ZipFile = getZipFileMatching(siteOsConfigDir, id2);
      }
      catch(IOException|DirectoryIteratorException e)
      {
         // If id1ZipFile is still null the first lookup failed, so id1 is named; otherwise id2 is.
         // A lookup that finds no match throws its own OperationException and skips this catch.
         throw new OperationException(m_msgBndl.getMessage("1843", true, new Object[] { (id1ZipFile == null? id1 : id2) }));
      }

      boolean id1fail = isNodePartOfCollection(id1ZipFile.getAbsolutePath(), node) == false; 
      if (id1fail || isNodePartOfCollection(id2ZipFile.getAbsolutePath(), node) == false)
      {
         throw new OperationException(m_msgBndl.getMessage("1844", true, new Object[] { (id1fail? id1 : id2), node }));
      }
    
      int randomNum = (int) (9999 * Math.random());
      String workDir = siteOsConfigDir + GHConstants.FSEP + randomNum;
      String id1ExtractedDir = workDir + GHConstants.FSEP + oscID1;
      String id2ExtractedDir = workDir + GHConstants.FSEP + oscID2;
      try
      {
         new File(workDir).mkdir();
         // With an id, each top-level entry is written under <workDir>/osc<id>. Entries whose
         // names contain <UNDERSCORE><node><UNDERSCORE> and the id are extracted again into
         // <workDir>/osc<id>/osc<id>, which is the tree compared below.
         unzipNodeCollection(id1ZipFile.getAbsolutePath(), id1ExtractedDir, node, oscID1);
         unzipNodeCollection(id2ZipFile.getAbsolutePath(), id2ExtractedDir, node, oscID2);
      }
      catch(IOException|SecurityException e)
      {
         Trace.out("Exception encountered while listing the osconfig collection " + e.getClass().getSimpleName() + " : " + e.getMessage());
         throw new OperationException(m_msgBndl.getMessage("1833", true), e);
      }
      
      List<String> resultSet = new ArrayList<String>();

      // compare directories
      List<String> retVal = new ArrayList<String>();
      retVal.add(GridHomeActionResult.genSuccessOutput(new String[] {}));

      String osconfig1 = id1ExtractedDir + GHConstants.FSEP + oscID1;
      String osconfig2 = id2ExtractedDir + GHConstants.FSEP + oscID2;

      try
      {
         // The root path lengths let compareDir and compareFile print each path relative to its
         // own collection root.
         resultSet = compareDir(osconfig1, osconfig1.length(), osconfig2, osconfig2.length(), workDir);
         if (resultSet.size() > 0) 
         {
            retVal.add(GridHomeActionResult.generateOutput("PrGo", "1842", false,  new String[] {id1, id2}));
            retVal.addAll(resultSet);
            Trace.out("Mismatch details " + Arrays.toString(resultSet.toArray()));
         } 
         else 
         {
            retVal.add(GridHomeActionResult.generateOutput("PrGo", "1845", false,  new String[] {id1, id2}));
         }

      String reportDir = null;
      boolean reportBaselineResult = true;
      try
      {
         Util util = new Util();
         String crsHome = util.getCRSHome();
         // The report directory name combines RHPDATA_DIR, COMPARE_REPORT_NAME, the site and the
         // same random number as the work directory.
         reportDir = crsHome + GHConstants.FSEP + GHConstants.RHPDATA_DIR + COMPARE_REPORT_NAME + UNDERSCORE + site + UNDERSCORE + randomNum;
         boolean id1HasBaseline = new File(id1ExtractedDir + GHConstants.FSEP + REPORT_NAME + ".zip").exists();
         boolean id2HasBaseline = new File(id2ExtractedDir + GHConstants.FSEP + REPORT_NAME + ".zip").exists();

         // reportBaselineResult is fixed at true, so the no-baseline message is always added when
         // either side lacks a baseline zip. It names both ids, or just the one that lacks it.
         if (reportBaselineResult)
         {
            if (!id1HasBaseline && !id2HasBaseline)
            {
               retVal.add(GridHomeActionResult.generateOutput("PrGo", "1857", false,  new String[] {id1+","+id2}));
            }
            else if (!id1HasBaseline)
            {
               retVal.add(GridHomeActionResult.generateOutput("PrGo", "1857", false,  new String[] {id1}));
            }
            else if (!id2HasBaseline)
            {
               retVal.add(GridHomeActionResult.generateOutput("PrGo", "1857", false,  new String[] {id2}));
            }
         }
         if (id1HasBaseline && id2HasBaseline)
         {
            String baselines = id1ExtractedDir + GHConstants.FSEP + REPORT_NAME + ".zip" + "," + id2ExtractedDir + GHConstants.FSEP + REPORT_NAME + ".zip";
            ClusterVerification cv = ClusterVerification.getInstance();
            File saveDir = new File(reportDir);
            if (!saveDir.exists())
            {
                Trace.out("Creating dir " + reportDir);
                saveDir.mkdirs();
            }
            Trace.out("Comparing baselines for id1 and id2");
            // The baseline comparison is limited to the single node being compared, and the report
            // directory is created first if absent.
            String report = cv.compareBaseline(baselines, reportDir, false, new String[] { node }, COMPARE_REPORT_NAME);
            if (reportBaselineResult)
            {
               retVal.add(GridHomeActionResult.generateOutput("PrGo", "1858", false,  new String[] {reportDir}));
            }
            Trace.out("Compare baseline output stored in %s", report);
         }
      }
      catch(VerificationException|UtilException e)
      {
         Trace.out("OsConfig compare baseline operation hit %s: %s", e.getClass().getSimpleName(), e.getMessage());
         throw new OperationException(e);
      }
      catch(SecurityException e)
      {
         Trace.out("Exception encountered creating" + reportDir + " the osconfig collection " + e.getClass().getSimpleName() + " : " + e.getMessage());
         throw new OperationException(m_msgBndl.getMessage("1833", true), e);
      }
      }
      catch(IOException e)
      {
         Trace.out("Exception encountered while comparing the osconfig collection " + e.getClass().getSimpleName() + " : " + e.getMessage());
         throw new OperationException(m_msgBndl.getMessage("1846", true), e);
      }
      finally
      {
         Trace.out("Deleting compare work dir " + workDir);
         FileAndDirectoryUtil.cleanupDirRecurseQuiet(workDir);
      }
      return retVal.toString();
   }

   /**
    * Derives node names from nested entries that start with osc, end with .zip and contain the
    * lower-cased site. Each name is cut from just after the site and the separator that follows
    * it, up to the last UNDERSCORE. For osc3, c1, n1 and a timestamp joined by UNDERSCORE, site c1
    * yields n1. Names are joined with commas, and an empty string is returned when none match.
    */
   private String getNodesPartOfCollection(String zip, String site) throws OperationException
   {
      Trace.out("Examining " + zip + "for site " + site);
      int siteLen = site.length();

      try (ZipFile zipFile = new ZipFile(zip)) 
      {
         // Node names are taken from the per-node archives inside the collection
         Predicate<ZipEntry> isSiteZip = ze -> ze.getName().contains(site.toLowerCase()) && ze.getName().startsWith("osc") && ze.getName().endsWith(".zip");

         return zipFile.stream().filter(isSiteZip).map(ze -> ze.getName().substring(ze.getName().indexOf(site.toLowerCase()) + siteLen + 1, ze.getName().lastIndexOf(UNDERSCORE)))
                      .collect(Collectors.joining(","));
      } 
      catch (IOException e) 
      {
         Trace.out("Exception encountered while listing the osconfig collection " + e.getClass().getSimpleName() + " : " + e.getMessage());
         throw new OperationException(e);
      }
   }

   private boolean isNodePartOfCollection(String zip, String node) throws OperationException
   {
      Trace.out("Examining " + zip + " for node " + node);

      try (ZipFile zipFile = new ZipFile(zip))
      {
         // Membership is a substring test on entry names, and any single matching entry makes the
         // collection count as containing the node.
         Predicate<ZipEntry> hasNodeZip = ze -> ze.getName().contains(node);
         return zipFile.stream().anyMatch(hasNodeZip);
      }
      catch (IOException e) 
      {
         Trace.out("Exception encountered while listing the osconfig collection " + e.getClass().getSimpleName() + " : " + e.getMessage());
         throw new OperationException(e);
      }
   }

   private void unzipNodeCollection(String zipName, String targetDir, String node, String id) throws IOException
   {
      unzipNodeCollection(zipName, targetDir, node, id, null);
   }

   /**
    * Streams each entry of zipName into targetDir, creating parent directories as needed. It opens
    * some entries again as archives, one level deep. The id selects nested archives by node and
    * id, and the extension turns on nested extraction for every entry. A null id and null
    * extension extract only the top level.
    */
   private void unzipNodeCollection(String zipName, String targetDir, String node, String id, String fileExtn) throws IOException
   {
      byte[] buffer = new byte[BUFFER_SIZE];
      // The canonical target is computed once so each entry's resolved path can be checked against
      // it.
      Path targetBase = new File(targetDir).getCanonicalFile().toPath();
      try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipName)))
      {
         ZipEntry zipEntry = zis.getNextEntry();

         while (zipEntry != null) 
         {
            String fileName = zipEntry.getName();

            // Only files with the specified extension are to be unzipped
            if (id == null && fileExtn != null && !fileName.endsWith(fileExtn))
            {
               continue;
            }

            File newFile = new File(targetDir + GHConstants.FSEP + fileName);
            // An entry such as ../x resolves outside the canonical target, and the whole
            // extraction is aborted with an IOException.
            if (!newFile.getCanonicalFile().toPath().startsWith(targetBase))
            {
               zis.close();
               throw new IOException("Zip entry is outside of the target directory: " + fileName);
            }
            new File(newFile.getParent()).mkdirs();
            try (FileOutputStream fos = new FileOutputStream(newFile))
            {
               int len = 0;
               while ((len = zis.read(buffer)) > 0) 
               {
                  fos.write(buffer, 0, len);
               }
            }

            // Nested archives of the node are extracted as well
            if ((id != null && fileName.contains(UNDERSCORE + node + UNDERSCORE) && fileName.contains(id)) ||
                fileExtn != null)
            {
               // The nested call passes neither an id nor an extension, so it extracts only its
               // own top level and recursion stops there. With an id the nested output goes to
               // targetDir/<id>, otherwise to targetDir itself.
               String target = targetDir + GHConstants.FSEP + fileName;
               unzipNodeCollection(target, (id != null) ? targetDir + GHConstants.FSEP + id : targetDir, node, null);
            }

            zis.closeEntry();
            zipEntry = zis.getNextEntry();
         }
         zis.closeEntry();
         zis.close();
      }
   }

   /**
    * Recursive tree diff matched by entry name. Each name in dir1 is looked up in, and removed
    * from, a map of dir2's entries. A match recurses for directories or goes to compareFile for
    * files, and an unmatched name is reported as only in the first collection. Names still in the
    * map afterwards are reported as only in the second. Any dir1 path containing the fixed skip
    * path returns no differences.
    */
   private List<String> compareDir(String dir1, int index1, String dir2, int index2, String workDir) throws OperationException, IOException
   {
      List<String> resultList = new ArrayList<>();
      String skip = "/etc/oracle/maps";
      if (dir1.contains(skip))
      {
         Trace.out("Skipping dir %s based on skip list ", dir1);
         return new ArrayList<String>(0);
      }

      Trace.out("Listing entries in %s and %s", dir1, dir2);
      File[] filesArr1 = new File(dir1).listFiles();
      File[] filesArr2 = new File(dir2).listFiles();

      // Sorting makes the report list entries in path order rather than in the order listFiles
      // returns.
      Arrays.sort(filesArr1);
      Arrays.sort(filesArr2);

      HashMap<String, File> map = new HashMap<String, File>();
      for (File file2 : filesArr2)
      {
         map.put(file2.getName(), file2);
      }

      String filesToSkipLC = ".json";

      for (File src : filesArr1)
      {
         String srcFile = src.getName();
         File fileToComp = (File)map.get(srcFile);
         // The name is removed before the .json check, so a skipped .json file present on both
         // sides is not later reported as second-only. A .json file present only in dir2 is still
         // reported.
         map.remove(srcFile);

         if (srcFile.toLowerCase().contains(filesToSkipLC))
         {
            Trace.out("Skipping file " + srcFile);
         }
         else
         {
            if (fileToComp != null)
            {
               if (fileToComp.isDirectory())
               {
                  List<String> res = compareDir(src.getCanonicalPath(), index1, fileToComp.getCanonicalPath(), index2, workDir);
                  if (res.size() > 0)
                  {
                     Trace.out("Adding entries " + res.size());
                     resultList.addAll(res);
                  }
               }
               else
               {
                  List<String> res = compareFile(src.getCanonicalPath(), index1, fileToComp.getCanonicalPath(), index2, workDir);
                  if (res.size() > 0)
                  {
                     Trace.out(src.getCanonicalPath().substring(index1) + " is different");
                     resultList.addAll(res);
                  }
               }
            }
            else
            {
               Trace.out(src.getCanonicalPath().substring(index1) + " is only in " + src.getParent());
               Trace.out("File not found " + src.getCanonicalPath());
               resultList.add(GridHomeActionResult.generateOutput("PrGo", src.isDirectory() ? "1836" : "1837", false,  new String[]{ src.getCanonicalPath().substring(index1) }));
            }
         }
      }

      // Entries left in the map exist only in the second collection
      Set<String> set = map.keySet();
      Iterator<String> it = set.iterator();
      while (it.hasNext()) 
      { 
         String n = it.next(); 
         File fileInId2 = map.get(n);
         it.remove();
         // Directories are reported with 1838 and files with 1840, with the path cut at index2 so
         // it is relative to the second collection's root.
         resultList.add(GridHomeActionResult.generateOutput("PrGo", fileInId2.isDirectory() ? "1838" : "1840", false, new String[]{fileInId2.getCanonicalPath().substring(index2)}));
         Trace.out(fileInId2.getName() + " is present only in " + fileInId2.getParent());
      }

      if (resultList.size() > 0)
      {
         Trace.out("Mismatch details " + Arrays.toString(resultList.toArray()));
         return resultList;
      }
      return new ArrayList<String>(0);
   }

   /**
    * Compares the MD5 digests of the two byte arrays as hex strings. If MD5 is unavailable it
    * answers false, so the caller falls back to a line diff.
    */
   private boolean isHashMatch(byte[] bytes1, byte[] bytes2) throws OperationException
   {
      String f1Hash = null;
      String f2Hash = null;

      try
      {
         byte[] hash = MessageDigest.getInstance("MD5").digest(bytes1);
         f1Hash = DatatypeConverter.printHexBinary(hash);
         hash = MessageDigest.getInstance("MD5").digest(bytes2);
         f2Hash = DatatypeConverter.printHexBinary(hash);
         return (f1Hash.equals(f2Hash));
      }
      catch (NoSuchAlgorithmException e)
      {
         return false;
      }
   }

   /**
    * Reads both files whole, and equal digests mean no output. Otherwise both are decoded with the
    * platform default charset, blank lines are removed, and the LCS of the lines is computed. It
    * returns a header naming the file relative to the second root, followed by the diff text. A
    * read failure becomes an OperationException naming the first file.
    */
   private List<String> compareFile(String fileAtId1, int index1, String fileAtId2, int index2, String workDir) throws OperationException
   {
      String f1Name = fileAtId1.substring(index1);
      String f2Name = fileAtId2.substring(index2);

      List<String> diff = new ArrayList<String>();
      String hunk = null;

      try
      {
         byte[] f1Bytes = Files.readAllBytes(Paths.get(fileAtId1));
         byte[] f2Bytes = Files.readAllBytes(Paths.get(fileAtId2));

         if (isHashMatch(f1Bytes, f2Bytes))
         {
            return new ArrayList<String>(0);
         }
         else
         {
            Trace.out("File " + f2Name + "differ");
            String str1 = new String(f1Bytes, Charset.defaultCharset());
            String str2 = new String(f2Bytes, Charset.defaultCharset());
            
            // Remove empty lines. They should not be considered for comparison
            str1 = str1.replaceAll(EMPTY_LINE_REGEX, "");
            str2 = str2.replaceAll(EMPTY_LINE_REGEX, "");
            
            // Both texts are split on LSEP into lines; the common subsequence found here drives
            // getDiffHunk.
            ArrayList<String> lcs = getLCSList(str1, str2, LSEP);
            hunk = getDiffHunk(str1, str2, lcs);
         }
      }
      catch (IOException e)
      {
         Trace.out(e.getClass().getSimpleName() + " : " + e.getMessage());
         throw new OperationException(m_msgBndl.getMessage("1841", true, new Object[] { fileAtId1 }));
      }
      if (hunk != null)
      {
         diff.add(GridHomeActionResult.generateOutput("PrGo", "1839", false, new String[] {f2Name}));
         diff.add(hunk);
         return diff;
      }
      else
      {
         return new ArrayList<String>(0);
      }
   }

   private String diffMsg(String msgNumber, Integer lineno, String s)
   {
      // Formats one diff line as a PrGo message with its line number and text: getDiffHunk passes
      // 1847 for first-file lines and 1848 for second-file lines.
      return (GridHomeActionResult.generateOutput("PrGo", msgNumber, false, new String[] { Integer.toString(lineno), s}));
   }

   // Longest common subsequence of the lines of both texts
   private ArrayList<String> getLCSList(String text1, String text2, String delim)
   {
      // lcsMatrix[i][j] holds the LCS length of the suffixes starting at text1 line i and text2
      // line j, filled from the bottom right. The walk from (0,0) keeps a line when both sides
      // match. Otherwise it skips the line on the side that keeps the longer LCS, dropping a text1
      // line on ties. For a,b,c against a,c the matrix has 2 at [0][0], and the walk yields [a,
      // c].
      String[] text1Lines = text1.split(delim);
      String[] text2Lines = text2.split(delim);

      int text1LineCount = text1Lines.length;
      int text2LineCount = text2Lines.length;

      // The matrix holds (n+1)×(m+1) ints, so two 1,000-line files need about a million entries.
      int[][] lcsMatrix = new int[text1LineCount + 1][text2LineCount + 1];
      int i;
      int j;

      for (i = text1LineCount - 1; i >= 0; i--)
      {
         for (j = text2LineCount - 1; j >= 0; j--)
         {
            if (text1Lines[i].equals(text2Lines[j]))
            {
               lcsMatrix[i][j] = lcsMatrix[i + 1][j + 1] + 1;
            }
            else
            {
               lcsMatrix[i][j] = Math.max(lcsMatrix[i + 1][j], lcsMatrix[i][j + 1]);
            }
         }
      }
      ArrayList<String> seqList = new ArrayList<String>();
      i = 0;
      j = 0;
      while ((i < text1LineCount) && (j < text2LineCount))
      {
         if (text1Lines[i].equals(text2Lines[j]))
         {
            seqList.add(text2Lines[j]);
            i++;
            j++;
         }
         else if (lcsMatrix[i + 1][j] >= lcsMatrix[i][j + 1])
         {
            i++;
         }
         else
         {
            j++;
         }
      }
      return seqList;
   }

   private String getDiffHunk(String text1, String text2, ArrayList<String> lcsList) throws OperationException
   {

      int k = 0;
      StringBuffer sb = new StringBuffer();
      Integer f1LineNo = 0;
      Integer f2LineNo = 0;

      if (text1 != null && lcsList != null && text2 != null)
      {
         String[] text1Lines = text1.split(LSEP);
         String[] text2Lines = text2.split(LSEP);
         int i = 0;
         int j = 0;
         int file1Index = 0;
         int file2Index = 0;

         for (k = 0; k < lcsList.size(); k++)
         {
            i = file1Index;
            j = file2Index;

            while ((i < text1Lines.length) && (j < text2Lines.length))
            {
               if (text1Lines[i].equals(lcsList.get(k)) && text2Lines[j].equals(lcsList.get(k)))
               {
                  // Line numbers count lines after compareFile removed blank lines, so they can
                  // differ from line numbers in the files on disk.
                  f1LineNo++;
                  f2LineNo++;

                  // Increment pointers
                  file1Index = i + 1;
                  file2Index = j + 1;

                  // Go to outer for loop
                  break;
               }
               else if (!text1Lines[i].equals(lcsList.get(k)))
               {
                  while ((i < text1Lines.length) && (!text1Lines[i].equals(lcsList.get(k))))
                  {
                     f1LineNo++;
                     sb.append(diffMsg("1847", f1LineNo, text1Lines[i]));
                     i++;
                  }
               }
               else if (!text2Lines[j].equals(lcsList.get(k)))
               {
                  while ((j < text2Lines.length) && (!text2Lines[j].equals(lcsList.get(k))))
                  {
                     f2LineNo++;
                     sb.append(diffMsg("1848", f2LineNo, text2Lines[j]));
                     j++;
                  }
               }
            }
         }

         // Add the remaining lines of both texts
         while (file1Index < text1Lines.length)
         {
            // Remaining text1 lines are emitted first, then remaining text2 lines, each continuing
            // its own running line number.
            f1LineNo++;
            sb.append(diffMsg("1847", f1LineNo, text1Lines[file1Index]));
            file1Index++;
         }

         while (file2Index < text2Lines.length)
         {
            f2LineNo++;
            sb.append(diffMsg("1848", f2LineNo, text2Lines[file2Index]));
            file2Index++;
         }
         return sb.toString();
      }

      throw new OperationException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "osop_compare_null-1");
   }

   /**
    * Shared precondition check. Every call requires the site to exist and be enabled. For enable,
    * collection must not already be on unless force is given; for a collect (neither enable nor
    * GHC-free), collection must already be on. A GHS site returns early after these. An
    * RHP-enabled site without a host fails when a GHC is needed, and a null cluster version fails.
    * For enable or collect on versions where isPre122 holds, TARGETNODE must reach a remote
    * cluster whose name equals the site name, ignoring case.
    */
   private void validateClusterForOsconfig(String siteStr, boolean isEnable, boolean isGHCNeeded) throws OperationException
   {
      String force = getArgValue(GridHomeOption.FORCE.toString());
      boolean isCollect = !isEnable && isGHCNeeded;
      Version clientVersion = null;
      
      try
      {
         SiteFactory sfact = SiteFactory.getInstance(m_repository);;
         Site site = sfact.fetchSite(siteStr);
         boolean isRHPEnabled = site.isRHPEnabled();

         if (site.isEnabled() == false) 
         {
            throw new OperationException(m_msgBndl.getMessage("1073", true, new Object[] { siteStr }));
         }

         if (isEnable && site.isBackupEnabled() && force == null)
         {
            throw new OperationException(m_msgBndl.getMessage("1832", true));
         }

         if (isCollect && site.isBackupEnabled() == false)
         {
            throw new OperationException(m_msgBndl.getMessage("1853", true, new Object[] { siteStr }));
         }

         // No version check for GHS
         if (site.getSiteType() == SiteType.GHS)
         {
            Trace.out("Validated GHS site");
            return;
         }

         if (isRHPEnabled && site.getHostName() == null && isGHCNeeded == true)
         {
            throw new OperationException(PrCgMsgID.GHC_NOT_RUNNING);
         }

         clientVersion = site.getClusterVersion();
         if (clientVersion == null)
         {
            throw new OperationException(PrCgMsgID.GHC_NOT_RUNNING);
         }
         Trace.out("client version : %s", clientVersion.toString());
      }
      catch (EntityNotExistsException|SiteException|RepositoryException e)
      {
         Trace.out("Exception encountered when validating if site is valid " + e.getClass().getSimpleName() + " : " + e.getMessage());
         throw new OperationException(e);
      }

      if ((isCollect || isEnable) && Version.isPre122(clientVersion))
      {
         Trace.out("Validating supplied credentials");
      
         RemoteUserInfo uInfo = getRemoteUserInfo();

         String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        
         RemoteFactory rFact = RemoteFactory.getInstance();

         Trace.out("Fetching remote cluster info from target node");
         try {
            // The CRS home and cluster name are resolved on TARGETNODE with the remote
            // credentials, and any remote failure is reported as the same target-node mismatch
            // error.
            String crsHome = rFact.getCRSHomeOfRemoteCluster(targetNode, uInfo, true);
            String remoteClName = rFact.getRemoteClusterName(crsHome, targetNode, uInfo);
            Trace.out("name of remote cluster : %s", remoteClName);

            if (siteStr.equalsIgnoreCase(remoteClName) == false)
            {
               throw new OperationException(m_msgBndl.getMessage("1679", true, new Object[] { targetNode, siteStr }));
            }
         }
         catch (ExecException|CompositeOperationException|InvalidArgsException e) 
         {
            Trace.out("Exception encountered when validating if target node is valid " + e.getClass().getSimpleName() + " : " + e.getMessage());
            throw new OperationException(m_msgBndl.getMessage("1679", true, new Object[] { targetNode, siteStr }), e);
         }
      }
   }

   /**
    * Returns the text before the first UNDERSCORE with a leading osc removed, so osc12, UNDERSCORE
    * and a timestamp give 12. A name with no UNDERSCORE gives index -1, and substring throws.
    */
   private String getOsconfigDisplayID(String name)
   {
      String oscId = name.substring(0, name.indexOf(UNDERSCORE));
      if (oscId.startsWith("osc"))
      {
         return oscId.substring("osc".length());
      }
      return oscId;
   }

   /**
    * Collects through RHPHelper on TARGETNODE. It resolves the remote CRS home and cluster name
    * with the remote credentials and requires the name to match the client, ignoring case. It runs
    * collectSiteOsconfig into <backup base>/<client>, zips the returned directory beside it as
    * <dir>.zip, and deletes the unzipped directory in finally. A USER argument, when given,
    * replaces the request's USERNAME.
    */
   private String OsConfigCollectViaHelper(String client) throws OperationException 
   {
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "OsConfigCollectViaHelper1");
      String user  = getArgValue(GridHomeOption.USER.toString()) != null? getArgValue(GridHomeOption.USER.toString()) :
                     getParamValue(InternalParameter.USERNAME.toString());

      String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
      String bkpDirGHS = null;
      String crsHome = null;
      RemoteUserInfo userInfo = null;

      Trace.out("retrieving remote cluster details from target node " + targetNode);
      try
      {
         userInfo = getRemoteUserInfo();
         RemoteFactory rFact = RemoteFactory.getInstance();

         Trace.out("Fetching remote cluster info from target node");
         crsHome = rFact.getCRSHomeOfRemoteCluster(targetNode, userInfo, true);
         String remoteClName = rFact.getRemoteClusterName(crsHome, targetNode, userInfo);
         Trace.out("name of remote cluster : %s", remoteClName);

         if (client.equalsIgnoreCase(remoteClName) == false)
         {
            throw new OperationException(m_msgBndl.getMessage("1679", true, new Object[] { targetNode, client }));
         }

         String osConfigBase = getBkpBase() + GHConstants.FSEP + client;
         String oscSeries = getParamValue(InternalParameter.OSC_CLIENT_SERIES.toString());
         RHPHELPERUtil rhphelper = new RHPHELPERUtil(crsHome, userInfo, user);
         String archiveDir = rhphelper.collectSiteOsconfig(client, targetNode, oscSeries, osConfigBase);

         Trace.out("Archive collected for site %s: %s", client, archiveDir);
         // Create zip archive
         bkpDirGHS = osConfigBase + GHConstants.FSEP + archiveDir;

         Trace.out("Osc preserved under " + bkpDirGHS);
         String outZip = archiveDir + ".zip";
         Trace.out("Archive the site backup as " + outZip);
         FileAndDirectoryUtil archive = new FileAndDirectoryUtil(bkpDirGHS);
         // The zip is written next to the collected directory in the site store, and the directory
         // itself is deleted in finally, whether or not packing succeeded.
         archive.packZip(bkpDirGHS, osConfigBase, outZip);
      }
      catch(ExecException|CmdToolUtilException|InvalidArgsException|FileAndDirectoryException|CompositeOperationException e)
      {
         Trace.out("Failed to retrieve client info: %s: %s", e.getClass().getSimpleName(), e.getMessage());
         throw new OperationException(m_msgBndl.getMessage("1862", true, new Object[] { client }), e);
      }
      finally
      {
         if (bkpDirGHS != null)
         {
            FileAndDirectoryUtil.cleanupDirRecurseQuiet(bkpDirGHS);
         }
      }
      return GridHomeActionResult.genSuccessOutput(new String[] {});
   }

   /**
    * Applies the site's retain count to its osc*.zip files. OsconfigRetainer chooses the purge
    * list from the newest-first list, and each chosen file is deleted. Their display ids are
    * joined with commas into one message naming the client. It returns the list's string form,
    * which is [] when nothing was purged. An empty store raises the no-collection error.
    */
   public String executeOsConfigRetention(String client) throws OperationException
   {
      String retVal = null;
      int retainCopies = getSiteRetainCopies(client);

      String siteOsConfigDir = getOsConfigBase() + File.separator + client;
      boolean found = false;

      Trace.out("Listing from " + siteOsConfigDir);
      try
      {
         List<Path> oscFiles = sortZipByLastModified(siteOsConfigDir, "osc");
         List<Path> oscPurgeList = null;
         if (oscFiles.size() <= 0)
         {
            throw new OperationException(m_msgBndl.getMessage("1835", true));
         }

         OsconfigRetainer retainer = new OsconfigRetainer(retainCopies, oscFiles);
         retainer.inspectFilesForRetention();

         oscPurgeList = retainer.getPurgeList();
         StringBuilder sb = new StringBuilder();
         for (Path entry : oscPurgeList)
         {
            String fName = entry.getFileName().toString();
            Trace.out("Purging " + fName);
           
            String ID = getOsconfigDisplayID(fName);
            sb.append(sb.length() == 0 ? ID : "," + ID);

            File oscFile = entry.toFile();
            oscFile.delete();
         }
         List<String> retList = new ArrayList<String>();
         if (sb.length() > 0)
         {
            retList.add(GridHomeActionResult.generateOutput("PrGo", "2071", false,  new String[] {sb.toString(), client}));
         }

         return retList.toString();
      }
      catch(IOException|DirectoryIteratorException ex)
      {
         Trace.out("Exception encountered while listing the osconfig collection " + ex.getClass().getSimpleName() + " : " + ex.getMessage());
         throw new OperationException(m_msgBndl.getMessage("2069", true, new Object[] { client }), ex);
      }
   }

   /**
    * Picks the newest collection, or the newest one containing nodeFromArg. It extracts the
    * collection once for each node it holds into a random work directory (0 to 999998) under the
    * site store. OsconfigParser then renders the per-node configuration data, in HTML or not
    * depending on isHtml. The work directory is removed in finally, also on failure.
    */
   public String getClusterConfigDataList(String client, String nodeFromArg, boolean isHtml) throws OperationException
   {
      Path oscPath = null;

      String siteOsConfigDir = getOsConfigBase() + File.separator + client;
      if (!(new File(siteOsConfigDir).exists()))
      {
	     throw new OperationException(m_msgBndl.getMessage("1835", true));
      }

      String workDir = siteOsConfigDir + GHConstants.FSEP + (int) (999999 * Math.random());
      try
      {
         List<Path> files = sortZipByLastModified(siteOsConfigDir, "osc");
         if (files.size() <= 0)
         {
            throw new OperationException(m_msgBndl.getMessage("1835", true));
         }

         if (nodeFromArg != null) // get the latest osc collection for node
         {
            for (Path osConfigFile : files)
            {
               String oscFilePath = osConfigFile.toAbsolutePath().toString();
            
               if (isNodePartOfCollection(oscFilePath, nodeFromArg) == true)
               {
                  oscPath = osConfigFile;
                  break;
               }
            }
            if (oscPath == null)
            {
               throw new OperationException(m_msgBndl.getMessage("1835", true));
            }
         }
         else // get the latest osc collection
         {
            oscPath = files.get(0);
         }
         String fName = oscPath.getFileName().toString();
         // Here the id keeps its osc prefix, unlike getOsconfigDisplayID, because it is matched
         // against entry names and used as the nested extraction directory.
         String oscId = fName.substring(0, fName.indexOf(UNDERSCORE));
         
         // unzip in work directory and create list of data files
         String collection = oscPath.toAbsolutePath().toString();
         // Node names come from the collection's nested archive names. An empty result splits into
         // one empty name.
         String[] nodeArr = getNodesPartOfCollection(collection, client).split(",");
         new File(workDir).mkdir();

         for (String host : nodeArr)
         {
            // With an id and the .json extension, every top-level entry is written to workDir and
            // also extracted as an archive into workDir/<oscId>, where OsconfigParser reads the
            // data.
            unzipNodeCollection(collection, workDir, host, oscId, ".json");
         }
        
         // The collection time is the text between the first UNDERSCORE and the last dot of the
         // file name, localized before it is passed to the parser.
         String time = fName.substring(fName.indexOf(UNDERSCORE)+1, fName.lastIndexOf('.'));
         OsconfigParser oscNode = new OsconfigParser(client, Arrays.asList(nodeArr), TimeUtil.getTimeStrLocalized(time), workDir, oscId, isHtml, nodeFromArg);

         return oscNode.getAllNodesConfigData();
      }      
      catch(IOException|DirectoryIteratorException|GHCommonException|FileAndDirectoryException ex)
      {
         Trace.out("Exception while listing the osconfig collection " + ex.getClass().getSimpleName() + " : " + ex.getMessage());
         throw new OperationException(m_msgBndl.getMessage("1850", true, new Object[] { client }), ex);
      }
      finally 
      {
         FileAndDirectoryUtil.cleanupDirRecurseQuiet(workDir);
      }
   }
}
