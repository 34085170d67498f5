/*
 * Exposes one ViewHost to scripts as an indexable object. memberNamed maps property names to
 * bindings that read a current value from the item and carry a setter function bound to this
 * provider. Command classes such as SetShowCommand and AddConstraintCommand reach back through the
 * package-visible item field. Value reads swallow exceptions and fall back to null, so a failing
 * getValue appears to scripts as an absent value.
 */
package app.jsbridge;

import app.image.base.AbstractImageField;
import app.field.BitmapField;
import app.field.ImagePage;
import app.listener.ViewHost;
import listeners.ListenerBinding;
import lua.bridge.BinaryChunk;
import lua.bridge.Indexable;
import lua.bridge.Member;

public final class FieldProvider implements Indexable {
    /**
     * Package-visible so the command classes in this package act on the same item.
     */
    ViewHost item;

    public FieldProvider(ViewHost viewHost) {
        this.item = viewHost;
    }

    /**
     * Returns the value as text, or null in three cases: the value is null, getValue throws, or
     * the value is a byte[] on a field that is not an AbstractImageField. For example, a plain
     * field holding a byte[] yields null, while an AbstractImageField holding one yields its
     * toString.
     */
    private String textValue() {
        Object val = null;
        try {
            val = item.getValue();
            if (val == null || (!(item instanceof AbstractImageField) && (val instanceof byte[]))) {
                return null;
            }
            return val.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only ImagePage and BitmapField items give image data: a byte[] value is wrapped in a
     * BinaryChunk, and every other case, including an exception, gives null.
     */
    private Indexable imageData() {
        try {
            if (!(item instanceof ImagePage) && !(item instanceof BitmapField)) {
                return null;
            }
            Object val = item.getValue();
            if (val != null && (val instanceof byte[])) {
                return new BinaryChunk((byte[]) val);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Member memberAt(int i) {
        return null;
    }

    @Override
    public final Member memberNamed(String str) {
        if (str.equals("value")) {
            Object object = null;
            try {
                object = item.getValue();
            } catch (Exception e) {
            }
            // An Indexable value is passed on as a table. Any other value becomes text through
            // textValue, which calls getValue a second time.
            if (object instanceof Indexable) {
                return ListenerBinding.enumValue(str, (Indexable) object, new ValueReturnFunction(this, str));
            }
            return ListenerBinding.stringValue(str, textValue(), new ValueReturnFunction(this, str));
        } else if (str.equals("imageValue")) {
            return ListenerBinding.enumValue(str, imageData(), new ValueReturnFunction(this, str));
        } else if (str.equals("show")) {
            // show and visible both read isBordered but use different setter functions.
            return ListenerBinding.booleanValue(str, item.isBordered(), new SetShowCommand(this));
        } else if (str.equals("forecolor")) {
            return ListenerBinding.intValue(str, item.getPreferredHeight(), new SetValueFunction(this));
        } else if (str.equals("backcolor")) {
            return ListenerBinding.intValue(str, item.getRowWidth(), new ClearValueFunction(this));
        } else if (str.equals("visible")) {
            return ListenerBinding.booleanValue(str, item.isBordered(), new SetRowCountFunction(this));
        } else if (str.equals("readonly")) {
            return ListenerBinding.booleanValue(str, item.isRequired(), new SetNotHiddenFunction(this));
        } else if (str.equals("runMenu")) {
            return ListenerBinding.objectValue(str, new InvalidParamFunction(str));
        } else if (str.equals("action")) {
            return ListenerBinding.objectValue(str, new ShowMessageFunction(this, str));
        } else if (str.equals("validation")) {
            return ListenerBinding.stringValue(str, item.getText(), new SetPropertyFunction(this));
        } else if (str.equals("setFocus")) {
            return ListenerBinding.objectValue(str, new StopFunction(this, str));
        } else if (str.equals("addConstraint")) {
            return ListenerBinding.objectValue(str, new AddConstraintCommand(this, str));
        } else if (str.equals("imageEncodingType")) {
            // Items that are not a BitmapField report -1 for the encoding type.
            return ListenerBinding.intValue(str, (item instanceof BitmapField) ? ((BitmapField) item).getImageMode() : -1, new SetComponentFunction(this));
        } else {
            return null;
        }
    }

    @Override
    public final String typeName() {
        // Lists three names, though memberNamed answers more.
        return "value,forecolor,backcolor";
    }
}
