package com.hp.wbemutil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.client.CIMOMHandle;

/*
* This is where we put all these utility methods that the CIMOM client should really have itself.
*/
public class CIMClientSub {
	/**
	 * Orders key properties by name, with null names first. compareTo is case-sensitive, so "B"
	 * sorts before "a".
	 */
	public static class CIMKeySorter implements Comparator {
	    public int compare (Object o1, Object o2) {
	        String k1 = ((CIMProperty) o1).getName();
	        String k2 = ((CIMProperty) o2).getName();
	        
	        if ((k1 == null) && (k2 == null))
	          return 0;
	        else if ((k1 == null) && (k2 != null))
	          return -1;
	        else if ((k1 != null) && (k2 == null))
	          return 1;
	        else
	          return k1.compareTo(k2);   
	    }
	 }
	 /**
	  * Builds associator names by fetching every instance of assocClass in path's namespace and
	  * matching either reference against path. It returns the paths at the other end. Only the
	  * first two keys count, each must hold a CIMObjectPath (otherwise the cast throws), and
	  * associations with fewer than two keys are skipped.
	  */
	 public static Enumeration associatorNames(
			  		CIMOMHandle client,
					CIMObjectPath path,
					String assocClass,
					String resultClass,
					String role,
					String resultRole) throws CIMException {
		 
		Vector 		vResult = new Vector(); 
	  //First, grab all the <AssocClass>s and yank out all the pairs containing the path we're interested in 
	  CIMObjectPath pDummy = new CIMObjectPath(assocClass);
	  pDummy.setNameSpace(path.getNameSpace());
	  Enumeration eAssoc = client.enumerateInstanceNames(pDummy);
	  while (eAssoc.hasMoreElements()) {
	        CIMObjectPath pAssoc = (CIMObjectPath) eAssoc.nextElement();
	        Vector vKeys = pAssoc.getKeys();
	        if (vKeys.size() !=2 ) {
	          //TBD! Invalid association; or one that isn't a 1:1; punt for the moment
	        }
	        if (vKeys.size() < 2)
	          continue;
	        // Only the first two keys are treated as the association's references
	        CIMProperty   propKey1   = (CIMProperty) vKeys.elementAt(0);
	        CIMProperty   propKey2   = (CIMProperty) vKeys.elementAt(1);
	        String      sKey1      = propKey1.getName();
	        String      sKey2      = propKey2.getName();
	        CIMValue    valKey1    = propKey1.getValue();
	        CIMValue    valKey2    = propKey2.getValue();
	        CIMObjectPath p1 = (CIMObjectPath) valKey1.getValue();
	        CIMObjectPath p2 = (CIMObjectPath) valKey2.getValue();
	        
	        // Across the reference, for possible match to result or role
	        if (CIMObjectPathEquals(p1, path)) {
	      	  
	      	      // role must name the key on path's side and resultRole the key on the far side;
	      	      // null means any.
	      	      if ((role != null && !role.equals(sKey1)) ||
	      	    	  (resultRole != null && !resultRole.equals(sKey2))) {
	      	    	  continue;
	      	      }
	      	      
	      	      String sObjectName = p2.getObjectName();
	      	      String sNamespace = p2.getNameSpace();
	              // Here is where we check if it's the right class or not
	      	      // If not then continue our looking....
	              if (resultClass == null ||
	            	  CIMClassReflection.isInstanceOf(client, sObjectName, resultClass, sNamespace)) {
	            		  vResult.add(p2);  		            		  
	              }  
	        }
	        
	        // This is not an else, so when both references equal path, both ends can be added and
	        // the result may hold duplicates.
	        if (CIMObjectPathEquals(p2, path)) {
	
      	      if ((role == null || role.equals(sKey2)) &&
      	    	  (resultRole == null || resultRole.equals(sKey1))) {
      	    	  
      	    	  String sObjectName = p1.getObjectName();
      	    	  String sNamespace = p1.getNameSpace();
                    
      	    	  if (resultClass == null || CIMClassReflection.isInstanceOf(client, sObjectName, resultClass, sNamespace)) {
      	    		  vResult.add(p1);
      	    	  }
      	      }
	          
            }
	  }
	  //Now, all the matching paths have been stored in vResult.
	   return vResult.elements();
	 }
	 
	 /**
	  * Namespace and object name are compared case-sensitively, and p1 must have both non-null.
	  * Key order does not matter: {B=2, A=1} equals {A=1, B=2}.
	  */
	 public static boolean CIMObjectPathEquals(CIMObjectPath p1, CIMObjectPath p2) {
	
	  String sNamespace1 = p1.getNameSpace();
	  String sNamespace2 = p2.getNameSpace();
	        //////////////
	        // Namespace
	  if (!sNamespace1.equals(sNamespace2))
	        return false;
	  //Determine the object name
	  String sObjectName1 = p1.getObjectName();
	  String sObjectName2 = p2.getObjectName();
	  if (!sObjectName1.equals(sObjectName2)) {
	        return false;
	  } else {
	        //Check keys
	        Vector vKeys1 = p1.getKeys();
	        Vector vKeys2 = p2.getKeys();
	        // Equal sizes keep the index loop below within aKeys2.
	        if (vKeys1.size() != vKeys2.size()) {
	            return false;
	        }
	        else {
	          CIMProperty[] aKeys1 = new CIMProperty[vKeys1.size()];
	          CIMProperty[] aKeys2 = new CIMProperty[vKeys2.size()];
	          aKeys1 = (CIMProperty[]) vKeys1.toArray(aKeys1);
	          aKeys2 = (CIMProperty[]) vKeys2.toArray(aKeys2);
	          
	          // Sorting both arrays by name pairs keys by name regardless of the order getKeys
	          // returned them.
	          Arrays.sort(aKeys1, new CIMKeySorter()); // sort key properties alphabetically
	          Arrays.sort(aKeys2, new CIMKeySorter()); // sort key properties alphabetically
	          for (int i = 0; i < aKeys1.length; i++) {
	            CIMProperty prop1 = aKeys1[i];
	            CIMProperty prop2 = aKeys2[i];
	            String sName1 = prop1.getName();
	            String sName2 = prop2.getName();
	            if (!sName1.equals(sName2))
	              return false;
	            CIMValue val1 = prop1.getValue();
	            CIMValue val2 = prop2.getValue();
	            if (!val1.equals(val2))
	              return false;
	          }
	      }
	 
	  }
	  return true;
	
	}

	public static void main(String[] args) {
		// Exits immediately without doing anything else.
		System.exit(0);
	}
}
