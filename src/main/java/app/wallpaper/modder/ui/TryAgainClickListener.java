/*
 * Restarts the whole load from the offline view's button; GalleryWebPullFragmentTest shows the
 * offline view hidden and the items loaded once a network is back.
 */
package app.wallpaper.modder.ui;

import android.view.View;

import com.dalrevio.wallpapermodder.fragment.GalleryWebPullFragment;

public class TryAgainClickListener implements View.OnClickListener {
   public GalleryWebPullFragment fragment;

   public TryAgainClickListener(GalleryWebPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      this.fragment.loadWallpapers();
   }
}
