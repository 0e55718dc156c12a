/*
 * Stand-in (library replacement): the exception for an inventory lock that cannot be taken.
 */
package oracle.sysman.oii.oiit;

public class OiitTargetLockNotAvailableException extends Exception
{
}
