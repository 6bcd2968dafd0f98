// Stand-in for the real CIM client jar's CIMValue (see README.md); written from its callers here.
package org.snia.wbem.cim;

import java.io.Serializable;
import java.util.Objects;

/** Holds a String, a CIMObjectPath (a reference) or an ArrayList of UnsignedInt16; equal by value. */
public class CIMValue implements Serializable {
	private final Object value;

	public CIMValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public boolean equals(Object o) {
		return o instanceof CIMValue && Objects.equals(value, ((CIMValue) o).value);
	}

	public int hashCode() {
		return Objects.hashCode(value);
	}

	public String toString() {
		return String.valueOf(value);
	}
}
