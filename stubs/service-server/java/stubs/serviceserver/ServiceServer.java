package stubs.serviceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the portal's service server, which cannot be had: serves the services and
 * groups kept in a folder, on a loopback port.
 * <ul>
 * <li>GET services: a {@code <services>} list of each service's {@code <service>} element;</li>
 * <li>GET service?id=N: {@code <serviceData>} with that element, then its workflow, pages and
 * data texts;</li>
 * <li>GET groups: the group tree;</li>
 * <li>GET geoLayers.xml: the map's layers and points.</li>
 * </ul>
 * The folder holds groups.xml, geoLayers.xml and services/N/{service.xml, workflow.xml, pages.xml, data.xml}.
 */
public class ServiceServer {

	private final HttpServer server;

	public ServiceServer(int port, String path, final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath();
				name = name.substring(name.lastIndexOf('/') + 1);
				String query = exchange.getRequestURI().getQuery();
				String body = null;
				if (name.equals("services"))
					body = services(folder);
				else if (name.equals("groups"))
					body = read(new File(folder, "groups.xml"));
				else if (name.equals("geoLayers.xml"))
					body = read(new File(folder, "geoLayers.xml"));
				else if (name.equals("service") && query != null && query.startsWith("id="))
					body = service(new File(folder, "services/" + query.substring(3)));
				byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static String read(File file) throws IOException {
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : null;
	}

	private static String services(File folder) throws IOException {
		StringBuilder sb = new StringBuilder("<services>");
		File[] dirs = new File(folder, "services").listFiles();
		Arrays.sort(dirs);
		for (File dir : dirs)
			sb.append(read(new File(dir, "service.xml")));
		return sb.append("</services>").toString();
	}

	private static String service(File dir) throws IOException {
		String service = read(new File(dir, "service.xml"));
		if (service == null)
			return null;
		StringBuilder sb = new StringBuilder("<serviceData>").append(service);
		for (String part : new String[] { "workflow", "pages", "data" }) {
			String text = read(new File(dir, part + ".xml"));
			sb.append('<').append(part).append("><![CDATA[").append(text == null ? "" : text)
					.append("]]></").append(part).append('>');
		}
		return sb.append("</serviceData>").toString();
	}
}
