/* An KnonwItem is characterized by it's start time,it's stop time and it's associated video.
 * The video is coded like <src="videoName">.
 *
 */
public class KnownItem extends Item {
	/**
	 * Default constructor.
	 * @param  start start time which must have the following pattern: XXhYYmZZs
	 * @param  stop  stop time which must have the following pattern: XXhYYmZZs
	 * @param  src   video associated with this item.
	 */
	public KnownItem(String start, String stop, String src) throws Exception {
		super(start, stop, src);
	}

	/**
	 * Returns the common portion of 2 items (a KnownItem and an 
	 * SystemItem).
	 * @param  iItem item to compare
	 * @return a KnownItem for the matching area.
	 */
	public KnownItem intersection(Item iItem) {
		try {
			return (this.getSrc().equals(iItem.getSrc()) && this.intersected(iItem)) ? (new KnownItem(this.maxTime(this.getStart(), iItem.getStart()),
					this.minTime(this.getStop(),
							iItem.getStop()),
					this.getSrc())) : (null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * For XML use.
	 * @return a String representation for KnownItem in the XML format.
	 */
	public String toString() {
		// Ends with a line separator; toStringOut gives the same text without it.
		return ("<knownItem src=\"" + this.getSrc() + "\" start=\"" + this.getStart() + "\" stop=\"" + this.getStop() + "\"/>" + System.getProperty("line.separator"));
	}

	/**
	 * For XML use.
	 * @return a String representation for KnownItem in the XML format.
	 */
	public String toStringOut() {
		return ("<knownItem src=\"" + this.getSrc() + "\" start=\"" + this.getStart() + "\" stop=\"" + this.getStop() + "\"/>");
	}
}
