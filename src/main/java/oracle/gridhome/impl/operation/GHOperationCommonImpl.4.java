package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.operation.CredentialsOperation;
import oracle.gridhome.operation.GHOperationCommon;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.operation.SiteOperation;
import oracle.gridhome.operation.UserOperation;
import oracle.gridhome.operation.WorkingCopyOperation;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Entry points for grid home operations. Each builds an operation through OperationFactory, with
 * this object as context, and returns a GridHomeActionResult string. The listed checked exceptions
 * are turned into exception output instead of being thrown. Which exceptions are caught varies
 * from method to method.
 */
public class GHOperationCommonImpl implements GHOperationCommon
{
    /**
     * Tells where this code is running. resetServer and configServer branch on it.
     */
    public static enum ContainerType {
        NONE("NONE"),
        GHS("GHS"),        // Running in Grid home server side
        GHC("GHC"),        // Running in Grid home client side
        API("API");        // Running in java client

        /**
         * Matching ignores case, so "ghc" and "GHC" both give GHC. A null or unknown name matches
         * nothing and throws EnumConstNotFoundException with INVALID_PARAM_VALUE.
         */
        public static ContainerType getEnumMember(String type) throws EnumConstNotFoundException {
            for (ContainerType ct : ContainerType.values()) {
                if (ct.m_type.equalsIgnoreCase(type)) {
                    return ct;
                }
            }

            throw new EnumConstNotFoundException(PrCcMsgID.INVALID_PARAM_VALUE,
                                                 new Object[]{type});
        }

        ContainerType(String type) {
            m_type = type;
        }

        public String toString() {
            return m_type;
        }

        private String m_type;
    }

    private GridHomeServer m_ghs;
    private MessageBundle m_msgBndl;
    /**
     * Defaults to GHS, so the local server paths in resetServer and configServer apply unless this
     * is changed.
     */
    private ContainerType m_containerType = ContainerType.GHS;
    private ServerCommon m_serverCommon = null;

