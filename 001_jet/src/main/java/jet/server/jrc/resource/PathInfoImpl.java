package jet.server.jrc.resource;

import java.io.File;
import java.io.Serializable;

import jet.server.api.PathInfo;
import jet.server.api.RptServerException;

/**
 * Contain the base resource info
 *
 */
public class PathInfoImpl implements PathInfo, Serializable {
    private int nodeID; // a node in resource tree
    private String userID;
    private String path; // resource's path, start from the "/"
    private String name; // resource's name
    private String parentPath; // parent's path, start from the "/"
    private String description; // The description of resource
    private String realPath = ""; // report's real path
    private byte nodeType; // Folder = 1; File = 2
    private byte resourceType; // report = 2 ; catalog = 1 ; result = 3
    private String[] fileInfo; // file information of a resource
    private int maxVersionAmount = 0;
    private int versionNumber = -1;
    private boolean archiveNewVersion = true;
    private boolean enableArchivePolicy = false;
    private boolean shared = false;
    private boolean adhocReport = false; // whether report is adhoc report or
                                            // normal report
    boolean isDynamic = false;
    //DynamicResource Settings
    boolean enableDynamicResource = false;

    private boolean isEnableLinkedCatalog = false;
    private String linkedCatalog = null;
    private boolean isUseInherited = false;
    private String profileName;
    
    /**
     * Stays 0 until setRealPath sees an existing file; the value is in milliseconds from
     * java.io.File.lastModified.
     */
    private long lastModified = 0L;

    /*
     * Return the user's id
     */
    public String getUserID() {
        return this.userID;
    }

    /*
     * Return the path - is Resource's folder's path.
     */
    public String getPath() {
        return this.path;
    }

    /*
     * Return resource's name.
     */
    public String getName() {
        return this.name;
    }

    /*
     * Return resource's parent path.
     */
    public String getParentPath() {
        return this.parentPath;
    }

    /*
     * Return resource's real path
     */
    public String getRealPath() throws RptServerException {
        // A blank or whitespace-only real path reads as "", though the stored value is kept as
        // given.
        if (realPath == null || realPath.trim().length() == 0) {
            return "";
        }
        return realPath;
    }

    /*
     * Return resource's description
     */
    public String getDescription() {
        if (description == null) {
            return "";
        }
        return description;
    }

    /*
     * Always true for this implementation.
     */
    public boolean isResourceNode() {
        return true;
    }

    /*
     * check the node is a folder or not.
     */
    public boolean isDir() {
        return (nodeType == 1) ? true : false;
    }

    /*
     * check the node is a file or not.
     */
    public boolean isFile() {
        return (nodeType == 2) ? true : false;
    }

    /*
     * check the resource type is a catalog or not.
     */
    public boolean isCatalog() {

        // Catalog, report and result all require nodeType 2 (file), so a folder carrying
        // resourceType 1 is never a catalog.
        return (nodeType == 2
                && resourceType == 1) ? true : false;
    }

    /*
     * check the resource type is a report or not.
     */
    public boolean isReport() {
        return (nodeType == 2
                && resourceType == 2) ? true : false;
    }

    /*
     * check the resource type is a self contained report or not.
     */
    public boolean isSelfContainReport() {
        if (isReport()) {
            // Case-sensitive suffix test: ".CLX" does not count. realPath is never null here,
            // since both the field default and setRealPath store "" for null.
            return (this.realPath.endsWith(".clx")) ? true : false;

        }
        return false;
    }

    /*
     * check the resource type is a shared or not.
     */
    public boolean isShared() {
        return this.shared;
    }

    /*
     * Return resource's file information.
     */
    public String[] getFileInfo() throws RptServerException {
        return this.fileInfo;
    }

    public boolean isResult() {
        return (nodeType == 2
                && resourceType == 3) ? true : false;
    }

    /*
     * set resource's description; the text "null" clears it
     */
    public void setDescription(String aDesc) {
        // The text "null" in any case clears the description, and getDescription then returns "".
        if (aDesc != null && aDesc.equalsIgnoreCase("null")) {
            description = null;
        } else {
            description = aDesc;
        }
    }

    /*
     * set resource's file information
     */
    public void setFileInfo(String[] aInfo) {
        this.fileInfo = aInfo;
    }

    /*
     * set resource's Name
     */
    public void setName(String aName) {
        this.name = aName;
    }

    public void setNodeType(byte aType) {
        this.nodeType = aType;
    }

    /*
     * set resource's parent path
     */
    public void setParentPath(String aPath) {
        this.parentPath = aPath;
    }

    /*
     * set resource's path
     */
    public void setPath(String aPath) {
        path = aPath;
    }

    /*
     * set resource's real path and remember the file's modification time
     */
    public void setRealPath(String aRealPath) {
        // A null argument is stored as "", so realPath never holds null and isSelfContainReport
        // can call endsWith on it.
        realPath = (aRealPath == null) ? "" : aRealPath;
        if(realPath.length() > 0) {
            File rfile = new File(aRealPath);
            // lastModified changes only when the file exists; otherwise the value from an earlier
            // call, or 0, is kept.
            if(rfile.exists()) {
                lastModified = rfile.lastModified();
            }
        }
    }

    public void setResourceType(byte aResoucreType) {
        this.resourceType = aResoucreType;
    }

    public void setUserID(String aUserID) {
        this.userID = aUserID;
    }

    public int getID() {
        return nodeID;
    }

    public void setID(int anID) {
        nodeID = anID;
    }

    public int getMaxVersionAmount() {
        return maxVersionAmount;
    }

