/*
 * Passes a failed token request on to the shared TokenRequestState. A token failure therefore ends
 * the same way as a failed listing: the progress bar is hidden and the retrieve-error dialog is
 * shown.
 */
package app.wallpaper.modder.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dalrevio.wallpapermodder.fragment.GalleryWebPullFragment;

public class TokenErrorListener implements Response.ErrorListener {
   public TokenRequestState state;

   public TokenErrorListener(GalleryWebPullFragment fragment, TokenRequestState state) {
      this.state = state;
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      this.state.onErrorResponse(error);
   }
}
