/*
 * Lays out a grid of color swatches in a table, one TableRow per row of columnCount cells, with
 * odd rows filled right to left so the sequence snakes back and forth. configure has to run before
 * setColors, because it sets the column count, swatch size and margin for the orientation, the
 * listener each swatch gets, and the two format strings used for accessibility descriptions.
 * setColors then rebuilds the whole table from the color array, marks the swatch whose color
 * equals the selected one, and pads the last row with blank cells so every row has the same width.
 */
package com.libs.colorpicker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.libs.AppResources;

public class ColorPickerPalette extends TableLayout {
    public int swatchSize;
    public int swatchMargin;
    public int columnCount;
    public String itemDescriptionFormat;
    public String selectedDescriptionFormat;
    public ColorSwatch.OnColorSelectedListener colorSelectedListener;

    public ColorPickerPalette(Context context) {
        super(context);
    }

    public ColorPickerPalette(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    // Odd rows are filled from right to left
    public final void addViewToRow(TableRow row, View view, int rowNumber){
        if(rowNumber % 2 == 0){
            row.addView(view);
        } else {
            row.addView(view, 0);
        }
    }

    /**
     * Blank cell with a swatch's size and margins, used to pad a short last row so its cells line
     * up with the full rows above.
     */
    public final ImageView createPlaceholder(){
        ImageView view = new ImageView(getContext());
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize,swatchSize);
        params.setMargins(swatchMargin, swatchMargin,swatchMargin, swatchMargin);
        view.setLayoutParams(params);
        return view;
    }

    public final ColorSwatch createSwatch(int color, int selectedColor){
        // The check mark shows whenever the color equals selectedColor, so any duplicate of that
        // color in the array is also shown checked.
        ColorSwatch colorSwatch = new ColorSwatch(getContext(),color,
                (color == selectedColor),
                this.colorSelectedListener);
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize,swatchSize);
        params.setMargins(swatchMargin, swatchMargin,swatchMargin, swatchMargin);
        colorSwatch.setLayoutParams(params);
        return colorSwatch;
    }

    public final TableRow createRow(){
        TableRow row = new TableRow(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(params);
        return row;
    }

    public void setColors(int[] colors, int selectedColor){
        if(colors == null){
            return;
        }
        // Clears the old rows so repeated calls replace the grid instead of appending to it. A
        // null array returns before this and keeps the old grid.
        this.removeAllViews();
        // Creates a new row and adds swatches for colors until the row is full, then add the row
        // to the table. Repeat with a new row until all colors have been added.
        TableRow row = createRow();
        int columnNumber = 0;
        int rowNumber = 0;
        int index = 0;
        for(int color: colors){
            // index is the 1-based position in the array and is bumped before use, so the first
            // color gets 1.
            index++;
            ColorSwatch swatch = createSwatch(color, selectedColor);
            updateContentDescription(rowNumber, index, columnNumber,
                    color == selectedColor, swatch);
            addViewToRow(row, swatch, rowNumber);
            columnNumber++;
            // Example with 10 colors and 4 columns: rows 0 and 1 are added here once full, and the
            // last 2 colors stay in the pending row.
            if(columnNumber == columnCount){
                addView(row);
                row = createRow();
                columnNumber = 0;
                rowNumber ++;
            }
        }
        // If the last row didn't get filled, add empty views for padding
        if(columnNumber > 0){
            while(columnNumber != columnCount){
                addViewToRow(row, createPlaceholder(), rowNumber);
                columnNumber ++;
            }
            addView(row);
        }
    }

    public void configure(int orientation, int columns, ColorSwatch.OnColorSelectedListener colorSelectedListener){
        this.columnCount = columns;
        Resources res = getResources();
        // Any orientation other than portrait, including undefined, uses the landscape size and
        // margin.
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            swatchSize = res.getDimensionPixelSize(AppResources.Dimens.swatchSizePortrait);
            swatchMargin = res.getDimensionPixelSize(AppResources.Dimens.swatchMarginPortrait);
        } else {
            swatchSize = res.getDimensionPixelSize(AppResources.Dimens.swatchSizeLandscape);
            swatchMargin = res.getDimensionPixelSize(AppResources.Dimens.swatchMarginLandscape);
        }
        this.colorSelectedListener = colorSelectedListener;
        itemDescriptionFormat = res.getString(AppResources.StringIds.swatchDescription);
        selectedDescriptionFormat = res.getString(AppResources.StringIds.swatchDescriptionSelected);
    }

    public final void updateContentDescription(int rowNumber,int index, int columnNumber,
                                          boolean isSelected, View swatch) {
        // Odd rows are reversed on screen, so the number is recomputed to match the visual
        // left-to-right order. With 4 columns on row 1, the first color added (columnNumber 0,
        // placed rightmost) gets 2*4-0 = 8, and the fourth (columnNumber 3, leftmost) gets 5.
        if (rowNumber % 2 != 0) {
            index = (rowNumber + 1) * columnCount - columnNumber;
        }
        swatch.setContentDescription(isSelected ? String.format(selectedDescriptionFormat, index) :
                String.format(itemDescriptionFormat, index));
    }

}
