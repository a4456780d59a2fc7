/*
 * Hands out integer IDs for the identity fields of other tables, backed by a two-column table of
 * keys and stored ID limits. Each table-and-field key gets an in-memory IDBroker that counts IDs
 * and writes to the table only when it reaches its reserved upper limit, so most calls touch no
 * row. open() loads the stored limits into brokers, getID and setID create brokers on demand, and
 * deleteIdentity drops both the broker and its row. close() empties the broker map.
 */
package jet.server.db.core;

import java.sql.SQLException;
import java.util.HashMap;

import jet.server.api.db.DBObject;
import jet.server.api.db.Database;
import jet.server.api.db.Field;
import jet.server.api.db.FieldValue;
import jet.server.api.db.JDBCType;
import jet.server.api.db.Recordset;
import jet.server.api.db.Table;

public final class IDGeneratorImpl extends TableImpl implements IDGenerator {
    /**
     * Maps each upper-cased TABLE_FIELD key to its IDBroker; getID, setID and createBroker lock
     * this map while reading or adding entries.
     */
    private HashMap brokers = new HashMap();
    // number of IDs reserved in the table ahead of the current value
    private static int blockSize = 32;
    
    public IDGeneratorImpl(Database owner) throws InstantiationException, SQLException {
        super(owner, "TBL_IDGENRATOR_JINFONET");
        adapter.setIDGenerator(this);

        super.append(new FieldImpl(getName(), "TF_NAME", JDBCType.VARCHAR, 64, 9, 0));
        super.append(new FieldImpl(getName(), "NEXT_ID", JDBCType.INTEGER, 0, 1, 0));
        
        // The table is created only when the database does not already list it, so stored limits
        // from an earlier run are kept.
        if(!owner.tables().contains(getName()))
            adapter.createTable(this);
        
        ((DatabaseImpl)owner).append(this);
    }
    
    public void open() throws SQLException {
        Recordset rs = getAllRecords();
        String name;
        int nextID;
        IDBroker broker = null;
        
        // Each row becomes a broker whose value is the stored NEXT_ID. Its uplimit stays 0, so for
        // a non-negative value the first nextID() persists a new block. Example with blockSize 32:
        // stored 64 gives first ID 65 and writes 97.
        while(rs.next()) {
            name = rs.fields("TF_NAME").getString();
            nextID = rs.fields("NEXT_ID").getInt();
            broker = new IDBroker(name, nextID);
            brokers.put(broker.getName(), broker);
        }
        
        rs.close();
    }
   
    public void close() {
        super.close();
        brokers.clear();
    }
    
    public Recordset getAllRecords() throws SQLException {
        return super.query(fields().toArray(), null, false);
    }
    
    /**
     * Creates the identity of a field, keyed as TABLE_FIELD, e.g. "TBL_INFOTYPE_TF_CATEGORY1".
     * @param table
     * @param field
     * @throws java.sql.SQLException if the field is not an identity
     */
    public void createIdentity(Table table, Field field) throws SQLException {
        if(!field.isIdentity())
            throw new SQLException("The " + field.getFullyQualifiedName() + " is not an identity.");
        // A new identity starts at 0, so its first ID is 1; createBroker replaces any stored row
        // for the key.
        createBroker(key(table.getName(), field.getName()), 0);
    }
    
    /**
     * Deletes the identity of a field, keyed as TABLE_FIELD, e.g. "TBL_INFOTYPE_TF_CATEGORY1".
     * If field is null, the first identity field of the table is used.
     * @param table
     * @param field
     * @throws java.sql.SQLException
     */
    public void deleteIdentity(Table table, Field field) throws SQLException {
        // With no field given, the first identity field of the table is used; a table without one
        // is left untouched.
        if(field == null) {
            Field iden = null;
            Field[] fields = table.fields().toArray();
            for(int i = 0, length = fields.length; i < length; i++) {
                if(fields[i].isIdentity()) {
                    iden = fields[i];
                    break;
                }
            }
            
            if(iden == null) return;
            field = iden;
        }
        String key = key(table.getName(), field.getName());
        // The stored row is deleted only when a broker for the key is in memory.
        if(brokers.remove(key) != null)
            super.delete(new StringBuffer().append("WHERE TF_NAME=").append(adapter.formatValue(key)).toString());
    }
    
