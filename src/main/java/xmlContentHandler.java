/*
 * SAX handler that builds a reference segmentation and a set of system segmentations from parsed
 * XML, while echoing the document id, character data and processing instructions to a writer. A
 * videoTopic element starts the reference segmentation, and the knownItem elements after it are
 * added to it. Each videoSearchResult element starts a new system segmentation and registers it in
 * a table, and the item elements after it are added to that segmentation. After parsing, callers
 * read the results through getRefSegmentation and getSystemResults. Malformed items, items outside
 * their parent context, or too many items print a message and end the program.
 */
import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class xmlContentHandler extends DefaultHandler {

  static SystemItem globalI1 = null;

  /**
   * Static, so each constructor call replaces the writer used by the output methods of every
   * instance.
   */
  private static Writer out;
  /**
   * Upper bound on the items of one system segmentation; exceeding it ends the program.
   */
  private int maxAllowedItems = 0;
  /**
   * Maps sysId concatenated with the normalized topic number to that system's segmentation, e.g.
   * "runA" and "005" give "runA005"; a repeated pair replaces the earlier entry.
   */
  private Hashtable systemResults = new Hashtable();
  /**
   * Segmentation of the most recent videoSearchResult; each later item element is added to it.
   */
  private SysSegmentation currentSeg = null;
  private RefSegmentation refSeg = null;

  public RefSegmentation getRefSegmentation() { return refSeg; }
  public Hashtable getSystemResults() { return systemResults; }


  public xmlContentHandler(Writer out, int maxAllowed) {
    this.out = out;
    this.maxAllowedItems = maxAllowed;
  }

  ////////////////////////////////////////////////////////////////////
  // Event handlers.
  ////////////////////////////////////////////////////////////////////

  public void setDocumentLocator (Locator locator) {
    // The document's system id is echoed unless it contains "vt"; a write failure here is
    // swallowed.
    try {
      if(locator.getSystemId().indexOf("vt") == -1) {
         out.write("    " + locator.getSystemId());
         out.flush();
      }
    }
    catch (IOException e) {}
  }


  public void startDocument () throws SAXException {
  }

  public void endDocument () throws SAXException {
    try {
      // Flushes what the echo methods wrote, wrapping an I/O failure so it leaves through the SAX
      // interface.
      out.flush();
    } catch (IOException e) {
      throw new SAXException("I/O error", e);
    }
  }

  public void startElement(String namespaceURI, String localName,
                           String qName, Attributes atts) throws SAXException {
    // Without namespace processing the local name is empty, so the qualified name is used; the
    // attribute loops below apply the same fallback.
    String name = localName;
    if ("".equals(name)) {
      name = qName;
    }

    // A new videoTopic replaces any earlier reference segmentation; the knownItem elements that
    // follow are added to the new one.
    if(name.equals("videoTopic")) {
      String topicNum = "";
      if (atts != null) {
        for (int i = 0; i < atts.getLength(); i++) {
          String aName = atts.getLocalName(i);     // Attr name
          if ("".equals(aName)) aName = atts.getQName(i);
          if(aName.equals("num")) topicNum = atts.getValue(i);
        }
      }
      refSeg = new RefSegmentation(IntervalComparator.getInstance(),topicNum);
    }
    else if(name.equals("knownItem")) {
      try {
      String src = "";
      String start = "";
      String stop = "";

        if (atts != null) {
          for (int i = 0; i < atts.getLength(); i++) {
            String aName = atts.getLocalName(i);     // Attr name
            if ("".equals(aName)) {
              aName = atts.getQName(i);
            }
            if(aName.equals("src")) {
              src = atts.getValue(i).toLowerCase();
            }
            if(aName.equals("start")) {
              start = atts.getValue(i);
            }
            if(aName.equals("stop")) {
              stop = atts.getValue(i);
            }
          }
        }

        // Needs a preceding videoTopic: with refSeg still null, or any other exception while
        // building or adding the item, the catch prints the message and exits with status 0.
        refSeg.add(new KnownItem(start,stop,src));
      } catch(Exception e) {
        System.out.println("Abnormal exiting - KnownItem definition error");
        System.out.println(e.getMessage());
        System.exit(0);
      }
    }
    else if(name.equals("item")) {
      try {
      String src = "";
      String start = "";
      String stop = "";
      String seqNum = "";

        if (atts != null) {
          for (int i = 0; i < atts.getLength(); i++) {
             String aName = atts.getLocalName(i);     // Attr name
             if ("".equals(aName)) aName = atts.getQName(i);
             if(aName.equals("src")) {
               src = atts.getValue(i).toLowerCase();
             }
             if(aName.equals("start")) {
               start = atts.getValue(i);
             }
             if(aName.equals("stop")) {
               stop = atts.getValue(i);
             }
             if(aName.equals("seqNum")) {
               seqNum = atts.getValue(i);
             }
          }
        }
        // currentSeg is set only by videoSearchResult, so an item before one ends in the same
        // catch and exit.
        currentSeg.add(new SystemItem(start,stop,src, seqNum));

        // Checked after adding, so with maxAllowedItems 100 the 101st item stops the run.
        if(currentSeg.getItemCount() > maxAllowedItems) {
          System.out.println(System.getProperty("line.separator")+"Abnormal exiting - maximum allowed items exceeded");
          System.out.println("For the following (system-topic): ("+ currentSeg.getSysId() + "-" + currentSeg.getTopicNumber() + ")");
          System.exit(0);
        }

      } catch(Exception e) {
        System.out.println("Abnormal exiting - SystemItem definition error");
        System.out.println(e.getMessage());
        System.exit(0);
      }
    }
    else if(name.equals("videoSearchResult")) {
        // Attributes that are absent stay empty strings.
        String sysID = "";
        String sType = "";
        String pType = "";
        String tNum = "";

        if (atts != null) {
          for (int i = 0; i < atts.getLength(); i++) {
             String aName = atts.getLocalName(i);     // Attr name
             if ("".equals(aName)) aName = atts.getQName(i);
             if(aName.equals("sysId")) {
               sysID = atts.getValue(i);
             }
             if(aName.equals("sType")) {
               sType = atts.getValue(i);
             }
             if(aName.equals("pType")) {
               pType = atts.getValue(i);
             }
             if(aName.equals("tNum")) {
               tNum = normalizeTopicNumber(atts.getValue(i));
             }
          }
        }
        currentSeg = new SysSegmentation(RankComparator.getInstance(),sysID,tNum,pType,sType);
        // Registered before its items are read; the items added later reach the same object
        // through currentSeg.
        systemResults.put(sysID + tNum, currentSeg);
    }
  }

  /**
   * Pads one- and two-character values to three with leading zeros, e.g. "5" gives "005" and "42"
   * gives "042", without checking that they are digits; longer or empty values are returned
   * unchanged, with a message printed when they don't parse as an int, e.g. "" or "T100".
   */
  private String normalizeTopicNumber(String str) {
    String ret = "";

    if(str.length() == 1) { // one digit
      ret = "00"+ str;
    }
    else if (str.length() == 2) { // 2 digit #
      ret = "0"+ str;
    }
    else {
      try {
        Integer.parseInt(str); //if it is not a number it is a problem
      }
      catch(NumberFormatException e) {
        System.out.println("normalizing problem, topic#" + str);
        return str;
      }
      ret = str; //otherwise return it as is
    }
    return ret;
  }

  public void endElement (String namespaceURI, String localName,
			  String qName)
    throws SAXException
  {
  }

  public void characters (char[] chars, int start, int length)
    throws SAXException
  {
    // The CHARS label is emitted for every chunk, blank ones included, and only non-blank text
    // follows it; a parser may split one text node across several calls.
    emit("CHARS:   ");
    String s = new String(chars,start,length);
    if(!s.trim().equals(""))
      emit(s);

  }

  public void ignorableWhitespace (char[] chars, int start, int length)
    throws SAXException
  {
  }

  public void processingInstruction (String target, String data)
    throws SAXException
  {
    // Echoes the instruction in its <?target data?> form after a label.
    emit("PROCESS: ");
    emit("<?"+target+" "+data+"?>");
  }


  ////////////////////////////////////////////////////////////////////
  // Error handlers.
  ////////////////////////////////////////////////////////////////////

  public void error (SAXParseException e) throws SAXParseException
  {
    // Rethrowing a recoverable error ends the parse instead of letting it continue.
    throw e;
  }

  public void warning (SAXParseException e) throws SAXParseException
  {
    // Warnings are only printed, with line and URI, and parsing goes on.
    System.out.println("** Warning"+", line "+e.getLineNumber()+", "+"uri "+e.getSystemId());
    System.out.println("   " + e.getMessage());
  }

  // Internal convenience method.
  private void emit (String s)
    throws SAXException

  {
    try {
      // Flushes after each write so the echo appears at once; an IOException is wrapped so it can
      // leave through the SAX interface.
      out.write(s);
      out.flush();
    } catch (IOException e) {
      throw new SAXException("I/O error", e);
    }
  }

  private void nl()
      throws SAXException
  {
    // Writes a line separator without flushing it.
    String lineEnd =  System.getProperty("line.separator");
    try {
      out.write(lineEnd);
    }
    catch (IOException e) {
      throw new SAXException("I/O error", e);
    }
  }

}
