/*
 * Tests ComparisonManager end to end. workDir lays out a fresh temporary working directory. run
 * starts the program in a separate JVM inside that directory and keeps its exit code in exitCode.
 * result reads the XML it writes under ComparisonResult/<sysId>/<pRef>_<pSys>/<sysId>_<topic>.xml.
 * Each test calls workDir before run, and run before reading exitCode or a result file.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs ComparisonManager as a user starts it, in a working directory holding
 * System/, Reference/ and ComparisonResult/, and reads what it prints and writes.
 */
class ComparisonManagerTest {
	/* Reference of topic 001: three known items */
	static final String REF_001 = "<videoTopic num=\"001\">"
			+ "<knownItem src=\"v1.mpg\" start=\"0h01m00s\" stop=\"0h01m30s\"/>"
			+ "<knownItem src=\"v2.mpg\" start=\"0h05m00s\" stop=\"0h05m20s\"/>"
			+ "<knownItem src=\"v3.mpg\" start=\"0h00m10s\" stop=\"0h00m40s\"/></videoTopic>";
	/* Items of topic 1: the first and third match a known item */
	static final String ITEMS_1 = "<item seqNum=\"1\" src=\"v1.mpg\" start=\"0h01m05s\" stop=\"0h01m35s\"/>"
			+ "<item seqNum=\"2\" src=\"v4.mpg\" start=\"0h02m00s\" stop=\"0h02m10s\"/>"
			+ "<item seqNum=\"3\" src=\"v2.mpg\" start=\"0h05m02s\" stop=\"0h05m18s\"/>";

	/**
	 * JUnit injects a new empty directory for each test, so no files carry over between test
	 * methods.
	 */
	@TempDir
	Path dir;

	/* Exit code of the last run */
	int exitCode;

	/**
	 * Lays out the working directory: System/ with the DTD and Sys_T.xml, the
	 * topics in their reference folder, and ComparisonResult/.
	 * @param runs videoSearchResult elements of the system file.
	 * @param refDir reference folder name.
	 * @param topics videoTopic elements, one file each.
	 */
	void workDir(String runs, String refDir, String... topics) throws Exception {
		// createDirectories does not fail on an existing folder. The ComparisonResult/ folder is
		// made up front because result() reads the program's output from under it.
		Files.createDirectories(dir.resolve("System"));
		Files.createDirectories(dir.resolve(refDir));
		Files.createDirectories(dir.resolve("ComparisonResult"));
		// The DTD is copied from example/System relative to the test JVM's working directory. It
		// goes beside Sys_T.xml because the DOCTYPE below names it by a bare relative path.
		// Files.copy fails if the target exists, so workDir is called once per test.
		Files.copy(Path.of("example/System/videoSearchResults.dtd"), dir.resolve("System/videoSearchResults.dtd"));
		Files.writeString(dir.resolve("System/Sys_T.xml"), "<?xml version=\"1.0\"?>\n"
				+ "<!DOCTYPE videoSearchResults SYSTEM \"videoSearchResults.dtd\">\n"
				+ "<videoSearchResults>" + runs + "</videoSearchResults>");
		// Files are named topic0.xml, topic1.xml and so on, so nothing in the file name gives the
		// topic number; only the num attribute inside does.
		for (int i = 0; i < topics.length; i++) {
			Files.writeString(dir.resolve(refDir).resolve("topic" + i + ".xml"), topics[i]);
		}
	}

