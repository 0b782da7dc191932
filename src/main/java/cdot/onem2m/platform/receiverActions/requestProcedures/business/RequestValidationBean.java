/*
 * Runs the checks that a receiving CSE and a hosting CSE apply to an incoming oneM2M request,
 * building a fresh ReceiverCSERequestValidation or HostingCSERequestValidation around the request
 * on each call. Each failure is reported by throwing OneM2MException, with a status chosen here or
 * inside the helper, so the first failing check stops the rest. A normal return means every check
 * in that method passed. The three entry points are independent and keep no state between calls.
 */
package cdot.onem2m.platform.receiverActions.requestProcedures.business;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.common.enums.M2MStatus;
import cdot.onem2m.common.exception.OneM2MException;
import cdot.onem2m.common.exception.ValidationException;
import cdot.onem2m.platform.receiverActions.requestProcedures.business.interfaces.RequestValidation;
import cdot.onem2m.platform.receiverActions.requestProcedures.utils.HostingCSERequestValidation;
import cdot.onem2m.platform.receiverActions.requestProcedures.utils.ReceiverCSERequestValidation;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class performs all the Request Validations
 */
@Stateless
@EJB(name = "java:global/RequestValidationBean", beanInterface = RequestValidation.class)
public class RequestValidationBean implements RequestValidation {
    Logger logger = LogManager.getLogger(RequestValidationBean .class);


    /**
     * Validate the request received by Receiver CSE
     */
    @Override
    public void receiverCSEValidateRequest(OneM2MRequest oneM2MRequest) throws OneM2MException {

        ReceiverCSERequestValidation receiverCSERequestValidation = new ReceiverCSERequestValidation(oneM2MRequest);
        // checkIfRequestAllowed reports refusal through negative codes. -1 stands for CSE
        // registration on an ASN, -2 for AE registration on an ASN from a remote AE, and -3 for a
        // misconfigured CSE_POA property. Any other value lets validation continue.
        int resultVal = receiverCSERequestValidation.checkIfRequestAllowed(oneM2MRequest);

        if (resultVal == -1) {
            throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(), "CSE Registration on ASN Not Allowed");
        } else if (resultVal == -2) {
            throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(), "AE Registration on ASN Not Allowed from Remote AE");
        } else if (resultVal == -3) {
            throw new OneM2MException(M2MStatus.INTERNAL_SERVER_ERROR.getOnem2mStatusCode(), "System property CSE_POA not configured properly ");
        }
        // The remaining checks run in this fixed order and no return value is inspected here, so a
        // failure surfaces only as an exception thrown by the helper.
        receiverCSERequestValidation.checkReleaseVersionIndicator();
        receiverCSERequestValidation.validateRequestWithXSD();
        receiverCSERequestValidation.validateExpirationTime();
        receiverCSERequestValidation.validateFromAndResourceType();
        receiverCSERequestValidation.validateFilterCriteria();
        // Both registration checks need a credential ID; a request without one skips them.
        if (oneM2MRequest.getCredId() != null) {
            receiverCSERequestValidation.validateOriginatorIsRegistered();
            receiverCSERequestValidation.validateIfRegistrationIsAllowed();
        }
        receiverCSERequestValidation.validateAcceptType();
        receiverCSERequestValidation.validateContentType();
    }

    /**
     * Validates request while forwarding
     */
    @Override
    public void receiverCSEValidateForForwarding(OneM2MRequest oneM2MRequest) throws ValidationException, OneM2MException {

        ReceiverCSERequestValidation receiverCSERequestValidation = new ReceiverCSERequestValidation(oneM2MRequest);
        // A false result from isNotExpired is reported as REQUEST_TIMEOUT. The request, result and
        // operation-execution timestamps are checked in that order, and only the first failure is
        // reported.
        if (!receiverCSERequestValidation.isNotExpired(oneM2MRequest.getRequestExpirationTimestamp())) {
            System.out.println("Validation while forwarding request for request expiration time failed");
            throw new OneM2MException(M2MStatus.REQUEST_TIMEOUT.getOnem2mStatusCode(), "Request Expiration Time is before the current System Time");
        }

        if (!receiverCSERequestValidation.isNotExpired(oneM2MRequest.getResultExpirationTimestamp())) {
            System.out.println("Validation while forwarding request for result expiration time failed");
            throw new OneM2MException(M2MStatus.REQUEST_TIMEOUT.getOnem2mStatusCode(), "Result Expiration Time is before the current System Time");
        }

        if (!receiverCSERequestValidation.isNotExpired(oneM2MRequest.getOperationExecutionTime())) {
            System.out.println("Validation while forwarding request for operation execution time failed " + oneM2MRequest.getOperationExecutionTime());
            throw new OneM2MException(M2MStatus.REQUEST_TIMEOUT.getOnem2mStatusCode(), "Operation Execution Time is before the current System Time");
        }
    }

    /**
     * Validate the request recieved by Hosting CSE
     */
    @Override
    public void hostingCSEValidateRequest(OneM2MRequest oneM2MRequest) throws ValidationException, OneM2MException {
        HostingCSERequestValidation hostingCSERequestValidation = new HostingCSERequestValidation(oneM2MRequest);

        // The supported-resource-type check applies only to CREATE; other operations go straight
        // to the expiry check.
        if (oneM2MRequest.getOperation().equals(M2MOperation.CREATE.getOperationId())
                && !hostingCSERequestValidation.checkSupportedResourceTypes()) {
            throw new OneM2MException(M2MStatus.NOT_IMPLEMENTED.getOnem2mStatusCode(), "Resource Not Implemented");
        }

        // These hosting-side helpers return booleans, and each false is mapped here to its own
        // status: REQUEST_TIMEOUT, NOT_ACCEPTABLE or RELEASE_VERSION_NOT_SUPPORTED. They are
        // checked in that order.
        if (!hostingCSERequestValidation.validateExpirationTime())
            throw new OneM2MException(M2MStatus.REQUEST_TIMEOUT.getOnem2mStatusCode(), "Request timed out");

        if (!hostingCSERequestValidation.validateAcceptType())
            throw new OneM2MException(M2MStatus.NOT_ACCEPTABLE.getOnem2mStatusCode(), "Accept Type Not Acceptable");

        if (!hostingCSERequestValidation.checkReleaseVersionSupported())
            throw new OneM2MException(M2MStatus.RELEASE_VERSION_NOT_SUPPORTED.getOnem2mStatusCode(),
                    "Release Version Not Supported");

        // This check runs last and can stop the request only by throwing, since nothing here reads
        // its result.
        hostingCSERequestValidation.validateRequestOperation();
    }
}
