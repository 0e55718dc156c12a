/*
 * Result of polling a job, holding the job id and its StatusObject. The annotation sends Jackson
 * through GiaasJobIdDeserialzer because the reply uses the job id itself as its JSON key.
 */
package oracle.gridhome.resthelper.giaas;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Job id response entity returned by Giaas Job id REST Get Operation.
 */
@JsonDeserialize(using = GiaasJobIdDeserialzer.class)
public class GiaasJobIdResponse {

    private String m_jobId;
    private StatusObject m_statusObject;

    public String getJobId() {
        return m_jobId;
    }

    public void setJobId(String jobId) {
        this.m_jobId = jobId;
    }

    public StatusObject getStatusObject() {
        return m_statusObject;
    }

    public void setStatusObject(StatusObject statusObject) {
        m_statusObject = statusObject;
    }

}
