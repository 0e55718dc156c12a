/*
 * Wraps one ASM volume, identified by a volume name within a disk group, and creates it, deletes
 * it or looks up its device through an ASMCMDUtil built from the CRS home. Each operation first
 * turns the disk group's resource name into its user-assigned name through getdgname. It then maps
 * tool failures to specific message IDs, with a distinct exception type for missing space, a
 * volume already in use and missing objects.
 */
package oracle.gridhome.impl.storage;

import oracle.cluster.asm.ASMException;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.DiskGroup;
import oracle.cluster.asm.VolumeException;
import oracle.cluster.cmdtools.ASMCMDUtil;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.impl.asm.DiskGroupImpl;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.resources.PrGsMsgID;
import oracle.gridhome.storage.GHStorageException;
import oracle.gridhome.storage.InsufficientSpaceException;
import oracle.gridhome.storage.Volume;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

public class VolumeImpl implements Volume{

    private static VolumeImpl s_instance = null;
    private String m_volname = null;
    private DiskGroup m_DiskGroup = null;
    

    /**
     * Package-private; instances come from GHStorageFactoryImpl.getVolume, and neither argument is
     * checked here, so a null disk group fails only when getdgname runs.
     */
    VolumeImpl(DiskGroup dg, String name) throws GHStorageException {
        m_volname = name;
        m_DiskGroup = dg;
    }




    /**
     * size goes to createVolume unchanged. After the volume is created, its resource is flagged as
     * GH-created. If setting the flag fails, the volume stays in place and the error is wrapped as
     * GHStorageException.
     */
    public void create(int size) throws GHStorageException,InsufficientSpaceException,
     AlreadyExistsException,NotExistsException
    {
        String dgname= getdgname();
        ASMCMDUtil asmcmdutil = null;

        try 
        {
            Util util =  new Util();
            String crshome= util.getCRSHome();
            asmcmdutil = new ASMCMDUtil(crshome);
            asmcmdutil.createVolume(dgname,m_volname,size);

	   Trace.out("Setting GH created flag to volume resource");
	   oracle.cluster.asm.Volume volResource = ASMFactory.getInstance().getVolume(m_volname, dgname);
	   volResource.setGHCreated(true);

        }
        catch(CmdToolUtilException cmde)
        {
            String m =cmde.getMessage();
            // A tool message containing ORA-15041 becomes InsufficientSpaceException naming the
            // disk group. Every other tool error becomes VOL_CREATE_FAIL naming the volume.
            if(m.contains("ORA-15041"))
            {
                throw new InsufficientSpaceException(PrGsMsgID.DG_NOT_ENOUGH_SPACE,cmde,new Object[]{dgname});
            }

            throw new GHStorageException(PrGsMsgID.VOL_CREATE_FAIL,cmde,new Object[]{m_volname});
        }
        catch(AlreadyExistsException ae)
        {
            String m = ae.getMessage();
            // Only ORA-15460 keeps the AlreadyExistsException type, as VOL_ALREADY_INUSE; any
            // other already-exists error is reported as a generic create failure.
            if(m.contains("ORA-15460"))
            {
               throw new AlreadyExistsException(PrGsMsgID.VOL_ALREADY_INUSE,ae,new Object[]{m_volname}); 
            }
            throw new GHStorageException(PrGsMsgID.VOL_CREATE_FAIL,ae,new Object[]{m_volname});
        }
        catch(NotExistsException ne)
        {
            // Rethrown with DG_NOT_EXIST, so the caller sees the disk group name rather than the
            // volume name.
            throw new NotExistsException(PrGsMsgID.DG_NOT_EXIST,ne,new Object[]{dgname});
        }
        catch(UtilException ue)
        {
            throw new GHStorageException(ue);
        }
        catch(VolumeException vole)
        {
            throw new GHStorageException(vole);
        }
	catch (SoftwareModuleException sme)
        {
            throw new GHStorageException(sme);
        }
    }

    public void delete() throws GHStorageException,NotExistsException
    {

        String dgname= getdgname();
        try 
        {
            // deleteVolume takes the volume name first, whereas createVolume and getVolumeDevice
            // take the disk group name first.
            ASMCMDUtil asmcmdutil =  new ASMCMDUtil(new Util().getCRSHome());
	    asmcmdutil.deleteVolume(m_volname,dgname);
        }
        catch(CmdToolUtilException cmde)
        {
            throw new GHStorageException(PrGsMsgID.VOL_DELETE_FAIL,cmde,new Object[]{m_volname});
        }
        catch(NotExistsException ne)
        {
            throw new NotExistsException(PrGsMsgID.VOL_NOT_EXIST,ne,new Object[]{m_volname});
        }
        catch(UtilException ue)
        {
            throw new GHStorageException(PrGsMsgID.VOL_DELETE_FAIL,ue,new Object[]{m_volname});
        }

    }

    
    public String getVolumeDevice() throws GHStorageException,NotExistsException
    {
        String dgname= getdgname();

        String voldev=null;
        try 
        {
            ASMCMDUtil asmcmdutil =  new ASMCMDUtil(new Util().getCRSHome());
            // Returns whatever device string the tool reports; voldev stays null only if the tool
            // itself returns null.
            voldev=asmcmdutil.getVolumeDevice(dgname,m_volname);
        }
        catch(CmdToolUtilException cmde)
        {
            throw new GHStorageException(PrGsMsgID.GET_VOLDEV_FAIL,cmde,new Object[]{m_volname});
        }
        catch(NotExistsException ne)
        {
            throw new NotExistsException(PrGsMsgID.VOL_NOT_EXIST,ne,new Object[]{m_volname});
        }
        catch(UtilException ue)
        {
                throw new GHStorageException(ue);
        }
        return voldev;
    }


    /**
     * m_DiskGroup.getName gives the resource name, and DiskGroupImpl.getUserAssignedName converts
     * it to the name the ASM command tool takes. An ASMException from that lookup is wrapped as
     * GHStorageException.
     */
    private String getdgname() throws GHStorageException
    {
        String dgname=null;
        String dgresname=null;

        dgresname=m_DiskGroup.getName();
        Trace.out("disk group resource name = "+dgresname);

        try
        {
            dgname= DiskGroupImpl.getUserAssignedName(dgresname);
        }
        catch(ASMException asme)
        {
            throw new GHStorageException(asme);
        }
        Trace.out("disk group  name = "+dgname);
        return dgname;
    }
}
