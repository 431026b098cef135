/*
 * Imports an OSM extract into a GraphHopper car graph in the given folder and prints its node
 * count; the first argument is the extract and the second is the folder.
 */
import com.graphhopper.GraphHopper;
import com.graphhopper.routing.util.EncodingManager;

/**
 * Builds the map's offline routing graph with GraphHopper's own importer (the version that the
 * app loads it with) from an OSM extract: RouteGraph <extract.osm> <graph folder>.
 */
public class RouteGraph {

	public static void main(String[] args) {
		GraphHopper hopper = new GraphHopper().forDesktop();
		hopper.setOSMFile(args[0]);
		hopper.setGraphHopperLocation(args[1]);
		hopper.setEncodingManager(new EncodingManager("car"));
		// the extract is a few streets: keep them all
		hopper.setMinNetworkSize(1, 1);
		// importOrLoad loads a graph that is already in the folder instead of importing the
		// extract again.
		hopper.importOrLoad();
		System.out.println(args[1] + ": " + hopper.getGraph().getNodes() + " nodes");
		hopper.close();
	}
}
