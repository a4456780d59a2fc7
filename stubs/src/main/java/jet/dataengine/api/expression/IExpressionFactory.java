// Stand-in for the report engine's factory of filter expressions: column tests and AND/OR groups.
// Operators: 4 =, 5 >, 6 >=, 7 <, 8 <=, 9 != (the codes the condition dialogs offer). A value
// compares as a number when both sides are numbers, else as text; = holds when the column equals
// one of the values, != when it equals none, the others compare with the first value.
package jet.dataengine.api.expression;

import java.util.Map;

public class IExpressionFactory {
	public IExpression createCondition(final String column, final int operator, final String[] values) {
		return new IExpression() {
			public boolean accept(Map row) {
				Object value = row.get(column);
				if (value == null || values.length == 0)
					return false;
				if (operator == 4 || operator == 9) {
					boolean equal = false;
					for (int i = 0; i < values.length && !equal; i++)
						equal = compare(String.valueOf(value), values[i]) == 0;
					return equal == (operator == 4);
				}
				int c = compare(String.valueOf(value), values[0]);
				return operator == 5 ? c > 0 : operator == 6 ? c >= 0 : operator == 7 ? c < 0 : operator == 8 && c <= 0;
			}
		};
	}

	public IExpression createGroup(final boolean and, final IExpression[] members) {
		return new IExpression() {
			public boolean accept(Map row) {
				for (int i = 0; i < members.length; i++)
					if (members[i].accept(row) != and)
						return !and;
				return and;
			}
		};
	}

	private static int compare(String a, String b) {
		try {
			return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim()));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}
}
