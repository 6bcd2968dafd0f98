/*
 * Decides whether one CIM class is, or derives from, another by walking up the superclass chain
 * through a CIMOM handle. isInstanceOf tries two cheap name tests first and then calls
 * getParentClassName once per level, which fetches each class through getClass. A failed fetch
 * prints its stack trace and yields null, which ends the walk with false.
 */
package com.hp.wbemutil;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.client.CIMClient;
import org.snia.wbem.client.CIMOMHandle;

public class CIMClassReflection {

	 public static boolean isInstanceOf (CIMOMHandle client, String sourceclass,String targetsuperclass, String namespace) {
	     // An exact match, ignoring case, returns true without contacting the server.
	     if (sourceclass.equalsIgnoreCase(targetsuperclass))
	         return true;
	     
	     /*
	     ** If classes begin with CIM, strip off up to and including the
	     ** first '_' and treat as equal if rest of string matches.
	     */
	     if (targetsuperclass.toUpperCase().startsWith("CIM") &&
	         sourceclass.substring(sourceclass.indexOf('_')).equalsIgnoreCase(targetsuperclass.substring(targetsuperclass.indexOf ('_'))))
	           return true;        
	
	     // This walk is reached only when both name shortcuts fail. Example: CIM_AllocatedDMA,
	     // then its superclass, and so on until one equals the target ignoring case. A null parent
	     // (no superclass, or a failed fetch) ends the loop with false.
	     boolean found = false;
	     String  tempClassName = sourceclass;
	     while (tempClassName != null && found == false) {
	         if (tempClassName.equalsIgnoreCase(targetsuperclass))
	             found = true;
	         else
	             tempClassName = getParentClassName(client, tempClassName, namespace);
	     }
	     return found;
	 }
	     
	
	 /**
	  * Returns null both when the class cannot be fetched and when it has no superclass, so
	  * callers cannot tell the two apart.
	  */
	 public static String getParentClassName (CIMOMHandle client, String childClassName, String namespace) {
	     String       parentClassName = null;
	     CIMClass     tempClass = getClass (client, childClassName, namespace);
	
	     if (tempClass!=null) 
	         parentClassName = tempClass.getSuperClass();
	     else 
	         parentClassName = null;
	     return parentClassName;
	 }
	
	 private static CIMClass getClass (CIMOMHandle client, String source, String namespace) {
	     CIMClass             sourceclass = null;
	     // The path holds only the bare class name, so the namespace must be set before the
	     // lookup.
	     CIMObjectPath        path = new CIMObjectPath (source);
	
	     path.setNameSpace(namespace);
	     try {
	        sourceclass = client.getClass(path, true, false, false, new String[0]);
	     } catch (CIMException e) {
	    	 // The CIMException is swallowed here, and the method returns null.
	    	 e.printStackTrace();
	     }
	     return sourceclass;
	 }
	 public static void main (String[] args) {
	     try {
	         String sourceClass = "CIM_AllocatedDMA"; // Subclass
	         String targetClass = "CIM_Dependency"; // superclass
	         CIMClient cl = new CIMClient (new CIMNameSpace ("203.0.113.10", "root/cimv2"),"Administrator", "<password>");
	         isInstanceOf (cl, sourceClass, targetClass, "root/cimv2");
	         cl.close(); 
	     } catch (CIMException e) {
	    	 e.printStackTrace();
	     }
	
	 }
}
