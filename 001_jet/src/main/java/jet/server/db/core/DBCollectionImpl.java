/*
 * Holds named objects in insertion order behind one lock, with case-insensitive lookup by linear
 * scan.
 */
package jet.server.db.core;

import java.util.ArrayList;
import java.util.Iterator;

import jet.server.api.db.DBObject;

/**
 * Ordered list of named objects; lookups by name ignore case, and appending a name already held
 * replaces the old entry.
 */
public class DBCollectionImpl {

	private ArrayList items = new ArrayList();

	public DBCollectionImpl() {
	}

	public DBCollectionImpl(Object[] objects) {
		for (int i = 0; i < objects.length; i++)
			append(objects[i]);
	}

	public synchronized Object get(int index) {
		// An index out of range gives null instead of throwing.
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public synchronized Object get(String name) {
		int i = indexOf(name);
		return i < 0 ? null : items.get(i);
	}

	public synchronized void append(Object obj) {
		// A replacement keeps the old position. An object whose name is null never matches
		// anything, so it is always added.
		int i = indexOf(((DBObject) obj).getName());
		if (i < 0)
			items.add(obj);
		else
			items.set(i, obj);
	}

	public synchronized void remove(String name) {
		int i = indexOf(name);
		if (i >= 0)
			items.remove(i);
	}

	public synchronized void clear() {
		items.clear();
	}

	public synchronized int size() {
		return items.size();
	}

	public synchronized Object[] toArray(Object[] array) {
		return items.toArray(array);
	}

	public synchronized boolean contains(String name) {
		return indexOf(name) >= 0;
	}

	public synchronized Iterator iterator() {
		// Iterates over a copy, so callers can append or remove during the loop without affecting
		// it.
		return new ArrayList(items).iterator();
	}

	private int indexOf(String name) {
		if (name == null)
			return -1;
		for (int i = 0; i < items.size(); i++) {
			if (name.equalsIgnoreCase(((DBObject) items.get(i)).getName()))
				return i;
		}
		return -1;
	}
}
