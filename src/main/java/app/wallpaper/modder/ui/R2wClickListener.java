/*
 * Sends a view intent for the store page of R2W_PACKAGE, through the fragment.
 */
package app.wallpaper.modder.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalrevio.wallpapermodder.fragment.GalleryWebPullFragment;

// Opens the store page of the app that the banner promotes.
public class R2wClickListener implements View.OnClickListener {
   public static final String R2W_PACKAGE = "com.dalrevio.r2w";
   public GalleryWebPullFragment fragment;

   public R2wClickListener(GalleryWebPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      // GalleryWebPullFragmentTest expects exactly this URI, and it shows the banner only once the
      // Play Store package is installed.
      this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + R2W_PACKAGE)));
   }
}
