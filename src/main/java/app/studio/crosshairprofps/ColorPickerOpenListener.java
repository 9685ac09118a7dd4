package app.studio.crosshairprofps;

import android.view.View;

/**
 * Holds one picker instance and calls it on every click.
 */
final class ColorPickerOpenListener implements View.OnClickListener {

   final yuku.ambilwarna.AmbilWarnaDialog picker;


   @Override
   public final void onClick(View view) {
      this.picker.show();
   }

   ColorPickerOpenListener(yuku.ambilwarna.AmbilWarnaDialog picker) {
      this.picker = picker;
   }
}
