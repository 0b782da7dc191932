/*
 * Runs a small demonstration in an embedded EJB container. It registers an AE named myapp under
 * the CSEBase, creates a container named temperature in it, creates a contentInstance named
 * reading1 in the container, then retrieves reading1. The order matters, because each To path
 * names the resource created one step before. send builds each request primitive, passes it to
 * RequestProcessing, and prints the status code and any content as JSON.
 */
package cdot.onem2m.example;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.common.enums.M2MSimpleResources;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.platform.receiverActions.requestProcedures.business.interfaces.RequestProcessing;
import cdot.onem2m.resource.xsd.AE;
import cdot.onem2m.resource.xsd.Container;
import cdot.onem2m.resource.xsd.ContentInstance;
import cdot.onem2m.resource.xsd.PrimitiveContent;

import java.util.Arrays;
import java.util.UUID;

import javax.ejb.embeddable.EJBContainer;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The README's example: boots the CSE in the embedded container, registers an AE, creates a container
 * and a contentInstance in it, retrieves the contentInstance and prints each response.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// Boots the modules on the classpath, so the SystemPolicyInitialiser startup bean
		// provisions the CSEBase before any request below.
		EJBContainer container = EJBContainer.createEJBContainer();
		try {
			RequestProcessing requestProcessing = BeanFactory.lookup(RequestProcessing.JNDI_NAME);
			AE ae = new AE();
			ae.setResourceName("myapp");
			ae.setAppID("Nmyapp");
			ae.setRequestReachability(true);
			ae.setPointOfAccess(Arrays.asList("http://127.0.0.1:9090/notify"));
			// "in-name" matches the default CSE_RESOURCE_NAME. If the CSE_RESOURCE_NAME system
			// property changes it, these paths no longer reach the CSEBase.
			send(requestProcessing, M2MOperation.CREATE, "in-name", M2MSimpleResources.AE, ae);
			Container temperature = new Container();
			temperature.setResourceName("temperature");
			send(requestProcessing, M2MOperation.CREATE, "in-name/myapp", M2MSimpleResources.CONTAINER, temperature);
			ContentInstance reading = new ContentInstance();
			reading.setResourceName("reading1");
			reading.setContent("21.5");
			send(requestProcessing, M2MOperation.CREATE, "in-name/myapp/temperature", M2MSimpleResources.CONTENTINSTANCE, reading);
			// Sends no content, so send sets neither a resource type nor a primitive content.
			send(requestProcessing, M2MOperation.RETRIEVE, "in-name/myapp/temperature/reading1", null, null);
		} finally {
			// Closes the container in a finally block, so it shuts down even when a request
			// throws.
			container.close();
		}
	}

	private static void send(RequestProcessing requestProcessing, M2MOperation operation, String to,
			M2MSimpleResources resourceType, Object content) throws Exception {
		OneM2MRequest oneM2MRequest = new OneM2MRequest();
		oneM2MRequest.setOperation(operation.getOperationId());
		oneM2MRequest.setTo(to);
		// Every request uses the same originator, the ID the AE registered above goes by.
		oneM2MRequest.setFrom("Cmyapp");
		// A random UUID gives each request its own identifier.
		oneM2MRequest.setRequestIdentifier(UUID.randomUUID().toString());
		oneM2MRequest.setReleaseVersionIndicator("3");
		// Only create requests carry content here, so the resource type and body are set only
		// then.
		if (content != null) {
			oneM2MRequest.setResourceType(resourceType.getM2MResourceTypes());
			PrimitiveContent primitiveContent = new PrimitiveContent();
			primitiveContent.setAny(content);
			oneM2MRequest.setPrimitiveContent(primitiveContent);
		}
		OneM2MResponse oneM2MResponse = requestProcessing.processRequest(oneM2MRequest);
		System.out.println(operation + " " + to + " -> " + oneM2MResponse.getResponseStatusCode());
		// The status is printed first; content is printed only when the response carries one.
		if (oneM2MResponse.getPrimitiveContent() != null)
			System.out.println("  " + new ObjectMapper().writeValueAsString(oneM2MResponse.getPrimitiveContent().getAny()));
	}
}
