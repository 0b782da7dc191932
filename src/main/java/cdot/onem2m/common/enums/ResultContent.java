/*
 * Lists the resultContent choices of a request with their codes, 0 to 9 in declaration order.
 */
package cdot.onem2m.common.enums;

import java.math.BigInteger;

/**
 * What a response should hold (TS-0004 resultContent).
 */
public enum ResultContent {
	/**
	 * Each code travels over HTTP as the rcn query parameter, e.g. rcn=1 for ATTRIBUTES.
	 */
	NOTHING(0), ATTRIBUTES(1), HIERARCHICAL_ADDRESS(2), HIERARCHICAL_ADDRESS_AND_ATTRIBUTES(3),
	ATTRIBUTES_AND_CHILD_RESOURCES(4), ATTRIBUTES_AND_CHILD_RESOURCE_REFERENCES(5), CHILD_RESOURCE_REFERENCES(6),
	ORIGINAL_RESOURCE(7), CHILD_RESOURCES(8), MODIFIED_ATTRIBUTES(9);

	private final BigInteger resultContent;

	ResultContent(int resultContent) {
		this.resultContent = BigInteger.valueOf(resultContent);
	}

	public BigInteger getResultContent() {
		return resultContent;
	}
}
