/*
 * Collects the table's rows into the given vector, storing any exception in errors[0] instead of
 * throwing, since run cannot throw checked exceptions.
 */
package app.database;

import java.util.Vector;

final class RowLoader implements Runnable {
 private DataTable table;
 private Vector rows;
 private Exception[] errors;

 RowLoader(DataTable table, Vector rows, Exception[] errors) {
  this.table = table;
  this.rows = rows;
  this.errors = errors;
 }

 @Override
 public final void run() {
  try {
   this.table.collectRows(this.rows);
  } catch (Exception e) {
   this.errors[0] = e;
  }

 }
}
