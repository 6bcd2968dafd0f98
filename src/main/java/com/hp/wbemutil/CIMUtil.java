package com.hp.wbemutil;

import com.hp.mx.core.wmiproxymanager.MpoCIMOMProfiles_t;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.client.CIMClient;
import org.snia.wbem.client.CIMOMHandle;

public class CIMUtil implements MpoCIMOMProfiles_t
{
    // Device States
    public static final int CIM_UNKNOWN = -1;
    public static final int GOOD = 1;
    public static final int MINOR = 2;
    public static final int UNKNOWN = 3;
    public static final int UNREACHABLE = 4;

    public static final int CIM_SWITCH = 5;
    public static final int CIM_BLOCK_SERVER = 15;
    //----------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------
    private static final String[] asProfiles={"ARRAY","SWITCH"};

    public static final String UNITTEST = "UNITTEST";

    /**
     * An unused, but very handy fixture for changing things (like type of failure)
     * during unit testing.  For non-testing, it must be null, or it will
     * be used instead of creating the connection!
     */
    private static CIMOMHandle fixture = null;
    public static void setFixture(CIMOMHandle ch) { fixture = ch; }

    //----------------------------------------------------------------
    /**
     * Sets up a connection to the CIM Object Manager.
     * Port 5988 is assumed to be non SSL, any other port is assumed to use SSL.
     * If the first attempt fails (other than with access denied), the code
     * tries one more time with the SSL flag reversed.
     *
     */
    public static CIMOMHandle connect(String host,
                              String port,
                              String namespace,
                              String user,
                              String pass) throws CIMException
    {
	if(fixture != null) {
	    return fixture;
	}
	port = port.trim();
	boolean bSSL = true;
	if(port.equals("5989")){
	    bSSL = true;
	}else if(port.equals("5988")){
	    bSSL = false;
	}
	CIMOMHandle client = null;
	try{
	    client = connect(host,port,namespace,user,pass,bSSL);
	} catch(CIMException ce){
	    if("CIM_ERR_ACCESS_DENIED".equals(ce.getID())){
		throw ce;
	    }
	    // try again with the SSL setting reversed
	    bSSL = !bSSL;
	    client = connect(host,port,namespace,user,pass,bSSL);
	}
        return client;
    }
    /**
     * over loaded method for connectWithAuthorizationCheck
     * This connect function also checks if you have access to at least one device namespace
     */
    public static CIMOMHandle connectWithAuthorizationCheck(String host, String port, String namespace,
							    String user, String pass)
	throws CIMException {
	CIMOMHandle client = null;
	try{
	    client = connect(host, port, namespace, user, pass);
	}catch (CIMException ce){
	    throw ce;
	}

	String[] authNameSpaces = null;
	try {
	    authNameSpaces = getAuthorizedNamespaces(host,port,namespace,user,pass);
	}catch(Exception e){
	    String msg = "Unexpected Exception while checking authorization";
	    throw new CIMException("CIM_ERR_FAILED", msg,e.toString());
	}
	if(authNameSpaces.length <= 0){
	    String msg = "CIMUtil::connectWithAuthorizationCheck() successfully connected" +
	    " to the CIMOM but failed Authorized Check for all Device Namespaces " +
	    "under interopschema namespace=" + namespace +
	    " for host=" + host + " port=" + port +  " user=" +
	    user + " password="+"******";
	    throw new CIMException("CIM_ERR_ACCESS_DENIED",msg);
	}
	return client;
    }

    public static CIMOMHandle connect(String host,
                                      String port,
                                      String namespace,
                                      String user,
                                      String pass,
                                      boolean ssl) throws CIMException
    {
        //
        // Connect to namespace using http/SSL client
        //
	CIMNameSpace cNameSpace = null;
	if (ssl) {
	    cNameSpace = new CIMNameSpace(
		getCimNamespaceUrl("https", host, port), namespace);
	} else {
	    cNameSpace = new CIMNameSpace(
		getCimNamespaceUrl("http", host, port), namespace);
	}

        // 2 selects the client's authentication mode
        CIMClient cc = new CIMClient(cNameSpace,
                                     user, pass,
                                     2);
        // Set global timeout.
	cc.setTimeout(60 * 1000);

	// Verify the connection with a lightweight request.
	cc.enumerateClassNames(new CIMObjectPath("CIM_ComputerSystem"),false);
        return cc;
    }

