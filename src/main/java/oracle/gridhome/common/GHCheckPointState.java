/*
 * Maps checkpoint states to the strings START, SUCCESS and FAIL, which toString returns and
 * getEnumMember parses back.
 */
package oracle.gridhome.common;

public enum GHCheckPointState {
	  CKPTSTART("START"),
	  CKPTSUC("SUCCESS"),
	  CKPTFAIL("FAIL");
	  private String m_ckptstate;
	  GHCheckPointState(String ckptstate) 
	  {
		 m_ckptstate=ckptstate;
	  }
	@Override
	public String toString() {
		return m_ckptstate;
	}
	
	public static GHCheckPointState getEnumMember(String ckptState) throws GHCommonException
	{
		for (GHCheckPointState ckpstate : GHCheckPointState.values())
		{
			// Matching ignores case, so "success" yields CKPTSUC; null or any unmatched string
			// falls through to the exception.
			if (ckpstate.m_ckptstate.equalsIgnoreCase(ckptState))
			{
				return ckpstate;
			}
		}
		throw new GHCommonException("Error getting Enum value of the checkpoint state");
	}
}
