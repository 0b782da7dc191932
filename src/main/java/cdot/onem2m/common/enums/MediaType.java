package cdot.onem2m.common.enums;

/**
 * The serialisations a request may accept or carry; UN_DEFINED is one this CSE does not know.
 */
public enum MediaType {
	APPLICATION_XML, APPLICATION_JSON, APPLICATION_CBOR, UN_DEFINED
}
