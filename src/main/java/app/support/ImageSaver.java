/*
 * Writes JPEG bytes into a MediaStore external image entry and then opens it with a VIEW intent;
 * failures are printed, not thrown.
 */
package app.support;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.combo.Dialog;

import com.garratra.SeregonMapActivity;

import java.io.OutputStream;

public
final
class ImageSaver
{
	/**
	 * Inserted on the first save and reused after, so each later save overwrites the same entry.
	 */
	private static Uri imageUri = null;

	public static void saveImage(final byte[] imageData) {
		Uri imageFileUri = null;
		if (DeviceHelper.isExternalStorageMounted()) {
			final ContentValues values = new ContentValues(2);
			values.put("mime_type", "image/jpeg");
			if (imageUri == null) {
				imageUri = SeregonMapActivity.d.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			else {
				SeregonMapActivity.d.getContentResolver().update(imageUri, values, null, null);
			}
			imageFileUri = imageUri;
		}
		else {
			// With no external storage, nothing is written and no viewer is opened.
			Dialog.showMessage("SD Card must be available to use this feature.");
		}
		if (imageFileUri != null) {
			try {
				final OutputStream os = SeregonMapActivity.d.getContentResolver().openOutputStream(imageFileUri);
				try {
					os.write(imageData);
				}
				finally {
					os.close();
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			// A null imageData fails inside the write and is caught above; this check then skips
			// opening the viewer.
			if (SeregonMapActivity.d != null && imageData != null) {
				try {
					final Intent intent = new Intent("android.intent.action.VIEW", imageFileUri);
					SeregonMapActivity.d.startActivity(intent);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
