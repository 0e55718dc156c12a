package oracle.gridhome.impl.swhome;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleProvGroups;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

/**
 * Holds the Oracle OS group names chosen for a DB or GI home, keyed by group, and checks them
 * against the groups that the home type and version accept.
 */
public class OracleProvGroupsImpl implements OracleProvGroups {

  // Software version, eg 11.2.2.3 or 12.1
  private Version       m_version = null;
  private String        m_baseImageType = null;
  private boolean       m_filterInput = false;
  private boolean       m_groupsMissing = false;
  private List<OracleGroupsEnum> m_validGroups = new ArrayList<OracleGroupsEnum>();
  private EnumMap<OracleGroupsEnum, String> m_groupVals = new EnumMap<OracleGroupsEnum, String> (OracleGroupsEnum.class);
  

        
  // oracle groups versions for which groups will be either required, or optional etc
  private static final String DB112 = "DB112";
  private static final String DB121 = "DB121";
  private static final String DB122 = "DB122";
  private static final String GI = "GI";
  private static final String DB = "DB";
  private static final String OPT = "Optional";
 
  //List of groups for each oracle groups version
  private static final HashMap<String, List<OracleGroupsEnum>> s_groups = 
                                                         new HashMap<String, List<OracleGroupsEnum>>();
  
  // Default oracle groups map for DB & GI home
  private static HashMap<String, EnumMap<OracleGroupsEnum, String>> m_defGroups = new 
                                                                        HashMap<String, EnumMap<OracleGroupsEnum, String>>();
  private static final EnumMap<OracleGroupsEnum, String> defDBGroups = new 
                                                                        EnumMap<OracleGroupsEnum, String>(OracleGroupsEnum.class);
  private static final EnumMap<OracleGroupsEnum, String> defGIGroups = new 
                                                                        EnumMap<OracleGroupsEnum, String>(OracleGroupsEnum.class);
  
  /**
   * These are the group sets per home kind. OPT lists the groups that may be empty or absent, and
   * every other group in a version's set is mandatory. Neither default map names OSOPER, so
   * defaults never fill it.
   */
  static 
  {
    s_groups.put(DB112, Arrays.asList(new OracleGroupsEnum[] { OracleGroupsEnum.OSDBA, 
                                                               OracleGroupsEnum.OSOPER}));
    
    s_groups.put(DB121, Arrays.asList(new OracleGroupsEnum[] { OracleGroupsEnum.OSDBA, 
                                                               OracleGroupsEnum.OSOPER, 
                                                               OracleGroupsEnum.OSBACKUP, 
                                                               OracleGroupsEnum.OSDG, 
                                                               OracleGroupsEnum.OSKM}));
    
    s_groups.put(DB122, Arrays.asList(new OracleGroupsEnum[] { OracleGroupsEnum.OSDBA, 
                                                               OracleGroupsEnum.OSOPER, 
                                                               OracleGroupsEnum.OSBACKUP, 
                                                               OracleGroupsEnum.OSDG, 
                                                               OracleGroupsEnum.OSKM,
                                                               OracleGroupsEnum.OSRAC}));
    
    s_groups.put(GI, Arrays.asList(new OracleGroupsEnum[] { OracleGroupsEnum.OSDBA, 
                                                            OracleGroupsEnum.OSOPER,
                                                            OracleGroupsEnum.OSASM}));
    
    s_groups.put(OPT, Arrays.asList(new OracleGroupsEnum[] { OracleGroupsEnum.OSOPER }));
    
    // Default dba groups
    defDBGroups.put(OracleGroupsEnum.OSDBA, "dba");
    defDBGroups.put(OracleGroupsEnum.OSBACKUP, "backupdba");
    defDBGroups.put(OracleGroupsEnum.OSDG, "dgdba");
    defDBGroups.put(OracleGroupsEnum.OSKM, "kmdba");
    defDBGroups.put(OracleGroupsEnum.OSRAC, "racdba");

    // Default gi groups
    defGIGroups.put(OracleGroupsEnum.OSDBA, "asmdba");
    defGIGroups.put(OracleGroupsEnum.OSASM, "asmadmin");
    
    // Default dba groups
    m_defGroups.put(DB, defDBGroups);
    
    // Default GI groups
    m_defGroups.put(GI, defGIGroups);
  }
     
