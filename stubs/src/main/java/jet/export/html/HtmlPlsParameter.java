// Stand-in for the renderer's page-level-security export options: the pages one user may see.
package jet.export.html;

public class HtmlPlsParameter {
	int[] pages = new int[0];

	public void setplsViewPageList(int[] pages) {
		this.pages = pages;
	}
}
