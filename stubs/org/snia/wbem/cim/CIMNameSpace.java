// Stand-in for the real CIM client jar's CIMNameSpace (see README.md); written from its callers here.
package org.snia.wbem.cim;

/** hostUrl is host, protocol://host:port or protocol://host:port/path; http and 5988 by default. */
public class CIMNameSpace {
	private final String protocol;
	private final String host;
	private final int port;
	private final String nameSpace;

	public CIMNameSpace(String hostUrl, String nameSpace) {
		int scheme = hostUrl.indexOf("://");
		protocol = scheme < 0 ? "http" : hostUrl.substring(0, scheme);
		String rest = hostUrl.substring(scheme < 0 ? 0 : scheme + 3).replaceFirst("/.*", "");
		int colon = rest.indexOf(':');
		host = colon < 0 ? rest : rest.substring(0, colon);
		port = colon < 0 ? 5988 : Integer.parseInt(rest.substring(colon + 1));
		this.nameSpace = nameSpace;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getHost() {
		return host;
	}

	public int getPortNumber() {
		return port;
	}

	public String getNameSpace() {
		return nameSpace;
	}
}
