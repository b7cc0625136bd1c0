/*
 * Writes one XML report comparing a system segmentation with the known items for a topic. The
 * constructor builds a directory for the system and the two overlap parameters, and opens a writer
 * on the report file. setResults then writes the root element, with counts, rates, recall,
 * precision, average precision and precision at the cutoff as attributes. It appends the prepared
 * item lines and closes the writer, so an instance takes its constructor and then one setResults
 * call.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class comparisonResult {
  private File outputXmlFile = null;
  /**
   * Opened by the constructor and closed at the end of setResults, so each instance writes a
   * single report.
   */
  private FileWriter out = null;
  private SysSegmentation systemSegmentation = null;

  public comparisonResult(SysSegmentation systemSegmentation) {
    this.systemSegmentation = systemSegmentation;
    
    // The path is user.dir/ComparisonResult/<sysId>; mkdir below creates only this last level, so
    // the ComparisonResult directory has to exist already for it to succeed.
    File dir = new File(System.getProperty("user.dir")+System.getProperty("file.separator")+"ComparisonResult"
                                                      +System.getProperty("file.separator")+systemSegmentation.getSysId());
    
    // The subdirectory name pairs the two overlap parameters, each cut by trimPrecision, e.g. 0.5
    // and 0.25 give "0.5_0.25".
    String newDirName = trimPrecision(new Double(OverlapComparator.getPRef())) 
                        + "_" + trimPrecision(new Double(OverlapComparator.getPSys()));

    // The boolean results of both mkdir calls are not checked; an existing directory is simply
    // reused.
    dir.mkdir();
    File parametersDir = new File(dir, System.getProperty("file.separator")+newDirName);
    parametersDir.mkdir();

    // The report is <sysId>_<topicNumber>.xml inside the parameters directory; FileWriter
    // truncates an earlier report of the same name.
    outputXmlFile = new File(parametersDir, systemSegmentation.getSysId()+"_" + systemSegmentation.getTopicNumber() + ".xml");

    try {
      out = new FileWriter(outputXmlFile);
    } catch(IOException ioe) {
      // On failure only a message is printed and out stays null.
      System.out.println("A problem occured while preparing to write results");
    }
  }

  /**
   * Writes the whole report in one pass; resultItemLines and notMatchedKnownItemLines are written
   * exactly as given, without escaping, between the root start tag and its end tag.
   */
  public void setResults(int knownItemsCount, 
                         int matchingKnownItemsCount, 
                         int matchingResultItemsCount,
                         String resultItemLines,
                         String notMatchedKnownItemLines, 
                         double referenceOverlappingRate,
                         double systemOverlappingRate,
                         double averagePrecision,
                         int cutoff) {
    try {
      String nl = System.getProperty("line.separator");
      out.write("<!DOCTYPE kiComparisonResult>"+nl);
      out.write( "<kiComparisonResult sysId=\""+systemSegmentation.getSysId()+"\" "+nl);
      out.write( "                    topicNumber=\""+systemSegmentation.getTopicNumber()+"\" "+nl);
      out.write( "                    pType=\""+systemSegmentation.getPType()+"\" "+nl);
      out.write( "                    knownItemsCount=\""+knownItemsCount+"\" "+nl);
      out.write( "                    matchingKnownItemsCount=\""+matchingKnownItemsCount+"\" "+nl);
      out.write( "                    matchingResultItemsCount=\""+matchingResultItemsCount+"\" "+nl);
      out.write( "                    referenceOverlappingRate=\""+referenceOverlappingRate+"\" "+nl);
      out.write( "                    systemOverlappingRate=\""+systemOverlappingRate+"\" "+nl);

      // Recall is matchingKnown/known, e.g. 3 of 4 gives 0.75, written "0.75"; a zero in either
      // count writes 0.0 and keeps the division off a zero denominator.
      if(knownItemsCount !=0 && matchingKnownItemsCount != 0) {
        out.write( "                    recall=\""+
                   trimPrecision(new Double((double)matchingKnownItemsCount/knownItemsCount)) +
                   "\" "+nl);
      } else {
        out.write( "                    recall=\"0.0\""+nl);
      }

      // Precision divides by the number of items in the system segmentation, e.g. 2 of 3 items
      // gives 0.6666666666666666, truncated to "0.666".
      if(matchingResultItemsCount != 0 && systemSegmentation.getItemCount() != 0) {
        out.write( "                    precision=\"" +
                   trimPrecision(new Double((double)matchingResultItemsCount/systemSegmentation.getItemCount())) +
                   "\"" + nl);
      } else {
        out.write( "                    precision=\"0.0\""+nl);
      }

      out.write( "                    averagePrecision=\"" +
                 roundToFourDecimals(new Double(averagePrecision)) +
                 "\" "+nl);

      // The attribute name carries the cutoff, e.g. cutoff 10 with 3 matches gives
      // precisionAt10="0.3"; this attribute also closes the start tag with '>'.
      out.write( "                    precisionAt" + cutoff + "=\"" +
                 trimPrecision(new Double((double)matchingResultItemsCount/cutoff)) +
                 "\">"+nl
               );

      out.write(nl);
      out.write(resultItemLines);
      out.write(nl);
      out.write(notMatchedKnownItemLines);
      out.write(nl+"</kiComparisonResult>");
      // Once closed the writer cannot be written again, so a second call only reaches the catch
      // below.
      out.close();

    } catch(IOException ioe) {
      ioe.printStackTrace();
      System.out.println("A problem occured while writing results");
    }
  }

  /**
   * Truncates rather than rounds the Double's string to its first five characters:
   * 0.6666666666666666 becomes "0.666", while "0.75", shorter than six characters, is returned
   * whole.
   */
  private String trimPrecision(Double d) {
    String s = d.toString();
    if(s.length() >= 6) {
      s = s.substring(0, 5);
    }
    return s;
  }

  /**
   * Unlike trimPrecision, this formats through PrintfFormat with the printf-style pattern %0.4f,
   * giving four decimal places.
   */
  private String roundToFourDecimals(Double d) {
    return new PrintfFormat("%0.4f").sprintf(d);
  }
}
