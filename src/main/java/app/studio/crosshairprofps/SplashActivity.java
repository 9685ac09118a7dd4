/*
 * Acts as the entry screen and gates the app on the permission to draw over other apps. On each
 * create and resume it checks the permission. If it is missing, it shows one dialog offering to
 * open settings or close the app. Once the permission is granted, or on systems older than API 23
 * where no check is needed, it starts MainActivity and finishes itself. Because the check runs
 * again on resume, coming back from settings with the permission granted moves straight on to the
 * main screen.
 */
package app.studio.crosshairprofps;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import gfxe.crosshairpro.aimfps.R;

public final class SplashActivity extends AppCompatActivity {

   // the permission dialog last shown, so onCreate and onResume do not stack a second one
   private AlertDialog permissionDialog;

   // Asks for the overlay permission if missing, otherwise opens the main screen
   private final void checkOverlayPermission() {
      // Settings.canDrawOverlays exists only from API 23. On older versions the check is skipped
      // and the code goes straight to the main screen.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         if(!Settings.canDrawOverlays(this)) {
            if(this.permissionDialog != null && this.permissionDialog.isShowing()) {
               return;
            }
            // Each dialog is built anew with this activity as its context, and both button
            // handlers receive the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Draw over other apps");
            builder.setMessage("This app needs an overlay permission to display the crosshair, do you want to enable it ?");
            builder.setPositiveButton("Go to settings", new GoToSettingsListener(this));
            builder.setNegativeButton("Close App", new CloseAppListener(this));
            // The dialog is kept in the field so that the next check can see it is still showing.
            this.permissionDialog = builder.create();
            this.permissionDialog.show();
            // The return keeps the main screen from starting while the permission is missing.
            return;
         }
      }

      Intent intent = new Intent(this, MainActivity.class);
      this.startActivity(intent);
      // Finishing removes the splash screen from the back stack, so pressing Back on the main
      // screen does not return here.
      this.finish();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_splash);
      this.checkOverlayPermission();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Running the check on resume catches the state after the user comes back from the system
      // settings screen.
      this.checkOverlayPermission();
   }
}
