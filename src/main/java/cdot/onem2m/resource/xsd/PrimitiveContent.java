package cdot.onem2m.resource.xsd;

import cdot.onem2m.common.enums.MediaType;

import java.io.Serializable;

/**
 * The content of a request or response primitive: any resource or other content object.
 */
public class PrimitiveContent implements Serializable {

	private Object any;
	private MediaType contentType;

	public Object getAny() {
		return any;
	}

	public void setAny(Object any) {
		this.any = any;
	}

	public MediaType getContentType() {
		return contentType;
	}

	public void setContentType(MediaType contentType) {
		this.contentType = contentType;
	}
}
