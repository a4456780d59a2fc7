package jet.server.db.version;

/**
 * The name and columns of the result version table (column 12: the version's parameter file).
 */
public class ResultVersionTableImpl {
	public static final String RESULTTABLE = "RESULTVERSION_1";
	public static final String[] colNames = {"versionid", "resourceid", "versionnumber", "versionname", "creator",
			"createdtime", "expiredtime", "resultformats", "viewedformats", "taskid", "description", "result",
			"paramfile"};
}
