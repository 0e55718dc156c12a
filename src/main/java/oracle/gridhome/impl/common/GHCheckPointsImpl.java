package oracle.gridhome.impl.common;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.RHPPref;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHCheckPoints;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.ops.mgmt.trace.Trace;

/**
 * Keeps the checkpoints of one root (an internal image or working copy name, or a move
 * checkpoint name) in one file, "<root>.ckpt" under chkbase/checkpoints of the storage path of
 * the server, or of the client when this is a client, or under chkbase/checkpoints of the
 * preference checkpoint directory in API mode.
 *
 * The file holds, per checkpoint name, a status (the GHCheckPointState label) and named string
 * properties:
 * <pre>
 * &lt;CHECKPOINTS&gt;
 *   &lt;CHECKPOINT NAME="..." STATUS="SUCCESS"&gt;
 *     &lt;PROPERTY NAME="..." VALUE="..."/&gt;
 *   &lt;/CHECKPOINT&gt;
 * &lt;/CHECKPOINTS&gt;
 * </pre>
 *
 * The checkpoints of a file are read once and then kept in a cache shared by every instance of
 * this process for the same file, so that concurrent sessions on one root see each other's
 * changes. Changes are written to the file by endGHCkptSession. clearGHCkptCache drops the cached
 * copy; callers do so before they delete the file, so that a later session starts from what is
 * on disk.
 */
public class GHCheckPointsImpl implements GHCheckPoints {

    private static final String CKPT_DIR = "chkbase" + GHConstants.FSEP + "checkpoints";
    private static final String CKPT_FILE_SUFFIX = ".ckpt";

    private static final String ROOT_ELEM = "CHECKPOINTS";
    private static final String CKPT_ELEM = "CHECKPOINT";
    private static final String PROP_ELEM = "PROPERTY";
    private static final String NAME_ATTR = "NAME";
    private static final String STATUS_ATTR = "STATUS";
    private static final String VALUE_ATTR = "VALUE";

    /** Checkpoints by file name, shared by all instances. */
    private static final Map<String, CkptData> s_cache = new HashMap<String, CkptData>();

    private String m_ckptFileName = null;
    private CkptData m_data = null;

    /** One checkpoint: its status, null until set, and its properties. */
    private static class Ckpt {
        GHCheckPointState m_status = null;
        Map<String, String> m_props = new LinkedHashMap<String, String>();
    }

    /** The checkpoints of one file, and whether they changed since the file was written. */
    private static class CkptData {
        Map<String, Ckpt> m_ckpts = new LinkedHashMap<String, Ckpt>();
        boolean m_modified = false;
    }

    /**
     * Opens the checkpoints of a root, from the cache or else from its file; a root with no file
     * starts with no checkpoints.
     *
     * @param ckptRoot the name the checkpoint file is named after
     * @throws GHCommonException the checkpoint directory cannot be found or the file cannot be read
     */
    public GHCheckPointsImpl(String ckptRoot) throws GHCommonException {
        m_ckptFileName = getCkptDir() + GHConstants.FSEP + ckptRoot + CKPT_FILE_SUFFIX;
        Trace.out("checkpoint file: " + m_ckptFileName);

        synchronized (s_cache) {
            m_data = s_cache.get(m_ckptFileName);
            if (m_data == null) {
                m_data = readCkptFile(m_ckptFileName);
                s_cache.put(m_ckptFileName, m_data);
            }
        }
    }

    @Override
    public void setGHCkptStatus(String ckptName, GHCheckPointState ckptState)
            throws GHCommonException {
        synchronized (m_data) {
            getOrCreateCkpt(ckptName).m_status = ckptState;
            m_data.m_modified = true;
        }
    }

    @Override
    public void setGHCkptProperty(String ckptName, String propertyName, String propertyValue)
            throws GHCommonException {
        synchronized (m_data) {
            getOrCreateCkpt(ckptName).m_props.put(propertyName, propertyValue);
            m_data.m_modified = true;
        }
    }

