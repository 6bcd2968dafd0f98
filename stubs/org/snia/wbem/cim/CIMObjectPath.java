// Stand-in for the real CIM client jar's CIMObjectPath (see README.md); written from its callers here.
package org.snia.wbem.cim;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/** Equal by value: namespace, class name and keys in order. */
public class CIMObjectPath implements Serializable {
	private final String objectName;
	private String nameSpace;
	private final Vector<CIMProperty> keys = new Vector<CIMProperty>();

	public CIMObjectPath(String objectName) {
		this(objectName, null);
	}

	public CIMObjectPath(String objectName, String nameSpace) {
		this.objectName = objectName;
		this.nameSpace = nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public String getObjectName() {
		return objectName;
	}

	/** The key properties, in order; the stand-in CIMOM adds to this list. */
	public Vector<CIMProperty> getKeys() {
		return keys;
	}

	public boolean equals(Object o) {
		if (!(o instanceof CIMObjectPath))
			return false;
		CIMObjectPath p = (CIMObjectPath) o;
		return Objects.equals(nameSpace, p.nameSpace) && Objects.equals(objectName, p.objectName) && keys.equals(p.keys);
	}

	public int hashCode() {
		return Objects.hash(nameSpace, objectName, keys);
	}

	public String toString() {
		StringBuilder s = new StringBuilder(nameSpace == null ? "" : nameSpace + ":").append(objectName);
		for (int i = 0; i < keys.size(); i++)
			s.append(i == 0 ? "." : ",").append(keys.get(i).getName()).append("=\"").append(keys.get(i).getValue()).append('"');
		return s.toString();
	}
}
