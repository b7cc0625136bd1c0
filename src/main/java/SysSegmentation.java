import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * System results for a given video.
 *
 */
public class SysSegmentation extends Segmentation {
	/* Instance attributes */

	/* System id name */
	private String sysId = "";
	/* Precision type */
	private String pType = "";
	/* Collection type */
	private String sType = "";

	/**
	 * Default constructor.
	 * @param cp Comparator to compare SystemItem.
	 * @param id System ID
	 * @param topic Topic Number for the segmentation.
	 * @param pt Precision Type
	 * @param cl Collection Type
	 */
	public SysSegmentation(Comparator cp, String id, String topic, String pt, String cl) {
		this.itemSet = new TreeSet(cp);
		this.sysId = id;
		this.topicNumber = topic;
		this.pType = pt;
		this.sType = cl;
	}

	/* Methods */

	/**
	 * Add a SystemItem to the Segmentation.
	 * @param it SystemItem to add to the segmentation.
	 */
	public void add(SystemItem it) {
		/* Check identical start/stop time */
		boolean check = true;
		Iterator e = itemSet.iterator();
		Comparator cp = itemSet.comparator();
		while (e.hasNext() && check) {
			if (cp.compare(it, e.next()) == 0) {
				check = false;
				this.droppedOut++;
			}
		}
		if (check) this.itemSet.add(it);
	}

	/**
	 * Returns system ID.
	 * @return the id system.
	 */
	public String getSysId() {
		return (this.sysId);
	}

	/**
	 * Returns precision type.
	 * @return the precision type while the query as bben processed. (relaxed or
	 * strict).
	 */
	public String getPType() {
		return (this.pType);
	}

	/**
	 * Returns the collection type.
	 * @return the collection used while the query has been processed.
	 */
	public String getSType() {
		return (this.sType);
	}
}
