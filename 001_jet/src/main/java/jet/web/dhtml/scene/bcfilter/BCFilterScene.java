package jet.web.dhtml.scene.bcfilter;

import java.sql.Types;
import java.util.Vector;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;

/**
 * The business-view filter dialog: it opens the predefined filter scene (held in predefinedFilterScene) and takes back
 * the filter expression made there. The report set, value list and resource tree of its columns
 * come from the business view the concrete dialog filters.
 */
public abstract class BCFilterScene extends jet.web.dhtml.scene.UIScene {
	private IExpression finishedPreDefined;
	public jet.web.dhtml.scene.UIScene predefinedFilterScene;

	public BCFilterScene(jet.web.dhtml.scene.UISceneContainer saveIN) {
		super(saveIN);
	}

	/** The input pattern of a column of an SQL type: dates, times and timestamps in ISO form, other types plain. */
	public static String getDefaultInputFormat(int sqlType) {
		switch (sqlType) {
		case Types.DATE:
			return "yyyy-MM-dd";
		case Types.TIME:
			return "HH:mm:ss";
		case Types.TIMESTAMP:
			return "yyyy-MM-dd HH:mm:ss";
		default:
			return "";
		}
	}

	public IExpressionFactory getIExpressionFactory() {
		return ExpressionFactoryCreator.getIExpressionFactory();
	}

	/** The resource tree of a column as XML, its icons under imagePath. */
	public abstract byte[] getResourceTree(String column, String imagePath);

	public abstract String getRptSetId();

	public jet.web.dhtml.DHTMLClientService getService() {
		return jet.web.dhtml.DHTMLServiceFactory.getDHTMLClientService();
	}

	/** The real values of a column of an SQL type. */
	public abstract Vector getValueList(String column, int sqlType);

	public void setFinishedPreDefined(IExpression expression) {
		finishedPreDefined = expression;
	}
}
