/*
 * Routes one oneM2M request at the hosting CSE to the backend procedure that should serve it, and
 * builds the response. Each instance holds the request given to its constructor and a response
 * object that execute fills in. checkAddressFormat rewrites a target into a plain resource ID,
 * keeping any "/fopt", "/la" or "/ol" suffix. execute reads that suffix to choose among discovery,
 * group fanout, container latest/oldest and ordinary resource procedures. Inside the fanout and
 * latest/oldest branches, errors become status codes on the response. Errors from discovery and
 * from ordinary procedures propagate to the caller.
 */
package cdot.onem2m.platform.receiverActions.requestProcedures.business;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.common.enums.M2MSimpleResources;
import cdot.onem2m.common.enums.M2MStatus;
import cdot.onem2m.common.enums.ResourceTypeSummary;
import cdot.onem2m.common.exception.OneM2MException;
import cdot.onem2m.common.exception.ValidationException;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.platform.cseProvisioning.business.SystemPolicies;
import cdot.onem2m.platform.receiverActions.authorization.business.AuthorizationPreProcessing;
import cdot.onem2m.platform.receiverActions.discovery.business.interfaces.ResourceDiscoveryProcedures;
import cdot.onem2m.platform.receiverActions.groupManagement.business.Fanout;
import cdot.onem2m.platform.receiverActions.requestProcedures.business.interfaces.RequestValidation;
import cdot.onem2m.platform.receiverActions.requestProcedures.business.interfaces.ResourceProceduresController;
import cdot.onem2m.platform.receiverActions.requestProcedures.utils.Patterns;
import cdot.onem2m.platform.receiverActions.requestProcedures.utils.RequestAddressingModeUtil;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.ResourceProceduresDao;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceParentChildMapping;
import cdot.onem2m.platform.receiverActions.utils.interfaces.ResourceHandler;

import java.math.BigInteger;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class handles the operations related to Hosting CSE
 *         This Class redirects request to other backend services according to the operation and returns response
 */
public class HostingCSEActions {
    /**
     * Log entries from this class are filed under the RequestProcessingBean category, not
     * HostingCSEActions.
     */
    Logger logger = LogManager.getLogger(RequestProcessingBean.class);


    /**
     * Looked up once per instance and shared by address conversion, the announced-type test and
     * the virtual resource tests.
     */
    private ResourceProceduresDao resourceProceduresDao= BeanFactory.lookup("java:global/ResourceProceduresDaoImpl");
    private ResourceHandler resourceHandler=null;
    private OneM2MRequest oneM2MRequest;
    /**
     * Starts empty. NOT_FOUND, ACCESS_DENIED and error paths only set a status code on it, while
     * successful paths replace it with the procedure's own response.
     */
    private OneM2MResponse oneM2MResponse = new OneM2MResponse();
    private RequestValidation requestValidation= BeanFactory.lookup("java:global/RequestValidationBean");

    /**
     * The stored request is what validateRequest and execute both operate on.
     */
    public HostingCSEActions(OneM2MRequest oneM2MRequest){
        this.oneM2MRequest = oneM2MRequest;
    }

