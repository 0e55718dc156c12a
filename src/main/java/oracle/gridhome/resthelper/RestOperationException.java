/*
 * Failure type for REST calls, holding either a cause or a formatted message. GiaasHelper passes
 * that message on inside GiaasOperationException.
 */
package oracle.gridhome.resthelper;

import oracle.gridhome.impl.operation.OperationException;

/**
 * Exception indicating failures in RESTful request operations.
 */
public class RestOperationException extends OperationException {

    public RestOperationException(Throwable cause) {
        super(cause);

    }

    public RestOperationException(String exceptionString) {
        super(exceptionString);
    }

}
