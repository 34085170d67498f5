/*
 * Exercises SeregonFileBrowserActivity, which is given extensions in the FileFilterValue extra.
 * The first test fills a temporary folder and checks which entries are listed after the
 * file-header rows. The second clicks the up-one-level row, then a file row, and checks the new
 * current folder and the path returned as the result.
 */
package com.garratra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class SeregonFileBrowserActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void listsFoldersAndOnlyTheFilesWithTheRequestedExtensions() throws Exception {
		File pictures = folder.newFolder("pictures");
		// The upper-case JPG is expected in the listing under the ".jpg" filter, so extension
		// matching must ignore case.
		new File(pictures, "holiday.JPG").createNewFile();
		new File(pictures, "scan.png").createNewFile();
		new File(pictures, "notes.txt").createNewFile();
		// The subfolder has no extension yet must be listed: folders pass regardless of the
		// filter.
		new File(pictures, "older").mkdir();
		Intent intent = new Intent().putExtra("FileFilterValue", new String[] {".jpg", ".png"});
		SeregonFileBrowserActivity activity = Robolectric.buildActivity(SeregonFileBrowserActivity.class, intent).create().get();

		activity.browseDirectory(pictures);

		// The first two rows are the current-folder and up-one-level labels.
		ListAdapter rows = activity.getListAdapter();
		Set<String> listed = new HashSet<String>();
		// Collected into a set, so the order of file rows is not asserted.
		for (int i = 2; i < rows.getCount(); i++) {
			listed.add(((File) rows.getItem(i)).getName());
		}
		assertEquals(new HashSet<String>(Arrays.asList("holiday.JPG", "scan.png", "older")), listed);
	}

	@Test
	public void upOneLevelGoesToTheParentAndAPickedFileIsReturnedByPath() throws Exception {
		File pictures = folder.newFolder("pictures");
		File scan = new File(pictures, "scan.png");
		scan.createNewFile();
		Intent intent = new Intent().putExtra("FileFilterValue", new String[] {".png"});
		SeregonFileBrowserActivity activity = Robolectric.buildActivity(SeregonFileBrowserActivity.class, intent).setup().get();
		activity.browseDirectory(pictures);

		// Row 1 is the up-one-level label.
		activity.getListView().performItemClick(null, 1, 1);
		assertEquals(pictures.getParentFile(), activity.currentDir);

		// The click moved to the parent, so the folder is browsed again. With only scan.png in it,
		// row 2 is that file.
		activity.browseDirectory(pictures);
		activity.getListView().performItemClick(null, 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The picked file comes back as an absolute path in the FileBrowserResult extra.
		assertEquals(scan.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("FileBrowserResult"));
	}
}
