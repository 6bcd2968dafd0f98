/*
 * Runs CIMUtil end to end against two StandInCIMOM servers that live for the whole class. One is
 * on port 5988 with stubs/repository.txt; the other is on a free port with a temporary copy that
 * turns associations off, so every associatorNames request there draws CIM_ERR_NOT_SUPPORTED.
 * Expected strings follow the repository's entries in file order, because the CIMOM keeps
 * instances in insertion order and lists them that way.
 */
package com.hp.wbemutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.client.CIMClient;
import org.snia.wbem.client.CIMOMHandle;

import cimom.StandInCIMOM;

/** Runs the jobs against the stand-in CIMOM on the sample repository, on port 5988. */
public class CIMUtilTest {
	/**
	 * Device paths as CIMObjectPath.toString renders them: namespace, colon, class, then each key
	 * as Name="value".
	 */
	private static final String ARRAY = "root/acme:ACME_ArraySystem.Name=\"ARRAY-1\"";
	private static final String SWITCH = "root/acme:ACME_SwitchSystem.Name=\"SWITCH-1\"";
	private static StandInCIMOM cimom;
	private static StandInCIMOM noAssociations;

	@BeforeClass
	public static void startCIMOMs() throws Exception {
		// Port 5988 is fixed because connect and the getAuthorizedNamespaces calls name it; if
		// another process holds it, the bind fails and no test runs.
		cimom = new StandInCIMOM(5988, "stubs/repository.txt");
		cimom.start();
		Path repository = Files.createTempFile("repository", ".txt");
		// The appended line is parsed last, so associations end up off whatever the sample file
		// says about them.
		Files.writeString(repository, Files.readString(Paths.get("stubs/repository.txt")) + "associations off\n");
		// Port 0 lets the system choose a free port, which is read back through getPort.
		noAssociations = new StandInCIMOM(0, repository.toString());
		noAssociations.start();
	}

	@AfterClass
	public static void stopCIMOMs() throws Exception {
		cimom.stop();
		noAssociations.stop();
	}

	private static CIMClient connect(String namespace, String user, String password) throws CIMException {
		return (CIMClient) CIMUtil.connect("localhost", "5988", namespace, user, password);
	}

	/**
	 * Looks a path up by its exact string, so tests need not rely on list positions; the
	 * AssertionError shows what was there.
	 */
	private static CIMObjectPath find(List paths, String path) {
		for (Object p : paths)
			if (p.toString().equals(path))
				return (CIMObjectPath) p;
		throw new AssertionError(path + " not in " + paths);
	}

	@Test
	public void connectTriesPlainOn5988AndRetriesOtherPortsWithoutSSL() throws Exception {
		assertEquals("http", connect("interop", "admin", "secret").getNameSpace().getProtocol());
		// The StandInCIMOM hangs up on any connection whose first byte is not the P of POST, such
		// as a TLS handshake. Getting http on this other port therefore shows that connect retried
		// without SSL.
		CIMClient client = (CIMClient) CIMUtil.connect("localhost", "" + noAssociations.getPort(), "interop", "admin", "secret");
		assertEquals("http", client.getNameSpace().getProtocol());
		try {
			connect("interop", "admin", "wrong");
			fail();
		} catch (CIMException ce) {
			// a retry over SSL would have failed with CIM_ERR_FAILED instead
			assertEquals("CIM_ERR_ACCESS_DENIED", ce.getID());
		}
	}

	@Test
	public void getStatus() throws Exception {
		CIMClient admin = connect("interop", "admin", "secret");
		assertEquals(CIMUtil.GOOD, CIMUtil.getStatus(admin, "interop"));
		assertEquals(CIMUtil.MINOR, CIMUtil.getStatus(admin, "root/cimv2"));
		assertEquals(CIMUtil.UNKNOWN, CIMUtil.getStatus(null, "interop"));
		// Nothing normally listens on port 1, so the client's call fails with CIM_ERR_FAILED,
		// which getStatus is expected to report as UNREACHABLE.
		CIMClient closed = new CIMClient(new CIMNameSpace("http://localhost:1", "interop"), "admin", "secret");
		assertEquals(CIMUtil.UNREACHABLE, CIMUtil.getStatus(closed, "interop"));
	}

