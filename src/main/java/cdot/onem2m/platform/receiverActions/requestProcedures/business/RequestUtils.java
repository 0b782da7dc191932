/*
 * Routes an outgoing oneM2M request, notifications among them, by the form of its target. An
 * absolute URI is sent straight out through OriginatorActionsBean. A target that matches the
 * non-retargeting pattern, once in SP-relative form, goes to a local AE by trying that AE's points
 * of access in order. Anything else is handed to ReceiverCSEActions to forward. sendRequest
 * chooses the path, and notifyAE does the local delivery after reading the AE record through the
 * resource DAO, which it looks up by JNDI name. Both write the destination into the request's to
 * field before sending, so the caller's request object is changed.
 */
package cdot.onem2m.platform.receiverActions.requestProcedures.business;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MStatus;
import cdot.onem2m.common.exception.OneM2MException;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.common.utils.URIUtils;
import cdot.onem2m.platform.originatorActions.business.OriginatorActions;
import cdot.onem2m.platform.originatorActions.business.OriginatorActionsBean;
import cdot.onem2m.platform.receiverActions.requestProcedures.utils.Patterns;
import cdot.onem2m.platform.receiverActions.requestProcedures.utils.RequestAddressingModeUtil;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.ResourceProceduresDao;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceAe;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceParentChildMapping;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * Util class for sending notification and other
 *
 */
public class RequestUtils {
    static Logger logger = LogManager.getLogger(OriginatorActionsBean.class.getName());
    private ResourceProceduresDao<ResourceParentChildMapping> dao = BeanFactory.lookup("java:global/ResourceProceduresDaoImpl");

