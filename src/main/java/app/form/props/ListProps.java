/*
 * Gathers KeyValue pairs into a ParamList. Each listvalue child is built by ListValueProps and
 * added to the list's entries through addElement. Attributes are ignored.
 */
package app.form.props;

import app.form.KeyValue;
import app.form.ParamList;

public final class ListProps extends ElementBase {
    private ParamList model = new ParamList();

    @Override
    public final ElementBase childFor(String tagName) {
        return tagName.equals("listvalue") ? new ListValueProps() : null;
    }

    @Override
    public final Object getData() {
        return this.model;
    }

    @Override
    public final Object setObject(String tagName, Object childModel) {
        if (tagName.equals("listvalue")) {
            model.getEntries().addElement((KeyValue) childModel);
        }
        return model;
    }

    @Override
    public final Object setText(String attrName, String attrValue) {
        return model;
    }
}
