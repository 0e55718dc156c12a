/*
 * One element of the JSON error array that the create-job POST returns with a 400 reply.
 * GiaasHelper matches errorTemplate against GiaasValidation values, traces errorMessage, and uses
 * errorMessage as the text for any template it does not match.
 */
package oracle.gridhome.resthelper.giaas;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Error response entity returned by Giaas create job REST post method.
 */
public class GiaasErrorResponse {
    @JsonProperty("errorTemplate")
    private String m_errorTemplate;
    @JsonProperty("errorMessage")
    private String m_errorMessage;

    public String getErrorTemplate() {
        return m_errorTemplate;
    }

    public void setErrorTemplate(String errorTemplate) {
        m_errorTemplate = errorTemplate;
    }

    public String getErrorMessage() {
        return m_errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        m_errorMessage = errorMessage;
    }

}
