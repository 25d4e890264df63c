/*
 * Declares what every node of the code tree offers, so Code, Subcode and Section can be walked,
 * searched, written to XML and traced up to their root through one type. Nodes link down through
 * getReferences and up through getParent. Queries that fit only one kind of node, such as
 * returnSection and returnCode, give null on the other kinds.
 */
package prinevan;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A node of the code tree: the Code itself, a Subcode or a Section.
 */
public interface CodeReference {
	public CodeReference findReference(SectionNumber sectionNumber);
	public CodeReference findReferenceByFacet(String facet);
	public boolean iterateSections(IteratorHandler handler) throws Exception;
	public void addReference(CodeReference reference);
	public ArrayList<CodeReference> getReferences();
	public CodeReference getParent();
	public void setParent(CodeReference parent);
	public Element iterateXML(Document document, IteratorXMLHandler handler) throws Exception;
	public Element createXML(Document document, boolean createChildren);
	public String getPart();
	public String getPartNumber();
	public String getTitle();
	public int getDepth();
	public Section returnSection();
	public void mergeCodeRange(CodeRange codeRange);
	public CodeRange getCodeRange();
	public void returnParentReferences(ArrayList<CodeReference> returnPath);
	public String returnFullpath();
	public String returnPartPath();
	public Code returnParentCode();
	public Code returnCode();
}