    public static String getCimNamespaceUrl (String ip, String port){
	return getCimNamespaceUrl("http", ip, port);
    }

    public static String getCimNamespaceUrl (String protocol, String ip, String port){
	return protocol+"://" + ip  + ":" + port + "/cimom";
    }

    public static int getStatus(CIMException ce){
	if (ce.getID().equals("CIM_ERR_ACCESS_DENIED"))
	    return MINOR;
	return UNREACHABLE;
    }
    public static int getStatus(CIMOMHandle cimClient, String interopNamespace){
	int status = UNKNOWN;
	if(cimClient == null){
	    return status;
	}
	try{
	    cimClient.enumerateInstanceNames(new CIMObjectPath("CIM_ObjectManager",interopNamespace));
	    status = GOOD;
	}catch(CIMException ce){
            status = getStatus(ce);
	}

	return status;
    }

    //----------------------------------------------------------------
    /**
     *  Returns the list of managed elements that this SE is managing
     *  (ones conforming to a registered profile whose name ends with
     *  one of the profiles listed above).
     *
     * @return List of CIMObjectPath devices
     * @throws CIMException if error occurs traversing CIM model
     */
    public static List getDevices(CIMOMHandle cimClient)
        throws CIMException
    {
        ArrayList list = new ArrayList();

        // Get list of supported profiles (registered profiles)
        List regProfiles = CIMUtil.getRegisteredProfiles(cimClient);

        // Uses regprofile.RegisteredName to compare to the supported.
        for ( Iterator i = regProfiles.iterator(); i.hasNext(); )
        {
            CIMObjectPath pRegProfile = (CIMObjectPath) i.next();

	    System.out.println("CIMUtil.getDevices: Found this RegisteredProfile:\n" + pRegProfile);

	    CIMInstance oRegProfile;
	    try {
		// This will fail if we're not authorized.
		oRegProfile = cimClient.getInstance(pRegProfile,false,false,false,null);
	    }  catch (CIMException ce) {
		ce.printStackTrace();
		continue; // no permission to get the instance, go to next entry.
	    }

            String regName = (String) getValue(oRegProfile,
                                               "RegisteredName");
	    // make sure only compare upper-case
	    regName = regName.toUpperCase();
	    System.out.println("CIMUtil.getDevices: Found this RegisteredName in RegisteredProfile--" + regName);
	    for (int j=0;j<asProfiles.length;j++)
		{
		    if ( regName.endsWith(asProfiles[j]) ) {
			List managedElements = CIMUtil.getManagedElements(cimClient,pRegProfile);
			System.out.println("CIMUtil.getDevices: Found this many ManagedElements: " + managedElements.size());
			list.addAll(managedElements);
		    }
		}
	}
        return list;
    }

