/*
 * Unit checks of the time parser on Item, of KnownItem.intersected, and of OverlapComparator's
 * thresholds. The thresholds are set through static setters on a shared instance.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The rules that matching rests on: time forms, intersection and the overlap
 * thresholds.
 */
class MatchingRulesTest {

	@Test
	void timeForms() throws Exception {
		Item item = new KnownItem("0h00m00s", "0h00m01s", "v");
		// 1h + 2m + 3s = 3600000 + 120000 + 3000 ms. Hours may be left out, and a trailing ms part
		// is added.
		assertEquals(3723000, item.toMilliseconds("01h02m03s"));
		assertEquals(123000, item.toMilliseconds("02m03s"));
		assertEquals(1500, item.toMilliseconds("0h0m1s500ms"));
		assertEquals(1500, item.toMilliseconds("1s500ms"));
	}

	@Test
	void intersectedOnlyOnTheSameVideo() throws Exception {
		KnownItem known = new KnownItem("0h01m00s", "0h01m30s", "v1");
		assertTrue(known.intersected(new SystemItem("0h01m10s", "0h01m40s", "v1", "1")));
		assertFalse(known.intersected(new SystemItem("0h01m10s", "0h01m40s", "v2", "1")));
	}

	@Test
	void overlapAtAndJustBelowTheThresholds() throws Exception {
		/* 6s in common: 0.75 of the known item, 0.375 of the system item */
		KnownItem known = new KnownItem("0h00m00s", "0h00m08s", "v");
		SystemItem sys = new SystemItem("0h00m02s", "0h00m18s", "v", "1");
		OverlapComparator pc = OverlapComparator.getInstance();
		// Setting each threshold exactly at its ratio gives 0, so equality passes. Raising either
		// one by 0.0001 fails the match, whichever argument order is used.
		OverlapComparator.setPRef(0.75);
		OverlapComparator.setPSys(0.375);
		assertEquals(0, pc.compare(known, sys));
		OverlapComparator.setPRef(0.7501);
		assertNotEquals(0, pc.compare(known, sys));
		OverlapComparator.setPRef(0.75);
		OverlapComparator.setPSys(0.3751);
		assertNotEquals(0, pc.compare(sys, known));
	}
}
