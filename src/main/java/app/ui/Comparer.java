/*
 * Declares one callback that compares two objects and returns an int.
 */
package app.ui;

public interface Comparer {
  int compare(Object o1, Object o2);
}
