/*
 * Checks discovery on a fixed tree: a weather AE holding a temperature container (label temp, with
 * one content instance) and a humidity container (label hum). discover sends a RETRIEVE with
 * filterUsage 1 and returns the URI list of the 2000 answer, which the test compares with expected
 * structured paths or resource IDs.
 */
package cdot.onem2m;

import static org.junit.Assert.assertEquals;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.resource.xsd.FilterCriteria;
import cdot.onem2m.resource.xsd.URIList;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Discovery: a RETRIEVE with filterUsage 1 lists the resources below To that meet its filterCriteria.
 */
public class DiscoveryTest extends CseTestSupport {

	/**
	 * IDs the CSE assigned, compared with the answer when discoveryResultType 2 asks for IDs
	 * instead of paths.
	 */
	private static String temperatureID;
	private static String humidityID;

	@BeforeClass
	public static void createResources() {
		registerAE("Cweather", "weather");
		temperatureID = create("Cweather", "Cweather", container("temperature", "temp"));
		humidityID = create("Cweather", "Cweather", container("humidity", "hum"));
		create(temperatureID, "Cweather", contentInstance("20"));
	}

	@Test
	public void filterCriteriaSelectByTypeLabelAndLimit() {
		List<String> both = Arrays.asList("in-name/weather/temperature", "in-name/weather/humidity");
		// Type 3 matches both containers, in creation order and as structured paths, while the
		// content instance below temperature stays out.
		assertEquals(both, discover("Cweather", null, Arrays.asList(BigInteger.valueOf(3)), null, null));
		assertEquals(both.subList(0, 1), discover("Cweather", null, null, Arrays.asList("temp"), null));
		// A limit of 1 cuts the same two matches to the first.
		assertEquals(both.subList(0, 1), discover("Cweather", null, Arrays.asList(BigInteger.valueOf(3)), null, BigInteger.ONE));
		assertEquals(Arrays.asList(temperatureID, humidityID),
				discover("Cweather", BigInteger.valueOf(2), Arrays.asList(BigInteger.valueOf(3)), null, null));
		// Searching from the CSEBase with type 2 finds only the AE.
		assertEquals(Arrays.asList("in-name/weather"), discover("in-name", null, Arrays.asList(BigInteger.valueOf(2)), null, null));
		// A label nobody carries still answers 2000, with an empty list rather than an error.
		assertEquals(Arrays.asList(), discover("Cweather", null, null, Arrays.asList("none"), null));
	}

	private static List<String> discover(String to, BigInteger discoveryResultType, List<BigInteger> resourceTypes,
			List<String> labels, BigInteger limit) {
		FilterCriteria filterCriteria = new FilterCriteria();
		filterCriteria.setFilterUsage(BigInteger.ONE);
		// Null arguments leave their criterion unset, so each call filters only on what it passes.
		filterCriteria.setResourceType(resourceTypes);
		filterCriteria.setLabels(labels);
		filterCriteria.setLimit(limit);
		// Always sent as Cweather and without content, so the request itself carries no resource
		// type.
		OneM2MRequest request = request(M2MOperation.RETRIEVE, to, "Cweather", null);
		request.setFilterCriteria(filterCriteria);
		request.setDiscoveryResultType(discoveryResultType);
		OneM2MResponse response = requestProcessing.processRequest(request);
		assertStatus(2000, response);
		return ((URIList) content(response)).getListOfURIs();
	}
}
