/*
 * Looks up a user's ID, primary group and group memberships as an IDInfo in three ways: on the
 * local host, on a client cluster through a proxy call, or on a named node with remote
 * credentials. The client-cluster path sets the user name as a parameter, invokes the client, and
 * rebuilds an IDInfo from the three strings it returns. Static helpers render an IDInfo's parts as
 * "id(name)" text.
 */
package oracle.gridhome.impl.operation;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.NameAndID;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class IDInfoOperationImpl
extends BaseOperationImpl
{
  /**
   * Keys of the "uid=… gid=… groups=…" text handed to the IDInfo constructor.
   */
  private final static String UID = "uid";
  private final static String GID = "gid";
  private final static String GROUPS = "groups";

  public IDInfoOperationImpl(GHOperationCommonImpl ghOpCommImpl,
      MessageBundle msgBndl, String params,
      String args)
  throws OperationException
  {
    super(ghOpCommImpl, msgBndl, params, args);
  }

  public IDInfo getIDInfo(String username)
  throws OperationException
  {
    Trace.out("Local case");
    IDInfo idInfo = null;
    try
    {
      // The lookup targets the host this code runs on, resolved by name.
      String localNode = (new Util()).getLocalHostName();

      RemoteFactory rFact = RemoteFactory.getInstance();

      // get the idinfo for the given user on the local node
      idInfo = rFact.getIDInfo(username, localNode);
    }
    catch (UtilException | InvalidArgsException |
        ExecException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(),
          e.getMessage());
      throw new OperationException(e);
    }

    return idInfo;
  }


  public IDInfo getIDInfo(String username, String client)
  throws OperationException
  {
    Trace.out("Remote case using JMX call");
    IDInfo idInfo = null;
    // The client reads the user name from this internal parameter, so it must be set before
    // invokeRHPC.
    setParameter(InternalParameter.IDINFO_USERNAME.toString(), username);

    String retVal =  invokeRHPC(client, ClientProxy.ClientMethod.FETCH_IDINFO);

    GridHomeActionResult result = null;
    try
    {
      result = new GridHomeActionResult(retVal);
    }
    catch (GridHomeActionException e)
    {
      throw new OperationException(e);
    }
    Map<String, String> idInfoMap = null;

    if (result.isSuccess())
    {
      idInfoMap = result.getReturnValues();
      String userIDInfo = idInfoMap.get("userIDInfoString");
      Trace.out("userIDInfo: " + userIDInfo);
      String priGroupIDInfo = idInfoMap.get("priGroupIDInfoString");
      Trace.out("priGroupIDInfo: " + priGroupIDInfo);
      String groupIDInfo = idInfoMap.get("groupIDInfoString");
      Trace.out("groupIDInfo: " + groupIDInfo);

      try
      {
        // Builds one space-separated string such as "uid=U gid=G groups=L" from the three returned
        // values, inserted unchanged, and lets IDInfo parse it; a parse error becomes
        // OperationException.
        idInfo = new IDInfo(new StringBuilder(UID).append("=")
            .append(userIDInfo).append(" ")
            .append(GID).append("=")
            .append(priGroupIDInfo).append(" ")
            .append(GROUPS).append("=")
            .append(groupIDInfo)
            .toString());
      }
      catch (InvalidArgsException e)
      {
        throw new OperationException(e);
      }
    }
    else
    {
      // On failure, the client's output lines are joined with LSEP into the exception message.
      String [] outArray = result.getOutput();
      StringBuilder sb = null;
      for (String out : outArray)
      {
        if(sb == null)
          sb = new StringBuilder(out);
        else
          sb.append(LSEP + out);

      }
      Trace.out("Operation Exception: " + sb.toString());
      throw new OperationException(sb.toString());

    }
    return idInfo;
  }


  public IDInfo getIDInfo(String username, String node, RemoteUserInfo userInfo)
  throws OperationException
  {
    Trace.out("Remote case using user credentials");
    IDInfo idInfo = null;
    try
    {
      RemoteFactory rFact = RemoteFactory.getInstance();
      // Runs the lookup on the given node using the supplied credentials.
      idInfo = rFact.getIDInfo(username, node, userInfo);
    }
    catch (InvalidArgsException | ExecException e)
    {
      throw new OperationException(e);
    }

    return idInfo;

  }

  /**
   * Renders the user as id followed by name in parentheses, e.g. ID 100 and name "oracle" give
   * "100(oracle)".
   */
  public static String userIDInfoString (IDInfo idInfo)
  {
    NameAndID userIDInfo = idInfo.getUserIDInfo();
    StringBuilder sb = new StringBuilder();
    sb.append(userIDInfo.getID());
    sb.append('(');
    sb.append(userIDInfo.getName());
    sb.append(')');
    return sb.toString();
  }

  public static String priGroupIDInfoString (IDInfo idInfo)
  {
    NameAndID priGroupIDInfo = idInfo.getPrimaryGroupIDInfo();
    StringBuilder sb = new StringBuilder();
    sb.append(priGroupIDInfo.getID());
    sb.append('(');
    sb.append(priGroupIDInfo.getName());
    sb.append(')');
    return sb.toString();
  }

  /**
   * Joins each group as "id(name)" followed by a comma, then trims the final comma; groups 100
   * "dba" and 101 "oper" give "100(dba),101(oper)".
   */
  public static String groupIDInfoString (IDInfo idInfo)
  {
    List<NameAndID> groupIDInfoLst = idInfo.getGroupsInfo();
    Iterator<NameAndID> iter = groupIDInfoLst.iterator();
    StringBuilder sb = new StringBuilder();
    while(iter.hasNext())
    {
      NameAndID groupIDInfo = iter.next();
      sb.append(groupIDInfo.getID());
      sb.append('(');
      sb.append(groupIDInfo.getName());
      sb.append(')');
      sb.append(",");
    }
    // drop the trailing comma
    sb.setLength(sb.length()-1);
    return sb.toString();
  }


}
