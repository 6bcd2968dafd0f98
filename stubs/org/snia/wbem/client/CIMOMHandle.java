// Stand-in for the real CIM client jar's CIMOMHandle (see README.md); written from its callers here.
package org.snia.wbem.client;

import java.util.Enumeration;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;

/**
 * Only four operations are declared here; the library's CIMOMHandle declares many more,
 * enumerateInstances and createInstance among them.
 */
public interface CIMOMHandle {
	Enumeration enumerateInstanceNames(CIMObjectPath path) throws CIMException;

	CIMInstance getInstance(CIMObjectPath path, boolean localOnly, boolean includeQualifiers,
			boolean includeClassOrigin, String[] propertyList) throws CIMException;

	CIMClass getClass(CIMObjectPath path, boolean localOnly, boolean includeQualifiers,
			boolean includeClassOrigin, String[] propertyList) throws CIMException;

	Enumeration associatorNames(CIMObjectPath path, String assocClass, String resultClass,
			String role, String resultRole) throws CIMException;
}
