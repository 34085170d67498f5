/*
 * Table that builds ContactCursor rows and syncs through DefaultSyncEngine. createRow fills a new
 * cursor from the schema and then sets its key. addRow clears the new-record flag and files the
 * row under the row's own key.
 */
package observers;

import app.database.DataTable;
import app.database.DocumentRef;
import app.database.Row;
import app.database.TableDescriptor;
import contacts.ContactCursor;
import app.sync.DataSynchronizer;
import app.sync.DefaultSyncEngine;

public final class ContactProvider extends DataTable {
    public ContactProvider(TableDescriptor paramTableDescriptor, String paramString) {
        super(paramTableDescriptor, paramString);
    }

    @Override
    public final DataSynchronizer newSynchRequest(DocumentRef paramDocumentRef, String paramString, boolean paramBoolean) {
        return new DefaultSyncEngine(paramDocumentRef, paramString, paramBoolean);
    }

    @Override
    public final boolean addRow(Row paramRow, String paramString) {
        // Clearing the flag also makes a ContactCursor apply its remembered key again. The key
        // passed in as paramString is not used, because the row's own key is used instead.
        paramRow.setNewRecord(false);
        return super.addRow(paramRow, paramRow.getPkValue());
    }

    @Override
    public final Row createRow(String paramString) {
        ContactCursor localUserProfilesCursor = new ContactCursor(this);
        getSchema().populateRow(localUserProfilesCursor, paramString);
        // The key is set after populateRow, so the cursor remembers it for later setNewRecord
        // calls.
        localUserProfilesCursor.setPkValue(paramString);
        return localUserProfilesCursor;
    }
}
