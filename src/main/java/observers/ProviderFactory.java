/*
 * Table type whose only override is sync creation. Each request gets a new DefaultSyncEngine built
 * from the given document reference, string and flag. Row handling is left to DataTable.
 */
package observers;

import app.database.DataTable;
import app.database.DocumentRef;
import app.database.TableDescriptor;
import app.sync.DataSynchronizer;
import app.sync.DefaultSyncEngine;

public final class ProviderFactory extends DataTable {
    public ProviderFactory(TableDescriptor paramTableDescriptor,
                           String paramString) {
        super(paramTableDescriptor, paramString);
    }

    @Override
    public final DataSynchronizer newSynchRequest(DocumentRef paramDocumentRef,
                                                  String paramString,
                                                  boolean paramBoolean) {
        return new DefaultSyncEngine(paramDocumentRef,
                paramString, paramBoolean);
    }
}
