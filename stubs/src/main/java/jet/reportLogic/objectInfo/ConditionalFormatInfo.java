// Stand-in for the report engine's the conditional-format description of a field.
package jet.reportLogic.objectInfo;

import java.awt.Color;

public class ConditionalFormatInfo {
	public Color getBgColor() {
		return null;
	}

	public Color getFontColor() {
		return null;
	}

	public String getFontFace() {
		return null;
	}

	public int getFontSize() {
		return 0;
	}

	public jet.dataengine.api.expression.IExpression getIExpression() {
		return null;
	}

	public int getTopBorder() {
		return 0;
	}

	public boolean isBold() {
		return false;
	}

	public boolean isItalic() {
		return false;
	}

	public boolean isUnderline() {
		return false;
	}
}
