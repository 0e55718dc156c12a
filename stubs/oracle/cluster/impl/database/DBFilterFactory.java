/*
 * Stand-in (library replacement): the CRS filters that select the running instances of some
 * databases, or of their services: type ora.database.type (ora.service.type), STATE ONLINE and
 * DB_UNIQUE_NAME one of the names given.
 */
package oracle.cluster.impl.database;

import java.util.List;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.impl.crs.CRSFactoryImpl;
import oracle.cluster.impl.crs.Filter;

public class DBFilterFactory
{
    public static Filter getFilter4OnlineDatabases(List<String> dbNames) throws InvalidArgsException, DatabaseException
    {
        return online("ora.database.type", dbNames);
    }

    public static Filter getFilter4OnlineSvcs(List<String> dbNames) throws InvalidArgsException, DatabaseException
    {
        return online("ora.service.type", dbNames);
    }

    private static Filter online(String type, List<String> dbNames) throws InvalidArgsException, DatabaseException
    {
        if (dbNames == null)
        {
            throw new DatabaseException("no database names given");
        }
        CRSFactoryImpl cf = CRSFactoryImpl.getInstance();
        Filter names = null;
        for (String db : dbNames)
        {
            Filter one = cf.getFilter(Filter.Comparator.EQ, "DB_UNIQUE_NAME", db);
            names = (names == null) ? one : cf.getFilter(names, Filter.Operator.OR, one);
        }
        if (names == null)
        {
            // no database: a condition that no resource meets
            names = cf.getFilter(Filter.Comparator.EQ, "DB_UNIQUE_NAME", "");
        }
        Filter typeAndState = cf.getFilter(cf.getFilter(Filter.Comparator.EQ, "TYPE", type), Filter.Operator.AND,
                                           cf.getFilter(Filter.Comparator.EQ, "STATE", "ONLINE"));
        return cf.getFilter(typeAndState, Filter.Operator.AND, names);
    }
}
