// Stand-in for the real CIM client jar's UnsignedInt16 (see README.md); written from its callers here.
package org.snia.wbem.cim;

import java.io.Serializable;

public class UnsignedInt16 implements Serializable {
	private final int value;

	public UnsignedInt16(int value) {
		this.value = value;
	}

	public int intValue() {
		return value;
	}
}
