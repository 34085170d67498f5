/*
 * Row-change callback. A non-null getFilter limits onChange to changes naming that column.
 */
package listeners;

import app.database.Row;

public interface CursorListener {
    public void onReset();

    public void onChange(Row paramRow, String column,
                         int changeType);

    public String getFilter();
}
