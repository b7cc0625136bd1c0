import java.util.Comparator;

/**
 * Compares KnownItems and SystemItems according to their chronology.
 *
 */

public class IntervalComparator implements Comparator {
	/* Instance attributes */
	private static IntervalComparator myInstance = null;

	/* Constructor */
	private IntervalComparator() {
		super();
	}

	/**
	 * Returns the unique instance of this class. (If needed creates it ;-)
	 * @return the unique instance of this class
	 */
	public static IntervalComparator getInstance() {
		if (myInstance == null)
			myInstance = new IntervalComparator();
		return myInstance;
	}

	/**
	 * Compares 2 objects according to chronological/temporal comparison criteria.
	 * @param o1 first object to compare
	 * @param o2 second object to compare
	 */
	public int compare(Object o1, Object o2) throws ClassCastException {
		// Accepts any mix of KnownItem and SystemItem. Anything else throws ClassCastException.
		if (!((o1 instanceof KnownItem) || (o1 instanceof SystemItem)) ||
				!((o2 instanceof KnownItem) || (o2 instanceof SystemItem))) {
			throw new ClassCastException("Instance Problem for IntervalComparator");
		}
		Item comparing, toComparedWith;
		comparing = (Item) o1;
		toComparedWith = (Item) o2;
		// Orders by video name first, then start, then stop. It returns 0 only when all three are
		// equal, so a TreeSet using it keeps just one item per exact span.
		if (comparing.getSrc().equals(toComparedWith.getSrc())) {
			if (comparing.getMilliStart() < toComparedWith.getMilliStart())
				return (-1);
			else if (comparing.getMilliStart() == toComparedWith.getMilliStart())
				return (comparing.getMilliStop() == toComparedWith.getMilliStop()) ? (0) : (comparing.getMilliStop() < toComparedWith.getMilliStop()) ? (-1) : (1);
			else
				return (1);
		}
		return (comparing.getSrc().compareTo(toComparedWith.getSrc()));
	}
}
