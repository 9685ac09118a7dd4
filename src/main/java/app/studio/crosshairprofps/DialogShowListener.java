/*
 * Shows the dialog passed in at construction whenever the attached view is clicked.
 */
package app.studio.crosshairprofps;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

final class DialogShowListener implements View.OnClickListener {

   final AlertDialog dialog;


   @Override
   public final void onClick(View view) {
      this.dialog.show();
   }

   DialogShowListener(AlertDialog dialog) {
      this.dialog = dialog;
   }
}
