/*
 * Fills the source spinner from webpull_sources and listens for selections. Each chosen source is
 * stored on the fragment, where TokenResponseListener reads it when building the listing address.
 */
package app.wallpaper.modder.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dalrevio.wallpapermodder.R;
import com.dalrevio.wallpapermodder.fragment.GalleryWebPullFragment;

import app.wallpaper.modder.ui.data.WebPullDataHolder;

// Fills the source spinner; each selection but its own first reloads from the chosen source.
public class ViewPostRunnable implements Runnable, AdapterView.OnItemSelectedListener {
   public GalleryWebPullFragment fragment;

   public ViewPostRunnable(GalleryWebPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      ArrayAdapter<CharSequence> sources = ArrayAdapter.createFromResource(this.fragment.context, R.array.webpull_sources, android.R.layout.simple_spinner_item);
      sources.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.fragment.webPullSpinner.setAdapter(sources);
      // The listener is set after the adapter, and the spinner then reports its initial position;
      // spinnerOpened turns that first report into no reload.
      this.fragment.webPullSpinner.setOnItemSelectedListener(this);
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // The holder is replaced even on that first call, so webPullData is non-null from then on.
      this.fragment.webPullData = new WebPullDataHolder(parent.getItemAtPosition(position).toString());
      // The first call reports the first entry, which the initial load already used by default;
      // later picks, such as index 1, reload.
      if(this.fragment.spinnerOpened) {
         this.fragment.loadWallpapers();
      }
      this.fragment.spinnerOpened = true;
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }
}
