package jet.web.dhtml.scene.bcfilter;

import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;

public abstract class BCFilterScene extends jet.web.dhtml.scene.UIScene {
	private IExpression finishedPreDefined;
	public jet.web.dhtml.scene.UIScene I;

	public BCFilterScene(jet.web.dhtml.scene.UISceneContainer saveIN) {
		super(saveIN);
	}

	public static String getDefaultInputFormat(int p0) {
		return null;
	}

	public IExpressionFactory getIExpressionFactory() {
		return null;
	}

	public byte[] getResourceTree(String p0, String p1) {
		return null;
	}

	public String getRptSetId() {
		return null;
	}

	public jet.web.dhtml.DHTMLClientService getService() {
		return jet.web.dhtml.DHTMLServiceFactory.getDHTMLClientService();
	}

	public Vector getValueList(String p0, int p1) {
		return null;
	}

	public void setFinishedPreDefined(IExpression p0) {
		finishedPreDefined = p0;
	}
}
