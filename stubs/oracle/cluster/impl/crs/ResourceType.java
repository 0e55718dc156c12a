/*
 * Stand-in (library replacement): attributes of the kinds of CRS resource. The constant's name is
 * the attribute's name; toString gives its value for the kind where the code reads one (the type
 * name of the admin helpers, the HTTP port of the server: setting "http.port", default 8080).
 */
package oracle.cluster.impl.crs;

import oracle.cluster.stubhost.HostSettings;

public final class ResourceType
{
    private ResourceType()
    {
    }

    public enum ADMINHELPER
    {
        NAME;

        @Override
        public String toString()
        {
            return "ora.adminhelper.type";
        }
    }

    public enum Database
    {
        DB_UNIQUE_NAME
    }

    public enum Service
    {
        NAME, SERVICE_NAME
    }

    public enum RHPS
    {
        HTTP_PORT;

        @Override
        public String toString()
        {
            return HostSettings.get("http.port", "8080");
        }
    }
}
