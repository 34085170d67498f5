/*
 * Holds one list of strings and returns the entries that start with a prefix, ignoring case. The
 * two-argument form narrows an earlier result instead of scanning everything again.
 */
package app.combo2;

import java.util.Vector;

/**
 * An abstraction for filtering a list of items using a text prefix as the filter criteria.
 * The items are stored to allow filtering and retrieval multiple times.
 *
 */
final class ItemFilter {
    private Vector items = new Vector();

    public ItemFilter () {
    }

	public final Vector filterByPrefix (String prefix) {
		// A null or empty prefix returns the stored Vector itself, not a copy. The first-character
		// test only skips entries before the full startsWith check.
		if (prefix!=null && prefix.length() != 0) {
			Vector newVec = new Vector();
			for (int i = 0; i < items.size(); ++i) {
				String r = (String )items.elementAt(i);
				if (r!=null&&r.length()!=0&&Character.toLowerCase(prefix.charAt(0))==Character.toLowerCase(r.charAt(0))) {
					    if (r.toLowerCase().startsWith(prefix.toLowerCase())) newVec.addElement(r);
				}
			}
			return newVec;
		} else return items;
	}
	
	public final Vector filterByPrefix (String prefix, Vector prevResults) {
		// An empty prefix gives null and a null prefix throws NullPointerException. Narrowing
		// prevResults gives the same result as a full scan only when the prefix extends the one
		// that produced them.
		if (prefix.length() == 0) {
			return null;
		} else if (prevResults==null||prevResults.size() == 0) {
			return filterByPrefix(prefix);
		} else {
            Vector newVec = new Vector();
            for (int i = 0; i < prevResults.size(); ++i) {
                String r = (String )prevResults.elementAt(i);
                    if (r.toLowerCase().startsWith(prefix.toLowerCase())) newVec.addElement(r);
            }
            return newVec;
		}
	}

	public final Vector setItems(String[] it) {
        items.removeAllElements();
        for (int i = 0; i < it.length; ++i) items.addElement(it[i]);
	    return items;
	}
}
