package usa.app.unitedgospelradio.widgets;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Shows the image as a circle with a border of the given width and colour
 */
public class CircleImageDisplayer extends CircleBitmapDisplayer {

    public CircleImageDisplayer(int strokeWidth, int strokeColor) {
        // The library takes the colour first and the width second, so the two are swapped here.
        super(strokeColor, strokeWidth);
    }
}
