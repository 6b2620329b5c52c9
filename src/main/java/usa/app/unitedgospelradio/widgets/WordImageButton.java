package usa.app.unitedgospelradio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An ImageButton that shows its content description as a word under its image, as WordImageView does
 */
public class WordImageButton extends AppCompatImageButton {

    private final Paint paint;

    public WordImageButton(Context context, AttributeSet attrs) {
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
