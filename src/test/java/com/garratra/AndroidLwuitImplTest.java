package com.garratra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sun.lwuit.ad;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AndroidLwuitImplTest {

	@Test
	public void tappedFieldIsEditedInTheDevicesTextInputAndGetsTheText() throws Exception {
		final StartedApp app = StartedApp.withFields("<field type=\"phone\" id=\"Phone\" label=\"Phone\" hint=\"555\"/>");
		StartedApp.tap(app.part("Phone", ad.class));
		Intent edit = StartedApp.await(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(app.activity).getNextStartedActivity();
			}
		});
		assertEquals(SeregonTextInputActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("555", edit.getStringExtra("TextInputInitialValue"));

		// The editor as the user finishes it; its outcome goes back as Android hands it on.
		SeregonTextInputActivity input = Robolectric.buildActivity(SeregonTextInputActivity.class, edit).setup().get();
		EditText text = (EditText) input.findViewById(R.id.EditText01);
		text.setText("5551234");
		text.onEditorAction(EditorInfo.IME_ACTION_DONE);
		app.activity.onActivityResult(1235, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return "5551234".equals(app.field("Phone").getValue());
			}
		});
	}
}
