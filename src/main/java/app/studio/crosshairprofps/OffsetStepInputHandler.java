package app.studio.crosshairprofps;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Offset step text handler taking one String argument and always returning Unit.
 */
final class OffsetStepInputHandler extends Lambda<Unit> implements Function1<String, Unit> {

   final MainActivity activity;


   public final void applyInput(String input) {
      // Empty text is ignored and applies nothing, so the current value stays.
      if(!input.equals("")) {
         // an input of 0 or an unparsable number falls back to 1
         if(input.equals("0")) {
            this.activity.setXyIncrement(1);
            return;
         }

         int value;
         // Text that overflows int or is not numeric, e.g. "12a", gives 1. A negative value such
         // as "-5" parses and is passed on unchanged.
         try {
            value = Integer.parseInt(input);
         } catch (NumberFormatException e) {
            value = 1;
         }

         this.activity.setXyIncrement(value);
      }

   }

   @Override
   public Unit invoke(String input) {
      // A null input throws at the equals call in applyInput.
      this.applyInput(input);
      return Unit.INSTANCE;
   }

   OffsetStepInputHandler(MainActivity activity) {
      super(1);
      this.activity = activity;
   }
}
