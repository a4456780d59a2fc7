package jet.server.db.resource;

import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.api.db.Field;
import jet.server.api.db.FieldValue;
import jet.server.api.db.JDBCType;
import jet.server.api.db.Recordset;
import jet.server.api.db.Table;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.FieldImpl;
import jet.server.db.core.TableImpl;
import jet.server.log.ServiceLogger;

public class NodeTableImpl extends TableImpl implements Table, NodeTable{
	
	protected static final String tableName = "NODES_3";
	
	protected static final String[] colNames ={"id",
												  "name",
												  "creatorName",
												  "createTime",
												  "parentID",
												  "nodeType",
												  "aclID",
												  "description",
												  //fields for Linked Catalog feature
												  "enablelinkedcat",
												  "linkedcat",
												  "useinherited"
												  };

	
	/**
	 * <p>
	 * Procedure to create table instances.
	 * <p>
	 * @param database	Database that we use.
	 * @param details	Latest UpdateDetailsTable
	 */	
	public static NodeTableImpl newInstance(Database database, UpdateDetailsTable details) throws InstantiationException, SQLException{
		return new NodeTableImpl(database, details);
		
	}

	/**
	 * <p>
	 * The private constructor, to ensure that instances only happen 
	 * by using the newInstance method 
	 * 
	 * <p>
	 * @see #newInstance
	 */	
	private NodeTableImpl(Database database, UpdateDetailsTable details)
    throws InstantiationException, SQLException
    {
        // Fields must be appended in colNames order. Every method indexes them by position
        // (fields(4) is parentID, values()[8] is enablelinkedcat), so reordering breaks all of
        // them.
        super(database, tableName);
        //define the field information for the super class
        // int id field
        super.append(new FieldImpl(this.getName(), colNames[0], JDBCType.INTEGER,   0,  3, 0));
        // String name field
        super.append(new FieldImpl(this.getName(), colNames[1], JDBCType.VARCHAR,  64,  1, 0));
        // String creatorName field
        super.append(new FieldImpl(this.getName(), colNames[2], JDBCType.VARCHAR,  32,  1, 0));
        // Date createTime field
        super.append(new FieldImpl(this.getName(), colNames[3], JDBCType.BIGINT,    0,  1, 0));
        // int parentID field
        super.append(new FieldImpl(this.getName(), colNames[4], JDBCType.INTEGER,   0,  1, 0));
        // byte type field
        super.append(new FieldImpl(this.getName(), colNames[5], JDBCType.TINYINT,   0,  1, 0));
        // int aclID field
        super.append(new FieldImpl(this.getName(), colNames[6], JDBCType.INTEGER,   0,  0, 0));
        // String description field
        super.append(new FieldImpl(this.getName(), colNames[7], JDBCType.VARCHAR, 256,  0, 0));
        //Folder Linked Catalog fields
        //boolean enableLinkedCatalog
        super.append(new FieldImpl(this.getName(), colNames[8], JDBCType.BIT,   0,  0, 0));
        //String linkedCatalog
        super.append(new FieldImpl(this.getName(), colNames[9], JDBCType.VARCHAR, 256,  0, 0));
        //boolean useInherited        
        super.append(new FieldImpl(this.getName(), colNames[10], JDBCType.BIT,   0,  0, 0));
		
		//create table if it is not exist
		if (!database.tables().contains(super.getName()))
		{
			// This runs after all fields are appended, because createTable builds the table from
			// this object's field list.
			adapter.createTable(this);
		}
		
		((DatabaseImpl)database).append(this);
               
        // drop unused table if necessary
		dropLegacyTable(database, details, "NODES_1");
		dropLegacyTable(database, details, "NODES_2");
		
		// queryMaxValue returns Integer.MIN_VALUE when there is no maximum to read, as on an empty
		// table, so the seed becomes -1. The post-increment hands setID the current value, not the
		// next one. For example, with a largest id of 41, setID receives 41, and the incremented
		// local is never read.
		int nextID = super.queryMaxValue(colNames[0], null, false).intValue();
		if (nextID == Integer.MIN_VALUE)
			nextID = -1;
		adapter.setID(this,fields(colNames[0]),nextID++);
    } 
    
