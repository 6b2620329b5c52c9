package usa.app.unitedgospelradio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.melnykov.fab.FloatingActionButton;

/**
 * A floating action button that shows its content description as a word under its image, as WordImageView does
 */
public class WordFloatingActionButton extends FloatingActionButton {

    private final Paint paint;

    public WordFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called after super, so the padding and content description from XML are already set.
        paint = WordImageView.makeRoom(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the image, so the word lies over it.
        WordImageView.drawWord(this, paint, canvas);
    }
}
