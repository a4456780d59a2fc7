package jet.webreport.util;

/**
 * An element of a list expression: an atom or a list.
 */
public interface Elem {
	boolean atom();

	boolean nil();

	String value();
}