	/**
	 * Starts ComparisonManager in the working directory.
	 * @return what it printed, standard error included.
	 */
	String run(String... args) throws Exception {
		// Reusing the test JVM's java binary and class path lets the child find ComparisonManager
		// without a separate build.
		List command = new ArrayList(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "ComparisonManager"));
		command.addAll(Arrays.asList(args));
		// Running in dir makes System/, Reference/ and ComparisonResult/ resolve inside the
		// temporary folder. Merging stderr lets tests check error and usage messages.
		Process p = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		// Output is read to end of stream before waitFor, so a full pipe cannot stall the child.
		String out = new String(p.getInputStream().readAllBytes());
		exitCode = p.waitFor();
		return out;
	}

	String result(String path) throws Exception {
		return Files.readString(dir.resolve("ComparisonResult").resolve(path));
	}

	static String videoSearchResult(String sysId, String tNum, String items) {
		return "<videoSearchResult sysId=\"" + sysId + "\" tNum=\"" + tNum + "\">" + items + "</videoSearchResult>";
	}

	@Test
	void scoresEachTopicWithTheDefaults() throws Exception {
		// Item 1 shares 25s with v1's 30s known item (0.833 of each, passing 0.666 and 0.333), and
		// item 3 shares 16s with v2's 20s (0.8 and 1.0). That gives 2 of 3, truncated to 0.666.
		// Average precision is (1/1 + 2/3) / 3 = 0.5556, and precisionAt100 is 2/100.
		workDir(videoSearchResult("S", "1", ITEMS_1), "Reference", REF_001);
		run("Sys_T.xml");
		assertEquals(0, exitCode);
		String res = result("S/0.666_0.333/S_001.xml");
		for (String attribute : new String[] {"knownItemsCount=\"3\"", "matchingKnownItemsCount=\"2\"",
				"matchingResultItemsCount=\"2\"", "recall=\"0.666\"", "precision=\"0.666\"",
				"averagePrecision=\"0.5556\"", "precisionAt100=\"0.02\""}) {
			assertTrue(res.contains(attribute), attribute + " in " + res);
		}
		// Matched items are written with the known item nested on its own line, four spaces in,
		// using the platform line separator.
		String nl = System.lineSeparator();
		assertTrue(res.contains("start=\"0h01m05s\" stop=\"0h01m35s\">" + nl
				+ "    <knownItem src=\"v1.mpg\" start=\"0h01m00s\" stop=\"0h01m30s\"/>" + nl + "</item>"), res);
		assertTrue(res.contains("<item seqNum=\"2\" src=\"v4.mpg\" start=\"0h02m00s\" stop=\"0h02m10s\"/>"), res);
		assertTrue(res.contains("<notMatchedKnownItems>" + nl
				+ "    <knownItem src=\"v3.mpg\" start=\"0h00m10s\" stop=\"0h00m40s\"/>" + nl + "</notMatchedKnownItems>"), res);

		/* a known item given twice, after items of another video, counts once */
		Files.writeString(dir.resolve("Reference/topic0.xml"), "<videoTopic num=\"001\">"
				+ "<knownItem src=\"v2.mpg\" start=\"0h05m00s\" stop=\"0h05m20s\"/>"
				+ "<knownItem src=\"v1.mpg\" start=\"0h01m00s\" stop=\"0h01m30s\"/>"
				+ "<knownItem src=\"v1.mpg\" start=\"0h03m00s\" stop=\"0h03m30s\"/>"
				+ "<knownItem src=\"v2.mpg\" start=\"0h05m00s\" stop=\"0h05m20s\"/></videoTopic>");
		// The rewritten topic has three distinct known items once the repeated v2 one is dropped.
		// Items 1 and 3 still match, so recall stays 2/3.
		run("Sys_T.xml");
		res = result("S/0.666_0.333/S_001.xml");
		assertTrue(res.contains("knownItemsCount=\"3\"") && res.contains("recall=\"0.666\""), res);
	}

	@Test
	void thresholdsDropAMatchAndNameTheFolder() throws Exception {
		workDir(videoSearchResult("S", "1", ITEMS_1), "Reference", REF_001);
		// With pSys 0.9, item 1's 25s of 30s (0.833) fails. Item 3 covers 16/16 of itself and
		// 16/20 of the known item, so it still passes. The folder name takes the given thresholds.
		run("Sys_T.xml", "-pRef0.5", "-pSys0.9");
		String res = result("S/0.5_0.9/S_001.xml");
		assertTrue(res.contains("matchingKnownItemsCount=\"1\""), res);
		assertFalse(res.contains("<knownItem src=\"v1.mpg\" start=\"0h01m00s\" stop=\"0h01m30s\"/>" + System.lineSeparator() + "</item>"), res);
	}

	@Test
	void refDirWithAllOptionsReadsTheOtherFolder() throws Exception {
		// Reference/001.xml holds REF_001 so that a wrong read would show three known items. Item
		// 2 matches the v4 item exactly, giving precisionAt50 = 1/50.
		workDir(videoSearchResult("S", "1", ITEMS_1), "Other",
				"<videoTopic num=\"001\"><knownItem src=\"v4.mpg\" start=\"0h02m00s\" stop=\"0h02m10s\"/></videoTopic>");
		Files.createDirectories(dir.resolve("Reference"));
		Files.writeString(dir.resolve("Reference/001.xml"), REF_001);
		run("Sys_T.xml", "-pRef0.5", "-pSys0.5", "-refDir", "Other", "-maxAllowedItems50");
		assertEquals(0, exitCode);
		String res = result("S/0.5_0.5/S_001.xml");
		assertTrue(res.contains("knownItemsCount=\"1\""), res);
		assertTrue(res.contains("matchingResultItemsCount=\"1\""), res);
		assertTrue(res.contains("precisionAt50=\"0.02\""), res);

		// An absent reference folder ends with exit code 1, the message and the usage text.
		String out = run("Sys_T.xml", "-refDir", "Missing");
		assertEquals(1, exitCode);
		assertTrue(out.contains("Cannot open directory Missing") && out.contains("Usage"), out);
	}

	@Test
	void maxAllowedItemsSetsTheCutoffAndTheLimit() throws Exception {
		workDir(videoSearchResult("S", "1", ITEMS_1), "Reference", REF_001);
		// The cutoff follows the option: 2 matches among the top 3 give precisionAt3 = 0.666.
		run("Sys_T.xml", "-maxAllowedItems3");
		assertTrue(result("S/0.666_0.333/S_001.xml").contains("precisionAt3=\"0.666\""));

		// Three items with a limit of 2 trip the limit message.
		String out = run("Sys_T.xml", "-maxAllowedItems2");
		assertTrue(out.contains("maximum allowed items exceeded"), out);
	}

	@Test
	void missingArgumentsOrSystemFileExit() throws Exception {
		workDir(videoSearchResult("S", "1", ITEMS_1), "Reference", REF_001);
		String out = run();
		assertEquals(1, exitCode);
		assertTrue(out.contains("Usage"), out);

		out = run("Nope.xml");
		assertEquals(1, exitCode);
		assertTrue(out.contains("does not EXISTS"), out);
	}

	@Test
	void badAndRepeatedItems() throws Exception {
		// Item 4 repeats item 3's video and times under another seqNum. It is reported and left
		// out, so precision stays 2 over 3 items.
		workDir(videoSearchResult("S", "1", ITEMS_1 + "<item seqNum=\"4\" src=\"v2.mpg\" start=\"0h05m02s\" stop=\"0h05m18s\"/>"),
				"Reference", REF_001);
		String out = run("Sys_T.xml");
		assertTrue(out.contains("1 double items out from topic#001 S"), out);
		String res = result("S/0.666_0.333/S_001.xml");
		assertTrue(res.contains("matchingResultItemsCount=\"2\"") && res.contains("precision=\"0.666\""), res);

		// Swapping start and stop of item 2 makes it end before it starts.
		Files.writeString(dir.resolve("System/Sys_T.xml"), Files.readString(dir.resolve("System/Sys_T.xml"))
				.replace("start=\"0h02m00s\" stop=\"0h02m10s\"", "start=\"0h02m10s\" stop=\"0h02m00s\""));
		out = run("Sys_T.xml");
		assertTrue(out.contains("SystemItem definition error"), out);
	}

	@Test
	void runsOfOneTopicAreScoredApart() throws Exception {
		// Both runs use topic "2", written out as 002. RUNA shares 35s of 40s with the known item
		// (0.875 each way) and matches. RUNB is on another video, so it matches nothing.
		workDir(videoSearchResult("RUNA", "2", "<item seqNum=\"1\" src=\"v5.mpg\" start=\"0h10m05s\" stop=\"0h10m45s\"/>")
				+ videoSearchResult("RUNB", "2", "<item seqNum=\"1\" src=\"v6.mpg\" start=\"0h10m05s\" stop=\"0h10m45s\"/>"), "Reference",
				"<videoTopic num=\"002\"><knownItem src=\"v5.mpg\" start=\"0h10m00s\" stop=\"0h10m40s\"/></videoTopic>");
		run("Sys_T.xml");
		assertTrue(result("RUNA/0.666_0.333/RUNA_002.xml").contains("recall=\"1.0\""));
		String res = result("RUNB/0.666_0.333/RUNB_002.xml");
		assertTrue(res.contains("matchingKnownItemsCount=\"0\"") && res.contains("recall=\"0.0\""), res);
	}
}
