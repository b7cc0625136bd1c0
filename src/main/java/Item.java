/* An Item is characterized by it's start time,it's stop time and it's associated video.
 *The video is coded like <src="videoName">.
 *
 */
public abstract class Item {
	/* Instance attributes */
	protected String start;
	protected String stop;
	protected String src;

	/* Is that Item already matched? */
	protected int matched;

	/**
	 * Constructs a new Item.
	 * @param  start start time which must have the following pattern: XXhYYmZZs
	 * @param  stop  stop time which must have the following pattern: XXhYYmZZs
	 */
	public Item(String start, String stop, String src) throws Exception {
		this.start = "";
		this.stop = "";
		this.src = "";
		this.matched = 0;
		// A known item has to start before end.
		if (toMilliseconds(start) <= toMilliseconds(stop)) {
			this.start = start;
			this.stop = stop;
			this.src = src;
		} else {
			throw new Exception("Item definition error: start=" + start + " - stop=" + stop);
		}
	}

	/**
	 * Returns its start time in "XXhYYmZZs" format.
	 * @return its start time in "XXhYYmZZs" format.
	 */
	public String getStart() {
		return start;
	}

	public double getMilliStart() {
		return toMilliseconds(start);
	}

	/**
	 * Returns its stop time in "XXhYYmZZs" format.
	 * @return its stop time in "XXhYYmZZs" format.
	 */
	public String getStop() {
		return stop;
	}

	public double getMilliStop() {
		return toMilliseconds(stop);
	}

	/**
	 * Returns the video associated with this item.
	 * @return the video associated with this item.
	 */
	public String getSrc() {
		return src;
	}

	/**
	 * Returns the length of this item.
	 * @return the length of this item.
	 */
	public double length() {
		return (this.toMilliseconds(stop) - this.toMilliseconds(start));
	}

	/**
	 * Computes if 2 Items are intersected or not.
	 * @param  item item to compare
	 * @return true if the 2 items belong to the same video and do intersect,
	 * false otherwise
	 */
	public boolean intersected(Item item) {
		// The comparison is strict, so spans that only touch do not intersect: 0s–10s and 10s–20s
		// give false.
		return (this.getSrc().equals(item.getSrc()) && (this.maxTimeMilli(this.getStart(), item.getStart()) < this.minTimeMilli(this.getStop(), item.getStop())));
	}

	/**
	 * Returns the "highest" time between 2 times.
	 * @param time1 first time to compare
	 * @param time2 second time to compare
	 * @return the firsttime if time1 > time2 , the second otherwise
	 * @exception NumberFormatException if input times don't respect the
	 *            "XXhYYmZZs" format
	 */
	public String maxTime(String time1, String time2) throws NumberFormatException {
		return (Math.max(this.toMilliseconds(time1),
				this.toMilliseconds(time2)) == this.toMilliseconds(time1) ? time1 : time2);
	}

	/**
	 * Returns the "lowest" time between 2 times.
	 * @param time1 first time to compare
	 * @param time2 second time to compare
	 * @return the firsttime if time1 < time2 , the second otherwise.
	 * @exception NumberFormatException if input times don't respect the
	 *            "XXhYYmZZs" format
	 */
	public String minTime(String time1, String time2) throws NumberFormatException {
		// Returns time2 on a tie; both have the same value then.
		return (Math.max(this.toMilliseconds(time1),
				this.toMilliseconds(time2)) == this.toMilliseconds(time1) ? time2 : time1);
	}

	/**
	 * Returns the "highest" time between 2 times expressed in milliseconds.
	 * @param time1 first time to compare
	 * @param time2 second time to compare
	 * @return the firsttime if time1 > time2 , the second otherwise
	 * @exception NumberFormatException if input times don't respect the
	 *            "XXhYYmZZs" format
	 */
	public double maxTimeMilli(String time1, String time2) throws NumberFormatException {
		double res, r1, r2;
		r1 = this.toMilliseconds(time1);
		r2 = this.toMilliseconds(time2);
		res = Math.max(r1, r2);
		if (res == r1) return (r1);
		return (r2);
	}

	/**
	 * Returns the "lowest" time between 2 times expressed in milliseconds.
	 * @param time1 first time to compare
	 * @param time2 second time to compare
	 * @return the firsttime if time1 < time2, the second otherwise.
	 * @exception NumberFormatException if input times don't respect the
	 *            "XXhYYmZZs" format
	 */
	public double minTimeMilli(String time1, String time2) throws NumberFormatException {
		double res, r1, r2;
		r1 = this.toMilliseconds(time1);
		r2 = this.toMilliseconds(time2);
		res = Math.min(r1, r2);
		if (res == r1) return (r1);
		return (r2);
	}

