/*
 * Stores parameters by name and builds an ordered name array in which each cascading chain sits
 * together, from first level to last. addParameter replaces any parameter with the same name.
 * getParameterNames returns null until sortNames has run, and afterwards it reflects the map as it
 * was at that call.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import jet.webreport.ParametersInfo;
import jet.webreport.beans.Parameter;

public final class ParametersInfoImpl implements ParametersInfo, Serializable {
	private static final long serialVersionUID = -5855785168636768687L;

	private HashMap params = new HashMap();
	private String[] pnames;

	public  Iterator getAllParameters() {
		return this.params.values().iterator();
	}

	public  String[] getParameterNames() {
		return pnames;
	}

	public  Parameter getParameter(String name) {
		return (Parameter) params.get(name);
	}

	public  void addParameter(Parameter param) {
		params.put(param.getName(), param);
	}

	protected void finalize() throws Throwable {
		params.clear();
		params = null;
		super.finalize();
	}

	/**
	 * Takes names in map key order. When a name is cascading, its whole chain is pulled in around
	 * it. For a chain A→B→C where B comes out first, B goes in at index i, A is inserted at i, and
	 * C is appended, giving A,B,C.
	 */
	public  void sortNames() {
		Vector po = new Vector(this.params.keySet());
		Vector ps = new Vector();
		while (po.size() > 0) {
			String name = (String) po.firstElement();
			int i = ps.size();
			ps.add(name);
			po.remove(name);

			Parameter param = (Parameter) params.get(name);
			boolean b = param.isCascading();
			if (b) {
				linkLevels(ps, po, i, name);
			}
		}
		pnames = new String[this.params.size()];
		ps.copyInto(pnames);
	}

	private void linkLevels(Vector ps, Vector po, int i, String name) {
		Parameter param = (Parameter) params.get(name);
		Parameter first = param;
		Parameter prev = first;
		String pr = prev.getPreviousLevel();
		// Each earlier level is inserted at the same index i, so the earliest level ends up first.
		// A previous-level name with no parameter sets prev to null, which ends the walk.
		while ((prev != null) && (pr != null) && (pr.length() > 0)) {
			prev = (Parameter) params.get(pr);
			if (prev != null) {
				String pname = prev.getName();
				ps.insertElementAt(pname, i);
				po.remove(pname);
				pr = prev.getPreviousLevel();
			}
		}

		// Holds the head of the chain, or null if a previous-level name did not resolve.
		Parameter second = prev;
		Parameter next = param;
		String nt = next.getNextLevel();
		while ((next != null) && (nt != null) && (nt.length() > 0)) {
			next = (Parameter) params.get(nt);
			if (next != null) {
				String pname = next.getName();
				ps.add(pname);
				po.remove(pname);
				nt = next.getNextLevel();
			}
		}

		// The head is marked as first. A missing prompt falls back to the name of the last level
		// reached, or to the chain ID when the forward walk ended on an unknown name.
		if (second != null) {
			second.setFirst(true);
			String prompt = second.getPrompt();
			if ((prompt == null) || (prompt.length() == 0)) {
				if (next != null) {
					second.setPrompt(next.getName());
				} else {
					second.setPrompt(second.getChainID());
				}
			}
		}
	}
}
