/*
 * Shows the info message in a dialog whose only button, OK, has no listener and just dismisses it.
 */
package app.wallpaper.modder.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dalrevio.wallpapermodder.R;
import com.dalrevio.wallpapermodder.fragment.GalleryWebPullFragment;

public class InfoClickListener implements View.OnClickListener {
   public GalleryWebPullFragment fragment;

   public InfoClickListener(GalleryWebPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      // Uses the context that BaseFragment stores on attach, so the fragment must be attached when
      // the button is tapped.
      new AlertDialog.Builder(this.fragment.context)
         .setMessage(R.string.galleryWebPullFragment_info_dialog_message)
         .setPositiveButton(android.R.string.ok, null)
         .show();
   }
}
