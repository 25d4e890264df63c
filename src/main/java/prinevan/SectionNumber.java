/*
 * Wraps a section-number string that is used as the key for findReference lookups.
 */
package prinevan;

import java.util.logging.Logger;

public class SectionNumber {
	private static final Logger logger = Logger.getLogger(SectionNumber.class.getName());

	private String sectionNumber;

	/**
	 * Leaves the number null until setSectionNumber is called.
	 */
	public SectionNumber() {
		logger.finer("");		
	}
	
	public SectionNumber(String sectionNumber) {
		logger.finer("sectionNumber="+sectionNumber);
		this.sectionNumber = sectionNumber;
	}

	public String getSectionNumber() {
		logger.finer(sectionNumber);
		return sectionNumber;
	}

	public void setSectionNumber(String sectionNumber) {
		logger.finer("sectionNumber="+sectionNumber);
		this.sectionNumber = sectionNumber;
	}
	
    /**
     * Matches either another SectionNumber or a bare String with the same text, and any other type
     * is unequal. It throws NullPointerException if this number was never set.
     */
    public boolean equals(Object o) {
    	if (o instanceof SectionNumber)
	        return this.sectionNumber.equals(((SectionNumber)o).sectionNumber);
    	if (o instanceof String)
    		return this.sectionNumber.equals(o);
    	return false;
     }

    public String toString() {
    	return sectionNumber;
    }
}
