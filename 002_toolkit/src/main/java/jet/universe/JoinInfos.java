/*
 * Keeps an ordered list of table-to-table joins and searches it for join paths that connect a
 * requested set of tables. Joins come from prejoin string rows, universe prejoin objects or
 * database join objects, and mergeJoins folds new ones in by replacing any join between the same
 * two tables. init rebuilds the name indexes joinsFrom and joinsTo and the connected groups from
 * the list, so it must run before walk, extend or neighbours read them. The search is a
 * depth-first walk that shares the visited and currentPath stacks and the results vector, and the
 * paths it finds are turned into JetUPrejoin arrays for callers.
 */
package jet.universe;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.api.JoinInfo;

import toolkit.db.PsqlJoin;

public class JoinInfos {

	public JoinInfos(JetUPrejoins jetPrejoins) {
		joinInfos = new Vector();
		this.jetPrejoins = jetPrejoins;
		loadPrejoins();
		// loadPrejoins appends straight to the vector without touching joinInfoCount, so the count
		// must be read from the size here or getJoinInfo and indexOf would see no joins.
		joinInfoCount = joinInfos.size();
	}
	public JoinInfos(Vector prejoins) {
		joinInfos = new Vector();
		load(prejoins);
		joinInfoCount = joinInfos.size();
	}
    void loadPrejoins() {
		Vector prejoins = jetPrejoins.getPrejoins();
		if(prejoins != null) {
			for(int i = 0; i < prejoins.size(); i++)
            {
                // Arguments go in the order addPrejoins uses, so row 4 fills the operator slot and
                // rows 2 and 3 the table-to and column-to slots; row 5 is true only for the text
                // "true" in any case, and row 6 must parse as an integer or NumberFormatException
                // is thrown.
                String row[] = (String[])prejoins.elementAt(i);
                joinInfos.addElement(new JoinInfo(row[0], row[1], row[4], row[2], row[3], row[5].equalsIgnoreCase("true"), Integer.parseInt(row[6])));
            }

		}
	}
	void load(Vector prejoins) {
		// Replaces the list, so anything added before is dropped; the caller sets joinInfoCount
		// afterwards.
		joinInfos = new Vector();
		if(prejoins != null) {
			for(int i = 0; i < prejoins.size(); i++)
            {
                String row[] = (String[])prejoins.elementAt(i);
                joinInfos.addElement(new JoinInfo(row[0], row[1], row[4], row[2], row[3], row[5].equalsIgnoreCase("true"), Integer.parseInt(row[6])));
            }

		}
	}
    void addPrejoins(Vector joinArray) {

        if(joinArray != null) {
            for(int i = 0; i < joinArray.size(); i++) {
                JetUPrejoin tmpjoin = (JetUPrejoin)joinArray.elementAt(i);
                // Going through addJoinInfo keeps joinInfoCount in step with the list.
                addJoinInfo(new JoinInfo(tmpjoin.tableFrom.get(),
                                                  tmpjoin.columnFrom.get(),
                                                  tmpjoin.operator.get(),
                                                  tmpjoin.tableTo.get(),
                                                  tmpjoin.columnTo.get(),
                                                  tmpjoin.isSQL92.get(),
                                                  tmpjoin.outerJoin.get()));
            }


        }
    }
    public void addJoinInfo(JoinInfo a) {
        // Inserting at joinInfoCount appends as long as the count matches the vector size.
        insertJoinInfo(a, joinInfoCount);
    }

    public void insertJoinInfo(JoinInfo a, int i){
        try {
            joinInfos.insertElementAt(a, i);
        }
        catch(ArrayIndexOutOfBoundsException e) {
            // An index past the end makes insertElementAt throw, so the join is appended instead;
            // either way the count grows by one.
            joinInfos.addElement(a);
        }
        joinInfoCount++;
    }

    public JoinInfo getJoinInfo(int i) {
        // Bounded by joinInfoCount rather than the vector size, returning null outside that range.
        if(i < 0 || i >= joinInfoCount)
            return null;
        return (JoinInfo)joinInfos.elementAt(i);
    }

