package app.filter;

import java.util.Vector;

/**
 * Keeps the most recently used keys, each with two associated values.
 */
public final class RecentList {

    /**
     * Parallel vectors: one index is one entry, so all three must keep the same length.
     */
    Vector keys;

    Vector firstValues;

    Vector secondValues;

    /**
     * Constructs new LRU list using provided vectors. Entries with a null
     * or empty key are skipped. This class is not optimized and is not
     * supposed to deal with lists larger than 3 elements.
     *
     * @param keyNames keys
     * @param fieldIds first values of the keys
     * @param recordIds second values of the keys
     */
    public RecentList(Vector keyNames, Vector fieldIds, Vector recordIds) {
        super();
        this.keys = new Vector(3);
        this.firstValues = new Vector(3);
        this.secondValues = new Vector(3);

        // fieldIds and recordIds must be at least as long as keyNames. Skipped keys drop their
        // values too, and the constructor does not cap at 3.
        for (int i = 0; i < keyNames.size(); i++) {
            String value = (String)keyNames.elementAt(i);
            if (value != null && !value.equals("")) {
                this.keys.addElement(value);
                this.firstValues.addElement(fieldIds.elementAt(i));
                this.secondValues.addElement(recordIds.elementAt(i));
            }
        }
    }

    /**
     * Adds given key to the top of the list. If the list then holds
     * more than 3 entries, the first non-null entry from the fourth on
     * is discarded.
     *
     * @param keyName key
     * @param fieldId first value
     * @param recordId second value
     */
    public final void addRecent(String keyName, int fieldId, int recordId) {
        // An existing key moves to the front instead of appearing twice.
        if (this.keys.contains(keyName)) {
            int idx = this.keys.indexOf(keyName);
            this.keys.removeElementAt(idx);
            this.firstValues.removeElementAt(idx);
            this.secondValues.removeElementAt(idx);
        }

        this.keys.insertElementAt(keyName, 0);
        this.firstValues.insertElementAt(new Integer(fieldId), 0);
        this.secondValues.insertElementAt(new Integer(recordId), 0);

        // Only one entry is removed per call, so a longer list built by the constructor shrinks by
        // one per add. Five entries plus a new key makes six, and removing index 3 leaves five.
        if (this.keys.size() > 3) {
            int n = 3;
            while (this.keys.elementAt(n) == null) {
                n++;
            }
            this.keys.removeElementAt(n);
            this.firstValues.removeElementAt(n);
            this.secondValues.removeElementAt(n);
        }
    }

}
