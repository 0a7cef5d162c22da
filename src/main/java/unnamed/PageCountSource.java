/*
 * Declares two int queries: a plain count and a count for a given position.
 */
package unnamed;

public interface PageCountSource {

	int getCount();
	
	int getCountAt(int position);
}
