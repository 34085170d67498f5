/*
 * Drives an image field with three buttons and checks where each image ends up. TakePhoto starts a
 * camera intent; the test writes the photo where that intent asks, and the photo then travels
 * through MediaFiles. MediaFiles is a content provider registered as the media store that keeps
 * each inserted image as a numbered file in a temporary folder. ProcessImage starts the file
 * browser, whose returned path fills the field with that file's bytes unchanged. ShowPhoto starts
 * a view intent whose data is read back through the content resolver.
 */
package app.field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.garratra.AppTestRunner;
import com.garratra.SeregonFileBrowserActivity;
import com.garratra.SeregonMapActivity;
import com.garratra.StartedApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

// The camera's photo passes through the media store, which decodes it.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(AppTestRunner.class)
public class ImagePageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String button(String id, String action) {
		return "<field type=\"button\" id=\"" + id + "\" label=\"" + id + "\"><fieldactions><fieldtrigger operator=\"always\">"
				+ action + "</fieldtrigger></fieldactions></field>";
	}

	private static Intent nextStarted(final StartedApp app) throws Exception {
		return StartedApp.await(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(app.activity).getNextStartedActivity();
			}
		});
	}

	private static byte[] png(int color) {
		// A one-colour 4 by 3 bitmap compressed as PNG gives small, distinct images for the camera
		// and for the picked file.
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static void awaitImage(final StartedApp app, final byte[] image) throws Exception {
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				Object value = app.field("Photo").getValue();
				return value instanceof byte[] && java.util.Arrays.equals(image, (byte[]) value);
			}
		});
	}

	/** The device's media store: the images it was given, by number, read back by path. */
	public static final class MediaFiles extends ContentProvider {
		/**
		 * Set before the provider is set up, since every file lookup resolves against this folder.
		 */
		public static File dir;
		/**
		 * Counts inserts, so the first image gets number 1, the second 2, and so on; each image's
		 * file is named by its number.
		 */
		private int count;

		public boolean onCreate() {
			return true;
		}

		public Uri insert(Uri uri, final ContentValues values) {
			// Registering both suppliers makes writes and later reads on this Uri reach the same
			// file, dir/<number>.
			final Uri image = ContentUris.withAppendedId(uri, ++count);
			shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(image, new Supplier<OutputStream>() {
				public OutputStream get() {
					try {
						return new FileOutputStream(file(image));
					} catch (FileNotFoundException e) {
						throw new IllegalStateException(e);
					}
				}
			});
			shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(image, new Supplier<InputStream>() {
				public InputStream get() {
					try {
						return new FileInputStream(file(image));
					} catch (FileNotFoundException e) {
						throw new IllegalStateException(e);
					}
				}
			});
			return image;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Answers any query with one row whose DATA column is the file path for the Uri.
			MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			rows.addRow(new Object[] {file(uri).getPath()});
			return rows;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Reports one row updated without changing anything.
			return 1;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return file(uri).delete() ? 1 : 0;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		static File file(Uri uri) {
			// The Uri's last segment, the number insert appended, names the file.
			return new File(dir, uri.getLastPathSegment());
		}
	}

	@Test
	public void photoAndPickedFileReachTheImageFieldAndTheFieldsImageIsShown() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaFiles.dir = folder.newFolder("media");
		Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
		final StartedApp app = StartedApp.withFields("<field type=\"image\" id=\"Photo\" label=\"Photo\"/>"
				+ button("Shoot", "<action action=\"TakePhoto\" field=\"Photo\"/>")
				+ button("Pick", "<action action=\"ProcessImage\" field=\"Photo\"/>")
				+ button("View", "<action action=\"ShowPhoto\" field=\"Photo\"/>"));

		app.tap("Shoot");
		Intent camera = nextStarted(app);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The output extra tells the camera to write to imagePath, which the test then writes
		// itself.
		assertEquals(Uri.fromFile(new File(SeregonMapActivity.imagePath)), camera.getParcelableExtra("output"));
		// The camera writes its photo where it was asked to.
		byte[] photo = png(0xff0000ff);
		FileOutputStream out = new FileOutputStream(SeregonMapActivity.imagePath);
		out.write(photo);
		out.close();
		// Request code 1240 with RESULT_OK and no intent reports the camera as done, with the
		// photo left at imagePath.
		app.activity.onActivityResult(1240, Activity.RESULT_OK, null);
		// The photo went through the media store, which keeps it as a JPEG.
		byte[] stored = readAll(new FileInputStream(new File(MediaFiles.dir, "1")));
		awaitImage(app, stored);

		// A photo that the media store does not take hands nothing on: the field keeps its photo,
		// and the app goes on (the file browser below opens).
		app.tap("Shoot");
		nextStarted(app);
		out = new FileOutputStream(SeregonMapActivity.imagePath);
		out.write("no image".getBytes());
		out.close();
		app.activity.onActivityResult(1240, Activity.RESULT_OK, null);

		// A picked file comes back from the file browser as its path.
		byte[] picked = png(0xff00ff00);
		File file = folder.newFile("scan.png");
		out = new FileOutputStream(file);
		out.write(picked);
		out.close();
		app.tap("Pick");
		Intent browse = nextStarted(app);
		// This is checked once the file browser has started, so the failed photo has already been
		// handled and the first photo is still in place.
		assertArrayEquals(stored, (byte[]) app.field("Photo").getValue());
		assertEquals(SeregonFileBrowserActivity.class.getName(), browse.getComponent().getClassName());
		// Only .jpg, .bmp and .png files are offered, in that order.
		assertArrayEquals(new String[] {".jpg", ".bmp", ".png"}, browse.getStringArrayExtra("FileFilterValue"));
		// Request code 1239 carries the chosen path in FileBrowserResult.
		app.activity.onActivityResult(1239, Activity.RESULT_OK, new Intent().putExtra("FileBrowserResult", file.getAbsolutePath()));
		// The picked file reaches the field byte for byte, not re-encoded as the camera's photo
		// was.
		awaitImage(app, picked);

		app.tap("View");
		Intent view = nextStarted(app);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The view intent's data Uri reads back exactly the picked bytes.
		assertArrayEquals(picked, readAll(app.activity.getContentResolver().openInputStream(view.getData())));
	}

	private static byte[] readAll(java.io.InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads 4096-byte chunks until read returns -1 at the end of the stream.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
