/*
 * Builds the in-memory tables for one application from its parsed Criteria and keeps the
 * application's rules. load runs addTables on the start list with code 4 and on the end list with
 * code 5, then copies the rules into an array that findRule searches. addTables turns each Layout
 * into a TableDescriptor through the recursive addFields and registers one DataTable per title.
 * addFields turns entries into columns, turns second-group layouts into detail descriptors, and
 * merges first-group layouts into the same descriptor under a dotted prefix. readAll is a static
 * stream helper that does not use any instance state.
 */
package app.database;

import app.expr.Registry;
import app.form.Application;
import app.form.ButtonInfo;
import app.form.Criteria;
import app.form.Timer2;
import app.form.ValueList;
import app.form.Layout;
import app.forms.SyncScreen;
import app.log.AppLogger;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class AppData {
    public static int nextId = 0;
    public String name;
    public Application config;
    public Timer2[] rules;
    /**
     * DataTable per layout title; Project.reset clears each table and then empties this map.
     */
    public Hashtable tables;
    /**
     * TableDescriptor per table name, filled alongside tables and only when that name is
     * registered for the first time.
     */
    private Hashtable tableDefs;
    public Registry globalScript;
    public boolean loaded;

    /**
     * Leaves tables, tableDefs and globalScript null, so load, addTables and getTable need the
     * two-argument constructor.
     */
    public AppData() {
    }

    public AppData(String path, Application act) {
        this.tables = new Hashtable();
        this.tableDefs = new Hashtable();
        this.globalScript = new Registry();
        this.loaded = false;
        this.name = path;
        this.config = act;
    }

    /**
     * Recursive. The columns of a nested layout carry its title as a prefix, so with prefix
     * "Order" an entry "id" becomes column "Order.id"; a null prefix keeps the bare entry name.
     */
    private void addFields(TableDescriptor desc, Layout for1, String root, String prefix,
                           int typeCode) {
        TableDescriptor fields;
        Layout fc;

        Vector fielddefs = for1.getEntries().getEntries();
        for (int i = 0; i < fielddefs.size(); i++) {
            ButtonInfo fa = (ButtonInfo) fielddefs.elementAt(i);
            String nm = fa.getName();
            if (prefix != null)
                nm = prefix + "." + nm;

            desc.addColumn(nm, fa.getCount(), fa.isChecked());
            // Locked entries become name columns only when typeCode is nonzero; merged first-group
            // layouts pass 0, so their locked entries never do, while detail layouts pass 1.
            if (typeCode != 0 && fa.isLocked()) {
                desc.appendName(nm);
                desc.setDisplayName(fa.getLabel());
            }
        }

        if (for1.getSecond() != null && for1.getSecond().getValues() != null) {
            for (int i = 0; i < for1.getSecond().getValues().size(); i++) {
                fc = (Layout) for1.getSecond().getValues().elementAt(i);
                String name = fc.getTitle();
                // add a detail/child item
                desc.addColumn(name, 99, false);
                // The child descriptor takes type 1 and uses its own title as both root and
                // prefix, so its columns read "Title.field".
                fields = new TableDescriptor(fc, 1, name, this.name);
                addFields(fields, fc, name, name, 1);
                desc.addDetail(name, fields);
                String s = name + "." + fc.isEnabled();
            }
        }

        // First-group layouts are merged into the same descriptor with only their own title as
        // prefix, so an inner group "B" inside group "A" yields "B.x", not "A.B.x".
        if (for1.getFirst() != null && for1.getFirst().getValues() != null) {
            for (int i = 0; i < for1.getFirst().getValues().size(); i++) {
                fc = (Layout) for1.getFirst().getValues().elementAt(i);
                addFields(desc, fc, root, fc.getTitle(), 0);
            }
        }
    }

    private void addTables(ValueList tabs, int typeCode) {
        Layout fc1;

        // A missing list or value vector adds nothing and raises no error.
        if (tabs == null || tabs.getValues() == null)
            return;

        for (int i = 0; i < tabs.getValues().size(); i++) {
            fc1 = (Layout) tabs.getValues().elementAt(i);
            String name = fc1.getTitle();
            TableDescriptor desc = new TableDescriptor(fc1, typeCode, name, this.name);
            addFields(desc, fc1, name, name, typeCode);
            AppLogger.log("addTable " + name);
            // For a repeated title the new descriptor is built but dropped, and the first table
            // and descriptor stay registered.
            if (!this.tables.containsKey(name)) {
                DataTable db = NodeFactory.createNode(desc, name);
                this.tables.put(name, db);
                this.tableDefs.put(name, desc);
            }

            this.getTable(name);
        }
    }

    /**
     * Reads the stream to its end.
     */
    public static byte[] readAll(InputStream inStr) throws IOException {
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        int t;
        int i = 0;
        byte[] bytes = new byte[1024];
        // The loop ends when read returns 0 or -1. The counter reaches 11 after eleven chunks, so
        // the twelfth, twenty-fourth and later chunks each call SyncScreen.flushPending before
        // being buffered.
        do {
            t = inStr.read(bytes, 0, 1024);
            if (t > 0) {
                if (i > 10) {
                    i = 0;
                    SyncScreen.flushPending();
                } else
                    i++;

                buff.write(bytes, 0, t);
            }
        } while (t > 0);

        return buff.toByteArray();
    }

    public final DataTable getTable(String name) {
        return (DataTable) this.tables.get(name);
    }

    public final void load(Criteria start) {
        // Start layouts are registered before end layouts, so if a title appears in both lists the
        // start table is kept.
        this.addTables(start.getStart(), 4);
        this.addTables(start.getEnd(), 5);
        // rules stays null until load runs, so findRule needs load to have been called first.
        this.rules = new Timer2[start.getRules().size()];
        for (int i = 0; i < start.getRules().size(); i++) {
            this.rules[i] = (Timer2) start.getRules().elementAt(i);
        }
    }

    /**
     * Linear search by label that returns the first match in definition order and throws when no
     * rule has that label.
     */
    public final Timer2 findRule(String name) throws Exception {
        Timer2 rule;
        for (int i = 0; i < this.rules.length; i++) {
            rule = this.rules[i];
            if (rule.getLabel().equals(name))
                return rule;
        }

        throw new Exception("rule not found " + name);
    }

}