    public Vector getJoinInfos() {
		return joinInfos;
	}

    public boolean remove(JoinInfo a)
    {
        // A join that is not found gives -1, so remove(-1) fails and this returns false.
        return remove(indexOf(a));
    }

    public boolean remove(int i)
    {
        boolean typOK = true;
        try
        {
            // An out-of-range index, including -1, returns false and leaves the count unchanged.
            joinInfos.removeElementAt(i);
            joinInfoCount--;
        }
        catch(ArrayIndexOutOfBoundsException e) {
            typOK = false;
        }
        return typOK;
    }

    public void removeAll(){
        joinInfos.removeAllElements();
        joinInfoCount=0;
    }

    public int indexOf(JoinInfo a)
    {
        for(int i = 0; i < joinInfoCount; i++) {
            JoinInfo joinInfo = (JoinInfo)joinInfos.elementAt(i);
            // Uses JoinInfo.equals and returns the first match.
            if(joinInfo.equals(a))
                return i;
        }
        return -1;
    }

    public void setJoinInfo(JoinInfo oldJoinInfo, JoinInfo newJoinInfo){
        // If the old join is absent, indexOf gives -1 and the setter below appends the new join
        // instead.
        setJoinInfo(newJoinInfo, indexOf(oldJoinInfo));
    }

    public void setJoinInfo(JoinInfo a, int i){
        try
        {
            joinInfos.setElementAt(a, i);
        }
        catch(ArrayIndexOutOfBoundsException e) {
            // An out-of-range index, such as -1 from a failed lookup, appends the join and grows
            // the count.
            joinInfos.addElement(a);
            joinInfoCount++;
        }
    }

    public int getLength(){
        return joinInfoCount;
    }

    Vector toJoinInfos(Vector prejoins)
	{
		 Vector jInfos = new Vector();
         // A null list yields an empty vector.
         for(int i = 0; prejoins != null && i < prejoins.size(); i++) {
			PsqlJoin join = (PsqlJoin)prejoins.elementAt(i);
            // Table and column objects are reduced to their names, in the same argument order as
            // addPrejoins.
            jInfos.add(new JoinInfo(
								 join.getTableFrom().getName(),
								 join.getColumnFrom().getName(),
								 join.getOperator(),
								 join.getTableTo().getName(),
								 join.getColumnTo().getName(),
								 join.isSql92(),
								 join.getOuterJoin()));
		}
        return jInfos;
	}

    public JetUPrejoin[][] getJoinInfos(String[] tbNames)
	{
        Vector res = new Vector();
		Vector lastPaths = new Vector();
		Vector lastTbGrp = new Vector();
		Vector finalres = new Vector();
		Vector lastAId = new Vector();

        for(int i=0; i<tbNames.length; i++) {
            // lastAId starts with every requested table and loses each one found inside a join
            // group.
            lastAId.addElement(tbNames[i]);
        }

        // Passing null merges nothing; it only rebuilds the indexes and groups from the current
        // list.
        init(null);

        while(!groupJoins.empty()) {
            Vector m = (Vector)groupJoins.pop();
            Vector tb = (Vector)groupTables.pop();
            // Keeps only the requested names present in this group, in tbNames order.
            tb = filterPresent(tb, tbNames);
            for(int i = 0; i < tb.size(); i++) {
                lastAId.removeElement(tb.elementAt(i));
            }
            // joinsIn with a null check list yields an empty vector, so allOnPath accepts any path
            // that reaches every kept table.
            Vector f2  = collectPaths(tb, joinsIn(m, null));
            res.addElement(f2);
            // Clears the walk stacks so the next group starts fresh; results is cleared by
            // collectPaths itself.
            reset();
        }

        int size = res.size();

        if (lastAId.size() > 0)
            size ++;
        // Paths from all groups are flattened, so the returned array has one row per path, not one
        // per group.
        for(int i = 0; i < res.size(); i ++) {
            Vector m1 = (Vector)res.elementAt(i);
            for(int k = 0; k < m1.size(); k++) {
                Vector m =(Vector)m1.elementAt(k);
                finalres.addElement(m);
            }
        }

        return toPrejoinArrays(finalres);
	}

