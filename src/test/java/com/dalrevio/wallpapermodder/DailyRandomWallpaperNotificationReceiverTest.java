/*
 * Robolectric tests of the daily receiver. A broadcast edits the current system wallpaper, saves
 * the result in a private folder, posts notification 1 and copies it to the public gallery folder.
 * Without a wallpaper, nothing is posted. The class also checks the filters' neutral levels and
 * one blur value.
 */
package com.dalrevio.wallpapermodder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.Looper;

import com.dalrevio.wallpapermodder.activity.MainActivity;
import com.dalrevio.wallpapermodder.config.*;
import com.dalrevio.wallpapermodder.core.prefs.*;
import com.dalrevio.wallpapermodder.receiver.DailyRandomWallpaperNotificationReceiver;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DailyRandomWallpaperNotificationReceiverTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private Notification broadcast() {
		// Idling the main looper lets the receiver run before the notification is read;
		// getNotification returns null when id 1 was never posted.
		app.sendBroadcast(new Intent(app, DailyRandomWallpaperNotificationReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	@Test
	public void broadcastEditsTheWallpaperSavesItNotifiesAndCopiesItToTheGallery() throws Exception {
		Bitmap wallpaper = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		// A solid colour that the edit is expected to change, as the sameAs check below requires.
		wallpaper.eraseColor(Color.rgb(200, 60, 30));
		WallpaperManager.getInstance(app).setBitmap(wallpaper);
		// Saving is switched on before the broadcast; the gallery copy below is expected with it
		// set.
		PreferenceHelper.putBoolean(app, PreferenceKey.DAILY_EDITED_WALLPAPER_SAVE, true);

		Notification notification = broadcast();
		File folder = app.getDir(WallpaperConstants.DAILY_EDITED_WALLPAPER_FOLDER, Context.MODE_PRIVATE);
		Bitmap edited = BitmapFactory.decodeFile(new File(folder, WallpaperConstants.DAILY_EDITED_WALLPAPER_FILE).getPath());
		// The edit must actually alter the pixels, not just copy them.
		assertFalse(edited.sameAs(wallpaper));
		assertEquals(app.getString(R.string.daily_edited_wallpaper_notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
		// The posted big picture must match the saved file pixel for pixel.
		assertTrue(edited.sameAs(notification.extras.getParcelable(Notification.EXTRA_PICTURE)));
		Intent content = shadowOf(notification.contentIntent).getSavedIntent();
		// A tap on the notification has to open MainActivity with the daily extra set.
		assertEquals(MainActivity.class.getName(), content.getComponent().getClassName());
		assertTrue(content.getBooleanExtra(MainActivity.EXTRA_DAILY_EDITED_WALLPAPER, false));

		File gallery = new File(WallpaperConstants.DAILY_WALLPAPER_DIRECTORY);
		// Polled with waitFor because the copy may appear after the broadcast has been handled;
		// exactly one file, ending in .jpg, is expected.
		assertTrue(StartExample.waitFor(() -> gallery.list() != null && gallery.list().length == 1 && gallery.list()[0].endsWith(".jpg")));
	}

	@Test
	public void noWallpaperNoNotification() {
		// This test sets no wallpaper, so the receiver posts nothing.
		assertNull(broadcast());
	}

	@Test
	public void filtersLeaveColoursAtNeutralLevelsAndBlurAveragesNeighbours() {
		// Brightness 100, hue 0, saturation 100 and contrast 0 must each equal a fresh identity
		// matrix.
		for (ColorMatrix neutral : new ColorMatrix[] { ImageFilters.brightness(100), ImageFilters.hueRotate(0), ImageFilters.saturation(100), ImageFilters.contrast(0) }) {
			assertArrayEquals(new ColorMatrix().getArray(), neutral.getArray(), 0.001f);
		}
		Bitmap blackWhite = Bitmap.createBitmap(new int[] { Color.BLACK, Color.WHITE }, 2, 1, Bitmap.Config.ARGB_8888);
		// Black and white in a 2x1 bitmap: radius 1 covers both pixels, so each colour channel is
		// (0 + 255) / 2 = 127 and alpha stays 255.
		assertEquals(Color.rgb(127, 127, 127), ImageFilters.blurBitmap(app, blackWhite, 1).getPixel(0, 0));
	}
}