	@Test
	public void namespaces() throws Exception {
		CIMClient admin = connect("interop", "admin", "secret");
		// getAllNamespaces counts the interop namespace itself; getChildNameSpaces leaves it out.
		assertEquals(Arrays.asList("interop", "root/acme"), CIMUtil.getAllNamespaces(admin, "interop"));
		assertEquals(Arrays.asList("root/acme"), Arrays.asList(CIMUtil.getChildNameSpaces(admin, "interop")));
	}

	@Test
	public void authorization() throws Exception {
		assertTrue(CIMUtil.isAuthorized(connect("interop", "admin", "secret"), "root/acme"));
		assertFalse(CIMUtil.isAuthorized(connect("interop", "guest", "guest"), "root/acme"));
		assertTrue(CIMUtil.isAuthorized(connect("root/acme", "admin", "secret")));
		assertEquals(Arrays.asList("root/acme"), Arrays.asList(CIMUtil.getAuthorizedNamespaces("localhost", "5988", "interop", "admin", "secret")));
		// Both an unauthorized user and a wrong password give an empty array, not null or an
		// exception.
		assertEquals(0, CIMUtil.getAuthorizedNamespaces("localhost", "5988", "interop", "guest", "guest").length);
		assertEquals(0, CIMUtil.getAuthorizedNamespaces("localhost", "5988", "interop", "admin", "wrong").length);
		// no object manager in root/acme, so no child namespaces
		assertEquals(0, CIMUtil.getAuthorizedNamespaces("localhost", "5988", "root/acme", "admin", "secret").length);
	}

	@Test
	public void connectWithAuthorizationCheckDeniesAUserWithNoDeviceNamespace() throws Exception {
		// admin gets a CIMClient back; guest gets an access-denied CIMException, whose status
		// getStatus ranks MINOR.
		assertTrue(CIMUtil.connectWithAuthorizationCheck("localhost", "5988", "interop", "admin", "secret") instanceof CIMClient);
		try {
			CIMUtil.connectWithAuthorizationCheck("localhost", "5988", "interop", "guest", "guest");
			fail();
		} catch (CIMException ce) {
			assertEquals("CIM_ERR_ACCESS_DENIED", ce.getID());
			assertTrue(ce.getMessage().contains("failed Authorized Check for all Device Namespaces"));
			assertEquals(CIMUtil.MINOR, CIMUtil.getStatus(ce));
		}
	}

	@Test
	public void registeredProfilesLeaveOutSubprofilesAndFilterToSupported() throws Exception {
		CIMClient admin = connect("interop", "admin", "secret");
		// Four profiles come back with subprofiles left out. filterProfiles edits this same list
		// in place, dropping server, so its size falls from four to three.
		List profiles = CIMUtil.getRegisteredProfiles(admin);
		assertEquals("[interop:CIM_RegisteredProfile.InstanceID=\"array\", interop:CIM_RegisteredProfile.InstanceID=\"switch\", "
				+ "interop:CIM_RegisteredProfile.InstanceID=\"hba\", interop:CIM_RegisteredProfile.InstanceID=\"server\"]", profiles.toString());
		CIMUtil.filterProfiles(admin, profiles, CIMUtil.SUPPORTED_SMI_PROFILES);
		assertEquals(3, profiles.size());
		assertFalse(profiles.toString().contains("server"));
	}

