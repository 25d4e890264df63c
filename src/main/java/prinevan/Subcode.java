/*
 * Subcode is one inner node of a tree of code references: it keeps an ordered list of child
 * sections and subcodes, a link to its parent, and a code range that covers its children. It can
 * be built from plain values or read recursively from a DOM element, and it can be written back
 * out as the same XML shape. Lookups walk the children depth-first and return the first match.
 * Adding a child widens the code ranges from this node up through every ancestor. Paths are built
 * from the parent's path plus this node's position among its siblings.
 */
package prinevan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * the Subcode class represents a subcode (aka sections in part of the code) of the complete code.
 */
public class Subcode implements CodeReference {
	private static final Logger logger = Logger.getLogger(Subcode.class.getName());
	private CodeReference parent;
	private String part;
	private String partNumber;
	private String title;
	/**
	 * Null only when the DOM constructor found neither a codebegin nor a codeend attribute;
	 * mergeCodeRange creates it on demand.
	 */
	private CodeRange codeRange;
	private int depth;
	private ArrayList<CodeReference> references;	/**< Sections, Subcodes */
	
	/**
	 * @param partT Part designation of the Subcode
	 * @param partNumberT Part number of the Subcode
	 */
	public Subcode(CodeReference parent0, String partT,String partNumberT,String titleT,int depth0) {
		logger.finer("part="+partT+",partNumber="+partNumberT+",title="+titleT+",depth="+depth0);
		
		references = new ArrayList<>();
		// Unlike the DOM constructor, this one always starts with an empty range, never null.
		codeRange = new CodeRange();
		
		parent = parent0;
		
		// Normalises the capitalisation, so "TITLE" or "title" becomes "Title"; when partT is null
		// the part field stays null.
		if (partT!=null) {
			part = Character.toUpperCase(partT.charAt(0)) + partT.substring(1).toLowerCase();
		} else {
			partT=null;
		}
		partNumber = partNumberT;
		title = titleT;
		depth = depth0;
		assert(depth>0);
	}

	/**
	 * Creates a subcode from a node containing a subcode
	 * @param node Node of the subcode
	 */
	public Subcode(Node node,CodeReference parent0) {
		references = new ArrayList<>();
		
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
		
		// A missing depth attribute gives 0, although the value-based constructor asserts a depth
		// above 0.
		nTemp = mapAttr.getNamedItem("depth");
		if (nTemp!=null){
			depth=Integer.parseInt(nTemp.getNodeValue());
		} else {
			depth=0;
		}
		
		String sNumber = null;
		String eNumber = null;
		nTemp = mapAttr.getNamedItem("codebegin");
		if (nTemp!=null){
			sNumber = nTemp.getNodeValue();
		}
		nTemp = mapAttr.getNamedItem("codeend");
		if (nTemp!=null){
			eNumber = nTemp.getNodeValue();
		}
		// A range is built when at least one bound is present, so one of its two numbers may still
		// be null.
		if ((sNumber==null)&&(eNumber==null)) {
			codeRange = null;
		} else {
			codeRange = new CodeRange(sNumber,eNumber);
		}

		// Children are added in document order, which fixes the sibling indices later used in
		// returnPartPath; text nodes and unknown elements are skipped.
		NodeList nodeList=node.getChildNodes();
		int cl=nodeList.getLength();
		Node lnode;
		String nname;
		for (int ci=0;ci<cl;ci++){
			lnode=nodeList.item(ci);
			nname=lnode.getNodeName();
			if (nname.equals("title")) {
				title = lnode.getTextContent();
				logger.finer("Subcode:"+part+":"+partNumber+":"+title+":"+codeRange);
			} else if (nname.equals("section")) {
				//it is a section
				references.add(new Section(lnode,this));
			} else if (nname.equals("subcode")){ 
				//it is a subcode
				references.add(new Subcode(lnode,this));
			}
		}
	}

