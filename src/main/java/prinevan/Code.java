/*
 * Holds one code as the root of a tree of CodeReference children (sections and subcodes), built
 * either from title strings or from a DOM node whose attributes and child elements are read.
 * Section lookup, facet lookup, section iteration and XML output all walk the references list in
 * order, and the lookups return the first hit. Code is its own root: it has no parent and returns
 * itself as its code. The code element written by createXML uses the same attribute and child
 * names that the node constructor reads.
 */
package prinevan;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Code implements CodeReference, Comparable<Code> {
	private static final Logger logger = Logger.getLogger(Code.class.getName());

	private String title;
	private String shortTitle;
	private String facetHead;
	private int depth;
	/**
	 * Null only when built from a node with neither codebegin nor codeend; mergeCodeRange creates
	 * it on demand.
	 */
	private CodeRange codeRange;
	private ArrayList<CodeReference> references;

	public Code(String title, String shortTitle, String facetHead) {
		logger.finer("title="+title+",shortTitle="+shortTitle+",facetHead="+facetHead);
		references = new ArrayList<CodeReference>();
		codeRange = new CodeRange();
		this.title = title;
		this.shortTitle = shortTitle;
		this.facetHead = facetHead;		
		depth = 0;
	}
	
	/**
	 * Reads the part, depth, codebegin and codeend attributes, then the child elements; a
	 * non-numeric depth makes parseInt throw NumberFormatException.
	 */
	public Code(Node node) {
		references = new ArrayList<CodeReference>();

		NamedNodeMap attributes = node.getAttributes();
		Node tempNode;
		
		tempNode = attributes.getNamedItem("part");
		if (tempNode != null)
			facetHead = tempNode.getNodeValue();
		else
			facetHead = null;
			
		tempNode = attributes.getNamedItem("depth");
		if (tempNode != null)
			depth = Integer.parseInt(tempNode.getNodeValue());
		else
			depth = 0;

		String sNumber = null, eNumber = null;

		tempNode = attributes.getNamedItem("codebegin");
		if (tempNode != null)
			sNumber = tempNode.getNodeValue();
		
		tempNode = attributes.getNamedItem("codeend");
		if (tempNode != null)
			eNumber = tempNode.getNodeValue();
		
		// Either bound alone still yields a range, with the missing one passed as null.
		if (sNumber == null && eNumber == null)
			codeRange = null;
		else
			codeRange = new CodeRange(sNumber, eNumber);

		NodeList nodeList = node.getChildNodes();
		int childCount = nodeList.getLength();
		for (int childIndex=0; childIndex<childCount; childIndex++) {
			Node childNode = nodeList.item(childIndex);
			String childName = childNode.getNodeName();
			
			// Only the first title and shorttitle children are used; later ones are ignored
			// because the field is already set.
			if (childName.equals("title") && title == null) {
				title = childNode.getTextContent();
				logger.finer("Code:"+title+":"+codeRange);				
			}
			else if (childName.equals("shorttitle") && shortTitle == null) {
				shortTitle = childNode.getTextContent();
			}
			else if (childName.equals("section")) {
				// Each Section or Subcode child gets this code as its parent and is kept in
				// document order; other children, such as whitespace text nodes, match no branch
				// and are skipped.
				references.add(new Section(childNode,this));
			}
			else if (childName.equals("subcode")) {
				references.add(new Subcode(childNode,this));
			}			
		}
	}
	
	/**
	 * Depth-first search that asks each reference in order and returns the first non-null match,
	 * or null if none matches.
	 */
	public CodeReference findReference(SectionNumber sectionNumber) {
		logger.finer(sectionNumber.toString());
		CodeReference reference;		
		for (CodeReference ref : references) {
			reference = ref.findReference(sectionNumber);
			if (reference != null)
				return reference;
		}
		return null;
	}
	
	public CodeReference findReferenceByFacet(String facet) {
		logger.finer(facet);
		// The part before the first '|' is taken to name this code and is not checked: 'A|B|C'
		// passes 'B|C' to each reference, 'A' alone returns this, and 'A|' passes an empty string
		// on.
		int idx = facet.indexOf('|');
		String remainingFacet = null;
		if (idx != -1)
			remainingFacet = facet.substring(idx+1);
		if (remainingFacet == null)
			return this;
		else {
			CodeReference fc;
			for (CodeReference ref : references) {
				fc = ref.findReferenceByFacet(remainingFacet);
				if (fc != null) {
					return fc;
				}
			}
			return null;
		}
	}

	/**
	 * Returns false as soon as any reference reports false, skipping the rest; true means every
	 * reference finished.
	 */
	public boolean iterateSections(IteratorHandler handler) throws Exception {
		logger.finer("");
		for (CodeReference ref : references) {
			if (ref.iterateSections(handler) == false)
				return false;
		}
		return true;
	}
	
	/**
	 * Code is the root of its tree, so it has no parent, and setParent ignores its argument.
	 */
	public CodeReference getParent() {
		logger.finer("null");		
		return null;
	}
	
	public void setParent(CodeReference parent) {
		logger.finer("** DO NOTHING **");
	}
	
	public Element iterateXML(Document document, IteratorXMLHandler handler) throws Exception {
		// Builds the bare code element first, then appends each reference's own iterateXML result
		// in list order.
		Element eCode = createXML(document, false);
		for (CodeReference reference : references) {
		    eCode.appendChild(reference.iterateXML(document, handler));
		}
		return eCode;
	}

	public Element createXML(Document document, boolean createChildren) {
		Element eCode = document.createElement("code");
		// part is left out when facetHead is null, while depth is always written, with 0 as its
		// default.
		if (this.facetHead != null) {
			Attr attrPart = document.createAttribute("part");
		    attrPart.setValue(this.facetHead);
		    eCode.setAttributeNode(attrPart);
		}
		Attr attrDepth = document.createAttribute("depth");
	    attrDepth.setValue(Integer.toString(this.depth));
	    eCode.setAttributeNode(attrDepth);
	    if (this.codeRange != null) {
	    	if (this.codeRange.getsNumber() != null) {
	    		Attr attrRange = document.createAttribute("codebegin");
	    	    attrRange.setValue(this.codeRange.getsNumber());
	    	    eCode.setAttributeNode(attrRange);	    		
	    	}
	    	if (this.codeRange.geteNumber() != null) {
	    		Attr attrRange = document.createAttribute("codeend");
	    	    attrRange.setValue(this.codeRange.geteNumber());
	    	    eCode.setAttributeNode(attrRange);	    		
	    	}	    	
	    }
		Element eTitle = document.createElement("title");
		eTitle.appendChild(document.createTextNode(this.title));
		eCode.appendChild(eTitle);
		Element eShortTitle = document.createElement("shorttitle");
		eShortTitle.appendChild(document.createTextNode(this.shortTitle));
		eCode.appendChild(eShortTitle);
		// With createChildren false, only the code's own attributes and title elements are
		// written.
		if (createChildren) {
			for (CodeReference reference : references) {
			    eCode.appendChild(reference.createXML(document, createChildren));
			}
		}
		return eCode;
	}
	
	public void addReference(CodeReference reference) {
		logger.finer("");
		references.add(reference);
		// The added reference's range is merged into this code's range, so each reference added
		// this way contributes to codeRange.
		mergeCodeRange(reference.getCodeRange());
	}
	
	/**
	 * Returns the live list, not a copy, so adding to it directly skips the range merge that
	 * addReference does.
	 */
	public ArrayList<CodeReference> getReferences() {
		logger.finer("");
		return references;
	}
	
	public String toString() {
		String cString = title + ": " + references.size() + " references";
		logger.finer(cString);
		return cString;
	}
	
	public String getTitle() {
		logger.finer(title);
		return title;
	}

	public String getShortTitle() {
		logger.finer(shortTitle);
		return shortTitle;
	}
	
	public int getDepth() {
		logger.finer(Integer.toString(depth));
		return depth;
	}

	public String getPart() {
		logger.finer(facetHead);
		return facetHead;
	}

	public String getPartNumber() {
		logger.finer("null");
		return null;
	}

	public Section returnSection() {
		logger.finer("null");
		return null;
	}

	public CodeRange getCodeRange() {
		logger.finer("");
		return codeRange;
	}

	public void mergeCodeRange(CodeRange codeRange) {
		logger.finer("");
		// Needed because the node constructor leaves codeRange null when neither bound attribute
		// is present.
		if (this.codeRange == null)
			this.codeRange = new CodeRange();
		this.codeRange.mergeRange(codeRange);
	}

	public void returnParentReferences(ArrayList<CodeReference> returnPath) {
		logger.finer("** DO NOTHING **");
	}

	public String returnFullpath() {
		String fullPath = returnPartPath();
		logger.finer(fullPath);
		return fullPath;
	}

	public String returnPartPath() {
		// For example, facetHead 'A' and depth 2 give 'A-2'.
		String facetPath = this.facetHead + '-' + Integer.toString(this.depth);
		logger.finer(facetPath);
		return facetPath;
	}

	public Code returnParentCode() {
		logger.finer("");
		return this;
	}

	public Code returnCode() {
		logger.finer("");
		return this;
	}

	/**
	 * Orders codes by title only, using String.compareTo, so two codes with equal titles compare
	 * as 0.
	 */
	public int compareTo(Code o) {
		logger.finer("int compareTo(Code o)");
		return title.compareTo(o.getTitle());
	}
}
