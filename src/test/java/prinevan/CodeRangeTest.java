/*
 * Checks how ranges grow: first through direct mergeRange calls, then as sections are added under
 * a Subcode, where both the Subcode's range and its Code's range widen.
 */
package prinevan;

import static org.junit.Assert.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CodeRangeTest {

	@Test
	public void mergeRangeKeepsFirstAndWidensLast() {
		CodeRange range = new CodeRange();
		// Neither null nor an empty range sets an end, so both stay null.
		range.mergeRange(null);
		range.mergeRange(new CodeRange());
		assertEquals("null-null", range.toString());
		range.mergeRange(new CodeRange("3", "4"));
		assertEquals("3-4", range.toString());
		// The first number stays 3 once set; only the last number takes the newer value.
		range.mergeRange(new CodeRange("5", "7"));
		assertEquals("3-7", range.toString());
		// Nothing changes here: the first number is already set and the given last number is null.
		range.mergeRange(new CodeRange("8", null));
		assertEquals("3-7", range.toString());
	}

	@Test
	public void addingSectionsWidensSubcodeAndCode() throws Exception {
		Code code = new Code("Test Code", "TC", "Title");
		Subcode part = new Subcode(code, "PART", "1", "Part One", 1);
		code.addReference(part);
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// Sections 3 and 5 are added in order, giving the part 3-5; the assertions show the Code
		// widened through its Subcode as well.
		for (String number : new String[] {"3", "5"}) {
			Element eSection = document.createElement("section");
			eSection.setAttribute("partnumber", number);
			part.addReference(new Section(eSection, part));
		}
		assertEquals("Part", part.getPart());
		assertEquals("3-5", part.getCodeRange().toString());
		assertEquals("3-5", code.getCodeRange().toString());

		// A tree loaded without codebegin and codeend has no range until a reference is added.
		document.appendChild(document.createElement("code")).appendChild(document.createElement("subcode"));
		Code loaded = new Code(document.getDocumentElement());
		Subcode loadedPart = (Subcode) loaded.getReferences().get(0);
		// Reusing section 3 from the first tree gives 3-3, because the loaded subcode started with
		// no range.
		loadedPart.addReference(part.getReferences().get(0));
		assertEquals("3-3", loadedPart.getCodeRange().toString());
		assertEquals("3-3", loaded.getCodeRange().toString());
	}
}
