package jet.webreport;

import java.util.Collection;

/**
 * A component whose data can be sorted: its columns and sort expressions.
 */
public interface SortableInfo {
	Collection getAllColumnNames();

	Collection getAllExpressions();

	Collection getAllExpressionsString();
}