	public JetUPrejoin[][] getPreJoins(Vector prejoins, Vector tables, JetUPath root)
	{
		Vector currentpaths = toJoinInfos(prejoins);
        // Root's child prejoins are added before init so they are indexed along with the rest.
        addPrejoins(root.getChildren());

		init(currentpaths);
		// Only paths containing every given join survive, because allOnPath checks against
		// currentpaths.
		Vector rootpath = collectPaths(tables, currentpaths);
		return toPrejoinArrays(rootpath);
	}

	Vector collectPaths(Vector tableIds, Vector currentpaths)
	{
		// The shared results vector is cleared here and a clone is returned, so later searches do
		// not alter what the caller holds.
		results.removeAllElements();
		for(int i=0; i < tableIds.size(); i++)
		{
			String tableId = (String)tableIds.elementAt(i);
            walk(tableId, tableIds, currentpaths);
		}

		return (Vector)results.clone();
	}

	// depth-first search for join paths that reach all the given tables
	void walk(String tableId, Vector tables, Vector currentpaths)
	{
		// The pops at both exits undo this push and the join the caller pushed before recursing,
		// so the stacks return to their entry state.
		visited.push(tableId);
		// Example with joins A-B and B-C and tables A and C: from A the walk pushes A-B and
		// reaches B, where extend adds B-C and C and records [A-B, B-C]; later finds of the same
		// join set are rejected by containsPath.
		if(allVisited(tables))
		{
            if(allOnPath(currentpaths))
            {
                if(!containsPath(results, currentPath)) {
                    results.addElement(currentPath.clone());
                }
            }

            if(!currentPath.empty())
                currentPath.pop();
			visited.pop();
			return;
		}
        // extend first tries to reach the remaining requested tables in one step from here, before
        // recursing along each join.
        extend(tableId, tables, currentpaths);

        Vector joins = neighbours(tableId);
		for(int i = 0; i < joins.size(); i++)
		{
			JoinInfo ji = (JoinInfo)joins.elementAt(i);
			currentPath.push(ji);
            String otherId;
            // Joins are followed in either direction: the other end is whichever side is not this
            // table.
            if(tableId.equals(ji.getTableFrom()))
                otherId = ji.getTableTo();
            else
                otherId = ji.getTableFrom();
            walk(otherId, tables, currentpaths);
		}
		if(!currentPath.empty())
			currentPath.pop();
		visited.pop();
	}

	void extend(String tableId, Vector tables, Vector currentpaths)
	{
		// Snapshots both stacks so the greedy additions below are undone on return.
		Stack old = (Stack)visited.clone();
		Stack oldcur = (Stack)currentPath.clone();

		Vector joins = neighbours(tableId);
		for(int i = 0; i < joins.size(); i++)
		{
			JoinInfo ji = (JoinInfo)joins.elementAt(i);
            String otherId;
            if(tableId.equals(ji.getTableFrom()))
                otherId = ji.getTableTo();
            else
                otherId = ji.getTableFrom();

            // Only unvisited tables from the requested list are added; other neighbours are left
            // to walk.
            if(visited.search(otherId) == -1 && tables.contains(otherId))
            {
                visited.push(otherId);
                currentPath.push(ji);
            }

            if(allVisited(tables))
            {
                if(allOnPath(currentpaths))
                {
                    if(!containsPath(results, currentPath))
                        results.addElement(currentPath.clone());
                }
				break;
			}
		}

		visited = old;
		currentPath = oldcur;
	}

