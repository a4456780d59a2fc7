package jet.web.dhtml;

import jet.rptservice.api.design.BrowseInfo;

public class BrowseInfoNode {
	public boolean I() {
		return false;
	}

	public BrowseInfoNode[] I(Integer p0) {
		return null;
	}

	public String I(int p0) {
		return null;
	}

	public Integer[] Z() {
		return null;
	}

	public BrowseInfo getValue() {
		return null;
	}

	public int size() {
		return 0;
	}
}
