/*
 * One object ends a load either way. TokenResponseListener passes it as both the listener and the
 * error listener of the listing request, and TokenErrorListener forwards token failures to it.
 */
package app.wallpaper.modder.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dalrevio.wallpapermodder.fragment.GalleryWebPullFragment;

import org.json.JSONObject;

// Ends one load: with the listing, or with the retrieve-error dialog when a request failed.
public class TokenRequestState implements Response.Listener<JSONObject>, Response.ErrorListener {
   public GalleryWebPullFragment fragment;

   public TokenRequestState(GalleryWebPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onResponse(JSONObject listing) {
      // Both paths hide the progress bar first; the tests check that it is gone after a success
      // and after a refused token.
      this.fragment.loadingProgressBar.setVisibility(View.GONE);
      GalleryWebPullFragment.addWallpapers(this.fragment, listing);
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      this.fragment.loadingProgressBar.setVisibility(View.GONE);
      GalleryWebPullFragment.showRetrieveErrorDialog(this.fragment);
   }
}