    /*
     * Method that checks the table existence and, unless it is already being
     * updated, copies its records to this table and deletes them from it.
     * Then drops the source table
     */
    private void dropLegacyTable(Database database, UpdateDetailsTable details, String oldTableName)
	throws SQLException
	{
	    // The flag is read before the existence check. A table already marked as updating is not
	    // copied again, but it is still removed and dropped below.
	    boolean updating = details.isUpdating(oldTableName);
		if (database.tables().contains(oldTableName)) //then table exists
        {
            Table oldTable = database.tables(oldTableName);
            if (!updating)
            {
                // Copy first, then empty the old table, then mark it as updated. A later start
                // that finds the mark skips the copy, so rows are never copied twice.
                copyRecords(oldTable);
                oldTable.delete("");
                details.setUpdateDetails(oldTableName, true);
            }
            
		    //remove from the database tables list
            ((DatabaseImpl)database).remove(oldTable);
            try
            {
                adapter.dropTable(oldTable);
            } catch (SQLException se)
            {
                // A failed drop is only logged, so construction of this table goes on.
                ServiceLogger.logError(3640001, oldTableName,3);
                ServiceLogger.logError(se,3);
            }
        }
	}
	
	
	/**
	 * For internal use.
	 * @return the next record's id number.
	 */
	protected synchronized int nextRecordID()
			throws SQLException {
		return adapter.getID(this,fields(colNames[0]));
	}
	
	/**
	 * <p>
	 * In the NodeTable, each record is corresponding to a node
	 * This method will remove the node with nodeID
	 * 
	 * <p>
	 * @param nodeID
	 */
	public synchronized boolean deleteRecord(int nodeID) {
		try {
			// Field 0 is the id column, and nodeID is written into the clause as a plain number.
			super.delete("WHERE " + super.fields(0).getName() + "=" + nodeID);
		}catch(SQLException sqle){
			ServiceLogger.logError(sqle);
			return false;
		}
		
		return true;
	}
	
	public synchronized boolean deleteRecordByParent(int parentID) {
		try {
			// Field 4 is parentID, so only direct children of parentID are removed, not deeper
			// descendants.
			super.delete("WHERE " + super.fields(4).getName() + "=" + parentID);
		}catch(SQLException sqle){
			ServiceLogger.logError(sqle);
			return false;
		}
		
		return true;
	}
	
	/**
	 * <p>
	 * delete all nodes in this table
	 * <p>
	 * @return if successfully deleted return true, otherwise return false
	 */	
	public synchronized boolean deleteAll(){
		try {
			// Deleting from an empty table returns false even though no error occurred.
			return (super.delete("") > 0 ? true : false);
		}catch(SQLException sqle){
			ServiceLogger.logError(sqle);
			return false;
		}
			
	}
	
	/**
	 * <p>
	 * add a new node into this table; the nodeID is taken
	 * from the table's ID generator, then added as a new record
	 * <p>
	 * @return if successfully added return true, otherwise false
	 */	
	public synchronized boolean addRecord(String name, String creatorName, Date createTime, int parentID, 
            byte type, int aclID, String description,
            //fields for Linked Catalog feature
            boolean enableLinkedCatalog, String linkedCatalog, boolean useInherited) 
	{
		
		// The array follows colNames order. Each value's Java type matches its declared JDBC type:
		// Long millis for the BIGINT createTime, Byte for TINYINT, Boolean for BIT.
		FieldValue[] localValue = super.fields().values();
		
		try {
			// The id is taken from the adapter's generator, not from any caller value.
			localValue[0].setValue(new Integer(nextRecordID()));
		} catch (SQLException sqle) {
			ServiceLogger.logError(sqle);
			return false;
		}
		
		localValue[1].setValue(name);
		localValue[2].setValue(creatorName);
		// A null createTime throws NullPointerException here, and it is not caught.
		localValue[3].setValue(new Long(createTime.getTime()));
		localValue[4].setValue(new Integer(parentID));
		localValue[5].setValue(new Byte(type));
		localValue[6].setValue(new Integer(aclID));
		localValue[7].setValue(description);
        //fields for Linked Catalog feature
        //boolean enableLinkedCatalog
        localValue[8].setValue(new Boolean(enableLinkedCatalog));
        //String linkedCatalog
        localValue[9].setValue(linkedCatalog);
        //boolean useInherited
        localValue[10].setValue(new Boolean(useInherited));
		
		try{				
			super.insert(localValue);
		} catch(SQLException sqle) {
			ServiceLogger.logError(sqle);
			return false;
		}

		return true;
	}
    
	/**
	 * <p>
	 * set the name value of the node with nodeID in the table with newName
	 * <p>
	 * 
	 * @param nodeID	unique node ID in the node table
	 * @param newName	new node name
	 * @return if successfully set the new name return true, otherwise false
	 */		
	public synchronized boolean updateName(int nodeID, String newName) {
		FieldValue[] newValues = new FieldValue[1];
		// A value built from just this field makes update write only the name column and leave the
		// rest of the row as is.
		newValues[0] = super.fields(1).createFieldValue();
		newValues[0].setValue(newName);
		
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("WHERE ").append(super.fields(0).getName()).append("=").append(nodeID);	
		
		try {
			super.update(newValues, whereClause.toString());
		} catch(SQLException sqle) {
			ServiceLogger.logError(sqle);
			return false;
		}
			
		return true;
	}
	
