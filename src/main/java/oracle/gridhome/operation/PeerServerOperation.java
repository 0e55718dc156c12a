/*
 * Declares calls to start a copy listener, create a filesystem, store or update an image at a path
 * with a protocol, and register or unregister a peer server. Each returns a String or throws
 * GHException.
 */
package oracle.gridhome.operation;

import oracle.gridhome.container.GHException;

public interface PeerServerOperation
{
    String startCopyListenerPGHS(String host, String resource) throws GHException;
    String createFilesystemPGHS(String volume_name, String volume_size) throws GHException;
    String storeImagePGHS(String path, String protocol) throws GHException;
    String updateImagePGHS(String path, String protocol) throws GHException;

    String registerPeerServerPGHS(String manifestPath, String serverName) throws GHException;
    String unRegisterPeerServerPGHS(String imageID, String mountPoint) throws GHException;

}
