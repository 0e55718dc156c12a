package oracle.gridhome.container;

import java.util.Date;

/**
 * Exception class to be ues for the GH Container.
 * 
 */
public class GHException extends Exception
{
  /** Text of message arguments with substitution to be applied to text. */
  protected Object[] m_Args;
  /** Array of all messages for the exception. */
  protected String[] m_Msgs;
  /** Message key */
  protected String m_Key;
  /** Error code for the exception. */
  protected String m_ErrorCode;
  /** Exception facility. */
  protected String m_Facility;
  /** Time Stamp */
  private final Date m_timestamp;

  /** 
   * Constructor for creating an GHException.
   */
  protected GHException()
  {
    super();
    m_Args      = null;
    m_Msgs      = null;
    m_Key       = null;
    m_ErrorCode = null;
    m_Facility  = null;
    // Every constructor sets the time stamp because the field is final. It records when the
    // exception was constructed, not when it was thrown.
    m_timestamp = new Date();
  }
        

  /**
   * Constructor for creating an exception.
   * 
   * @param p_Key The message key.
   */
  public GHException(String p_Key)
  {
    // The key is also passed up as the Throwable message, so getMessage() returns the raw key
    // rather than formatted text.
    super(p_Key);

    m_Args      = null;
    m_Msgs      = null;
    m_Key       = p_Key;
    m_ErrorCode = null;
    m_Facility  = null;
    m_timestamp = new Date();
  }

  /**
   * Constructor for creating an exception.
   * 
   * @param p_Key The message key.
   * @param p_e An exception.
   */
  public GHException(String p_Key, Throwable p_e)
  {
    super(p_Key, p_e);

    m_Args      = null;
    m_Msgs      = null;
    m_Key       = p_Key;
    m_ErrorCode = null;
    m_Facility  = null;
    m_timestamp = new Date();
  }

  /**
   * Constructor for creating an exception.
   * 
   * @param p_e An exception.
   */
  public GHException(Exception p_e)
  {
    // Throwable builds the message from the cause's toString(), and m_Key stays null.
    super(p_e);

    m_Args      = null;
    m_Msgs      = null;
    m_Key       = null;
    m_ErrorCode = null;
    m_Facility  = null;
    m_timestamp = new Date();
  }

  /**
   * Gets the time this exception was created.
   *
   * @return The time stamp.
   */
  public Date getTimestamp()
  {
    // The same Date instance is returned each time, so changing it changes the stored time stamp.
    return m_timestamp;
  }
  
}
