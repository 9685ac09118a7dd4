/*
 * Checks SplashActivity's overlay-permission gate by switching the shadow canDrawOverlays flag.
 * Without permission, a single dialog offers the settings screen or closing the app. With
 * permission, or once the user returns holding it, the splash starts MainActivity and finishes.
 */
package app.studio.crosshairprofps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

   private static void press(int button) {
      ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
      // Runs the work posted by the button's click handler before any assertion.
      shadowOf(Looper.getMainLooper()).idle();
   }

   private static void assertOpenedMainScreen(SplashActivity splash) {
      assertEquals(MainActivity.class.getName(),
            shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
      assertTrue(splash.isFinishing());
   }

   @Test
   public void withoutPermissionAsksThenOpensMainScreenOnReturn() {
      ShadowSettings.setCanDrawOverlays(false);
      ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
      SplashActivity splash = controller.get();
      assertTrue(ShadowDialog.getLatestDialog().isShowing());
      // Exactly one dialog must be shown, so resuming does not stack a second prompt.
      assertEquals(1, ShadowDialog.getShownDialogs().size());

      press(DialogInterface.BUTTON_POSITIVE);
      Intent settings = shadowOf(splash).getNextStartedActivity();
      assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
      // The data URI carries this app's package name, so settings opens the entry for this app.
      assertEquals("package:gfxe.crosshairpro.aimfps", settings.getDataString());

      ShadowSettings.setCanDrawOverlays(true);
      // pause then resume runs onResume again, which checks the permission once more.
      controller.pause().resume();
      assertOpenedMainScreen(splash);
   }

   @Test
   public void withPermissionOpensMainScreenAtOnce() {
      ShadowSettings.setCanDrawOverlays(true);
      SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
      assertOpenedMainScreen(splash);
   }

   @Test
   public void closeAppClosesTheGate() {
      ShadowSettings.setCanDrawOverlays(false);
      SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
      press(DialogInterface.BUTTON_NEGATIVE);
      // Close finishes the splash without any other check.
      assertTrue(splash.isFinishing());
   }
}
