/*
 * Represents a nested list of string atoms and sublists, parses it from bracketed text and writes
 * it back in the same form. parseExpression drops any text before the first '[' and hands the rest
 * to parse. parse builds an Expression for each bracketed list and an Atom for each quoted string,
 * appending the pieces in the order the split returns them. toString walks the tree through
 * appendElem, and getOperatorForHTML looks operator names up in a static table.
 */
package jet.webreport.beans;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jet.webreport.util.Elem;
import jet.webreport.util.Lisp;
import jet.webreport.util.StringUtil;

/**
 * Lisp expression
 */
public final class Expression implements Lisp, Serializable{
    public static final transient String AND           = "AND";
    public static final transient String OR                     = "OR";
    public static final transient String NOT                    = "NOT";
    public static final transient String EQUALS            = "EQUALS";
    public static final transient String NOTEQUALS        = "NOT EQUALS";
    public static final transient String MORETHAN         = "MORE THAN";
    public static final transient String MORETHANEQUALS       = "MORE THAN EQUALS";
    public static final transient String LESSTHAN       = "LESS THAN";
    public static final transient String LESSTHANEQUALS       = "LESS THAN EQUALS";
    public static final transient String IN            = "IN";
    public static final transient String NOTIN            = "NOT IN";
    public static final transient String LIKE           = "LIKE";
    public static final transient String NOTLIKE          = "NOT LIKE";
    public static final transient String BETWEEN        = "BETWEEN";
    public static final transient String NOTBETWEEN       = "NOT BETWEEN";
    public static final transient String ISNULL       = "ISNULL";
    public static final transient String NOTISNULL  = "NOT ISNULL";
    public static final transient String SORTBY         = "SORTBY";   
    public static final transient String ASCENDING         = "ASCENDING";
    public static final transient String DESCENDING         = "DESCENDING";
    public static final transient String ORIGINAL     = "ORIGINAL";
    
    /**
     * Maps operator names to their HTML text, with comparison signs entity-escaped, for example
     * MORE THAN to "&gt;". ORIGINAL has no entry.
     */
    private static final transient HashMap operators = new HashMap();
    static {
        operators.put(AND, "AND");
        operators.put(OR,  "OR");
        operators.put(NOT, "NOT");
        operators.put(EQUALS, "=");
        operators.put(NOTEQUALS, "!=");
        operators.put(MORETHAN,  "&gt;");
        operators.put(MORETHANEQUALS,  "&gt;=");
        operators.put(LESSTHAN,  "&lt;");
        operators.put(LESSTHANEQUALS,  "&lt;=");
        operators.put(IN,  "IN");
        operators.put(NOTIN,  "NOT IN");
        operators.put(LIKE,  "LIKE");
        operators.put(NOTLIKE,  "NOT LIKE");
        operators.put(BETWEEN,  "BETWEEN");
        operators.put(NOTBETWEEN,  "NOT BETWEEN");        
        operators.put(ISNULL,  "ISNULL");
        operators.put(NOTISNULL,  "NOT ISNULL");
        operators.put(SORTBY,  "SORTBY");
        operators.put(ASCENDING,  "ASCENDING");
        operators.put(DESCENDING,  "DESCENDING");
    }
    
    /**
     * Separates elements both when printing and when splitting a list's inner text.
     */
    public static final transient char DELIMITER = ',';
    private static final long serialVersionUID = -2177639345198798031L;
    private String name;
    /**
     * Child elements in order; cons and append add to it, and nil is true while it is empty.
     */
    private List list;
    
    
    /**
     * Quote and bracket pairs passed to StringUtil.split together with the inner text of a list.
     */
    private static final transient String[] brackets = new String[] {"\"", "\"", "[",  "]"};

    /**
     * The name serves only getName; toString ignores it, and parse names every list with the empty
     * string.
     */
    public Expression(String name){
        this.name = name;
        list = new LinkedList();
    }

    public String getName(){
        return name;
    }

    public boolean atom(){
        return false;
    }
    
