/*
 * Fills a Vector with five action names, from none at 0 to find at 4, whose positions serve as
 * action codes.
 */
package app.form;

import java.util.Vector;

final class ActionNameList extends Vector {

  ActionNameList() {
    addElement("none");
    addElement("new");
    addElement("copy");
    addElement("update");
    addElement("find");
  }
}