    //----------------------------------------------------------------
    /**
     * Returns the top-level CIM_Product object for the physical package of the given CIM_ComputerSystem.
     *  Traverses the model to reach the CIM_Product instances for this managed element, then follows
     *  CIM_ProductParentChild towards the parent.
     * @param cimClient CIMOMHandle used to traverses the model
     * @param pComputerSystem CIMObjectPath for MSA controller to get PhysicalPackage's 'Product'
     * @return CIMObjectPath of the Product, or null if none was found
     */
    public static CIMObjectPath getTopLevelProduct(CIMOMHandle cimClient, CIMObjectPath pComputerSystem)
    {
        CIMObjectPath pProduct=null;
        Enumeration eProduct = getProductEnumeration(cimClient,pComputerSystem);
        if (eProduct!= null)
	{
	    //
	    // NOTE:  CIM_ProductParentChild is an optional profile for CIMOM.
	    //        Client has to deal with the NOT_SUPPORTED exception
	    //
	    while (eProduct.hasMoreElements()) // should be one to deal with
		{
		    pProduct = (CIMObjectPath) eProduct.nextElement();
		    try 
			{
			    eProduct = CIMUtil.associatorNames(cimClient,pProduct,
							       "CIM_ProductParentChild", "CIM_Product",
							       null,"Parent");
			}
		    catch (CIMException ce)
			{
			    if (ce.getID().equals("CIM_ERR_NOT_SUPPORTED"))
				{
				    return pProduct;
				}
			    else
				{
				    System.err.println("CIMUtil.getTopLevelProduct: Exception getting CIM_ProductParentChild relationship");
				    ce.printStackTrace();
				    return pProduct;
				}
			}
		}
	}
        return pProduct;
    }
    //----------------------------------------------------------------
    /**
     * Returns the CIM_Product enumeration for the first physical package of the CIM_ComputerSystem for a ControlSystem represented
     * by a Storage Device (Array, Switch, or Storage Library-- or its controller, etc...)
     * Traverses the model to reach the CIM_Product instances the managed elements we care about are: ComputerSystem,s
     * @param cimClient CIMOMHandle used to traverses the model
     * @param pComputerSystem CIMObjectPath for MSA controller to get PhysicalPackage's 'Product'
     * @return Enumeration of CIMObjectPath Product's
     */
    public static Enumeration getProductEnumeration(CIMOMHandle cimClient, CIMObjectPath pComputerSystem)
    {
	Enumeration eProduct = null;
	try {
	    Enumeration ePhysicalPackage = CIMUtil.associatorNames(cimClient,pComputerSystem,
								   "CIM_ComputerSystemPackage", "CIM_PhysicalPackage",
								   null ,null);
	    if (!ePhysicalPackage.hasMoreElements())
		System.err.println("CIMUtil.getProductEnumeration:  NO Physical Packages found; unable to reach 'Product' for Array " + pComputerSystem);

	    if (ePhysicalPackage.hasMoreElements())
		{
		    CIMObjectPath pPhysicalPackage = (CIMObjectPath)ePhysicalPackage.nextElement();
		    eProduct = CIMUtil.associatorNames(cimClient,pPhysicalPackage,
						       "CIM_ProductPhysicalComponent", "CIM_Product",
						       null,"GroupComponent");
		    if (!eProduct.hasMoreElements())
			{
			    Enumeration eProduct2 = CIMUtil.associatorNames(cimClient,pPhysicalPackage,
									    "CIM_PackageDependency", "CIM_Product",
									    null,null);
			    if (!eProduct2.hasMoreElements())
				{
				    System.err.println("CIMUtil.getProductEnumeration: NO Products from enumeration for device " + pComputerSystem);
				}
			    else
				eProduct = eProduct2;
			}

		}
	} catch (CIMException ce)
	    {
	        ce.printStackTrace();
	    }
	return eProduct;
    }
    //----------------------------------------------------------------
    /**
     * Returns the List of top ComputerSystem objects (without CIM_Component dependencies)
     * associated with a CIMOMHandle--NOTE- List must be checked for null and length>0...
     * Traverses the model to reach the to-level CIM_ComputerSystems for a cimClient.
     * The managed computer system we care about are base ComputerSystem's
     * Arrays AND Switches and Storage Libraries...?
     * @param cimClient CIMOMHandle used to traverse the model
     * @return List of top-level CIMObjectPath ComputerSystems for the CIMOMHandle
     */
    public static List getTopLevelComputerSystems(CIMOMHandle cimClient)
    {
	ArrayList pDevices = new ArrayList();
	try {
	    Enumeration eComputerSystem = cimClient.enumerateInstanceNames(new CIMObjectPath("CIM_ComputerSystem"));
	    while (eComputerSystem.hasMoreElements())
		{
		    // the component computer system dependency is: GroupComponent(parent computer system)/PartComponent
		    // to have an ArrayController parent, it will be associated with the CIM_ComponentCS assoc.
		    boolean bException = false;
		    CIMObjectPath pComputerSystem = (CIMObjectPath) eComputerSystem.nextElement();
		    Enumeration eParentCS = null;
		    try {
			eParentCS = CIMUtil.associatorNames(cimClient,pComputerSystem,
							    "CIM_ComponentCS","CIM_ComputerSystem",
							    null,"GroupComponent");
		    }
		    catch (CIMException ce)
			{
			    bException = true;
			}
		    if (bException || !eParentCS.hasMoreElements())
			{
			    // no ArrayController parent; leaf entry for this MSA array
			    pDevices.add(pComputerSystem);
			}
		}
	} catch (CIMException ce)
	    {
		ce.printStackTrace();
	    }
	return pDevices;
    }

