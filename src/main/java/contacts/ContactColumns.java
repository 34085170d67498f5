/*
 * Ordered list of the eight contact column names; ContactCursor passes its size to the Row
 * constructor.
 */
package contacts;

import java.util.Vector;

final class ContactColumns extends Vector {
    ContactColumns() {
        addElement("UID");
        addElement("FirstName");
        addElement("LastName");
        addElement("Email");
        addElement("Home");
        addElement("Mobile");
        addElement("Work");
        addElement("FullName");
    }
}
