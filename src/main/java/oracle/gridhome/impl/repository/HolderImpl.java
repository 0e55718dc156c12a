/*
 * Persists one holder per holder type in the HOLDER table, keyed by the type's string form, with
 * its access control entries kept as strings in HOLDERACE. ACEs are turned into strings on the way
 * in by ACE2String and rebuilt as fresh ACEImpl objects by string2ACE on the way out, so callers
 * never hold the stored entries directly.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.Holder;
import oracle.gridhome.repository.HolderException;
import oracle.gridhome.repository.HolderType;

/**
 * Implementation of the Holder interface. Stores a holder type and its ACEs.
 */
@Entity
@Table(name = "HOLDER")
public class HolderImpl extends StoreImpl implements Holder
{
  /**
   * Stores HolderType.toString(); the factory fetches with holderName.toString(), so both sides
   * must use that same form.
   */
  @Id
  @Column(name = "TYPE")
  private String m_holderType;
  
  @CollectionTable(name = "HOLDERACE")
  /*
   * ACEs kept in their string form.
   */
  private List<String> m_aceList = new ArrayList<String>();

  @Basic
  @Column(name = "SPARE1")
  private String m_spare1 = null;
  
  @Basic
  @Column(name = "SPARE2")
  private String m_spare2 = null;

  @Basic
  @Column(name = "SPARE3")
  private String m_spare3 = null;

  /**
   * Empty constructor
   */
  public HolderImpl()
  {
  }

  /**
   * Constructor
   */
  public HolderImpl(HolderType type)
  {
    m_holderType = type.toString();
  }

  @Override
  public void setHolderType(HolderType htype)
  {
    m_holderType = htype.toString();
  }

  @Override
  public HolderType getHolderType() throws HolderException
  {
    // Converts the stored string back to the enum member, the reverse of the toString used by the
    // constructor and setter.
    return HolderType.getEnumMember(m_holderType);
  }

  @Override
  public void setACEList(List<ACE> aceList)
  {
    /*
     * Always clear first. Allow resetting.
     */
    m_aceList.clear();
    
    for (ACE ace : aceList)
    {
      // Each ACE must be an ACEImpl, since the cast throws for any other ACE type.
      m_aceList.add(((ACEImpl)ace).ACE2String());
    }
  }
  
  /**
   * Same conversion as setACEList, but takes ACEImpl directly so no cast is needed.
   */
  public void setACEListInternal(List<ACEImpl> aceList)
  {
    /*
     * Always clear first. Allow resetting.
     */
    m_aceList.clear();
    
    for (ACEImpl acei: aceList)
    {
      m_aceList.add(acei.ACE2String());
    }
  }
  
  @Override
  public List<ACE> getACEList() throws ACEException
  {
    List<ACE> rlist = new ArrayList<ACE>();
    for (String ri : m_aceList)
    {
      ACEImpl aci = new ACEImpl();
      // Each call parses anew, so edits to the returned ACEs are not saved unless passed back
      // through setACEList.
      aci.string2ACE(ri);
      rlist.add(aci);
    }
    return rlist;
  }
  
  @Override
  public String toString()
  {
    // Returns the stored type string, which the factory's trace output prints when a holder is
    // persisted or skipped.
    return m_holderType;
  }

  public void makeBootStrapHolder()
  {
    
  }
}