    public static int getDeviceType(CIMInstance device) {
        int devType = CIM_UNKNOWN;
	ArrayList vDedicated = getArrayListProperty(device, "Dedicated");
	for(Iterator iDedicated = vDedicated.iterator();
	    iDedicated != null && iDedicated.hasNext();) {
	    UnsignedInt16 uiDedicated = (UnsignedInt16) iDedicated.next();
	    if (uiDedicated.intValue() == CIM_BLOCK_SERVER){
                devType = CIM_BLOCK_SERVER;
                break;
            }
            if (uiDedicated.intValue() == CIM_SWITCH) {
                devType = CIM_SWITCH;
                break;
            }
	}
	return devType;
    }
    public static List getAllNamespaces(CIMOMHandle cimClient, String interopNamespace)
    {
	List namespaces = new ArrayList();
	try {
	    Enumeration eObjectManager = cimClient.enumerateInstanceNames(new CIMObjectPath("CIM_ObjectManager",interopNamespace));
	    if (!eObjectManager.hasMoreElements())
		return namespaces;
	    CIMObjectPath pObjectManager = (CIMObjectPath)eObjectManager.nextElement();
	    if (eObjectManager.hasMoreElements()) // should be only one...
		return namespaces;

	    Enumeration eNamespace = CIMUtil.associatorNames(cimClient,pObjectManager,
							       "CIM_NamespaceInManager", "CIM_Namespace",
							       null,null);
	    if (!eNamespace.hasMoreElements())
	    {
		System.err.println(" Error: No Namespaces found in " + pObjectManager);
		return namespaces;
	    } else {
		ArrayList vNS = new ArrayList();
		CIMObjectPath pNamespace = null;
		CIMInstance oNamespace = null;
		String sName = null;
		while (eNamespace.hasMoreElements())
		{
		    pNamespace = (CIMObjectPath)eNamespace.nextElement();
		    oNamespace = cimClient.getInstance(pNamespace,false,false,false,null);
		    sName = (String)CIMUtil.getValue(oNamespace,"Name");
		    vNS.add(sName);
		}
		return vNS;
   	    }
	} catch (CIMException ce)
	    {
		ce.printStackTrace();
	    }
	return namespaces;
    }
    /**
     * Get all of the namespaces that are children of the interop(parent) Namespace.
     */
    public static String[] getChildNameSpaces(CIMClient cimClient, String interopNamespace)
	throws Exception
    {
	ArrayList alAllNameSpaces = new ArrayList();

	String[] saChildNameSpaces = new String[0];

	try {
	    Enumeration eObjectManager = cimClient.enumerateInstanceNames(new CIMObjectPath("CIM_ObjectManager",interopNamespace));
	    if (!eObjectManager.hasMoreElements())
		return saChildNameSpaces;

	    CIMObjectPath pObjectManager = (CIMObjectPath)eObjectManager.nextElement();
	    if (eObjectManager.hasMoreElements()) // should be only one...
		return saChildNameSpaces;

	    Enumeration eNamespace = CIMUtil.associatorNames(cimClient,pObjectManager,
							 "CIM_NamespaceInManager", "CIM_Namespace",
							 null,null);
	    if (!eNamespace.hasMoreElements())
		{
		    System.err.println(" Error: No Namespaces found in " + pObjectManager);
		    return saChildNameSpaces;
		} else {
		    ArrayList vNS = new ArrayList();
		    CIMObjectPath pNamespace = null;
		    CIMInstance oNamespace = null;
		    String sName = null;
		    int cnt =0;
		    while (eNamespace.hasMoreElements())
			{
			    pNamespace = (CIMObjectPath)eNamespace.nextElement();
			    oNamespace = cimClient.getInstance(pNamespace,false,false,false,null);
			    sName = (String)CIMUtil.getValue(oNamespace,"Name");
			    alAllNameSpaces.add(sName);
			    if(!sName.equals(interopNamespace)){
				vNS.add(sName);
				cnt++;
			    }
			}

		    if((cnt == 0) &&
		       (alAllNameSpaces.size() == 1) &&
		       alAllNameSpaces.get(0).equals(interopNamespace)){
			//for interop only namespace
			saChildNameSpaces = new String[1];
			saChildNameSpaces[0] = (String)alAllNameSpaces.get(0);
		    } else if (cnt > 0){
			saChildNameSpaces = new String[cnt];
			saChildNameSpaces = (String[])vNS.toArray(saChildNameSpaces);
		    }

		    return saChildNameSpaces;
		    }
	} catch (Exception e)
	    {
		System.err.println("Exception in CIMUtil.getAllChildNamespaces() with namespace: " + cimClient.getNameSpace());
		throw e;
	    }
    }


