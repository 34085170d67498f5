/*
 * A Vector prefilled with four category names, whose positions serve as their indexes.
 */
package app.form;

import java.util.Vector;

final class CategoryNames extends Vector {
    CategoryNames() {
        addElement("ServerSide");
        addElement("Calendar");
        addElement("Contacts");
        addElement("Messages");
    }
}
