/*
 * Builds a three-row data source with name and city fields, then checks query by example with %
 * wildcards, update and delete by row id, and id allocation. It also checks a round trip through
 * toByteArray and fromByteArray. Rows receive ids 1 to 3 in insertion order, and the id-based
 * checks rely on that.
 */
package exir.datasourceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExirDataSourceTest {

	private static ExirDataSource people() {
		ExirDataSource ds = new ExirDataSource("people", false, 0, "m1", null);
		ds.addField(new ExirDataSourceField("name"));
		ds.addField(new ExirDataSourceField("city"));
		String[][] rows = { { "Ali", "Tehran" }, { "Reza", "Mashhad" }, { "Alireza", "Tabriz" } };
		for (String[] r : rows) {
			ExirDataSourceNameValue[] v = ds.createEmptyNameValueStructure();
			ds.prepareRowForStore(v, "name", r[0]);
			ds.prepareRowForStore(v, "city", r[1]);
			ds.insertRow(new ExirDataSourceRow(ds, v));
		}
		return ds;
	}

	/**
	 * Only the named field is filled, and the assertions show that fields left unset do not
	 * restrict the match: "Ali" on name finds one row whatever its city.
	 */
	private static ExirDataSourceNameValue[] sample(ExirDataSource ds, String field, String value) {
		ExirDataSourceNameValue[] v = ds.createEmptyNameValueStructure();
		ds.prepareRowForStore(v, field, value);
		return v;
	}

	@Test
	public void rowsAreFoundByExampleWithWildcards() {
		ExirDataSource ds = people();
		assertEquals(1, ds.selectRowsBySampleRow(0, sample(ds, "name", "Ali")).getRowsCount());
		// Ali% matches Ali and Alireza, and %za matches Reza and Alireza, so each gives 2; without
		// a %, Ali matches only itself.
		assertEquals(2, ds.selectRowsBySampleRow(0, sample(ds, "name", "Ali%")).getRowsCount());
		assertEquals(2, ds.selectRowsBySampleRow(0, sample(ds, "name", "%za")).getRowsCount());
		assertEquals(1, ds.selectRowsBySampleRow(0, sample(ds, "city", "%shh%")).getRowsCount());
		// a row id narrows to that row, if it matches
		assertEquals(1, ds.selectRowsBySampleRow(2, sample(ds, "name", "%za")).getRowsCount());
		assertEquals(0, ds.selectRowsBySampleRow(1, sample(ds, "name", "%za")).getRowsCount());
	}

	@Test
	public void rowsAreInsertedUpdatedAndDeletedById() {
		ExirDataSource ds = people();
		// Three inserts used ids 1 to 3, so the next id is 4.
		assertEquals(4, ds.getNextAbsolutId());
		ExirDataSourceRow changed = new ExirDataSourceRow(ds, sample(ds, "name", "Hasan"));
		changed.setRowId(2);
		ds.update(changed);
		assertEquals("Hasan", ds.getRowFieldValue(ds.getRecordByRowId(2), "name"));
		assertEquals("2", ds.getRowFieldValue(ds.getRecordByRowId(2), "id"));
		ds.deleteRowById(1);
		assertNull(ds.getRecordByRowId(1));
		// With row 1 deleted, index 0 now holds row 2, renamed Hasan: indexes shift while ids
		// stay.
		assertEquals("Hasan", ds.getRowByIndex(0).getFieldValue(0));
		// an explicit id raises the next one
		ds.insertRowById(9, new ExirDataSourceRow(ds, sample(ds, "name", "X")));
		// Id 9 was given explicitly, so the next id is 10 rather than 5.
		assertEquals(10, ds.getNextAbsolutId());
	}

	@Test
	public void aDataSourceComesBackFromItsBytes() {
		ExirDataSource copy = new ExirDataSource("people", false, 0, "m1", null);
		copy.fromByteArray(people().toByteArray());
		assertEquals(2, copy.getFieldCount());
		assertEquals(3, copy.getRowsCount());
		assertEquals("Mashhad", copy.getRowFieldValue(copy.getRecordByRowId(2), "city"));
	}
}
