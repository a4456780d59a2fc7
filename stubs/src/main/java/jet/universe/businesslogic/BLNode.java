// Stand-in for the catalog engine's element of a business view.
package jet.universe.businesslogic;

public interface BLNode
{
	/** 3 category, 4 dimension, 5 measure, 7 detail. */
	int getElementType();

	String getComment();

	String getBLQualifyName();
}
