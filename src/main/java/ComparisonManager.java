/*
 * Runs a command-line evaluation that compares one system results XML file against a directory of
 * reference XML files. main reads the options into the static refDirName, maxAllowedItems and the
 * OverlapComparator thresholds. It then calls parseResults, parseReference and processComparison
 * in that order on one instance. The first two fill the systemResults and referenceSegmentations
 * tables, which the third reads. Parse failures are printed rather than thrown, so a later step
 * still runs on whatever the tables hold.
 */
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class ComparisonManager {
	/**
	 * Stays null until main or setRefDirName assigns it; main then falls back to "Reference".
	 */
	static String refDirName = null;
	/**
	 * Passed to every xmlContentHandler and to each RefSegmentation.processComparison call; main
	 * can override the default of 100.
	 */
	static int maxAllowedItems = 100;

	protected static String getFullRefDirName() {
		// For example, user.dir "/work" with refDirName "Reference" gives "/work/Reference" on a
		// system whose separator is "/".
		return System.getProperty("user.dir") + System.getProperty("file.separator") + refDirName;
	}

	/**
	 * The directory is checked as given, then under the working directory, and the program exits
	 * with status 1 if neither exists. Only the raw name is stored, and parseReference lists that
	 * name, not the resolved path.
	 */
	protected static void setRefDirName(String refDirName) {
		ComparisonManager.refDirName = refDirName;
		File file = new File(ComparisonManager.refDirName);
		if (!file.exists()) {
			file = new File(getFullRefDirName());
		}
		if (!file.exists()) {
			System.err.println("Error: Cannot open directory " + ComparisonManager.refDirName);
			usage();
			System.exit(1);
		}
	}

	private OverlapComparator overlap = OverlapComparator.getInstance();
	/* Hashtable of reference segmentations */
	private Hashtable referenceSegmentations = new Hashtable();
	/* Hashtable of system results */
	private Hashtable systemResults;

	public ComparisonManager() {
	}

	public void parseReference() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		xmlContentHandler handler = null;
		OutputStreamWriter buf = null;

		try {
			// Output is UTF-8 on standard out, and the handler is built with the item limit.
			buf = new OutputStreamWriter(System.out, "UTF8");
			handler = new xmlContentHandler(buf, maxAllowedItems);

			/* Instanciate a SAXParser instance */
			SAXParser saxParser = factory.newSAXParser();

			String[] topicList;
			String refdir;
			RefSegmentation refSeg;
			if (handler == null) {
				System.out.println("NULL");
				System.exit(0);
			}
			// Each .xml entry is parsed with the same handler, and the segmentation it yields is
			// stored under its topic number. A later file with the same topic replaces the earlier
			// entry.
			refdir = refDirName;
			// File.list returns null when refdir is not a readable directory, and in that case no
			// reference is loaded.
			topicList = new File(refdir).list();
			/* Parsing the reference directory through all the topic files */
			if (topicList != null) {
				System.out.println(System.getProperty("line.separator") + "Parsing Reference Files...");
				for (int i = 0; i < topicList.length; i++) {
					// Only work with the .xml files
					if (topicList[i].endsWith(".xml")) {
						// parse the file and create the comparator
						saxParser.parse(new File(refdir, topicList[i]), handler);

						refSeg = handler.getRefSegmentation();
						// Put the parsing result in a table where all the topics will be
						referenceSegmentations.put(refSeg.getTopicNumber(), refSeg);
					}
				}
			}
		} catch (SAXParseException er) {
			// Any exception leaves the loop, so files listed after a failing one are not loaded.
			System.out.println(
					"\n** Parsing error" + ", line " + er.getLineNumber() + ", uri " + er.getSystemId());
			System.out.println("   " + er.getMessage());
			Exception e = er;
			if (er.getException() != null) {
				e = er.getException();
			}
			e.printStackTrace();
		} catch (SAXException ex) {
			Exception e = ex;
			if (ex.getException() != null) {
				e = ex.getException();
			}
			e.printStackTrace();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public void parseResults(File file) {
		/* check file validity */
		if (!file.exists()) {
			System.err.println("The specified file \"" + file.getAbsolutePath() + "\"" + System.getProperty("line.separator")
					+ " does not EXISTS or should be in a sub-directory called \"System\"");
			System.exit(1);
		}
		System.out.println(System.getProperty("line.separator") + "Parsing System file...");
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Turns on DTD validation for the system file only; reference files are parsed without it.
		factory.setValidating(true);
		xmlContentHandler handler = null;
		OutputStreamWriter buf = null;
		try {
			buf = new OutputStreamWriter(System.out, "UTF8");
			handler = new xmlContentHandler(buf, maxAllowedItems);

			SAXParser saxParser = factory.newSAXParser();
			if (file == null || handler == null) {
				System.out.println("NULL");
				System.exit(0);
			}
			/* parse the result file and create the comparator */
			saxParser.parse(file, handler);

			// Replaces any earlier table; if parsing throws, systemResults keeps its previous
			// value.
			systemResults = handler.getSystemResults();

		} catch (SAXParseException er) {
			System.out.println(
					"\n** Parsing error" + ", line " + er.getLineNumber() + ", uri " + er.getSystemId());
			System.out.println("   " + er.getMessage());
			Exception e = er;
			if (er.getException() != null) {
				e = er.getException();
			}
			e.printStackTrace();
		} catch (SAXException ex) {
			Exception e = ex;
			if (ex.getException() != null) {
				e = ex.getException();
			}
			e.printStackTrace();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * compares each RefSegmentation to it's corresponding SysSegmentation
	 *
	 */
	public void processComparison() throws Exception {
		System.out.println(System.getProperty("line.separator") + "Processing comparison...");
		Object ref;
		SysSegmentation sys;

		/*
		 * iterates through each segmentation in systemResults compares it with the
		 * corresponding segmentation in referenceSegmentations
		 */
		final Enumeration systemResultsEnum = systemResults.elements();
		while (systemResultsEnum.hasMoreElements()) {
			sys = (SysSegmentation) systemResultsEnum.nextElement();
			// droppedOut counts items that SysSegmentation.add rejected because the comparator
			// judged them equal to one already held.
			if (sys.getDroppedOut() != 0)
				System.out.println(sys.getDroppedOut() + " double items out from topic#"
						+ sys.getTopicNumber() + " " + sys.getSysId());
			// The reference is looked up by the system segmentation's topic number, and a missing
			// topic ends the program with status 0. The comparisonResult returned by
			// processComparison is not kept here.
			ref = referenceSegmentations.get(sys.getTopicNumber());
			if (ref == null) {
				System.out.println("ref Seg == null, abnormal exiting-" + sys.getTopicNumber());
				System.exit(0);
			} else if (sys == null) {
				System.out.println("sys Seg == null, abnormal exiting");
				System.exit(0);
			} else {
				((RefSegmentation) ref).processComparison(sys, maxAllowedItems);
			}
		}
	}

	public static void usage() {
		System.err.println(
				"Usage: java ComparisonManager [systemKI_file.xml] [-pRefXXX] [-pSysXXX] [-refDir dir] [-maxAllowedItemsXXX]");
		System.err.println("Examples:");
		System.err.println(
				"  java ComparisonManager Sys_MY_SYSTEM_KI.xml -pRef0.6666 -pSys0.3333 -maxAllowedItems100");
		System.err.println("  # This will set pRef parameter to 0.6666, and pSys to 0.3333");
		System.err.println("  # pRef = Minimum pourcentage of the common portion within a known-item");
		System.err.println("  # pSys = Minimum pourcentage of the common portion within a system item");
		System.err.println(
				"  # Default values are 0.6666 for pRef,0.3333 for pSys and 100 for maxAllowedItems");

	}

	public static void main(String args[]) {
		// args[0] is always the system file name, so at most five options can follow it.
		if (args.length < 1 || args.length > 6) {
			usage();
			System.exit(1);
		}

		for (int i = 1; i < args.length; i++) {
			if (args[i].startsWith("-pRef")) {
				// The value follows the last 'f'; "-pRef0.6666" has it at index 4, which gives
				// 0.6666.
				OverlapComparator.setPRef(Double.parseDouble(
						args[i].substring(1 + args[i].lastIndexOf("f"))));
			}
			if (args[i].startsWith("-pSys")) {
				// For "-pSys0.3333" the last 's' is at index 4, leaving "0.3333".
				OverlapComparator.setPSys(Double.parseDouble(
						args[i].substring(1 + args[i].lastIndexOf("s"))));
			}
			if (args[i].equals("-refDir")) {
				// The directory name is consumed as the next argument, so the loop skips it.
				i++;
				if (i >= args.length) {
					ComparisonManager.usage();
					System.exit(1);
				}

				ComparisonManager.setRefDirName(args[i]);
			}
			if (args[i].startsWith("-maxAllowedItems")) {
				// The last 's' ends "Items", so "-maxAllowedItems50" yields 50.
				maxAllowedItems = Integer.parseInt(args[i].substring(1 + args[i].lastIndexOf("s")));
			}

		}

		if (refDirName == null) {
			ComparisonManager.setRefDirName("Reference");
		}

		ComparisonManager launch = new ComparisonManager();
		// The system file is always resolved inside a "System" subdirectory of the working
		// directory.
		launch.parseResults(new File(
				System.getProperty("user.dir") + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + args[0]));
		launch.parseReference();
		try {
			launch.processComparison();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
