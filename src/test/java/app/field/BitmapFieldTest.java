/*
 * Taps a button whose CaptureSignature action starts the signature app, then checks the intent
 * that app is started with. The test drives that app's activity: a touch stroke on its pad, then a
 * click on the column's second child. Its result code and intent go back to the app's activity.
 * The test then waits until the signature field holds exactly the PNG bytes found at
 * SeregonMapActivity.pngPath.
 */
package app.field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import biz.binarysolutions.signature.Capture;

import com.garratra.AppTestRunner;
import com.garratra.SeregonMapActivity;
import com.garratra.StartedApp;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Native graphics mode gives the signature pad real Android bitmaps to draw and save.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(AppTestRunner.class)
public class BitmapFieldTest {

	@Test
	public void signatureCapturedByTheSignatureAppFillsTheField() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final StartedApp app = StartedApp.withFields("<field type=\"signature\" id=\"Sign\" label=\"Sign\"/>"
				+ "<field type=\"button\" id=\"SignIt\" label=\"Sign it\"><fieldactions><fieldtrigger operator=\"always\">"
				+ "<action action=\"CaptureSignature\" field=\"Sign\"/></fieldtrigger></fieldactions></field>");
		app.tap("SignIt");
		Intent capture = StartedApp.await(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(app.activity).getNextStartedActivity();
			}
		});
		assertEquals("biz.binarysolutions.signature.CAPTURE", capture.getAction());
		// The signature app is told to write its image to pngPath, the file whose bytes the field
		// must later hold.
		assertEquals(SeregonMapActivity.pngPath, capture.getStringExtra("biz.binarysolutions.signature.FileName"));

		// The user signs and presses Done; the outcome goes back as Android hands it on.
		Capture signing = Robolectric.buildActivity(Capture.class, capture).setup().get();
		ViewGroup layout = (ViewGroup) signing.findViewById(android.R.id.content);
		ViewGroup column = (ViewGroup) layout.getChildAt(0);
		View pad = column.getChildAt(0);
		// A press at (10, 10) followed by a move to (60, 40) gives the pad one stroke before Done
		// is clicked.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		column.getChildAt(1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(signing).getResultCode());
		// The shadow's result code and intent are handed on unchanged under request code 1242.
		app.activity.onActivityResult(1242, shadowOf(signing).getResultCode(), shadowOf(signing).getResultIntent());

		final byte[] png = Files.readAllBytes(Paths.get(SeregonMapActivity.pngPath));
		// The field is filled after the result arrives, so the check polls until the value
		// matches.
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				Object value = app.field("Sign").getValue();
				return value instanceof byte[] && Arrays.equals(png, (byte[]) value);
			}
		});
	}
}