	JetUPrejoin[][] toPrejoinArrays(Vector source)
	{
		JetUPrejoin jpe[][];
		// A null source gives an empty array instead of null.
		if(source != null)
		{
			jpe = new JetUPrejoin[source.size()][];
			for(int i = 0; i < source.size(); i++)
				jpe[i] = toPrejoins((Vector)source.elementAt(i));

		}
		else
		{
			jpe = new JetUPrejoin[0][0];
		}

		return jpe;
	}
	JetUPrejoin[] toPrejoins(Vector source)
	{
		JetUPrejoin jArray[];
		if(source != null)
		{
			jArray = new JetUPrejoin[source.size()];
			for(int i = 0; i < source.size(); i++)
			{
				JoinInfo join = (JoinInfo)source.elementAt(i);
				JetUPrejoin jp = new JetUPrejoin();
				jp.tableFrom.set(join.getTableFrom());
				jp.tableTo.set(join.getTableTo());
				jp.columnFrom.set(join.getColumnFrom());
				jp.columnTo.set(join.getColumnTo());
				jp.operator.set(join.getOperator());
				jp.outerJoin.set(join.getOuterJoinType());
				jp.isSQL92.set(join.isSQL92());
				jArray[i] = jp;
			}
		}
		else
			jArray = new JetUPrejoin[0];

		return jArray;
	}
    boolean allVisited(Vector tables)
	{
		boolean allvisit = true;
		// True when every requested table is on the visited stack; an empty list gives true.
		for(int i = 0; i < tables.size(); i++)
		{
			String tableId = (String)tables.elementAt(i);
			if(visited.search(tableId) != -1)
				continue;
			allvisit = false;
			break;
		}

		return allvisit;
	}

	public String[] getTables(Vector ops)
    {
        // Each name is kept once, compared case-sensitively; key and value are the same string, so
        // elements() lists the names in no fixed order.
        Hashtable s = new Hashtable();
        for(int i=0; i<ops.size(); i++)
        {
            JoinInfo pe= (JoinInfo)ops.elementAt(i);
			if(pe == null)
				continue;
            String name = pe.getTableFrom();
            if(s.get(name) == null)
                s.put(name, name);

            name = pe.getTableTo();
            if(s.get(name) == null)
                s.put(name, name);
				}

		String[] strs= new String[s.size()];
		Enumeration kys = s.elements();
		for(int k = 0; k < s.size(); k++)
			strs[k] = (String)kys.nextElement();

		return strs;
	}

	private void init(Vector vecJoinInfos){
        // Merging comes first so new joins are included in the indexes and groups built below.
        mergeJoins(vecJoinInfos); //merge current joins with existing one
        tableNames = getTables(joinInfos);
        joinsFrom.clear();
        joinsTo.clear();
        indexJoins(joinInfos);
        groupJoins.clear();
        groupTables.clear();
        // buildGroups reads joinsFrom, so it must follow indexJoins.
        buildGroups();
	}

	private void reset(){
        currentPath.clear();
        visited.clear();
	}

	/**
	 * Names are compared case-insensitively. Only the first joinInfoCount joins are read.
	 */
	private void indexJoins(Vector vecJoinInfos){

		Vector jsOfOneTable1;
		Vector jsOfOneTable2;
		for(int i = 0; i < tableNames.length ; i++) //build hashtable indexing joins according to table names
		{
			String tbName = tableNames[i];
			// Existing entries would be appended to, which is why init clears both maps before
			// this runs.
			jsOfOneTable1 = (Vector)joinsFrom.get(tbName);
			jsOfOneTable2 = (Vector)joinsTo.get(tbName);
			for(int k = 0 ; k < joinInfoCount ; k++)
			{
				JoinInfo ji = (JoinInfo)vecJoinInfos.elementAt(k);
				if(ji.getTableFrom().equalsIgnoreCase(tbName))
				{
					if(jsOfOneTable1 == null) jsOfOneTable1 = new Vector();
					jsOfOneTable1.addElement(ji);
				}
				if(ji.getTableTo().equalsIgnoreCase(tbName))
				{
					if(jsOfOneTable2 == null) jsOfOneTable2 = new Vector();
					jsOfOneTable2.addElement(ji);
				}
			}
			if(jsOfOneTable1 != null)
                joinsFrom.put(tbName, jsOfOneTable1);
            if(jsOfOneTable2 != null)
                joinsTo.put(tbName, jsOfOneTable2);
        }
    }

