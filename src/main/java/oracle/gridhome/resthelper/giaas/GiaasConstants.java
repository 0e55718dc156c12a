/*
 * Holds strings that must match the Giaas service's JSON exactly: the job status text and the
 * error templates returned with validation failures. Each enum's toString yields that text, for
 * equals comparisons against deserialized fields.
 */
package oracle.gridhome.resthelper.giaas;

/**
 * Constants used by Giaas REST service.
 */
public class GiaasConstants {
    public static final String DEFAULT_ZIP_SIZE = "6291456";

    /**
     * GiaasHelper compares the create-job status against FAILED's "Failed", and the comparison is
     * case-sensitive.
     */
    public static enum GiaasJobStatus {
        COMPLETED("Completed"), FAILED("Failed");

        private String m_value;

        private GiaasJobStatus(String value) {
            m_value = value;
        }

        @Override
        public String toString() {
            return m_value;
        }
    }

    /**
     * Each value must equal a GiaasErrorResponse errorTemplate exactly, braces included.
     * GiaasHelper gives its own message to VERSION_ERROR, to the PSU pair and to the one-off patch
     * pair. Any other template, including the rest listed here, is reported with the server's
     * errorMessage.
     */
    public static enum GiaasValidation {
        // Giaas Validation Error
        VERSION_ERROR("{giaas.error.baseReleaseVersion}"), INVALIDMAIL_EROR("{giaas.error.userEmailID.email}"),
        EMAILIDEMPTY_ERROR("{giaas.error.userEmailID}"), EMAILDOMAIN_ERROR("{giaas.error.userEmailID.domain}"),
        DB_PSU_ERROR("{giaas.error.dbPSU.bugnumber.invalid}"),
        GRID_PSU_ERROR("{giaas.error.gridPSU.bugnumber.invalid}"),
        DB_PATCHES_ERROR("{giaas.error.dbOneOffPatches.bugnumber.file.invalid}"),
        GRID_PATCHES_ERROR("{giaas.error.gridOneOffPatches.bugnumber.file.invalid}"),
        OUTPUTLOCATION_ERROR("{giaas.error.outputLocation.file.invalid}"),
        ARCHIVEFORMAT_ERROR("{giaas.error.goldImageArchiveFormat}"),
        NOTIFYUSERS_ERROR("{giaas.error.NotifyUsers.email}"),
        VALIDGOLDIMAGEOPTION_ERROR("{giaas.error.GoldImage}");

        private String m_value;

        private GiaasValidation(String value) {
            m_value = value;
        }

        @Override
        public String toString() {
            return m_value;
        }
    }

}