    /**
     * @throws GHCommonException the checkpoint does not exist or has no status
     */
    @Override
    public GHCheckPointState getGHCkptStatus(String ckptName) throws GHCommonException {
        synchronized (m_data) {
            Ckpt ckpt = m_data.m_ckpts.get(ckptName);
            if (ckpt == null || ckpt.m_status == null) {
                Trace.out("no status for checkpoint %s in %s", ckptName, m_ckptFileName);
                throw new GHCommonException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                                            "GHCheckPointsImpl-getGHCkptStatus-nostatus");
            }
            return ckpt.m_status;
        }
    }

    /**
     * Returns null when the checkpoint or the property does not exist.
     */
    @Override
    public String getGHCkptProperty(String ckptName, String propertyName) {
        synchronized (m_data) {
            Ckpt ckpt = m_data.m_ckpts.get(ckptName);
            return (ckpt == null) ? null : ckpt.m_props.get(propertyName);
        }
    }

    @Override
    public boolean isGHCkptPropertyExists(String ckptName, String propertyName) {
        synchronized (m_data) {
            Ckpt ckpt = m_data.m_ckpts.get(ckptName);
            return ckpt != null && ckpt.m_props.containsKey(propertyName);
        }
    }

    /**
     * A checkpoint exists once a status or a property has been set for it.
     */
    @Override
    public boolean isGHCkptExists(String ckptName) {
        synchronized (m_data) {
            return m_data.m_ckpts.containsKey(ckptName);
        }
    }

    @Override
    public boolean isGHCkptSuccess(String ckptName) {
        synchronized (m_data) {
            Ckpt ckpt = m_data.m_ckpts.get(ckptName);
            return ckpt != null && ckpt.m_status == GHCheckPointState.CKPTSUC;
        }
    }

    /**
     * Writes the checkpoints to the file when they changed since it was last written, making its
     * directory if needed.
     */
    @Override
    public void endGHCkptSession() throws GHCommonException {
        synchronized (m_data) {
            if (m_data.m_modified) {
                writeCkptFile(m_ckptFileName, m_data);
                m_data.m_modified = false;
            }
        }
    }

    @Override
    public String getGHCkptfname() {
        return m_ckptFileName;
    }

    /**
     * Drops the cached checkpoints of this file; the next instance for the root reads the file
     * again. Changes not yet written are lost.
     */
    @Override
    public void clearGHCkptCache() {
        synchronized (s_cache) {
            s_cache.remove(m_ckptFileName);
        }
    }

    private Ckpt getOrCreateCkpt(String ckptName) {
        Ckpt ckpt = m_data.m_ckpts.get(ckptName);
        if (ckpt == null) {
            ckpt = new Ckpt();
            m_data.m_ckpts.put(ckptName, ckpt);
        }
        return ckpt;
    }

    /**
     * The directory of the checkpoint files: under the preference checkpoint directory in API
     * mode, otherwise under the storage path of the server, or of the client when there is no
     * server here.
     */
    private static String getCkptDir() throws GHCommonException {
        try {
            RHPPref pref = RHPPref.getInstance();
            if (pref.getRHPMode() == GridHomeFactory.RHPMode.API) {
                return pref.getCheckpointDir() + GHConstants.FSEP + CKPT_DIR;
            }

            GridHomeFactory ghFact = GridHomeFactory.getInstance();
            String storagePath = null;
            try {
                storagePath = ghFact.getGridHomeServer().getStoragePath();
            } catch (NotExistsException e) {
                Trace.out("No server here (%s), using the client storage path", e.getMessage());
                storagePath = ghFact.getGridHomeClient().getStoragePath();
            }
            return storagePath + GHConstants.FSEP + CKPT_DIR;
        } catch (SoftwareModuleException | NotExistsException e) {
            Trace.out("%s while finding the checkpoint directory: %s",
                      e.getClass().getSimpleName(), e.getMessage());
            throw new GHCommonException(e);
        }
    }

    private static CkptData readCkptFile(String fileName) throws GHCommonException {
        CkptData data = new CkptData();
        File file = new File(fileName);
        if (!file.exists()) {
            Trace.out("checkpoint file %s does not exist yet", fileName);
            return data;
        }

        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            NodeList ckptNodes = doc.getDocumentElement().getElementsByTagName(CKPT_ELEM);
            for (int i = 0; i < ckptNodes.getLength(); i++) {
                Element ckptElem = (Element) ckptNodes.item(i);
                Ckpt ckpt = new Ckpt();
                // An empty status attribute stands for a checkpoint that has only properties.
                String status = ckptElem.getAttribute(STATUS_ATTR);
                if (!status.isEmpty()) {
                    ckpt.m_status = GHCheckPointState.getEnumMember(status);
                }
                NodeList propNodes = ckptElem.getElementsByTagName(PROP_ELEM);
                for (int j = 0; j < propNodes.getLength(); j++) {
                    Element propElem = (Element) propNodes.item(j);
                    ckpt.m_props.put(propElem.getAttribute(NAME_ATTR),
                                     propElem.getAttribute(VALUE_ATTR));
                }
                data.m_ckpts.put(ckptElem.getAttribute(NAME_ATTR), ckpt);
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            Trace.out("%s while reading checkpoint file %s: %s", e.getClass().getSimpleName(),
                      fileName, e.getMessage());
            throw new GHCommonException(e);
        }
        return data;
    }

    private static void writeCkptFile(String fileName, CkptData data) throws GHCommonException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(ROOT_ELEM);
            doc.appendChild(root);
            for (Map.Entry<String, Ckpt> entry : data.m_ckpts.entrySet()) {
                Element ckptElem = doc.createElement(CKPT_ELEM);
                ckptElem.setAttribute(NAME_ATTR, entry.getKey());
                GHCheckPointState status = entry.getValue().m_status;
                ckptElem.setAttribute(STATUS_ATTR, (status == null) ? "" : status.toString());
                for (Map.Entry<String, String> prop : entry.getValue().m_props.entrySet()) {
                    Element propElem = doc.createElement(PROP_ELEM);
                    propElem.setAttribute(NAME_ATTR, prop.getKey());
                    propElem.setAttribute(VALUE_ATTR, prop.getValue() == null ? "" : prop.getValue());
                    ckptElem.appendChild(propElem);
                }
                root.appendChild(ckptElem);
            }

            File file = new File(fileName);
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new GHCommonException(PrGhMsgID.CREATE_DIR_FAILED, dir.getPath());
            }

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(file));
            Trace.out("checkpoint file %s written", fileName);
        } catch (ParserConfigurationException | TransformerException e) {
            Trace.out("%s while writing checkpoint file %s: %s", e.getClass().getSimpleName(),
                      fileName, e.getMessage());
            throw new GHCommonException(e);
        }
    }
}
