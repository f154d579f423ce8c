/*
 * Robolectric tests of Manager_Util and Debug: the loading dialog, unzipping and stream copying,
 * memory sizes, view scaling and caller-naming logs. The static StaticSet.isLog flag is turned off
 * after each test so logging cannot leak into later tests.
 */
package com.veldevik.games.SamTactics.Manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldevik.games.SamTactics.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@After
	public void quiet() {
		StaticSet.isLog = false;
	}

	@Test
	public void loadingShowsOneDialogUntilClosed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A second showLoading reuses the dialog already showing instead of opening another, and
		// closeLoading needs no activity because the dialog is held statically.
		Manager_Util.showLoading(activity);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof DialogLoading && loading.isShowing());
		Manager_Util.showLoading(activity);
		assertSame(loading, ShadowDialog.getLatestDialog());
		Manager_Util.closeLoading();
		assertFalse(loading.isShowing());
		Manager_Util.toastShort(activity, "saved");
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unzipReplacesFilesAndCopyCountsBytes() throws Exception {
		File dir = temp.getRoot();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "data.zip")))) {
			// The archive has a directory entry, a file under it and a root file. b.txt already
			// exists on disk, so the second read shows it overwritten.
			zip.putNextEntry(new ZipEntry("maps/"));
			zip.putNextEntry(new ZipEntry("maps/a.txt"));
			zip.write("map a".getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("b.txt"));
			zip.write("new b".getBytes(StandardCharsets.UTF_8));
		}
		Files.write(new File(dir, "b.txt").toPath(), "old file b".getBytes(StandardCharsets.UTF_8));
		// The folder is passed with its trailing separator, and the archive name separately.
		Manager_Util.unzip(dir.getPath() + File.separator, "data.zip");
		assertEquals("map a", new String(Files.readAllBytes(new File(dir, "maps/a.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("new b", new String(Files.readAllBytes(new File(dir, "b.txt").toPath()), StandardCharsets.UTF_8));

		byte[] data = new byte[10000];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// copy returns the number of bytes it moved, here all 10000.
		assertEquals(10000, Manager_Util.copy(new ByteArrayInputStream(data), out));
		assertEquals(10000, out.size());
	}

	@Test
	public void unzipKeepsEveryEntryInsideItsFolder() throws Exception {
		File dir = temp.newFolder("data");
		File outside = new File(temp.getRoot(), "b.txt");
		Files.write(outside.toPath(), "old file b".getBytes(StandardCharsets.UTF_8));
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "data.zip")))) {
			// An entry that climbs out of the folder must make unzip throw, and the file it points
			// at keeps its old contents.
			zip.putNextEntry(new ZipEntry("../b.txt"));
			zip.write("new b".getBytes(StandardCharsets.UTF_8));
		}
		assertThrows(IOException.class, () -> Manager_Util.unzip(dir.getPath() + File.separator, "data.zip"));
		assertEquals("old file b", new String(Files.readAllBytes(outside.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void memorySizesComeFromTheFileSystem() {
		// 1000 blocks, 600 free and 300 available. The expected 300 × 4096 shows the size comes
		// from available, not free, blocks, at the 4096-byte block size ShadowStatFs uses.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 600, 300);
		assertEquals(300L * 4096, Manager_Util.GetAvailableInternalMemorySize());
		// 3 MiB plus 5 bytes gives 3, so FormatSize divides by 1024 twice and drops the remainder.
		assertEquals(3, Manager_Util.FormatSize(3L * 1024 * 1024 + 5));
	}

	@Test
	public void viewScaleFollowsTheScreenAndTheImage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout group = new FrameLayout(activity);
		View box = new View(activity);
		group.addView(box, new FrameLayout.LayoutParams(100, 50));
		ImageView image = new ImageView(activity);
		image.setImageResource(R.drawable.veldevik_bt_exit);
		group.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 10));
		// Fixed sizes are scaled by the larger of width/640 and height/1024 and truncated. On a
		// 1280×2048 screen the rate is 2, so the 100×50 box becomes 200×100.
		float rate = Math.max(activity.getResources().getDisplayMetrics().widthPixels / 640f,
				activity.getResources().getDisplayMetrics().heightPixels / 1024f);
		float density = activity.getResources().getDisplayMetrics().density;

		Manager_Util.setViewScale(activity, group);
		assertEquals((int) (100 * rate), box.getLayoutParams().width);
		assertEquals((int) (50 * rate), box.getLayoutParams().height);
		// The wrap_content image width is expected as 48 divided by density, times 1.5, truncated,
		// then times rate. At density 1 and rate 0.5 that is 72, then 36.
		assertEquals((int) ((int) (48 / density * 1.5f) * rate), image.getLayoutParams().width);
	}

	@Test
	public void logsNameTheirCaller() {
		// With logging on, both calls log under the tag DevLog, prefixed by the calling class and
		// method, "class.method()". DevLog joins it to the message with " / " and Debug.Log with "
		// >> ".
		StaticSet.isLog = true;
		Manager_Util.DevLog("hello");
		Debug.Log(42);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DevLog");
		String caller = UtilTest.class.getName() + ".logsNameTheirCaller()";
		assertEquals(caller + " / hello", logs.get(0).msg);
		assertEquals(caller + " >> 42", logs.get(1).msg);
	}
}
