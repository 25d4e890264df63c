/*
 * Holds the first and last section numbers of a code node as plain strings and widens them as
 * references are merged in. Both ends start null when nothing is given. Numbers are never
 * compared, so the range grows by the order of the merges, not by numeric value.
 */
package prinevan;

import java.util.logging.Logger;

/**
 * The range of section numbers that a code or a subcode covers.
 */
public class CodeRange {
	private static final Logger logger = Logger.getLogger(CodeRange.class.getName());

	private String sNumber;	/**< first section number */
	private String eNumber;	/**< last section number */

	public CodeRange() {
		logger.finer("");
	}

	/**
	 * Nothing checks that sNumber comes before eNumber; Section passes its part number as both
	 * ends.
	 */
	public CodeRange(String sNumber, String eNumber) {
		logger.finer("sNumber="+sNumber+",eNumber="+eNumber);
		this.sNumber = sNumber;
		this.eNumber = eNumber;
	}

	public String getsNumber() {
		logger.finer(sNumber);
		return sNumber;
	}

	public String geteNumber() {
		logger.finer(eNumber);
		return eNumber;
	}

	/**
	 * Widens this range to cover the given one. References are added in document order, so the
	 * first number is taken only while this range has none, and the last number whenever the given
	 * range has one. A null range changes nothing.
	 */
	public void mergeRange(CodeRange codeRange) {
		logger.finer(this+" with "+codeRange);
		if (codeRange == null)
			return;
		if (sNumber == null)
			sNumber = codeRange.getsNumber();
		if (codeRange.geteNumber() != null)
			eNumber = codeRange.geteNumber();
	}

	/**
	 * A missing end prints as "null", so an empty range gives "null-null".
	 */
	public String toString() {
		return sNumber + "-" + eNumber;
	}
}
