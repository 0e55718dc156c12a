/*
 * Stand-in (library replacement): the overall status of a fix-up run.
 */
package oracle.cluster.verification;

public enum FixupOverallStatus
{
    SUCCESSFUL, FAILED
}
