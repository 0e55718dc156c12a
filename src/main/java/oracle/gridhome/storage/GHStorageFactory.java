/*
 * Entry point for storage operations: a lazily created singleton that wraps the
 * GHStorageFactoryImpl singleton and forwards each call to it unchanged. Callers first obtain the
 * instance through getInstance, then ask it for volume, ACFS, replication and snapshot handles, or
 * have it mount and unmount file systems on a set of nodes.
 */
package oracle.gridhome.storage;

import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.DiskGroup;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.impl.storage.GHStorageFactoryImpl;

public class GHStorageFactory 
{
    /**
     * Created on the first getInstance call; if the constructor throws, it stays null and the next
     * call tries again.
     */
    private static GHStorageFactory s_instance;
    
    /**
     * An instance field despite its s_ prefix, set once in the constructor and read by each
     * forwarding method.
     */
    private GHStorageFactoryImpl s_factoryImpl;

    private GHStorageFactory() throws GHCommonException
    {
        s_factoryImpl = GHStorageFactoryImpl.getInstance();
    }
    
    /**
     * Synchronized so that concurrent first calls cannot each build a factory; every later call
     * returns the same object.
     */
    public synchronized static GHStorageFactory getInstance() throws GHCommonException
    {
        if(null == s_instance)
        {
            s_instance = new GHStorageFactory();
        }
        
        return s_instance;
    }

    public Volume getVolume(DiskGroup dg, String volname) throws GHCommonException
    {
        return s_factoryImpl.getVolume(dg, volname);
    }
    
    /**
     * The argument is the ASM Volume type from oracle.cluster.asm, fully qualified because this
     * package declares its own Volume interface.
     */
    public ACFS getACFS(oracle.cluster.asm.Volume vol) throws GHCommonException
    {
        return s_factoryImpl.getACFS(vol);
    }

    public ACFSRepl getACFSRepl() throws GHCommonException
    {
        return s_factoryImpl.getACFSRepl();
    }
    
    public ACFSSnapShot getACFSSnapShot(AsmClusterFileSystem asmcfs, String name) throws GHCommonException
    {
        return s_factoryImpl.getACFSSnapShot(asmcfs, name);
    }
    
    public ACFSSnapShot getACFSSnapShot(AsmClusterFileSystem asmcfs, String name, String pname) throws GHCommonException
    {
    	return s_factoryImpl.getACFSSnapShot(asmcfs, name, pname);
    }
    
    public void  mountFileSystem(String havipName, String expPath, String mountPath, MountType mtype, String[] nodes, RemoteUserInfo uinfo) throws GHStorageException
    {
    	s_factoryImpl.mountFileSystem(havipName, expPath, mountPath, mtype, nodes, uinfo);
    }

    /**
     * Same as the overload above, with an extra flag for mount-busy errors passed on to the
     * implementation.
     */
    public void  mountFileSystem(String havipName, String expPath, String mountPath, MountType mtype, String[] nodes, RemoteUserInfo uinfo, boolean isIgnoreMountBusyError) throws GHStorageException
    {
    	s_factoryImpl.mountFileSystem(havipName, expPath, mountPath, mtype, nodes, uinfo, isIgnoreMountBusyError);
    }

    public void  unmountFileSystem(String mountPath, String[] nodes, RemoteUserInfo uinfo) throws GHStorageException
    {
    	s_factoryImpl.unmountFileSystem(mountPath, nodes, uinfo);
    }
    
    /**
     * There are three overloads that forward layered mounts: this one also takes remote user info
     * and may raise CompositeOperationException, and the next one adds an isGIHome flag.
     */
    public void mountLayeredFileSystem(String aupath, String agpath, String mountPath, String[] nodes, RemoteUserInfo uinfo, String giuser) throws GHStorageException, CompositeOperationException
    {
    	s_factoryImpl.mountLayeredFileSystem(aupath, agpath, mountPath, nodes, uinfo, giuser);
    }
    
    public void mountLayeredFileSystem(String aupath, String agpath, String mountPath, String[] nodes, String giuser, boolean isGIHome) throws GHStorageException
    {
    	s_factoryImpl.mountLayeredFileSystem(aupath, agpath, mountPath, nodes, giuser, isGIHome);
    }

    public void mountLayeredFileSystem(String aupath, String agpath, String mountPath, String[] nodes, String giuser) throws GHStorageException
    {
    	s_factoryImpl.mountLayeredFileSystem(aupath, agpath, mountPath, nodes, giuser);
    }
    
    public boolean isSNAP(String sname, String mtpt) throws GHStorageException
    {
    	return s_factoryImpl.isSNAP(sname, mtpt);
    }
}
