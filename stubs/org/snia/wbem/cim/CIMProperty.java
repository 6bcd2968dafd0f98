// Stand-in for the real CIM client jar's CIMProperty (see README.md); written from its callers here.
package org.snia.wbem.cim;

import java.io.Serializable;
import java.util.Objects;

public class CIMProperty implements Serializable {
	private final String name;
	private final CIMValue value;

	public CIMProperty(String name, CIMValue value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public CIMValue getValue() {
		return value;
	}

	public boolean equals(Object o) {
		return o instanceof CIMProperty && Objects.equals(name, ((CIMProperty) o).name) && Objects.equals(value, ((CIMProperty) o).value);
	}

	public int hashCode() {
		return Objects.hash(name, value);
	}
}
