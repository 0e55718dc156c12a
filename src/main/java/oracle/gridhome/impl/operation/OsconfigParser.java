/*
 * Builds a single HTML report of a cluster's configuration from files in a work directory: a
 * cluster-level JSON list of lines, one JSON config file per node, and an optional baseline zip
 * read through ClusterVerification. The constructor checks its arguments, then runs
 * parseClusterConfigData, parseNodeConfigData and parseOsParams in that order. These fill
 * m_clusterConfigData, the instance maps m_storageMap and m_globalMap, and m_OSData.
 * getAllNodesConfigData later turns that data into tables and joins everything into one page.
 * Every table comes from getHtmlTable, which also records a numbered anchor link either in
 * m_anchorList or in a per-collection list in m_anchorMap, and those links form the page index.
 * The client, node and path fields and both anchor collections are static, so all instances share
 * them and each constructor call resets or overwrites them.
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.verification.ClusterVerification;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.VerificationException;
import oracle.cluster.verification.util.CollectionGroup;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.GHJsonException;
import oracle.gridhome.impl.common.GHJsonUtil;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.CollectionElement;

public class OsconfigParser
{
  private  MessageBundle m_msgBndl = MessageBundle.getMessageBundle("PrGo");

  //CLS_BASIC  is 2244 - Basic Config
  //CLS_NW  is 2245 - Network config
  private static final String CLS_BASIC  = "2244";
  private static final String CLS_NW     = "2245";
  private static final String LBRK  = "<br/>";
  private static final String DISK  = "diskspace";
  private static final String GATEWAY  = "gateway";
  private static final String NAMESERVER  = "nameservers";
  private static final String NTPSERVER   = "ntpservers";
  private static final String OSDETAILS  = "osdetails";
  private static final String INTERFACES  = "interfaces";
  private static final String FDISK  = "diskpart";
  private static final String HWDETAILS  = "hwdetails";
  private static final String ROUTER_SETTINGS  = "routertable";
  private static final String REPORT_NAME  = "baseline";
  /**
   * Column headers for the OS parameter tables, whose rows are a name and a value.
   */
  private static final ArrayList<String> DEFAULT_COL_HEADERS = new ArrayList<String>(Arrays.asList("Param", "Value"));

  /**
   * Static, so shared by every instance and overwritten by each constructor call; they must be set
   * before the parse methods run, which build file paths and node loops from them.
   */
  private static String m_workDir = null;
  private static String m_node = null;
  private static String m_client = null;
  private static String m_time = null;
  private static String m_oscId = null;
  /**
   * HTML block holding the cluster-level lines; it stays empty when clusterconfig.json is absent.
   */
  private static String m_clusterConfigData = "";
  /**
   * Joined HTML tables of the OS parameter collections; empty when there is no baseline zip.
   */
  private static String m_OSData = "";
  private static List<String> m_nodeList = null;
  /**
   * Index links in page order, cleared by the constructor and filled by parseClusterConfigData and
   * by getHtmlTable when no other list is passed.
   */
  private static List<String> m_anchorList = new ArrayList<>();
  /**
   * Collection id to the per-node table links of the OS parameter tables; the page lists these
   * links under one heading per id.
   */
  private static Map<String,List<String>> m_anchorMap = new HashMap<>();



  /**
   * Disk name to one entry per node that reported the disk, so the disk table can group each
   * disk's nodes together.
   */
  Map<String,List<NodeDiskData>> m_storageMap =  new HashMap<>();

  /**
   * Category key to a map of lists. For nameservers, ntpservers and gateway the inner key is the
   * server and the list holds the nodes naming it; for the other categories the inner key is the
   * node and the list holds its reported lines.
   */
  Map<String, Map<String,List<String>>> m_globalMap = new HashMap<>();

  boolean m_isHtml  = false;
  /**
   * Source of unique anchor names, advanced only when a table that has rows is built.
   */
  private int m_tableCount = 0;
  /**
   * Page head whose styles give the cluster-line block an outline and wrapped preformatted text.
   */
  private static final String HTML_HEADER = String.join(GHConstants.LSEP,
     " <!doctype html>",
     "<head>",
     "<title>RHP Target Cluster information</title>",
     "<style type=\"text/css\">", 
     ".outer {", 
     "outline:2px solid red;",
     "}",
     ".content {", 
     "line-height:1.375;",
     "white-space:pre-wrap;",
     "}",
     "</style>",
     "</head>");
  private static final String HTML_CONTENT_START = String.join(GHConstants.LSEP, "<div class=\"outer\">", 
      "   <div class=\"content\">",
      "     <pre>");

  private static final String HTML_CONTENT_END  = String.join(GHConstants.LSEP,
      "       </pre>", 
      "   </div>", 
      "</div>");
  /**
   * Constructor to initialize the fields
   *
   * @param client - handle as specified by the caller
   * @param workDir - workdir where the current client's files are stored
   * @param isHtmlFormatted - isHtmlFormatted
   * @param nodeSpecified - optional single node from node list for which the information required
   * @throws OperationException
   */
  OsconfigParser(String client, List<String> nodeList, String time, String workDir, String oscId,
      boolean isHtmlFormatted, String nodeSpecified) throws OperationException, FileAndDirectoryException
  {
    // The first missing argument decides the message: with both client and time null the error
    // names the client. An empty node list is rejected even when nodeSpecified is given.
    String expMsg = (client == null) ? "oscparser-client" :
      (time == null)? "oscparser-time" :
        (workDir == null) ?  "oscparser-workDir" :
          ((nodeList == null || nodeList.size() == 0) ? "oscparser-nodes" :
            (oscId == null) ? "oscparser-oscId" : null);

    if (expMsg != null)
      throw new OperationException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, expMsg);

    m_client =  client;
    m_time = time;
    m_workDir = workDir;
    m_oscId = oscId;
    m_isHtml = isHtmlFormatted;
    m_nodeList = nodeList;
    m_node = nodeSpecified;
    // The anchor collections are static, so clearing them keeps links from an earlier instance off
    // this report.
    m_anchorList.clear();
    m_anchorMap.clear();

    // Cluster config is parsed first, so its BasicConfig link is the first entry of the index. A
    // missing node config file raises OperationException directly, because that type is not caught
    // below.
    try
    {
      parseClusterConfigData();
      parseNodeConfigData();
      parseOsParams();
    }
    catch (FileAndDirectoryException|GHJsonException|VerificationException|InvalidPathException ex)
    {
      Trace.out("Exception while parsing the osconfig collection "  + ex.getClass().getSimpleName()+ " : " + ex.getMessage());
      throw new OperationException(m_msgBndl.getMessage("2242", true, client), ex);
    }
  }

  /**
   * Construct the formatted output for validation engine data convert the output
   * in html format
   *
   * @return the complete HTML report
   */
  public String getAllNodesConfigData() throws OperationException
  {
    // Body sections are collected here first; the index is assembled afterwards so it can include
    // the links that the table builds below add.
    List<String> formattedMsg = new ArrayList<>();
    ArrayList<ArrayList<String>> rowsData = new ArrayList<>();
    String title = null, tableHeader = null;
    List<String> outputConfig = new ArrayList<>();

    outputConfig.add(m_msgBndl.getMessage("2243", false));

    outputConfig.add(m_msgBndl.getMessage("2234", false, m_time));
    outputConfig.add(m_msgBndl.getMessage("2076", false, String.join(",", m_nodeList), m_client));

    /*Display interface information*/
    title = null;
    ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
    String columns = m_msgBndl.getMessage("2235", false);
    // Column names are '#'-separated, matching the '#'-separated network rows split below.
    ArrayList<String> colHeaders = new ArrayList<String>(Arrays.asList(columns.split("#")));
    Map<String, List<String>> clsMap = m_globalMap.get("2244"); /*CLS_BASIC*/

    clsMap = m_globalMap.get("2245"); /*CLS_NW*/
    if (clsMap != null && !clsMap.isEmpty())
    {
      title = m_msgBndl.getMessage("2245", false);/*CLS_NW*/
      clsMap.forEach((k,v) -> {
        v.forEach(row ->  {
          rows.add(new ArrayList<String>(Arrays.asList(row.split("#"))));
        });
      });

      Trace.out("oifcfg map " + rows);
      formattedMsg.addAll(getHtmlTable(title, colHeaders, rows));
    }


    /*Disk configuration*/
    if (!m_storageMap.isEmpty())
    {
      tableHeader = m_msgBndl.getMessage("2249", false); /*DG Configuration*/

      title = m_msgBndl.getMessage("2250", false);
      // Column names are split on whitespace, so a single column name cannot contain spaces; each
      // row is type, name, node, usage and mount path.
      ArrayList<String> rowTitles = new ArrayList<String>(Arrays.asList(title.split("\\s+")));

      boolean isFirst = true;
      // Disks come out in HashMap order, which is unspecified, so the disk order in the table can
      // vary.
      for(Map.Entry<String, List<NodeDiskData>> entry : m_storageMap.entrySet())
      {
        // Reset for each disk, so type and disk name fill only the first row of that disk's
        // group; later rows for the same disk leave those cells blank.
        isFirst = true;
        String disk = entry.getKey();
        Trace.out("Disk " + disk);
        List<NodeDiskData> values = m_storageMap.get(disk);
        for(NodeDiskData nDisk : values)
        {
          ArrayList<String> row = new ArrayList<String>();
          row.add(isFirst?  nDisk.getType() : "");
          row.add(isFirst ? nDisk.getName() : "");
          row.add(nDisk.getNodeName());
          row.add(nDisk.getUsage());
          row.add(nDisk.getMountPath());
          isFirst = false;
          rowsData.add(row);
        }
      }
      formattedMsg.addAll(getHtmlTable(tableHeader, rowTitles, rowsData));

    }


    String col = m_msgBndl.getMessage("2237", false);
    // These headers are shared by the diskpart, interfaces, router and OS tables, whose rows are a
    // node followed by its lines joined by line separators.
    colHeaders = new ArrayList<String>(Arrays.asList(col.split("\\s+")));
    Map<String,List<String>> fdiskMap  = m_globalMap.get(FDISK); /*FDISK*/
    if (fdiskMap != null && ! fdiskMap.isEmpty())
    {
      tableHeader = m_msgBndl.getMessage("2224", false); /*FDISK*/
      formattedMsg.addAll(getHtmlTable(tableHeader, colHeaders, fdiskMap));
    }


    title = m_msgBndl.getMessage("2217", false);
    // The underline is capped at 80 dashes by getUnderLine.
    formattedMsg.add(title + LBRK + getUnderLine(title) + LBRK);

    if (m_globalMap.get(NAMESERVER) != null)
    {
      /*Display nameserver information*/
      title = m_msgBndl.getMessage("2222", false);
      formattedMsg.add(title + LBRK + getUnderLine(title) + LBRK);
      // One line per server listing the nodes that named it, for example a server with the list
      // [n1, n2] prints that list text escaped.
      m_globalMap.get(NAMESERVER).forEach(((k,v) -> {
        formattedMsg.add(m_msgBndl.getMessage("2220", false, escapeHtml(k), escapeHtml(String.valueOf(v))) + LBRK);
      }));
    }

    /*Display gateway information*/
    if (m_globalMap.get(GATEWAY) != null)
    {
      // Gateway and NTP lines have no heading of their own, so they follow the nameserver heading
      // when one is present and otherwise the 2217 heading.
      m_globalMap.get(GATEWAY).forEach(((k,v) -> {
        formattedMsg.add(m_msgBndl.getMessage("2219", false, escapeHtml(k), escapeHtml(String.valueOf(v))) + LBRK);
      }));
    }

    /*Display NTP server information*/
    if (m_globalMap.get(NTPSERVER) != null)
    {
      m_globalMap.get(NTPSERVER).forEach(((k,v) -> {
        formattedMsg.add(m_msgBndl.getMessage("2218", false, escapeHtml(k), escapeHtml(String.valueOf(v))) + LBRK);
      }));
    }

    /*Display interfaces [Physical] information*/
    Map<String,List<String>> ifaceMap  = m_globalMap.get(INTERFACES); /*INTERFACES*/
    if (ifaceMap != null && ! ifaceMap.isEmpty())
    {
      tableHeader = m_msgBndl.getMessage("2223", false); /*INTERFACES*/
      formattedMsg.addAll(getHtmlTable(tableHeader, colHeaders, ifaceMap));
    }

    /*Display Router table */
    Map<String,List<String>> routeMap  = m_globalMap.get(ROUTER_SETTINGS); /*ROUTER_SETTINGS*/
    if (routeMap != null && !routeMap.isEmpty())
    {
      tableHeader = m_msgBndl.getMessage("2230", false); /*ROUTER_SETTINGS*/
      formattedMsg.addAll(getHtmlTable(tableHeader, colHeaders, routeMap));
    }

    /*Display OS details -Includes HW inf as well*/
    List<String> hwlist = new ArrayList<>();
    if ( m_globalMap.get(OSDETAILS) != null)
    {
      ArrayList <ArrayList<String>> osDataList = new ArrayList<>();
      tableHeader = m_msgBndl.getMessage("2231", false); /*OSDETAILS*/

      // One row per node that has OS details. Nodes that appear only in HWDETAILS get no row.
      m_globalMap.get(OSDETAILS).forEach(((k,v) -> {
        // hwlist lives outside the lambda, so it is cleared for each node. The join below copies
        // its contents into the row before the next node reuses it.
        hwlist.clear();
        // Missing positions print as empty strings, so a node with two values gets an empty third
        // field instead of an exception.
        hwlist.add(m_msgBndl.getMessage("2246", false, v.size() >= 1 ? v.get(0) : "") );
        hwlist.add(m_msgBndl.getMessage("2247", false, v.size() >= 2 ? v.get(1) : "") );
        hwlist.add(m_msgBndl.getMessage("2228", false, v.size() >= 3? v.get(2).trim() : ""));

        // Hardware lines are added only when the node also has an HWDETAILS entry, with up to five
        // values taken by position.
        Map<String,List<String>> hwMap  = m_globalMap.get(HWDETAILS); /*HWDETAILS*/
        if ( hwMap != null && hwMap.get(k) != null)
        {
          List<String> list = hwMap.get(k);
          Trace.out("HW List " + list);
          hwlist.add(m_msgBndl.getMessage("2225", false, list.size() >= 1? list.get(0) : ""));
          hwlist.add(m_msgBndl.getMessage("2229", false, list.size() >= 2? list.get(1) : ""));
          hwlist.add(m_msgBndl.getMessage("2226", false, list.size() >= 3? list.get(2) : ""));
          hwlist.add(m_msgBndl.getMessage("2227", false, list.size() >= 4? list.get(3) : ""));
          hwlist.add(m_msgBndl.getMessage("2248", false, list.size() >= 5? list.get(4) : ""));
        }
        ArrayList<String> row = new ArrayList<>();
        row.add(k);
        row.add(String.join(GHConstants.LSEP, hwlist));
        osDataList.add(row);
      })); 
      formattedMsg.addAll(getHtmlTable(tableHeader, colHeaders, osDataList));
    }

    // The OS parameter tables built during construction come after all node tables.
    formattedMsg.add(m_OSData);

    List<String> outMsg = new ArrayList<>();
    // Page order is: head, title, index list, per-collection link groups, cluster lines, then the
    // body sections.
    outMsg.add(HTML_HEADER + "<html><body>");
    outMsg.add("<h1  align=\"center\">" + m_msgBndl.getMessage("2239", false) + "</h1>");

    outMsg.add("<ul>");
    // m_anchorList is emitted only now, after every getHtmlTable call above has added its link.
    outMsg.addAll(m_anchorList);
    outMsg.add("</ul>");

    /*Anchors from Os params*/

    for(Map.Entry<String, List<String>> entry : m_anchorMap.entrySet())
    {
      // A heading is printed for every collection id in the map, including ids whose tables had no
      // rows and so have no links.
      outMsg.add(m_msgBndl.getMessage("2238", false, entry.getKey()).trim());
      List<String> nodeAnchors = entry.getValue();

      /*Join the node anchors in groups of pageSize per line*/
      int pageSize = 5;
      // Line count is the ceiling of links divided by five; for 12 links that is (12+4)/5 = 3
      // lines, holding links 0–4, 5–9 and 10–11.
      IntStream.range(0, (nodeAnchors.size() + pageSize -1)/ pageSize)
      .mapToObj(j -> String.join("",
             nodeAnchors.subList(j * pageSize, Math.min(pageSize * (j +1), nodeAnchors.size()))))
             .forEachOrdered(outMsg::add);
    }

    outMsg.add(m_clusterConfigData);
    outMsg.addAll(formattedMsg);

    outMsg.add("</body></html>");
    formattedMsg.forEach(line -> {
      Trace.out("formattedMsg " + line);
    });

    // Sections are joined with the platform line separator into one string.
    return String.join(GHConstants.LSEP, outMsg);
  }

  /**
   * Iterate to the map to access the required details
   * @param globalKey
   * @param valuesList
   */
  private void parseNodeConfig(String globalKey, List<String> valuesList, String node)
  {
    Trace.out("Processing " + globalKey);

    // Unknown keys are only traced, so extra JSON categories are ignored.
    switch (globalKey)
    {
      case DISK:
        // Each value needs at least four comma-separated fields, otherwise NodeDiskData throws
        // ArrayIndexOutOfBoundsException and construction fails.
        valuesList.forEach(value -> {
          /*value format is comma separated: name,type,usage,mount path*/

          NodeDiskData diskData = new NodeDiskData(value, node);

          String diskName = diskData.getName();
          // One list per disk name, with an entry appended for each reporting node, including
          // repeats from the same node.
          if (m_storageMap.get(diskName) == null)
          {
            m_storageMap.put(diskName, new ArrayList<NodeDiskData>());
          }
          m_storageMap.get(diskName).add(diskData);
        });
        break;

      case NAMESERVER:
      case NTPSERVER:
      case GATEWAY:

        // The mapping is inverted so each server becomes a key listing its nodes; if n1 and n2
        // both report server S, the map ends as {S: [n1, n2]}.
        valuesList.forEach(gatewayAsKey -> {
          updateGlobalMap (globalKey, gatewayAsKey /*key*/, node/*value*/, null);
        });

        break;

      case INTERFACES:
      case FDISK:
      case OSDETAILS:
      case ROUTER_SETTINGS:
      case HWDETAILS:
        // The node's whole list is stored, replacing any earlier list for the same node in that
        // category.
        updateGlobalMap(globalKey, node, null, valuesList);
        break;
      default:
        Trace.out("ignoring unknown key found " + globalKey);
    }

  }


  /**
   * Update a global data structure of type
   * Map<String,Map<String,List<String>>> m_globalMap = new HashMap<>();
   *
   * @param globalMapKey - key on m_globalMap
   * @param key - key to be inserted to m_globalMap
   * @param value -  either this is passed or valueList is passed depending on the key
   * @param valueList - either this is passed or value is passed
   */
  private void updateGlobalMap(String globalMapKey, String key, String value, List<String> valueList)
  {
    // Creates the inner map the first time a category is seen.
    if (m_globalMap.get(globalMapKey) == null)
    {
      m_globalMap.put(globalMapKey, new HashMap<String,List<String>> ());
    }
    Map<String, List<String>> internalMap = m_globalMap.get(globalMapKey);

    // A non-null valueList takes precedence and replaces the entry; otherwise value is appended.
    if (valueList != null) /*Either of value or valueList will be not null*/
    {
      internalMap.put(key, valueList);
    }
    else
    {
      // Appending keeps duplicates, so a node that names the same server twice is listed twice.
      if (internalMap.get(key) == null)
      {
        internalMap.put(key, new ArrayList());
      }
      internalMap.get(key).add(value);
    }
  }

  private static String escapeHtml(String text)
  {
    // Null stays null, and String concatenation later prints it as "null".
    if (text == null)
    {
      return null;
    }
    StringBuilder sb = new StringBuilder(text.length());
    // Escapes the five HTML-special characters, so "a<b" becomes "a&lt;b"; other characters pass
    // through unchanged.
    for (char c : text.toCharArray())
    {
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  private String getUnderLine(String msg)
  {
    String underline = "-";
    String out = "";
    // One dash per character, capped at 80: a 12-character title gets 12 dashes and a
    // 100-character title gets 80.
    for (int i = 0; i < msg.length() && i < 80; i++)
    {
      out += underline;
    }
    return out;
  }

  /**
   * One disk as reported by one node, parsed from a "name,type,usage,mount path" line.
   */
  private static class NodeDiskData
  {
    private  String name = null;
    private  String type = null;
    private  String usage = null;
    private  String nodeName = null;
    private  String mtPath = null;

    NodeDiskData (String dfOut, String node)
    {
      // Fields beyond the fourth are ignored, so a mount path that itself contains a comma is cut
      // at that comma.
      String [] outArr = dfOut.split(",");
      name = outArr[0];
      type = outArr[1];
      nodeName = node;
      usage = outArr[2];
      mtPath = outArr[3];
      Trace.out( "name " + name + "type " + type + "node " +  nodeName + "usage " + usage + "mtPath " + mtPath);
    }

    public String getName() { return name; }
    public String getNodeName() { return nodeName; }
    public String getUsage() { return usage; }
    public String getMountPath() { return mtPath; }
    public String getType() { return type; }

  }

  /**
   * Get nodes data file
   */
  private void parseNodeConfigData() throws GHJsonException, OperationException
  {
    // With a node specified, only that node's file is read; the node list is still used by
    // parseOsParams.
    List<String> nList = m_node != null ? Arrays.asList(m_node) : m_nodeList;
    for (String node : nList)
    {
      Trace.out("Parsing node %s config ", node);
      // Path is workDir/oscId/<node>_config.json, for example workDir/osc1/n1_config.json for node
      // n1 and oscId osc1.
      String configFile = m_workDir + GHConstants.FSEP + m_oscId + GHConstants.FSEP + node + "_config" + ".json";
      Map<String, List<String>> dataMap = new HashMap<>();

      // Every selected node must have its file; the first missing one stops parsing with message
      // 2241.
      if (new File(configFile).exists())
      {
         // Read as a raw Map; each value is treated as a list of strings without a check.
         dataMap = GHJsonUtil.convertJsonFileToObject(configFile, Map.class);

        for(Map.Entry<String, List<String>> nodeEntry : dataMap.entrySet())
        {
          parseNodeConfig(nodeEntry.getKey(), nodeEntry.getValue(), node);
        }
      }
      else
      {
        throw new OperationException(m_msgBndl.getMessage("2241", true, node));
      }
    }

  }


  /**
   * Read the OS parameter collections of each node from the baseline zip in the work dir
   * and store them as HTML tables in m_OSData.
   */
  private void parseOsParams() throws OperationException, InvalidPathException, FileAndDirectoryException, VerificationException
  {

    // Baseline zip path is workDir/baseline.zip; when it is absent no tables are built and
    // m_OSData ends up empty.
    File osParamsFile = new File(new StringBuilder().append(m_workDir).append(GHConstants.FSEP).append(REPORT_NAME).append(".zip").toString()
        );

    List<String> output = new ArrayList<>();

    if (osParamsFile.exists())
    {
      // Loops over all listed nodes, even when the constructor was given a single node.
      for(String node : m_nodeList)
      {
        List<CollectionGroup> cgList = Arrays.asList(CollectionGroup.OS_KERNEL_PARAMS,
            CollectionGroup.OS_PACKAGES,
            CollectionGroup.DB_SOFTWARE_COLLECTION,
            CollectionGroup.DB_PATCH_COLLECTION,
            CollectionGroup.ENVIRONMENT_VARIABLES_FOR_CRSD,
            CollectionGroup.CRS_PATCH_COLLECTION,
            CollectionGroup.ASM_DISK_GROUP_CONFIGURATION_COLLECTION);

        ClusterVerification cv = ClusterVerification.getInstance();

        // Each call asks for one node and the seven collection groups above, so results are keyed
        // by that node.
        HashMap<CollectionGroup,HashMap<String,List<CollectionElement>>> osParamsInfoMap = cv.getBaselineInfo(new ArrayList<>(Arrays.asList(node)),
            new StringBuilder().append(m_workDir).append(GHConstants.FSEP).append(REPORT_NAME).append(".zip").toString(), cgList, true);

        for(Map.Entry<CollectionGroup,HashMap<String,List<CollectionElement>>> entry : osParamsInfoMap.entrySet())
        {
          Trace.out("Processing " + entry.getKey().getID());
          Map<String,List<CollectionElement>> childMap = entry.getValue();
          // Collection groups with no data for this node produce neither a table nor a link.
          List<CollectionElement> nodeDataList = childMap.get(node);

          if (nodeDataList == null){
            continue;
          }

          String tableTitle = m_msgBndl.getMessage("2238", false, entry.getKey().getID()).trim();
          ArrayList <ArrayList<String>> rows = new ArrayList<>();
          for (CollectionElement ce : nodeDataList)
          {
            ArrayList<String> rowData = new ArrayList();
            // An element with a null value still adds a row, but that row has no cells.
            if (((String)ce.getValue()) != null)
            {
            rowData.add(ce.getName());
            rowData.add((String)ce.getValue());
            }
            rows.add(rowData);
          }

          
            // The list is created before the table is built, so a collection whose table has no
            // rows still gets an index heading without links.
            if(m_anchorMap.get(entry.getKey().getID()) == null){
              m_anchorMap.put(entry.getKey().getID(), new ArrayList<String>());
            }
            // Passing the node routes the link into the collection's list with the escaped node
            // name as its text, instead of into m_anchorList.
            output.addAll(getHtmlTable(tableTitle,  DEFAULT_COL_HEADERS, rows, node, m_anchorMap.get(entry.getKey().getID())));
          
        }
      }
    }

    Trace.out("output osdata " + output.toString());

    // Joining an empty list gives an empty string.
    m_OSData = String.join(GHConstants.LSEP, output);
    Trace.out("m_osdata " + m_OSData);
  }

  /**
   * Appends General cluster information to m_clusterConfigData
   * @throws GHJsonException
   */
  private void parseClusterConfigData() throws OperationException, FileAndDirectoryException, GHJsonException
  {
    // File is workDir/clusterconfig.json, read as a JSON array of output lines.
    File configFile = new File(m_workDir + GHConstants.FSEP + "clusterconfig" + ".json");
    List<String> outputConfig = new ArrayList<>();
    new FileAndDirectoryUtil(null);
    StringBuilder sb = new StringBuilder();

    if (configFile.exists())
    {
      /*cluster data is a JSON array of output lines*/

      List<String> clusterData  =  GHJsonUtil.convertJsonFileToObject(
                                    m_workDir + GHConstants.FSEP + "clusterconfig" + ".json", List.class);

      /*Remove the unwanted lines*/
      clusterData.removeAll(
          Arrays.asList("\n", "", null));
      // Blank, newline-only and null lines are removed first; the remaining lines are escaped
      // because they are placed inside a pre block.
      clusterData.forEach(line -> outputConfig.add(escapeHtml(line)));

      String anchorTag  = "BasicConfig";
      String anchorText = m_msgBndl.getMessage("2243", false); 

      // Fixed anchor name that the index link below points to.
      String anchor = "<a name=\"" + anchorTag + "\"></a>";
      sb.append(anchor);
      sb.append(String.join(GHConstants.LSEP, outputConfig));

      // Wraps the lines in the outlined, preformatted content block defined by the HTML constants.
      m_clusterConfigData = HTML_CONTENT_START + GHConstants.LSEP + sb.toString()
                            + GHConstants.LSEP + HTML_CONTENT_END;

      String anchorLink = "<li><a href=#" + anchorTag + ">" + anchorText + "</a></li>";
      Trace.out("Added anchor link " + anchorLink);
      // Added right after the constructor clears the list, so this link comes first in the index.
      m_anchorList.add(anchorLink);
    }
    else
    {
      // Absence is not an error: m_clusterConfigData is set empty and no BasicConfig link is added.
      m_clusterConfigData = "";
      Trace.out(m_msgBndl.getMessage("2240", true, m_client));
    }
  }

  /*
   * Convert dataMap to a list of rows (key, joined values) and build the HTML table from it
   */
  private List<String> getHtmlTable(String tableTitle, ArrayList<String> colHeaders, Map<String,List<String>> dataMap)
  {
    ArrayList<ArrayList<String>> rowsData = new ArrayList<ArrayList<String>>();

    // One row per key, with HashMap order deciding the row order.
    dataMap.forEach((k,v) -> {
      ArrayList<String> row = new ArrayList<>();
      row.add(k);
      // Values are joined with line separators; the cell style white-space:PRE shows them as
      // separate lines.
      row.add(String.join(GHConstants.LSEP, v));
      rowsData.add(row);
    }); 

    return getHtmlTable(tableTitle, colHeaders, rowsData, null, null);

  }

  /*
   * Build the HTML table, adding its anchor link to the global anchor list
   */
  private List<String> getHtmlTable(String tableTitle, ArrayList<String> colHeaders, ArrayList<ArrayList<String>> rowsData)
  {
    // Passing no anchor list sends the link to m_anchorList.
    return getHtmlTable(tableTitle, colHeaders, rowsData, null, null);
  }

  /**
   * Generate table in HTML format
   *
   * @param tableTitle - Table title which will be displayed in bold
   * @param colHeaders - Column Headers of the table as a List
   * @param rowsData - rows of the table, each a list of cells
   * @param node - optional node name used as anchor link text
   * @param anchorList - list to add the anchor link to, global anchor list if null
   * @return HTML lines of the table, empty if there are no rows
   */
  private List<String> getHtmlTable(String tableTitle, ArrayList<String> colHeaders, ArrayList<ArrayList<String>> rowsData, String node, List<String> anchorList)
  {

    /*no table for empty data*/
    List<String> output = new ArrayList<>();
    // Returning early also skips the counter and the link, so empty data leaves no dangling index
    // entry.
    if (rowsData.isEmpty())
    {
      return output;
    }

    /*border-collapse:collapse - Collapse the table border */
    String htmlTable = "<table border=\"1\" style=\"text-align:left;margin: 0;border-collapse:collapse;background-color:lemonchiffon;\"><caption><b>" + tableTitle + "</b></caption>";

    /*Construct the hyper link to the Table, the node name is the link text if given*/
    int randomNum = m_tableCount++;

    // A running table counter gives each table its own anchor name.
    String anchorTag  = "Table" + randomNum;
    // Link text is the escaped node when given, otherwise the table title.
    String anchorText = (node != null)? escapeHtml(node) : tableTitle;

    String anchor = "<a name=\"" + anchorTag + "\"></a>";
    String anchorLink =   "<li><a href=#" + anchorTag + ">" + anchorText + "</a></li>";

    Trace.out("Add anchor link "+ anchorLink);
    // Without a given list the link goes to the main index; otherwise it goes to the caller's
    // per-collection list.
    if(anchorList == null){
      m_anchorList.add(anchorLink);
    }else{
      anchorList.add(anchorLink);
    }

    StringBuilder sb = new StringBuilder();
    sb.append("<tr>");

    colHeaders.forEach(col -> {
      sb.append("<th>" + col +"</th>");
    });

    sb.append("</tr>");

    // The anchor comes before the table so the link jumps to the table's top.
    output.add(anchor);
    output.add(htmlTable);
    output.add(sb.toString());

    String htmlPref = "<td style = \"white-space:PRE\">";
    StringBuilder rowSb = new StringBuilder();

    // All body rows are built into one string, with each row ending in a line separator.
    rowsData.forEach(rowData -> {
      rowSb.append("<tr>");
      rowData.forEach(cell -> {
        // Each cell is escaped, so values containing '<' or '&' show literally instead of as
        // markup.
        rowSb.append(htmlPref + escapeHtml(cell) + "</td>");
      });
      rowSb.append("</tr>"+ GHConstants.LSEP);
    });

    output.add(rowSb.toString());
    return output;
  }

}
