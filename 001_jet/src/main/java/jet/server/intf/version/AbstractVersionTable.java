/*
 * Declares a table of records keyed by an integer id, where each id holds several numbered
 * versions that callers read, update or delete one at a time, all together, or by earliest and
 * latest.
 */
package jet.server.intf.version;

import java.util.Vector;

public interface AbstractVersionTable {
    public Object	getRecord( int id, int version );

    public boolean	delRecord( int id, int version );

    public boolean	delRecords( int id );

    public Vector	getAllRecords( int id );

    public boolean	updateRecord( Object obj );

    public Object	getLatestVerRec( int id );

    public Object	getEarliestVerRec( int id );

    public Vector	getVersionNumbers( int id );

    public int		getVersionAmount( int id );

    public boolean	delEarliestVersion( int id );
}
