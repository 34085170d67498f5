package app.database;

import java.util.Vector;

/**
 * Runs the table's row load and stores any exception in errors[0], so the caller can check it
 * afterwards.
 */
final class RowLoader implements Runnable {
 private Table table;
 private Vector rows;
 private Exception[] errors;

 RowLoader(Table table, Vector rows, Exception[] errors) {
  this.table = table;
  this.rows = rows;
  this.errors = errors;
 }

 @Override
 public final void run() {
  try {
   Table.access$1300(this.table, this.rows);
  } catch (Exception e) {
   this.errors[0] = e;
  }

 }
}
