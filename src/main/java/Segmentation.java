import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class is used to segment a video in <strong>Items</strong>
 *according to their start and stop time. This Segmentation will
 *always maintain a chronological order which means that Items order of
 *apparition inside the segmentation is the same one used to described
 *the video.
 *
 */
public abstract class Segmentation {

	/* Instance attributes */
	protected TreeSet itemSet;
	protected String topicNumber = "";
	/**
	 * Counts items rejected by add as equal to an item already stored.
	 */
	protected int droppedOut = 0;

	/* Methods */

	/**
	 * Return an iterator on the items of this segmentation.
	 * @return an iterator on the items of this segmentation.
	 */
	public Iterator getElements() {
		// The iterator is backed by the live set.
		return (this.itemSet.iterator());
	}

	/**
	 * Test if this set contains a given element.
	 * @param o Object to check
	 * @return True if the Object is in the set.
	 */
	public boolean contains(Object o) {
		return (this.itemSet.contains(o));
	}

	/**
	 * Returns the number of items in this segmentation.
	 * @return the number of items in this segmentation.
	 */
	public int getItemCount() {
		return (this.itemSet.size());
	}

	/**
	 * Returns the topic number for the segmentation.
	 * @return the topic number for the segmentation.
	 */
	public String getTopicNumber() {
		return (this.topicNumber);
	}

	/**
	 * Returns the number of items dropped out.
	 * @return the number of items dropped out.
	 */
	public int getDroppedOut() {
		return (this.droppedOut);
	}

	/**
	 * Outputs a representation of this segmentation.
	 * @return String representing this segmentation.
	 */
	public String toString() {
		String str = "";
		Iterator it = this.itemSet.iterator();
		while (it.hasNext()) {
			str += ((Item) it.next()).toString();
		}
		return str;
	}
}
