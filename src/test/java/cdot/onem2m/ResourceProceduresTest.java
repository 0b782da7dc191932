/*
 * Registers the AE Cmyapp named myapp with a container cnt1 once per class and keeps the
 * container's ID in containerID for the tests. They create, read, update and delete under it,
 * exercise the mgmt resource types, AE-ID assignment and the resultContent values, and list
 * rejected requests with their status codes, where assertRejected also requires debug text.
 * logSize and logSince read files under logs: the size is taken before an action, and only what
 * was appended after it is searched.
 */
package cdot.onem2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.common.enums.MediaType;
import cdot.onem2m.resource.xsd.AE;
import cdot.onem2m.resource.xsd.AccessControlPolicy;
import cdot.onem2m.resource.xsd.AccessControlRule;
import cdot.onem2m.resource.xsd.ChildResourceRef;
import cdot.onem2m.resource.xsd.Container;
import cdot.onem2m.resource.xsd.ContentInstance;
import cdot.onem2m.resource.xsd.DebugInfo;
import cdot.onem2m.resource.xsd.FilterCriteria;
import cdot.onem2m.resource.xsd.Firmware;
import cdot.onem2m.resource.xsd.Group;
import cdot.onem2m.resource.xsd.MgmtCmd;
import cdot.onem2m.resource.xsd.MgmtResource;
import cdot.onem2m.resource.xsd.Node;
import cdot.onem2m.resource.xsd.RemoteCSE;
import cdot.onem2m.resource.xsd.Subscription;
import cdot.onem2m.resource.xsd.UriContent;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Blocking CREATE, RETRIEVE, UPDATE and DELETE on the hosting CSE, and the checks before them.
 */
public class ResourceProceduresTest extends CseTestSupport {

	/**
	 * Replaced at the end of aeCreatesItsResourcesAndReadsThemByEachAddress, which deletes the
	 * container, so later tests still find a cnt1 under myapp.
	 */
	private static String containerID;

	@BeforeClass
	public static void registerMyapp() throws Exception {
		// Size taken before registering, so logSince searches only lines this registration
		// appended.
		long registrationLog = logSize("registration");
		OneM2MResponse response = send(M2MOperation.CREATE, "in-name", "Cmyapp", ae());
		assertStatus(2001, response);
		AE ae = content(response);
		// An AE registered from Cmyapp keeps that originator as its resourceID.
		assertEquals("Cmyapp", ae.getResourceID());
		// No expirationTime was requested, yet the answer holds one about a month ahead; the
		// parsed timestamp may differ from now plus one month by less than a minute.
		Calendar inAMonth = Calendar.getInstance();
		inAMonth.add(Calendar.MONTH, 1);
		Date expirationTime = new SimpleDateFormat("yyyyMMdd'T'HHmmss").parse(ae.getExpirationTime());
		assertTrue(Math.abs(expirationTime.getTime() - inAMonth.getTimeInMillis()) < 60000);
		assertTrue(logSince("registration", registrationLog).contains("Created in-name/myapp as Cmyapp"));
		containerID = create("in-name/myapp", "Cmyapp", container("cnt1"));
	}