    /**
     * Checked failures never leave this method. An IOException is logged and leaves the result
     * null, while a OneM2MException becomes a new response that carries only its status code.
     * Callers therefore have to handle a null return.
     */
    public OneM2MResponse sendRequest(OneM2MRequest oneM2MRequest, String uri) {
        OriginatorActions originatorActions = new OriginatorActionsBean();
        OneM2MResponse oneM2MResponse = null;
        logger.info("[RequestUtils.sendRequest] uri: " + uri + "req.to: " + oneM2MRequest.getTo()) ;
        try {
            // Sending notification to external AE
            if (URIUtils.isAbsoluteUri(uri)) {
                logger.info("[RequestUtils.sendRequest] uri: " + uri + "req.to: " + oneM2MRequest.getTo()) ;
                // The request's to is replaced by the destination before sending; notifyAE does
                // the same for each point of access it tries.
                oneM2MRequest.setTo(uri);
                oneM2MResponse = originatorActions.execute(oneM2MRequest, uri);
                // Sending notification to AE on current CSE
            } else if (isHostingCSE(uri)) {
                oneM2MResponse = notifyAE(oneM2MRequest, uri);
            }
            // forwarding request
            else {
				logger.info("[RequestUtils.before forwarding] uri: " + uri + "req.To: " + oneM2MRequest.getTo()) ;
				 // The uri is not written into the request on this path, so forwarding works from
				 // the request's own to field.
				 oneM2MResponse = new ReceiverCSEActions(oneM2MRequest).forwardToNextEntity(oneM2MRequest);
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            logger.error("Error sending notification: " + e.getMessage(), e);
        } catch (OneM2MException e1) {
            System.out.println("\n\n Response status code: " + e1.getErrorStatusCode() + " Error message: " + e1.getError());
            e1.printStackTrace();
            logger.error("**********OneM2MException:************** " + e1.getError(), e1);
            // Only the status code is set on this response; the request identifier and content are
            // not filled in.
            oneM2MResponse = new OneM2MResponse();
            oneM2MResponse.setResponseStatusCode(e1.getErrorStatusCode());
        }
        logger.info("-------NOTIFICATION RESPONSE-------- \n RESPONSE STATUS: "
                + (oneM2MResponse != null ? oneM2MResponse.getResponseStatusCode() : null));

        return oneM2MResponse;
    }

    // send notification to AE on the current CSE
    public OneM2MResponse notifyAE(OneM2MRequest oneM2MRequest, String uri) throws OneM2MException {

        OneM2MResponse oneM2MResponse = null;
        OriginatorActions originatorActions = new OriginatorActionsBean();

        logger.info("[RequestUtils.sendRequest] uri: " + uri + "req.to: " + oneM2MRequest.getTo()) ;

        // iterate through POA of AE and send notification on the first
        // reachable one
        List<String> poaList = getAePOA(uri);

        // A null or empty POA list fails at once with TARGET_NOT_REACHABLE, and no send is
        // attempted.
        if (CollectionUtils.isEmpty(poaList))
            throw new OneM2MException(M2MStatus.TARGET_NOT_REACHABLE.getOnem2mStatusCode(),
                    "****PointOfAccess List is EMPTY for AE with resourceId: '" + uri + "'****");

        // Points of access are tried in list order, and the first send that returns ends the loop.
        // An IOException moves on to the next entry, and only a failure on the last entry raises
        // TARGET_NOT_REACHABLE. For example, with [a, b], if a throws IOException and b answers,
        // b's response is returned and the request's to is left as b.
        for (Iterator<String> iterator = poaList.iterator(); iterator.hasNext();) {
            String poa = iterator.next();

            try {
                oneM2MRequest.setTo(poa);
                oneM2MResponse = originatorActions.execute(oneM2MRequest, poa);
                break;
            } catch (IOException e) {
                e.printStackTrace();
                logger.error("Error sending notification to:" + poa + "\n" + e.getMessage(), e);
                if (!iterator.hasNext()) {
                    // returning not reachable if POA is not reachable for
                    // last entry remaining
                    throw new OneM2MException(M2MStatus.TARGET_NOT_REACHABLE.getOnem2mStatusCode(),
                            "**** Not Reachable pointOfAccess for AE with resourceId: '" + uri + "'****");
                }
            }
        }
        return oneM2MResponse;

    }

    /**
     * checks if the current uri, CSI in format and has its own ID inside
     */
    private boolean isHostingCSE(String uri) {
    	String spRelativeUri = uri;
    	
    	// A URI that is not already SP-relative is converted first, so the pattern is always
    	// matched against the SP-relative form. The result decides between local AE delivery and
    	// forwarding in sendRequest.
    	if(!URIUtils.isSpRelativeResourceID(uri))
    		spRelativeUri = RequestAddressingModeUtil.toSpRelativeUri(uri);
    		
    	logger.info("[RequestUtils.sendRequest] is for HostingCSE ae or cse: " + Patterns.match(Patterns.NON_RETARGETING_PATTERN, spRelativeUri)) ;
    	
        return Patterns.match(Patterns.NON_RETARGETING_PATTERN, spRelativeUri);
    }

    /**
     * returns POA for an AE on current CSE
     */
    private List<String> getAePOA(String id) {
        // The AE record is looked up by the CSE-relative form of the id, whatever form the caller
        // passed.
        String to = RequestAddressingModeUtil.toCseRelativeUri(id);

        ResourceProceduresDao<?> resourceProceduresDao = BeanFactory.lookup("java:global/ResourceProceduresDaoImpl");

        ResourceAe ae = resourceProceduresDao.retrieve(ResourceAe.class, to);

        return ae.getPointOfAccess();

    }
    
    private boolean isAbsolute(String uri){
    	URI u = null;
    	
    	try {
			u = new URI(uri);
		} catch (URISyntaxException e) {
			logger.info("***********Malformed URL: *********** " + uri);
			logger.error("Malformed URL:: " + e.getMessage(), e);
		}
    	logger.info("[RequestUtils.sendRequest] isAbsolute(): " + uri + "" + u.isAbsolute()) ;
    	return u.isAbsolute();
    }

}
