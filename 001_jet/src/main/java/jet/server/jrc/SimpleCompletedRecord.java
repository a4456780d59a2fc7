package jet.server.jrc;

import java.util.Date;
import java.util.Hashtable;

/**
 * The values of one completed-task row, queued for CompletedTableInsertor (fields in the order of
 * CompletedTable.addRecord as the insertor passes them).
 */
public class SimpleCompletedRecord {
	public String I, Z, C, B, D;
	public Date F;
	public String N;
	public boolean M;
	public long[] L;
	public String K, H;
	public int G;
	public String E;
	public int A;
	public String S, J;
	public boolean O;
	public String P, Q;
	public Hashtable R;
	public String T;
}
