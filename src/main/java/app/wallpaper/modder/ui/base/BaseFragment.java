/*
 * Keeps the context passed to onAttach for subclasses; the field is null until the fragment is
 * attached.
 */
package app.wallpaper.modder.ui.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
   public Context context;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.context = context;
   }
}
