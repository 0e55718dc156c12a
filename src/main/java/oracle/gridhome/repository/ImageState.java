/*
 * Lists the three states an image can be in, each printing as its upper-case name.
 */
package oracle.gridhome.repository;

import oracle.gridhome.resources.PrGrMsgID;

public enum ImageState {
  TESTABLE("TESTABLE"),

  RESTRICTED("RESTRICTED"),

  PUBLISHED("PUBLISHED");

  private String m_state;

  private ImageState(String state)
  {
    m_state = state;
  }

  public String toString()
  {
    return m_state;
  }

  /**
   * Matches without regard to case, so "published" yields PUBLISHED; null or unmatched text throws
   * ImageException with INVALID_IMAGE_STATE and the input.
   */
  public static ImageState getEnumMember(String imageState) throws ImageException
  {
    for (ImageState istate : ImageState.values())
    {
      if (istate.m_state.equalsIgnoreCase(imageState))
      {
        return istate;
      }
    }

    throw new ImageException(PrGrMsgID.INVALID_IMAGE_STATE, imageState);
  }
}
