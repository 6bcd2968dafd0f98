// Stand-in for the real CIM client jar's CIMClient (see README.md); written from its callers here.
// Each call is one HTTP POST of a serialized request to protocol://host:port of the current
// namespace, with Basic authentication; the answer is the serialized result or a CIMException.
// The system property cimom.host, when set, replaces the namespace's host.
package org.snia.wbem.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Vector;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;

public class CIMClient implements CIMOMHandle {
	private CIMNameSpace nameSpace;
	private final String authorization;
	private int timeout;

	public CIMClient(CIMNameSpace nameSpace, String user, String password) throws CIMException {
		this(nameSpace, user, password, 0);
	}

	public CIMClient(CIMNameSpace nameSpace, String user, String password, int authMode) throws CIMException {
		this.nameSpace = nameSpace;
		authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
	}

	public void setTimeout(int ms) {
		timeout = ms;
	}

	public CIMNameSpace getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(CIMNameSpace nameSpace) {
		this.nameSpace = nameSpace;
	}

	public void close() {
	}

	public Enumeration enumerateClassNames(CIMObjectPath path, boolean deep) throws CIMException {
		return ((Vector) call("enumerateClassNames", path, deep)).elements();
	}

	public Enumeration enumerateInstanceNames(CIMObjectPath path) throws CIMException {
		return ((Vector) call("enumerateInstanceNames", path)).elements();
	}

	public Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly, boolean includeQualifiers,
			boolean includeClassOrigin, String[] propertyList) throws CIMException {
		// Only the path is sent, here and in getInstance and getClass. deep, localOnly, the
		// qualifier and class-origin flags and propertyList are dropped, whereas the library's
		// client puts them in its request.
		return ((Vector) call("enumerateInstances", path)).elements();
	}

	public CIMInstance getInstance(CIMObjectPath path, boolean localOnly, boolean includeQualifiers,
			boolean includeClassOrigin, String[] propertyList) throws CIMException {
		return (CIMInstance) call("getInstance", path);
	}

	public CIMClass getClass(CIMObjectPath path, boolean localOnly, boolean includeQualifiers,
			boolean includeClassOrigin, String[] propertyList) throws CIMException {
		return (CIMClass) call("getClass", path);
	}

	public Enumeration associatorNames(CIMObjectPath path, String assocClass, String resultClass,
			String role, String resultRole) throws CIMException {
		return ((Vector) call("associatorNames", path, assocClass, resultClass, role, resultRole)).elements();
	}

	private Object call(String operation, CIMObjectPath path, Object... args) throws CIMException {
		String ns = path.getNameSpace() != null ? path.getNameSpace() : nameSpace.getNameSpace();
		Object answer;
		try {
			URL url = new URL(nameSpace.getProtocol(), System.getProperty("cimom.host", nameSpace.getHost()),
					nameSpace.getPortNumber(), "/");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestProperty("Authorization", authorization);
			try (ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream())) {
				// The request goes out as a serialized Java array, where the library's client
				// sends CIM-XML.
				out.writeObject(new Object[] {ns, operation, path, args});
			}
			try (ObjectInputStream in = new ObjectInputStream(connection.getInputStream())) {
				answer = in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new CIMException("CIM_ERR_FAILED", "no answer from the CIMOM", e.toString());
		}
		if (answer instanceof CIMException)
			throw (CIMException) answer;
		return answer;
	}
}
