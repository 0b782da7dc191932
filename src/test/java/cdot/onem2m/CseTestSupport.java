/*
 * Runs each test class against one embedded CSE: startContainer creates the EJB container and
 * looks up RequestProcessing, and the helpers build blocking oneM2M requests, pass them to
 * processRequest and unpack the response content. Subclasses build their resource trees with
 * create and registerAE, then check outcomes with assertStatus. listen starts local HTTP
 * endpoints, and every one of them adds to the one static received queue, which tests poll in
 * arrival order; url turns such a server into an address a resource can point at.
 */
package cdot.onem2m;

import static org.junit.Assert.assertEquals;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.common.enums.M2MResourceInfo;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.platform.receiverActions.requestProcedures.business.interfaces.RequestProcessing;
import cdot.onem2m.resource.xsd.AE;
import cdot.onem2m.resource.xsd.Container;
import cdot.onem2m.resource.xsd.ContentInstance;
import cdot.onem2m.resource.xsd.PrimitiveContent;
import cdot.onem2m.resource.xsd.Resource;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.ejb.embeddable.EJBContainer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Starts the CSE in the embedded container, once per test class, and sends it requests through
 * RequestProcessing.processRequest. A class that needs other settings sets them in its own
 * startContainer, which then calls this one.
 */
public abstract class CseTestSupport {

	/**
	 * Static, so all tests of a class share one CSE and see the resources earlier tests made;
	 * closed by stopContainer.
	 */
	protected static EJBContainer container;
	/**
	 * Used by every helper here, so it must be set by startContainer before any of them runs.
	 */
	protected static RequestProcessing requestProcessing;

	/**
	 * what the listeners received: method, URI, X-M2M-Origin, X-M2M-RI, X-M2M-RVI, body, X-M2M-RET and
	 * X-M2M-VSI
	 */
	protected static final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

	@BeforeClass
	public static void startContainer() throws Exception {
		container = EJBContainer.createEJBContainer();
		requestProcessing = BeanFactory.lookup(RequestProcessing.JNDI_NAME);
	}

	@AfterClass
	public static void stopContainer() {
		container.close();
	}

	/**
	 * Builds a blocking request with a fresh identifier and release version indicator 3. Content,
	 * when given, is wrapped in PrimitiveContent, and only for CREATE is the resource type looked
	 * up from the content's class, so Container content gives the container type. Null content
	 * leaves both content and type unset.
	 */
	protected static OneM2MRequest request(M2MOperation operation, String to, String from, Object content) {
		OneM2MRequest request = new OneM2MRequest();
		request.setOperation(operation.getOperationId());
		request.setTo(to);
		request.setFrom(from);
		// A random UUID per call keeps identifiers distinct; ForwardingTest and OutboundTest
		// compare this value with the X-M2M-RI header their listener receives.
		request.setRequestIdentifier(UUID.randomUUID().toString());
		request.setReleaseVersionIndicator("3");
		if (content != null) {
			PrimitiveContent primitiveContent = new PrimitiveContent();
			primitiveContent.setAny(content);
			request.setPrimitiveContent(primitiveContent);
			if (operation == M2MOperation.CREATE)
				request.setResourceType(M2MResourceInfo.getResourceType(content.getClass()));
		}
		return request;
	}

	protected static OneM2MResponse send(M2MOperation operation, String to, String from, Object content) {
		return requestProcessing.processRequest(request(operation, to, from, content));
	}

	/**
	 * creates content under parent and asserts CREATED
	 * 
	 * @return the resourceID of the new resource
	 */
	protected static String create(String parent, String from, Resource content) {
		OneM2MResponse response = send(M2MOperation.CREATE, parent, from, content);
		assertStatus(2001, response);
		// Relies on the default result content returning the created resource; its resourceID is
		// what later requests use as an unstructured address.
		return ((Resource) content(response)).getResourceID();
	}

	/**
	 * Registers under the CSEBase in-name with aeId as originator; appID is N plus the name, so
	 * weather gives Nweather, and no pointOfAccess arguments give an empty list.
	 */
	protected static String registerAE(String aeId, String name, String... pointOfAccess) {
		AE ae = new AE();
		ae.setResourceName(name);
		ae.setAppID("N" + name);
		ae.setRequestReachability(true);
		ae.setPointOfAccess(Arrays.asList(pointOfAccess));
		return create("in-name", aeId, ae);
	}

	protected static Container container(String name, String... labels) {
		Container container = new Container();
		container.setResourceName(name);
		// No labels give null rather than an empty list, so container(null, label) in an UPDATE
		// carries only the labels.
		container.setLabels(labels.length == 0 ? null : Arrays.asList(labels));
		return container;
	}

	protected static ContentInstance contentInstance(String content) {
		ContentInstance contentInstance = new ContentInstance();
		contentInstance.setContent(content);
		return contentInstance;
	}

	/**
	 * The caller's target type decides the cast, so a wrong type fails with ClassCastException at
	 * the caller, and a response without primitive content throws NullPointerException here.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T content(OneM2MResponse response) {
		return (T) response.getPrimitiveContent().getAny();
	}

	/**
	 * valueOf makes the expected code comparable with the BigInteger in the response, e.g. 2001
	 * for a successful create.
	 */
	protected static void assertStatus(int expected, OneM2MResponse response) {
		assertEquals(BigInteger.valueOf(expected), response.getResponseStatusCode());
	}

	/**
	 * starts a stand-in AE or CSE on 127.0.0.1 that records each request in received and answers with
	 * the status responseStatusCode and the JSON body
	 */
	protected static HttpServer listen(String responseStatusCode, String body) throws IOException {
		// Port 0 lets the system pick a free port; url reads back the one actually bound.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Fields are joined by single spaces, an absent header prints as null and an empty
			// body leaves two spaces in a row, so a GET without body ends in the release, two
			// spaces, the expiration and the vendor value.
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ exchange.getRequestHeaders().getFirst("X-M2M-Origin") + " "
					+ exchange.getRequestHeaders().getFirst("X-M2M-RI") + " "
					+ exchange.getRequestHeaders().getFirst("X-M2M-RVI") + " "
					+ new String(exchange.getRequestBody().readAllBytes()) + " "
					+ exchange.getRequestHeaders().getFirst("X-M2M-RET") + " "
					+ exchange.getRequestHeaders().getFirst("X-M2M-VSI"));
			// The HTTP status is always 200; the status chosen by the test travels in X-M2M-RSC,
			// and tests such as OutboundTest see it as the response status code.
			exchange.getResponseHeaders().add("X-M2M-RSC", responseStatusCode);
			byte[] bytes = body.getBytes();
			// For an empty body the length is 0, which the JDK server treats as chunked encoding;
			// close ends the stream.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	/**
	 * Built from the bound port, so it is valid only after listen has returned.
	 */
	protected static String url(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
