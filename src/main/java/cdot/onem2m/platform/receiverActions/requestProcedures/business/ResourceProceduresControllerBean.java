/*
 * Dispatches a validated oneM2M request to the procedures object for its resource type, then to
 * the create, retrieve, update or delete method that matches the operation. executeProcedure asks
 * the ResourceHandler bean for the target's resource type and turns it into a procedures instance
 * through the two getResourceController overloads. It then switches on the operation. NOTIFY is
 * handled apart: it is delivered to a local AE through RequestUtils.notifyAE, or answered with OK
 * for a CSEBase. Simple resource types get a new procedures object per call, while management
 * resource types and MGMTCMD are delegated to the MgmtResourceControllerBean looked up by JNDI
 * name.
 */
package cdot.onem2m.platform.receiverActions.requestProcedures.business;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MMgmtResources;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.common.enums.M2MSimpleResources;
import cdot.onem2m.common.enums.M2MStatus;
import cdot.onem2m.common.exception.OneM2MException;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.platform.receiverActions.requestProcedures.business.interfaces.ResourceProceduresController;
import cdot.onem2m.platform.receiverActions.resourceProcedures.ACPProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.AEProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.CSEBaseProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.ContainerProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.ContentInstanceProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.DynAuthConsProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.EventConfigProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.GroupProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.LocationPolicyProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.MgmtObjProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.NodeProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.PollingChannelProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.RemoteCseProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.RequestProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.ResourceCommonProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.SSAppRuleProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.SSNProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.SSPProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.StatsCollectProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.StatsConfigProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.SubscriptionProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.TimeSeriesInstanceProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.TimeSeriesProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.announcement.procedures.AEAnncProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.announcement.procedures.ContainerAnncProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.announcement.procedures.ContentInstanceAnncProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.announcement.procedures.GroupAnncProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.announcement.procedures.LocationPolicyAnncProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.announcement.procedures.RemoteCSEAnncProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.MgmtResourceInterface;
import cdot.onem2m.platform.receiverActions.utils.interfaces.ResourceHandler;

import java.math.BigInteger;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Receiver CSE Resource Procedures Controller Class (Common for both Hosting and Receiver CSE)
 */

@Stateless
@EJB(name = "java:global/ResourceProceduresControllerBean", beanInterface = ResourceProceduresController.class)
public class ResourceProceduresControllerBean implements ResourceProceduresController {
    static Logger logger = LogManager.getLogger(ResourceProceduresControllerBean.class.getName());

    /**
     * Executes the Procedure according to the operation type received in the request
     */
    @Override
    public OneM2MResponse executeProcedure(OneM2MRequest oneM2MRequest) throws OneM2MException {
        // The response stays null, and is returned as null, for operations outside the switch and
        // for a NOTIFY whose target is neither an AE nor a CSEBase.
        OneM2MResponse oneM2MResponse = null;
        logger.info("ResourceProceduresControllerBean executeProcedure opr: " + M2MOperation.getM2MOperation(oneM2MRequest.getOperation()));

        ResourceHandler resourceHandler = BeanFactory.lookup("java:global/ResourceHandlerBean");
        // The type is wrapped as a BigInteger so it can be passed to the enum lookups and compared
        // with equals against the enum type codes below.
        BigInteger resourceType = BigInteger.valueOf(resourceHandler.getResourceType(oneM2MRequest));
        logger.info("IN RPCB +" + resourceType);
        // The procedures object is chosen before the operation is examined, so it is built even
        // for NOTIFY, which does not use it. It is null for a type found in neither resource enum.
        ResourceCommonProcedures rcp = getResourceController(resourceType);
        switch (M2MOperation.getM2MOperation(oneM2MRequest.getOperation())) {
            case CREATE:
                oneM2MResponse = rcp.create(oneM2MRequest);
                break;
            case RETRIEVE:
                oneM2MResponse = rcp.retrieve(oneM2MRequest);
                break;
            case UPDATE:
                oneM2MResponse = rcp.update(oneM2MRequest);
                break;
            case DELETE:
                oneM2MResponse = rcp.delete(oneM2MRequest);
                break;
            case NOTIFY:
                // For an AE target, the notification goes out through the AE's points of access,
                // with the request's to serving as the AE identifier. An unreachable AE surfaces
                // as the TARGET_NOT_REACHABLE exception thrown by notifyAE.
                if (M2MSimpleResources.AE.getM2MResourceTypes().equals(resourceType)) {
                logger.info("Sending notification to AE on the current CSE. oneM2MRequest.to(): " + oneM2MRequest.getTo());

                    RequestUtils requestUtils = new RequestUtils();
                    oneM2MResponse = requestUtils.notifyAE(oneM2MRequest, oneM2MRequest.getTo());
                }
                else if(M2MSimpleResources.CSEBASE.getM2MResourceTypes().equals(resourceType)){
                	logger.info("Notification recieved for CSE");
                	
                	// A CSEBase target consumes the notification here. The reply echoes the
                	// request identifier with status OK and returns early, skipping the exit log.
                	oneM2MResponse = new OneM2MResponse();
                	oneM2MResponse.setRequestIdentifier(oneM2MRequest.getRequestIdentifier());
                	oneM2MResponse.setResponseStatusCode(M2MStatus.OK.getOnem2mStatusCode());
                	
                	return oneM2MResponse;
                }
                break;
            default:
                break;
        }

        logger.info("ResourceCommonProcedures executeProcedure exit");

        return oneM2MResponse;

    }

