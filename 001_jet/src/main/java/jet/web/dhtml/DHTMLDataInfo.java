package jet.web.dhtml;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

public interface DHTMLDataInfo {
	public String[][] getColNamesForConditionFormat(String p0, String p1, String p2, String p3) throws jet.rptservice.api.exception.JRScheduleException;
	public List getComponentDisplayAndRealValues(String p0, String p1, String p2, String p3, String p4, String p5, int p6, int p7, String p8, Locale p9, boolean p10);
	public Vector getDisplayAndRealValueByInpput(String p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8, Locale p9, boolean p10, boolean p11) throws java.text.ParseException, jet.rptservice.api.exception.JRScheduleException;
	public String getDisplayPattern(String p0, String p1, String p2, String p3, String p4, String p5, boolean p6, Locale p7) throws jet.rptservice.api.exception.JRScheduleException;
	public String getDisplayValueByReal(String p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, Locale p8, boolean p9) throws java.text.ParseException, jet.rptservice.api.exception.JRScheduleException;
	public String[][] getFilterColumns(String p0, String p1, String p2, String p3, String p4, boolean p5) throws jet.rptservice.api.exception.JRScheduleException;
	public String[] getFilterComponents(String p0, String p1, String p2) throws jet.rptservice.api.exception.JRScheduleException;
	public String getInputPattern(String p0, String p1, String p2, String p3, String p4, String p5, boolean p6, Locale p7) throws jet.rptservice.api.exception.JRScheduleException;
	public String[] getSortComponents(String p0, String p1, String p2) throws jet.rptservice.api.exception.JRScheduleException;
	public String getTopNCompName(String p0, String p1, String p2, String p3);
}
