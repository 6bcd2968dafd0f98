// Stand-in for the real CIM client jar's CIMClass (see README.md); written from its callers here.
package org.snia.wbem.cim;

import java.io.Serializable;

public class CIMClass implements Serializable {
	private final String superClass;

	public CIMClass(String superClass) {
		this.superClass = superClass;
	}

	/** null for a root class. */
	public String getSuperClass() {
		return superClass;
	}
}
