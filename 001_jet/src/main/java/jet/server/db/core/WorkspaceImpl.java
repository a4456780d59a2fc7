/*
 * Workspace that owns a list of databases and can fill it from a DOM element: buildFrom takes the
 * name attribute, builds one DatabaseImpl per database element and links each back to this
 * workspace before adding it.
 */
package jet.server.db.core;

import jet.server.api.db.Database;
import jet.server.api.db.Databases;
import jet.server.api.db.Workspace;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class WorkspaceImpl extends AbstractDBObject implements Workspace{

	private DatabasesImpl	databases = new DatabasesImpl();
	public WorkspaceImpl(){}

	protected void	buildFrom(Element root){
		//设置名称
		super.setName(root.getAttribute("name"));
		//获得所有database节点
		NodeList dbList = root.getElementsByTagName("database");
		int len = dbList.getLength();
		for (int i=0;i<len;i++){
			Node node=dbList.item(i);
			switch(node.getNodeType()){
				case	Node.ELEMENT_NODE:
					DatabaseImpl db = new DatabaseImpl();
					db.buildFrom((Element)node);
					// The back-reference is set after the database has built itself from its
					// element.
					db.setWorkspace(this);
					databases.append(db);
					break;
			}
		}
	}

	public WorkspaceImpl(String name){
		super(name);
	}

	/*
	 * @see jet.server.api.db.Workspace#databases()
	 */
	public Databases databases() {
		return this.databases;
	}

	/*
	 * @see jet.server.api.db.Workspace#databases(int)
	 */
	public Database databases(int index) {
		return (Database)databases.get(index);
	}

	/*
	 * @see jet.server.api.db.Workspace#databases(String)
	 */
	public Database databases(String name) {
		return (Database)databases.get(name);
	}

	/*
	 * @see jet.server.api.db.Workspace#append(Database)
	 */
	public void append(Database database) {
		databases.append(database);
	}

	/*
	 * @see jet.server.api.db.Workspace#remove(Database)
	 */
	public void remove(Database database) {
		databases.remove(database.getName());
	}

}
