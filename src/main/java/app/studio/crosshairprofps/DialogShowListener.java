package app.studio.crosshairprofps;

import android.view.View;

/**
 * Holds one dialog instance and shows that same instance on every click.
 */
final class DialogShowListener implements View.OnClickListener {

   final androidx.appcompat.app.AlertDialog dialog;


   @Override
   public final void onClick(View view) {
      this.dialog.show();
   }

   DialogShowListener(androidx.appcompat.app.AlertDialog dialog) {
      this.dialog = dialog;
   }
}
