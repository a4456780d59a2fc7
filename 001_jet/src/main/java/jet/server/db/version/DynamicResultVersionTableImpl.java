package jet.server.db.version;

/**
 * The columns of the dynamic result version table (column 9: the version's parameter file).
 */
public class DynamicResultVersionTableImpl {
	public static final String[] colNames = {"versionid", "resourceid", "versionnumber", "creator", "createdtime",
			"expiredtime", "resultformats", "taskid", "result", "paramfile"};
}