	@Test
	public void aeCreatesItsResourcesAndReadsThemByEachAddress() throws Exception {
		// The AE's own log file is named after its ID.
		long aeLog = logSize("Cmyapp");
		String contentInstanceID = create(containerID, "Cmyapp", contentInstance("21"));
		Subscription subscription = new Subscription();
		subscription.setNotificationURI(Arrays.asList("Cmyapp"));
		create("in-name/myapp/cnt1", "Cmyapp", subscription);
		Group group = new Group();
		group.setMemberIDs(Arrays.asList("/in-cse/" + containerID));
		group.setMaxNrOfMembers(BigInteger.TEN);
		// No memberType is set, and the parent is the AE by its SP-relative unstructured address.
		create("/in-cse/Cmyapp", "Cmyapp", group);
		AccessControlRule rule = new AccessControlRule();
		rule.setAccessControlOriginators(Arrays.asList("Cmyapp"));
		rule.setAccessControlOperations(BigInteger.valueOf(63));
		AccessControlPolicy accessControlPolicy = new AccessControlPolicy();
		accessControlPolicy.setPrivileges(Arrays.asList(rule));
		accessControlPolicy.setSelfPrivileges(Arrays.asList(rule));
		create("Cmyapp", "Cmyapp", accessControlPolicy);

		// Structured, SP-relative structured and CSE-relative unstructured addresses all reach the
		// same container, whose parentID is the AE's resourceID.
		for (String address : new String[] { "in-name/myapp/cnt1", "/in-cse/in-name/myapp/cnt1", "/in-cse/" + containerID }) {
			OneM2MResponse response = send(M2MOperation.RETRIEVE, address, "Cmyapp", null);
			assertStatus(2000, response);
			Container container = content(response);
			assertEquals(containerID, container.getResourceID());
			assertEquals("Cmyapp", container.getParentID());
		}
		// A content instance created without a name is found under its ID as child name.
		assertEquals("21", ((ContentInstance) content(send(M2MOperation.RETRIEVE, "in-name/myapp/cnt1/" + contentInstanceID, "Cmyapp", null))).getContent());

		// The name is null, so the UPDATE carries only the new label list, and the answer is 2004
		// with the updated container.
		OneM2MResponse updated = send(M2MOperation.UPDATE, containerID, "Cmyapp", container(null, "kitchen"));
		assertStatus(2004, updated);
		assertEquals(containerID, ((Container) content(updated)).getResourceID());
		assertEquals(Arrays.asList("kitchen"), ((Container) content(send(M2MOperation.RETRIEVE, containerID, "Cmyapp", null))).getLabels());

		assertStatus(2002, send(M2MOperation.DELETE, containerID, "Cmyapp", null));
		// Deleting the container removes its content instance as well.
		assertStatus(4004, send(M2MOperation.RETRIEVE, contentInstanceID, "Cmyapp", null));
		// The log line uses the ID as name, matching the path read above.
		assertTrue(logSince("Cmyapp", aeLog).contains("Created in-name/myapp/cnt1/" + contentInstanceID));
		containerID = create("in-name/myapp", "Cmyapp", container("cnt1"));
	}

	@Test
	public void mgmtObjAndMgmtCmdGoThroughTheMgmtController() {
		Node node = new Node();
		node.setNodeID("urn:dev:1");
		// Created by the CSE itself as originator, directly under the CSEBase.
		String nodeID = create("in-name", "/in-cse", node);
		Firmware firmware = new Firmware();
		firmware.setMgmtDefinition(BigInteger.valueOf(1001));
		firmware.setVersion("1.0");
		firmware.setFirmwareName("fw");
		firmware.setURL("http://127.0.0.1/fw");
		firmware.setUpdate(false);
		// Created under the node; RETRIEVE returns the stored version, and after DELETE the ID
		// answers 4004.
		String firmwareID = create(nodeID, "/in-cse", firmware);
		assertEquals("1.0", ((Firmware) content(send(M2MOperation.RETRIEVE, firmwareID, "/in-cse", null))).getVersion());
		assertStatus(2002, send(M2MOperation.DELETE, firmwareID, "/in-cse", null));
		assertStatus(4004, send(M2MOperation.RETRIEVE, firmwareID, "/in-cse", null));

		MgmtResource mgmtObj = new MgmtResource();
		// A plain MgmtResource with mgmtDefinition zero is also accepted under the node.
		mgmtObj.setMgmtDefinition(BigInteger.ZERO);
		String mgmtObjID = create(nodeID, "/in-cse", mgmtObj);
		assertStatus(2000, send(M2MOperation.RETRIEVE, mgmtObjID, "/in-cse", null));
		assertStatus(2002, send(M2MOperation.DELETE, mgmtObjID, "/in-cse", null));

		MgmtCmd mgmtCmd = new MgmtCmd();
		mgmtCmd.setCmdType(BigInteger.ONE);
		// A MgmtCmd sits directly under the CSEBase, not under the node.
		String mgmtCmdID = create("in-name", "/in-cse", mgmtCmd);
		assertStatus(2000, send(M2MOperation.RETRIEVE, mgmtCmdID, "/in-cse", null));
		assertStatus(2002, send(M2MOperation.DELETE, mgmtCmdID, "/in-cse", null));
	}

	@Test
	public void aeRegisteredFromCGetsAnAeIdTheCseAssigns() {
		// An originator of just C lets the CSE assign the AE-ID; the two registrations get
		// different IDs that both start with C.
		String first = registerAE("C", "first");
		String second = registerAE("C", "second");
		assertTrue(first + " " + second, first.startsWith("C") && second.startsWith("C") && !first.equals(second));
		for (String[] ae : new String[][] { { first, "first" }, { second, "second" } }) {
			// Each AE reads itself as originator, by ID and by name.
			assertStatus(2000, send(M2MOperation.RETRIEVE, ae[0], ae[0], null));
			assertStatus(2000, send(M2MOperation.RETRIEVE, "in-name/" + ae[1], ae[0], null));
		}
	}

