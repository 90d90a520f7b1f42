/*
 * Lays out chunks of text as a shuffled set of clickable chips, wrapping them into centred rows.
 * setItemsFromText splits and shuffles the items, then addChipAt starts a chain. Each chip, once
 * laid out, either moves to a fresh row when the current one overflows or posts the addition of
 * the next index, until the list runs out. The chain shares items, contentRow and rowWidthUsed;
 * reset, or a replaced items list, stops it at its next step.
 */
package com.libs.practice;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util4.TextSplitUtil;

import com.libs.AppResources;

import chip.ChipClickListener;
import chip.ChipView;

public class DragableContainer extends LinearLayout {
    public final Context context;
    public List<String> items;
    public ChipClickListener listener;
    public LinearLayout contentRow;
    /**
     * Set to false when the chunks contain spaces; passed to every chip's setTextAndWrap.
     */
    public boolean useWordWrap = true;
    /**
     * Sum of the chip widths added to the current row, compared against the row's width to decide
     * when to start a new row.
     */
    public float rowWidthUsed = 0;

    public DragableContainer(Context context) {
        super(context);
        this.context = context;
        reset();
    }

    public DragableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        reset();
    }

    public DragableContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        reset();
    }

    public DragableContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        reset();
    }

    public void addChipAt(int index) {
        // An index past the end ends the chain; an empty list adds nothing.
        if (index > items.size() - 1) return;

        // The first chip after a reset creates the first row.
        if (contentRow == null) {
            newRow(true);
        }

        ChipView wrapper = new ChipView(context, index);
        wrapper.setTextAndWrap(items.get(index), useWordWrap);
        wrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onChipClick(wrapper);
            }
        });

        // The listener is registered before the chip is added, so it fires on the chip's first
        // layout pass and drives the next step of the chain.
        wrapper.getViewTreeObserver().addOnGlobalLayoutListener(new ChipLayoutListener(wrapper, index));

        contentRow.addView(wrapper);
    }

    public void setItemsFromText(final String text) {
        // Runs of whitespace collapse to one space before splitting, so the space test below sees
        // uniform chunks.
        items = TextSplitUtil.splitIntoChunks(text.replaceAll("\\s+", " "));
        // A space inside the first chunk turns word wrap off for every chip.
        if (items.size() > 0 && items.get(0).contains(" ")) {
            useWordWrap = false;
        } else {
            useWordWrap = true;
        }
        // Shuffling happens before the first chip is added, so the display order is random.
        Collections.shuffle(items);

        addChipAt(0);
    }

    public void setListener(ChipClickListener listener) {
        this.listener = listener;
    }

    //region Helper methods
    // Once a chip is laid out, either moves it to a new row when the current row is full or adds the next chip.
    private class ChipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final ChipView chip;
        private final int index;
        /**
         * Captures the list that is current when the listener is created; if setItemsFromText or
         * reset replaces items, the identity check below stops this chain.
         */
        private final List<String> chainItems = items;

        ChipLayoutListener(ChipView chip, int index) {
            this.chip = chip;
            this.index = index;
        }

        @Override
        public void onGlobalLayout() {
            // Removed at once so that later layout passes of the same chip do not add more chips.
            chip.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // A reset has cleared the row, so the chain stops here.
            if (contentRow == null) return;

            rowWidthUsed += chip.getChipWidth();
            // A chip is moved only when its row holds other chips, so a chip wider than the row
            // stays alone instead of looping. For example, with a 300 px row, 250 px used and an
            // 80 px chip, 330 >= 300, so the chip moves to a new row and is added again at the
            // same index.
            if (rowWidthUsed >= contentRow.getWidth() && contentRow.getChildCount() > 1) {
                contentRow.removeView(chip);
                newRow(true);
                addChipAt(index);
            } else {
                // Posting defers the next chip until the current layout pass has finished.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (chainItems == items) addChipAt(index + 1);
                    }
                });
            }
        }
    }

    public static String joinTexts(ArrayList<ChipView> items, String originalText) {
        // Null or empty input yields an empty string.
        if (items == null || items.size() == 0 || originalText == null) return "";
        StringBuilder result = new StringBuilder();
        for (ChipView chip : items) {
            if (originalText.contains(" "))
                result.append(" ").append(chip.getText());
            else result.append(chip.getText());
        }

        return result.toString().trim();
    }

    /**
     * Returns 0..count-1 in random order; a count of 0 or less gives an empty list.
     */
    public static List<Integer> shuffledIndices(int count) {
        List<Integer> sortedIntegers = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            sortedIntegers.add(i);
        }
        Collections.shuffle(sortedIntegers);
        return sortedIntegers;
    }
    //endregion

    public void newRow(boolean center) {
        // Each row spans the container's width with a top margin taken from resources;
        // clipChildren false lets chips draw outside the row's bounds.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, context.getResources().getDimensionPixelOffset(AppResources.Dimens.drag_row_margin_top),
                0, 0);
        contentRow = new LinearLayout(context);
        contentRow.setLayoutParams(params);
        contentRow.setOrientation(LinearLayout.HORIZONTAL);
        contentRow.setClipChildren(false);
        if (center) contentRow.setGravity(Gravity.CENTER);

        addView(contentRow);
        // Resetting the running width makes overflow be measured from the new row's start.
        rowWidthUsed = 0;
    }

    public void reset() {
        // After reset contentRow is null, so the next addChipAt builds a fresh row and any pending
        // step of an old chain stops.
        removeAllViews();
        items = new ArrayList<>();
        contentRow = null;
    }
}
