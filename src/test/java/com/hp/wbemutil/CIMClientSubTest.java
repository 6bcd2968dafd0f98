/*
 * Checks that CIMClientSub.CIMObjectPathEquals ignores key order: reordered keys match, while a
 * changed value or a missing key does not.
 */
package com.hp.wbemutil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;

public class CIMClientSubTest {
	/**
	 * Builds a CIM_PortController path in root/acme from alternating key names and values; an odd
	 * count throws on keys[i + 1].
	 */
	private static CIMObjectPath path(String... keys) {
		CIMObjectPath path = new CIMObjectPath("CIM_PortController", "root/acme");
		for (int i = 0; i < keys.length; i += 2)
			path.getKeys().add(new CIMProperty(keys[i], new CIMValue(keys[i + 1])));
		return path;
	}

	@Test
	public void pathsAreEqualWhateverTheKeyOrder() {
		// CIMObjectPath.equals here compares keys in order, so it would call this reordered pair
		// unequal.
		assertTrue(CIMClientSub.CIMObjectPathEquals(path("SystemName", "HOST-1", "DeviceID", "FC-0"), path("DeviceID", "FC-0", "SystemName", "HOST-1")));
		assertFalse(CIMClientSub.CIMObjectPathEquals(path("SystemName", "HOST-1", "DeviceID", "FC-0"), path("SystemName", "HOST-1", "DeviceID", "FC-1")));
		assertFalse(CIMClientSub.CIMObjectPathEquals(path("SystemName", "HOST-1", "DeviceID", "FC-0"), path("DeviceID", "FC-0")));
	}
}
