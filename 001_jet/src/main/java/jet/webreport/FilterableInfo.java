package jet.webreport;

import java.util.Collection;

/**
 * A component whose data can be filtered: its columns and filter expressions.
 */
public interface FilterableInfo {
	Collection getAllColumnNames();

	Collection getAllExpressions();

	Collection getAllExpressionsString();
}
