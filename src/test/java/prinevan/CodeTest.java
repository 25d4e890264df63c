/*
 * Loads one small code tree and checks its queries: reference order, ranges, section lookup, facet
 * paths, ordered iteration with an early stop, parent chains and the sorting of Codes. It also
 * checks that writing the tree back with createXML reproduces the source XML. setUp loads a new
 * Code before each test, so no test sees another's changes, and each test writes into its own
 * empty Document.
 */
package prinevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CodeTest {
	// Written as createXML writes it (attributes in name order, no white space), so a load and
	// a write must give this string back.
	private static final String XML = "<code codebegin=\"1\" codeend=\"4\" depth=\"0\" part=\"Title\">"
			+ "<title>Test Code</title><shorttitle>TC</shorttitle>"
			+ "<section depth=\"1\" part=\"Section\" partnumber=\"1\"><title>One</title></section>"
			+ "<subcode codebegin=\"2\" codeend=\"4\" depth=\"1\" part=\"Part\" partnumber=\"1\"><title>Part One</title>"
			+ "<section depth=\"2\" part=\"Section\" partnumber=\"2\"><title>Two</title></section>"
			+ "<subcode codebegin=\"3\" codeend=\"4\" depth=\"2\" part=\"Chapter\" partnumber=\"1\"><title>Chapter One</title>"
			+ "<section depth=\"3\" part=\"Section\" partnumber=\"3\"><title>Three</title></section>"
			+ "<section depth=\"3\" part=\"Section\" partnumber=\"4\"><title>Four</title></section>"
			+ "</subcode></subcode></code>";

	private Code code;
	private Document document;

	/**
	 * Parses the string as UTF-8 and builds the Code from the root element.
	 */
	private static Code load(String xml) throws Exception {
		return new Code(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
	}

	private static String write(Element element) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// Without the declaration, output starts at the element and can be compared with XML
		// directly.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(element), new StreamResult(writer));
		return writer.toString();
	}

	@Before
	public void setUp() throws Exception {
		code = load(XML);
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	private Section section(String number) {
		// Assumes the number exists; otherwise findReference gives null and this throws
		// NullPointerException.
		return code.findReference(new SectionNumber(number)).returnSection();
	}

	@Test
	public void loadReadsTheTreeInDocumentOrder() {
		assertEquals("Test Code", code.getTitle());
		assertEquals("TC", code.getShortTitle());
		assertEquals("1-4", code.getCodeRange().toString());
		List<CodeReference> references = code.getReferences();
		assertEquals(2, references.size());
		assertEquals("One", references.get(0).returnSection().getTitle());
		Subcode part = (Subcode) references.get(1);
		assertEquals("Part One", part.getTitle());
		assertEquals("2-4", part.getCodeRange().toString());
		// Index 1, because section 2 is the part's first reference and the chapter is its second.
		Subcode chapter = (Subcode) part.getReferences().get(1);
		assertEquals("Chapter", chapter.getPart());
		assertEquals(2, chapter.getDepth());
		assertEquals("4", chapter.getReferences().get(1).getPartNumber());
		assertEquals("Section", chapter.getReferences().get(1).getPart());
		assertEquals(3, chapter.getReferences().get(1).getDepth());
	}

	@Test
	public void createXMLWritesWhatWasLoaded() throws Exception {
		assertEquals(XML, write(code.createXML(document, true)));
		// A second, newly loaded copy written into the same document must give the same string.
		assertEquals(XML, write(load(XML).createXML(document, true)));
		// With createChildren false, only the code's attributes, title and shorttitle are written.
		assertEquals("<code codebegin=\"1\" codeend=\"4\" depth=\"0\" part=\"Title\"><title>Test Code</title><shorttitle>TC</shorttitle></code>",
				write(code.createXML(document, false)));
	}

	@Test
	public void iterateXMLPutsWhatTheHandlerReturns() throws Exception {
		Element element = code.iterateXML(document, new IteratorXMLHandler() {
			public Element handleSection(Section section, Document document, Element element) {
				Element eItem = document.createElement("item");
				eItem.appendChild(element);
				return eItem;
			}
		});
		// The regex wraps every section in item tags, showing that the handler's returned element
		// is what gets placed in the tree at every depth.
		assertEquals(XML.replaceAll("<section .*?</section>", "<item>$0</item>"), write(element));
	}

	@Test
	public void findReferenceBySectionNumber() {
		CodeReference found = code.findReference(new SectionNumber("3"));
		assertEquals("Three", found.getTitle());
		assertSame(found, found.returnSection());
		assertNull(code.findReference(new SectionNumber("9")));
		// SectionNumber's equals also accepts a plain String.
		assertTrue(new SectionNumber("3").equals("3"));
	}

	@Test
	public void facetPathsFindTheirNodes() {
		Section four = section("4");
		CodeReference chapter = four.getParent();
		// Section 4 is at depth 3 and index 1 in Chapter One; every segment starts with Title, the
		// Code's part.
		assertEquals("Title-3-1", four.returnPartPath());
		// The Code gives Title-0 with no index, and each Subcode and the section add
		// part-depth-index.
		assertEquals("Title-0|Title-1-1|Title-2-1|Title-3-1", four.returnFullpath());
		for (CodeReference node : new CodeReference[] {code, chapter, four, section("1")})
			assertSame(node, code.findReferenceByFacet(node.returnFullpath()));
		// There is no index 9 under Part One, so the lookup gives null.
		assertNull(code.findReferenceByFacet("Title-0|Title-1-1|Title-2-9"));
	}

	@Test
	public void iterateSectionsWalksInOrderUntilFalse() throws Exception {
		List<String> seen = new ArrayList<>();
		// seen.add returns true each time, so the walk is never stopped and iterateSections
		// returns true.
		assertTrue(code.iterateSections(section -> seen.add(section.getPartNumber())));
		assertEquals(Arrays.asList("1", "2", "3", "4"), seen);
		seen.clear();
		// The second call adds "2", making the size 2, so the handler returns false; the walk
		// stops and returns false, and 3 and 4 are never seen.
		assertFalse(code.iterateSections(section -> seen.add(section.getPartNumber()) && seen.size() < 2));
		assertEquals(Arrays.asList("1", "2"), seen);
	}

	@Test
	public void parentsLeadUpToTheCode() {
		Section four = section("4");
		ArrayList<CodeReference> parents = new ArrayList<>();
		four.returnParentReferences(parents);
		CodeReference chapter = four.getParent();
		// The list runs from the chapter through Part One to the Code, nearest parent first.
		assertArrayEquals(new Object[] {chapter, chapter.getParent(), code}, parents.toArray());
		assertSame(code, four.returnParentCode());
		assertSame(code, chapter.returnParentCode());
		assertNull(four.returnCode());
		assertSame(code, code.returnCode());
		// A Subcode is not a leaf, so returnSection gives null.
		assertNull(chapter.returnSection());
	}

	@Test
	public void codesSortByTitle() throws Exception {
		Code other = new Code("A Code", "AC", "Title");
		List<Code> codes = new ArrayList<>(Arrays.asList(code, other));
		// Collections.sort needs Code to be Comparable; other, titled A Code, must end up first.
		Collections.sort(codes);
		assertEquals(Arrays.asList(other, code), codes);
	}
}
