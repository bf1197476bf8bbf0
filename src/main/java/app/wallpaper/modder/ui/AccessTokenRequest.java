/*
 * Requests an access token for the web-pull service by posting a fixed form body with Basic
 * credentials built from the fragment's API key. The token JSON goes to the listener passed in.
 */
package app.wallpaper.modder.ui;

import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import com.dalrevio.wallpapermodder.fragment.GalleryWebPullFragment;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

// Token request of the installed-client grant, with the API key as Basic user.
public class AccessTokenRequest extends JsonObjectRequest {
   public GalleryWebPullFragment fragment;

   public AccessTokenRequest(GalleryWebPullFragment fragment, int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int timeoutMs) {
      // The null body is replaced by the form that getBody supplies.
      super(method, url, null, listener, errorListener);
      this.fragment = fragment;
      // Each try waits timeoutMs, with Volley's default retry count and backoff multiplier.
      this.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
   }

   @Override
   public String getBodyContentType() {
      return "application/x-www-form-urlencoded; charset=UTF-8";
   }

   @Override
   public byte[] getBody() {
      return "grant_type=https://oauth.reddit.com/grants/installed_client&device_id=DO_NOT_TRACK_THIS_DEVICE".getBytes();
   }

   @Override
   public Map<String, String> getHeaders() {
      // The key is read each time Volley asks for headers, and an empty password follows the
      // colon.
      String credentials = this.fragment.getWebPullApiKey() + ":";
      // NO_WRAP keeps a line break out of the header value.
      return Collections.singletonMap("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
   }
}
