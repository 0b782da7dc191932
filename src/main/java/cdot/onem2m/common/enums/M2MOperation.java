package cdot.onem2m.common.enums;

import java.math.BigInteger;

/**
 * The operations of a request primitive (TS-0004).
 */
public enum M2MOperation {
	CREATE(1), RETRIEVE(2), UPDATE(3), DELETE(4), NOTIFY(5);

	private final BigInteger operationId;

	M2MOperation(int operationId) {
		this.operationId = BigInteger.valueOf(operationId);
	}

	public BigInteger getOperationId() {
		return operationId;
	}

	/**
	 * @param operationId
	 * @return the operation of that code, null for an unknown one
	 */
	public static M2MOperation getM2MOperation(BigInteger operationId) {
		for (M2MOperation operation : values())
			if (operation.operationId.equals(operationId))
				return operation;
		return null;
	}
}
