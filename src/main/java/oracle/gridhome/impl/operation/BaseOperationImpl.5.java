package oracle.gridhome.impl.operation;
import java.util.Map;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHCheckPoints;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.GHCheckPointsImpl;
import oracle.ops.mgmt.trace.Trace;

/**
 * Base for grid home operations. Checkpoint state lives either on the server (GHC container,
 * through ServerProxy) or in a local GHCheckPointsImpl rooted at a name taken from the operation's
 * arguments or parameters.
 */
public class BaseOperationImpl {

    /**
     * GHC sends most checkpoint reads and property writes to the server. Any other value uses
     * local checkpoint files.
     */
    protected GHOperationCommonImpl.ContainerType m_containerType;
    protected GHOperationCommonImpl m_ghOpCommonImpl;

    protected String checkACFSRunning(String homePath, String dbName, String wcName,
            GHOperationType.METHOD callMethod) throws OperationException {
        try {
            String retVal = null;
            Trace.out("Start check status of ACFS containing working copy: "
                    + wcName);

            AsmClusterFileSystem acfs = findACFS(homePath);

            // Returns null when the file system is running. Otherwise it returns an EXCEPTION
            // status followed by a message picked by container type and callMethod.
            if (!acfs.isRunning()) {
                String callingMethod = callMethod.toString();

                Trace.out("Calling method is:" + callingMethod);
                String volDev = acfs.getVolumeDevice();
                Trace.out("Volume device is:" + volDev);
                String acfsName = acfs.getName();
                Trace.out("ACFS name is:" + acfsName);

                String status = GridHomeActionResult.generateStatus(
                        GridHomeActionResult.ActionStatus.EXCEPTION);
                String output = null;
                Trace.out("container:" + m_containerType);
                // GHC and other containers use different message ids for the same method. Only the
                // ADD_DATABASE messages take dbName.
                if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                    if (callMethod == GHOperationType.METHOD.ADD_DATABASE) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1268", true,
                                new String[]{dbName, wcName, acfsName, volDev});
                    } else if (callMethod == GHOperationType.METHOD.MOVE_DATABASE) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1272", true,
                                new String[]{wcName, acfsName, volDev});
                    } else if (callMethod == GHOperationType.METHOD.DELETE_WORKINGCOPY) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1270", true,
                                new String[]{wcName, acfsName, volDev});
                    } else if (callMethod == GHOperationType.METHOD.UPGRADE_DATABASE) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1354", true,
                                new String[]{wcName, acfsName, volDev});
                    }
                } else {
                    if (callMethod == GHOperationType.METHOD.ADD_DATABASE) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1267", true,
                                new String[]{dbName, wcName, acfsName, volDev});
                    } else if (callMethod == GHOperationType.METHOD.MOVE_DATABASE) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1271", true,
                                new String[]{wcName, acfsName, volDev});
                    } else if (callMethod == GHOperationType.METHOD.DELETE_WORKINGCOPY) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1269", true,
                                new String[]{wcName, acfsName, volDev});
                    } else if (callMethod == GHOperationType.METHOD.UPGRADE_DATABASE) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1353", true,
                                new String[]{wcName, acfsName, volDev});
                    }
                }
                retVal = status + output;
            }
            return retVal;
        } catch (SoftwareModuleException sme) {
            Trace.out("SoftwareModuleException: " + sme.getMessage());
            throw new OperationException(sme);
        } catch (NotExistsException nee) {
            Trace.out("NotExistsException: " + nee.getMessage());
            throw new OperationException(nee);
        }
    }

    protected String isGHCheckpointExists(String ckptName) throws OperationException {
        GHCheckPoints wcCkpt = null;
        String ckptroot = null;
        String ckptname = null;
        String isCkptExists = "FALSE";

        Trace.out("Checking the existence of checkpoint " + ckptName);
        // The root is chosen by substring. "WORKINGCOPY" is tested before "IMAGE", so a name
        // holding both resolves to the working copy. WORKINGCOPY falls back to NEWWORKINGCOPY when
        // absent. Any other name uses the CHKPT_NAME parameter itself as root.
        if (ckptName.contains("WORKINGCOPY")) {
            ckptname = getArgValue(GridHomeOption.WORKINGCOPY.toString());

            if (ckptname == null) {
                ckptname = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
            }

            ckptroot = getInternalName(ckptname, false);
        } else if (ckptName.contains("IMAGE")) {
            ckptname = getArgValue(GridHomeOption.IMAGE.toString());
            ckptroot = getInternalName(ckptname, true);
        } else {
            ckptname = getParamValue(InternalParameter.CHKPT_NAME.toString());
            Trace.out("Move db Checkpoint name is...." + ckptname);

            ckptroot = ckptname;
            Trace.out("Move db Checkpoint root is...." + ckptroot);
        }

        try {
            // The GHC branch asks the server by checkpoint name, and only the local branch uses
            // the root resolved above. Locally the result is "TRUE" or "FALSE". In GHC it is
            // whatever "ckptState" holds, or null if the key is missing.
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {

                String retVal = invokeRHPS(ServerProxy.ServerMethod.IS_CKPT_EXISTS, ckptName);
                Trace.out("Processing Result obtained from GHS");

                GridHomeActionResult result = new GridHomeActionResult(
                        retVal);
                Map<String, String> retArgs = result.getReturnValues();
                isCkptExists = retArgs.get("ckptState");
                Trace.out("Is Checkpoint exists..." + isCkptExists);
            } else {
                Trace.out("Initializing checkpoint for " + ckptroot);
                wcCkpt = new GHCheckPointsImpl(ckptroot);
                boolean ischeckPointExist = wcCkpt.isGHCkptExists(ckptName);
                if (ischeckPointExist == true) {
                    isCkptExists = "TRUE";
                }
            }

            return isCkptExists;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            throw new OperationException(e);
        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * This does not branch on container type. It always writes through a local GHCheckPointsImpl,
     * and returns an empty success output.
     */
    protected String writeGHCheckpoint(String ckptName,
            GHCheckPointState ckptState, boolean start)
            throws OperationException {

        // Evaluation runs report success without touching any checkpoint.
        if (isEvalCMD())
        {
            Trace.out("During evaluation, checkpoint updates are skipped for %s.", ckptName);
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        }

        GHCheckPoints wcCkpt = null;
        String ckptroot = null;
        String ckptname = null;
        Trace.out("writing checkpoint " + ckptName);
        Trace.out("checkpoint state is " + ckptState.toString());

        if (ckptName.contains("WORKINGCOPY")) {
            ckptname = getArgValue(GridHomeOption.WORKINGCOPY.toString());

            if (ckptname == null) {
                ckptname = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
            }

            ckptroot = getInternalName(ckptname, false);

        } else if (ckptName.contains("IMAGE")) {
            ckptname = getArgValue(GridHomeOption.IMAGE.toString());
            ckptroot = getInternalName(ckptname, true);
        } else {
            ckptname = getParamValue(InternalParameter.CHKPT_NAME.toString());
            Trace.out("Move db Checkpoint name is...." + ckptname);

            ckptroot = ckptname;
            Trace.out("Move db Checkpoint root is...." + ckptroot);
        }

        Trace.out("Initializing checkpoint for " + ckptroot);

        Trace.out("Is it start? : " + start);
        try {
            wcCkpt = new GHCheckPointsImpl(ckptroot);

            // With start set, ckptState is ignored. CKPTSTART is written only when the checkpoint
            // is absent, so an already recorded state is kept.
            if (start) {
                // Do not override an existing checkpoint
                boolean ischeckPointExist = wcCkpt.isGHCkptExists(ckptName);
                if (!ischeckPointExist) {
                    wcCkpt.setGHCkptStatus(ckptName, GHCheckPointState.CKPTSTART);
                }
            }

            // Without start, the given state overwrites whatever is stored.
            if (!start) {
                wcCkpt.setGHCkptStatus(ckptName, ckptState);
            }

            String propStr = getParamValue(InternalParameter.CHKPT_PROPS.toString());

            Trace.out("properties: " + propStr);

            if (propStr != null) {
                String pStr = propStr.trim();
                // This drops the first and last character of the trimmed value, e.g. " {p1} "
                // becomes "p1". The trimmed value needs at least two characters, or substring
                // throws StringIndexOutOfBoundsException.
                String prop = pStr.substring(1, pStr.length() - 1);

                Trace.out("prop = " + prop);

                if (start) {
                    // Do not override an existing checkpoint property
                    boolean isCkptPropExists = wcCkpt.isGHCkptPropertyExists(
                            ckptName, prop);
                    if (!isCkptPropExists) {
                        wcCkpt.setGHCkptProperty(ckptName, prop,
                                GHCheckPointState.CKPTSTART.toString());
                    }
                }

                if (!start) {
                    wcCkpt.setGHCkptProperty(ckptName, prop, ckptState.toString());
                }
            }

            // The session is ended only after all writes above succeeded.
            wcCkpt.endGHCkptSession();

        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            throw new OperationException(e);
        }

        return GridHomeActionResult.genSuccessOutput(new String[0]);
    }

    protected String writeGHCheckpointProperty(String ckptName)
            throws OperationException {


        try {
            String ckptState = getParamValue(InternalParameter.CHKPT_STATE.toString());
            String propStr = getParamValue(InternalParameter.CHKPT_PROPS.toString());
            Trace.out("check point properties: " + propStr);

            Trace.out("ckptState = " + ckptState);
            // CHKPT_PROPS must be set. trim() on null throws NullPointerException, which is not
            // caught here.
            String prop = propStr.trim();
            Trace.out("prop = " + prop);

            // The result is discarded. The call serves as a check of CHKPT_STATE, and a
            // GHCommonException from it surfaces as OperationException.
            GHCheckPointState.getEnumMember(ckptState);
            return writeGHCheckpointPropertyData(ckptName);
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * To write the state of checkpoint to the checkpoint file
     */
    protected String writeGHCheckpointPropertyData(String ckptName) throws OperationException {

        String isckptExist = "TRUE";
        String retVal = null;
        GridHomeActionResult result = null;
        String ckptValue = null;
        ServerProxy proxy = null;
        String propName = null;

        Trace.out("Writing the checkpoint for " + ckptName);
        OperationException oe = null;
        try {
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                proxy = m_ghOpCommonImpl.connect();
                // The write and the read-back below share this one proxy. In a non-GHC container
                // the proxy stays null, and closeServerProxy receives null.
                retVal = proxy.invokeAction(ServerProxy.ServerMethod.WRITE_CKPT_PROP_DATA.toString(),
                                new Object[]{parametersToString(), argumentsToString(), ckptName},
                                new String[]{"java.lang.String", "java.lang.String", "java.lang.String"});
           } else {
                // get ckptvalue
                ckptValue = getParamValue(InternalParameter.CHKPT_STATE.toString());
                String propStr = getParamValue(InternalParameter.CHKPT_PROPS.toString());
                Trace.out("check point properties: " + propStr);

                Trace.out("ckptValue  = " + ckptValue);

                // This does not recurse. In a non-GHC container the three-argument overload writes
                // the local file directly and never calls back here. In GHC, that overload is the
                // caller, and this method takes the proxy branch.
                writeGHCheckpointProperty(ckptName, propStr, ckptValue);
            }

            if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                retVal = proxy.invokeAction(ServerProxy.ServerMethod.READ_CKPT_PROP_DATA.toString(),
                        new Object[]{parametersToString(), argumentsToString(), ckptName},
                        new String[]{"java.lang.String", "java.lang.String", "java.lang.String"});
                result = new GridHomeActionResult(retVal);
                Map<String, String> retArgs = result.getReturnValues();
                ckptValue = retArgs.get("ckptState");
            } else {
                // The read-back goes through readGHCheckpointProperty, whose finally removes
                // CHKPT_PROPS. After a local write the parameter is gone, and a caller that needs
                // it again must set it again.
                ckptValue = readGHCheckpointPropertyData(ckptName);
            }

            Trace.out("value for checkpoint property is " + ckptValue);

            return ckptValue;

        } catch (GridHomeActionException | GridHomeClientException | OperationException e) {
            // Failures are not rethrown. The exception is handed to closeServerProxy with the
            // proxy, and the method returns null, so callers see null rather than an
            // OperationException.
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            oe = new OperationException(e);
            return null;
        } finally {
            // The proxy is closed on success and failure alike.
            closeServerProxy(proxy, oe);
        }
    }

    protected String writeGHCheckpointProperty(String ckptName,
            String propName, GHCheckPointState ckptState)
            throws OperationException {
        // The state is stored as its enum string form.
        return writeGHCheckpointProperty(ckptName, propName, ckptState.toString());
    }

    protected String writeGHCheckpointProperty(String ckptName,
            String propName, String ckptValue)
            throws OperationException {

        if (isEvalCMD())
        {
            Trace.out("During evaluation, checkpoint updates are skipped for %s.", ckptName);
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        }

        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
            try {
                Trace.out("connecting to RHPS to update checkpoint property %s with value %s",
                                    propName, ckptValue);

                // The server receives these through parametersToString(), so they must be set
                // before the call. The finally removes both so they do not travel with later
                // requests.
                setParameter(InternalParameter.CHKPT_STATE.toString(), ckptValue);
                setParameter(InternalParameter.CHKPT_PROPS.toString(), propName);

                return writeGHCheckpointPropertyData(ckptName);
            } catch (OperationException e) {
                Trace.out("failed to update checkpoints on RHPS due to : %s", e.getMessage());
                throw e;
            } finally {
                removeParameter(InternalParameter.CHKPT_STATE.toString());
                removeParameter(InternalParameter.CHKPT_PROPS.toString());
            }
        } else {
            GHCheckPoints wcCkpt = null;
            String ckptroot = null;
            String ckptname = null;
            String retVal = null;
            GridHomeActionResult result = null;

            Trace.out("Checkpoint Name " + ckptName);
            Trace.out("checkpoint Value is " + ckptValue);
            Trace.out("Writing the checkpoint for property  " + propName);
            // Here WORKINGCOPY is read without the NEWWORKINGCOPY fallback used when writing or
            // testing a whole checkpoint.
            if (ckptName.contains("WORKINGCOPY")) {
                ckptname = getArgValue(GridHomeOption.WORKINGCOPY.toString());
                ckptroot = getInternalName(ckptname, false);
            } else if (ckptName.contains("IMAGE")) {
                ckptname = getArgValue(GridHomeOption.IMAGE.toString());
                ckptroot = getInternalName(ckptname, true);
            } else {
                ckptname = getParamValue(InternalParameter.CHKPT_NAME.toString());
                Trace.out("Move db Checkpoint name is...." + ckptname);

                ckptroot = ckptname;
                Trace.out("Move db Checkpoint root is...." + ckptroot);
            }


            Trace.out("Initializing checkpoint for " + ckptroot);

            try {
                wcCkpt = new GHCheckPointsImpl(ckptroot);
                // write
                wcCkpt.setGHCkptProperty(ckptName, propName, ckptValue);
                Trace.out("CHeck point property " + propName + " Set to "
                        + ckptValue);

                wcCkpt.endGHCkptSession();

            } catch (GHCommonException e) {
                Trace.out("GHCommonException: " + e.getMessage());
                throw new OperationException(e);
            }

            return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
    }

    protected String readGHCheckpointPropertyData(String ckptName)
            throws OperationException {
        String retVal = null;
        GridHomeActionResult result = null;
        String data = null;

        String propName = getParamValue(InternalParameter.CHKPT_PROPS.toString());

        Trace.out("check point properties: " + propName);
        try {
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                retVal = invokeRHPS(ServerProxy.ServerMethod.READ_CKPT_PROP_DATA, ckptName);

                Trace.out("Processing Result obtained from the GHS");
                result = new GridHomeActionResult(retVal);
                Map<String, String> retArgs = result.getReturnValues();
                data = retArgs.get("ckptState");
                Trace.out("Checkpoint property data is... %s", data);
            } else {
                // The raw property value is returned, not a "TRUE"/"FALSE" state.
                data = readGHCheckpointProperty(ckptName, propName, false);
            }
        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException ...." + e.getMessage());
            throw new OperationException(e);
        }

        return data;
    }

    protected String readGHCheckpointProperty(String ckptName)
            throws OperationException {
        // CHKPT_PROPS names the property, and it is cleared once the read finishes.
        String propName = getParamValue(InternalParameter.CHKPT_PROPS.toString());
        Trace.out("check point properties: " + propName);
        return readGHCheckpointProperty(ckptName, propName, true);
    }

    protected String readGHCheckpointProperty(String ckptName,
            String propName) throws OperationException {
        return readGHCheckpointProperty(ckptName, propName, true);
    }

    protected String readGHCheckpointProperty(String ckptName,
            String propName, boolean retrieveCkptState) throws OperationException {

        GHCheckPoints wcCkpt = null;
        String ckptroot = null;
        String ckptname = null;
        String retVal = null;
        GridHomeActionResult result = null;
        String isSuccess = "FALSE";

        try {
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                // A state query uses READ_CKPT_PROP. A raw value query first sets CHKPT_PROPS to
                // propName, then uses READ_CKPT_PROP_DATA. Both answers come back under the
                // "ckptState" key.
                if (retrieveCkptState) {
                    Trace.out("connecting to RHPS to retrieve state of checkpoint %s", ckptName);
                    retVal = invokeRHPS(ServerProxy.ServerMethod.READ_CKPT_PROP, ckptName);
                } else {
                    Trace.out("connecting to RHPS to retrieve value of checkpoint property %s",
                                    propName);

                    setParameter(InternalParameter.CHKPT_PROPS.toString(), propName);
                    retVal = invokeRHPS(ServerProxy.ServerMethod.READ_CKPT_PROP_DATA, ckptName);
                }

                Trace.out("Processing Result obtained to GHS");
                result = new GridHomeActionResult(retVal);
                Map<String, String> retArgs = result.getReturnValues();

                Trace.out("Processing Checkpoint state..." + isSuccess);
                isSuccess = retArgs.get("ckptState");
                Trace.out("Checkpoint state is..." + isSuccess);
            } else {
                Trace.out("Checkpoint Name" + ckptName);
                Trace.out("reading the checkpoint for property  " + propName);
                if (ckptName.contains("WORKINGCOPY")) {
                    ckptname = getArgValue(GridHomeOption.WORKINGCOPY.toString());
                    ckptroot = getInternalName(ckptname, false);
                } else if (ckptName.contains("IMAGE")) {
                    ckptname = getArgValue(GridHomeOption.IMAGE.toString());
                    ckptroot = getInternalName(ckptname, true);
                } else {
                    ckptname = getParamValue(InternalParameter.CHKPT_NAME.toString());
                    Trace.out("Move db Checkpoint name is...." + ckptname);

                    ckptroot = ckptname;
                    Trace.out("Move db Checkpoint root is...." + ckptroot);
                }

                Trace.out("Initializing checkpoint for " + ckptroot);

                wcCkpt = new GHCheckPointsImpl(ckptroot);
                boolean ischeckPointExist = wcCkpt.isGHCkptExists(ckptName);
                // The local result stays "FALSE" when the checkpoint or the property is missing or
                // propName is null. With retrieveCkptState false, a stored value of "FALSE" cannot
                // be told apart from absence.
                if (ischeckPointExist == true) {
                    Trace.out("reading Property : " + propName);
                    if (propName != null) {
                        boolean isCkptPropExists = wcCkpt.isGHCkptPropertyExists(
                                ckptName, propName);
                        if (isCkptPropExists == true) {
                            String propValue = wcCkpt.getGHCkptProperty(ckptName, propName);
                            Trace.out("prop = " + propName + " , propValue = " + propValue);

                            if (retrieveCkptState) {
                                // For a state query, "TRUE" is returned only for CKPTSUC. Any
                                // other stored state yields "FALSE".
                                if (GHCheckPointState.getEnumMember(propValue) == GHCheckPointState.CKPTSUC) {
                                    isSuccess = "TRUE";
                                }
                            } else {
                                isSuccess = propValue;
                                Trace.out("Property value is...." + isSuccess);
                            }
                        }

                        Trace.out("Is successful?: " + isSuccess);
                    }
                } else {
                    Trace.out("Checkpoint " + ckptname + " doesn't exist... ");
                }

                Trace.out("Is successful?: " + isSuccess);

                wcCkpt.endGHCkptSession();
            }
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            // In evaluation mode a checkpoint file error is only logged, and the value gathered so
            // far is returned instead of throwing.
            if (isEvalCMD())
            {
                Trace.out("During evaluation, Checkpoint file exception may be ignored.");
                return isSuccess;
            }

            throw new OperationException(e);
        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException ...." + e.getMessage());
            throw new OperationException(e);
        } finally {
            // This runs on every path, local ones included, so CHKPT_PROPS is one-shot. A value
            // set by the caller, or in the GHC branch above, is cleared after each read.
            removeParameter(InternalParameter.CHKPT_PROPS.toString());
        }

        return isSuccess;
    }
}