    private void buildGroups()
    {
		// Works on copies so grouping consumes neither the index nor the join list.
		Hashtable source = (Hashtable)joinsFrom.clone();
        Enumeration E = source.keys();
		Vector tables;
        Vector joins;
		String key;

        Vector tmpresult = (Vector)joinInfos.clone();
        // Each pass starts a group at the next table key and gathers every join connected to it;
        // the loop ends once every join belongs to a group.
        while(tmpresult.size() > 0) {
		    joins = new Vector();
            tables = new Vector();
            key = (String)E.nextElement(); //find an object
            tables.addElement(key);
            collectConnected(source, tmpresult, joins, tables, key);
			groupJoins.push(joins);
			groupTables.push(tables);

        }
    }

    private void collectConnected(Hashtable source, Vector allItems,  Vector joins, Vector tables, String baseItem) {
        // takeAdjacent removes the joins it returns, so each join is taken once and cycles cannot
        // recurse forever; in a cycle A-B, B-C, C-A, B can be added to tables twice.
        Vector items = takeAdjacent(allItems, baseItem);

        if(items!=null) {
            for (int i=0; items != null && i < items.size(); i++) {
                JoinInfo join = (JoinInfo)items.elementAt(i);
                String key = join.getTableTo();
                if(key.equalsIgnoreCase(baseItem))
                    key = join.getTableFrom();

                source.remove(key);
                tables.addElement(key);
				joins.addElement(join);
                collectConnected(source, allItems, joins, tables, key);
            }
		}
    }

    private Vector takeAdjacent(Vector allItems, String key){
        Vector items = new Vector();
        // Runs backwards so removing a match does not shift entries still to be checked.
        for (int i = allItems.size(); --i >= 0;) {
            JoinInfo join = (JoinInfo)allItems.elementAt(i);
            if(join.getTableFrom().equalsIgnoreCase(key) ||
                join.getTableTo().equalsIgnoreCase(key))
            {
                items.addElement(join);
                allItems.removeElement(join);
            }
        }
        return items;
    }

	private Vector filterPresent(Vector tables, String[] tbNames){
        Vector tmptables = new Vector();
        for(int i=0; i<tbNames.length; i++) {
            String tb = tbNames[i];
            // The match is case-sensitive and follows tbNames order.
            if(tables.contains(tb)) {
                tmptables.addElement(tb);
            }
        }
		return tmptables;
	}
	 private Vector neighbours(String tableid)
	 {
		// Exact-key lookup; the clone keeps the shared index intact when joins to visited tables
		// are dropped below.
		Vector nArray = (Vector)joinsFrom.get(tableid);
		if(nArray == null)
			nArray = new Vector();
		else
			nArray = (Vector)nArray.clone();

		int i = nArray.size();
		while(--i >= 0)
		{
			JoinInfo ji = (JoinInfo)nArray.elementAt(i);
			String otherId = ji.getTableTo();
			if(visited.search(otherId) != -1)
				nArray.removeElement(ji);
		}
		// Joins that end at this table are added when their source is unvisited, so each join can
		// be followed either way.
		Vector toArray = (Vector)joinsTo.get(tableid);
		int j = 0;
		while(toArray != null && j < toArray.size())
		{
			JoinInfo ji = (JoinInfo)toArray.elementAt(j);
			String otherId = ji.getTableFrom();
            if(visited.search(otherId) == -1)
                nArray.addElement(ji);
			j++;
		}

		return nArray;
	 }

	 int indexInVector(Vector v, JoinInfo ji)
	 {
	 	int sz = v.size();
	 	for(int i = 0; i < sz; i++)
	 	{
	 		JoinInfo m = (JoinInfo)v.elementAt(i);
	 		// Matches on table names only, ignoring case, columns and operator; direction counts,
	 		// so B-A does not match A-B.
	 		if(!m.getTableFrom().equalsIgnoreCase(ji.getTableFrom()))
                continue;
            if(!m.getTableTo().equalsIgnoreCase(ji.getTableTo()))
                continue;
            return i;
		}

		return -1;
	 }

