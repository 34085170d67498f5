/*
 * A contact row backed by a ContactProvider and sized to the eight contact columns. It remembers
 * the last key given to setPkValue so that setNewRecord can apply that key again. Field reads go
 * straight to Row. setFieldAndNotify and setDeleted have empty bodies, so those calls do nothing
 * on this row.
 */
package contacts;

import app.database.Row;
import observers.ContactProvider;

import java.util.Vector;

public final class ContactCursor extends Row {
    /**
     * One shared static column list serves every cursor, because only its size is read.
     */
    private static final Vector columnNames2 = new ContactColumns();
    private String filter = null;

    public ContactCursor(ContactProvider provider) {
        super(provider, columnNames2.size());
        StringBuffer sb = new StringBuffer();
    }

    @Override
    public final Object getField(String paramString) {
        return super.getField(paramString);
    }

    @Override
    public final void setFieldAndNotify(String arg2, Object arg3, boolean arg4) {
    }

    @Override
    public final void setNewRecord(boolean paramBoolean) {
        // The superclass call runs first and the remembered key is applied after it, so the row
        // keeps the last key passed to setPkValue. If no key was ever set, filter is null and
        // nothing is applied.
        super.setNewRecord(paramBoolean);
        if (this.filter != null) {
            setPkValue(this.filter);
        }
    }

    @Override
    public final String setPkValue(String paramString) {
        // The key is stored before delegating so that a later setNewRecord can replay it.
        this.filter = paramString;
        return super.setPkValue(paramString);
    }

    @Override
    public final void setDeleted(boolean paramBoolean) {
    }

    private static final String[] visibleNames = {"_id"};
    private static final String[] phoneVisibleNames = {"_id", "number"};
    private static final String[] typeNames = {"_id", "data", "type"};
}
