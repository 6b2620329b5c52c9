package usa.app.unitedgospelradio.widgets;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * The view keeps both settings, and nothing here restores them.
 */
public class BottomNavigationViewHelper {

    /**
     * Shows the label of every item and keeps the items from shifting when selected
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