	 int findEquivalent(JoinInfo ji)
	 {
	 	int sz = joinInfos.size();
	 	for(int i = 0; i < sz; i++)
	 	{
	 		JoinInfo m = (JoinInfo)joinInfos.elementAt(i);
	 		if(m.getTableFrom().equalsIgnoreCase(ji.getTableFrom())
				&& m.getTableTo().equalsIgnoreCase(ji.getTableTo()))
                return i;

            // Example: with A-B stored at index 3, a new B-A returns 3, and mergeJoins replaces
            // the old join with it.
            if(m.getTableFrom().equalsIgnoreCase(ji.getTableTo())
                && m.getTableTo().equalsIgnoreCase(ji.getTableFrom()))
                return i;
        }

        return -1;
    }

	boolean containsPath(Vector paths, Stack path)
	{
		boolean contains = false;

		int n = paths.size();
		for(int i = 0; i < n; i++)
		{
			Vector newvec = (Vector)paths.elementAt(i);
			boolean sameVec = true;
			// Paths count as equal when their sizes match and every join of the stored path has a
			// same-direction table pair in the candidate, so order does not matter.
			if(newvec.size() == path.size())
			{
				for(int j = 0; j < newvec.size(); j ++)
				{
					JoinInfo ji = (JoinInfo)newvec.elementAt(j);
					if(indexInVector(path, ji) == -1)
					{
						sameVec = false;
						break;
					}
				}
			}
			else
				sameVec = false;

			if(sameVec)
			{
				contains = true;
				break;
			}
		}
		return contains;
	}

    //find the equivalent joinInfo in the joinInfos and update or add it to the joinInfos
	void mergeJoins(Vector mergeJoins)
    {
        int index;
        for (int i=0; mergeJoins != null && i < mergeJoins.size(); i++) {
            JoinInfo ji =(JoinInfo)mergeJoins.elementAt(i);
            index = findEquivalent(ji);
            if(index != -1)
                setJoinInfo(ji, index);
            else
                addJoinInfo(ji);
        }
    }

	Vector joinsIn(Vector joins, Vector checkJoins)
	{
		Vector res = new Vector();
		for(int i = 0; checkJoins != null && i < checkJoins.size(); i++)
		{
			JoinInfo ji = (JoinInfo)checkJoins.elementAt(i);
            if(indexInVector(joins, ji) != -1)
                res.addElement(ji);
        }
        return res;
	}

	boolean allOnPath(Vector checkJoins)
	{
		boolean allOn = true;
		// Stack.search uses equals; a null or empty list always counts as on the path.
		for(int i = 0; checkJoins != null && i < checkJoins.size(); i++)
		{
			JoinInfo ji = (JoinInfo)checkJoins.elementAt(i);
			if(currentPath.search(ji) != -1)
				continue;
			allOn = false;
			break;
		}
        return allOn;
	}

	Vector joinInfos = new Vector();
	Vector results = new Vector();
	/**
	 * Tracked separately from the vector size; getJoinInfo, indexOf and indexJoins read only this
	 * many joins.
	 */
	int joinInfoCount;
	String tableNames[];
	/**
	 * Tables on the current walk, shared by walk, extend, neighbours and allVisited.
	 */
	Stack visited = new Stack();
	Stack currentPath = new Stack();
	JetUPrejoins jetPrejoins;
	/**
	 * Parallel stacks: buildGroups pushes a group's joins and tables together, and getJoinInfos
	 * pops them together.
	 */
	Stack groupJoins = new Stack();
	Stack groupTables = new Stack();

	/**
	 * Per table name, the joins leaving it and the joins entering it; filled by indexJoins.
	 */
	Hashtable joinsFrom = new Hashtable();
	Hashtable joinsTo = new Hashtable();
}
