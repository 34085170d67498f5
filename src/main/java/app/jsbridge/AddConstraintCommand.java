/*
 * Script function that adds a comparison constraint to a lookup choice field. It reads a key, a
 * group and an operator, wraps them in a Choice2, appends it to the field's choice items and calls
 * onShow on the field.
 */
package app.jsbridge;

import app.field.LookupChoiceField;
import app.form.Choice2;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class AddConstraintCommand extends ArgFunction {
    /**
     * Provider whose item gets the constraint; the item's type is checked on every call, not at
     * construction.
     */
    private FieldProvider owner;

    private String commandName;

    AddConstraintCommand(FieldProvider provider, String name) {
        this.owner = provider;
        this.commandName = name;
    }

    @Override
    public final void invoke(ArgReader parms) throws LuaBridgeException {
        // getTop() must be 3, matching the three nextString reads below; any other count fails
        // before the field is touched.
        if (parms.getTop() != 3) {
            throw new LuaBridgeException("invalid parm count" + commandName);
        }
        if (!(owner.item instanceof LookupChoiceField)) {
            throw new LuaBridgeException("invalid field type for: " + commandName);
        }
        Choice2 option = new Choice2();
        option.setKey(parms.nextString());
        option.setGroup(parms.nextString());
        option.tooltip = parms.nextString();
        // Only ">" or "<" pass; when the check fails, the Choice2 already built is not added.
        if (!(option.tooltip.equals(">") || option.tooltip.equals("<"))) {
            throw new LuaBridgeException("invalid operator: " + option.tooltip);
        }
        owner.item.getFieldInfo().getChoices().getItems().addElement(option);
        owner.item.onShow();
    }
}
