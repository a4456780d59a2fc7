package jet.webreport.beans;

import java.io.Serializable;

/**
 * A name with an optional string resource key.
 */
public class NLSName implements Serializable{
    private static final long serialVersionUID = -6199238028368452666L;
    private String name;
    private String nlsid;
    
    public NLSName(String name){
        super();
        this.name = name;
    }

    /**
     * the NLS name
     */
    public final String getName(){
        return name;
    }
    /**
     * Get the string resource key of NLS name, or null if none was set.
     */
    public final String getNLSNameID(){
        return nlsid;
    }
    
    public final void setNLSNameID(String nlsid) {
        this.nlsid = nlsid;
    }
    
    public String toString() {
        return getName();
    }
    
    /**
     * The hash depends only on the name, and the NLS key plays no part. A null name throws
     * NullPointerException here and in equals.
     */
    public final int hashCode() {
        return getName().hashCode();
    }
    
    public final boolean equals(Object nlsname) {
        return nlsname instanceof NLSName && getName().equals(((NLSName)nlsname).getName());
    }
}