	@Override
	public CodeReference findReference(SectionNumber sectionNumber) {
		logger.finer(sectionNumber.toString());
		// The subcode never matches itself; the first child in list order that returns a non-null
		// result wins, and an empty list gives null.
		for(Iterator<CodeReference> rit = references.iterator();rit.hasNext();){
			CodeReference reference = rit.next();
			final CodeReference result = reference.findReference(sectionNumber);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	@Override
	public CodeReference findReferenceByFacet(String facet) {
		logger.finer(facet);
		// The facet splits at the first '|' only, so "A-1-0|B-2-3|C-3-0" gives partFacet "A-1-0"
		// and passes "B-2-3|C-3-0" on to the children.
		int idx = facet.indexOf('|');
		String partFacet = facet;
		String remainingFacet = null;
		if (idx != -1) {
			partFacet = facet.substring(0,idx);
			remainingFacet = facet.substring(idx+1);
		}
		// The first segment must equal this node's own part path, so a facet is always resolved
		// from this level downward.
		if (!returnPartPath().equals(partFacet)) {
			return null;
		}
		if (remainingFacet==null) {
			return this;
		}
		for(Iterator<CodeReference> rit = references.iterator();rit.hasNext();){
			CodeReference reference = rit.next();
			final CodeReference result = reference.findReferenceByFacet(remainingFacet);
			if (result != null) {
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Iterates through all the sections of the subcode
	 * @param handler The iterator handler
	 * @return False if the iteration was stopped, true otherwise.
	 */
	public boolean iterateSections(IteratorHandler handler) throws Exception {
		logger.finer("");
		// The first child that returns false ends the walk, and that false is passed up to the
		// caller.
		for(Iterator<CodeReference> rit = references.iterator();rit.hasNext();){
			if (!rit.next().iterateSections(handler)) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void addReference(CodeReference reference) {
		logger.finer("");
		// The child is stored first, then its range is merged here, and mergeCodeRange passes it
		// on through every ancestor; this needs a non-null parent.
		references.add(reference);
		//update the coderange:
		mergeCodeRange(reference.getCodeRange());
	}
	
	@Override
	public ArrayList<CodeReference> getReferences() {
		logger.finer("");
		return references;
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
	public Element iterateXML(Document document, IteratorXMLHandler handler) throws Exception{
		// The element is created without children; each child then adds its own subtree through
		// iterateXML, and the handler is passed down unchanged.
		Element eSubcode = createXML(document,false);
		
		for(Iterator<CodeReference> rit = references.iterator();rit.hasNext();){
			CodeReference reference = rit.next();
			eSubcode.appendChild(reference.iterateXML(document,handler));
		}
		
		return eSubcode;
	}
	
	@Override
	public Element createXML(Document document, boolean createChildren) {
		Element eSubcode = document.createElement("subcode");
		
		if (part!=null) {
			Attr attrPart = document.createAttribute("part");
			attrPart.setValue(part);
			eSubcode.setAttributeNode(attrPart);
		}
		if (partNumber!=null) {
			Attr attrPartNumber = document.createAttribute("partnumber");
			attrPartNumber.setValue(partNumber);
			eSubcode.setAttributeNode(attrPartNumber);
		}
		
		// Depth is always written, even when it is 0.
		Attr attrDepth = document.createAttribute("depth");
		attrDepth.setValue(Integer.toString(depth));
		eSubcode.setAttributeNode(attrDepth);
		
		if (codeRange!=null) {
			if (codeRange.getsNumber()!=null) { //setting the values of the code-range
				Attr attrRange = document.createAttribute("codebegin");
				attrRange.setValue(codeRange.getsNumber());
				eSubcode.setAttributeNode(attrRange);
			}
			if (codeRange.geteNumber()!=null) { //setting the values of the code-range
				Attr attrRange = document.createAttribute("codeend");
				attrRange.setValue(codeRange.geteNumber());
				eSubcode.setAttributeNode(attrRange);
			}
		}
		
		//Creating title
		Element eTitle = document.createElement("title");
		eTitle.appendChild(document.createTextNode(title));
		eSubcode.appendChild(eTitle);
		
		// When this is true, the whole subtree below is serialised recursively; when false, only
		// the attributes and title are written.
		if (createChildren) {
			for(Iterator<CodeReference> rit = references.iterator();rit.hasNext();){
				CodeReference reference = rit.next();
				eSubcode.appendChild(reference.createXML(document,createChildren));
			}
		}
		
		return eSubcode;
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
	
	/**
	 * A string representing the subcode
	 */
	@Override
	public String toString() {
		// Missing fields print as "null".
		String ret = part+" "+partNumber+":"+title;
		return ret;
	}
	
	@Override
	public int getDepth() {
		logger.finer(Integer.toString(depth));
		return depth;
	}

	@Override
	public Section returnSection() {
		// A subcode is not a section, so this returns null; returnCode below likewise returns
		// null.
		logger.finer("null");
		return null;
	}

	@Override
	public void mergeCodeRange(CodeRange codeRange0) {
		logger.finer("");
		if (codeRange==null) {
			codeRange = new CodeRange();
		}
		// After the merge, the whole widened range is handed to the parent, so every ancestor ends
		// up covering the new child.
		codeRange.mergeRange(codeRange0);
		//update the parent
		parent.mergeCodeRange(codeRange);
	}

	@Override
	public CodeRange getCodeRange() {
		logger.finer("");
		return codeRange;
	}

	@Override
	public void returnParentReferences(ArrayList<CodeReference> returnPath) {
		logger.finer("");
		// The nearest ancestor is added first, then the parent appends its own ancestors, giving
		// an order from nearest to farthest.
		returnPath.add(parent);
		parent.returnParentReferences(returnPath);
	}
	
	@Override
	public String returnFullpath(){
		// For example, a parent path "P" and a part path "X-2-1" give "P|X-2-1".
		String fullPath = parent.returnFullpath()+'|'+returnPartPath();
		logger.finer(fullPath);
		return fullPath;
	}

	@Override
	public String returnPartPath(){
		// This uses the part of the enclosing Code, not this subcode's own part, together with the
		// depth and this node's index in the parent's list. A depth of 2 as the third child of a
		// Code whose part is "X" gives "X-2-2". The index is -1 while this node is not in the
		// parent's list, and it shifts if earlier siblings are inserted.
		String partPath = returnParentCode().getPart()+'-'+Integer.toString(depth)+'-'+Integer.toString(parent.getReferences().indexOf(this));
		logger.finer(partPath);
		return partPath;
	}

	@Override
	public Code returnParentCode(){
		logger.finer("");
		// Delegation climbs parent by parent until a node that resolves the Code itself answers.
		return parent.returnParentCode();
	}

	@Override
	public Code returnCode(){
		logger.finer("");
		return null;
	}
}