    /**
     * returns Instance of the Appropriate class to handle the particular procedure
     */
    private ResourceCommonProcedures getResourceController(BigInteger resType) {
        ResourceCommonProcedures resourceCommonProcedures = null;

        // The simple resource enum is consulted first, so a code known to both enums is served as
        // a simple resource. A code in neither enum yields null.
        if (M2MSimpleResources.getName(resType) != null) {

            resourceCommonProcedures = getResourceController(M2MSimpleResources.getName(resType));

        } else if (M2MMgmtResources.getName(resType) != null) {
            logger.info("In getResourceController  M2MMgmtResources" + M2MMgmtResources.getName(resType));
            // if management resources are requested
            MgmtResourceInterface mgmtResourceController = BeanFactory.lookup("java:global/MgmtResourceControllerBean");
            resourceCommonProcedures = mgmtResourceController.getResourceController(M2MMgmtResources.getName(resType));
        }
        return resourceCommonProcedures;
    }

    /**
     * returns Instance of the Appropriate class to handle the particular procedure
     */
    private ResourceCommonProcedures getResourceController(M2MSimpleResources resourceTypeName) {
        // Each case returns a new procedures instance except MGMTCMD, whose procedures come from
        // the management controller bean. Any enum value without a case maps to null.
        switch (resourceTypeName) {
            case ACCESSCONTROLPOLICY:
                return new ACPProcedures();
            case AE:
                return new AEProcedures();
            case CONTAINER:
                return new ContainerProcedures();
            case CONTENTINSTANCE:
                return new ContentInstanceProcedures();
            case CSEBASE:
                return new CSEBaseProcedures();
            case M2MSERVICESUBSCRIPTIONPROFILE:
                return new SSPProcedures();
            case SERVICESUBSCRIBEDNODE:
                return new SSNProcedures();
            case SERVICESUBSCRIBEDAPPRULE:
                return new SSAppRuleProcedures();
            case GROUP:
                return new GroupProcedures();
            case SUBSCRIPTION:
                return new SubscriptionProcedures();
            case POLLINGCHANNEL:
                return new PollingChannelProcedures();
            case LOCATIONPOLICY:
                return new LocationPolicyProcedures();
            case NODE:
                return new NodeProcedures();
            case AEANNC:
                return new AEAnncProcedures();
            case CONTAINERANNC:
                return new ContainerAnncProcedures();
            case GROUPANNC:
                return new GroupAnncProcedures();
            case LOCATIONPOLICYANNC:
                return new LocationPolicyAnncProcedures();
            case CONTENTINSTANCEANNC:
                return new ContentInstanceAnncProcedures();
            case DYNAMICAUTHORIZATIONCONSULTATION:
                return new DynAuthConsProcedures();
            case MGMT_RESOURCES:
                return new MgmtObjProcedures();
            case MGMTCMD: {
                MgmtResourceInterface mgmtResourceController = BeanFactory.lookup("java:global/MgmtResourceControllerBean");
                return mgmtResourceController.getMgmtCmdProcedure();
            }
            case REMOTECSE:
                return new RemoteCseProcedures();
            case REMOTECSEANNC:
                return new RemoteCSEAnncProcedures();
            case REQUEST:
                return new RequestProcedures();
            case TIMESERIES:
                return new TimeSeriesProcedures();
            case TIMESERIESINSTANCE:
                return new TimeSeriesInstanceProcedures();
            case STATSCONFIG:
                return new StatsConfigProcedures();
            case EVENTCONFIG:
                return new EventConfigProcedures();
            case STATSCOLLECT:
                return new StatsCollectProcedures();
            default:
                return null;
        }
    }

    private ResourceCommonProcedures getResourceController() {
        return null;
    }

}
