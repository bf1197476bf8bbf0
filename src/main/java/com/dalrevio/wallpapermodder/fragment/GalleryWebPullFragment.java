/*
 * Loads a gallery of wallpapers from a web source and shows them in a one-column grid.
 * onViewCreated binds the views and wires the click listeners, then on first creation calls
 * loadWallpapers. loadWallpapers clears the adapter, checks connectivity and sends a Volley token
 * request whose response and error listeners share one TokenRequestState. addWallpapers turns a
 * JSON listing into WallpaperItems for the adapter, and showRetrieveErrorDialog offers a retry
 * when retrieval fails. The static helpers take the fragment as a parameter instead of using this.
 */
package com.dalrevio.wallpapermodder.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import com.dalrevio.wallpapermodder.R;
import com.dalrevio.wallpapermodder.config.WallpaperConstants;
import com.dalrevio.wallpapermodder.core.AnalyticsLogger;

import app.wallpaper.modder.adapter.WallpaperAdapter;
import app.wallpaper.modder.adapter.model.WallpaperItem;
import app.wallpaper.modder.ui.AccessTokenRequest;
import app.wallpaper.modder.ui.InfoClickListener;
import app.wallpaper.modder.ui.R2wClickListener;
import app.wallpaper.modder.ui.RetryDialogClickListener;
import app.wallpaper.modder.ui.TokenErrorListener;
import app.wallpaper.modder.ui.TokenRequestState;
import app.wallpaper.modder.ui.TokenResponseListener;
import app.wallpaper.modder.ui.TryAgainClickListener;
import app.wallpaper.modder.ui.ViewPostRunnable;
import app.wallpaper.modder.ui.WallpaperItemClickListener;
import app.wallpaper.modder.ui.base.BaseFragment;
import app.wallpaper.modder.ui.data.WebPullDataHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryWebPullFragment extends BaseFragment {
   public static String TAG;
   /**
    * Stays true once the first load has run, so a later onViewCreated on the same instance does
    * not reload and the kept adapter keeps its items.
    */
   public boolean initialLoadDone;
   public View contentView;
   public GridLayoutManager gridLayoutManager;
   public RecyclerView recyclerView;
   public TextView emptyTextView;
   public Button tryAgainButton;
   public View offlineView;
   public View wallpapersView;
   public ProgressBar loadingProgressBar;
   public AppCompatSpinner webPullSpinner;
   public ImageButton infoButton;
   public View vpnView;
   public ImageView r2wImageView;
   public WallpaperAdapter adapter;
   public boolean spinnerOpened;
   public WebPullDataHolder webPullData;
   /**
    * 300,000 ms is five minutes; it is passed as the last argument of AccessTokenRequest.
    */
   public int requestTimeoutMs = 300000;
   public String authorizationHeader = "";

   static {
      // The library must be loaded before getWebPullApiKey is called, or the call throws
      // UnsatisfiedLinkError.
      System.loadLibrary("native-lib");
      TAG = "GalleryWebPullFragment";
   }

   /**
    * Reads data.children[i].data and takes url, thumbnail and permalink as strings. All items are
    * gathered before any reach the adapter, so a missing key or bad cast in the first loop is
    * caught and adds nothing. For example, three children with one marked over_18 give two items,
    * appended at the end of the current list.
    */
   public static void addWallpapers(GalleryWebPullFragment fragment, JSONObject response) {
      ArrayList<WallpaperItem> items = new ArrayList<>();
      try {
         JSONArray children = response.getJSONObject("data").getJSONArray("children");
         for(int i = 0; i < children.length(); i++) {
            JSONObject data = children.getJSONObject(i).getJSONObject("data");
            String url = (String)data.get("url");
            String thumbnail = (String)data.get("thumbnail");
            String permalink = (String)data.get("permalink");
            // Skip posts flagged as NSFW
            if(!data.optBoolean("over_18")) {
               items.add(new WallpaperItem(thumbnail, url, permalink));
            }
         }

         for(int i = 0; i < items.size(); i++) {
            WallpaperAdapter adapter = fragment.adapter;
            adapter.wallpapers.add(items.get(i));
            // Notifying each insert at the last index lets the grid show the new rows without a
            // full refresh.
            adapter.notifyItemInserted(adapter.wallpapers.size() - 1);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void showRetrieveErrorDialog(GalleryWebPullFragment fragment) {
      // getString and the dialog need an attached fragment, so nothing is shown once it is
      // detached.
      if(fragment.isAdded()) {
         AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
         String message = fragment.getString(R.string.galleryWebPullFragment_retrieve_error_dialog_message);
         builder.setMessage(message);
         // The dialog cannot be dismissed by back or an outside tap, so the user must press the
         // button handled by RetryDialogClickListener.
         builder.setCancelable(false);
         RetryDialogClickListener listener = new RetryDialogClickListener(fragment);
         builder.setPositiveButton(R.string.galleryWebPullFragment_retrieve_error_dialog_ok_button, listener);
         builder.show();
      }
   }

   public static boolean requestWallpapers(GalleryWebPullFragment fragment) {
      // Returns true if a request was sent, false if the device was offline.
      return fragment.loadWallpapers();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_gallery_webpull, container, false);
      AnalyticsLogger.logEvent("GalleryWebPullFragment");
      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      this.contentView = view.findViewById(R.id.content_view);
      this.recyclerView = view.findViewById(R.id.recyclerview);
      this.emptyTextView = view.findViewById(R.id.empty_textview);
      this.tryAgainButton = view.findViewById(R.id.try_again_button);
      this.offlineView = view.findViewById(R.id.offline_view);
      this.wallpapersView = view.findViewById(R.id.wallpapers_view);
      this.loadingProgressBar = view.findViewById(R.id.loading_progressbar);
      this.webPullSpinner = view.findViewById(R.id.webpull_spinner);
      this.infoButton = view.findViewById(R.id.info_button);
      this.vpnView = view.findViewById(R.id.vpn_view);
      this.r2wImageView = view.findViewById(R.id.r2w_imageview);
      // The r2w banner is only shown when the Play Store app is installed
      boolean playStoreInstalled = false;
      try {
         // getPackageInfo throws NameNotFoundException when the package is absent, which leaves
         // the flag false.
         this.context.getPackageManager().getPackageInfo("com.android.vending", 0);
         playStoreInstalled = true;
      } catch (PackageManager.NameNotFoundException e) {
      }

      if(!playStoreInstalled) {
         this.r2wImageView.setVisibility(View.GONE);
      }

      // Kept across view re-creation so the loaded list survives, and the same listener stays
      // attached.
      if(this.adapter == null) {
         this.adapter = new WallpaperAdapter(this.context, new WallpaperItemClickListener(this));
      }

      // A span count of 1 gives a single column.
      this.gridLayoutManager = new GridLayoutManager(this.context, 1);
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.setLayoutManager(this.gridLayoutManager);
      this.tryAgainButton.setOnClickListener(new TryAgainClickListener(this));
      // The runnable runs after the spinner is attached and laid out.
      this.webPullSpinner.post(new ViewPostRunnable(this));
      this.infoButton.setOnClickListener(new InfoClickListener(this));
      this.r2wImageView.setOnClickListener(new R2wClickListener(this));
      if(!this.initialLoadDone) {
         this.initialLoadDone = true;
         this.loadWallpapers();
      }

   }

   public final boolean loadWallpapers() {
      // A fresh list plus notifyDataSetChanged empties the grid before new results arrive.
      this.adapter.wallpapers = new ArrayList<>();
      this.adapter.notifyDataSetChanged();
      // getActiveNetworkInfo returns null when there is no active network, which goes to the
      // offline branch.
      NetworkInfo activeNetworkInfo = ((ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      if(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
         this.offlineView.setVisibility(View.GONE);
         this.wallpapersView.setVisibility(View.VISIBLE);
         this.loadingProgressBar.setVisibility(View.VISIBLE);
         // One state object is shared by the response and error listeners of this request.
         TokenRequestState state = new TokenRequestState(this);
         // Each call builds a new request queue for this one request.
         Volley.newRequestQueue(this.context).add(new AccessTokenRequest(this, Request.Method.POST, WallpaperConstants.WEBPULL_TOKEN_URL, new TokenResponseListener(this, state), new TokenErrorListener(this, state), this.requestTimeoutMs));
         return true;
      }

      // Offline path: shows the offline view, hides the grid and reports that no request was sent.
      AnalyticsLogger.logEvent("event_webpull_deviceoffline");
      this.offlineView.setVisibility(View.VISIBLE);
      this.wallpapersView.setVisibility(View.GONE);
      return false;
   }

   /**
    * Implemented in the native-lib library loaded in the static block.
    */
   public native String getWebPullApiKey();

   public interface Listener {
   }
}
