/*
 * A single string value in a bracketed expression, carrying an integer type tag that starts at 0
 * and shows in its text form.
 */
package jet.webreport.beans;

import java.io.Serializable;

import jet.webreport.util.Elem;

/**
 * Atom
 */
public class Atom implements Elem, Serializable{
    
    private static final long serialVersionUID = 2716813257707831469L;

    public static final transient String TYPEPREFIX = "T";
    public static final transient String TYPESURFIX = ":";
    
    private String value;
    private int type;
    
    public Atom(String value){
        super();
        this.type = 0;
        this.value = value;
    }
    
    public boolean atom(){
        return true;
    }
    
    public boolean nil(){
        return false;
    }
    
    public String value(){
        return value;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * Type 0 prints just the quoted value. Any other type is written inside the quotes as T, the
     * type and a colon, so type 3 with value 'x' gives "T3:'x'", which is the form
     * Expression.parse reads back.
     */
    public String toString(){
        StringBuffer buffer = new StringBuffer();
        buffer.append("\"");
        if(this.type!=0){
            buffer.append(TYPEPREFIX).append(type).append(TYPESURFIX);
        }
        buffer.append(value).append("\"");
        return buffer.toString();
    }
}
