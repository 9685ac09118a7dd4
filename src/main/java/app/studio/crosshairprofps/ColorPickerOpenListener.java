/*
 * Opens the color picker dialog passed in at construction each time the attached view is clicked.
 */
package app.studio.crosshairprofps;

import android.view.View;

import yuku.ambilwarna.AmbilWarnaDialog;

final class ColorPickerOpenListener implements View.OnClickListener {

   final AmbilWarnaDialog picker;


   @Override
   public final void onClick(View view) {
      this.picker.show();
   }

   ColorPickerOpenListener(AmbilWarnaDialog picker) {
      this.picker = picker;
   }
}
