/*
 * Shows a list of WallpaperItem as rows of images, loading each row's thumbnail through a Volley
 * queue and passing taps to a WallpaperItemClickListener. The caller fills the public wallpapers
 * list. Each bind clears the row, tags it with its item and starts a thumbnail request. That
 * request's result is dropped if the row has been bound to another item in the meantime. The same
 * queue also carries the listing request that TokenResponseListener sends.
 */
package app.wallpaper.modder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import com.dalrevio.wallpapermodder.R;

import app.wallpaper.modder.adapter.model.WallpaperItem;
import app.wallpaper.modder.ui.WallpaperItemClickListener;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Backs both getItemCount and binding, so a position always indexes this list.
    */
   public ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
   public WallpaperItemClickListener listener;
   public RequestQueue requestQueue;

   public WallpaperAdapter(Context context, WallpaperItemClickListener listener) {
      this.listener = listener;
      // One queue per adapter, created from the context given at construction.
      this.requestQueue = Volley.newRequestQueue(context);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the inflated row
      // must be an ImageView, because binding casts it.
      return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false)) {
      };
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      WallpaperItem item = this.wallpapers.get(position);
      ImageView imageView = (ImageView)holder.itemView;
      // The lambda captures this bind's item, so a recycled row reports the item it shows now.
      imageView.setOnClickListener(v -> this.listener.onClick(item));
      // Clearing first leaves the row blank until its own thumbnail arrives, rather than showing
      // the previous one.
      imageView.setImageDrawable(null);
      // The tag keeps a recycled row from showing the thumbnail of the item it had before.
      imageView.setTag(item);
      // Widths of 0 let Volley decode the thumbnail without resizing it; the identity check below
      // compares against the item tagged above.
      this.requestQueue.add(new ImageRequest(item.thumbnail, thumbnail -> {
         if(imageView.getTag() == item) {
            imageView.setImageBitmap(thumbnail);
         }
      }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, null));
   }

   @Override
   public int getItemCount() {
      return this.wallpapers.size();
   }
}
