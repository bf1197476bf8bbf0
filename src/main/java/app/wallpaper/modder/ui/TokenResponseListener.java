/*
 * Takes the token response and stores it on the fragment as a bearer header. It then queues the
 * hot listing request for the current source on the adapter's queue, with TokenRequestState
 * receiving the outcome.
 */
package app.wallpaper.modder.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import com.dalrevio.wallpapermodder.R;
import com.dalrevio.wallpapermodder.config.WallpaperConstants;
import com.dalrevio.wallpapermodder.fragment.GalleryWebPullFragment;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

// With the token, requests the listing of the chosen source; the first before any is chosen.
public class TokenResponseListener implements Response.Listener<JSONObject> {
   public GalleryWebPullFragment fragment;
   public TokenRequestState state;

   public TokenResponseListener(GalleryWebPullFragment fragment, TokenRequestState state) {
      this.fragment = fragment;
      this.state = state;
   }

   @Override
   public void onResponse(JSONObject response) {
      this.fragment.authorizationHeader = "bearer " + response.optString("access_token");
      // webPullData stays null until the spinner reports a selection, so the first load falls back
      // to the first entry of webpull_sources.
      String source = this.fragment.webPullData != null ? this.fragment.webPullData.source : this.fragment.getResources().getStringArray(R.array.webpull_sources)[0];
      // For source "x" the address is WEBPULL_API_URL + "/r/x/hot.json"; with a null body, Volley
      // sends a GET.
      this.fragment.adapter.requestQueue.add(new JsonObjectRequest(WallpaperConstants.WEBPULL_API_URL + "/r/" + source + "/hot.json", null, this.state, this.state) {
         @Override
         public Map<String, String> getHeaders() {
            // Read from the fragment each time headers are built, not copied when the request is
            // made.
            return Collections.singletonMap("Authorization", fragment.authorizationHeader);
         }
      });
   }
}