    public void setMaxVersionAmount(int num) {
        maxVersionAmount = num;
    }

    /* toString -- for debug */
    public String toString() {

        // Includes isSelfContainReport, which reads realPath, so the output depends on the stored
        // path, not just the flags.
        return super.toString() + "[" + "nodeID=" + this.nodeID + ", name="
                + this.name + ", path=" + this.path + ", userID=" + this.userID
                + ", realPath=" + this.realPath + ", description="
                + this.description + ", nodeType=" + this.nodeType
                + ", resourceType=" + this.resourceType
                + ", selfContainReport=" + this.isSelfContainReport()
                + ", adhocReport=" + this.isAdhocReport()
                + ", archiveNewVersion=" + this.archiveNewVersion
                + ", maxVersionAmount=" + this.maxVersionAmount
                + ", enableArchivePolicy=" + this.enableArchivePolicy
                + ", shared=" + this.shared + "]";
    }

    /*
     * isInUserDir
     * 
     * @return: true if this resource is in user dir
     */
    public boolean isInUserDir() {
        // Plain string prefix test; a null path throws NullPointerException.
        if (path.startsWith("/USERFOLDERPATH")) {
            return true;
        }
        return false;
    }

    /*
     * isOwner get the current user is the owner of the resource.
     * 
     * @param userId -- current user id
     * 
     * @return: true the user is the owner of the resource
     */
    public boolean isOwner(String userId) {
        // With userId "u1" the prefix is "/USERFOLDERPATH/u1"; a null userId gives
        // "/USERFOLDERPATH/null".
        if (path
                .startsWith("/USERFOLDERPATH" + "/" + userId)) {
            return true;
        }
        return false;
    }

    /**
     * @return int
     */
    public int getLatestVersionNumber() {
        return versionNumber;
    }

    /**
     * @param n
     */
    public void setLatestVersionNumber(int n) {
        this.versionNumber = n;
    }

    /**
     * isArchiveNewVersion
     * 
     * @return boolean
     */
    public boolean isArchiveNewVersion() {
        return archiveNewVersion;
    }

    /**
     * setArchiveNewVersion
     * 
     * @param b
     */
    public void setArchiveNewVersion(boolean b) {
        archiveNewVersion = b;
    }

    /**
     * isEnableArchivePolicy
     * 
     * @return boolean
     */
    public boolean isEnableArchivePolicy() {
        return enableArchivePolicy;
    }

    /**
     * setEnableArchivePolicy
     * 
     * @param b
     */
    public void setEnableArchivePolicy(boolean b) {
        this.enableArchivePolicy = b;
    }

    /**
     * setShared
     * 
     * @param b
     */
    public void setShared(boolean b) {
        this.shared = b;
    }

    /**
     * isAdhocReport
     * 
     * @return boolean
     */
    public boolean isAdhocReport() {
        return adhocReport;
    }
    
    /**
     * getNodeType: 3 for a folder, 0 for a report, 2 for a catalog, 1 otherwise
     *
     * @return byte
     */
    public byte getNodeType() {
    	// These codes differ from the stored nodeType (folder 1, file 2), so this value cannot be
    	// passed back to setNodeType. A result or unknown node falls through to 1.
    	if (isDir()) {
    		return 3;
    	} else if (isReport()) {
    		return 0;
    	} else if (isCatalog()) {
    		return 2;
    	} 
    	return 1;
    }

    /**
     * setAdhocReport
     * 
     * @param b
     */
    public void setAdhocReport(boolean b) {
        this.adhocReport = b;
    }

    /**
     * isDynamic
     *
     * @return boolean
     */
    public boolean isDynamic() {
        return isDynamic;
    }
    
    /**
     * setIsDynamic
     *
     * @param dynamic
     */
    public void setIsDynamic(boolean dynamic) {
        isDynamic = dynamic;
    }
    
	/**
	 * @return Returns the enableDynamicResource.
	 */
    @Override
	public boolean isEnableDynamicResource() {
		return enableDynamicResource;
	}
	/**
	 * @param enableDynamicResource The enableDynamicResource to set.
	 */
    @Override
	public void setEnableDynamicResource(boolean enableDynamicResource) {
		this.enableDynamicResource = enableDynamicResource;
	}
	/**
	 * isEnableLinkedCatalog
	 *
	 * @return boolean
	 */
	public boolean isEnableLinkedCatalog() {
		return isEnableLinkedCatalog;
	}
	/**
	 * setEnableLinkedCatalog
	 *
	 * @param isEnableLinkedCatalog
	 */
	public void setEnableLinkedCatalog(boolean isEnableLinkedCatalog) {
		this.isEnableLinkedCatalog = isEnableLinkedCatalog;
	}
	/**
	 * getLinkedCatalog
	 *
	 * @return string
	 */
	public String getLinkedCatalog() {
		return linkedCatalog;
	}	
	/**
	 * setLinkedCatalog
	 *
	 * @param linkedCatalog
	 */
	public void setLinkedCatalog(String linkedCatalog) {
		this.linkedCatalog = linkedCatalog;
	}
	/**
	 * isUseInherited
	 *
	 * @return boolean
	 */
	public boolean isUseInherited() {
		return isUseInherited;
	}
	/**
	 * setUseInherited
	 *
	 * @param useInherited
	 */
	public void setUseInherited(boolean useInherited) {
		this.isUseInherited = useInherited;
	}
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	public String getProfileName() {
		return profileName;
	}

    public long getLastModified() {
        return lastModified;
    }
    
}
