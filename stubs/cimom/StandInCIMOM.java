// A plain stand-in for a CIM Object Manager (see README.md), to run the library against here:
// it serves the stand-in client's requests over plain HTTP (no TLS) on the loopback, from a
// repository text file, and prints one line a request.
//   java -cp target/classes cimom.StandInCIMOM PORT REPOSITORY
// The repository, one entry a line, '#' for comments:
//   user NAME PASSWORD NAMESPACE...      who may log in, and the namespaces each may read
//   associations off                     associatorNames answers CIM_ERR_NOT_SUPPORTED
//   class NAME [SUPERCLASS]
//   instance ID NAMESPACE CLASS KEY=VALUE... [| PROPERTY=VALUE...]
// A VALUE is @ID (a reference to that instance's path), uint16:5,15 or a string, in double quotes
// when it holds spaces.
package cimom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.cim.UnsignedInt16;

public class StandInCIMOM {
	private static final Pattern TOKEN = Pattern.compile("[^\\s\"]*\"[^\"]*\"|\\S+");

	private final Map<String, List<String>> users = new HashMap<String, List<String>>();
	private final Map<String, String> superClasses = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, CIMObjectPath> ids = new HashMap<String, CIMObjectPath>();
	private final Map<CIMObjectPath, CIMInstance> instances = new LinkedHashMap<CIMObjectPath, CIMInstance>();
	private boolean associations = true;
	private final ServerSocket server;

	public StandInCIMOM(int port, String repository) throws IOException {
		for (String line : Files.readAllLines(Paths.get(repository))) {
			List<String> t = new ArrayList<String>();
			Matcher m = TOKEN.matcher(line);
			while (m.find())
				t.add(m.group());
			if (t.isEmpty() || t.get(0).startsWith("#"))
				continue;
			if (t.get(0).equals("user"))
				users.put(t.get(1), t.subList(2, t.size()));
			else if (t.get(0).equals("associations"))
				associations = !t.get(1).equals("off");
			else if (t.get(0).equals("class"))
				superClasses.put(t.get(1), t.size() > 2 ? t.get(2) : null);
			else if (t.get(0).equals("instance"))
				addInstance(t);
		}
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		StandInCIMOM cimom = new StandInCIMOM(Integer.parseInt(args[0]), args[1]);
		cimom.start();
		System.out.println("Stand-in CIMOM listening on 127.0.0.1:" + cimom.getPort());
	}

