/*
 * Failure type for HTTP downloads and file reads, built either from a cause or from a message
 * string that is already formatted.
 */
package oracle.gridhome.resthelper;

import oracle.gridhome.impl.operation.OperationException;

/**
 * Exception indicating failures in HTTP Operations.
 */
public class HTTPOperationException extends OperationException {

    public HTTPOperationException(Throwable cause) {
        super(cause);

    }

    public HTTPOperationException(String exceptionString) {
        super(exceptionString);
    }

}
