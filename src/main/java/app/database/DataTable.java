/*
 * Keeps one table of rows in memory and persists it through a TableAccess store opened from the
 * schema's source id. Live rows, deleted rows and a primary-key map are updated together. Incoming
 * sync XML is parsed in synchUpdate and passed to applyUpdates, which uses applyReceivedRecords
 * and deleteRows. These merge, re-key, undelete and delete rows, recurse into detail tables held
 * as row fields, and record inserts and changed rows in a SyncChanges. Outgoing data goes the
 * other way: buildRecordChunks takes a date-ordered snapshot through fetchRowsSync and
 * collectRows, then writes XML batches with appendRecord, appendFields and appendDetailRecords,
 * placing blobs in an Archive. Query and sort helpers read the live row list, and memberNamed
 * exposes a few members to Lua scripts.
 */
package app.database;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

import app.MapApp;
import app.archive.Archive;
import app.data.model.DeletedKeys;
import app.data.model.NameValue;
import app.data.model.Record;
import app.data.model.RecordSet;
import app.data.model.TableInfo;
import app.data.xml.XmlParser;
import listeners.ListenerBinding;
import listeners.ListenerRegistry;
import observers.ObserverRegistry;
import app.form.ChoiceList2;
import app.form.Choice2;
import app.forms.SyncScreen;
import app.log.AppLogger;
import app.log.UrlUtils;
import app.sync.DataSynchronizer;
import app.sync.SyncChanges;
import lombok.SneakyThrows;
import lua.bridge.Indexable;
import lua.bridge.Member;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements Indexable so scripts can look members up by name through memberNamed. Lookup by
 * position is not supported, because memberAt returns null for every index.
 */
public class DataTable implements Indexable {

   
    /**
     * Set once by the constructor. It supplies the primary-key column name (getName), the column
     * types, the depth compared with MASTER_TABLE, and the cacheable flag that decides whether
     * rows live in memory or are read from storage.
     */
    private TableDescriptor schema = null;

    /**
     * buffer of row deletes
     */
    private final Vector deletedRows = new Vector();

    public final TableDescriptor getSchema() {
        return schema;
    }

    /**
     * When schema.getDepth() equals this, the table behaves as a single-row table. getRow and
     * getRowAt always return the row at index 0, creating it if the table is empty, and
     * changeRowPk empties the table before re-keying.
     */
    private static final int MASTER_TABLE = 5;
    /**
     * Column type whose field value is a nested DataTable of detail rows. appendFields skips such
     * columns, while appendRecord and clear recurse into them.
     */
    private static final int DETAIL_TABLE = 99;
    /**
     * Column type whose value is a byte array. On send it is stored in the Archive under a
     * generated id, and on receive the field value is the file name used to look the bytes up in
     * the archive's blobs.
     */
    private static final int BLOB_DETAIL = 6;
    //Vectors of row objects
    final Vector rows = new Vector();
    //hashtable for fast searching by pk
    protected final Hashtable rowsByKey = new Hashtable(); //primary key lookup
    //name of table
    final String tableName;
    /**
     * Opened in the constructor from the schema's source id. All inserts, deletes, counts,
     * last-synch times and cacheable queries go through it.
     */
    private TableAccess storage = null;
    /**
     * Last serial number handed out by nextNewKey, so the next key search starts just above it
     * instead of at 1.
     */
    private int newKeyCounter = 0;
    /**
     * Master row this detail table belongs to; null when built through the two-argument
     * constructor. Scripts read it as the parentRow member.
     */
    private Row parentRow;
    /**
     * Captured from schema.getName() at construction. appendRecord writes this column as the pk
     * attribute, and appendFields leaves it out of the field list.
     */
    private final String pkField;
    /**
     * Passed to storage.findRecordsWhere when the constructor loads the table's rows.
     */
    private String linkField;
    /**
     * Read from storage at construction and replaced by setLastSynch. buildRecordChunks uses it as
     * the starting revision, so incremental sends only include rows whose last-synch time is later
     * than this value.
     */
    private long lastSynch;

    /**
     * Constructor for a table with no parent row and no link field.
     */
    protected DataTable(TableDescriptor schema, String name) {
        this(schema, name, null, null);
    }

