/*
 * Jackson target for the create-job POST reply, read from the "jobid", "status" and "message"
 * keys. GiaasHelper checks status against "Failed" and reports message on failure; otherwise it
 * returns jobid.
 */
package oracle.gridhome.resthelper.giaas;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response entity returned by Giaas Create job REST Post method.
 */
public class GiaasCreateJobResponse {
    @JsonProperty("jobid")
    String m_jobId;

    @JsonProperty("status")
    String m_status;

    @JsonProperty("message")
    String m_message;

    public String getJobId() {
        return m_jobId;
    }

    public void setJobId(String m_jobId) {
        this.m_jobId = m_jobId;
    }

    public String getStatus() {
        return m_status;
    }

    public void setStatus(String m_status) {
        this.m_status = m_status;
    }

    public String getMessage() {
        return m_message;
    }

    public void setMessage(String m_message) {
        this.m_message = m_message;
    }

}
