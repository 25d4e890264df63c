/*
 * Command-line walk through the tree API. It parses the file named by the first argument into a
 * Code and prints every section with its full path. It then looks up the second argument as a
 * section number and writes the whole tree into a new DOM, printed with indentation. Both
 * arguments must be given, or the first log call fails on args.
 */
package prinevan;

import java.io.File;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Example caller: loads a code XML file, walks its sections, finds a section by number and writes
 * the tree back to standard output.
 * Usage: java prinevan.Example FILE NUMBER
 */
public class Example {
	private static final Logger logger = Logger.getLogger(Example.class.getName());

	public static void main(String[] args) throws Exception {
		logger.finer("file="+args[0]+",number="+args[1]);
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document document = builder.parse(new File(args[0]));
		Code code = new Code(document.getDocumentElement());
		System.out.println(code);

		// The handler always returns true, so every section is visited; returning false would end
		// the walk early.
		code.iterateSections(new IteratorHandler() {
			public boolean handleSection(Section section) {
				System.out.println(section.getPartNumber()+" "+section.getTitle()+" ["+section.returnFullpath()+"]");
				return true;
			}
		});

		// findReference gives null when no section has that number, hence the check.
		CodeReference reference = code.findReference(new SectionNumber(args[1]));
		if (reference != null)
			System.out.println("Found "+args[1]+": "+reference.getTitle()+" ["+reference.returnFullpath()+"]");
		else
			System.out.println("No section "+args[1]);

		// createXML with true builds the whole tree into the new document, which comes from the
		// same builder.
		Document newDocument = builder.newDocument();
		newDocument.appendChild(code.createXML(newDocument, true));
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(newDocument), new StreamResult(System.out));
		System.out.println();
	}
}
