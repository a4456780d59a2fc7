/*
 * Pairs an instance name with a display name and holds an integer type that starts at 0. Equality
 * and hashing use only the instance name, while ordering uses only the display name.
 */
package jet.webreport.beans;

import java.io.Serializable;

/**
 * A name with an instance name and a display name.
 */
public class Name implements Serializable{
    private static final long serialVersionUID = -2675783546424925320L;
    private String instName;
    private String dispName;

    private int type = 0;

    /**
     * Sets both names to the empty string so that hashCode and equals work on a default instance.
     */
    public Name() {
        this.dispName = "";
        this.instName = "";
    }
    
    /**
     * Default Name is same as Display name
     */
    public Name(String name){
        super();
        setName(name);
        setDispName(name);
    }

    public Name(String name, String dispName) {
        super();
        setName(name);
        setDispName(dispName);
    }
    
    /**
     * @return instance name
     */
    public final String getName() {
        return instName;
    }
    
    public final void setName(String instName) {
        this.instName = instName;
    }
    
    /**
     * @return display name
     */
    public final String getDispName() {
        return dispName;
    }
    
    public final void setDispName(String dispName) {
        this.dispName = dispName;
    }
    
    public final int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public String toString() {
        return getName();
    }
    
    /**
     * Uses the instance name to match equals, so a null instance name makes this throw
     * NullPointerException.
     */
    public final int hashCode() {
        return getName().hashCode();
    }
    
    public final boolean equals(Object name) {
        if (!(name instanceof Name)) return false;
        return getName().equals(((Name) name).getName());
    }

    /**
     * Compare names by display name, ignoring case
     */
    public final int compareTo(Name aName){
        // Because only display names are compared, two names with different instance names can
        // compare as 0 while equals is false; for example, "abc" and "ABC" compare as 0.
        String s2 = aName.getDispName().toUpperCase();
        String s1 = getDispName().toUpperCase();
        return s1.compareTo(s2);
    }
}