    public int getID(Table table, Field field) throws SQLException {
        if(!field.isIdentity())
            throw new SQLException("The " + field.getFullyQualifiedName() + " is not an identity.");

        String key = key(table.getName(), field.getName());
        IDBroker broker = null;
        
        // Lookup and creation share the map lock so two callers cannot both create a broker for
        // one key; the increment itself locks the broker.
        synchronized(brokers) {
            broker = (IDBroker)brokers.get(key);
            if(broker == null) {
                broker = createBroker(key, 0);
            }
        }
        return broker.nextID();
    }
    
    public void setID(Table table, Field field, int id) throws SQLException {
        if(!field.isIdentity())
            throw new SQLException("The " + field.getFullyQualifiedName() + " is not an identity.");

        String key = key(table.getName(), field.getName());
        IDBroker broker = null;
        
        synchronized(brokers) {
            broker = (IDBroker)brokers.get(key);

            // An unknown key gets a fresh broker at id, so the next getID returns id + 1; a known
            // key goes through setInitValue, which only raises the value.
            if(broker == null) {
                createBroker(key, id);
            } else
                broker.setInitValue(id);
        }
    }
    
    private String key(String tableName, String fieldName) {
        StringBuffer buf = new StringBuffer();
        // Example: table "orders" and field "id" give "ORDERS_ID".
        buf.append(tableName.toUpperCase()).append("_").append(fieldName.toUpperCase());
        return buf.toString();
    }
    
    private IDBroker createBroker(String key, int id) throws SQLException {
        // Entries 0 and 1 are filled as TF_NAME and NEXT_ID, the order the constructor appends
        // them.
        FieldValue[] fv = fields().values();
        fv[0].setValue(key);
        fv[1].setValue(new Integer(id + blockSize));
        // Deleting any existing row before the insert keeps one row per key. The row stores id +
        // blockSize, e.g. 32 for id 0, while the broker counts from id.
        super.delete(new StringBuffer().append("WHERE TF_NAME=").append(adapter.formatValue(key)).toString());
        super.insert(fv);
        
        IDBroker broker = new IDBroker(key, id);
        broker.setUplimit(id + blockSize);
        
        synchronized(brokers) {
            brokers.put(broker.getName(), broker);
        }
        return broker;
    }
    
    private final class IDBroker extends AbstractDBObject implements DBObject {
        private int value;
        private int uplimit;
        private final IDGeneratorImpl owner;

        public IDBroker(String name, int initValue) throws SQLException {
            super(getUCName(name));
            owner = IDGeneratorImpl.this;
            value = initValue;
        }
        
        public void setUplimit(int uplimit) {
            this.uplimit = uplimit;
        }
        
        public synchronized int setInitValue(int value) throws SQLException {
            // A value below the current one is ignored and the current value returned; a higher
            // one is persisted at once.
            if(value < this.value) return this.value;

            this.value = value;
            persist();
            return value;
        }
        
        public synchronized int nextID() throws SQLException {
            // Example with blockSize 32 after createBroker(key, 0): calls return 1 to 31 with no
            // write; the call reaching 32 persists 64 and returns 32.
            value++;
            if(value >= uplimit)
                persist();
            return value;
        }
        
        // reserves the next block of IDs and stores the new upper limit in the table
        void persist() throws SQLException {
            // Raising uplimit first means each write stores value + blockSize, keeping the stored
            // limit ahead of the ID just handed out.
            setUplimit(value + blockSize);
            StringBuffer cond = new StringBuffer();
            cond.append("WHERE TF_NAME=").append(owner.adapter.formatValue(getName()));
            FieldValue[] fv = new FieldValue[1];
            fv[0] = owner.fields("NEXT_ID").createFieldValue();
            fv[0].setValue(new Integer(uplimit));
            owner.adapter.update(owner, fv, cond.substring(0));
        }
    }
}
