/*
 * Enumerates how a site is reached, each constant carrying the display text that toString returns,
 * and parses text back into a constant.
 */
package oracle.gridhome.repository;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.resources.PrCgMsgID;

public enum SiteAccessType {
   UNSPECIFIED("Unspecified"),
   DIRECT("DIRECT"),
   RHPC("RHPC");

   private String m_siteAccessType;

   SiteAccessType(String siteAccessType) {
      m_siteAccessType = siteAccessType;
   }

   public String toString() {
      return m_siteAccessType;
   }
   
   /**
    * Gets a site access type
    * 
    * @param gnType string representation of enum type
    * @return site access enum type
    * @throws SiteException
    */
   public static SiteAccessType getEnumMember(String gnType) throws SiteException {
      // Missing input is not an error: null, an empty string or the literal word null in any case
      // all yield UNSPECIFIED.
      if((gnType == null) || (gnType.isEmpty()) || (gnType.equalsIgnoreCase("null"))){
         return UNSPECIFIED;
      }

      List<String> typeList = new ArrayList<String>();
      for (SiteAccessType stype : SiteAccessType.values()) {
         typeList.add(stype.toString());
         // Matching is against the display text ignoring case, so direct gives DIRECT and
         // unspecified gives UNSPECIFIED.
         if (stype.m_siteAccessType.equalsIgnoreCase(gnType)) return stype;
      }
      // Any other text, such as RHPS, ends here with a fixed internal-error message.
      throw new SiteException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-SiteAccessType-getEnumMember-error_1");
   }
}