	@Test
	public void answersHoldWhatResultContentAsksFor() {
		// resultContent 0 creates the resource but returns no content.
		OneM2MResponse nothing = send(M2MOperation.CREATE, "in-name/myapp", container("rcn0"), 0);
		assertStatus(2001, nothing);
		assertNull(nothing.getPrimitiveContent());
		// resultContent 2 returns the structured address of the new resource.
		assertEquals("in-name/myapp/rcn2", ((UriContent) content(send(M2MOperation.CREATE, "in-name/myapp", container("rcn2"), 2))).getUri());
		// resultContent 3 returns the address and the resource together.
		UriContent addressAndResource = content(send(M2MOperation.CREATE, "in-name/myapp", container("rcn3"), 3));
		assertEquals("in-name/myapp/rcn3", addressAndResource.getUri());
		assertEquals("rcn3", addressAndResource.getResource().getResourceName());

		String parentID = create("in-name/myapp", "Cmyapp", container("parent"));
		String firstID = create(parentID, "Cmyapp", contentInstance("first"));
		create(parentID, "Cmyapp", contentInstance("second"));
		// resultContent 6 lists child references in creation order: the name is the child's ID,
		// type 4 for a content instance, and the value its structured path.
		List<ChildResourceRef> references = content(send(M2MOperation.RETRIEVE, parentID, null, 6));
		assertEquals(2, references.size());
		assertEquals(firstID, references.get(0).getName());
		assertEquals(BigInteger.valueOf(4), references.get(1).getType());
		assertEquals("in-name/myapp/parent/" + firstID, references.get(0).getValue());
		// resultContent 5 returns the container with childResource references, 8 only the children
		// and 4 the container with the children themselves.
		assertEquals(2, ((Container) content(send(M2MOperation.RETRIEVE, parentID, null, 5))).getChildResource().size());
		List<ContentInstance> children = content(send(M2MOperation.RETRIEVE, parentID, null, 8));
		assertEquals("second", children.get(1).getContent());
		Container withChildren = content(send(M2MOperation.RETRIEVE, parentID, null, 4));
		assertEquals("first", ((ContentInstance) withChildren.getChildren().get(0)).getContent());

		// resultContent 9 on UPDATE returns only the modified attributes, so labels are set while
		// resourceID is null.
		Container modified = content(send(M2MOperation.UPDATE, parentID, container(null, "warm"), 9));
		assertEquals(Arrays.asList("warm"), modified.getLabels());
		assertNull(modified.getResourceID());
	}

