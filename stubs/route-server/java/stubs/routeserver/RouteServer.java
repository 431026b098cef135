package stubs.routeserver;

import com.graphhopper.GHRequest;
import com.graphhopper.GHResponse;
import com.graphhopper.GraphHopper;
import com.graphhopper.routing.util.EncodingManager;
import com.graphhopper.storage.NodeAccess;
import com.graphhopper.util.PointList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the routing and reverse-geocoding web services that the map page asks (which
 * cannot be had), on a loopback port, over the OSM extract that the offline graph is built from:
 * <ul>
 * <li>GET directions/v2/route?from=lat,lng&to=lat,lng[&to=...]: the route through the points in
 * order, {"route":{"distance":km,"shape":{"shapePoints":[lat,lng,...]}}};</li>
 * <li>GET directions/v2/alternateroutes?from=..&to=..&maxRoutes=n: the route, with
 * "alternateRoutes" each passing through another junction of the graph (the shortest such
 * detours first);</li>
 * <li>GET reverse?lat=..&lon=..: {"address":{"state","city","road"}}, the road being the named
 * street nearest to the point.</li>
 * </ul>
 * Routes are GraphHopper's over a graph imported from the extract at start; a point that cannot
 * be routed gets an answer without "route".
 */
public class RouteServer {

	private final HttpServer server;
	private final GraphHopper hopper;
	private final Map<String, double[]> nodes = new HashMap<String, double[]>();
	private final List<String[]> wayNodes = new ArrayList<String[]>();
	private final List<String> wayNames = new ArrayList<String>();
	private String city = "", state = "";

	public RouteServer(int port, File osm) throws Exception {
		File graph = Files.createTempDirectory("route-server").toFile();
		hopper = new GraphHopper().forDesktop();
		hopper.setOSMFile(osm.getPath());
		hopper.setGraphHopperLocation(graph.getPath());
		// Routes are always for cars and distances always in kilometres. The graph has only the
		// car encoding, and no query parameter but from, to, maxRoutes, lat and lon is read, so
		// other routing options change nothing.
		hopper.setEncodingManager(new EncodingManager("car"));
		hopper.setMinNetworkSize(1, 1);
		hopper.importOrLoad();
		readStreets(osm);

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				Map<String, List<String>> q = query(exchange.getRequestURI().getRawQuery());
				String body;
				try {
					if (path.endsWith("/directions/v2/route"))
						body = route(q.get("from"), q.get("to"), 0).toString();
					else if (path.endsWith("/directions/v2/alternateroutes"))
						body = route(q.get("from"), q.get("to"), q.containsKey("maxRoutes") ? Integer.parseInt(q.get("maxRoutes").get(0)) - 1 : 0).toString();
					else if (path.endsWith("/reverse"))
						body = reverse(Double.parseDouble(q.get("lat").get(0)), Double.parseDouble(q.get("lon").get(0))).toString();
					else
						body = null;
				} catch (Exception e) {
					body = "{\"info\":{\"statuscode\":400,\"messages\":[" + JSONObject.quote(String.valueOf(e.getMessage())) + "]}}";
				}
				byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
		hopper.close();
	}

