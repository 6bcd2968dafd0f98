// Lists what a CIMOM manages: java -cp target/classes examples/Inventory.java HOST PORT INTEROP USER PASSWORD
import java.util.Iterator;

import com.hp.wbemutil.CIMUtil;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.client.CIMOMHandle;

/**
 * Takes exactly the five arguments of the usage line, in that order; with fewer, the array index
 * throws before any connection is made.
 */
public class Inventory {
	public static void main(String[] args) throws Exception {
		String host = args[0], port = args[1], interop = args[2], user = args[3], password = args[4];
		CIMUtil.TestCredentials(host, port, interop, user, password, false);

		CIMOMHandle client = CIMUtil.connect(host, port, interop, user, password);
		System.out.println("\nStatus: " + CIMUtil.getStatus(client, interop) + " (" + CIMUtil.GOOD + " is good)");
		// Each device path is read back as a full instance, because getDeviceType takes a
		// CIMInstance, not a path.
		for (Iterator i = CIMUtil.getDevices(client).iterator(); i.hasNext();) {
			CIMObjectPath device = (CIMObjectPath) i.next();
			int type = CIMUtil.getDeviceType(client.getInstance(device, false, false, false, null));
			// Type codes other than the two named constants, CIM_UNKNOWN among them, print as
			// unknown.
			System.out.println("\nDevice: " + device + "\n  type: "
					+ (type == CIMUtil.CIM_BLOCK_SERVER ? "block server" : type == CIMUtil.CIM_SWITCH ? "switch" : "unknown")
					+ "\n  top-level product: " + CIMUtil.getTopLevelProduct(client, device));
		}
	}
}
