/*
 * Runs the app's start under Robolectric against the service from serve and prints what the screen
 * shows; its static helpers are shared by the other tests. start counts two launches, launches
 * MainActivity and waits for a first thumbnail. It then prints the item urls, which views are
 * shown and the rate sheet text, and saves a screenshot.
 */
package com.dalrevio.wallpapermodder;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevio.wallpapermodder.activity.MainActivity;
import com.dalrevio.wallpapermodder.config.WallpaperConstants;
import com.dalrevio.wallpapermodder.fragment.GalleryWebPullFragment;
import com.dalrevio.wallpapermodder.rateapp.RateAppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The app's start (see README), with two earlier launches counted so that the rate sheet shows.
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	// Starts the stand-in service for this key and points the app's settings at it.
	public static WebPullStandIn serve(String key) throws Exception {
		// Files come from stubs/webpull, relative to the working directory.
		WebPullStandIn standIn = new WebPullStandIn(key, new File("stubs/webpull"));
		// The listing address is built from WEBPULL_API_URL only when a token arrives, so both
		// fields must be set before launch.
		WallpaperConstants.WEBPULL_TOKEN_URL = standIn.url() + "/api/v1/access_token";
		WallpaperConstants.WEBPULL_API_URL = standIn.url();
		return standIn;
	}

	public static GalleryWebPullFragment launch() {
		// setup() takes the activity through to a visible, resumed state, so the fragment exists
		// and has started its load.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return (GalleryWebPullFragment) activity.getSupportFragmentManager().findFragmentById(R.id.gallery_webpull_fragment);
	}

	// Runs the main looper until the condition holds, for at most ten seconds.
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds, each of 20 ms of looper time and 20 ms of real time. Real sleeping
		// lets Volley's network threads answer, and idling delivers their results on the main
		// thread.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	@Test
	public void start() throws Exception {
		WebPullStandIn standIn = serve(System.getProperty("webpull.api.key", ""));
		for (int earlier = 0; earlier < 2; earlier++) {
			RateAppPreferences.init(RuntimeEnvironment.getApplication());
		}

		GalleryWebPullFragment fragment = launch();
		// The result is not asserted; the printout shows whatever state was reached.
		waitFor(() -> fragment.recyclerView.getChildCount() > 0 && ((ImageView) fragment.recyclerView.getChildAt(0)).getDrawable() != null);
		fragment.adapter.wallpapers.forEach(item -> System.out.println("Wallpaper: " + item.url));
		View screen = fragment.getActivity().getWindow().getDecorView();
		for (int id : new int[] { R.id.wallpapers_view, R.id.loading_progressbar, R.id.offline_view, R.id.r2w_imageview, R.id.rateapp_bottom_sheet }) {
			// isShown is false if the view or any of its ancestors is not visible.
			System.out.println(screen.getResources().getResourceEntryName(id) + (screen.findViewById(id).isShown() ? ": visible" : ": hidden"));
		}
		System.out.println("Rate sheet: " + ((TextView) screen.findViewById(R.id.rateapp_description_text)).getText());

		Bitmap screenshot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(screenshot));
		// The target folder must already exist, or opening the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/start-screenshot.png")) {
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		standIn.stop();
	}
}
