/*
 * Stand-in (library replacement): where the ASM instances of the cluster run: on its own nodes
 * (LOCAL) or on other nodes (REMOTE, a client or flex cluster).
 */
package oracle.cluster.asm;

public enum ASMPresence
{
    LOCAL,
    REMOTE
}
