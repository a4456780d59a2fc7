// Stand-in for the report engine's the filter option selection of a field.
package jet.report;

import jet.util.IntVector;

public class FilterOptions {
	public IntVector getSelectedItems() {
		return null;
	}

	public boolean isSelected(int p0) {
		return false;
	}
}
