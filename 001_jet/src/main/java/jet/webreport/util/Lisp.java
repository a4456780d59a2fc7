/*
 * A list element whose items can be counted, indexed and iterated.
 */
package jet.webreport.util;

import java.util.Iterator;

/**
 * A list of elements.
 */
public interface Lisp extends Elem {
	int size();

	Elem get(int i);

	Lisp cons(Elem e);

	Lisp append(Elem e);

	Iterator iterator();
}
