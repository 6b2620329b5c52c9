package usa.app.unitedgospelradio;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app's launcher run in Robolectric with the backend stand-in serving its content.
 * It drives the app until it waits for the user, prints the texts on screen and writes target/screen-N.png;
 * then, for each text of -Dtaps=first,second,... it taps that text and does the same.
 * Run it with: mvn test -Dtest=StartApp -Dtaps=English,Radio   (it is not part of the default test run)
 * -Dposition=latitude,longitude gives the device that position, its location on and allowed to the app (Drive.position).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Drive.startBackend();
        String position = System.getProperty("position", "");
        if (!position.isEmpty()) {
            // The position is "latitude,longitude". A value without a comma throws here. Coarse
            // location is then granted so the app may read it.
            Drive.position(Double.parseDouble(position.split(",")[0]), Double.parseDouble(position.split(",")[1]));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // The run lasts until the app leaves its launcher activity, that is until the first real
        // screen.
        Drive.start(() -> false == Drive.activity instanceof MainActivity);
        show(0);
        String taps = System.getProperty("taps", "");
        int n = 1;
        // An empty property gives no taps. Splitting "" would give one empty text instead.
        for (String text : taps.isEmpty() ? new String[0] : taps.split(",")) {
            System.out.println("TAP " + text);
            Drive.tap(text);
            show(n++);
        }
        Drive.backend.stop();
    }

    private static void show(int n) throws Exception {
        // Three seconds of run time lets loading and animations settle before the screen is drawn.
        Drive.idle(3000);
        View decor = Drive.activity.getWindow().getDecorView();
        // NATIVE graphics mode is what makes this drawing produce real pixels. The bitmap takes
        // the window's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or the stream cannot be opened.
        File png = new File("target/screen-" + n + ".png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("SCREEN " + n + " " + Drive.activity.getClass().getSimpleName() + " (" + png + "): " + Drive.texts());
    }
}
