package usa.app.unitedgospelradio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button with no text of its own: it shows its content description as a word under its image
 */
public class WordImageView extends AppCompatImageView {

    private final Paint paint;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = makeRoom(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, paint, canvas);
    }

    /**
     * Leaves room for the word under the image, and makes the view as wide as the word and a gap on each side
     * @return the paint that draws the word
     */
    static Paint makeRoom(ImageView view) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // 10 sp, so the word follows the user's font size.
        paint.setTextSize(10 * view.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // The stroke draws the black edge, 1.5 dp wide.
        paint.setStrokeWidth(1.5f * view.getResources().getDisplayMetrics().density);
        // The bottom padding grows by one line of text.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + (int) Math.ceil(paint.getFontSpacing()));
        // The width is the word, 2 dp on each side, and the side padding. The description is read
        // once here, and a later change does not resize the view.
        view.setMinimumWidth((int) Math.ceil(paint.measureText(String.valueOf(view.getContentDescription())) + 4 * view.getResources().getDisplayMetrics().density) + view.getPaddingLeft() + view.getPaddingRight());
        return paint;
    }

    /** Draws the word in the room under the image, white edged with black so that it reads on any background */
    static void drawWord(ImageView view, Paint paint, Canvas canvas) {
        // A view with no content description shows the word "null".
        String word = String.valueOf(view.getContentDescription());
        float x = view.getWidth() / 2f;
        // ascent is negative, so the top of the text sits at the top of the added padding.
        float y = view.getHeight() - view.getPaddingBottom() - paint.ascent();
        // Stroke first, then fill over it, so only the black edge shows. The paint is left as
        // white fill.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        canvas.drawText(word, x, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawText(word, x, y, paint);
    }
}
