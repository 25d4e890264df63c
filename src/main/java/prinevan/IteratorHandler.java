/*
 * Callback passed down through iterateSections to visit Section objects.
 */
package prinevan;

public interface IteratorHandler {
	public boolean handleSection(Section section) throws Exception;
}
