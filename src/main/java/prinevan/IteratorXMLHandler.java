/*
 * Callback passed through iterateXML to build an element for each Section.
 */
package prinevan;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IteratorXMLHandler {	
	public Element handleSection(Section section, Document document, Element element) throws Exception;
}
