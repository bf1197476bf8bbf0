/*
 * Holds one post: the thumbnail shown in its row, the url opened on tap, and its permalink.
 */
package app.wallpaper.modder.adapter.model;

public class WallpaperItem {
   public String thumbnail;
   public String url;
   public String permalink;

   public WallpaperItem(String thumbnail, String url, String permalink) {
      this.thumbnail = thumbnail;
      this.url = url;
      this.permalink = permalink;
   }
}
