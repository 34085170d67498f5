/*
 * Builds one DataBinding from header attributes and from a nested fields element. The ObjectList
 * that FieldsHandler produces for fields becomes the binding's values. Every call returns the same
 * binding.
 */
package app.form.props;

import app.form.DataBinding;
import app.form.ObjectList;

public final class HeaderProps extends ElementBase {
    private DataBinding model = new DataBinding();

    @Override
    public final ElementBase childFor(String tagName) {
        return tagName.equals("fields") ? new FieldsHandler() : null;
    }

    @Override
    public final Object getData() {
        return this.model;
    }

    @Override
    public final Object setObject(String tagName, Object childModel) {
        if (tagName.equals("fields")) {
            this.model.setValues((ObjectList) childModel);
        }
        return model;
    }

    @Override
    public final Object setText(String attrName, String attrValue) {
        if (attrName.equals("height")) {
            // A non-numeric height makes Integer.parseInt throw NumberFormatException.
            int height = Integer.parseInt(attrValue);

        } else if (attrName.equals("backcolor")) {
            this.model.setTypeCode(attrValue);
        } else if (attrName.equals("useparent")) {
            // Only the exact text true enables it, so True or 1 give false.
            this.model.setActive(attrValue.equals("true"));
        } else if (attrName.equals("shortcut")) {

        }
        return model;
    }
}
