/*
 * Keeps an ordered list of Application objects, created on the first getApplications call, plus a
 * header whose value is translated through the project.
 */
package app.form;

import java.util.Vector;

/**
 * Catalog of applications with a header value.
 */
public final class Catalog {
    private Vector applications;
    private ValueRef header;

    /**
     * The index must lie within 0..getCount()-1, and the list must already exist through
     * getApplications.
     */
    public final Application getApplication(int i) {
        return (Application) this.applications.elementAt(i);
    }

    public final Vector getApplications() {
        if (this.applications == null) {
            this.applications = new Vector();
        }
        return this.applications;
    }

    public final void setHeader(ValueRef valueRef) {
        this.header = valueRef;
    }

    /**
     * Reports 0 without creating the list.
     */
    public final int getCount() {
        return this.applications == null ? 0 : this.applications.size();
    }

    public final ValueRef getHeader() {
        return this.header;
    }

}
