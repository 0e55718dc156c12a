/*
 * Validation failure exception, built either from a cause or from a message string.
 */
package oracle.gridhome.resthelper.giaas;

public class GiaasValidationException extends GiaasOperationException
{
	public GiaasValidationException(Throwable cause)
	{
		super(cause);
	}
	
	public GiaasValidationException(String msg)
	{
		super(msg);
	}
}
