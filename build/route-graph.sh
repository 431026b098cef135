#!/bin/sh
# Makes src/main/assets/city.zip (the folder city/ with the routing graph that the map page
# unpacks and loads) from the OSM extract src/main/osm/city.osm. Run it when the extract changes.
set -e
cd "$(dirname "$0")/.."
mvn -q -o dependency:build-classpath -Dmdep.outputFile=target/gh.cp >/dev/null
rm -rf target/graph && mkdir -p target/graph
java -cp "$(cat target/gh.cp)" build/RouteGraph.java src/main/osm/city.osm target/graph/city
rm -f src/main/assets/city.zip
(cd target/graph && zip -q -r -X ../../src/main/assets/city.zip city)
