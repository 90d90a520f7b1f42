package chip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.R;

/**
 * One letter (or phrase) chip of a word to rebuild. Its state is a View visibility: 0 shows the
 * chip, 4 (INVISIBLE) hides a used chip and keeps its place in the row.
 */
public class ChipView extends TextView {
    public final int index;
    public int state = View.VISIBLE;

    public ChipView(Context context, int index) {
        super(context);
        this.index = index;
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.chip_margin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, margin, 0);
        setLayoutParams(params);
        setPadding(3 * margin, 2 * margin, 3 * margin, 2 * margin);
        setGravity(Gravity.CENTER);
        setBackgroundColor(context.getColor(R.color.chip_background));
        setTextColor(context.getColor(R.color.body_text));
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.answer_text_size_phrase));
    }

    /** Letters may wrap inside the chip; a phrase chip stays on one line. */
    public void setTextAndWrap(String text, boolean wordWrap) {
        setSingleLine(!wordWrap);
        setText(text);
    }

    /** The width the chip takes in its row, margins included. */
    public int getChipWidth() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        return getWidth() + params.leftMargin + params.rightMargin;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        refresh();
    }

    public void refresh() {
        setVisibility(state);
    }
}
