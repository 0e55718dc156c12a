/*
 * Failure type for Giaas calls, built from a cause or from a message that GiaasHelper has already
 * formatted.
 */
package oracle.gridhome.resthelper.giaas;

import oracle.gridhome.impl.operation.OperationException;

/**
 * Exception indicating failures in GIAAS operations.
 */
public class GiaasOperationException extends OperationException {

    public GiaasOperationException(Throwable cause) {
        super(cause);
    }

    public GiaasOperationException(String msg) {
        super(msg);
    }

}
