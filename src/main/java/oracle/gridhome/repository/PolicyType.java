/*
 * Image policy kinds, each tied to a fixed integer from 0 for NONE to 8 for ALL; toString gives
 * the constant name, and getEnumMember maps a stored integer back to its constant.
 */
package oracle.gridhome.repository;

import oracle.gridhome.resources.PrGrMsgID;

public enum PolicyType
{
   ALL(8),
   SINGLEIMAGE_TYPE_SERIES(7),
   SERIES_TYPE(6),
   SERIES_SINGLEIMAGE(5),
   IMGSERIES(4),
   TYPE_SINGLEIMAGE(3),
   IMGTYPE(2),
   SINGLEIMG(1),
   NONE(0);

   private int m_policytype;

   PolicyType(int policytype)
   {
      m_policytype = policytype;
   }

   public String toString()
   {
      return this.name();
   }

   public int getPolicyValue()
   {
      return m_policytype;
   }

   /**
    * Linear search over the values; an unmatched number such as 9 or -1 throws
    * ImagePolicyException.
    */
   public static PolicyType getEnumMember(int policyType) throws ImagePolicyException
   {
      PolicyType[] enumVals = PolicyType.values();
      for (PolicyType pt : enumVals)
      {
         if (pt.m_policytype == policyType)
         { 
            return pt;
         }
      }
      throw new ImagePolicyException(PrGrMsgID.INVALID_POLICY, policyType);
   }

}