	@Test
	public void devicesAndManagedElements() throws Exception {
		CIMClient admin = connect("interop", "admin", "secret");
		assertEquals("[" + ARRAY + ", " + SWITCH + "]", CIMUtil.getDevices(admin).toString());
		CIMObjectPath hba = find(CIMUtil.getRegisteredProfiles(admin), "interop:CIM_RegisteredProfile.InstanceID=\"hba\"");
		// The hba profile manages two elements; with true, only HOST-1, a CIM_ComputerSystem, is
		// left.
		assertEquals(2, CIMUtil.getManagedElements(admin, hba).size());
		assertEquals("[root/acme:CIM_ComputerSystem.Name=\"HOST-1\"]", CIMUtil.getManagedElements(admin, hba, true).toString());
	}

	@Test
	public void topLevelComputerSystemsLeaveOutComponents() throws Exception {
		// ARRAY-1-CTL-A, which the emulation test finds as a CIM_ComponentCS part of ARRAY-1, is
		// absent here.
		List systems = CIMUtil.getTopLevelComputerSystems(connect("root/acme", "admin", "secret"));
		assertEquals("[" + ARRAY + ", " + SWITCH + ", root/acme:CIM_ComputerSystem.Name=\"HOST-1\", root/acme:CIM_ComputerSystem.Name=\"HOST-2\"]",
				systems.toString());
	}

	@Test
	public void topLevelProductFollowsParentProducts() throws Exception {
		CIMClient admin = connect("root/acme", "admin", "secret");
		List systems = CIMUtil.getTopLevelComputerSystems(admin);
		// The array leads up through parent products to Storage Rack; the switch has no product
		// and gives null rather than an exception.
		assertEquals("root/acme:CIM_Product.Name=\"Storage Rack\"", CIMUtil.getTopLevelProduct(admin, find(systems, ARRAY)).toString());
		assertNull(CIMUtil.getTopLevelProduct(admin, find(systems, SWITCH)));
	}

	@Test
	public void deviceType() throws Exception {
		CIMClient admin = connect("root/acme", "admin", "secret");
		List systems = CIMUtil.getTopLevelComputerSystems(admin);
		int[] types = new int[systems.size()];
		for (int i = 0; i < types.length; i++)
			types[i] = CIMUtil.getDeviceType(admin.getInstance((CIMObjectPath) systems.get(i), false, false, false, null));
		// array, switch, a host with Dedicated 0, a host with no Dedicated
		assertEquals(Arrays.toString(new int[] {CIMUtil.CIM_BLOCK_SERVER, CIMUtil.CIM_SWITCH, CIMUtil.CIM_UNKNOWN, CIMUtil.CIM_UNKNOWN}),
				Arrays.toString(types));
	}

	@Test
	public void associatorNamesFallBackToTheEmulation() throws Exception {
		// This client talks to the CIMOM that refuses associatorNames. Getting the same devices,
		// child namespace and product as on 5988 shows that CIMUtil falls back to its emulation.
		CIMOMHandle emulated = CIMUtil.connect("localhost", "" + noAssociations.getPort(), "interop", "admin", "secret");
		assertEquals("[" + ARRAY + ", " + SWITCH + "]", CIMUtil.getDevices(emulated).toString());
		assertEquals(Arrays.asList("root/acme"), Arrays.asList(CIMUtil.getChildNameSpaces((CIMClient) emulated, "interop")));
		CIMObjectPath array = (CIMObjectPath) CIMUtil.getDevices(emulated).get(0);
		assertEquals("root/acme:CIM_Product.Name=\"Storage Rack\"", CIMUtil.getTopLevelProduct(emulated, array).toString());
		// no result class means any, with path on either end of the association
		assertEquals("[root/acme:ACME_ArraySystem.Name=\"ARRAY-1-CTL-A\"]", Collections.list(CIMUtil.associatorNames(emulated, array, "CIM_ComponentCS", null, null, null)).toString());
		// The emulation also honours the association class: CIM_ComputerSystemPackage leads from
		// the array to its chassis rather than to its controller.
		assertEquals("[root/acme:CIM_PhysicalPackage.Tag=\"CHASSIS-1\"]", Collections.list(CIMUtil.associatorNames(emulated, array, "CIM_ComputerSystemPackage", null, null, null)).toString());
	}
}