    public boolean nil(){
        return list.isEmpty();
    }

    public String value(){
        return null;
    }
    
    public int size(){
        return list.size();
    }
    
    public Elem get(int i){
        return (Elem)list.get(i);
    }
    
    /**
     * Inserts at the front, ignores a null element and returns this list so calls can be chained.
     */
    public Lisp cons(Elem e){
        if(e!=null)
            list.add(0, e);
        return this;
    }

    /**
     * Adds at the end, with the same null rule and chaining as cons.
     */
    public Lisp append(Elem e){
        if(e!=null)
            list.add(e);
        return this;
    }

    public Iterator iterator(){
        return list.iterator();
    }

    public String toString() {
        return appendElem(this, null).toString();
    }
    
    /**
     * Writes a list as '[' followed by its children joined by commas with no spaces, then ']',
     * recursing into sublists; an atom is written through its own toString. Atoms a and b give
     * ["a","b"], and an empty list gives [].
     */
    private static StringBuffer appendElem(Elem e, StringBuffer str) {
        StringBuffer buffer = (str==null)?new StringBuffer():str;
        if(!e.atom()) {
            buffer.append("[");
            Lisp lst = (Lisp)e;
            int length = lst.size();
            for(int i=0; i<length; i++) {
                if(i>0) {
                    buffer.append(DELIMITER);
                }
                appendElem(lst.get(i), buffer);
            }
            buffer.append("]");
        }
        else {
            buffer.append(e.toString());
        }

        return buffer;
    }
    
    /**
     * Parses an expression string; any text before the first '[' is skipped.
     */
    public static Expression parseExpression(String expStr) {
        int pos = expStr.indexOf("[");
        if(pos!=-1)
            expStr = expStr.substring(pos);
        return parse(expStr, null);
    }
    
    /**
     * Trims the text and accepts only a list in square brackets or an atom in double quotes,
     * throwing IllegalArgumentException for anything else. expression is the list being filled;
     * the outermost call passes null, which makes the new list the result.
     */
    private static Expression parse(String expStr, Expression expression) {
        String str = expStr.trim();
        
        if(!isList(str) && !isAtom(str))
            throw new IllegalArgumentException(str);
        
        if(isAtom(str)) {
            int type = 0;
            String value = str.substring( 1, str.length() -1);
            // A typed atom looks like T3:'x'. The text between T and the colon becomes the type
            // only when a single quote follows the colon, and the value keeps that quote, so
            // "T3:'x'" yields type 3 and value 'x'. Non-digits there, as in Tx:'a', throw
            // NumberFormatException.
            if( value.startsWith( Atom.TYPEPREFIX ) )
            {
              int pos = value.indexOf( Atom.TYPESURFIX );
              if( pos != -1 && pos + 1 < value.length() && value.charAt(pos+1) == '\'')
              {
                type = Integer.parseInt( value.substring( 1, pos ));
                value = value.substring( pos + 1);
              }
            }

            Atom atom = new Atom(value);
            atom.setType( type );
            expression.append(atom);
        } else {
            // Each list, nested or not, becomes a new unnamed Expression that collects its parsed
            // elements before it is attached to the caller's list.
            Expression parent = new Expression("");
            List elements = StringUtil.split(str.substring(1, str.length() -1), DELIMITER, brackets);
            for(Iterator iter=elements.iterator(); iter.hasNext(); ) {
                String ele = (String)iter.next();
                parse(ele, parent);
            }
            if(expression!=null) {
                expression.append(parent);
            } else {
                expression = parent;
            }
        }
        return expression;
    }
    
    private static boolean isList(String str) {
        return str.startsWith("[") && str.endsWith("]");
    }
    
    private static boolean isAtom(String str) {
        return str.startsWith("\"") && str.endsWith("\"");
    }
    
    /**
     * Returns null for ORIGINAL and for any name that is not in the table.
     */
    public static String getOperatorForHTML(String op) {
        return (String)operators.get(op);
    }
}
