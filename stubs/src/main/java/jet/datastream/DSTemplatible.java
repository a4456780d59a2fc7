// Stand-in for the report engine's DSTemplatible (page result model).
package jet.datastream;

import java.awt.Color;
import java.awt.Image;
import java.util.Hashtable;

public interface DSTemplatible {
	public String getAlt(JRVisiableResult p0);
	public Color getBackground(DSColumn p0);
	public Color getBackground(DSTable p0);
	public Color getBackground(JRVisiableResult p0);
	public int getBorderWidth(DSColumn p0);
	public int getBottomAttachPosX(DSShape p0);
	public int getBottomAttachPosY(DSShape p0);
	public boolean getEmbedded(JRObjectResult p0);
	public Image getImg(DSPicture p0);
	public String getInstName();
	public boolean getInvisible(DSAreaDBField p0);
	public boolean getInvisible(DSAreaLabel p0);
	public boolean getInvisible(DSSubReport p0);
	public boolean getInvisible(DSTableCell p0);
	public boolean getInvisible(DSTableRow p0);
	public boolean getInvisible(JRObjectResult p0);
	public boolean getInvisible(JRVisiableResult p0);
	public int getLineWidth(DSShape p0);
	public int getObjectType();
	public Hashtable getProperties();
	public jet.util.Propertiable getPropertyByName(String p0);
	public boolean getShadow(JRVisiableResult p0);
	public boolean getShowBorder(DSColumn p0);
	public boolean getShowBorder(DSTable p0);
	public int getTopAttachPosX(DSShape p0);
	public int getTopAttachPosY(DSShape p0);
}