	/** Serves one request at a time, on a thread of its own, until stop. */
	public void start() {
		new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					serve(socket);
				} catch (IOException e) {
					// a dropped connection or the stop: go on with the next one, if any
				}
			}
		}).start();
	}

	public void stop() throws IOException {
		server.close();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	private void addInstance(List<String> t) {
		CIMObjectPath path = new CIMObjectPath(t.get(3), t.get(2));
		List<CIMProperty> properties = new ArrayList<CIMProperty>();
		boolean key = true;
		for (String token : t.subList(4, t.size())) {
			if (token.equals("|")) {
				key = false;
				continue;
			}
			String name = token.substring(0, token.indexOf('='));
			String text = token.substring(token.indexOf('=') + 1);
			Object value = text.replace("\"", "");
			if (text.startsWith("@")) {
				value = ids.get(text.substring(1));
			} else if (text.startsWith("uint16:")) {
				ArrayList<UnsignedInt16> numbers = new ArrayList<UnsignedInt16>();
				for (String n : text.substring(7).split(","))
					numbers.add(new UnsignedInt16(Integer.parseInt(n)));
				value = numbers;
			}
			CIMProperty property = new CIMProperty(name, new CIMValue(value));
			if (key)
				path.getKeys().add(property);
			properties.add(property);
		}
		ids.put(t.get(1), path);
		instances.put(path, new CIMInstance(t.get(3), properties));
	}

	private void serve(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		// Only the first byte is checked and no TLS is spoken, so an HTTPS client is cut off,
		// where a real CIMOM listening for HTTPS would complete the handshake.
		if (in.read() != 'P')
			return; // not an HTTP POST, such as a TLS handshake: hang up
		String authorization = "";
		int length = 0;
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
			if (line.regionMatches(true, 0, "Authorization: Basic ", 0, 21))
				authorization = new String(Base64.getDecoder().decode(line.substring(21)), StandardCharsets.UTF_8);
			else if (line.regionMatches(true, 0, "Content-Length:", 0, 15))
				length = Integer.parseInt(line.substring(15).trim());
		}
		byte[] body = new byte[length];
		in.readFully(body);
		Object answer;
		// Requests are a serialized Java array of namespace, operation, path and arguments, where
		// a real CIMOM reads a CIM-XML document from the POST body.
		try (ObjectInputStream request = new ObjectInputStream(new ByteArrayInputStream(body))) {
			answer = answer(authorization.split(":", 2), (Object[]) request.readObject());
		} catch (CIMException e) {
			answer = e;
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(answer);
		}
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + bytes.size() + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		bytes.writeTo(out);
		out.flush();
	}

	private Object answer(String[] login, Object[] request) throws CIMException {
		String ns = (String) request[0];
		String operation = (String) request[1];
		CIMObjectPath path = (CIMObjectPath) request[2];
		Object[] args = (Object[]) request[3];
		System.out.println(login[0] + " " + ns + " " + operation + " " + path);
		List<String> user = users.get(login[0]);
		if (user == null || login.length < 2 || !user.get(0).equals(login[1]) || !user.subList(1, user.size()).contains(ns))
			throw new CIMException("CIM_ERR_ACCESS_DENIED", login[0] + " may not read " + ns);
		path.setNameSpace(ns);
		String className = path.getObjectName();
		if (!superClasses.containsKey(className))
			throw new CIMException("CIM_ERR_INVALID_CLASS", className);
		Vector<Object> result = new Vector<Object>();
		if (operation.equals("getClass")) {
			// getClass answers with the superclass name alone, while a real CIMOM returns the
			// class with its properties, methods and qualifiers.
			return new CIMClass(superClasses.get(className));
		} else if (operation.equals("getInstance")) {
			if (!instances.containsKey(path))
				throw new CIMException("CIM_ERR_NOT_FOUND", path.toString());
			return instances.get(path);
		} else if (operation.equals("enumerateClassNames")) {
			for (String c : superClasses.keySet())
				if (!c.equalsIgnoreCase(className) && ((Boolean) args[0] ? isA(c, className) : className.equalsIgnoreCase(superClasses.get(c))))
					result.add(new CIMObjectPath(c, ns));
		} else if (operation.equals("associatorNames")) {
			if (!associations)
				throw new CIMException("CIM_ERR_NOT_SUPPORTED", "associatorNames");
			String role = (String) args[2], resultRole = (String) args[3];
			for (CIMObjectPath a : instances.keySet()) {
				if (!ns.equals(a.getNameSpace()) || !isA(a.getObjectName(), (String) args[0]))
					continue;
				for (CIMProperty near : a.getKeys()) {
					if (!path.equals(near.getValue().getValue()) || (role != null && !role.equalsIgnoreCase(near.getName())))
						continue;
					for (CIMProperty far : a.getKeys()) {
						Object other = far.getValue().getValue();
						if (far != near && other instanceof CIMObjectPath
								&& (resultRole == null || resultRole.equalsIgnoreCase(far.getName()))
								&& (args[1] == null || isA(((CIMObjectPath) other).getObjectName(), (String) args[1])))
							result.add(other);
					}
				}
			}
		} else {
			for (CIMObjectPath p : instances.keySet())
				if (ns.equals(p.getNameSpace()) && isA(p.getObjectName(), className))
					result.add(operation.equals("enumerateInstances") ? instances.get(p) : p);
		}
		return result;
	}

	private boolean isA(String className, String ancestor) {
		for (String c = className; c != null; c = superClasses.get(c))
			if (c.equalsIgnoreCase(ancestor))
				return true;
		return false;
	}
}
