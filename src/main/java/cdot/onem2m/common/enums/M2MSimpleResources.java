/*
 * Lists each resource type this CSE handles, with its numeric resourceType code and the class that
 * carries its content. getName turns a code from a request into a constant. M2MResourceInfo
 * matches a content object's class, or its nearest superclass, to resourceClass.
 * SystemPolicyInitialiser reads values() to build the CSEBase's supportedResourceType list, in
 * declaration order.
 */
package cdot.onem2m.common.enums;

import cdot.onem2m.resource.xsd.AE;
import cdot.onem2m.resource.xsd.AEAnnc;
import cdot.onem2m.resource.xsd.AccessControlPolicy;
import cdot.onem2m.resource.xsd.CSEBase;
import cdot.onem2m.resource.xsd.Container;
import cdot.onem2m.resource.xsd.ContainerAnnc;
import cdot.onem2m.resource.xsd.ContentInstance;
import cdot.onem2m.resource.xsd.ContentInstanceAnnc;
import cdot.onem2m.resource.xsd.DynamicAuthorizationConsultation;
import cdot.onem2m.resource.xsd.EventConfig;
import cdot.onem2m.resource.xsd.Group;
import cdot.onem2m.resource.xsd.GroupAnnc;
import cdot.onem2m.resource.xsd.LocationPolicy;
import cdot.onem2m.resource.xsd.LocationPolicyAnnc;
import cdot.onem2m.resource.xsd.M2mServiceSubscriptionProfile;
import cdot.onem2m.resource.xsd.MgmtCmd;
import cdot.onem2m.resource.xsd.MgmtResource;
import cdot.onem2m.resource.xsd.Node;
import cdot.onem2m.resource.xsd.PollingChannel;
import cdot.onem2m.resource.xsd.RemoteCSE;
import cdot.onem2m.resource.xsd.RemoteCSEAnnc;
import cdot.onem2m.resource.xsd.Request;
import cdot.onem2m.resource.xsd.ServiceSubscribedAppRule;
import cdot.onem2m.resource.xsd.ServiceSubscribedNode;
import cdot.onem2m.resource.xsd.StatsCollect;
import cdot.onem2m.resource.xsd.StatsConfig;
import cdot.onem2m.resource.xsd.Subscription;
import cdot.onem2m.resource.xsd.TimeSeries;
import cdot.onem2m.resource.xsd.TimeSeriesInstance;

import java.math.BigInteger;

/**
 * The resource types this CSE handles (TS-0004 resourceType) and the content class of each.
 */
public enum M2MSimpleResources {
	/**
	 * The codes are not consecutive: 6, 8, 18 and 24 to 28 have no constant. Each announced type
	 * takes 10000 plus the code of its original, e.g. AEANNC 10002 for AE 2.
	 */
	ACCESSCONTROLPOLICY(1, AccessControlPolicy.class), AE(2, AE.class), CONTAINER(3, Container.class),
	CONTENTINSTANCE(4, ContentInstance.class), CSEBASE(5, CSEBase.class), EVENTCONFIG(7, EventConfig.class),
	GROUP(9, Group.class), LOCATIONPOLICY(10, LocationPolicy.class),
	M2MSERVICESUBSCRIPTIONPROFILE(11, M2mServiceSubscriptionProfile.class), MGMTCMD(12, MgmtCmd.class),
	MGMT_RESOURCES(13, MgmtResource.class), NODE(14, Node.class), POLLINGCHANNEL(15, PollingChannel.class),
	REMOTECSE(16, RemoteCSE.class), REQUEST(17, Request.class), SERVICESUBSCRIBEDAPPRULE(19, ServiceSubscribedAppRule.class),
	SERVICESUBSCRIBEDNODE(20, ServiceSubscribedNode.class), STATSCOLLECT(21, StatsCollect.class),
	STATSCONFIG(22, StatsConfig.class), SUBSCRIPTION(23, Subscription.class), TIMESERIES(29, TimeSeries.class),
	TIMESERIESINSTANCE(30, TimeSeriesInstance.class),
	DYNAMICAUTHORIZATIONCONSULTATION(34, DynamicAuthorizationConsultation.class), AEANNC(10002, AEAnnc.class),
	CONTAINERANNC(10003, ContainerAnnc.class), CONTENTINSTANCEANNC(10004, ContentInstanceAnnc.class),
	GROUPANNC(10009, GroupAnnc.class), LOCATIONPOLICYANNC(10010, LocationPolicyAnnc.class),
	REMOTECSEANNC(10016, RemoteCSEAnnc.class);

	private final BigInteger m2mResourceTypes;
	private final Class<?> resourceClass;

	M2MSimpleResources(int m2mResourceTypes, Class<?> resourceClass) {
		// Held as a BigInteger so it can be compared by value with the BigInteger codes carried in
		// requests.
		this.m2mResourceTypes = BigInteger.valueOf(m2mResourceTypes);
		this.resourceClass = resourceClass;
	}

	public BigInteger getM2MResourceTypes() {
		return m2mResourceTypes;
	}

	public Class<?> getResourceClass() {
		return resourceClass;
	}

	/**
	 * @param resourceType
	 * @return the resource type of that code, null for an unknown one
	 */
	public static M2MSimpleResources getName(BigInteger resourceType) {
		// A linear scan with equals, so a code with no constant, e.g. 6, and a null argument both
		// give null.
		for (M2MSimpleResources resource : values())
			if (resource.m2mResourceTypes.equals(resourceType))
				return resource;
		return null;
	}
}
