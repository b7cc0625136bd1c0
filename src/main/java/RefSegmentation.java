import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Reference Segmentation of a given topic.
 *
 */
public class RefSegmentation extends Segmentation {

	/**
	 * Default constructor
	 */
	public RefSegmentation(Comparator cp, String number) {
		this.itemSet = new TreeSet(cp);
		this.topicNumber = number;
	}

	/* Methods */

	/**
	 * Add a known item to this segmentation.
	 * @param it Known Item to add.
	 */
	public void add(KnownItem it) {
		// TreeSet.add returns false when the comparator finds an equal item; that item is not
		// stored and only counted.
		if (!itemSet.add(it)) this.droppedOut++;
	}

	/**
	 * Compare the system results with the reference.
	 * @return a comparisonResult Object.
	 * @param sys The system results to compare with.
	 */
	public comparisonResult processComparison(SysSegmentation sys, int maxAllowedItems) throws Exception {
		Iterator sysItems, refItems;
		KnownItem currentKnItem;
		SystemItem currentSysItem;
		int matchingKnownItemsCount = 0;
		int matchingResultItemsCount = 0;
		String resOut = System.getProperty("line.separator");
		String refNotMatched = System.getProperty("line.separator") + "<notMatchedKnownItems>" + System.getProperty("line.separator");
		OverlapComparator pc;
		double map;
		int nSysItems;

		pc = OverlapComparator.getInstance();

		map = 0;
		nSysItems = 0;

		/* no known item is matched yet: the reference is shared by every run */
		refItems = this.getElements();
		while (refItems.hasNext())
			((KnownItem) refItems.next()).matched = 0;

		/* for all system items */
		sysItems = sys.getElements();
		while (sysItems.hasNext()) {
			currentSysItem = (SystemItem) sysItems.next();

			nSysItems++;

			refItems = this.getElements();
			/* for all known items (from the ref. seg.) */
			while (refItems.hasNext()) {
				currentKnItem = (KnownItem) refItems.next();
				/* At least partially intersected */
				if (currentKnItem.intersected(currentSysItem)) {
					/* Matching (overlap comparator) */
					if (pc.compare(currentKnItem, currentSysItem) == 0) {
						/* if the system item has not been matched yet */
						if (currentSysItem.matched == 0) {
							matchingResultItemsCount++;
							resOut += currentSysItem.toStringOpen();
						}
						currentKnItem.matched = 1;
						currentSysItem.matched = 1;

						resOut += "    " + currentKnItem.toString();
					}
				}
			}
			/* Is the item matched? */
			if (currentSysItem.matched == 0) {
				resOut += currentSysItem.toString();
			} else {
				// Precision at this rank: matched system items so far divided by system items so
				// far. Example: ranks 1 and 3 matched, 2 known items: (1/1 + 2/3) / 2 ≈ 0.833.
				map += (double) matchingResultItemsCount / nSysItems;
				resOut += currentSysItem.toStringClose();
			}
		}

		if (nSysItems > 0) {
			// Divided by the number of known items. With an empty reference, map is still 0 here,
			// so this is 0/0, which gives NaN in double arithmetic.
			map = map / this.getItemCount();
		}

		refItems = this.getElements();
		while (refItems.hasNext()) {
			currentKnItem = (KnownItem) refItems.next();
			if (currentKnItem.matched == 0) {
				refNotMatched += "    " + currentKnItem.toString();
			} else {
				// A known item matched by several system items is counted once.
				matchingKnownItemsCount++;
			}
		}

		refNotMatched += "</notMatchedKnownItems>" + System.getProperty("line.separator");

		comparisonResult compResult = new comparisonResult(sys);

		compResult.setResults(this.getItemCount(), matchingKnownItemsCount, matchingResultItemsCount, resOut,
				refNotMatched, OverlapComparator.getPRef(), OverlapComparator.getPSys(), map, maxAllowedItems);

		return compResult;
	}
}
