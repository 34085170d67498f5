/*
 * Collects entries into one LocalizedResources. Each nested items element is parsed by an
 * ItemProps, and its Reference is added through addEntry. The id attribute sets the resource name.
 */
package app.form.props;

import app.form.LocalizedResources;
import app.form.Reference;

public final class ItemsProps extends ElementBase {
    private LocalizedResources model = new LocalizedResources();

    @Override
    public final ElementBase childFor(String tagName) {
        return tagName.equals("items") ? new ItemProps() : null;
    }

    @Override
    public final Object getData() {
        return this.model;
    }

    @Override
    public final Object setObject(String tagName, Object childModel) {
        if (tagName.equals("items")) {
            // The cast relies on the child being the ItemProps model that childFor created for
            // this same tag.
            model.addEntry((Reference) childModel);
        }
        return model;
    }

    @Override
    public final Object setText(String attrName, String attrValue) {
        if (attrName.equals("id")) {
            this.model.setName(attrValue);
        }
        return model;
    }
}
