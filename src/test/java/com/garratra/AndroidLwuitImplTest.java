package com.garratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sun.lwuit.ac;
import com.sun.lwuit.ad;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AndroidLwuitImplTest {

	@Test
	public void tappedFieldIsEditedInTheDevicesTextInputAndGetsTheText() throws Exception {
		final StartedApp app = StartedApp.withFields("<field type=\"phone\" id=\"Phone\" label=\"Phone\" hint=\"555\"/>"
				+ "<field type=\"notefield\" id=\"Notes\" label=\"Notes\" hint=\"Call first\"/>");
		Intent edit = edit(app, "Phone", ad.class, "5551234");
		assertEquals("555", edit.getStringExtra("TextInputInitialValue"));
		// A note field's text area is edited there too, with its own length and on several lines.
		edit = edit(app, "Notes", ac.class, "Ring twice");
		assertEquals("Call first", edit.getStringExtra("TextInputInitialValue"));
		assertEquals(1000, edit.getIntExtra("TextInputMaxChars", 0));
		assertTrue(edit.getBooleanExtra("TextInputHandleOrientation", false));
	}

	/** Taps the field's part, finishes the editor it opens with the text, and waits for the field to get it. */
	private static Intent edit(final StartedApp app, final String id, Class part, final String text) throws Exception {
		StartedApp.tap(app.part(id, part));
		Intent edit = StartedApp.await(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(app.activity).getNextStartedActivity();
			}
		});
		assertEquals(SeregonTextInputActivity.class.getName(), edit.getComponent().getClassName());

		// The editor as the user finishes it; its outcome goes back as Android hands it on.
		SeregonTextInputActivity input = Robolectric.buildActivity(SeregonTextInputActivity.class, edit).setup().get();
		EditText box = (EditText) input.findViewById(R.id.EditText01);
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		app.activity.onActivityResult(1235, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(app.field(id).getValue());
			}
		});
		return edit;
	}
}
