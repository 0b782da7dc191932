package cdot.onem2m.platform.receiverActions.requestProcedures.business;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.common.enums.M2MResponseType;
import cdot.onem2m.common.enums.M2MSimpleResources;
import cdot.onem2m.common.enums.M2MStatus;
import cdot.onem2m.common.exception.OneM2MException;
import cdot.onem2m.common.exception.ValidationException;
import cdot.onem2m.common.utils.URIUtils;
import cdot.onem2m.platform.receiverActions.requestProcedures.business.interfaces.RequestProcessing;
import cdot.onem2m.platform.receiverActions.requestProcedures.utils.Patterns;
import cdot.onem2m.platform.receiverActions.requestProcedures.utils.RequestAddressingModeUtil;
import cdot.onem2m.resource.xsd.DebugInfo;
import cdot.onem2m.resource.xsd.PrimitiveContent;
import cdot.onem2m.resource.xsd.ResponseTypeInfo;

import java.math.BigInteger;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

/**
 * provides the implementation for various processing required by the services
 * 
 * 
 */
@Stateless
@EJB(name = "java:global/RequestProcessingBean", beanInterface = RequestProcessing.class)
public class RequestProcessingBean implements RequestProcessing{
	/**
	 * processRequest resets this field per call and setResponseMandatoryParameters writes into it,
	 * so both must work on the same field within one call.
	 */
	private OneM2MResponse oneM2MResponse = new OneM2MResponse();
	Logger logger=LogManager.getLogger(RequestProcessingBean.class);
	/**
	 * processes the request received from the originator AE or CSE
	 * 
	 * @param oneM2MRequest
	 * @return OneM2MResponse
	 */

	@Override
	public OneM2MResponse processRequest(OneM2MRequest oneM2MRequest) {
		oneM2MResponse = new OneM2MResponse();
		try {
			setLoggerContext(oneM2MRequest);
			ReceiverCSEActions receiverCSEActions = new ReceiverCSEActions(
					oneM2MRequest);
			logger.info("inside processRequest");
			receiverCSEActions.validateRequest();
			ResponseTypeInfo responseType = oneM2MRequest.getResponseType();
			// A request without a response type is handled as blocking.
			if (responseType != null) {
				if (M2MResponseType.isNonBlocking(responseType
						.getResponseTypeValue()))
					oneM2MResponse = receiverCSEActions
							.handleNonBlockingRequest(responseType
									.getResponseTypeValue());
					
				else
				{
				 oneM2MResponse = handleBlockingRequest(oneM2MRequest);						
				}				
				
			} 
			else
				oneM2MResponse = handleBlockingRequest(oneM2MRequest);

		} catch (OneM2MException e) {
			logger.error("**********OneM2MException:************** "+e.getError(), e);
			// A OneM2MException yields its own status and a DebugInfo carrying the error text;
			// other exceptions yield INTERNAL_SERVER_ERROR with no content.
			oneM2MResponse.setResponseStatusCode(e.getErrorStatusCode());			
			PrimitiveContent primitiveContent = new PrimitiveContent();
			DebugInfo debugInfo=new DebugInfo();
			debugInfo.setDebugInfo(e.getError());
			primitiveContent.setAny(debugInfo);
			oneM2MResponse.setPrimitiveContent(primitiveContent);

		}  catch (Exception e) {
			logger.error("ERROR" + e.getMessage(), e);
			oneM2MResponse
					.setResponseStatusCode(M2MStatus.INTERNAL_SERVER_ERROR
							.getOnem2mStatusCode());
		}
		finally{
			// ThreadContext is thread-local and container threads are reused. Without this
			// removal, the next request on the same thread would log to this request's file.
			ThreadContext.remove("logFileName");
		}

		// Placed after the try so that error responses also echo the request identifier and
		// release version indicator.
		setResponseMandatoryParameters(oneM2MRequest);

		return oneM2MResponse;
	}

	/**
	 * sets the mandatory parameters in response
	 * 
	 * @param oneM2MRequest
	 */
	private void setResponseMandatoryParameters(OneM2MRequest oneM2MRequest) {
		// set mandatory parameters
		oneM2MResponse.setRequestIdentifier(oneM2MRequest
				.getRequestIdentifier());
		oneM2MResponse
				.setReleaseVersionIndicator(oneM2MRequest
						.getReleaseVersionIndicator());
	}

