package cdot.onem2m.platform.receiverActions.groupManagement.business;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MStatus;
import cdot.onem2m.common.exception.OneM2MException;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.platform.receiverActions.requestProcedures.business.interfaces.RequestProcessing;
import cdot.onem2m.platform.receiverActions.requestProcedures.utils.Patterns;
import cdot.onem2m.platform.receiverActions.resourceProcedures.ResourceCommonProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.ResourceProceduresDao;
import cdot.onem2m.resource.xsd.AggregatedResponse;
import cdot.onem2m.resource.xsd.Group;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The fanOutPoint of a group: a request to &lt;group&gt;/fopt, or through it to &lt;group&gt;/fopt/&lt;rest&gt;,
 * goes to each member.
 */
public class Fanout {
	Logger logger = LogManager.getLogger(Fanout.class);

	/**
	 * sends a copy of the request to each member in turn, with To = member ID + what follows /fopt;
	 * local members are handled here and others forwarded
	 * 
	 * @param oneM2MRequest
	 * @return OK with an aggregatedResponse of the members' responses; a member that fails gives its
	 *         status
	 */
	public OneM2MResponse processFanout(OneM2MRequest oneM2MRequest) {
		String to = oneM2MRequest.getTo();
		int fanoutPoint = to.indexOf(Patterns.FANOUT_POINT);
		ResourceProceduresDao<?> resourceProceduresDao = BeanFactory.lookup("java:global/ResourceProceduresDaoImpl");
		RequestProcessing requestProcessing = BeanFactory.lookup("java:global/RequestProcessingBean");
		Group group = resourceProceduresDao.retrieve(Group.class, to.substring(0, fanoutPoint));

		List<OneM2MResponse> responses = new ArrayList<OneM2MResponse>();
		for (String memberID : group.getMemberIDs()) {
			OneM2MRequest memberRequest = SerializationUtils.clone(oneM2MRequest);
			memberRequest.setTo(memberID + to.substring(fanoutPoint + Patterns.FANOUT_POINT.length()));
			OneM2MResponse memberResponse;
			try {
				memberResponse = requestProcessing.resourceHandlingProcedure(memberRequest);
			} catch (OneM2MException e) {
				memberResponse = ResourceCommonProcedures.response(e.getErrorStatusCode(), null);
			} catch (Exception e) {
				logger.error("Fan-out to " + memberID + " failed", e);
				memberResponse = ResourceCommonProcedures.response(M2MStatus.INTERNAL_SERVER_ERROR.getOnem2mStatusCode(), null);
			}
			logger.info("Fan-out to " + memberID + ": " + memberResponse.getResponseStatusCode());
			memberResponse.setRequestIdentifier(oneM2MRequest.getRequestIdentifier());
			responses.add(memberResponse);
		}

		AggregatedResponse aggregatedResponse = new AggregatedResponse();
		aggregatedResponse.setResponsePrimitive(responses);
		return ResourceCommonProcedures.response(M2MStatus.OK.getOnem2mStatusCode(), aggregatedResponse);
	}
}
