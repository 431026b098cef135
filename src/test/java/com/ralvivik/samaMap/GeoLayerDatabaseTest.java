/*
 * Builds GeoLayerDatabase on the Robolectric application, stores two points and searches them by
 * part of a name. The second argument of search chooses which name is searched; 0 matched the
 * English name in these calls. The test also checks that a found point keeps its id, parent layer
 * and coordinates, and that updatePoints replaces the stored points rather than adding to them.
 */
package com.ralvivik.samaMap;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeoLayerDatabaseTest {

	@Test
	public void pointsAreFoundByTheirNameInTheChosenLanguage() {
		GeoLayerDatabase db = new GeoLayerDatabase(RuntimeEnvironment.getApplication());
		db.create();
		db.updatePoints(new ArrayList<GeoObjectPoint>(Arrays.asList(
				new GeoObjectPoint("حرم مطهر", "Holy Shrine", "الحرم", 36.288, 59.615, 7, 2),
				new GeoObjectPoint("کتابخانه", "Library", "المکتبة", 36.29, 59.61, 8, 3))));

		ArrayList<GeoObjectPoint> found = db.search("حرم", 1);
		assertEquals(1, found.size());
		assertEquals(7, found.get(0).getPointId());
		assertEquals(2, found.get(0).getParentLayer());
		assertEquals(36.288, found.get(0).getLat(), 1e-9);
		assertEquals(59.615, found.get(0).getLon(), 1e-9);
		assertEquals("Library", db.search("brar", 0).get(0).getEnglishName());
		// another language searches the Persian names
		assertEquals(0, db.search("Library", 2).size());

		// an update replaces the points
		db.updatePoints(new ArrayList<GeoObjectPoint>());
		assertEquals(0, db.search("", 1).size());
	}
}