    public static List getManagedElements(CIMOMHandle cimClient,
                                          CIMObjectPath regProfile) throws CIMException
    {
        return getManagedElements(cimClient, regProfile, false);
    }

    public static List getManagedElements(CIMOMHandle cimClient,
                                          CIMObjectPath regProfile,
                                          boolean isHba) throws CIMException
    {
        ArrayList computerSystems = new ArrayList();
        Enumeration eComputerSystem = null;
		eComputerSystem = CIMUtil.associatorNames(
                    cimClient,regProfile,
                    "CIM_ElementConformsToProfile",
                    "CIM_ComputerSystem",
                    null,
                    null);
        while (eComputerSystem.hasMoreElements())
        {
            CIMObjectPath pComputerSystem = (CIMObjectPath) eComputerSystem.nextElement();
            if (isHba) {
                // if HBA, then computer system will be associated with
                // a portcontroller
                Enumeration pControllers = CIMUtil.associatorNames(cimClient,
                                                                   pComputerSystem,
                                                                   "CIM_SystemDevice",
                                                                   "CIM_PortController",
                                                                   null,
                                                                   null);
                if (pControllers.hasMoreElements()) {
                    computerSystems.add(pComputerSystem);
                }
            }
            else {
                computerSystems.add(pComputerSystem);
            }
        }
        return computerSystems;
    }




    /**
     * Returns the list of profiles registered by an SE (CIM_RegisteredProfile).
     * Strategy is to enumerate them all, then filter out the ones which are subprofiles.
     * subprofiles are displayed under their parent.
     *
     * @return List of RegisteredProfile objects
     * @param cimClient CIMOMHandle used to traverses the model
     */
    public static List getRegisteredProfiles(CIMOMHandle cimClient) throws CIMException
    {
        ArrayList regProfiles = new ArrayList();
        Enumeration eAllRegisteredProfiles = null;
        Enumeration eRegisteredSubProfiles = null;
        eAllRegisteredProfiles = cimClient.enumerateInstanceNames(
                                                     new CIMObjectPath(
                                                         "CIM_RegisteredProfile"));
	try {
            // Some WBEM servers don't support CIM_RegisteredSubprofile
            eRegisteredSubProfiles = cimClient.enumerateInstanceNames(
                                                       new CIMObjectPath(
                                                           "CIM_RegisteredSubprofile"));
        } catch(CIMException e){
            // ignore; subprofiles are then not filtered out
        }
        // Do the full list first.
        if(eAllRegisteredProfiles != null) {
            while (eAllRegisteredProfiles.hasMoreElements())
            {
                CIMObjectPath pRegisteredProfile = (CIMObjectPath) eAllRegisteredProfiles.nextElement();
                regProfiles.add(pRegisteredProfile);
            }
        }
        // Then remove the subprofiles, if they could be enumerated.
        if(eRegisteredSubProfiles != null) {
            // Process subprofiles.
            while (eRegisteredSubProfiles.hasMoreElements()) {
                CIMObjectPath pRegisteredSubProfile = (CIMObjectPath) eRegisteredSubProfiles.nextElement();

                // Make sure subprofile isn't in regProfiles
                if (regProfiles.contains(pRegisteredSubProfile)) {
                    regProfiles.remove(pRegisteredSubProfile);
                }
            }
        }
        return regProfiles;
    }

    public static ArrayList getArrayListProperty(CIMInstance inst, String prop) {
	CIMProperty instProp = inst.getProperty(prop);
	if (instProp != null) {
	    CIMValue instVal = instProp.getValue();
	    if (instVal != null) {
		return (ArrayList) instVal.getValue();
	    }
	}
	System.err.println("CIMUtil.getArrayListProperty: Cannot find property "
			   + prop + " in " + inst.getClassName());
        return new ArrayList();
    }

    public static Object getValue(CIMInstance inst, String prop)
    {
	CIMProperty tmpProp = null;
	CIMValue tmpVal = null;
	tmpProp = inst.getProperty(prop);
	if (tmpProp != null)
	    {
		tmpVal = tmpProp.getValue();
		if (tmpVal != null)
		    return tmpVal.getValue();
	    }
	return null;
    }