    /**
     * The store is opened and the table created before any rows are read, because the load and
     * getLastSynch both query that store. The instance registers itself with ObserverRegistry as
     * the last step.
     */
    protected DataTable(TableDescriptor schema, String name, Row parentRow, String linkField) {
        this.schema = schema;
        this.tableName = name;
        this.parentRow = parentRow;
        pkField = schema.getName();
        this.linkField = linkField;

        storage = TableAccess.open(schema.getSourceId());
        storage.createTable(schema, name);

        // Cacheable tables keep the in-memory lists and map empty. Their rows are fetched from
        // storage when needed, as in findRows, distinctRows and getRowCount.
        if (!this.schema.isCacheable()) {

            Vector v = storage.findRecordsWhere(this, linkField, "linkField");
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    Row r = (Row) v.elementAt(i);
                    String pk = r.getPkValue();
                    // If two loaded rows share a pk, the map keeps the first one, but both still
                    // go into a list.
                    if (!this.rowsByKey.containsKey(pk)) {
                        this.rowsByKey.put(pk, r);
                    }
                    // Deleted rows go to a separate list. Queries that read rows never see them,
                    // but they remain in rowsByKey, so outgoing sync still writes them as deleted
                    // records.
                    if (r.isDeleted()) {
                        this.deletedRows.addElement(r);
                    } else {
                        this.rows.addElement(r);
                    }
                }
            }
        }
        lastSynch = storage.getLastSynch(this);
        ObserverRegistry.addObserver(this);
    }

    /**
     * Takes the row out of the map and out of the list that matches its deleted flag. It then
     * calls saveToStore with the caller's blobs and deletes the stored row by pk. It returns the
     * removed row, or null when the key is not in the map.
     */
    private Row removeRow(String rowId, Hashtable blobs) {
        checkWritable();
        if (!this.rowsByKey.containsKey(rowId)) {
            return null;
        }

        Row r = (Row) this.rowsByKey.get(rowId);
        if (r == null) {
            return null;
        }

        this.rowsByKey.remove(rowId);
        // The row's deleted flag picks its list, the same rule the constructor and setRowDeleted
        // follow, so only one removeElement call is needed.
        if (r.isDeleted()) {
            this.deletedRows.removeElement(r);
        } else {

            this.rows.removeElement(r);
        }

        // saveToStore runs before the storage delete. deleteRows and removeRowByKey pass null
        // blobs; deleteRecords passes through whatever it was given.
        r.saveToStore(blobs);

        if (storage != null) {
            storage.deleteRows(tableName, rowId, schema.getName());
        }

        return r;

    }

    /**
     * Builds a one-record find request from the name/value pairs in v plus the current project
     * row. It returns null only when v is null or empty and there is either no project row or a
     * project schema without columns. For example, an empty v with a project row whose columns are
     * all null still yields XML with an empty fields element.
     */
    public static String buildFindXml(Hashtable v) {
        StringBuffer s = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?><table name=\"find\" timestamp=\"" + System.currentTimeMillis() + "\">");
        s.append("<records>");
        s.append("<record>");
        s.append("<fields>");

        boolean isDataPresent = false;
        if (v != null && v.size() > 0) {
            isDataPresent = true;

            for (Enumeration e = v.keys(); e.hasMoreElements();) {
                String name = (String) e.nextElement();
                s.append("<field name=\"" + name + "\" value=\"" + UrlUtils.escapeXml((String) v.get(name)) + "\"/> ");
            }
        }

        // Adds the current project row's nullable columns that have a non-null value, using the
        // same isNullable filter that appendFields applies to outgoing records.
        Row row = MapApp.getCurrentProject();
        if (row != null) {
            TableDescriptor i = row.getTable().schema;
            Vector colNames = i.getColumnNameList();
            if (colNames.size() > 0) {
                isDataPresent = true;
                for (int n = 0; n < colNames.size(); n++) {
                    String colName = (String) colNames.elementAt(n);
                    if (i.isNullable(colName)) {
                        Object fieldValue = row.getField(colName);
                        String value = fieldValue != null ? fieldValue.toString() : null;
                        if (colName != null && value != null) {
                            s.append("<field name=\"" + colName + "\" value=\"" + UrlUtils.escapeXml(value) + "\"/> ");
                        }
                    }
                }
            }
        }
        s.append("</fields>");
        s.append("</record>");
        s.append("</records></table>");
        return isDataPresent ? s.toString() : null;
    }

    /**
     * Removes each listed key through removeRow and returns the removed rows keyed by pk. Keys
     * that are not present are skipped in the result but still written as a pk element when
     * deletedPks is given. It returns null when deleted or its key list is null, and callers then
     * call save() on each returned row.
     */
    private Hashtable deleteRows(DeletedKeys deleted, StringBuffer deletedPks) {
        checkWritable();
        if (deleted == null) {
            return null;
        }
        if (deleted.getKeys() == null) {
            return null;
        }

        if (deletedPks != null) {
            deletedPks.append("<deleted>");
        }
        Hashtable deletedRowsHash = new Hashtable();
        for (int i = 0; i < deleted.getKeys().size(); i++) {
            String curKey = (String) deleted.getKeys().elementAt(i);
            Row r = this.removeRow(curKey, null);
            if (r != null) {
                deletedRowsHash.put(curKey, r);
            }
            if (deletedPks != null) {
                deletedPks.append("<pk value=\"").append(UrlUtils.escapeXml(curKey)).append("\"/>");
            }
        }

        if (deletedPks != null) {
            deletedPks.append("</deleted>");
        }
        return deletedRowsHash;
    }

    /**
     * Merges server records into this table and returns the pk of each non-error record, in order.
     * Existing rows receive only the columns that differ; new rows are created and added together
     * after the loop. Detail record sets are applied recursively to the detail table in the
     * matching row field. Rows that were touched go into updatedRows, detail tables into
     * modifiedTables, and new rows into u's inserts.
     */
    private Vector applyReceivedRecords(DocumentRef e, Vector listeners, Vector receivedRecords, Archive nodes, StringBuffer recordsNode, boolean bIncremental, SyncChanges u, Vector modifiedTables, Vector updatedRows) {

        int receivedRecordsSize = receivedRecords.size();
        Vector receivedRecordsKeys = new Vector();
        if (recordsNode != null) {
            recordsNode.append("<received>");
        }

        Vector newRowsKeys = new Vector();
        for (int i = 0; i < receivedRecordsSize; i++) {
            Record receivedRecord = (Record) receivedRecords.elementAt(i);
            // Records flagged as errors are reported and left out of the returned key list.
            if (receivedRecord.isError()) {
                SyncScreen.reportError("Server error. Check server log for record: '" + receivedRecord.getPk() + "'");
                continue;
            }

            // The pk is read from the attribute named after the pk column, falling back to the
            // record's own pk.
            String pk = receivedRecord.getAttribute(schema.getName());

            if (pk == null) {
                pk = receivedRecord.getPk();
            }

            if (recordsNode != null && pk != null) {
                recordsNode.append("<pk value=\"").append(UrlUtils.escapeXml(pk)).append("\"/>");
            }
            receivedRecordsKeys.addElement(pk);

            Row r;
            // When the server sends an original pk, the local row stored under it is renamed to
            // the new pk first. bIncremental controls listener notification, and the row is marked
            // not new. If no row has the original pk, changeRowPk logs it and r stays null, so a
            // fresh row is created below.
            if (receivedRecord.getOrigPk() != null) {
                r = getRow(receivedRecord.getOrigPk());
                changeRowPk(r, receivedRecord.getOrigPk(), pk, listeners, bIncremental, false);
            } else {
                r = getRow(pk);
            }

            boolean bIsNewRecord;
            boolean bPreviouslyDeleted;

            if (r == null) {
             
                // A record with no local match needs a non-empty pk to be created; otherwise it is
                // logged and skipped.
                if (pk == null || pk.equals("")) {
                    AppLogger.logAndSend("no pk provided in new record");
                    continue;
                }

                r = this.createRow(pk);
                // Rows created from server data are marked not new, so appendRecord will not send
                // them back with newrecord="true".
                r.setNewRecordRaw(false);
                bPreviouslyDeleted = false;
                bIsNewRecord = true;
            } else {
                bPreviouslyDeleted = r.isDeleted();
                // Receiving a record clears the row's deleted flag.
                r.setDeleted(false);
                bIsNewRecord = false;
            }

            if (!updatedRows.contains(r)) {
                updatedRows.addElement(r);
            }

            Vector colNames = new Vector();
            Vector colValues = new Vector();
            for (int b = 0; b < receivedRecord.getFieldCount(); b++) {
                NameValue curField = receivedRecord.getField(b);
                
                // For blob columns the field value is a file name. The bytes come from the
                // archive's blob table; a missing blob is logged and the column left unchanged. An
                // empty file name changes nothing.
                if (schema.getColumnTypeByName(curField.getName()) == DataTable.BLOB_DETAIL) {
                    String blobFileName = curField.getValue();
                    if (blobFileName != null && blobFileName.length() > 0) {
                        byte[] blob = (byte[]) nodes.getBlobs().get(blobFileName);
                        if (blob == null) {
                            AppLogger.logAndSend("blob not found " + blobFileName);
                        } else if (bIsNewRecord || valuesDiffer(blob, r.getField(curField.getName()))) {

                            colValues.addElement(new ColumnValue(curField.getName(), blob));
                            colNames.addElement(curField.getName());
                        }
                    }
                } else if (bIsNewRecord || valuesDiffer(curField.getValue(), r.getField(curField.getName()))) {
                    colValues.addElement(new ColumnValue(curField.getName(), curField.getValue()));
                    colNames.addElement(curField.getName());
                }
            }

            if (colValues.size() > 0) {
                // Incremental handling is requested only for existing rows. New rows are flagged
                // as new to applyUpdates.
                r.applyUpdates(colValues, bIncremental && !bIsNewRecord, bIsNewRecord, listeners);

                // Existing rows that received at least one changed column are added to u's deletes
                // list.
                if (!bIsNewRecord) {
                    u.getDeletes().addElement(r);
                }
            }

            // Each record set is keyed by a detail column name. The detail table is taken from the
            // row's field or created for this row, then filled recursively. A null recordsNode is
            // passed, so detail pks are not written to the received list.
            if (receivedRecord.getRecordSets() != null) {
                for (Enumeration recordSets = receivedRecord.getRecordSets().keys(); recordSets.hasMoreElements();) {
                    String detailTableName = recordSets.nextElement().toString();
                    TableDescriptor colSpec = schema.getDetail(detailTableName);
                    DataTable detailTable = (DataTable) r.getField(detailTableName);
                    if (detailTable == null) {
                        detailTable = NodeFactory.createNodeForRow(colSpec, detailTableName, r);
                    }
                    detailTable.applyReceivedRecords(e, listeners, receivedRecord.getRecordSet(detailTableName).getRecords(), nodes, null, bIncremental, u, modifiedTables, updatedRows);
                    if (!modifiedTables.contains(detailTable)) {
                        modifiedTables.addElement(detailTable);
                    }
                    if (!updatedRows.contains(r)) {
                        updatedRows.addElement(r);
                    }

                    // The row's last-synch time is captured before setFieldAndNotify and written
                    // back raw afterwards, so storing the detail table in the field leaves that
                    // time unchanged.
                    long lastSynchTime = r.getLastSynchTime();
                    r.setFieldAndNotify(detailTableName, detailTable, bIncremental);
                    r.setLastSynchTimeRaw(lastSynchTime);

                    RecordSet rs = receivedRecord.getRecordSet(detailTableName);
                    // Detail deletions run after the detail records are merged, and each removed
                    // row is saved.
                    if (rs.getDeleted() != null && rs.getDeleted().getCount() > 0) {
                        Hashtable deleted = detailTable.deleteRows(rs.getDeleted(), null);

                        Enumeration vDeletedRows = deleted.elements();
                        while (vDeletedRows.hasMoreElements()) {
                            Row deletedRow = (Row) vDeletedRows.nextElement();
                            deletedRow.save();
                        }
                    }
                }
            }

            // New rows are only collected here. They are added in one addRows call after the loop,
            // so getRow inside the loop cannot find them yet.
            if (bIsNewRecord) {
                newRowsKeys.addElement(r);
            } else {
                if (bPreviouslyDeleted) {
                    this.setRowDeleted(r, false);
                }
            }

            // Clearing the processed entry lets the parsed record be freed as the loop proceeds.
            // The caller's vector ends up holding only nulls.
            receivedRecords.setElementAt(null, i);
        }

        // addRows registers the new rows in memory unless the table is cacheable and inserts them
        // into storage. They are then appended to the change set's inserts.
        if (!newRowsKeys.isEmpty()) {
            addRows(newRowsKeys);
            Vector w = u.getInserts();
            for (int y = 0; y < newRowsKeys.size(); y++) {
                w.addElement(newRowsKeys.elementAt(y));
            }
        }

        if (recordsNode != null) {
            recordsNode.append("</received>");
        }

        return receivedRecordsKeys;
    }

    /**
     * Writes one field element per column, skipping detail tables, non-nullable columns, null
     * values and the pk column. A blob is stored in the archive under an id of the form
     * nextId-column; for example, nextId 7 on column "photo" gives "7-photo". That id is written
     * as the field value.
     */
    private void appendFields(Row r, StringBuffer fields, Archive archive) {
        fields.append("<fields>");
        for (Enumeration e = schema.getColumnNameList().elements(); e.hasMoreElements();) {
            String fldName = e.nextElement().toString();
            int colType = schema.getColumnTypeByName(fldName);
            if (colType == DataTable.DETAIL_TABLE) {
                continue;
            }

            if (!schema.isNullable(fldName)) {
                continue;
            }

            if (r.getField(fldName) == null) {
                continue;
            }

            if (fldName.equals(pkField)) {
                continue;
            }

            if (colType == DataTable.BLOB_DETAIL) {
                //add blob values as attachments and write filename
                String id = archive.nextId() + "-" + fldName;

                byte[] b = r.getBytes(fldName);
                archive.putBlob(id, b);
                fields.append("<field name=\"" + fldName + "\" value=\"" + UrlUtils.escapeXml(id) + "\"/> ");

            } else {
                fields.append("<field name=\"" + fldName + "\" value=\"" + UrlUtils.escapeXml(r.getField(fldName).toString()) + "\"/> ");
            }
        }
        fields.append("</fields>");
    }

    /**
     * Two nulls are equal and a single null differs. Byte arrays are compared by length and then
     * byte by byte, and anything else by its string form. For example, the Integer 5 and the
     * string "5" do not differ.
     */
    private static boolean valuesDiffer(Object value1, Object value2) {
        if (value1 == null && value2 == null) {
            return false;
        } else {
            if (value1 == null && value2 != null) {
                return true;
            } else {
                if (value1 != null && value2 == null) {
                    return true;
                }
            }
        }

        // Only value1's type is checked before casting. The blob caller passes the received byte
        // array as value1 and the row's current field as value2.
        if (value1 instanceof byte[]) { //blobs
            byte[] v1 = (byte[]) value2;
            byte[] v2 = (byte[]) value1;
            if (v1.length != v2.length) {
                return true;
            }
            //check byte by byte
            for (int i = 0; i < v1.length; i++) {
                if (v1[i] != v2[i]) {
                    return true;
                }
            }
            return false;
        }
        return value1.toString().equals(value2.toString()) ? false : true;
    }

    /**
     * Writes one record element for row r into sb under recordTag, returning whether anything was
     * written. A deleted row that is not new is always written as deleted="true" with no fields.
     * Otherwise fields are written only when the column spec named sColSpec exists, the time check
     * passes and the spec matches the row. A row that is both new and deleted takes the newrecord
     * branch.
     */
    private boolean appendRecord(String recordTag, String sColSpec, boolean bIncremental, StringBuffer sb, Archive in, Row r, long startingRevision) {
        StringBuffer recordNode = new StringBuffer();

        boolean bNodeBuilt = false;

        // The pk column must be non-null here, since its toString is taken.
        recordNode.append("<").append(recordTag).append(" pk=\"").append(UrlUtils.escapeXml(r.getField(pkField).toString())).append("\"");
        if (!r.isNewRecord() && r.isDeleted()) {
            bNodeBuilt = true;
            recordNode.append(" deleted=\"true\">");
        } else {
            if (r.isNewRecord()) {
                recordNode.append(" newrecord=\"true\">");
            } else {
                recordNode.append(">");
            }

         
            SyncRule colSpec = schema.lookupColumnSpec(sColSpec);

            if (colSpec != null) {

                // In incremental mode a row is sent only if its last-synch time is strictly later
                // than startingRevision. For example, with startingRevision 1000, a row at 1000 is
                // skipped and a row at 1001 is written.
                if (!bIncremental || (bIncremental && startingRevision < r.getLastSynchTime())) {

                    if (colSpec.matchesAny(r)) {
                        bNodeBuilt = true;
                        appendFields(r, recordNode, in);
                    } else {
                        bNodeBuilt = false;
                    }
                } else {
                    bNodeBuilt = false;
                }
            }
        }

        //check detail recordsets
        if (bNodeBuilt) {
            for (Enumeration e = schema.getColumnNameList().elements(); e.hasMoreElements();) {
                String sDetailColSpec = e.nextElement().toString();
                int iColType = schema.getColumnTypeByName(sDetailColSpec);
                if (iColType != DataTable.DETAIL_TABLE) {
                    continue;
                }

                DataTable n = (DataTable) r.getField(sDetailColSpec);
                if (n == null) {
                    continue;
                }

                // A detail table whose live and deleted lists are both empty is skipped.
                if (n.deletedRows == null && n.rows == null) {
                    continue;
                    
                } else if (n.deletedRows == null && n.rows != null && n.rows.isEmpty()) {
                    continue;
                } else if (n.deletedRows != null && n.rows == null) {
                } else if (n.deletedRows != null && n.rows != null && n.deletedRows.isEmpty() && n.rows.isEmpty()) {
                    continue;
                }
                // bNodeBuilt is already true at this point, so it stays true. The call matters for
                // its side effect of appending the detail block to recordNode.
                bNodeBuilt = n.appendDetailRecords(sColSpec, bIncremental, startingRevision, recordNode, in, sDetailColSpec) | bNodeBuilt;
            }
        }

        // The closing tag and the buffered node are appended only when something was built, so a
        // row with nothing to send leaves sb untouched.
        if (bNodeBuilt) {
            sb.append(recordNode.toString());
            sb.append("</").append(recordTag).append(">");
        }

        return bNodeBuilt;
    }

    /**
     * Runs appendRecord with the "detailrecord" tag for every row in rowsByKey, so deleted detail
     * rows are included. Rows come out in the map's enumeration order. The detailrecords wrapper
     * is added to recordNode only when at least one detail record was written, and that is what
     * the method returns.
     */
    private boolean appendDetailRecords(String sColSpec, boolean bIncremental, long startingRevision, StringBuffer recordNode, Archive in, String sDetailColName) {
        StringBuffer detailsNode = new StringBuffer();

        detailsNode.append("<detailrecords field=\"" + UrlUtils.escapeXml(sDetailColName) + "\">");
        boolean bDetailFound = false;
        for (Enumeration e = this.rowsByKey.elements(); e.hasMoreElements();) {
            Row r = (Row) e.nextElement();
            StringBuffer oneDetailRecordNode = new StringBuffer();
            if (appendRecord("detailrecord", sColSpec, bIncremental, oneDetailRecordNode, in, r, startingRevision)) {
                bDetailFound = true;
                detailsNode.append(oneDetailRecordNode.toString());
            }
        }

        detailsNode.append("</detailrecords>");
        if (bDetailFound) {
            recordNode.append(detailsNode.toString());
        }

        return bDetailFound;
    }

    /**
     * Batch form of addRow used after a merge. Rows whose pk is already mapped are logged and make
     * the result false, but every row in newkeys is still passed to storage.insertRecords. Unlike
     * addRow it does not call markCreated. Cacheable tables skip the in-memory registration.
     */
    private boolean addRows(Vector newkeys) {
        int newkeysSize = newkeys.size();

        boolean bProcessedSuccessfully = true;

        if (!this.schema.isCacheable()) {
            for (int n = 0; n < newkeysSize; n++) {
                Row r = (Row) newkeys.elementAt(n);

                String pkValue = r.getPkValue();

                if (!this.rowsByKey.containsKey(pkValue)) {
                    this.rowsByKey.put(pkValue, r);
                    this.rows.addElement(r);
                } else {
                    AppLogger.logAndSend(tableName + " duplicate pkvalue: " + pkValue);
                    bProcessedSuccessfully = false;
                }
            }
        }

        if (storage != null) {
            storage.insertRecords(newkeys);
        }

        return bProcessedSuccessfully;
    }

    /**
     * Fills out with every row in rowsByKey, deleted ones included. Rows with no create time come
     * first, in map order, followed by dated rows in ascending create time. For example, two
     * undated rows and dates 30, 10, 20 give undated, undated, 10, 20, 30.
     */
    void collectRows(Vector out) {
        checkWritable();
        int listSize = this.rowsByKey.size();
        Row[] recordsWithDate = new Row[listSize];
        long[] createDates = new long[listSize];
        Row[] recordsWithoutDate = new Row[listSize];

        Enumeration idx = this.rowsByKey.elements();
        int noncreatedCount = 0;
        int createdCount = 0;

        //there are just two sets of rows, ordered by creation date and unordered. insert the unordered at the beginning of the group
        while (idx.hasMoreElements()) {
            Row r = (Row) idx.nextElement();

            long createDate = r.getCreateTime();
            if (createDate != 0) {
                recordsWithDate[createdCount] = r;
                createDates[createdCount] = createDate;
                createdCount++;
            } else {
                recordsWithoutDate[noncreatedCount] = r;
                noncreatedCount++;
            }
        }

        if (createdCount > 0) { //sort by creation date
            Vector vSortedDate = new Vector();
            Vector vSortedRows = new Vector();

            //simple insertion sort of small lists
            for (int i = 0; i < createdCount; i++) {
                boolean done = false;
                long value = createDates[i];

                int j = 0;
                if (vSortedDate.size() != 0) {
                    for (j = 0; j < vSortedDate.size(); j++) {
                        boolean isValueBeforeVPos = (vSortedDate.elementAt(j) != null) ? value < ((Long) vSortedDate.elementAt(j)).longValue() : false;
                        if (isValueBeforeVPos) {
                            vSortedDate.insertElementAt(value, j);
                            vSortedRows.insertElementAt(recordsWithDate[i], j);
                            done = true;
                            break;
                        }
                    }
                }

                if (!done) {
                    vSortedDate.addElement(value);
                    vSortedRows.addElement(recordsWithDate[i]);
                }
            }

            for (int i = 0; i < vSortedDate.size(); i++) {
                createDates[i] = ((Long) vSortedDate.elementAt(i)).longValue();
                recordsWithDate[i] = (Row) vSortedRows.elementAt(i);
            }

            // The sorted dated rows are copied in after the undated ones. The two counts add up to
            // the map size, so every slot of recordsWithoutDate is filled.
            System.arraycopy(recordsWithDate, 0, recordsWithoutDate, noncreatedCount, createdCount);
        }

        for (int k = 0; k < recordsWithoutDate.length; k++) {
            out.addElement(recordsWithoutDate[k]);
        }
    }

    /**
     * Maps a relation word to a matcher. "=", "==" and "is" give equality; "!=", "<>" and "isnot"
     * give inequality; the remaining words map by name. Any other string is logged and gives null,
     * which makes searchRows fall back to its prefix-or-equals test.
     */
    static StringMatcher createFilterOperation(String comparisonType) {
        StringMatcher objEqualityMatcher;
        if (comparisonType.equals("=") || comparisonType.equals("==") || comparisonType.equals("is")) {
            objEqualityMatcher = new EqualsMatcher();
        } else if (comparisonType.equals("!=") || comparisonType.equals("<>") || comparisonType.equals("isnot")) {
            objEqualityMatcher = new NotEqualsMatcher();
        } else if (comparisonType.equals("startswith")) {
            objEqualityMatcher = new StartsWithMatcher();
        } else if (comparisonType.equals("endswith")) {
            objEqualityMatcher = new EndsWithMatcher();
        } else if (comparisonType.equals("contains")) {
            objEqualityMatcher = new ContainsMatcher();
        } else if (comparisonType.equals("notcontains")) {
            objEqualityMatcher = new NotContainsMatcher();
        } else if (comparisonType.equals("empty")) {
            objEqualityMatcher = new IsEmptyMatcher();
        } else if (comparisonType.equals("notempty")) {
            objEqualityMatcher = new IsNotEmptyMatcher();
        } else {
            AppLogger.logAndSend("invalid filter operation");
            objEqualityMatcher = null;
        }
        return objEqualityMatcher;
    }

    /**
     * Produces a snapshot array of collectRows. On the event thread it collects directly.
     * Otherwise a RowLoader receives the shared vector and a one-slot exception holder and is
     * passed to MapApp.invokeOnUi. An exception captured in that slot is rethrown here, and
     * SneakyThrows lets a checked exception pass without being declared.
     */
    @SneakyThrows
    private Row[] fetchRowsSync() {

        Vector v = new Vector();
        Exception got[] = new Exception[]{null};

        if (MapApp.isEventThread()) { //ok, skip switch to ui thread
            collectRows(v);
        } else {
            Runnable r = new RowLoader(this, v, got);

            MapApp.invokeOnUi(r);
        }

        if (got[0] != null) {
            throw (got[0]);
        }

        Row[] rows = new Row[v.size()];
        for (int i = 0; i < v.size(); i++) {
            rows[i] = (Row) v.elementAt(i);
        }

        return rows;
    }

    /**
     * For cacheable tables this logs a message and then returns, so the calling operation still
     * continues.
     */
    private void checkWritable() {
        if (this.schema.isCacheable()) {
            AppLogger.logAndSend("This action is not permitted on a read only, optimized, table.");
        }
    }

    /**
     * On a MASTER_TABLE-depth table the key only matters when the table is empty. A row is then
     * created with that key, or with "" plus a log entry if the key is empty, marked new and
     * added. The first row is always returned. Other tables return the row mapped to key, or null
     * for a null or unknown key.
     */
    public final Row getRow(String key) {
        Row r;
        if (schema.getDepth() == MASTER_TABLE) {
            if (this.rows.size() == 0) {
         
                Row newRow;
                if (key == null || key.equals("")) {
                    AppLogger.logAndSend("Get Data Row Object with empty PK");
                    newRow = this.createRow("");
                } else {
                    newRow = this.createRow(key);
                }
                newRow.setNewRecord(true);
                this.addRow(newRow, newRow.getPkValue());
            }
            r = (Row) this.rows.elementAt(0);
        } else {
            if (key != null) {
                r = (Row) this.rowsByKey.get(key);
            } else {
                return null;
            }
        }
        return r;
    }

    @Override
    public final Member memberAt(int index) {
        return null;
    }

    public DataSynchronizer newSynchRequest(DocumentRef ref, String src, boolean syncRequest) {
        return new DataSynchronizer(ref, src, syncRequest);
    }

    /**
     * Parses the archive content into a TableInfo and runs a RowFetchTask with a fresh SyncChanges
     * and a one-slot exception holder. The task is run on the UI thread through invokeOnUi unless
     * SyncScreen reports done, in which case it runs inline. A captured exception is rethrown, and
     * a null parse result makes the method return null.
     */
    @SneakyThrows
    public final SyncChanges synchUpdate(DocumentRef document, Vector updateListeners, Archive h, StringBuffer recordsNode, boolean bIncrementalSynch, Vector modifiedTables, Vector updatedRows) {
        AppLogger.log("synch.update");
        XmlParser loader = new XmlParser();

        // The loading message is only shown for tables that keep rows in memory.
        if (!schema.isCacheable()) {
            SyncScreen.appendLogLater(SeregonMapActivity.e_3.getString(R.string.LoadingData));
        }

        TableInfo req = loader.parse2(h.getContent());
        SyncChanges u = new SyncChanges();
        Exception[] got = new Exception[1];

        if (req != null) {

            Runnable r = new RowFetchTask(this, bIncrementalSynch, req, h, loader, updateListeners, recordsNode, u, document, modifiedTables, updatedRows, got);

            if (!SyncScreen.isDone()) {
                MapApp.invokeOnUi(r);
            } else {
                r.run();
            }

            if (got[0] != null) {
                throw (got[0]);
            }
        } else {
            u = null;
        }

        return u;
    }

    /**
     * Same as synchUpdate with no received-pk XML and no incremental notifications.
     */
    public final SyncChanges synchUpdateSimple(DocumentRef e, Vector listeners, Archive nodes, Vector modifiedTables, Vector updatedRows) {

        return synchUpdate(e, listeners, nodes, null, false, modifiedTables, updatedRows);
    }

    public final String getTableName() {
        return tableName;
    }

    //build Archives for each 100 records and 
    //each archive contains blob attachments of blob columns 
    public final Vector buildRecordChunks(DocumentRef ref, String src) {
        // Splits the snapshot into archives of up to 100 rows each, written incrementally against
        // lastSynch. Each batch gets a new id from AppData.nextId and sets the System store's
        // session id to the advanced counter. A batch is kept only if at least one record was
        // written. For example, 250 rows are walked as 100, 100 and 50.
        Vector b = new Vector();
        int allRowsIdx = 0;
        Row[] allRows = fetchRowsSync();
        int tablesRowsSize = 0;

        while (allRowsIdx < rowsByKey.size()) {
            tablesRowsSize = rowsByKey.size();

            //determine the batch rowsSize (max 100)
            int maxRowsBatchSize = tablesRowsSize > 100 ? 100 : tablesRowsSize;

            ref.get();

            //get archive id
            int id = AppData.nextId++;

            //get the system table access
            TableAccess ta = TableAccess.open("System");

            //create session 
            ta.setSessionId(AppData.nextId);

            // The PkInfo wraps the batch id and, once filled, the archive that becomes its view.
            PkInfo ph = new PkInfo(id);

            Archive a = new Archive();

            final String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><table name=\"" + tableName + "\" timestamp=\"" + System.currentTimeMillis() + "\"><records>";

            StringBuffer recordsNode = new StringBuffer(header);
            String[] pks = new String[maxRowsBatchSize];

            int batchRowCount = 0;
            boolean anyRowsReturned = false;

            //build the current archive batch
            for (int i = 0; i < maxRowsBatchSize && allRowsIdx < allRows.length; i++, allRowsIdx++) {
                Row r = allRows[allRowsIdx];

                // Every row is checked against the table's own last synch time, so one
                // setLastSynch call moves the baseline for all rows.
                long startingForRecord = lastSynch;
                AppLogger.log("buildRecordNode");
                boolean recordWasBuilt = appendRecord("record", src, true, recordsNode, a, r, startingForRecord);

                if (recordWasBuilt) {
                    if (r.getPkValue() != null) {
                        pks[batchRowCount] = r.getPkValue();
                    }
                    batchRowCount++;
                    anyRowsReturned = true;
                }
            }

            // The content is closed and set on the archive even when no record was written; such a
            // batch is then left out of the result.
            recordsNode.append("</records></table>");
            a.setContent(recordsNode.toString());
            ph.view = a;
            if (anyRowsReturned) {
                b.addElement(ph);
            }
       
        }
        return b;
    }

    /**
     * Storage is updated before the field, so a failed storage call leaves the in-memory value
     * unchanged.
     */
    public final void setLastSynch(long synchTime) {
        if (storage != null) {
            storage.setLastSynch(this, synchTime);
        }
        this.lastSynch = synchTime;
    }

    /**
     * Moves r from originalPK to newPK. A MASTER_TABLE-depth table is emptied first, since it
     * holds one row; otherwise the old key and the row are removed. The row is then mapped under
     * newPK, its pk column set without notification, listeners optionally told of the old pk, its
     * new-record flag set, and it is appended to the end of rows. Any exception is logged and the
     * method returns normally.
     */
    public final void changeRowPk(Row r, String originalPK, String newPK, Vector listeners, boolean bDoNotifications, boolean bNewRecord) {
        try {
            this.checkWritable();
            if (r == null) {
                AppLogger.logAndSend("updating row not present " + originalPK);
                return;
            }

            if (schema.getDepth() == MASTER_TABLE) {
                //clear the master tables pk, as only a single
                //record needs to be stored. Search will search the entire hash of records.
                rowsByKey.clear();
                rows.removeAllElements();
            } else {
                if (this.rowsByKey.containsKey(originalPK)) {
                    this.rowsByKey.remove(originalPK);

                    this.rows.removeElement(r);

                } else {
                    AppLogger.logInfo(  "originalPK not found in dataHash");
                }
            }

            this.rowsByKey.put(newPK, r);
            r.setFieldAndNotify(schema.getName(), newPK, false);

            if (bDoNotifications) {
                ListenerRegistry.dispatch(listeners, this.tableName, originalPK, schema.getName(), r, 0);
            }
            r.setNewRecord(bNewRecord);

            this.rows.addElement(r);
        } catch (Exception e) {
            AppLogger.logAndSend("changeRowsPK failed " + e.getMessage());
        }
    }

    /**
     * Moves the row between the live and deleted lists only when the requested state differs from
     * the row's current flag. The row's own deleted flag is not changed here and must be set by
     * the caller.
     */
    public final void setRowDeleted(Row row, boolean deleted) {
        boolean wasDeleted = row.isDeleted();

        try {
            if (wasDeleted != deleted) {
                if (deleted) {
            
                    this.rows.removeElement(row);
                    this.deletedRows.addElement(row);
                } else {
               
                    this.rows.addElement(row);
                    this.deletedRows.removeElement(row);
                }
            }
        } catch (Exception e) {
            AppLogger.logError("UpdateDeletedList Failed", e);
        }
    }

    /**
     * Copies each live row of src under a fresh key from nextNewKey and adds it here; deleted rows
     * of src are not copied.
     */
    public final void copyRowsFrom(DataTable src) {
        for (int i = 0; i < src.rows.size(); i++) {
            Row r1 = (Row) src.rows.elementAt(i);
            String newPK = nextNewKey();
            Row newRow = copyRow(r1, newPK);
            addRow(newRow, newPK);
        }
    }

    /**
     * Applies received records before deletions. The archive's text content is cleared before
     * merging, while its blob table is still read by applyReceivedRecords. Deleted keys are
     * recorded in u, and the rows they remove are written into recordsNode and then saved one by
     * one.
     */
    public final void applyUpdates(TableInfo req, Vector updateListeners, StringBuffer recordsNode, boolean bIncrementalSynch, SyncChanges u, Archive h, DocumentRef e, Vector modifiedTables, Vector updatedRows) {
        RecordSet rs = req.getRecordSet();
        if (rs != null && rs.getRecordCount() > 0) {
            h.setContent(null); //free up memory
            u.setRows(applyReceivedRecords(e, updateListeners, req.getRecordSet().getRecords(), h, recordsNode, bIncrementalSynch, u, modifiedTables, updatedRows));
        }

        if (req.getDeleted() != null && req.getDeleted().getCount() > 0) {
            u.setKeys(req.getDeleted().getKeys());
            Hashtable deleted = this.deleteRows(req.getDeleted(), recordsNode);

         
            for (Enumeration rows = deleted.elements(); rows.hasMoreElements();) {
                Row r = (Row) rows.nextElement();
                r.save();
            }
        }
    }

    public final void deleteRecords(Vector pks) {
        deleteRecords(pks, true, null);
    }

    /**
     * Rows are removed only when doListeners is true; with false, the call does nothing. Null pks
     * in the list are skipped.
     */
    public final void deleteRecords(Vector pks, boolean doListeners, Hashtable blobs) {
        AppLogger.log("deleteRecords");
        if (doListeners) {
            if (pks != null) {
                for (int j = 0; j < pks.size(); j++) {
                    String pk = (String) pks.elementAt(j);
                    if (pk != null) {
                        removeRow(pk, blobs);
                    }
                }
            }
        }
    }

    /**
     * A pk already in the map is logged and rejected with false. Otherwise the row is inserted
     * into storage and marked created. Cacheable tables do not add it to the map or list, so a
     * later addRow with the same pk is not detected as a duplicate.
     */
    public boolean addRow(Row newRow, String pkValue) {

        boolean bAdded;

        if (!this.rowsByKey.containsKey(pkValue)) {

            if (!this.schema.isCacheable()) {
                this.rowsByKey.put(pkValue, newRow);
                this.rows.addElement(newRow);
            }

            if (storage != null) {
                storage.insertRecord(newRow);
            }
            newRow.markCreated();

            bAdded = true;
        } else {
            AppLogger.logAndSend(tableName + " duplicate pkvalue: " + pkValue);
            bAdded = false;
        }
        return bAdded;
    }

    //for choice searching provided filters
    public final Row[] findRows(ChoiceList2 choices, String keyColName) {
         // Cacheable tables delegate to storage. Otherwise a live row matches only if every choice
         // passes: the choice group names the column, a null value fails, and with no tooltip the
         // value must equal choice.value as a string. With tooltip ">" or "<" both sides are
         // parsed as doubles and compared strictly, and non-numbers fail. For example, filter "30"
         // with ">" passes "31" and fails "30".
         Vector lokeys = new Vector(rows.size());

        if (this.schema.isCacheable()) {
            lokeys = storage.queryRecords(this, choices, keyColName);
        } else {
            Hashtable uniqueKeys = new Hashtable();
         
            Enumeration en = rows.elements();
            while (en.hasMoreElements()) {
                Row r = (Row) en.nextElement();
                boolean matched = true;
                for (int i = 0; i < choices.getCount(); i++) {
                    Choice2 choice = choices.getChoice(i);
                    Object value = r.getField(choice.getGroup());
                    if (value == null) {
                        matched = false;
                        break;
                    }

                    try {
                        if (choice.value != null) {
                            if (choice.tooltip == null) {
                                if (!value.toString().equals(choice.value)) {
                                    matched = false;
                                    break;
                                }
                            } else {
                                try {
                                    double source = Double.parseDouble(value.toString());
                                    double filter = Double.parseDouble(choice.value);
                                    //double comparison
                                    if (choice.tooltip.equals(">")) {
                                        if (source <= filter) {
                                            matched = false;
                                            break;
                                        }
                                    } else if (choice.tooltip.equals("<")) {
                                        if (source >= filter) {
                                            matched = false;
                                            break;
                                        }
                                    }
                                } catch (NumberFormatException nfe) {
                                    matched = false;
                                    break;
                                }
                            }
                        } else {
                            matched =  false;
                            break;
                        }
                    } catch (Exception e) {
                        AppLogger.logAndSend("objchoice.constrain " + e.toString());
                    }
                }

                // Only the first row for each distinct string of keyColName is kept, and rows with
                // a null key are dropped.
                if (matched) {
                    Object key = r.getField(keyColName);
                    if (key != null && uniqueKeys.get(key.toString()) == null) {
                        uniqueKeys.put(key.toString(), key);
                        lokeys.addElement(r);
                    }
                }
            }
        }

        return Row.toArray(lokeys);
    }

    /**
     * Without colName every live row is returned. With a known relation, only String-to-String
     * pairs are tested, lowercased when caseSensitive is false. With no relation, or an unknown
     * one, a row matches when a String value starts with the search text ignoring case, or equals
     * it. For example, "ab" matches "Abc" but not "xab". value must be non-null.
     */
    public final Row[] searchRows(String colName, Object value, String relation, String pkName, boolean caseSensitive) {
        checkWritable();
        StringMatcher comparer = null;
        if (relation != null) {
            comparer = createFilterOperation(relation);
        }

        Vector res = new Vector(rows.size()); //possibly speed up searching.
        Vector pks = new Vector(rows.size()); //possibly speed up searching.

        String valueStringUpper = value.toString().toUpperCase();
        int resultCount = 0;
        Enumeration e = this.rows.elements();
        while (e.hasMoreElements()) {
            Row r = (Row) e.nextElement();
            if (colName != null) {
                Object rowValue = r.getField(colName);
                if (rowValue == null) {
                    continue;
                }
                if ((relation != null) && (comparer != null)) {
                    if ((rowValue instanceof String) && value instanceof String) {
                        String toSearch = (String) rowValue;
                        String search = (String) value;

                        if (!caseSensitive) {
                            toSearch = toSearch.toLowerCase();
                            search = search.toLowerCase();
                        }

                        if (comparer.matches(toSearch, search)) {
                            Object pk = r.getField(pkName);
                            pks.addElement(pk == null ? "" : pk.toString());
                            res.addElement(r);
                            resultCount++;
                        }
                    }
                } //don't search case sensitive
                else if (((rowValue instanceof String) && value instanceof String && ((String) rowValue).toUpperCase().startsWith(valueStringUpper))
                        || rowValue.equals(value)) {
                    Object pk = r.getField(pkName);
                    pks.addElement(pk == null ? "" : pk.toString());
                    res.addElement(r);
                    resultCount++;
                }
            } else {
                Object pk = r.getField(pkName);
                pks.addElement(pk == null ? "" : pk.toString());
                res.addElement(r);
                resultCount++;
            }
        }

        //sort objects
        Object[] resultKeys = SyncRule.toObjectArray(pks);

        Row[] ret = Row.toArray(res);

        if (resultCount > 0) {
            // Results are ordered through SyncRule.sortPairs using each row's pk string as the
            // key, with a null pk turned into "".
            SyncRule.sortPairs(resultKeys, resultCount, (Object[]) ret, new NullsFirstStringComparator());
        }
        return ret;
    }

    /**
     * Treats the column as a number of milliseconds and keeps live rows within the inclusive
     * range. With 1000 to 2000, values 1000 and 2000 pass and 2001 does not. A null value skips
     * the row, and a non-numeric value throws NumberFormatException. The result is ordered by
     * keyColName with a numeric comparator, and a null key counts as "0".
     */
    public final Row[] rowsInDateRange(String colName, Date dateFrom, Date dateTo, String keyColName) {
        checkWritable();
        Vector rs = new Vector(rows.size()); //possibly speed up searching.
        Vector keys = new Vector(rows.size()); //possibly speed up searching.

        Enumeration e = this.rows.elements();
        int count = 0;
        while (e.hasMoreElements()) {
            Row r = (Row) e.nextElement();
            if (colName != null) {
                Object value = r.getField(colName);
                if (value == null) {
                    continue;
                }

                long longValue = Long.parseLong(value.toString());
                if (longValue >= dateFrom.getTime() && longValue <= dateTo.getTime()) {
                    Object pk = r.getField(keyColName);
                    keys.addElement(pk == null ? "0" : pk.toString());
                    rs.addElement(r);
                    count++;
                }
            } else {
                Object pk = r.getField(keyColName);
                keys.addElement(pk == null ? "0" : pk.toString());
                rs.addElement(r);
                count++;
            }
        }

        //sort objects
        Object[] arrayKeys = SyncRule.toObjectArray(keys);

        Row[] rowsArray = Row.toArray(rs);
        if (count > 0) { //sort rows by date field
            SyncRule.sortPairs(arrayKeys, count, rowsArray, new NumericStringComparator());
        }
        return rowsArray;
    }

    /**
     * Keeps the first row seen for each distinct string of the column, skipping nulls. Cacheable
     * tables read every row from storage, with null treated as empty. When sort is true the rows
     * are ordered with a ColumnComparator on sortBy.
     */
    public final Row[] distinctRows(String colName, boolean sort, String sortBy) {
        Vector rs = null;
        if (this.schema.isCacheable()) {
            rs = storage.findRecordsWhere(this, null, null);
            if (rs == null) {
                rs = new Vector();
            }
        } else {
            rs = rows;
        }

        int valueCount = 0;
        Hashtable uniqueValues = new Hashtable();
        Vector distinctKeys = new Vector(rs.size());

        for (Enumeration e = rs.elements(); e.hasMoreElements();) {
            Row r = (Row) e.nextElement();
            Object columnValue = r.getField(colName);
            if (columnValue == null) {
                continue;
            }

            String key = columnValue.toString();
            if (!uniqueValues.containsKey(key)) {
                uniqueValues.put(key, "found");
                distinctKeys.addElement(r);
                valueCount++;
            }
        }

        Object[] rowsArray = (Object[]) Row.toArray(distinctKeys);

        if (valueCount > 0 && sort == true) {
            SyncRule.sortPairs(rowsArray, rowsArray.length, null, new ColumnComparator(sortBy));
        }

        return (Row[]) rowsArray;
    }

    /**
     * Sorts the caller's array in place and returns the same array.
     */
    public final Row[] sortRows(Row[] rowsArray, String[] colsArray, int[] orderArray, int[] typeArray) {
        checkWritable();
        SyncRule.sortPairs(rowsArray, rowsArray.length, null, new MultiColumnComparator(colsArray, orderArray, typeArray));

        return rowsArray;
    }

    /**
     * Sorts a copy of the live rows, so the order of rows itself is unchanged.
     */
    public final Row[] sortAllRows(String[] cols, int[] orders, int[] colTypes) {
        checkWritable();
        
        Row[] rowsArray = new Row[rows.size()];
        this.rows.copyInto(rowsArray);
        SyncRule.sortPairs(rowsArray, rowsArray.length, null, new MultiColumnComparator(cols, orders, colTypes));

        return rowsArray;
    }

    /**
     * On a MASTER_TABLE-depth table iPos is ignored. A table whose name starts with the given
     * prefix returns the current project row; any other such table returns its single row, created
     * if missing. Other tables return the live row at iPos or throw when iPos is past the end.
     */
    public final Row getRowAt(int iPos) throws Exception {
        Row obj;
        if (schema.getDepth() == DataTable.MASTER_TABLE) {
            if (this.tableName.startsWith("(Logged On User}")) {
                obj = MapApp.getCurrentProject();
            } else {
                if (this.rows.size() == 0) {
                    Row newRow = this.createRow("");
                    newRow.setNewRecord(true);
                    this.addRow(newRow, newRow.getPkValue());
                }
                obj = (Row) this.rows.elementAt(0);
            }
        } else if (this.rows.size() > iPos) {
            obj = (Row) this.rows.elementAt(iPos);
        } else {
            throw new Exception("savedDataVector: invalid row index " + iPos);
        }

        return obj;
    }

    /**
     * The new row is not added to the table; copyRowsFrom adds it afterwards with addRow.
     */
    public final Row copyRow(Row r, String key) {
        Row newRow = this.createRow(key);

        if (r != null) {
            newRow.copyColumns(r, key, null);
        }

        return newRow;
    }

    public final Row removeRowByKey(String key) {
        return this.removeRow(key, null);
    }

    /**
     * When a store exists, the detail tables of live rows are cleared recursively before this
     * table's stored rows are deleted. Detail tables are reached through those rows. The in-memory
     * lists and map are then emptied, the listener key reset and a storage operation run for this
     * table.
     */
    public final void clear() {
        if (storage != null) {
            for (Enumeration e = schema.getColumnNameList().elements(); e.hasMoreElements();) {
                String fldName = e.nextElement().toString();
                int colType = schema.getColumnTypeByName(fldName);
                if (colType != DataTable.DETAIL_TABLE) {
                    continue;
                }
                
                Enumeration rows = this.rows.elements();
                while (rows.hasMoreElements()) {
                    Row r = (Row) rows.nextElement();
                    DataTable t = (DataTable) r.getField(fldName);
                    if (t != null) {
                        t.clear();
                    }
                }
            }

            storage.deleteRows(tableName, null, null);
        }
        
        this.deletedRows.removeAllElements();
        this.rows.removeAllElements();
        this.rowsByKey.clear();
        ListenerRegistry.resetKey(tableName);

        MapApp.runStorageOp(2, tableName);
    }

    /**
     * Returns the row when it was added and null when the key is already mapped or addRow refused
     * it.
     */
    public final Row insertRow(Row row, String key) {
        this.checkWritable();

        if (!this.rowsByKey.containsKey(key)) {
            return this.addRow(row, key) ? row : null;
        }

        return null;
    }

    /**
     * Maps each known script member name to a value or a function object bound to this table. rows
     * is served through a RowSource, rowCount is the live row count, and lastSynch is given as a
     * string. Any other name returns null.
     */
    @Override
    public final lua.bridge.Member memberNamed(String name) {
        return name.equals("rows")
                ? ListenerBinding.enumValue(name, new RowSource(this), null)
                : name.equals("rowCount")
                ? ListenerBinding.intValue(name, rows.size(), null)
                : name.equals("lastSynch")
                ? ListenerBinding.stringValue(name, String.valueOf(this.lastSynch), null)
                : name.equals("tableName")
                ? ListenerBinding.stringValue(name, tableName, null)
                : name.equals("newRow")
                ? ListenerBinding.objectValue(name, new GetValueFunction(this, name))
                : name.equals("addRow")
                ? ListenerBinding.objectValue(name, new SetRecordFunction(this, name))
                : name.equals("clear")
                ? ListenerBinding.objectValue(name, new RefreshFunction(this))
                : name.equals("all")
                ? ListenerBinding.objectValue(name, new EnumerateFunction(this, name))
                : name.equals("filter")
                ? ListenerBinding.objectValue(name, new ColumnFilter(this, name))
                : name.equals("parentRow")
                ? ListenerBinding.enumValue(name, parentRow, null)
                : null;
    }

    @Override
    public final String typeName() {
        return "rows, lastSynch";
    }

    public final long getLastSynch() {
        return this.lastSynch;
    }

    /**
     * Collects distinct non-null values of the column from live rows, judged by equals and
     * hashCode rather than by string form. For example, the Integer 5 and the string "5" are both
     * kept. The values are then sorted with StringValueComparator.
     */
    public final Object[] getDistinctValues(String colName) {
        checkWritable();
        int valueCount = 0;
        Hashtable unique = new Hashtable(rows.size());
        Vector rowsArray = new Vector(rows.size());

        Enumeration e = this.rows.elements();
        while (e.hasMoreElements()) {
            Row r = (Row) e.nextElement();
            Object columnValue = r.getField(colName);
            if (columnValue == null) {
                continue;
            }

            unique.put(columnValue, columnValue);
            valueCount++;
        }

        for (e = unique.elements(); e.hasMoreElements();) {
            rowsArray.addElement(e.nextElement());
        }

        Object[] toSort = SyncRule.toObjectArray(rowsArray);
        if (valueCount > 0) {
            SyncRule.sortPairs(toSort, toSort.length, null, new StringValueComparator());
        }

        return toSort;
    }

    //create row for the specific R subclass
    public Row createRow(String key) {
        // The schema builds the row for this table, and the pk is set on it here. The row is not
        // added to the table.
        Row row = schema.createRow(this, key);
        row.setPkValue(key);
        return row;
    }

    public final String getLinkField() {
        return linkField;
    }

    public final Enumeration getKeys() {
        // Enumerates every mapped key, including those of deleted rows.
        this.checkWritable();
        return this.rowsByKey.keys();
    }

    public final Row[] getSortedRows() {
        // Returns the live rows ordered by their pk strings.
        this.checkWritable();
        Row[] rowsArray = new Row[this.rows.size()];
        String[] keys = new String[rowsArray.length];
        int i = 0;
        Enumeration e = this.rows.elements();
        while (e.hasMoreElements()) {
            Row r = (Row) e.nextElement();
            String key = r.getPkValue();
            keys[i] = key;
            rowsArray[i] = r;
            i++;
        }
        if (i > 0) {
            SyncRule.sortPairs(keys, keys.length, (Object[]) rowsArray, new StringComparator());
        }
        return rowsArray;
    }

    public final Row[] getRowArray() {
        this.checkWritable();
        return Row.toArray(this.rows);
    }

    public final TableAccess getStorage() {
        return this.storage;
    }

    public final int getRowCount() {
        // Cacheable tables hold no rows in memory, so the count comes from storage.
        return this.schema.isCacheable() ? storage.count(this) : this.rows.size();
    }

    public final String getPkField() {
        return schema.getName();
    }

    /**
     * Builds keys from the schema's display name plus a serial number, skipping any already
     * mapped. For example, with display name "Item", counter 2 and "Item3" taken, it returns
     * "Item4" and the counter becomes 4. The key is not reserved until a row is added under it.
     */
    public final String nextNewKey() {
        int serialNumber = this.newKeyCounter;
        String newKey;

        do {
            serialNumber++;
            newKey = schema.getDisplayName() + serialNumber;
            //rowsByKey is not allowed on cacheable datasets
        } while (this.rowsByKey.containsKey(newKey));

        this.newKeyCounter = serialNumber;
        return newKey;
    }

    public final Row getParentRow() {
        return this.parentRow;
    }

    public final boolean isReadOnly() {
        // Read-only tables are exactly the cacheable ones.
        return schema.isCacheable();
    }
}