  /**
   * constructor
   * 
   * @param baseImageType
   * @param version SW version
   * @param groupsStr  oracle groups to be stored in metadata
   * @param  filterInput  filter out entries which are not part of the software version
   *         for eg. oracle RAC not valid 12cR1  
   * @throws SoftwareHomeException
   * @throws InvalidArgsException 
   */
  public OracleProvGroupsImpl(BaseImageType baseImageType, Version version , String groupsStr, 
                              boolean filterInput ) 
                                 throws SoftwareHomeException, InvalidArgsException
  {
    Trace.out("In OracleProvGroupsImpl constructor");
    if ( baseImageType == null )
    {
      throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, 
                                     new Object[] {"OracleProvGroupsImpl-Constructor-1"});
    }
    m_version = version;
    m_baseImageType = baseImageType.toString();
    m_filterInput = filterInput;
    
    
    if ( groupsStr != null )
    {
      Trace.out("groupsStr= " + groupsStr);
      // Input format is "OSDBA=dba,OSOPER=oper".
      String[] groupsVals = groupsStr.split(",");
      String[] grp = null;
      
      for ( String g: groupsVals )
      {
        // The limit of 2 keeps any further '=' inside the value.
        grp = g.split("=", 2);
        if ( grp.length < 2 )
        {
          grp = new String[] { grp[0], "" };
        }
        try {
          // A keyword given twice fails with REPEATED_GROUPKEYWORD. An unknown keyword makes
          // getEnumMember throw, which is reported below as INVALID_GROUPKEYWORD. Keys are trimmed
          // first, so " OSDBA" and "OSDBA" count as the same group.
          if ( m_groupVals.containsKey(OracleGroupsEnum.getEnumMember(grp[0].trim())))
          {
            throw new SoftwareHomeException(PrCgMsgID.REPEATED_GROUPKEYWORD, grp[0]);
          }
          
          // An optional group may be kept as "". It still counts as supplied, so applyDefaults
          // will not fill it.
          if ( grp[1].trim().isEmpty() )
          {
            Trace.out(grp[0] + " group value is empty, allowed for optional groups only");
            List<OracleGroupsEnum> optGroups = s_groups.get(OPT);
            if ( !optGroups.contains(OracleGroupsEnum.getEnumMember(grp[0].trim())) )
            {
              throw new SoftwareHomeException(PrCgMsgID.EMPTY_GROUPVALUE, grp[0]);
            }
          }
          m_groupVals.put(OracleGroupsEnum.getEnumMember(grp[0].trim()), grp[1].trim());
        } catch (EnumConstNotFoundException e) {
          throw new SoftwareHomeException(PrCgMsgID.INVALID_GROUPKEYWORD, grp[0]);
        }
      }  
    }
    else
    {
      Trace.out("User has not provided groups during Add wc");
    }
    
    // Without a version the valid set stays empty, no check runs and groupsMissing stays false.
    if ( m_version != null )
    {
      m_validGroups = getValidGroups();
    }
    
    if ( groupsStr != null )
    {
      if ( m_version != null )
      {
        validate();
      }
    }
    