	@Test
	public void rejectedRequestsAnswerWithTheirStatusAndReason() throws Exception {
		// The content instance serves as the parent of a subscription, for the 5203 case.
		String contentInstanceID = create(containerID, "Cmyapp", contentInstance("1"));
		Subscription subscription = new Subscription();
		subscription.setNotificationURI(Arrays.asList("Cmyapp"));
		// Each request below is built first and sent in the assertions further down; each differs
		// from a valid one in a single field.
		OneM2MRequest withoutContent = request(M2MOperation.CREATE, containerID, "Cmyapp", null);
		withoutContent.setResourceType(BigInteger.valueOf(4));
		OneM2MRequest oldRelease = request(M2MOperation.RETRIEVE, containerID, "Cmyapp", null);
		oldRelease.setReleaseVersionIndicator("1");
		OneM2MRequest expired = request(M2MOperation.RETRIEVE, containerID, "Cmyapp", null);
		expired.setRequestExpirationTimestamp("20200101T000000");
		OneM2MRequest retrieveWithType = request(M2MOperation.RETRIEVE, containerID, "Cmyapp", null);
		retrieveWithType.setResourceType(BigInteger.valueOf(3));
		OneM2MRequest withoutType = request(M2MOperation.CREATE, containerID, "Cmyapp", contentInstance("1"));
		withoutType.setResourceType(null);
		OneM2MRequest filterWithoutUsage = request(M2MOperation.RETRIEVE, containerID, "Cmyapp", null);
		filterWithoutUsage.setFilterCriteria(new FilterCriteria());
		OneM2MRequest filterOnDelete = request(M2MOperation.DELETE, containerID, "Cmyapp", null);
		filterOnDelete.setFilterCriteria(new FilterCriteria());
		filterOnDelete.getFilterCriteria().setFilterUsage(BigInteger.ONE);
		OneM2MRequest undefinedAccept = request(M2MOperation.RETRIEVE, containerID, "Cmyapp", null);
		undefinedAccept.setAcceptType(MediaType.UN_DEFINED);
		OneM2MRequest undefinedContentType = request(M2MOperation.CREATE, containerID, "Cmyapp", contentInstance("1"));
		// The content type is set on the content wrapper, leaving the rest of the request valid.
		undefinedContentType.getPrimitiveContent().setContentType(MediaType.UN_DEFINED);
		OneM2MRequest contentOfOtherType = request(M2MOperation.CREATE, containerID, "Cmyapp", ae());
		contentOfOtherType.setResourceType(BigInteger.valueOf(4));
		Container expiresTomorrow = container("cnt2");
		// Not a timestamp in the form the CSE writes, so the create fails with 4000.
		expiresTomorrow.setExpirationTime("tomorrow");

		// Missing, misplaced or malformed input gives 4000; a content instance directly under an
		// AE 4108; a subscription under a content instance 5203; an unknown path 4004; release 1
		// 4001; an expired request 4008; an undefined accept type 5207.
		assertRejected(4000, requestProcessing.processRequest(withoutContent));
		assertRejected(4108, send(M2MOperation.CREATE, "Cmyapp", "Cmyapp", contentInstance("1")));
		assertRejected(5203, send(M2MOperation.CREATE, contentInstanceID, "Cmyapp", subscription));
		assertRejected(4000, send(M2MOperation.CREATE, containerID, "Cmyapp", contentInstance(null)));
		assertRejected(4000, requestProcessing.processRequest(contentOfOtherType));
		assertRejected(4000, send(M2MOperation.UPDATE, containerID, "Cmyapp", null));
		assertRejected(4000, send(M2MOperation.CREATE, "in-name/myapp", "Cmyapp", expiresTomorrow));
		assertRejected(4004, send(M2MOperation.RETRIEVE, "in-name/myapp/none", "Cmyapp", null));
		assertRejected(4001, requestProcessing.processRequest(oldRelease));
		assertRejected(4008, requestProcessing.processRequest(expired));
		assertRejected(4000, requestProcessing.processRequest(retrieveWithType));
		assertRejected(4000, requestProcessing.processRequest(withoutType));
		assertRejected(4000, requestProcessing.processRequest(filterWithoutUsage));
		assertRejected(4000, requestProcessing.processRequest(filterOnDelete));
		assertRejected(5207, requestProcessing.processRequest(undefinedAccept));
		assertRejected(4000, requestProcessing.processRequest(undefinedContentType));
		// cnt1 already exists under myapp, so a second container with that name answers 4105.
		assertRejected(4105, send(M2MOperation.CREATE, "in-name/myapp", "Cmyapp", container("cnt1")));
	}

	@Test
	public void cseRegistrationLogsAsRegistration() throws Exception {
		long registrationLog = logSize("registration");
		RemoteCSE remoteCSE = new RemoteCSE();
		remoteCSE.setResourceName("mn-name");
		remoteCSE.setCSEID("/mn-cse");
		remoteCSE.setCseBase("mn-name");
		remoteCSE.setRequestReachability(true);
		// Created from /mn-cse under in-name; the line lands in the registration log, not in a log
		// named after the originator.
		create("in-name", "/mn-cse", remoteCSE);
		assertTrue(logSince("registration", registrationLog).contains("Created in-name/mn-name"));
	}

	private static AE ae() {
		AE ae = new AE();
		ae.setResourceName("myapp");
		ae.setAppID("Nmyapp");
		ae.setRequestReachability(true);
		return ae;
	}

	/**
	 * The int fourth argument selects this overload without boxing even when content is null, so
	 * calls such as send(RETRIEVE, parentID, null, 6) come here, always as Cmyapp, with
	 * resultContent set.
	 */
	private static OneM2MResponse send(M2MOperation operation, String to, Object content, int resultContent) {
		OneM2MRequest request = request(operation, to, "Cmyapp", content);
		request.setResultContent(BigInteger.valueOf(resultContent));
		return requestProcessing.processRequest(request);
	}

	/**
	 * Rejected answers carry DebugInfo with a reason; a null text fails the test.
	 */
	private static void assertRejected(int status, OneM2MResponse response) {
		assertStatus(status, response);
		assertTrue(((DebugInfo) content(response)).getDebugInfo() != null);
	}

	/**
	 * A missing log counts as size 0, so logSince then reads the whole file once it exists.
	 */
	private static long logSize(String name) throws Exception {
		Path log = Paths.get("logs", name + ".log");
		return Files.exists(log) ? Files.size(log) : 0;
	}

	/**
	 * Decodes only the bytes appended after offset, with the platform's default charset.
	 */
	private static String logSince(String name, long offset) throws Exception {
		byte[] log = Files.readAllBytes(Paths.get("logs", name + ".log"));
		return new String(log, (int) offset, log.length - (int) offset);
	}
}