    /**
     * Check if a CIM user is authorized to get info from a device namespace.
     * @return true or false
     *
     */
    public static boolean isAuthorized(CIMClient cimClient, String sDeviceNameSpace)
	throws CIMException, Exception
    {
	CIMNameSpace originalNameSpace = cimClient.getNameSpace();
	String protocol = originalNameSpace.getProtocol();
	String host = originalNameSpace.getHost();
	int port = originalNameSpace.getPortNumber();
	CIMNameSpace cNameSpace = new CIMNameSpace(protocol + "://" + host + ":" + port, sDeviceNameSpace);
	cimClient.setNameSpace(cNameSpace);
	try {
	    CIMObjectPath opath = new CIMObjectPath("CIM_ComputerSystem");
	    String[] propertyList = new String[1];
	    propertyList[0] = "Name";
	    cimClient.enumerateInstances(opath, false, false, false, false, propertyList);
	} catch (CIMException ce){
	    cimClient.setNameSpace(originalNameSpace);
	    if (ce.getID().equals("CIM_ERR_ACCESS_DENIED")){
		return false;
	    }else{
		ce.printStackTrace();
		throw ce;
	    }
	}catch (Exception e){
	    cimClient.setNameSpace(originalNameSpace);
	    e.printStackTrace();
	    throw e;
	}
	return true;
    }
    public static boolean isAuthorized(CIMClient cimClient)
	throws CIMException, Exception
    {
	try{
	    CIMObjectPath opath = new CIMObjectPath("CIM_ComputerSystem");
	    Enumeration e =  cimClient.enumerateInstanceNames(opath);
	    while( e.hasMoreElements() ){
		CIMObjectPath objectPath = (CIMObjectPath)e.nextElement();
		CIMInstance instance =
		    cimClient.getInstance(objectPath,false,false,false,null);
		if(instance != null){
		    return true;
		}
	    }
	} catch( CIMException ce ) {
	    if (ce.getID().equals("CIM_ERR_ACCESS_DENIED")){
		return false;
	    }else{
		ce.printStackTrace();
		throw ce;
	    }
	} catch( Exception e ) {
	    e.printStackTrace();
	    throw e;
	}
	return false;
    }

    public static String[] getAuthorizedNamespaces(String host, String port, String iopnamespace,
						   String user, String password)
        throws Exception
    {
	String[] saAuthNameSpaces = new String[0];
	try{
	    CIMClient client = null;
	    try{
		client = (CIMClient)connect(host,port,iopnamespace,user,password);
	    }catch(CIMException ce){
		if ("CIM_ERR_ACCESS_DENIED".equals(ce.getID())){
		    // Can't get to interop namespace
		    return saAuthNameSpaces;
		}
		throw ce;
	    }catch(Exception e){
		throw e;
	    }
	    String[] device_namespaces = null;
	    try{
		device_namespaces = getChildNameSpaces(client,iopnamespace);
	    }catch(Exception e){
		throw e;
	    }

	    ArrayList alAuthNameSpaces = new ArrayList();
	    for(int i=0;i<device_namespaces.length;i++){
		try{
		    if (isAuthorized(client,device_namespaces[i]))
		    {
			alAuthNameSpaces.add(device_namespaces[i]);
		    }
		}catch(Exception e){
		    // ignore if any exception
		}
	    }

	    if(alAuthNameSpaces.size() > 0){
		saAuthNameSpaces = new String[alAuthNameSpaces.size()];
		saAuthNameSpaces = (String[]) alAuthNameSpaces.toArray(saAuthNameSpaces);
	    }
	    return saAuthNameSpaces;
	}catch(Exception e){
	    throw e;
	}
    }




