import java.util.Comparator;

/**
 * This class is used to sort and compare KnownItems with SystemItems
 * according to their chronological common portions.
 *
 */
public class OverlapComparator implements Comparator {
	/**
	 * class attributes.
	 **/
	private static OverlapComparator myInstance = null;
	/**
	 * Thresholds are static and shared by every instance. The setters change all later comparisons
	 * at once.
	 */
	private static double staticpSys = 0.333333;
	private static double staticpRef = 0.666666;

	/**
	 * Private constructor only used by the getInstance method.
	 **/
	private OverlapComparator() {
		super();
	}

	/**
	 * Private constructor only used by the getInstance method.
	 **/
	private OverlapComparator(double pSys, double pRef) {
		super();
		OverlapComparator.staticpSys = pSys;
		OverlapComparator.staticpRef = pRef;
	}

	/**
	 * Sets the percentage for KnownItems.
	 * @param pRef the percentage for KnownItems
	 **/
	public static void setPRef(double pRef) {
		OverlapComparator.staticpRef = pRef;
	}

	/**
	 * Sets the percentage for SystemItems.
	 * @param pSys the percentage for SystemItems
	 **/
	public static void setPSys(double pSys) {
		OverlapComparator.staticpSys = pSys;
	}

	/**
	 * Returns the percentage for KnownItems.
	 * @return the percentage for KnownItems
	 **/
	public static double getPRef() {
		return OverlapComparator.staticpRef;
	}

	/**
	 * Returns the percentage for SystemItems.
	 * @return the percentage for SystemItems
	 **/
	public static double getPSys() {
		return OverlapComparator.staticpSys;
	}

	/**
	 * Returns an instance of this class with specified percentages for KnownItem
	 * and SystemItem objects.
	 * @param  pSys percentage for SystemItem
	 * @param  pRef percentage for KnownItem
	 * @return instance of this class with specified percentages for KnownItem and
	 *         SystemItem objects.
	 **/
	public static OverlapComparator getInstance(double pSys, double pRef) {
		// Arguments are applied only when the instance is first created. If it already exists,
		// they are ignored.
		if (myInstance == null)
			myInstance = new OverlapComparator(pSys, pRef);
		return myInstance;
	}

	/**
	 * Returns an instance of this class with default percentages for KnownItem and
	 * SystemItem objects.
	 * @return an instance of this class with default percentages for KnownItem and
	 *         SystemItem objects.
	 **/
	public static OverlapComparator getInstance() {
		if (myInstance == null)
			myInstance = new OverlapComparator();
		return myInstance;
	}

	/**
	 * Compares 2 objects according to chronological/temporal comparison criteria.
	 * @param  o1 first object to compare
	 * @param  o2 second item to compare
	 * @return 0 if the according to the percentage condition the 2 items are the
	 * same, -1 if o1 comes before o2, 1 otherwise.
	 **/
	public int compare(Object o1, Object o2) throws ClassCastException {
		// Exactly one argument must be a KnownItem and the other a SystemItem. Two of the same
		// kind fail in the casts below with ClassCastException.
		if (!((o1 instanceof KnownItem) || (o1 instanceof SystemItem)) ||
				!((o2 instanceof KnownItem) || (o2 instanceof SystemItem))) {
			throw new ClassCastException("Instance Problem for OverlapComparator");
		}
		KnownItem knownItem = null;
		SystemItem systemItem = null;
		Item match;
		if (o1 instanceof KnownItem) {
			knownItem = (KnownItem) o1;
			systemItem = (SystemItem) o2;
		} else {
			knownItem = (KnownItem) o2;
			systemItem = (SystemItem) o1;
		}
		// Callers check intersected() first: intersection returns null for pairs that don't
		// overlap.
		match = knownItem.intersection(systemItem);

		// 0 means a match: the overlap covers at least pRef of the known item and at least pSys of
		// the system item. Example: known 0s–30s, system 10s–40s, overlap 20,000 ms, which is at
		// least 0.666666×30,000 and at least 0.333333×30,000.
		if ((match.length() >= OverlapComparator.staticpRef * knownItem.length()) &&
				(match.length() >= OverlapComparator.staticpSys * systemItem.length()))
			return (0);
		else {
			// When there is no match, the order is by start time; equal starts give -1, never 0.
			return (((Item) o1).getMilliStart() <= ((Item) o2).getMilliStart()) ? (-1) : (1);
		}
	}
}
