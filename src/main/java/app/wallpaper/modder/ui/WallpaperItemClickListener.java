/*
 * Called by WallpaperAdapter with the tapped row's item; it opens the item's full url, not the
 * thumbnail, in whatever app handles a view intent.
 */
package app.wallpaper.modder.ui;

import android.content.Intent;
import android.net.Uri;

import com.dalrevio.wallpapermodder.fragment.GalleryWebPullFragment;

import app.wallpaper.modder.adapter.model.WallpaperItem;

public class WallpaperItemClickListener {
   public GalleryWebPullFragment fragment;

   public WallpaperItemClickListener(GalleryWebPullFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(WallpaperItem item) {
      this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
   }
}