    /**
     * This method validates Request parameters and Resource mandatory attributes
     * @throws ValidationException
     */
    public void validateRequest() throws ValidationException, OneM2MException {
            requestValidation.hostingCSEValidateRequest(oneM2MRequest);
    }
    /**
     * This method redirects request to other backend services according to the operation and returns response
     * @return the response of the executed procedure
     * @throws OneM2MException
     */
    public OneM2MResponse execute() throws OneM2MException {
         logger.info("NON_RETARGETING_PATTERN");
        // Discovery is chosen only for RETRIEVE with filter criteria whose filter usage equals
        // one. All other requests go through the virtual resource and existence checks below.
        if(oneM2MRequest.getOperation().equals(M2MOperation.RETRIEVE.getOperationId()) &&
                oneM2MRequest.getFilterCriteria()!=null && oneM2MRequest.getFilterCriteria().getFilterUsage().equals(BigInteger.ONE)){
            ResourceDiscoveryProcedures resDiscover= BeanFactory.lookup("java:global/ResourceDiscoveryProceduresImpl");
            oneM2MResponse= resDiscover.discovery(oneM2MRequest);
        }else {
            // True when the target contains "/fopt/", or ends in "/fopt" under a resource of type
            // 9 (a group).
            if(virtualResourceHandling(oneM2MRequest, 9)){
                //processing in GroupManagement Component or CRUD interface
                try {
                    logger.info("Handing over request to Fanout Point Class");
                    // Cuts at the first "/fopt" to get the group ID, e.g. "grp1/fopt/cnt" gives
                    // "grp1".
                    String resourceId = oneM2MRequest.getTo().substring(0,oneM2MRequest.getTo().indexOf("/fopt"));
                    if(checkResourceExistence(resourceId)){
                        ResourceProceduresDao<ResourceParentChildMapping> dao = BeanFactory.lookup("java:global/ResourceProceduresDaoImpl");
                        System.out.println(" Group Fanout module, resourceId value : " + resourceId);
                        // A member type of zero places no restriction here; a nonzero type is
                        // enforced only for CREATE.
                        BigInteger groupMemberType = dao.getGroupwithMembertype(resourceId);

                        if (groupMemberType.intValue() != 0 && oneM2MRequest.getOperation().equals(M2MOperation.CREATE.getOperationId())) {

                            List<BigInteger> validChilds = ResourceTypeSummary.validChilds(groupMemberType);
                            logger.info("[HostingCSEActions][execute] ValidChilds : "+validChilds);
                            logger.info("[HostingCSEActions][execute] oneM2MRequest.getResourceType() : "+oneM2MRequest.getResourceType());

                            if (!validChilds.contains(oneM2MRequest.getResourceType())) {
                                logger.info("[HostingCSEActions][execute] Inside EXCEPTION IF");
                                // Caught just below, so the response carries the
                                // INVALID_CHILD_RESOURCE_TYPE status instead of the exception
                                // reaching the caller.
                                throw new OneM2MException(M2MStatus.INVALID_CHILD_RESOURCE_TYPE.getOnem2mStatusCode(), "Invalid Child Resource Type");
                            }
                        }
                        oneM2MResponse = new Fanout().processFanout(oneM2MRequest);
                    }else{
                        logger.info("*****Resource doesn't exist*****");
                        oneM2MResponse.setResponseStatusCode(M2MStatus.NOT_FOUND.getOnem2mStatusCode());
                    }
                }catch(OneM2MException e){
                    logger.error("ERROR "+e.getMessage(),e);
                    // A OneM2MException keeps its own status code, while any other exception maps
                    // to INTERNAL_SERVER_ERROR below.
                    oneM2MResponse.setResponseStatusCode(e.getErrorStatusCode());
                }catch(Exception e){
                    logger.error("ERROR "+e.getMessage(),e);
                    oneM2MResponse.setResponseStatusCode(M2MStatus.INTERNAL_SERVER_ERROR.getOnem2mStatusCode());
                }
            }else{
                ResourceProceduresController resourceProceduresController = BeanFactory.lookup("java:global/ResourceProceduresControllerBean");
                // True only when the last path segment is "la" or "ol" and its parent resource has
                // type 3 (a container).
                if(virtualResourceHandling(oneM2MRequest, 3)) {
                    try {
                        logger.info("Handing for latest/oldest");
                        // Drops the last segment, e.g. "cnt1/la" gives "cnt1". Existence and
                        // authorization are then judged on the container, not the virtual target.
                        String resourceId = oneM2MRequest.getTo().substring(0,oneM2MRequest.getTo().lastIndexOf("/"));

                        // Existence is tested first so authorization runs only for existing
                        // containers. The repeated existence test in the else-if splits failures:
                        // an existing container with failed authorization gives ACCESS_DENIED, and
                        // a missing one gives NOT_FOUND.
                        if(checkResourceExistence(resourceId) && new AuthorizationPreProcessing().checkAuthorization(oneM2MRequest, resourceId))
                            oneM2MResponse =resourceProceduresController.executeProcedure(oneM2MRequest);
                        else if(checkResourceExistence(resourceId)){
                            logger.info("*****Originator Authorization failed*****");
                            oneM2MResponse.setResponseStatusCode(M2MStatus.ACCESS_DENIED.getOnem2mStatusCode());
                        }else{
                            logger.info("*****Resource doesn't exist*****");
                            oneM2MResponse.setResponseStatusCode(M2MStatus.NOT_FOUND.getOnem2mStatusCode());
                        }
                    }catch(Exception e){
                        logger.error("ERROR "+e.getMessage(),e);
                        // Every exception here, OneM2MException included, is reported as
                        // INTERNAL_SERVER_ERROR.
                        oneM2MResponse.setResponseStatusCode(M2MStatus.INTERNAL_SERVER_ERROR.getOnem2mStatusCode());
                    }
                }else {
                    // Ordinary targets are looked up by the full address, with no suffix stripped.
                    boolean isResourceExist = checkResourceExistence(oneM2MRequest.getTo());

                    if (isResourceExist) {

                        // Three ways through. CREATE of an AE, remoteCSE or accessControlPolicy
                        // passes with no authorization call. UPDATE or DELETE on an announced
                        // target passes if authorization succeeds. Any other request passes if
                        // checkAuthorization returns true.
                        if(((oneM2MRequest.getOperation().equals(M2MOperation.CREATE.getOperationId())) && (oneM2MRequest.getResourceType().equals(M2MSimpleResources.AE.getM2MResourceTypes()) ||
                                oneM2MRequest.getResourceType().equals(M2MSimpleResources.REMOTECSE.getM2MResourceTypes()) ||
                                oneM2MRequest.getResourceType().equals(M2MSimpleResources.ACCESSCONTROLPOLICY.getM2MResourceTypes())))
                                || (isAnnouncedResource(oneM2MRequest.getTo()) &&
                                (oneM2MRequest.getOperation().equals(M2MOperation.UPDATE.getOperationId()) || oneM2MRequest.getOperation().equals(M2MOperation.DELETE.getOperationId()))
                                && new AuthorizationPreProcessing().checkAuthorization(oneM2MRequest))
                                || (new AuthorizationPreProcessing().checkAuthorization(oneM2MRequest))) {

                            // Not wrapped in a try, so exceptions from the procedure controller
                            // propagate out of execute.
                            oneM2MResponse = resourceProceduresController.executeProcedure(oneM2MRequest);

                        } else {
                            logger.info("*****Originator Authorization failed*****");
                            oneM2MResponse.setResponseStatusCode(M2MStatus.ACCESS_DENIED.getOnem2mStatusCode());
                        }

                    } else {
                        logger.info("*****Resource doesn't exist*****");
                        oneM2MResponse.setResponseStatusCode(M2MStatus.NOT_FOUND.getOnem2mStatusCode());
                    }
                }
            }
        }
        return oneM2MResponse;
    }
    /**
     * This Method checks Hierarchical address / structured address
     * @param oneM2MRequest
     * @throws OneM2MException
     */
    public void checkAddressFormat(OneM2MRequest oneM2MRequest) throws OneM2MException {

        // replace removes every occurrence of the CSE ID followed by "/", not only a leading one.
        if(Patterns.match(Patterns.HIERARCHICAL_PATTERN, oneM2MRequest.getTo())) {
            logger.info("HIERARCHICAL_PATTERN");
            oneM2MRequest.setTo(oneM2MRequest.getTo().replace(SystemPolicies.CSE_ID+"/", ""));

            String to = oneM2MRequest.getTo();
            String virtualResource = null;
            // Appending "/" lets a target that ends in "/fopt" match as well. For "grp/fopt", to
            // becomes "grp" and the suffix "/fopt". For "grp/fopt/cnt", to becomes "grp" and the
            // suffix "/fopt/cnt".
            if ((oneM2MRequest.getTo() + "/").contains("/fopt/")) {
                to = oneM2MRequest.getTo().substring(0, (oneM2MRequest.getTo() + "/").lastIndexOf("/fopt/"));
               virtualResource = oneM2MRequest.getTo().substring(to.length());
            } else if (oneM2MRequest.getTo().endsWith("/la")) {
               to = oneM2MRequest.getTo().substring(0, oneM2MRequest.getTo().lastIndexOf("/la"));
               virtualResource = "/la";
            } else if (oneM2MRequest.getTo().endsWith("/ol")) {
              to = oneM2MRequest.getTo().substring(0, oneM2MRequest.getTo().lastIndexOf("/ol"));
               virtualResource = "/ol";
            }

            // The structured name is looked up in the main mapping first, then in the content
            // instance mapping. If both return null, NOT_FOUND is thrown and the target is left
            // with the CSE ID already stripped.
            if (resourceProceduresDao.getMappingForStructuredResourceId(to) == null) {
                if (resourceProceduresDao.getMappingForStructuredResourceIdForCI(to) == null) {
                    logger.info("*****Resource doesn't exist*****");
                    throw new OneM2MException(M2MStatus.NOT_FOUND.getOnem2mStatusCode(), "Resource doesn't exist");
                } else{
                   // The mapped resource ID replaces the structured name, and any virtual suffix
                   // is reattached so execute can still detect it.
                   if(virtualResource !=null) oneM2MRequest.setTo(resourceProceduresDao.getMappingForStructuredResourceIdForCI(to).getResourceID() + virtualResource);
                   else oneM2MRequest.setTo(resourceProceduresDao.getMappingForStructuredResourceIdForCI(to).getResourceID());
                    logger.info("Converted Target Address: " + oneM2MRequest.getTo());
                }
            }else{
                if(virtualResource !=null) oneM2MRequest.setTo(resourceProceduresDao.getMappingForStructuredResourceId(to).getResourceID() + virtualResource);
                else oneM2MRequest.setTo(resourceProceduresDao.getMappingForStructuredResourceId(to).getResourceID());
                logger.info("Converted Target Address: " + oneM2MRequest.getTo());
            }

        }else if(Patterns.match(Patterns.NON_HIERARCHICAL_PATTERN, oneM2MRequest.getTo())) {
            // Non-hierarchical targets are first converted to CSE-relative form. Here "/fopt" is
            // matched without a trailing slash and split at its last occurrence.
            String to = RequestAddressingModeUtil.toCseRelativeUri(oneM2MRequest.getTo());
            logger.info("NON_HIERARCHICAL_PATTERN");
            String resourceId = to;

            String virtualResource = null;
            if (to.contains("/fopt")) {
                resourceId = to.substring(0, to.lastIndexOf("/fopt"));
                virtualResource = to.substring(resourceId.length());
            } else if (to.endsWith("/la")) {
                resourceId = to.substring(0, to.lastIndexOf("/la"));
                virtualResource = "/la";
            } else if (to.endsWith("/ol")) {
                resourceId = to.substring(0, to.lastIndexOf("/ol"));
                virtualResource = "/ol";
            }
            logger.info(" Checking Resource Existence for : "+resourceId);
            // Only the base ID must exist. The suffix is appended after existence is confirmed,
            // and it is not itself checked here.
            if (!resourceProceduresDao.checkResourceID(resourceId)) {
                logger.info("*****Resource doesn't exist*****");
                throw new OneM2MException(M2MStatus.NOT_FOUND.getOnem2mStatusCode(), "Resource doesn't exist");
            }else {
                if(virtualResource !=null) oneM2MRequest.setTo(resourceId + virtualResource);
                else  oneM2MRequest.setTo(resourceId);
            }
        }
    }

