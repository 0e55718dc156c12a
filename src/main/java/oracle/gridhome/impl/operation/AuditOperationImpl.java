/*
 * Carries out audit modify, delete and query requests, each through the same shape: preOp, an
 * internal dispatcher, then postOp in a finally block. The dispatcher checks whether the
 * repository is reachable here; if not, the request is forwarded through the server proxy,
 * otherwise the matching InternalRHPS method runs locally. Each local method first requires the
 * GHS container, then an OperationAccess permission check for the user and cluster parameters, and
 * only then reads arguments and calls AuditFactory. Results and failures are returned as
 * GridHomeActionResult output strings, and checked repository, audit and parse errors are wrapped
 * as OperationException.
 */
package oracle.gridhome.impl.operation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringJoiner;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.operation.AuditOperation;
import oracle.gridhome.repository.Audit;
import oracle.gridhome.repository.AuditException;
import oracle.gridhome.repository.AuditFactory;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.RepositoryException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Implementation of <code>AuditOperation</code> API
 */
public class AuditOperationImpl extends BaseOperationImpl
implements AuditOperation
{

    /**
     * Shared parser for the day-only TO, FROM, BEFORE and SINCE arguments in year-month-day form;
     * the parsed Date is midnight in the default time zone, and SimpleDateFormat is lenient by
     * default, so out-of-range fields roll over rather than fail.
     */
    private DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Package-private, so instances are created only from inside this package; all setup is done
	 * by the base class.
	 */
	AuditOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params, String args) throws OperationException
	{
		super(ghOpCommImpl, msgBndl, params, args);
	}

	/**
     * Modifies the audit configuration.
     *
     * @return the result string
     * @throws OperationException if any exception occurs while performing the operation.
     * @see oracle.gridhome.operation.AuditOperation#modify
     *
     */
    @Override
    public String modify() throws OperationException {
        String retval = null;
        try {
            preOp();
            retval = internalModify();
        } catch (OperationException e) {
            // The exception text is kept so the finally block hands failure output to postOp, even
            // though the exception itself is rethrown and the caller never receives this string.
            retval =  GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
            throw e;
        } finally {
            // postOp runs on success and on failure; its return value reaches the caller only when
            // no exception is propagating.
            retval = postOp(retval);
        }
         return retval;
    }

    private String internalModify() throws OperationException {
        // Whether the audit repository is reachable here decides between forwarding the request
        // and acting on the repository directly.
        boolean repAvailable = isRepositoryAvailable();
        if (!repAvailable) {
            return invokeRHPS(ServerProxy.ServerMethod.MODIFY_AUDIT);
        } else {
            return modifyInternalRHPS();
        }
    }

    /**
     * Changes the stored maximum audit record count from the MAXRECORD argument after the
     * container and permission checks pass.
     */
    String modifyInternalRHPS() throws OperationException {
        //Check container type
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "UOI_deleteInternalRHPS-01");
        try {

            //Verify the user has appropriate modify_audit permmission to perform the operation
            String userName = this.getParamValue(InternalParameter.USERNAME.toString());
            String clusterName = this.getParamValue(InternalParameter.CLUSTERNAME.toString());
            OperationAccess checkAccess = new OperationAccess(m_repository);
            // The permission check comes before any argument is read, so an unauthorised user gets
            // message 1523 even when MAXRECORD is missing or malformed.
            if( !checkAccess.allowOperation(OperationAccess.OperationType.MODIFY_AUDIT, userName, clusterName, getArgumentsMap())) {
                throw new OperationException(m_msgBndl.getMessage("1523", true, new Object[]{userName}));
            }

            AuditFactory auditFactory = AuditFactory.getInstance(m_repository);
            String effMaxRecord = this.getArgValue(GridHomeOption.MAXRECORD.toString());
            // A missing or empty MAXRECORD is reported as an internal error rather than a user
            // error, with its own tag to tell it apart from the parse failure below.
            if (effMaxRecord == null || effMaxRecord.isEmpty()) {
                throw new OperationException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-AuditFactory-modify-error_1");
            }
            // A non-numeric value such as "ten" throws NumberFormatException, mapped to the
            // parse-error_3 internal error; a negative number is passed to updateMaxRecord
            // unchanged.
            int maxRecord = Integer.parseInt(effMaxRecord);
            auditFactory.updateMaxRecord(maxRecord);

            return GridHomeActionResult.genSuccessOutput(new String[0]);
        } catch (AuditException e) {
            throw new OperationException(e);
        } catch (RepositoryException e) {
            throw new OperationException(e);
        } catch (NumberFormatException e) {
            throw new OperationException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-AuditFactory-parse-error_3");
        }
    }

    /**
    * Deletes the audit records, all of them or those up to the given date.
    *
    * @return the result string
    * @throws OperationException if any exception occurs while performing the operation.
    * @see oracle.gridhome.operation.AuditOperation#delete
    *
    */
    @Override
    public String delete() throws OperationException {
        String retval = null;
        try {
            preOp();
            retval = internalDelete();
        } catch (OperationException e) {
            retval =  GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
            throw e;
        } finally {
            retval = postOp(retval);
        }
        return retval;
    }

    private String internalDelete() throws OperationException {
        boolean repAvailable = isRepositoryAvailable();
        if (!repAvailable) {
            return invokeRHPS(ServerProxy.ServerMethod.DELETE_AUDIT);
        } else {
            return deleteInternalRHPS();
        }
    }

    /**
     * Invoked by RHPS only to access DB.
     *
     * @return the result string
     * @throws OperationException if any error occurs during this operation
     */
    String deleteInternalRHPS() throws OperationException {
        //verifies that the call is made on GHS
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "UOI_deleteInternalRHPS-01");

        // Read before the try block so the ParseException handler can quote the raw value in
        // message 1728.
        String to = this.getArgValue(GridHomeOption.TO.toString());


        try {

            //Verify the user has appropriate delete_audit permmission to perform the operation
            String userName = this.getParamValue(InternalParameter.USERNAME.toString());
            String clusterName = this.getParamValue(InternalParameter.CLUSTERNAME.toString());
            OperationAccess checkAccess = new OperationAccess(m_repository);
            if( !checkAccess.allowOperation(OperationAccess.OperationType.DELETE_AUDIT, userName, clusterName, getArgumentsMap())) {
                throw new OperationException(m_msgBndl.getMessage("1524", true, new Object[]{userName}));
            }

            AuditFactory auditFactory = AuditFactory.getInstance(m_repository);

            // An empty TO string is not null, so it goes to parse and fails with message 1728
            // instead of deleting every record.
            if (to != null) {
                    Date toDate = format.parse(to);
                    auditFactory.delete(toDate);
            } else {
                    auditFactory.delete();
            }

            return GridHomeActionResult.genSuccessOutput(new String[0]);
        } catch (AuditException e) {
            throw new OperationException(e);
        } catch (RepositoryException e) {
            throw new OperationException(e);
        } catch (ParseException e) {
            throw new OperationException(m_msgBndl.getMessage("1728", true, new Object[]{to}));
        }
    }

    /**
     * Same wrapper as modify and delete: failure text goes to postOp and the exception is
     * rethrown.
     */
    @Override
    public String query() throws OperationException {

        String retval = null;
        try {
            preOp();
            retval = internalQuery();
        } catch (OperationException e) {
            retval =  GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
            throw e;
        } finally {
            retval = postOp(retval);
        }
        return retval;
    }

    private String internalQuery() throws OperationException {
        boolean repAvailable = isRepositoryAvailable();
        if (!repAvailable) {
            return invokeRHPS(ServerProxy.ServerMethod.QUERY_AUDIT);
        } else {
            return queryInternalRHPS();
        }
    }
    /**
     * Invoked by RHPS only to access DB.
     *
     * @return the result string
     * @throws OperationException if any error occurs during this operation
     */
    String queryInternalRHPS() throws OperationException {


        //verifies that the call is made on GHS
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "UOI_queryInternalRHPS-01");

        // Everything from the permission check through output formatting sits in one try, so
        // parse, lookup and formatting errors are all translated by the handlers at the end.
        try {
            //Verify the user has appropriate query_audit permmission to perform the operation
        String userName = this.getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = this.getParamValue(InternalParameter.CLUSTERNAME.toString());
        OperationAccess checkAccess = new OperationAccess(m_repository);
        if( !checkAccess.allowOperation(OperationAccess.OperationType.QUERY_AUDIT, userName, clusterName, getArgumentsMap())) {
            throw new OperationException(m_msgBndl.getMessage("1522", true, new Object[]{userName}));
        }

        // Every filter is read up front, but at most one of them is applied; the branches below
        // take the first match in a fixed order.
        String user = this.getArgValue(GridHomeOption.USER.toString());
        String entity = this.getArgValue(GridHomeOption.ENTITY.toString());
        String operation = this.getArgValue(GridHomeOption.OPERATION.toString());
        String client = this.getArgValue(GridHomeOption.CLIENT.toString());
        String from = this.getArgValue(GridHomeOption.FROM.toString());
        String to = this.getArgValue(GridHomeOption.TO.toString());
        String before = this.getArgValue(GridHomeOption.BEFORE.toString());
        String since = this.getArgValue(GridHomeOption.SINCE.toString());
        String first = this.getArgValue(GridHomeOption.FIRST.toString());
        String last = this.getArgValue(GridHomeOption.LAST.toString());
        String record = this.getArgValue(GridHomeOption.RECORD.toString());
        String config = this.getArgValue(GridHomeOption.CONFIG.toString());


        boolean isRecordId  = false;

        String retVal = null;

        AuditFactory auditFactory = AuditFactory.getInstance(m_repository);
        List<Audit> auditList = new ArrayList<Audit>();
        // CONFIG wins over every filter and returns the configured maximum record count instead of
        // audit records.
        if (config != null) {
            retVal = this.getConfigInfo();
        } else {
            // Finding the audit record from the repository
            if (operation != null && entity != null) {
                auditList = auditFactory.fetchByOperationEntity(operation, entity);
            } else if (operation != null) {
                auditList = auditFactory.fetchByOperation(operation);
            } else if (entity != null) {
                auditList = auditFactory.fetchByEntity(entity);
            } else if (client != null) {
                if (user != null) {
                    auditList = auditFactory.fetchByUser(user, client);
                }else {
                        auditList = auditFactory.fetchByClient(client);
                    }
                } else if (from != null && to != null) {

                    // A date that cannot be parsed here or in the before and since branches raises
                    // ParseException, reported as the parse-error_1 internal error.
                    Date fromDate = format.parse(from);
                    Date toDate = format.parse(to);
                    auditList = auditFactory.fetchByDate(fromDate, toDate);
                } else if (before != null) {
                    Date beforeDate = format.parse(before);
                    // BEFORE passes true and SINCE passes false to the same fetchByDate overload.
                    auditList = auditFactory.fetchByDate(beforeDate, true);
                } else if (since != null) {
                    Date sinceDate = format.parse(since);
                    auditList = auditFactory.fetchByDate(sinceDate, false);
                } else if (first != null) {
                    // first and last take a record count. A non-numeric count raises
                    // NumberFormatException, which the last catch maps to an internal error.
                    int numberOfRecords = Integer.parseInt(first);
                    auditList = auditFactory.fetchByNumberOfRecords(numberOfRecords, true);
                } else if (last != null) {
                    int numberOfRecords = Integer.parseInt(last);
                    auditList = auditFactory.fetchByNumberOfRecords(numberOfRecords, false);
                } else if (record != null) {
                    // Marks a single-record lookup before parsing, so the flag is set even if
                    // RECORD turns out to be non-numeric.
                    isRecordId =true;
                    int recordId = Integer.parseInt(record);
                    // The list ends up with exactly one element, the record with this id.
                    auditList.add(auditFactory.fetch(recordId));
                } else {
                    // With no filter given, the query returns the last 10 records, using the same
                    // call as LAST with a count of 10.
                    auditList = auditFactory.fetchByNumberOfRecords(10, false);
                }
                retVal = this.getAuditInfo(auditList, isRecordId);
        }
        return retVal;

    } catch (AuditException e) {
            // Each repository-side failure is traced with its class name and message before being
            // wrapped, so the trace keeps the original type.
            Trace.out("Exception on query audit: %s, msg: %s ", new Object[] {e.getClass().getName(), e.getMessage()});
        throw new OperationException(e);
    } catch (EntityNotExistsException e) {
            Trace.out("Exception on query audit: %s, msg: %s ", new Object[] {e.getClass().getName(), e.getMessage()});
        throw new OperationException(e);
    } catch (GHCommonException e) {
        Trace.out("Exception on query audit: %s, msg: %s ", new Object[] {e.getClass().getName(), e.getMessage()});
        throw new OperationException(e);
    } catch (RepositoryException e) {
            Trace.out("Exception on query audit: %s, msg: %s ", new Object[] {e.getClass().getName(), e.getMessage()});
        throw new OperationException(e);
    } catch (ParseException e) {
        // Parse and number errors map to distinct internal-error tags, _1 and _2, so a failed date
        // can be told apart from a failed count or record id.
        throw new OperationException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-AuditFactory-parse-error_1");
    } catch (NumberFormatException e) {
        throw new OperationException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-AuditFactory-parse-error_2");
    }
}

    /**
     * Builds an empty success header and appends message 1521 carrying the current maximum record
     * count.
     */
    private String getConfigInfo() throws OperationException, AuditException, RepositoryException {
        AuditFactory auditFactory = AuditFactory.getInstance(m_repository);
        StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[0]));
        int maxRecord = auditFactory.getMaxRecord();

        retVal.append(GridHomeActionResult.generateOutput("PrGo", "1521", false, new String[]{Integer.toString(maxRecord)}));
        return retVal.toString();
    }

    /**
     * Formats each audit record as eight message lines joined by the line separator; an empty or
     * null list instead yields a success header followed by message 1512.
     */
    private String getAuditInfo(List<Audit> auditList, boolean isRecordId) throws OperationException, GHCommonException  {
            if (auditList != null && !auditList.isEmpty()) {
                StringJoiner retVal = new StringJoiner(GHConstants.LSEP);
                // A local format with time and milliseconds, separate from the day-only field used
                // for parsing arguments.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                for(Audit audit : auditList) {

                    String nodeName = null;
                    // The node is shown as node@cluster only when an execution cluster is
                    // recorded; otherwise the bare node name is shown.
                    if (audit.getExecCluster() == null) {
                        nodeName = audit.getNodeName();
                    } else {
                        nodeName = audit.getNodeName()+"@"+audit.getExecCluster();
                    }

                    retVal.add(m_msgBndl.getMessage("1513", false, new Object[]{Integer.toString(audit.getId())}));
                    // A missing start or end time is printed as a single space, so every record
                    // still produces all eight lines.
                    retVal.add(m_msgBndl.getMessage("1514", false, new Object[]{audit.getCreationTime() ==null? " ": format.format(audit.getCreationTime())}));
                    retVal.add(m_msgBndl.getMessage("1515", false, new Object[]{audit.getCli()}));
                    retVal.add(m_msgBndl.getMessage("1516", false, new Object[]{audit.getDateEnd() == null? " ":format.format(audit.getDateEnd())}));
                    retVal.add(m_msgBndl.getMessage("1517", false, new Object[]{audit.getExitValue()}));
                    retVal.add(m_msgBndl.getMessage("1121", false, new Object[]{audit.getUser()}));
                    retVal.add(m_msgBndl.getMessage("1518", false, new Object[]{nodeName}));
                    // The extra line separator after the client value leaves a blank line between
                    // consecutive records in the output.
                    retVal.add(m_msgBndl.getMessage("1519", false, new Object[]{audit.getClient() + GHConstants.LSEP}));

                }
                return  GridHomeActionResult.genSuccessOutput(new String[]{retVal.toString()});
            } else {
                StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[0]));
                retVal.append(GridHomeActionResult.genSuccessOutput(new String[]{m_msgBndl.getMessage("1512", false)}));
                return retVal.toString();
            }
        }

    /**
     * Writes an audit record through the base class without the preOp and postOp steps used by the
     * other operations, and returns an empty success result.
     */
    public String writeRecord() throws OperationException {

        Trace.out("Writing Audit record");
        writeAuditRecord();
        return GridHomeActionResult.genSuccessOutput(new String[0]);
    }

}
