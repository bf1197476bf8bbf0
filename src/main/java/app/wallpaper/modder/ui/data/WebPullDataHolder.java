/*
 * Holds the source name, taken from the selected spinner item's text.
 */
package app.wallpaper.modder.ui.data;

public class WebPullDataHolder {
   public String source;

   public WebPullDataHolder(String source) {
      this.source = source;
   }
}
