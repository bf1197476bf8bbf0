/*
 * Handles the retrieve-error dialog's button by starting the wallpaper request again for the
 * fragment, whichever button was pressed.
 */
package app.wallpaper.modder.ui;

import android.content.DialogInterface;

import com.dalrevio.wallpapermodder.fragment.GalleryWebPullFragment;

public class RetryDialogClickListener implements DialogInterface.OnClickListener {
   public GalleryWebPullFragment fragment;

   public RetryDialogClickListener(GalleryWebPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      GalleryWebPullFragment.requestWallpapers(this.fragment);
   }
}
