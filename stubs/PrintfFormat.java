import java.util.Locale;

/**
 * Stand-in for the outside PrintfFormat class (C printf formatting), which
 * this project does not ship. It holds only what comparisonResult calls and
 * hands the formatting on to java.util.Formatter.
 */
public class PrintfFormat {
	/* Format in the Formatter's syntax */
	private String format;

	/**
	 * Constructs a formatter for a C printf format.
	 * @param fmt the format, such as "%0.4f".
	 */
	public PrintfFormat(String fmt) {
		// C accepts the 0 flag without a width ("%0.4f" means "%.4f"), Formatter does not.
		this.format = fmt.replaceAll("%([-+ #,(]*)0+(?=[.a-zA-Z])", "%$1");
	}

	/**
	 * Formats a value, with '.' as the decimal point.
	 * @param x the value to format.
	 * @return the formatted value.
	 */
	public String sprintf(double x) {
		return String.format(Locale.ROOT, this.format, x);
	}
}