	/**
	 * <p>
	 * set the acl value of the node with nodeID in the table with newAclID
	 * <p>
	 * 
	 * @param nodeID	unique node ID in the node table
	 * @param newAclID	new acl ID
	 * @return if successfully set the new acl return true, otherwise false
	 */		
	public synchronized boolean updateAcl(int nodeID, int newAclID) {
		FieldValue[] newValues = new FieldValue[1];
		newValues[0] = super.fields(6).createFieldValue();
		newValues[0].setValue(new Integer(newAclID));
		
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("WHERE ").append(super.fields(0).getName()).append("=").append(nodeID);	
		
		try {
			super.update(newValues, whereClause.toString());
		} catch(SQLException sqle) {
			ServiceLogger.logError(sqle);
			return false;
		}
			
		return true;
	}
	
	/**
	 * <p>
	 * add the given node record into the table
	 * <p>
	 */	
	public synchronized boolean addRecord(NodeRecord record){
		
		FieldValue[] localValue = super.fields().values();
		
		// The record's own id is stored and the generator is not consulted, so this suits copying
		// existing nodes.
		localValue[0].setValue(new Integer(record.getID()));
		localValue[1].setValue(record.getName());
		localValue[2].setValue(record.getCreatorName());
		// A record with a null create time throws NullPointerException, and it is not caught.
		localValue[3].setValue(new Long(record.getCreateTime().getTime()));
		localValue[4].setValue(new Integer(record.getParentID()));
		localValue[5].setValue(new Byte(record.getNodeType()));
		localValue[6].setValue(new Integer(record.getAclID()));
		localValue[7].setValue(record.getDescription());
        //fields for Linked Catalog feature
        //boolean enableLinkedCatalog
        localValue[8].setValue(new Boolean(record.isEnableLinkedCatalog));
        //String linkedCatalog
        localValue[9].setValue(record.getLinkedCatalog());
        //boolean useInherited
        localValue[10].setValue(new Boolean(record.isUseInherited()));
		
		try{				
			super.insert(localValue);
		} catch(SQLException sqle) {
			ServiceLogger.logError(sqle);
			return false;
		}

		return true;
	}
    
	/**
	 * <p>
	 * set the description value of the node with nodeID in the table with newDescription
	 * <p>
	 * 
	 * @param nodeID	unique node ID in the node table
	 * @param newDescription	new node Description
	 * @return if successfully set the new description return true, otherwise false
	 */		
	public synchronized boolean updateDescription(int nodeID, String newDescription) {
		FieldValue[] newValues = new FieldValue[1];
		newValues[0] = super.fields(7).createFieldValue();
		newValues[0].setValue(newDescription);
		
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("WHERE ").append(super.fields(0).getName()).append("=").append(nodeID);	
		
		try {
			super.update(newValues, whereClause.toString());
		} catch(SQLException sqle) {
			ServiceLogger.logError(sqle);
			return false;
		}
			
		return true;
	}
	
	/**
	 * <p>
	 * set the name, creator, createTime and acl for the record with ID
	 * <p>
	 * @param ID		ID of the native node record
	 * @param 			newName, newCreator, newCreateTime and newAcl
	 * @return 		boolean result
	 */	
	 public synchronized boolean updateForReplace(int ID, String newName, String newCreator, Date newCreateTime, int newAcl) {
        // Only name, creator, createTime and aclID are rewritten. Description and the linked
        // catalog columns keep their values.
        FieldValue[] newValues = new FieldValue[4];
        newValues[0] = super.fields(1).createFieldValue();
        newValues[1] = super.fields(2).createFieldValue();
        newValues[2] = super.fields(3).createFieldValue();
        newValues[3] = super.fields(6).createFieldValue();

        newValues[0].setValue(newName);
        newValues[1].setValue(newCreator);
        // A null newCreateTime throws NullPointerException before any update is attempted.
        newValues[2].setValue(new Long(newCreateTime.getTime()));
        newValues[3].setValue(new Integer(newAcl));

        StringBuffer whereClause = new StringBuffer();
        whereClause.append("WHERE ").append(super.fields(0).getName()).append("=").append(ID);

        try { super.update(newValues, whereClause.toString()); }
        catch(SQLException sqle) {  ServiceLogger.logError(sqle); return false; }

        return true;
    }

	 public synchronized boolean updateNameAndDesc(int ID, String newName, String newDesc){
	        // Only the name and description columns are rewritten.
	        FieldValue[] newValues = new FieldValue[2];
	        newValues[0] = super.fields(1).createFieldValue();
	        newValues[1] = super.fields(7).createFieldValue();
	        
	        newValues[0].setValue(newName);
        	newValues[1].setValue(newDesc);
	        
	        StringBuffer whereClause = new StringBuffer();
	        whereClause.append("WHERE ").append(super.fields(0).getName()).append("=").append(ID);

	        try { super.update(newValues, whereClause.toString()); }
	        catch(SQLException sqle) {  ServiceLogger.logError(sqle); return false; }

	        return true;
	 }
    
