/*
 * Adds group membership to RegularResource: a numeric member type, the member addresses, a numeric
 * cap and a validation flag, all nullable with plain accessors.
 */
package cdot.onem2m.resource.xsd;

import java.math.BigInteger;
import java.util.List;

/**
 * The group resource: members addressed together through its fanOutPoint.
 */
public class Group extends RegularResource {

	private BigInteger memberType;
	/**
	 * The setter keeps the caller's list as is, so nothing here checks its size against
	 * maxNrOfMembers.
	 */
	private List<String> memberIDs;
	private BigInteger maxNrOfMembers;
	private Boolean memberTypeValidated;

	public BigInteger getMemberType() {
		return memberType;
	}

	public void setMemberType(BigInteger memberType) {
		this.memberType = memberType;
	}

	public List<String> getMemberIDs() {
		return memberIDs;
	}

	public void setMemberIDs(List<String> memberIDs) {
		this.memberIDs = memberIDs;
	}

	public BigInteger getMaxNrOfMembers() {
		return maxNrOfMembers;
	}

	public void setMaxNrOfMembers(BigInteger maxNrOfMembers) {
		this.maxNrOfMembers = maxNrOfMembers;
	}

	/**
	 * Named with the is prefix, yet it returns the Boolean wrapper, which may be null.
	 */
	public Boolean isMemberTypeValidated() {
		return memberTypeValidated;
	}

	public void setMemberTypeValidated(Boolean memberTypeValidated) {
		this.memberTypeValidated = memberTypeValidated;
	}
}
