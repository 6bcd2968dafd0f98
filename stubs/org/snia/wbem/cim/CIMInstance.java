// Stand-in for the real CIM client jar's CIMInstance (see README.md); written from its callers here.
package org.snia.wbem.cim;

import java.io.Serializable;
import java.util.List;

public class CIMInstance implements Serializable {
	private final String className;
	private final List<CIMProperty> properties;

	public CIMInstance(String className, List<CIMProperty> properties) {
		this.className = className;
		this.properties = properties;
	}

	/** Property names match ignoring case; null when the instance has no such property. */
	public CIMProperty getProperty(String name) {
		for (CIMProperty p : properties)
			if (p.getName().equalsIgnoreCase(name))
				return p;
		return null;
	}

	public String getClassName() {
		return className;
	}
}