    public String deleteDatabase(String params, String args)
                                 throws GHException
    {
        Trace.out("Delete Database...");
        try {
            // If the user asked for scheduling, the job is queued and the method returns before
            // any operation object is built, so nothing is deleted now. scheduleJob takes args
            // before params, the reverse of this method's parameters.
            if (this.userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule deleteDatabase method");
                // The third argument is this method's name as a string, so it has to change if the
                // method is renamed.
                return scheduleJob(args, params, "deleteDatabase");
            }

        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        DatabaseOperationImpl dbOp =
            (DatabaseOperationImpl )opFact.getDatabaseOperation(params, args);
        String retval = dbOp.delete();  
        return (retval);
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (SoftwareModuleException | NotExistsException e) {
            Trace.out("Exception: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } 
    }

    /**
     * Uses the same database operation and delete() call as deleteDatabase. Only the trace text
     * and the scheduled method name differ.
     */
    public String deletePdb(String params, String args)
                                 throws GHException
    {
        Trace.out("Delete pluggable Database...");
        try {

            // Schedule operation
            if (this.userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule deletePdb method");
                return scheduleJob(args, params, "deletePdb");
            }
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        DatabaseOperationImpl dbOp =
            (DatabaseOperationImpl )opFact.getDatabaseOperation(params, args);
        String retval = dbOp.delete();  
        return (retval);
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (NotExistsException|SoftwareModuleException e) {
            Trace.out("Exception: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } 
    }

    public String deleteWorkingCopy(String params, String args)
                                     throws GHException
    {
        try {
            // A scheduled request returns before the working copy operation is created.
            if (this.userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule deleteWorkingCopy method");
                return scheduleJob(args, params, "deleteWorkingCopy");
            }

            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            WorkingCopyOperationImpl wcOp =
            (WorkingCopyOperationImpl )opFact.getWorkingCopyOperation(params, args);
            String retval = wcOp.delete();  
            return (retval);
        } catch (GHCommonException|OperationException|NotExistsException|SoftwareModuleException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    /**
     * Unlike deleteWorkingCopy, this has no scheduling option and catches only GHCommonException
     * and OperationException.
     */
    public String isPromptPass(String params, String args)
                                     throws GHException
    {
        try {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        WorkingCopyOperationImpl wcOp =
            (WorkingCopyOperationImpl )opFact.getWorkingCopyOperation(params, args);
        String retval = wcOp.isPromptPass();  
        return (retval);
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    /**
     * Despite the name, this only runs query() on the working copy and changes nothing.
     */
    public String configWorkingCopy(String params, String args)
                                     throws GHException
    {
        try {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        WorkingCopyOperation wcOp =
            (WorkingCopyOperation )opFact.getWorkingCopyOperation(params, args);
        // The cast is to the interface, so any factory result that implements WorkingCopyOperation
        // is accepted.
        return (wcOp.query());  
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String resetServer(String params, String args)
        throws GHException
    {
        // Reset runs the shared gate check first. A failed gate result is returned unchanged, and
        // a result that cannot be parsed becomes an exception output, so nothing is deleted in
        // either case.
        String ret = gateOperation(params, args);
        Trace.out("Return value from gateOperation: " + ret);
        GridHomeActionResult GHAresult;
        try {
	    GHAresult = new GridHomeActionResult(ret);
            } catch (GridHomeActionException e) {
                Trace.out("GridHomeActionException: " + e.getMessage());
                return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
	}
        
        // check if operation was successful
        if (!GHAresult.isSuccess()) {
           return ret;
        } else if (m_containerType == ContainerType.GHC) {
            String retstatus = GridHomeActionResult.
                generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
            String retoutput = GridHomeActionResult.
                generateOutput("PrGo", "1331", true);
            return retstatus+retoutput;
        }
 

        // we have to pass in the parameters to ImageOperationImpl
        ImageOperationImpl imgOp;

        try {
	    OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);

            imgOp =
            (ImageOperationImpl )opFact.getImageOperation(params, args);
        
            //first remove all the images and the data files
            imgOp.writeMessage(m_msgBndl.getMessage("1177", false));
            // Images are removed before checkpoint files. If this step fails, the method returns
            // early and the checkpoint files are left in place.
            imgOp.deleteAllImagesRHPS();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }

        //then delete the checkpoint files
        imgOp.writeMessage(m_msgBndl.getMessage("_021", false));
        try {
            // The helper is given the checkpoint base, a file separator and ResourceLiterals.STAR,
            // not the bare base directory.
            String cpfiles = (m_ghs.getCkptBase()) + File.separator + 
                              ResourceLiterals.STAR.toString();
	    Util   utl = new Util();
            String userName = utl.getCurrentUser();
        
            Trace.out("Deleting check point directory" + cpfiles);
	    // Deletion goes through the privileged helper "GH_SRVMHELPER" with "deleteDir". It runs as
	    // the current user and targets only the local node.
	    SuperUserCmd su = new SuperUserCmd();
            List<String> localNodeList = new ArrayList<String>();
            String localHostName = utl.getLocalHostName();
            localNodeList.add(localHostName);
            StringBuilder sb = null;
            Map<String, AdminResult> result = null;
            String output = null;

	    result =
        su.submit(userName, localNodeList, "GH_SRVMHELPER",
                           new String []{"deleteDir", localHostName, cpfiles});
            // The result map is read with the same host name that was put in the node list.
            int status = (result.get(localHostName)).getStatus();
           
            Trace.out("Status of deleting check point files is " + status);

            // Any non-zero status counts as failure. Only the first line of the helper output is
            // parsed into the returned error text.
            if (status != 0) {
		output = imgOp.parseSRVMOutput((String) (result.get(localHostName)).getOutput().get(0));
		Trace.out("Failed to delete check point files: " + output );
	        return GridHomeActionResult.genExceptionOutput(new String[] { output });
            }
	    
            Trace.out("Check point files have been deleted");
            // On success the output carries no messages.
            return GridHomeActionResult.genSuccessOutput(new String[] { });
        } catch (UtilException e) {
            Trace.out("UtilException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (AdminHelperException e) {
            Trace.out("AdminHelperException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (SoftwareModuleException e) {
            Trace.out("SoftwareModuleException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (NotExistsException e) {
            Trace.out("NotExistsException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } 
    }

    public String configServer(String params, String args)
        throws GHException
    {
        // perform common operation
        String ret = gateOperation(params, args);
        Trace.out("Return value from gateOperation: " + ret);
	GridHomeActionResult result; 
        try {
            result = new GridHomeActionResult(ret);
        
        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
	}

        // check if operation was successful
        if (!result.isSuccess()) {
           return ret;
        }
        
        // If we are in GHC, then the server operation is invoked in GHS through RHPS protocol
        if (m_containerType == ContainerType.GHC) {
            try {
                return invokeRHPS(params, args, ServerProxy.ServerMethod.CONFIG_SERVER);
            } 
            catch (OperationException e) {
                Trace.out("OperationException: " + e.getMessage());
                return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            }
        }
        // execute in GHS
        return m_serverCommon.configServer(params, args);
    }

    /**
     * The credentials methods all share one pattern: a new factory lookup for each call, then a
     * single call on the credentials operation. Both exception types end up as exception output.
     */
    public String addCredentials(String params, String args)
        throws GHException
    {
        try {
	    OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            CredentialsOperation credentialsOp =
            opFact.getCredentialsOperation(params, args);        
            return credentialsOp.addCredentials();
        } catch (GHCommonException|OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String queryCredentials(String params, String args)
        throws GHException
    {
        try {
	    OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            CredentialsOperation credentialsOp =
            opFact.getCredentialsOperation(params, args);        
            return credentialsOp.queryCredentials();
        } catch (GHCommonException|OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String deleteCredentials(String params, String args)
        throws GHException
    {
        try {
	    OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            CredentialsOperation credentialsOp =
            opFact.getCredentialsOperation(params, args);        
            return credentialsOp.deleteCredentials();
        } catch (GHCommonException|OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String exportCredentials(String params, String args)
        throws GHException
    {
        try {
	    OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            CredentialsOperation credentialsOp =
            opFact.getCredentialsOperation(params, args);        
            return credentialsOp.exportCredentials();
        } catch (GHCommonException|OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String importCredentials(String params, String args)
        throws GHException
    {
        try {
	    OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            CredentialsOperation credentialsOp =
            opFact.getCredentialsOperation(params, args);        
            return credentialsOp.importCredentials();
        } catch (GHCommonException|OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    /**
     * The client methods share one pattern: each call builds a fresh SiteOperation from params and
     * args and delegates one action to it.
     */
    public String addClient(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            SiteOperation siteOp = opFact.getSiteOperation(params, args);
            return siteOp.addClient();
        } catch (GHCommonException|OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String exportClient(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            SiteOperation siteOp = opFact.getSiteOperation(params, args);
            return siteOp.exportClient();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String deleteClient(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            SiteOperation siteOp = opFact.getSiteOperation(params, args);
            return siteOp.deleteClient();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    /**
     * Despite the name, this calls queryClient() and is a read-only lookup.
     */
    public String configClient(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            SiteOperation siteOp = opFact.getSiteOperation(params, args);
            return siteOp.queryClient();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String modifyClient(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            SiteOperation siteOp = opFact.getSiteOperation(params, args);
            return siteOp.modifyClient();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String verifyClient(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            SiteOperation siteOp = opFact.getSiteOperation(params, args);
            return siteOp.verifyClient();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String discoverClient(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            SiteOperation siteOp = opFact.getSiteOperation(params, args);
            return siteOp.discoverClient();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    /**
     * Only the user operation's delete() is reached here. Nothing in this method is scheduled.
     */
    public String deleteUser(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            UserOperation usrOp = opFact.getUserOperation(params, args);
            return usrOp.delete();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

}
