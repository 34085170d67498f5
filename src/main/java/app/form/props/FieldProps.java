/*
 * Fills one Option from attribute name and value pairs, sending each recognized name to one
 * setter. Every call returns the same Option. Child objects are not stored, so setObject only
 * hands the model back.
 */
package app.form.props;

import app.form.Option;
import app.form.OperatorList;

public final class FieldProps extends ElementBase {
    private Option model = new Option();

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
        // Names are compared case-sensitively, and a name that matches no branch leaves the model
        // unchanged.
        if (attrName.equals("value")) {
            this.model.setCode(attrValue);
        } else if (attrName.equals("field")) {
            this.model.setLabel(attrValue);
        } else if (attrName.equals("operator")) {
            // The operator is stored as its position from OperatorList.indexOf, not as text.
            this.model.setIndex(OperatorList.indexOf(attrValue));
        } else if (attrName.equals("datasource")) {
            this.model.setValue(attrValue);
        } else if (attrName.equals("datatable")) {
            this.model.setDescription(attrValue);
        } else if (attrName.equals("visible")) {
            Boolean isVisible = new Boolean(attrValue.equals("true"));
        }
        return model;
    }
}
