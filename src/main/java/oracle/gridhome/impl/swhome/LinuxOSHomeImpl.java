package oracle.gridhome.impl.swhome;

import oracle.cluster.common.ProgressListener;
import oracle.gridhome.impl.operation.GHOperationCommonImpl;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.LinuxOSHome;
import oracle.ops.mgmt.nls.MessageBundle;

/**
 * Linux OS software home; beyond OracleHomeImpl it holds a home path and an ACFS flag.
 */
public class LinuxOSHomeImpl extends OracleHomeImpl implements LinuxOSHome
{
    static final String LSEP=System.getProperty("line.separator");
    private String m_homePath = null;
    protected boolean m_isHomeOnACFS = false;
    private MessageBundle m_msgBndl;
    public LinuxOSHomeImpl(){
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }
    public LinuxOSHomeImpl(String homePath) {
        setHomePath(homePath);
    }
    public LinuxOSHomeImpl(ProgressListener plsnr, GHOperationCommonImpl.ContainerType containerType, String homePath)
    {
        super(plsnr);
        setHomePath(homePath);
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }

    /**
     * Initialize the home without a home path.
     * @param ht A base image type.
     */
    public LinuxOSHomeImpl(BaseImageType ht, ProgressListener plsnr)
    {
        // The home path starts as null here and can be supplied later through setHomePath.
        this(ht, plsnr, null);
    }

    /**
     * Initialize the home with the given home path.
     * @param ht A base image type.
     * @param homePath
     *            Path of this home
     */
    public LinuxOSHomeImpl(BaseImageType ht, ProgressListener plsnr, String homePath)
    {
        super(plsnr);
        setHomePath(homePath);
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }


    /**
     * Keep track of the home path.
     *
     * @param homePath
     *            Home path
     */
    @Override
    public void setHomePath(String homePath)
    {
        // Stored as given with no check; null is accepted and replaces any earlier path.
        m_homePath = homePath;
    }

}
