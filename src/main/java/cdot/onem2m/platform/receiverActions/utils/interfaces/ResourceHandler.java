package cdot.onem2m.platform.receiverActions.utils.interfaces;

import cdot.onem2m.common.dto.OneM2MRequest;

import javax.ejb.Local;

/**
 * Tells which resource type's procedures handle a request.
 */
@Local
public interface ResourceHandler {
	int getResourceType(OneM2MRequest oneM2MRequest);
}
