/**
 * A SystemItem is characterized by it's start time,it's stop time and it's seqNum.
 * The video is encoded like <src="videoName">.
 *
 */
public class SystemItem extends Item {

	/* Instance attributes */
	private String seqNum = "";

	/* Constructor */

	/**
	 * Default constructor.
	 * @param start start time associated with this Item.
	 * @param stop stop time associated with this Item.
	 * @param src video associated with this Item.
	 * @param seqNum rank associated with this Item.
	 */
	public SystemItem(String start, String stop, String src, String seqNum) throws Exception {
		// seqNum is stored as text; only getIntSeqNum and RankComparator parse it.
		super(start, stop, src);
		this.seqNum = seqNum;
	}

	/* Methods */

	/**
	 * Determine the common part of 2 Items.
	 * @param iItem Item to compare with.
	 * @return An SystemItem with the intersection time between the two Items.
	 */
	public SystemItem intersection(Item iItem) {
		try {
			return (this.getSrc().equals(iItem.getSrc()) && this.intersected(iItem)) ? (new SystemItem(this.maxTime(this.getStart(), iItem.getStart()),
					this.minTime(this.getStop(),
							iItem.getStop()),
					this.getSrc(), this.seqNum)) : (null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the rank of this item.
	 * @return the rank of this item.
	 */
	public String getSeqNum() {
		return (this.seqNum);
	}

	/**
	 * Returns the rank of this item as an integer.
	 * @return the rank of this item as an integer.
	 */
	public int getIntSeqNum() {
		// Throws NumberFormatException when seqNum is not an integer.
		return (Integer.parseInt(this.seqNum));
	}

	/**
	 * For XML use.
	 * @return a representation of the SystemItem in the XML format.
	 */
	public String toString() {
		return ("<item seqNum=\"" + this.seqNum + "\" src=\"" + this.getSrc() + "\" start=\"" + this.getStart() + "\" stop=\"" + this.getStop() + "\"/>" + System.getProperty("line.separator"));
	}

	/**
	 * For XML use.
	 * @return a representation of the SystemItem in the XML format.
	 */
	public String toStringOut() {
		return ("<item seqNum=\"" + this.seqNum + "\" src=\"" + this.getSrc() + "\" start=\"" + this.getStart() + "\" stop=\"" + this.getStop() + "\"/>");
	}

	/**
	 * For XML use.
	 * @return a representation of the SystemItem in the XML format.
	 */
	public String toStringOpen() {
		// Opens an element that stays open for nested knownItem lines. toStringClose must follow
		// it; toString writes the self-closing form.
		return ("<item seqNum=\"" + this.seqNum + "\" src=\"" + this.getSrc() + "\" start=\"" + this.getStart() + "\" stop=\"" + this.getStop() + "\">" + System.getProperty("line.separator"));
	}

	/**
	 * For XML use.
	 * @return a representation of the SystemItem in the XML format.
	 */
	public String toStringClose() {
		return ("</item>" + System.getProperty("line.separator"));
	}
}
