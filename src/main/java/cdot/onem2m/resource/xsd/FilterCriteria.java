/*
 * Holds a request's filter conditions as nullable fields with plain accessors. Numbers are
 * BigInteger, and the setters keep the caller's lists by reference, so edits to those lists show
 * here.
 */
package cdot.onem2m.resource.xsd;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

/**
 * Conditions a request puts on the resources it addresses; filterUsage 1 asks for discovery.
 */
public class FilterCriteria implements Serializable {

	private BigInteger filterUsage;
	private List<BigInteger> resourceType;
	private List<String> labels;
	/**
	 * Null until set; this class applies no bound itself, so any cap on the count of matches rests
	 * with the code that reads it.
	 */
	private BigInteger limit;

	public BigInteger getFilterUsage() {
		return filterUsage;
	}

	public void setFilterUsage(BigInteger filterUsage) {
		this.filterUsage = filterUsage;
	}

	public List<BigInteger> getResourceType() {
		return resourceType;
	}

	public void setResourceType(List<BigInteger> resourceType) {
		this.resourceType = resourceType;
	}

	public List<String> getLabels() {
		return labels;
	}

	public void setLabels(List<String> labels) {
		this.labels = labels;
	}

	public BigInteger getLimit() {
		return limit;
	}

	public void setLimit(BigInteger limit) {
		this.limit = limit;
	}
}