	/**
	 * selects the log file for this request from its originator
	 * 
	 * @param oneM2MRequest
	 */
	private void setLoggerContext(OneM2MRequest oneM2MRequest) {
		// Registrations log to "registration". A From starting with "/" gets the "forwarded"
		// prefix, so "/CSE01" logs to "forwarded/CSE01". "S1" logs to "S1". Without a From the
		// request logs to cse.log.
		if(aeOrCseRegistrationRequest(oneM2MRequest))
		ThreadContext.put("logFileName", "registration");
		else if(oneM2MRequest.getFrom() == null)
			ThreadContext.remove("logFileName");
		else if(oneM2MRequest.getFrom().startsWith("/"))
			ThreadContext.put("logFileName", "forwarded"+toLogFileName(oneM2MRequest.getFrom()));
		else
		ThreadContext.put("logFileName", toLogFileName(oneM2MRequest.getFrom()));
	}

	/**
	 * maps an originator to a log file name whose path segments stay below the
	 * log folder
	 * 
	 * @param name
	 * @return String
	 */
	private static String toLogFileName(String name) {
		// Splits on '/' or '\' with limit -1, so trailing empty segments are kept. "." and ".."
		// become "_", which keeps the path inside the log folder. "a\..\b" becomes "a/_/b", and
		// "/CSE01" stays "/CSE01".
		String[] segments = name.split("[/\\\\]", -1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < segments.length; i++) {
			if (i > 0)
				sb.append('/');
			String segment = segments[i];
			sb.append(segment.equals(".") || segment.equals("..") ? "_" : segment);
		}
		return sb.toString();
	}

	/**
	 * checks if incoming request is ae or cse registration or not
	 * 
	 * @param oneM2MRequest
	 * @return boolean
	 */
	private boolean aeOrCseRegistrationRequest(OneM2MRequest oneM2MRequest) {
		BigInteger resourceType=oneM2MRequest.getResourceType();	
		// Counts as registration only for CREATE of AE or remoteCSE (a CSE registers by creating a
		// remoteCSE); a CREATE without resource type is none, and validation rejects it.
		return oneM2MRequest.getOperation().equals(M2MOperation.CREATE.getOperationId())
				&& (M2MSimpleResources.AE.getM2MResourceTypes().equals(resourceType)
						|| M2MSimpleResources.REMOTECSE.getM2MResourceTypes().equals(resourceType));
	}

	/**
	 * executes the resource handling procedures
	 * 
	 * @param oneM2MRequest
	 * @return OneM2MResponse
	 */
	@Override
	public OneM2MResponse resourceHandlingProcedure(OneM2MRequest oneM2MRequest)
			throws OneM2MException, ValidationException {
		logger.info("inside resourceHandlingProcedure");
		logger.info("OneM2MRequest.getTo: "+oneM2MRequest.getTo());
		if (isHostingCSE(oneM2MRequest)) {
			logger.info("After isHostingCSE: "+oneM2MRequest.getTo());
			HostingCSEActions hostingCSEActions = new HostingCSEActions(
					oneM2MRequest);			
			// Order matters: the address format check, then validation, then execution.
			hostingCSEActions.checkAddressFormat(oneM2MRequest);
			hostingCSEActions.validateRequest();
			return hostingCSEActions.execute();
		} else {
			ReceiverCSEActions receiverCSEActions = new ReceiverCSEActions(
					oneM2MRequest);
			return receiverCSEActions.forwardRequest();
		
		}
	}

	/**
	 * handles the blocking request from AE or CSE
	 * 
	 * @param oneM2MRequest
	 * @return OneM2MResponse
	 */
	private OneM2MResponse handleBlockingRequest(OneM2MRequest oneM2MRequest)
			throws Exception {
		logger.info("inside handleBlockingRequest");
		return resourceHandlingProcedure(oneM2MRequest);
	}

	
	/**
	 * checks if the request is to hosting CSE or not
	 * 
	 * @param oneM2MRequest
	 * @return boolean
	 */
	private boolean isHostingCSE(OneM2MRequest oneM2MRequest) {

		// Converts To to SP-relative form in place before matching, so matching, hosting checks
		// and forwarding all see the same form.
		if (!URIUtils.isSpRelativeResourceID(oneM2MRequest.getTo())) {
			String to = RequestAddressingModeUtil.toSpRelativeUri(oneM2MRequest
					.getTo());
			logger.info("SP-RELATIVE Format Address is: " + to);
			oneM2MRequest.setTo(to);
		}

		
			// A match means this CSE hosts the target; anything else is forwarded.
			return Patterns.match(Patterns.NON_RETARGETING_PATTERN,
					oneM2MRequest.getTo());
	}

}
