/*
 * Sends a oneM2M request primitive to another entity. When the target is an absolute URL, it sends
 * one HTTP request with a JSON body and turns the answer into a OneM2MResponse. Any other target
 * goes to RequestUtils.sendRequest. For HTTP, it builds the URL from the target, To and the query
 * parameters, sets the method and headers, writes the body when there is content, and reads the
 * status header, request ID and JSON body back.
 */
package cdot.onem2m.platform.originatorActions.business;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.common.utils.URIUtils;
import cdot.onem2m.platform.receiverActions.requestProcedures.business.RequestUtils;
import cdot.onem2m.resource.xsd.FilterCriteria;
import cdot.onem2m.resource.xsd.PrimitiveContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The oneM2M HTTP binding client of this CSE, with JSON bodies: request parameters travel as X-M2M
 * headers and as query parameters (rcn, drt and the filterCriteria's fu, ty, lbl, lim).
 */
public class OriginatorActionsBean implements OriginatorActions {
	static Logger logger = LogManager.getLogger(OriginatorActionsBean.class);

	/**
	 * One mapper is shared by all calls; Jackson's ObjectMapper can be shared across threads once
	 * configured.
	 */
	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	/**
	 * HTTP method of each operation, CREATE to NOTIFY
	 */
	private static final String[] METHODS = { "POST", "GET", "PUT", "DELETE", "POST" };

	/**
	 * Sends the request over HTTP to a target that is a URL: to the URL itself when To is that URL,
	 * else to the resource To names below it. Any other target is an entity's ID, which
	 * RequestUtils.sendRequest resolves.
	 */
	@Override
	public OneM2MResponse execute(OneM2MRequest oneM2MRequest, String target) throws IOException {
		// A target without a scheme, such as an entity ID, is not sent over HTTP here.
		if (!URIUtils.isAbsoluteUri(target))
			return new RequestUtils().sendRequest(oneM2MRequest, target);

		String to = oneM2MRequest.getTo();
		StringBuilder query = new StringBuilder();
		// An empty FilterCriteria stands in for a missing one, so the four filter lookups below
		// need no null check.
		FilterCriteria filterCriteria = oneM2MRequest.getFilterCriteria() == null ? new FilterCriteria() : oneM2MRequest.getFilterCriteria();
		appendQuery(query, "rcn", oneM2MRequest.getResultContent());
		appendQuery(query, "drt", oneM2MRequest.getDiscoveryResultType());
		appendQuery(query, "fu", filterCriteria.getFilterUsage());
		appendQuery(query, "ty", filterCriteria.getResourceType());
		appendQuery(query, "lbl", filterCriteria.getLabels());
		appendQuery(query, "lim", filterCriteria.getLimit());
		String url = (target.equals(to) ? target : target + (URIUtils.isSpRelativeResourceID(to) ? "/~" : "/") + to)
				+ (query.length() == 0 ? "" : "?" + query.substring(1));
		// An unknown operation code is logged as null.
		logger.info("Sending " + M2MOperation.getM2MOperation(oneM2MRequest.getOperation()) + " to " + url);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(METHODS[oneM2MRequest.getOperation().intValue() - 1]);
		connection.setRequestProperty("X-M2M-Origin", oneM2MRequest.getFrom());
		connection.setRequestProperty("X-M2M-RI", oneM2MRequest.getRequestIdentifier());
		// Optional parameters become headers only when they are set, so absent ones are left out.
		String[][] headers = { { "X-M2M-RVI", oneM2MRequest.getReleaseVersionIndicator() },
				{ "X-M2M-RET", oneM2MRequest.getRequestExpirationTimestamp() },
				{ "X-M2M-RST", oneM2MRequest.getResultExpirationTimestamp() },
				{ "X-M2M-OET", oneM2MRequest.getOperationExecutionTime() },
				{ "X-M2M-VSI", oneM2MRequest.getVendorInformation() } };
		for (String[] header : headers)
			if (header[1] != null)
				connection.setRequestProperty(header[0], header[1]);
		connection.setRequestProperty("Accept", "application/json");
		// Content-Type and body are sent only when there is an object to serialise. On CREATE, ty
		// carries the resource type, e.g. "application/json;ty=2" for an AE.
		if (oneM2MRequest.getPrimitiveContent() != null && oneM2MRequest.getPrimitiveContent().getAny() != null) {
			connection.setRequestProperty("Content-Type",
					M2MOperation.CREATE.getOperationId().equals(oneM2MRequest.getOperation())
							? "application/json;ty=" + oneM2MRequest.getResourceType()
							: "application/json");
			// Must come before getOutputStream; writing the body and closing the stream sends it
			// with the request.
			connection.setDoOutput(true);
			try (OutputStream body = connection.getOutputStream()) {
				OBJECT_MAPPER.writeValue(body, oneM2MRequest.getPrimitiveContent().getAny());
			}
		}

		OneM2MResponse oneM2MResponse = new OneM2MResponse();
		// A missing X-M2M-RSC header leaves the status code null.
		String responseStatusCode = connection.getHeaderField("X-M2M-RSC");
		if (responseStatusCode != null)
			oneM2MResponse.setResponseStatusCode(new BigInteger(responseStatusCode));
		oneM2MResponse.setRequestIdentifier(connection.getHeaderField("X-M2M-RI"));
		// getResponseCode sends the request if nothing has sent it yet. Statuses of 400 and above
		// take the error stream, which can be null, hence the empty array on the next line.
		try (InputStream body = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			byte[] content = body == null ? new byte[0] : body.readAllBytes();
			if (content.length > 0) {
				PrimitiveContent primitiveContent = new PrimitiveContent();
				// Parsed into a generic object, a Map, List or scalar, not into a resource class.
				primitiveContent.setAny(OBJECT_MAPPER.readValue(content, Object.class));
				oneM2MResponse.setPrimitiveContent(primitiveContent);
			}
		}
		return oneM2MResponse;
	}

	/**
	 * appends the query parameter name=value, once for each value of a list, none for null
	 */
	private static void appendQuery(StringBuilder query, String name, Object value) {
		// Lists add one parameter per element: labels [a b, c] become &lbl=a%20b&lbl=c. The
		// replace turns URLEncoder's form-style '+' for a space into %20.
		if (value instanceof List)
			for (Object element : (List<?>) value)
				appendQuery(query, name, element);
		else if (value != null)
			query.append('&').append(name).append('=')
					.append(URLEncoder.encode(value.toString(), StandardCharsets.UTF_8).replace("+", "%20"));
	}
}
