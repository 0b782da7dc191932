package cdot.onem2m.resource.xsd;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * A reference to a child resource (TS-0004 childResourceRef): its name, its type and, as value, its
 * address.
 */
public class ChildResourceRef implements Serializable {

	private String name;
	private BigInteger type;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigInteger getType() {
		return type;
	}

	public void setType(BigInteger type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
