/*
 * Checks CIMClassReflection.isInstanceOf against a StandInCIMOM on a port the system picks. The
 * CIMOM is stopped in finally, so a failed assertion still closes its socket.
 */
package com.hp.wbemutil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.client.CIMClient;

import cimom.StandInCIMOM;

public class CIMClassReflectionTest {
	@Test
	public void isInstanceOf() throws Exception {
		StandInCIMOM cimom = new StandInCIMOM(0, "stubs/repository.txt");
		cimom.start();
		try {
			CIMClient client = new CIMClient(new CIMNameSpace("localhost:" + cimom.getPort(), "root/acme"), "admin", "secret");
			// the CIM_ shortcut needs no lookup: the CIMOM has no ACME_ComputerSystem
			assertTrue(CIMClassReflection.isInstanceOf(client, "ACME_ComputerSystem", "CIM_ComputerSystem", "root/acme"));
			assertTrue(CIMClassReflection.isInstanceOf(client, "ACME_ArraySystem", "CIM_ManagedElement", "root/acme"));
			assertFalse(CIMClassReflection.isInstanceOf(client, "ACME_ArraySystem", "CIM_Product", "root/acme"));
			// A class the CIMOM does not know is expected to give false rather than throw an
			// exception.
			assertFalse(CIMClassReflection.isInstanceOf(client, "ACME_Unknown", "CIM_Product", "root/acme"));
		} finally {
			cimom.stop();
		}
	}
}
