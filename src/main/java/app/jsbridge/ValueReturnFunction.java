/*
 * Assigns the script argument to the bound item's value. For numeric, image, bitmap and audio
 * items it converts by the argument's type; any other item gets text.
 */
package app.jsbridge;

import app.field.AudioField;
import app.field.BitmapField;
import app.field.ImagePage;
import app.field.NumericField;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.BinaryChunk;
import lua.bridge.LuaBridgeException;

final class ValueReturnFunction extends ArgFunction {
	private FieldProvider owner;
	private String name;

	public ValueReturnFunction(FieldProvider owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public final void invoke(ArgReader params) throws LuaBridgeException {

		if (owner.item instanceof NumericField
		|| owner.item instanceof ImagePage
		|| owner.item instanceof BitmapField
		|| owner.item instanceof AudioField)
		{
			Class type = params.getType();
			if (type == String.class)
			{
				String obj = params.nextString();
				owner.item.setValue(obj);
			}
			else if (type == Double.class)
			{
				// The number is read as text and parsed twice: "5" passes both the long and the
				// double parse and is stored as "5", while "5.5" passes only the double parse and
				// is stored as "5.5".
				String obj = params.nextString();
				double amount;
				double amount1 = 0;

				long amount2 = 0;
				boolean isAmount2Significant = false;

				// Text that parses as no number gives 0, and since the long parse fails too, it is
				// stored as "0.0".
				try
				{
					amount = Double.parseDouble(obj);
				}
				catch (NumberFormatException ex){amount = 0;}

				try
				{
					amount2 = Long.parseLong(obj);
					isAmount2Significant = true;
				}
				catch (NumberFormatException ex){}

				amount1 = Math.floor(amount);

				// whole numbers that parse as long are written without a fraction
				if (amount == (amount1) && isAmount2Significant)
				{
					owner.item.setValue(Long.toString(amount2));
				}
				else
				{
					owner.item.setValue(Double.toString(amount));
				}
			}
			else if (type == b.a.d.g.class)
			{
				// No argument is read for this type; the value is cleared to null.
				owner.item.setValue((Object) null);
			}
			else
			{
				Object obj = params.nextObject();
				// Binary chunks are unwrapped to their bytes; any other object is stored as it is.
				if (obj instanceof BinaryChunk)
				{
					owner.item.setValue(((BinaryChunk) obj).getBytes());
				}
				else
				{
					owner.item.setValue(obj);
				}
			}
		}
		else {
			// An untyped argument is stored as its string, with null raising an error; a typed one
			// is read as text.
			if (params.getType() == null)
			{
				Object obj = params.nextObject();
				if (obj == null)
				{
					throw new LuaBridgeException("invalid param - null obj" + name);
				}

				owner.item.setValue(obj.toString());
			}
			else
			{
				String obj = params.nextText();
				owner.item.setValue(obj);
			}
		}
	}
}
