import java.util.Comparator;

/**
 * This class is used to sort and compare SystemItems
 *according to their rank.
 *
 */
public class RankComparator implements Comparator {
	/**
	 * class attributes.
	 **/
	private static RankComparator myInstance = null;

	/**
	 * Private constructor only used by the getInstance method.
	 **/
	private RankComparator() {
		super();
	}

	/**
	 * Returns an instance of this class.
	 * @return an instance of this class.
	 **/
	public static RankComparator getInstance() {
		if (myInstance == null)
			myInstance = new RankComparator();
		return myInstance;
	}

	/**
	 * Compares 2 objects according to their rank.
	 * @param  o1 first object to compare
	 * @param  o2 second item to compare
	 * @return 0 if the two items are the same, -1 if o1 comes before o2, 1
	 * otherwise.
	 **/
	public int compare(Object o1, Object o2) throws ClassCastException {
		SystemItem i1, i2;
		int result = -1;

		if ((o1 instanceof SystemItem) && (o2 instanceof SystemItem)) {
			i1 = (SystemItem) o1;
			i2 = (SystemItem) o2;

			// Same video and span give 0 whatever the ranks, so a TreeSet using this comparator
			// keeps one item per span. Otherwise seqNum is compared numerically; text that isn't
			// an integer throws NumberFormatException.
			if (i1.getSrc().equals(i2.getSrc()) && (i1.getMilliStart() == i2.getMilliStart()) && (i1.getMilliStop() == i2.getMilliStop()))
				result = 0;
			else result = Integer.valueOf(i1.getSeqNum()).compareTo(Integer.valueOf(i2.getSeqNum()));

			return (result);
		}
		throw new ClassCastException("Instance Problem for RankComparator");
	}
}
