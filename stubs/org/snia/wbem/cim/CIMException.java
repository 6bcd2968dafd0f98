// Stand-in for the real CIM client jar's CIMException (see README.md); written from its callers here.
package org.snia.wbem.cim;

public class CIMException extends Exception {
	private final String id;

	public CIMException(String id, String message) {
		super(id + ": " + message);
		this.id = id;
	}

	public CIMException(String id, String message, String detail) {
		this(id, message + " (" + detail + ")");
	}

	public String getID() {
		return id;
	}
}
