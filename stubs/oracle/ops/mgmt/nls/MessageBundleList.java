/*
 * Stand-in (library replacement): the facilities whose bundles the program asks for by name.
 */
package oracle.ops.mgmt.nls;

public class MessageBundleList
{
    public enum FacilityList
    {
        PrGo, PrGp, PrGz
    }
}