    // By now validate has thrown on, or removed, every key outside the valid set, so a smaller
    // count means some valid group was not supplied. Example: DB 12.1 accepts five groups, and
    // "OSDBA=dba,OSOPER=oper" gives 2 != 5, so groups are missing.
    if ( m_version != null && m_groupVals.size() != m_validGroups.size() ) 
    {
      m_groupsMissing = true;
    }
  }
  
  /**
   * constructor
   * 
   * @param baseImageType
   * @param version SW version
   * @param groupsStr  oracle groups to be stored in metadata
   * and filterInput flag defaults to false
   * @throws SoftwareHomeException
   * @throws InvalidArgsException 
   */
  public OracleProvGroupsImpl(BaseImageType baseImageType, Version version, String groupsStr) 
                                  throws SoftwareHomeException, InvalidArgsException
  {
    this(baseImageType, version, groupsStr, false);
  }
  
  /**
   * check if groups provided by user are valid for the version,
   * dropping invalid ones from m_groupVals when filtering input.
   */
  private void validate() throws SoftwareHomeException
  {
    Trace.out("In validate");
    Trace.out("filterInput flag: " + m_filterInput);
    // Removing keys while iterating keySet relies on EnumMap iterators never throwing
    // ConcurrentModificationException. A HashMap here would throw on the next step.
    for ( OracleGroupsEnum grp: m_groupVals.keySet() )
    {
      if ( !m_validGroups.contains(grp) )
      {
        if ( m_filterInput )
        {
          m_groupVals.remove(grp);
        }
        else
        {
          throw new SoftwareHomeException(PrGhMsgID.INVALID_GROUP_VER, grp.toString());
        }
      }
    } 
  }
  
  /**
   * GI homes use the GI set whatever the version. Every other type is chosen by version: DB112
   * before 12c, DB121 for 12.1, and DB122 for 12.2 and later. The result is the shared fixed-size
   * list from the static map, so it must not be modified.
   */
  private List<OracleGroupsEnum> getValidGroups()
  {
     if ( m_baseImageType.equals(BaseImageType.ORACLEGISOFTWARE.toString()) )
     {
       return s_groups.get(GI);
     }
    
     if ( Version.isPre122(m_version) )
     {
       if ( Version.isPre12c(m_version) )
       {
         return s_groups.get(DB112);
       }
       return s_groups.get(DB121);
     }
    return s_groups.get(DB122);
  }
    
  
  @Override
  public boolean groupsMissing()
  {
    return m_groupsMissing;
  }
  
  
  /**
   * applyDefaults for missing groups
   * 
   * @param imgGroups groups for image corresponding to this SW version, built into IMAGEINFO 
   * @param userPriGroup primary group of install user
   * @param userGroups groups belong by user to install user
   */
  @Override
  public void applyDefaults(EnumMap<OracleGroupsEnum, String> imgGroups, 
                            String userPriGroup,
                            List<String> userGroups)  
  {
    Trace.out("In applyDefaults");
    List<OracleGroupsEnum> optGroups = s_groups.get(OPT);
    // Defaults need the image groups, the user's primary group and the user's group list. If any
    // of these is null or empty, nothing is filled in.
    if ( imgGroups == null || imgGroups.isEmpty() || userPriGroup == null || userPriGroup.isEmpty() ||
         userGroups == null || userGroups.isEmpty() ) 
    {
      Trace.out("Could not apply defaults");
      return;
    }
    
    EnumMap<OracleGroupsEnum, String> defGroups;
    // Any type other than ORACLEDBSOFTWARE takes the GI defaults.
    if ( m_baseImageType.equals(BaseImageType.ORACLEDBSOFTWARE.toString()) )
    {
      defGroups = m_defGroups.get(DB);
    }
    else
    {
      defGroups = m_defGroups.get(GI);
    }
    
    // add to m_groupVals
    // if missing, apply default
    for ( OracleGroupsEnum grp: m_validGroups )
    {
      // Groups already supplied, including empty optional ones, are never replaced.
      // m_groupsMissing is not updated here, so mandatoryGroupsFound reports the outcome.
      if ( !m_groupVals.containsKey(grp)) // user has not provided groups for this gs entry
      {
        // build optional no matter what. Even if user has not provided
        if ( optGroups.contains(grp) )
        {
          // checks if imgGroups are set, val is not empty and group name belongs to user.
          // else left blank
          if ( imgGroups.containsKey(grp) &&
               imgGroups.get(grp) != null &&
               !imgGroups.get(grp).isEmpty() && 
               userGroups.contains(imgGroups.get(grp)))
          {
            // Optional groups come only from the image, and only when the install user belongs to
            // that group. Otherwise they stay absent.
            m_groupVals.put(grp, imgGroups.get(grp));
          }
        }
        else // mandatory groups
        {
          // build from imgGroups if found
          if ( imgGroups.containsKey(grp) && userGroups.contains(imgGroups.get(grp)))
          {
            // Mandatory groups are tried in order: the image's group first, then the default name,
            // each only if the user belongs to it.
            m_groupVals.put(grp, imgGroups.get(grp));
          }
          else if ( userGroups.contains(defGroups.get(grp)) )
          {
            m_groupVals.put(grp, defGroups.get(grp));
          }
          else if ( grp == OracleGroupsEnum.OSDBA || 
                    !userGroups.contains(defGroups.get(OracleGroupsEnum.OSDBA)) )
          {
            // Reached for OSDBA itself, or when the user is not in the default OSDBA group either.
            // Example: a DB user whose only group and primary group is "oinstall" gets "oinstall"
            // for every mandatory group.
            m_groupVals.put(grp, userPriGroup);
          }
          else 
          {
            // fall back to the default OSDBA group
            m_groupVals.put(grp, defGroups.get(OracleGroupsEnum.OSDBA));
          }
        }
      } // end of groupsMissing check
    } // end of for loop
  }  // end of apply defaults

  @Override
  public EnumMap<OracleGroupsEnum, String> getGroups()
  {
    // Returns the live map, so changes made by the caller change this object's groups.
    return m_groupVals;
  }
  
  /**
   * converts groups string into enum map 
   * 
   * @param grpStr  groups string from metadata
   * @throws EnumConstNotFoundException
   */
  public static EnumMap<OracleGroupsEnum, String > grpStr2EnumMap(String grpStr)
                                                            throws EnumConstNotFoundException
  {
    EnumMap<OracleGroupsEnum, String> groupMap = new EnumMap<OracleGroupsEnum, 
        String>(OracleGroupsEnum.class); 
    
    if ( grpStr == null) return groupMap;
    
    // Metadata format is "OSDBA(dba)OSOPER(oper)". Splitting on the escaped ')' gives "OSDBA(dba"
    // and "OSOPER(oper", since split drops the trailing empty piece.
    String[] grps = grpStr.split(String.valueOf('\\')+String.valueOf(')'));
    String[] grpPair = null;
    
    for ( String grp: grps)
    {
      grpPair = grp.split(String.valueOf('\\')+String.valueOf('('), 2 );
      // The limit of 2 keeps any later '(' in the value. Names are not trimmed, and an unknown
      // keyword throws EnumConstNotFoundException.
      groupMap.put(OracleGroupsEnum.getEnumMember(grpPair[0]), grpPair[1]);
    }
    
    return groupMap;
  }
  
  
  /**
   * converts groups string from metadata format to the format needed for gold image metadata
   * 
   * @param inputStr
   */
  public static String alterGroupsStrFormat(String inputStr)
  {
    if ( inputStr == null ) return null;
      
    // Example: "OSDBA(dba)OSOPER(oper)" becomes "OSDBA=dba,OSOPER=oper,", and then the final comma
    // is cut. Input must be non-empty, or substring throws. Values must not contain '(' or ')'.
    inputStr = inputStr.replace( String.valueOf( '(' ), "=" );
    inputStr = inputStr.replace( String.valueOf( ')' ), "," );
    inputStr = inputStr.substring(0, inputStr.length()-1);
    return inputStr;
  }
  
  
  /**
   * converts groups string from user's format to metadata format
   * 
   * @param inputStr
   */
  public static String revertGroupsStrFormat(String inputStr)
  {
    if ( inputStr == null ) return null;
    
    // Inverse of alterGroupsStrFormat: "OSDBA=dba,OSOPER=oper" becomes "OSDBA(dba)OSOPER(oper)".
    // Values must not contain '=' or ','.
    inputStr = inputStr.replace("=", String.valueOf('('));
    inputStr = inputStr.replace(",", String.valueOf(')'));
    inputStr = inputStr + String.valueOf(')');
     
    return inputStr;  
  }

  @Override   
  public boolean mandatoryGroupsFound()
  {
    List<OracleGroupsEnum> optGroups = s_groups.get(OPT);
    boolean mandatoryGroupsFound = true;
    
    // The result is true when every non-optional group of the valid set has an entry. With no
    // version the set is empty, so the result is true.
    for ( OracleGroupsEnum grp: m_validGroups )
    {
      // check mandatory groups
      if ( !optGroups.contains(grp) && !m_groupVals.containsKey(grp))
      {
        mandatoryGroupsFound = false;
      }
    } 
    return mandatoryGroupsFound;
  }
}
