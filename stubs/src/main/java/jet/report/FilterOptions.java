// Stand-in for the report engine's filter option selection of a field: the quick filter options
// (0 clear, 1 top N, 2 bottom N, 3 more, 4 the report set's default) the report selects for it.
package jet.report;

import jet.util.IntVector;

public class FilterOptions {
	private final IntVector selected = new IntVector();

	public void select(int option) {
		if (!selected.contains(option))
			selected.addElement(option);
	}

	public IntVector getSelectedItems() {
		return selected;
	}

	public boolean isSelected(int p0) {
		return selected.contains(p0);
	}
}