	private static Map<String, List<String>> query(String raw) throws IOException {
		Map<String, List<String>> q = new HashMap<String, List<String>>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq <= 0)
					continue;
				String key = pair.substring(0, eq);
				if (!q.containsKey(key))
					q.put(key, new ArrayList<String>());
				q.get(key).add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return q;
	}

	/**
	 * The route from the first point through the others, and up to {@code alternates} detours.
	 */
	private JSONObject route(List<String> from, List<String> to, int alternates) throws JSONException {
		List<double[]> points = new ArrayList<double[]>();
		points.add(latLng(from.get(0)));
		for (String p : to)
			points.add(latLng(p));
		JSONObject main = leg(points);
		if (main == null)
			return new JSONObject().put("info", new JSONObject().put("statuscode", 402).put("messages", new JSONArray().put("no route")));
		// Alternates come only with a single destination. Each is the main route forced through
		// one graph junction that is not on it, shortest first, rather than an alternative found
		// by a routing search, so it may differ from the main route by only one short side trip.
		if (alternates > 0 && points.size() == 2) {
			JSONArray others = new JSONArray();
			NodeAccess na = hopper.getGraph().getNodeAccess();
			List<JSONObject> detours = new ArrayList<JSONObject>();
			for (int n = 0; n < hopper.getGraph().getNodes(); n++) {
				double[] via = { na.getLatitude(n), na.getLongitude(n) };
				if (onShape(main, via))
					continue;
				List<double[]> viaPoints = new ArrayList<double[]>();
				viaPoints.add(points.get(0));
				viaPoints.add(via);
				viaPoints.add(points.get(1));
				JSONObject detour = leg(viaPoints);
				if (detour != null)
					detours.add(detour);
			}
			while (others.length() < alternates && !detours.isEmpty()) {
				JSONObject shortest = detours.get(0);
				for (JSONObject d : detours)
					if (d.getDouble("distance") < shortest.getDouble("distance"))
						shortest = d;
				detours.remove(shortest);
				others.put(new JSONObject().put("route", shortest));
			}
			main.put("alternateRoutes", others);
		}
		return new JSONObject().put("route", main);
	}

	/**
	 * GraphHopper's route through the points, leg by leg, or null when a leg has none.
	 */
	private JSONObject leg(List<double[]> points) throws JSONException {
		JSONArray shape = new JSONArray();
		double metres = 0;
		long millis = 0;
		for (int i = 1; i < points.size(); i++) {
			GHResponse r = hopper.route(new GHRequest(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]));
			if (r.hasErrors())
				return null;
			PointList pl = r.getPoints();
			for (int j = i == 1 ? 0 : 1; j < pl.getSize(); j++)
				shape.put(pl.getLatitude(j)).put(pl.getLongitude(j));
			metres += r.getDistance();
			millis += r.getMillis();
		}
		return new JSONObject().put("distance", metres / 1000).put("time", millis / 1000)
				.put("shape", new JSONObject().put("shapePoints", shape));
	}

	private static boolean onShape(JSONObject route, double[] p) throws JSONException {
		JSONArray s = route.getJSONObject("shape").getJSONArray("shapePoints");
		for (int i = 0; i < s.length(); i += 2)
			if (Math.abs(s.getDouble(i) - p[0]) < 1e-5 && Math.abs(s.getDouble(i + 1) - p[1]) < 1e-5)
				return true;
		return false;
	}

	private static double[] latLng(String text) {
		String[] parts = text.split(",");
		return new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) };
	}

	private JSONObject reverse(double lat, double lon) throws JSONException {
		String road = "";
		double best = Double.MAX_VALUE;
		for (int w = 0; w < wayNodes.size(); w++)
			for (String id : wayNodes.get(w)) {
				double[] n = nodes.get(id);
				// The road is the named way with the nearest vertex, measured by a flat distance
				// with longitude scaled by the cosine of latitude, not the nearest segment. So,
				// mid-block, a side street whose corner node lies closer can win.
				double d = Math.hypot(n[0] - lat, (n[1] - lon) * Math.cos(Math.toRadians(lat)));
				if (d < best) {
					best = d;
					road = wayNames.get(w);
				}
			}
		return new JSONObject().put("address", new JSONObject().put("state", state).put("city", city).put("road", road));
	}

	/**
	 * The extract's nodes, its named streets, and the city (with its state) that it holds.
	 */
	private void readStreets(File osm) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(osm);
		NodeList ns = doc.getElementsByTagName("node");
		for (int i = 0; i < ns.getLength(); i++) {
			Element n = (Element) ns.item(i);
			nodes.put(n.getAttribute("id"), new double[] { Double.parseDouble(n.getAttribute("lat")), Double.parseDouble(n.getAttribute("lon")) });
			Map<String, String> tags = tags(n);
			if ("city".equals(tags.get("place"))) {
				// Every reverse answer carries this one city and state, whatever the point. The
				// last node tagged place=city wins, and with none both stay empty.
				city = tags.containsKey("name") ? tags.get("name") : "";
				state = tags.containsKey("is_in:state") ? tags.get("is_in:state") : "";
			}
		}
		NodeList ws = doc.getElementsByTagName("way");
		for (int i = 0; i < ws.getLength(); i++) {
			Element w = (Element) ws.item(i);
			Map<String, String> tags = tags(w);
			if (!tags.containsKey("name"))
				continue;
			NodeList refs = w.getElementsByTagName("nd");
			String[] ids = new String[refs.getLength()];
			for (int j = 0; j < ids.length; j++)
				ids[j] = ((Element) refs.item(j)).getAttribute("ref");
			wayNodes.add(ids);
			wayNames.add(tags.get("name"));
		}
	}

	private static Map<String, String> tags(Element e) {
		Map<String, String> tags = new HashMap<String, String>();
		NodeList ts = e.getElementsByTagName("tag");
		for (int i = 0; i < ts.getLength(); i++)
			tags.put(((Element) ts.item(i)).getAttribute("k"), ((Element) ts.item(i)).getAttribute("v"));
		return tags;
	}
}
