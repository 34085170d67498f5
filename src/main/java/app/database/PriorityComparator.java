package app.database;

import app.ui.Comparer;

/**
 * Orders sync rules by their definition's priority, ascending, with null sorting before any
 * rule.
 */
final class PriorityComparator implements Comparer {
    @Override
    public final int compare(Object o1, Object o2) {

        SyncRule r1 = (SyncRule) o1;
        SyncRule r2 = (SyncRule) o2;
        int cmp = 0;

        if (r1 == null && r2 == null)
            cmp = 0;
        else if (r2 == null)
            cmp = 1;
        else if (r1 == null)
            cmp = -1;
        else {
            int p1 = r1.definition.getPriority();
            int p2 = r2.definition.getPriority();

            cmp = p1 > p2 ? 1 : p2 > p1 ? -1 : 0;
        }

        return cmp;
    }
}
