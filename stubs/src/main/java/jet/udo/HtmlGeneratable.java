// Stand-in for the report engine's HtmlGeneratable (engine object).
package jet.udo;

import java.awt.Rectangle;

public interface HtmlGeneratable {
	public Rectangle[] getHyperLinkAreas();
	public String[] getHyperLinks();
	public String getStyle();
	public String toHTML();
}
