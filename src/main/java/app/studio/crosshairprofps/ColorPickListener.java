/*
 * Runs when the user confirms a color in the picker. It saves the chosen color to the preferences
 * and tints the on-screen color swatch with it. Cancelling leaves both the stored color and the
 * swatch as they were.
 */
package app.studio.crosshairprofps;

import android.widget.ImageView;

import yuku.ambilwarna.AmbilWarnaDialog;

public final class ColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

   final MainActivity activity;


   @Override
   public void onCancel(AmbilWarnaDialog picker) {}

   @Override
   public void onOk(AmbilWarnaDialog picker, int color) {
      // The color is saved before the swatch is tinted, so the preferences already hold the new
      // value when the view changes.
      this.activity.getPrefs().setColor(color);
      ((ImageView)this.activity.findCachedViewById(ViewIds.view_color)).setColorFilter(color);
   }

   ColorPickListener(MainActivity activity) {
      this.activity = activity;
   }
}
