/*
 * Keeps process-wide values that onCreate sets once: the application context and the bold
 * condensed and light sans-serif typefaces, which screens read through the static fields and
 * getContext().
 */
package usa.app.unitedgospelradio;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

public class App extends Application {

    private static Context context;
    public static Typeface font_bold;
    public static Typeface font_light;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        font_bold = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        font_light = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Context getContext() {
        return context;
    }
}
