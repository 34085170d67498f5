/*
 * Maps the id and val attributes of an item onto a Reference's url and text. It accepts no
 * children, since childFor returns null for every tag.
 */
package app.form.props;

import app.form.Reference;

public final class ItemProps extends ElementBase {
    private Reference model = new Reference();

    @Override
    public final ElementBase childFor(String tagName) {
        return null;
    }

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
        if (attrName.equals("id")) {
            this.model.setUrl(attrValue);
        } else if (attrName.equals("val")) {
            this.model.setText(attrValue);
        }
        return model;
    }
}
