/*
 * Models one numbered leaf read from a section element. Its part, partnumber and depth attributes
 * and its title child are copied into fields, and the part number serves as its section number and
 * as both ends of its code range. A search compares only this node, iteration hands this node to
 * the handler, and added references and range merges are ignored. Path queries climb the parent
 * chain, so each needs a parent that leads up to a Code.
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

/**
 * the Section class is a leaf of the code tree: its part number is the section number.
 */
public class Section implements CodeReference {
	private static final Logger logger = Logger.getLogger(Section.class.getName());
	private CodeReference parent;
	private String part;
	private String partNumber;
	private String title;
	private int depth;
	private SectionNumber sectionNumber;
	private CodeRange codeRange;

	/**
	 * Creates a section from a node containing a section
	 * @param node Node of the section
	 */
	public Section(Node node,CodeReference parent0) {
		// The parent is only stored here; the caller must still add this section to the parent's
		// references, as the tests do, or returnPartPath finds it at index -1.
		parent = parent0;

		NamedNodeMap mapAttr = node.getAttributes();
		Node nTemp = mapAttr.getNamedItem("part");
		if (nTemp!=null){
			part=nTemp.getNodeValue();
		} else {
			part=null;
		}
		nTemp = mapAttr.getNamedItem("partnumber");
		if (nTemp!=null){
			partNumber=nTemp.getNodeValue();
		} else {
			partNumber=null;
		}
		nTemp = mapAttr.getNamedItem("depth");
		if (nTemp!=null){
			// A depth that is not an integer makes parseInt throw NumberFormatException and fails
			// the whole load.
			depth=Integer.parseInt(nTemp.getNodeValue());
		} else {
			depth=0;
		}

		NodeList nodeList=node.getChildNodes();
		int cl=nodeList.getLength();
		// Only direct children are scanned, and a later title element replaces an earlier one;
		// with none, title stays null.
		for (int ci=0;ci<cl;ci++){
			if (nodeList.item(ci).getNodeName().equals("title")) {
				title = nodeList.item(ci).getTextContent();
			}
		}
		//the part number is the section number
		sectionNumber = new SectionNumber(partNumber);
		// With no partnumber attribute, both the section number and the range ends are built from
		// null.
		codeRange = new CodeRange(partNumber,partNumber);
		logger.finer("Section:"+part+":"+partNumber+":"+title);
	}

	@Override
	public CodeReference findReference(SectionNumber sectionNumber0) {
		logger.finer(sectionNumber0.toString());
		// Matches only this leaf, using SectionNumber's equals; null tells the caller there is no
		// match here.
		if (sectionNumber0.equals(sectionNumber)) {
			return this;
		}
		return null;
	}

	@Override
	public CodeReference findReferenceByFacet(String facet) {
		logger.finer(facet);
		// The facet must equal the part path, e.g. "Title-3-1" for section 4 in CodeTest: the
		// Code's part, depth 3 and index 1 in its chapter.
		if (returnPartPath().equals(facet)) {
			return this;
		}
		return null;
	}

	@Override
	public boolean iterateSections(IteratorHandler handler) throws Exception {
		logger.finer("");
		// The handler's answer goes back unchanged, so a false from the handler is what stops a
		// walk.
		return handler.handleSection(this);
	}

	@Override
	public void addReference(CodeReference reference) {
		logger.finer("** DO NOTHING **");
	}

	@Override
	public ArrayList<CodeReference> getReferences() {
		logger.finer("");
		// A new empty list on each call, so adding to it changes nothing in the tree.
		return new ArrayList<>();
	}

	@Override
	public CodeReference getParent() {
		logger.finer("");
		return parent;
	}

	@Override
	public void setParent(CodeReference parent0) {
		logger.finer("");
		parent=parent0;
	}

	@Override
	public Element iterateXML(Document document, IteratorXMLHandler handler) throws Exception {
		// The handler gets this section's element built without children and may wrap or replace
		// it.
		logger.finer("");
		//the handler returns the element that the parent appends
		return handler.handleSection(this,document,createXML(document,false));
	}

	@Override
	public Element createXML(Document document, boolean createChildren) {
		Element eSection = document.createElement("section");

		// A missing part or partnumber is left out rather than written empty, while depth is
		// always written, as 0 if it was missing on load.
		if (part!=null) {
			Attr attrPart = document.createAttribute("part");
			attrPart.setValue(part);
			eSection.setAttributeNode(attrPart);
		}
		if (partNumber!=null) {
			Attr attrPartNumber = document.createAttribute("partnumber");
			attrPartNumber.setValue(partNumber);
			eSection.setAttributeNode(attrPartNumber);
		}

		Attr attrDepth = document.createAttribute("depth");
		attrDepth.setValue(Integer.toString(depth));
		eSection.setAttributeNode(attrDepth);

		//Creating title
		Element eTitle = document.createElement("title");
		eTitle.appendChild(document.createTextNode(title));
		eSection.appendChild(eTitle);

		return eSection;
	}

	@Override
	public String getPart(){
		logger.finer(part);
		return part;
	}

	@Override
	public String getPartNumber(){
		logger.finer(partNumber);
		return partNumber;
	}

	@Override
	public String getTitle(){
		logger.finer(title);
		return title;
	}

	@Override
	public int getDepth() {
		logger.finer(Integer.toString(depth));
		return depth;
	}

	@Override
	public Section returnSection() {
		logger.finer("");
		return this;
	}

	@Override
	public void mergeCodeRange(CodeRange codeRange0) {
		logger.finer("** DO NOTHING **");
	}

	@Override
	public CodeRange getCodeRange() {
		logger.finer("");
		return codeRange;
	}

	@Override
	public void returnParentReferences(ArrayList<CodeReference> returnPath) {
		logger.finer("");
		// The parent is added before recursing, so the list runs from the nearest parent up to the
		// Code, as CodeTest checks.
		returnPath.add(parent);
		parent.returnParentReferences(returnPath);
	}

	@Override
	public String returnFullpath(){
		// For section 4 in CodeTest this gives "Title-0|Title-1-1|Title-2-1|Title-3-1": the
		// parent's full path, a bar, then this part path.
		String fullPath = parent.returnFullpath()+'|'+returnPartPath();
		logger.finer(fullPath);
		return fullPath;
	}

	@Override
	public String returnPartPath(){
		// As in Subcode: the Code's part, depth and position among the parent's references.
		String partPath = returnParentCode().getPart()+'-'+Integer.toString(depth)+'-'+Integer.toString(parent.getReferences().indexOf(this));
		// indexOf finds the first place of this object and gives -1 when it is not among the
		// parent's references.
		logger.finer(partPath);
		return partPath;
	}

	@Override
	public Code returnParentCode(){
		logger.finer("");
		// Delegates upward until a node answers with its Code; a null parent here throws
		// NullPointerException.
		return parent.returnParentCode();
	}

	@Override
	public Code returnCode(){
		logger.finer("");
		// A leaf has no Code of its own, so this is null, unlike returnParentCode.
		return null;
	}
}
