package jet.server.jrc.admin;

import jet.server.api.admin.ResourceNodeInfo;
import jet.server.resource.NodeInfo;
import jet.server.resource.RptResourceNode;

public class JRResourceNodeInfo implements ResourceNodeInfo{
	private RptResourceNode rscNode = null;
	private String  nodeType = null;
	//the full formatted path 
	private String  fmtName = null;
	//the reachable tag of this node
	private int    reachable = -1;
	
	/**
	 * The node type, formatted name and reachable tag are copied once here. Later changes to
	 * nodeInfo are not seen.
	 */
	JRResourceNodeInfo(NodeInfo nodeInfo, String _fmtName) {
		if (nodeInfo.rscNode != null) {
			rscNode = nodeInfo.rscNode;
		}
		nodeType = nodeInfo.nodetype;
		fmtName = _fmtName;
		reachable = nodeInfo.reachable;
	}
	
    /**
     * Verifies if this <code>ResourceNodeInfo</code> represents a resource.
     * @return Whether this node represents a resource.
     */	
	public boolean isResourceNode() {
		// The node type is matched by substring. A type containing "Rpt" also contains "R", so a
		// report is never counted as a resource node.
		return  (nodeType.indexOf("R") != -1 && nodeType.indexOf("Rpt") ==-1);
	}

    /**
     * Verifies if this <code>ResourceNodeInfo</code> represents a 
     * catalog entry of a resource.
     * @return Whether this node represents a catalog entry of a resource.     
     */	
	public boolean isCatalog() {
		return  (nodeType.indexOf("C") !=-1);
	}
	
    /**
     * Verifies if this <code>ResourceNodeInfo</code> represents a folder the catalog entry of a resource.
     * @return Whether this node represents a folder the catalog entry of a resource.       
     */	
	public boolean isDir() {
		return   (nodeType.indexOf("D") !=-1);
	}
	
    /**
     * Verifies if this <code>ResourceNodeInfo</code> represents a file as the catalog entry of a resource. 
     * @return Whethere this node represents a file as the catalog entry of a resource.   
     */	
	public boolean isFile() {
		return  (nodeType.indexOf("F") !=-1);
	}
	
    /**
     * Verifies if this <code>ResourceNodeInfo</code> represents a report resource. 
     * @return Whethere this node represents a report resource.  
     */	
	public boolean isReport() {
		return  (nodeType.indexOf("Rpt") != -1 );
	}
	
    /**
     * Verifies whether this node is hidden.
     * @return Whether this node is hidden.
     */	
	public boolean isHidden() {
		return  (nodeType.indexOf("H") !=-1);
	}
	
    /**
     * Returns the full path of this resource node. 
     * @return The full path of this resource node.     
     */	
	public String getRealPath() {
		String path = null;
		if (rscNode != null) {
			path = rscNode.getRealPath();
		}
		return path;
	}
	
	
    /**
     * Verifies whether the subnodes of this node are reachable. 
     * @return false if the default reachable value of the subnodes is 2, otherwise true.     
     */		
	public boolean isReachableOfSubNodes() {
		// With no backing node this defaults to true; only a node whose subnodes default to 2
		// yields false.
		boolean isClientAccess = true;
		if (rscNode != null) {
			if (rscNode.getDefReachableOfSubnodes() == 2) {
				isClientAccess = false;
			}
		}
		return 	isClientAccess;	
	}
	
    /**
     * Returns reachable tag of this resource node 
     * @return the reachable tag of this resource node. 
     */	
	public int reachable() {
		return reachable;
	}
	
    /**
     * Returns the formatted name of this resource node without path. 
     * @return The fomatted name of this resource node without path.     
     */		
	public String getFmtName() {
		// With no '/' in the formatted name, lastIndexOf gives -1 and the whole string is
		// returned.
		return fmtName.substring(fmtName.lastIndexOf("/")+1); 
	}
	
    /**
     * Returns the name of this resource node, with the number prefixing the name omitted. 
     * @return the name of this resource node, with the number prefixing the name omitted.    
     */	
	public String getName() {
		String name = null;
		name = fmtName.substring(fmtName.lastIndexOf("/")+1);
		// Strips the "(n)" prefix up to the first ')'. For example, "/(2)sales.cls" gives
		// "sales.cls". A name without ')' is returned whole.
		return name.substring(name.indexOf(")")+1);
	}
	
    /**
     * Returns the full formatted path name of this resource node. 
     * @return The full formatted path name of this resource node.      
     */		
	public String getFullFmtName() {
		return this.fmtName;
	}
	
    /**
     * Returns the full path name of this resource node.
     * @return The full path name of this resource node.  
     */	
	public String getFullName() {
		StringBuffer sb = new StringBuffer();
		boolean isStart = false;
		// skips the "(...)" prefix that follows a '/' in the formatted path
		for (int i=3; i < fmtName.length(); i++) {
			if (fmtName.charAt(i) == '/') {
				isStart = true;
			}
			if ((isStart) && (fmtName.charAt(i) =='(')) {
				for (; fmtName.charAt(i) != ')'; i++);
				// Steps past the ')'; the character after it is appended below in the same pass.
				i++;
				isStart = false;
			} 
			sb.append(fmtName.charAt(i));
		}	
		return sb.toString();
	}
	
    /**
     * Returns the description for this resource. 
     * @return The description for this resource.      
     */		
	public String getDescription() {
		String desc = null;
		if (rscNode != null) {
			desc = rscNode.getDescription();
		}
		return desc;
	}
	
	/**
     * If this node is a mapped shared disk folder.
     * @return If this node is a mapped shared disk folder.     
     */	
	public boolean isMapSharedDisk() {
		boolean isMapped = false;
		if (rscNode != null) {
			isMapped	= rscNode.isMapSharedDisk();
		}
		return isMapped;
	}
}