    public static void TestCredentials(String host, String port, String iopnamespace,
				       String user, String password, boolean show_password)
    {
	System.out.println("\n\nChecking Authorization for: \n  host: " + host + "\n" +
			   "  port: " + port + "\n" +
			   "  namespace: " + iopnamespace + "\n" +
			   "  user: " + user);
	if(show_password){
	    System.out.println("  password: " + password + "\n\n");
	}else{
	    System.out.println("  password: " + "********" + "\n\n");
	}
	CIMClient client = null;
	try{
	    String[] device_namespaces;
	    try{
		System.out.println("Creating connection to CIMOM...");
		client = (CIMClient)connect(host,port,iopnamespace,user,password);
		System.out.println("  Success.\n\n");
		device_namespaces = null;
	    }catch(Exception e1){
		System.out.println("Exception creating connection.");
		e1.printStackTrace();
		return;
	    }

	    try{
		System.out.println("Retrieving child namespaces under " +
				   iopnamespace + ".....");
		device_namespaces = getChildNameSpaces(client,iopnamespace);
		System.out.println("  Success.\n");
	    }catch(Exception e){
		System.out.println("Exception retrieving Namespaces.");
		e.printStackTrace();
		return;
	    }

	    System.out.println("  Found the following device namespaces under " +
			       "parent namespace \"" + iopnamespace + "\":");
	    for(int i=0;i<device_namespaces.length;i++){
		System.out.println("    " + device_namespaces[i]);
	    }
	    System.out.println("\n");

	    System.out.println("Checking Authorization using current credentials...");
	    String[] authDeviceNameSpaces = getAuthorizedNamespaces(host,port,iopnamespace,user,password);
	    System.out.println("  AUTHORIZED  for the following device namespaces:");
	    for(int i=0;i<authDeviceNameSpaces.length;i++){
		System.out.println("   " + authDeviceNameSpaces[i]);
	    }
	}catch(Exception e){
	    System.out.println("Unexpected Exception encountered.");
	    e.printStackTrace();
	}

    	//testing connectWithAuthorizationCheck
    	try{
	    System.out.println("\n\n\nTESTING connectWithAuthorizationCheck ...\n\n\n");
	    client = (CIMClient) connectWithAuthorizationCheck(host,port,iopnamespace,user,password);
	    System.out.println("SUCCESS on connectWithAuthorizationCheck()");
    	} catch(CIMException e){
	    System.out.println("Exception encountered in CIMUtil::connectWithAuthorizationCheck.");
	    e.printStackTrace();
	}
    }

    // try native CIMClient's associatorNames() first, otherwise fall back to the CIMClientSub emulation...
    public static Enumeration associatorNames(CIMOMHandle client, CIMObjectPath path,
					      String assocClass, String resultClass,
					      String role, String resultRole)
	throws CIMException
    {
	Enumeration eDestObject = null;
	try {
	    eDestObject = client.associatorNames(path, assocClass, resultClass, role, resultRole);
	}catch (CIMException ce){
	    if (ce.getID().equals("CIM_ERR_NOT_SUPPORTED")){
		// Associations not supported by the CIMOM; emulate them
		eDestObject = CIMClientSub.associatorNames(client,path,assocClass,resultClass,role,resultRole);
	    } else {
	        throw ce;
	    }
	}
	return eDestObject;
    }

    // removes any profiles in the list of profiles that is NOT in the goodprofiles set
    public static void filterProfiles(CIMOMHandle client, List profiles, Set goodProfiles)
	throws CIMException
    {
	// need to delete from the list we're iterating over, so place
	// those to be deleted in a seperate list
	HashSet toDelete = new HashSet();

	Iterator iProfiles = profiles.iterator();
	while( iProfiles.hasNext() ) {
	    CIMObjectPath cop = (CIMObjectPath) iProfiles.next();
	    CIMInstance ci = client.getInstance(cop,false,false,false,null);
	    String name = ci.getProperty("RegisteredName").getValue().toString();
	    if( ! profileMatches(name, goodProfiles) ) {
		toDelete.add(cop);
	    }
	}
	// now remove the bad ones.
	profiles.removeAll(toDelete);
    }

    private static boolean profileMatches(String name, Set profiles) {
	Iterator i = profiles.iterator();
	while(i.hasNext()) {
	    String ip = (String)i.next();
	    // substring match against the registered name
	    if(name.indexOf(ip) != -1) {
		return true;
	    }
	}
	return false;
    }

    // supported SMI-S profile names
    public static final HashSet SUPPORTED_SMI_PROFILES;
    static {
	SUPPORTED_SMI_PROFILES = new HashSet();
	SUPPORTED_SMI_PROFILES.add(PROFILE_FC_HBA);
	SUPPORTED_SMI_PROFILES.add(PROFILE_ARRAY);
	SUPPORTED_SMI_PROFILES.add(PROFILE_STORAGE_LIBRARY);
	SUPPORTED_SMI_PROFILES.add(PROFILE_SWITCH);
    }

}
