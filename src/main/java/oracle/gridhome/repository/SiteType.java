/*
 * Lists the kinds of site, each with the display text that toString returns, and parses text back
 * to a constant.
 */
package oracle.gridhome.repository;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.resources.PrGrMsgID;

public enum SiteType {
   GHS("GHS"),
   GHC("GHC"),
   STANDALONE("STANDALONE"),
   NORHP("NoRHP"),
   ORACLERESTART("OracleRestart"),
   PEERRHPS("PeerRHPS");

   private String m_sitetype;

   SiteType(String sitetype) {
      m_sitetype = sitetype;
   }

   public String toString() {
      return m_sitetype;
   }

   /**
    * Gets a site enum type
    * 
    * @param siteType string representation of enum type
    * @return site enum type
    * @throws SiteException
    */
   public static SiteType getEnumMember(String siteType) throws SiteException {
      List<String> typeList = new ArrayList<String>();
      for (SiteType sitetype : SiteType.values()) {
         typeList.add(sitetype.toString());
         // The match is on display text ignoring case, so oraclerestart gives ORACLERESTART; null
         // never matches because equalsIgnoreCase returns false for it.
         if (sitetype.m_sitetype.equalsIgnoreCase(siteType)) return sitetype;
      }
      // The error names the rejected text and the list of valid display strings, [GHS, GHC,
      // STANDALONE, NoRHP, OracleRestart, PeerRHPS].
      throw new SiteException(PrGrMsgID.INVALID_SITE_TYPE, siteType, typeList.toString());
   }
}