    /**
     * <p>
     * Update the Linked Catalog properties
     * <p>
     * @param nodeID -the id of the folder
     * @param enableLinkedCatalog - the new value for linked catalog enabled flag
     * @param linkedCatalog - the new value for the Catalog name
     * @param useInherited - the new value for 'use inherited' flag  
     */
    public synchronized boolean updateLinkedCatalogProps(int nodeID, boolean enableLinkedCatalog, 
                                                         String linkedCatalog, boolean useInherited) {
        // Only the three linked catalog columns are rewritten.
        FieldValue[] newValues = new FieldValue[3];
        newValues[0] = super.fields(8).createFieldValue();
        newValues[1] = super.fields(9).createFieldValue();
        newValues[2] = super.fields(10).createFieldValue();
                
        newValues[0].setValue(new Boolean(enableLinkedCatalog));
        newValues[1].setValue(linkedCatalog);
        newValues[2].setValue(new Boolean(useInherited));
        
        StringBuffer whereClause = new StringBuffer();
        whereClause.append("WHERE ").append(super.fields(0).getName()).append("=").append(nodeID);
        
        try { super.update(newValues, whereClause.toString()); }
        catch(SQLException sqle) {  ServiceLogger.logError(sqle); return false; }
        
        return true;
            
    }
    
    /**
     * For internal use.
     * @return a Hashtable that the key is the aclID, and the value is the last nodeID read that uses it
     */

    public Hashtable getAllNodeIDWithAclID() {
    	Field[] retFields = new Field[2];
        retFields[0] = fields(colNames[6]);
        retFields[1] = fields(colNames[0]);
        Recordset rs = null;
        
        Hashtable fromTable = new Hashtable();
        try {
        	rs = super.query(retFields, "", true);
            
            while (rs.next()){
                int aclID = rs.getInt(colNames[6]);
                int Id = rs.getInt(colNames[0]);
                
                // Nodes with aclID -1 are left out. When several nodes share an aclID, each later
                // row overwrites the earlier one, so only the last node read is kept.
                if (aclID != -1) {
                	fromTable.put(new Integer(aclID),new Integer(Id));
                }
            }
        } catch(SQLException sqle) {
            // Null, unlike an empty table, signals that the query failed.
            fromTable = null;
            ServiceLogger.logError(sqle);
        }finally {
            try {
                // Closing is attempted whether or not the loop finished, and a close failure is
                // only logged.
                if (rs!=null) { rs.close(); rs=null; }
            } catch (Exception e) { ServiceLogger.logError(e); }
        }
        
        return fromTable;
    }
    
    /*
     * Method to copy records from source table to this table
     */
    private void copyRecords(Table table)
    throws SQLException
    {
        Recordset rs = null;
        try {

            // Rows are inserted by field position, so the legacy table's columns must line up with
            // colNames order.
            rs = table.query(table.fields().toArray(), null, false);
            while(rs.next())
            {
                super.insert(rs.fields());
            }
        } catch(SQLException se)
        {
            ServiceLogger.logError(se);
            throw se;
        } finally {
           try  {
               if (rs!=null) {rs.close(); rs=null;}
           } catch (Exception ex) {
               ServiceLogger.logError(ex);
           }
        }
    }
    
    /**
     * @param linkedCatalog - the name of the catalog to search for
     * @return the ids of the folders containing the search catalog in linked catalog property
     * @throws SQLException
     */
    public Vector getAllNodeIDsByLinkCatalog(String linkedCatalog) throws SQLException {                                            
        Vector nodes = new Vector();
        
        Field[] retFields = new Field[1];
        retFields[0] = fields(colNames[0]);             
        
        Recordset rs = null;
        
        StringBuffer whereClause = new StringBuffer();
        whereClause.append("WHERE ")
        .append(super.fields(8).getName()).append("=").append(adapter.formatValue(true))
        .append(" AND ")
        .append(super.fields(9).getName()).append("=").append(adapter.formatValue(linkedCatalog))
        .append(" AND ")
        .append(super.fields(10).getName()).append("=").append(adapter.formatValue(false));
        
        try {                        
            rs = super.query(retFields, whereClause.toString(),true);
            
            while (rs.next()){
                int id = rs.getInt(colNames[0]);                
                nodes.add(new Integer(id));
            }
        } catch(SQLException sqle) {
            // Query failures yield null rather than the declared SQLException, so callers must
            // check for null as well as catch.
            nodes = null;
            ServiceLogger.logError(sqle);
        }finally {
            try {
                if (rs!=null) { rs.close(); rs=null; }
            } catch (Exception e) { ServiceLogger.logError(e); }
        }
        return nodes;
    }
}
