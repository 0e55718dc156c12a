/*
 * Stand-in (library replacement): the mode in which the cluster synchronization service of a
 * cluster runs.
 */
package oracle.cluster.common;

public enum CSSMode
{
    cssNULL, cssLOCAL, cssBCCLUSTERED
}
