// Stand-in for the engine's formula executor, for parameter value expressions: an integer
// literal, or CurrentDate() / CurrentDateTime() (this moment).
package jet.formula.formulaExecutor;

import jet.connect.DbBigInt;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbValue;

public class FormulaContainerImpl {
	/** Throws IllegalArgumentException for an expression this engine cannot compute. */
	public void parseFormulaByExp(String exp) {
		executeFormulaByExp(exp);
	}

	public DbValue executeFormulaByExp(String exp) {
		String e = exp == null ? "" : exp.trim();
		if (e.equalsIgnoreCase("CurrentDate()") || e.equalsIgnoreCase("CurrentDateTime()")) {
			DbDateTime d = e.length() == 13 ? new DbDate() : new DbDateTime();
			d.set(System.currentTimeMillis());
			return d;
		}
		try {
			return new DbBigInt(Long.valueOf(e));
		} catch (NumberFormatException x) {
			throw new IllegalArgumentException("cannot compute " + exp);
		}
	}
}