    /**
     * This method checks resource is already exist or not
     * @param to
     * @return true if the resource exists
     */
    public boolean checkResourceExistence(String to){
        // Logged at error level even though this is a routine check.
        logger.error("Check resource existence: resourceID  for " +to);
        resourceHandler = BeanFactory.lookup("java:global/ResourceHandlerBean", resourceHandler);
        ResourceProceduresDao<ResourceParentChildMapping> dao = BeanFactory.lookup("java:global/ResourceProceduresDaoImpl");

        // The result depends only on checkResourceID for the exact string given; suffixes are not
        // stripped here.
        return dao.checkResourceID(to);
    }

    /**
     * This method checks resource is Announced resource or not
     * @param to
     * @return true if the resource type is an announced one
     */
    public boolean isAnnouncedResource(String to){
        // Resource type codes of 10000 or more count as announced, e.g. 10002 gives true and 2
        // gives false.
        if(resourceProceduresDao.getResourceType(to)>=10000)
            return true;

        return false;
    }

    /**
     * Checks whether the target addresses a virtual resource (fanout point of a group
     * for type 9, latest/oldest of a container for type 3)
     * @param oneM2MRequest
     * @param resourceType
     * @return true if the target is the requested virtual resource
     */
    private boolean virtualResourceHandling(OneM2MRequest oneM2MRequest, int resourceType){
        // Only codes 9 and 3 are recognised; any other value returns false.
        try{
            boolean access=false;
            switch (resourceType) {
                case 9:

                    // Any "/fopt/" in the target is enough, with no lookup of the parent's type.
                    if(oneM2MRequest.getTo().contains("/fopt/")) access = true;
                    // For case when TO is same as resourceID of fopt resource
                    else if(oneM2MRequest.getTo().contains("/fopt") &&
                            oneM2MRequest.getTo().substring(0,oneM2MRequest.getTo().lastIndexOf("/fopt"))!=null &&
                            resourceProceduresDao.getResourceType(oneM2MRequest.getTo().substring(0,oneM2MRequest.getTo().lastIndexOf("/fopt")))==9 )
                        access = true;
                    break;
                case 3:
                    // Matches "la" or "ol" case-insensitively. If the target has no "/", the
                    // parent substring throws inside the try, and the method returns false.
                    if(oneM2MRequest.getTo().substring(oneM2MRequest.getTo().lastIndexOf("/")+1,oneM2MRequest.getTo().length()).equalsIgnoreCase("la") ||
                            oneM2MRequest.getTo().substring(oneM2MRequest.getTo().lastIndexOf("/")+1,oneM2MRequest.getTo().length()).equalsIgnoreCase("ol"))
                        if(oneM2MRequest.getTo().substring(0,oneM2MRequest.getTo().lastIndexOf("/"))!=null &&
                                resourceProceduresDao.getResourceType(oneM2MRequest.getTo().substring(0,oneM2MRequest.getTo().lastIndexOf("/")))==3)
                                    access = true;
                    break;
                default:
                    break;
            }
            return access;
        }catch(Exception e){
            // Any exception ends the test with false, so the request falls through to the next
            // branch of execute.
            e.printStackTrace();
        }
        return false;
    }


}
