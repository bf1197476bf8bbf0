/*
 * Robolectric tests of the gallery fragment against the service started by serve. They cover a
 * normal load and tap, a refused token and its retry, the offline view, switching sources, and the
 * info dialog with the store banner. Each test gets a fresh service, and serve points the app's
 * web-pull addresses at it before the fragment is launched.
 */
package com.dalrevio.wallpapermodder;

import static com.dalrevio.wallpapermodder.StartExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.PackageInfo;
import android.net.*;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.dalrevio.wallpapermodder.fragment.GalleryWebPullFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GalleryWebPullFragmentTest {
	/**
	 * The key comes from the webpull.api.key system property, and the same value starts the
	 * service, so tokens are granted.
	 */
	private static final String KEY = System.getProperty("webpull.api.key", "");
	private WebPullStandIn standIn;

	@Before
	public void startStandIn() throws Exception {
		// Started before every test, so each launch finds a service at the addresses serve has
		// just set.
		standIn = serve(KEY);
	}

	@After
	public void stopStandIn() {
		// Stops whichever service standIn holds at the end, including one a test started in place
		// of the first.
		standIn.stop();
	}

	private String shown(GalleryWebPullFragment fragment) {
		StringBuilder urls = new StringBuilder();
		// Stripping the service address leaves only the paths: two items give " /wall1.png
		// /wall2.png".
		fragment.adapter.wallpapers.forEach(item -> urls.append(item.url.replace(standIn.url(), " ")));
		return urls.toString();
	}

	@Test
	public void loadShowsThePostsButOver18AndATapOpensTheFullImage() throws Exception {
		GalleryWebPullFragment fragment = launch();
		// Two rows, with the second's thumbnail drawn, mean that both the listing and the
		// thumbnail requests have finished.
		assertTrue(waitFor(() -> fragment.recyclerView.getChildCount() == 2 && ((ImageView) fragment.recyclerView.getChildAt(1)).getDrawable() != null));
		assertEquals(" /wall1.png /wall2.png", shown(fragment));
		assertEquals(View.GONE, fragment.loadingProgressBar.getVisibility());

		fragment.recyclerView.getChildAt(1).performClick();
		Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The tap opens the item's url, not its thumbnail.
		assertEquals(standIn.url() + "/wall2.png", opened.getDataString());
	}

	@Test
	public void refusedTokenShowsTheDialogWhoseButtonLoadsAgain() throws Exception {
		standIn.stop();
		// A service started with another key refuses the token, so the load ends in the
		// retrieve-error dialog.
		standIn = serve(KEY + "-another");
		GalleryWebPullFragment fragment = launch();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
		assertEquals(View.GONE, fragment.loadingProgressBar.getVisibility());

		standIn.stop();
		// Restarting with the right key also resets the addresses, which the retry then uses.
		standIn = serve(KEY);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> fragment.adapter.getItemCount() == 2));
	}

	@Test
	public void offlineShowsTheOfflineViewAndTryAgainLoadsOnceOnline() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network, the launch shows the offline view and logs the offline event.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		GalleryWebPullFragment fragment = launch();
		assertEquals(View.VISIBLE, fragment.offlineView.getVisibility());
		assertTrue(ShadowLog.getLogsForTag("AnalyticsLogger").stream().anyMatch(log -> log.msg.equals("event_webpull_deviceoffline")));

		shadowOf(connectivity).setActiveNetworkInfo(online);
		fragment.tryAgainButton.performClick();
		// The offline view hides at once, while the items arrive later through waitFor.
		assertEquals(View.GONE, fragment.offlineView.getVisibility());
		assertTrue(waitFor(() -> fragment.adapter.getItemCount() == 2));
	}

	@Test
	public void anotherSourceShowsItsPostsAndAnUnheldOneTheDialog() throws Exception {
		GalleryWebPullFragment fragment = launch();
		assertTrue(waitFor(() -> fragment.adapter.getItemCount() == 2));
		// Index 1 reloads, replacing the first source's items with its own two.
		fragment.webPullSpinner.setSelection(1);
		assertTrue(waitFor(() -> shown(fragment).equals(" /wall3.png /wall4.png")));

		// Index 2 is a source the service has no listing for, so the dialog shows and the adapter
		// is left empty.
		fragment.webPullSpinner.setSelection(2);
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
		assertEquals(0, fragment.adapter.getItemCount());
	}

	@Test
	public void infoButtonShowsTheInfoAndTheBannerNeedsThePlayStore() throws Exception {
		GalleryWebPullFragment fragment = launch();
		// No Play Store package is installed yet, so the banner stays hidden.
		assertEquals(View.GONE, fragment.r2wImageView.getVisibility());
		fragment.infoButton.performClick();
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals(fragment.getString(R.string.galleryWebPullFragment_info_dialog_message), message.getText().toString());

		PackageInfo playStore = new PackageInfo();
		playStore.packageName = "com.android.vending";
		// With com.android.vending installed, a fresh launch shows the banner, and its tap targets
		// the store page of R2W_PACKAGE.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playStore);
		GalleryWebPullFragment withPlayStore = launch();
		assertEquals(View.VISIBLE, withPlayStore.r2wImageView.getVisibility());
		withPlayStore.r2wImageView.performClick();
		assertEquals("market://details?id=com.dalrevio.r2w", shadowOf(withPlayStore.getActivity()).getNextStartedActivity().getDataString());
	}
}