	/**
	 * Converts a string representing a time like <b>hours hTminutes mTsec
	 * sTmili m</b> in milliseconds. If any of theses fields are not written, a
	 * default value will be use(0).
	 * @param  chaine string to convert
	 * @return the milli-second representation of this string
	 * @exception NumberFormatException if string doesn't respect the "XXhYYmZZs"
	 *            format
	 **/
	public double toMilliseconds(String chaine) throws NumberFormatException {
		// Each field is optional and may be fractional. Example: "1h2m3s4ms" = 3,600,000 + 120,000
		// + 3,000 + 4 = 3,723,004. A field that fails to parse adds 0 instead of throwing, so
		// malformed text yields a smaller value.
		return (Item.extractHours(chaine) + Item.extractMinutes(chaine) + Item.extractSeconds(chaine) + Item.extractMilliSeconds(chaine));
	}

	/**
	 * Extracts the hour field of this string.
	 * @param  string representation of a time. If you don't write the 'h' you must
	 * put the cursor at the very beginning of the field.
	 * @return the hours value in this string, in milliseconds.
	 **/
	private static double extractHours(String chaine) {
		int posh = -1;
		double hours = 0;

		try {
			if ((posh = chaine.indexOf("h")) != -1)
				hours = Double.parseDouble(chaine.substring(0, posh));
		} catch (NumberFormatException exception) {
			return (0);
		}
		return (hours * 60 * 60 * 1000);
	}

	/**
	 * Extracts the minute field of this string.
	 * @param  string representation of a time. If you don't write the 'h' you must
	 *         put the cursor at the very beginning of the field.
	 * @return the minutes value in this string.
	 **/
	private static double extractMinutes(String chaine) {
		int posm = -1;
		double minutes = 0;

		try {
			// The first 'm' counts as minutes only if it does not start "ms", so "3s500ms" has no
			// minutes. The digits begin after 'h', or at index 0 without one.
			if (chaine.indexOf("m") != -1 && chaine.indexOf("ms") != chaine.indexOf("m")) {
				posm = chaine.indexOf("m");
				minutes = Double.parseDouble(chaine.substring(chaine.indexOf("h") + 1, posm));
			}
		} catch (NumberFormatException exception) {
			return (0);
		}
		return (minutes * 60 * 1000);
	}

	/**
	 * Extracts the seconds field of this string.
	 * @param  string representation of a time. You must put the cursor at the very
	 *         beginning of the field.
	 * @return the seconds value in this string
	 **/
	private static double extractSeconds(String chaine) {
		int pos_sec = -1;
		int pos_min = -1;
		int pos_hour = -1;
		double seconds = 0;
		try {
			// Skipped when the first 's' is the one ending "ms". The digits start after the
			// minutes 'm' if present, else after 'h'.
			if (chaine.indexOf("s") != -1 && chaine.indexOf("ms") != chaine.indexOf("s") - 1) {
				pos_sec = chaine.indexOf("s");
				pos_min = ((chaine.indexOf("ms") == chaine.indexOf("m")) ? (-1) : (chaine.indexOf("m")));
				pos_hour = chaine.indexOf("h");
				if (pos_min > pos_hour)
					seconds = Double.parseDouble(chaine.substring(pos_min + 1, pos_sec));
				else
					seconds = Double.parseDouble(chaine.substring(pos_hour + 1, pos_sec));
			}
		} catch (NumberFormatException exception) {
			return (0);
		}
		return (seconds * 1000);
	}

	/**
	 * Extracts the milliseconds field of this string.
	 * @param  string representation of a time. You must put the cursor at the very
	 *         beginning of the field.
	 * @return the mili-seconds value in this string
	 **/
	private static double extractMilliSeconds(String chaine) {
		int pos_msec = -1;
		int pos_s = -1;
		int pos_m = -1;
		double mseconds = 0;
		try {
			if (chaine.indexOf("ms") != -1) {
				pos_msec = chaine.indexOf("ms");
				pos_s = ((pos_msec == chaine.indexOf("s") - 1) ? (-1) : (chaine.indexOf("s")));
				pos_m = ((pos_msec == chaine.indexOf("m")) ? (-1) : (chaine.indexOf("m")));
				// The digits start after the latest of 'h', the minutes 'm' and the seconds 's'
				// that are present.
				mseconds = Double.parseDouble(chaine.substring(Math.max(Math.max(chaine.indexOf("h"), pos_m), pos_s) + 1, pos_msec));
			}
		} catch (NumberFormatException exception) {
			return (0);
		}
		return (mseconds);
	}

	public abstract String toString();

}
