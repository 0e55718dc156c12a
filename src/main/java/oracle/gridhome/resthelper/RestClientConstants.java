/*
 * Enums for the HTTP method names, header names and media type used by the REST helpers. Each
 * constant's toString returns the exact wire text, such as "Content-Type", which callers pass
 * straight to HttpURLConnection.
 */
package oracle.gridhome.resthelper;

/**
 * Constants used for RESTful http communication.
 */
public class RestClientConstants {

    /**
     * Callers must use toString, not name(): CONTENT_TYPE.name() is "CONTENT_TYPE", not the header
     * text.
     */
    public static enum HTTPHeader {
        ACCEPT("Accept"), CONTENT_TYPE("Content-Type");

        private String m_value;

        private HTTPHeader(String value) {
            m_value = value;
        }

        @Override
        public String toString() {
            return m_value;
        }
    }

    public static enum HTTPMediaType {
        APPLICATION_JSON("application/json");

        private String m_value;

        private HTTPMediaType(String value) {
            m_value = value;
        }

        @Override
        public String toString() {
            return m_value;
        }

    }

    public static enum HTTPMethod {
        // HTTP Request Action types.

        POST("POST"), GET("GET");

        private String m_value;

        private HTTPMethod(String value) {
            m_value = value;
        }

        @Override
        public String toString() {
            return m_value;
        }
    }
}
