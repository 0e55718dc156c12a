/*
 * Turns peer-server requests, each given as a params/args string pair, into calls on site or
 * delta-image operation objects and returns their String result. Register and unregister get a
 * site operation from the OperationFactory and cast it, while filesystem, copy-listener, store and
 * update requests build a DeltaImageOperationImpl directly. Every operation object receives the
 * same GH operation common from the BaseCommonOperation and the same message bundle created in the
 * constructor. Caught exceptions are traced and handed back as exception-output strings rather
 * than thrown, so callers must inspect the returned text to detect failure.
 */
package oracle.gridhome.impl.operation;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.operation.PeerServerOperation;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class PeerServerOperationImpl  implements PeerServerOperation {
    private ServerCommon m_serverCommon = null;
    private BaseCommonOperation m_BcOp = null;
    private MessageBundle m_msgBndl = null;


    public PeerServerOperationImpl (ServerCommon  sc, BaseCommonOperation BcOp)
    {
        m_serverCommon = sc;
	m_BcOp = BcOp;

	// The bundle is the "PrGo" bundle under oracle.gridhome.resources, and it is passed to each
	// factory and operation object.
	m_msgBndl = MessageBundle.getMessageBundle("PrGo");
	m_msgBndl.setPackage("oracle.gridhome.resources");
    }

    public ServerCommon getServerCommon() {
        return m_serverCommon;
    }

    @Override
    public String registerPeerServerPGHS(String params, String args)
        throws GHException
    {
	try {
	    OperationFactory opFact = OperationFactory.getInstance(
				  m_BcOp.getGHOperationCommon(), m_msgBndl);
	    // The cast assumes the factory returns a SiteOperationImpl; any other implementation would
	    // raise ClassCastException, which this catch does not handle.
	    SiteOperationImpl itOp = (SiteOperationImpl)
				    opFact.getSiteOperation(params, args);

	    return itOp.registerPeerServerPGHS();

	} catch (GHCommonException | OperationException e) {

	    Trace.out("Exception: " + e.getMessage());

	    // The message is wrapped in a one-element array for the result generator, so a null
	    // message still yields an output string.
	    return GridHomeActionResult.genExceptionOutput(
				        new String[]{e.getMessage()});
	}
    }

    @Override
    public String createFilesystemPGHS(String params, String args)
        throws GHException
    {
	try {
	    // The returned factory is not kept; only the DeltaImageOperationImpl built below does the
	    // work.
	    OperationFactory.getInstance(
				  m_BcOp.getGHOperationCommon(), m_msgBndl);
	    DeltaImageOperationImpl diOp = new DeltaImageOperationImpl(
				m_BcOp.getGHOperationCommon(),
				m_msgBndl, params, args);

	    return diOp.createFilesystemPGHS();

	} catch (GHCommonException | OperationException e) {

	    Trace.out("Exception: " + e.getMessage());

	    return GridHomeActionResult.genExceptionOutput(
				        new String[]{e.getMessage()});
	}
    }

    @Override
    public String startCopyListenerPGHS(String params, String args)
        throws GHException
    {
	try {
	    OperationFactory.getInstance(
				  m_BcOp.getGHOperationCommon(), m_msgBndl);
	    DeltaImageOperationImpl diOp = new DeltaImageOperationImpl(
				m_BcOp.getGHOperationCommon(),
				m_msgBndl, params, args);

	    return diOp.startCopyListenerPGHS();

	} catch (GHCommonException | OperationException e) {

	    Trace.out("Exception: " + e.getMessage());

	    return GridHomeActionResult.genExceptionOutput(
				        new String[]{e.getMessage()});
	}
    }

    @Override
    public String storeImagePGHS(String params, String args)
        throws GHException
    {
	try {
	    // No factory lookup happens here, so GHCommonException cannot arise and only
	    // OperationException is caught.
	    DeltaImageOperationImpl diOp = new DeltaImageOperationImpl(
				m_BcOp.getGHOperationCommon(),
				m_msgBndl, params, args);

	    return diOp.storeImagePGHS();

	} catch (OperationException e) {

	    Trace.out("Exception: " + e.getMessage());

	    return GridHomeActionResult.genExceptionOutput(
				        new String[]{e.getMessage()});
	}
    }

    @Override
    public String updateImagePGHS(String params, String args)
        throws GHException
    {
	try {
	    DeltaImageOperationImpl diOp = new DeltaImageOperationImpl(
				m_BcOp.getGHOperationCommon(),
				m_msgBndl, params, args);

	    return diOp.updateImagePGHS();

	} catch (OperationException e) {

	    Trace.out("Exception: " + e.getMessage());

	    return GridHomeActionResult.genExceptionOutput(
				        new String[]{e.getMessage()});
	}
    }

    @Override
    public String unRegisterPeerServerPGHS(String params, String args)
        throws GHException
    {
	try {
	    OperationFactory opFact = OperationFactory.getInstance(
				  m_BcOp.getGHOperationCommon(), m_msgBndl);
	    // As in registration, the factory's site operation is cast to SiteOperationImpl before the
	    // unregister call.
	    SiteOperationImpl itOp = (SiteOperationImpl)
				    opFact.getSiteOperation(params, args);

	    return itOp.unRegisterPeerServerPGHS();

	} catch (GHCommonException | OperationException e) {

	    Trace.out("Exception: " + e.getMessage());

	    return GridHomeActionResult.genExceptionOutput(
				        new String[]{e.getMessage()});
	}
    }
}
