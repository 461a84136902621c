package com.talrabex.insight.server.inscribe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.talrabex.insight.server.CollectionKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

public class EntitySearchResultTest
{
	private static EntitySearchResult result(long id, String... sortData)
	{
		EntitySearchResult result = new EntitySearchResult(3, id);
		result.setSortData(sortData);
		return result;
	}

	private static List<Long> sorted(List<EntitySearchResult> results)
	{
		Collections.sort(results);
		List<Long> ids = new ArrayList<>();
		for (EntitySearchResult r : results)
			ids.add(r.getEntityID());
		return ids;
	}

	@Test
	void sortsByItsSortFieldsAndKeys()
	{
		EntitySearchResult a = result(1, "Oak", "10");
		EntitySearchResult b = result(2, "ash", "9");
		EntitySearchResult c = result(3, "oak", "9");
		EntitySearchResult d = result(4, "Ash tree", "1");
		List<EntitySearchResult> results = new ArrayList<>(Arrays.asList(a, b, c, d));
		// The first field ignores case and "ash" sorts before "Ash tree". Oak and oak tie, so the
		// second field decides, and it compares as a number: 9 comes before 10.
		assertEquals(Arrays.asList(2L, 4L, 3L, 1L), sorted(results));

		a.setSortData(new String[] {"ash", "8"});
		c.setSort("beech", 0);
		// setSort replaces only field 0, so c keeps "0" as its second field. The expected order is
		// ash 8, ash 9, Ash tree, beech.
		assertEquals(Arrays.asList(1L, 2L, 4L, 3L), sorted(results));

		assertEquals(result(2), b);
		assertEquals(1, new HashSet<>(Arrays.asList(result(2), b)).size());
		assertNotEquals(new EntitySearchResult(4, 2), b);
		b.setCollectionKey(new CollectionKey() {
			public String getInstitutionID() { return "inst"; }
			public String getCollectionID() { return "coll"; }
			public String getVCID() { return ""; }
		});
		// The key is the institution, collection, VC ID and the two constructor arguments, joined
		// by ~. The empty VC ID gives the double ~.
		assertEquals("inst~coll~~3~2", b.getEntityKeyString());
	}
}
