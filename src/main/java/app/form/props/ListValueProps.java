/*
 * Turns a listvalue element into a KeyValue, taking the key from dbname and the value from text.
 * Other attributes and children leave it unchanged.
 */
package app.form.props;

import app.form.KeyValue;

public final class ListValueProps extends ElementBase {
    private KeyValue model = new KeyValue();

    @Override
    public final Object getData() {
        return this.model;
    }

    @Override
    public final Object setObject(String tagName, Object childModel) {
        return model;
    }

    @Override
    public final Object setText(String attrName, String attrValue) {
        if (attrName.equals("dbname")) {
            model.setKey(attrValue);
        } else if (attrName.equals("text")) {
            model.setValue(attrValue);
        }
        return model;
    }
}
