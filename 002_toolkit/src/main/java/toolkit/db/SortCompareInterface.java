package toolkit.db;

/**
 Order of two objects for a sort
 */
public interface SortCompareInterface {
	boolean isExchangeSortOrder(Object obj1, Object obj2);

	boolean isLargerOrEqual(Object obj1, Object obj2);

	boolean isLessOrEqual(Object obj1, Object obj2);
}
