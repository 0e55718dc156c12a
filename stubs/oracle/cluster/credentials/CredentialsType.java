/*
 * Stand-in (library replacement): the kinds of credential sets of a credential domain.
 */
package oracle.cluster.credentials;

public enum CredentialsType
{
    USERPASS
}
