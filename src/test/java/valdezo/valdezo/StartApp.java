package valdezo.valdezo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher and writes the main screen to target/valdezo-main.png.
 * Not part of the test run (its name doesn't end in Test); run it with
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  @Test
  public void start() throws Exception {
    ValdezoStartActivity splash = Robolectric.buildActivity(ValdezoStartActivity.class).setup().get();
    // The splash sleeps 2.5 s of real time on a plain Thread, then starts Valdezo and finishes:
    // wait for both, idling the main looper meanwhile.
    Intent next = null;
    for (int i = 0; i < 100 && (next == null || !splash.isFinishing()); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
      if (next == null) next = shadowOf(splash).getNextStartedActivity();
    }
    if (next == null || !Valdezo.class.getName().equals(next.getComponent().getClassName())) {
      throw new AssertionError("the splash did not start Valdezo within 10 s: " + next);
    }
    Valdezo main = Robolectric.buildActivity(Valdezo.class, next).setup().visible().get();
    shadowOf(Looper.getMainLooper()).idle();

    View root = main.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/valdezo-main.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("main screen written to target/valdezo-main.png");
  }
}
