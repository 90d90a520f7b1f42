/*
 * Shows the colour picker dialog in a bare FragmentActivity and finds swatches by content
 * description: "Color n" for a swatch and "Color n selected" for the chosen one. With the setup
 * used here, the test checks that the serpentine layout puts palette index 6 at position 1 of its
 * row and that the preset colour is checked. It then checks that a tap reports its colour and
 * closes the dialog, and that showing the dialog again moves the check to the picked swatch.
 */
package com.libs.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TableRow;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.util4.ColorPalette;
import elvetra.co.thitoeic.R;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    @Test
    public void theSwatchesRunSerpentineAndATapReportsItsColourAndMovesTheCheck() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An array, so the anonymous listener can write into it from inside its method.
        final int[] picked = {0};
        ColorPickerDialog dialog = new ColorPickerDialog();
        // MIDNIGHT is the preselected colour; the assertions below find it at palette index 6.
        dialog.setup(R.string.choose_color, ColorPalette.PALETTE, ColorPalette.MIDNIGHT, 4, 2);
        dialog.setOnColorSelectedListener(new ColorSwatch.OnColorSelectedListener() {
            public void onColorSelected(int color) {
                picked[0] = color;
            }
        });
        dialog.show(host.getSupportFragmentManager(), "colorpicker");
        // show commits the fragment asynchronously, so the looper must run before the swatch views
        // exist.
        shadowOf(Looper.getMainLooper()).idle();

        // PALETTE[6] lies in the second row, which runs right to left: second from the left there.
        ColorSwatch selected = swatch(dialog, "Color 6 selected");
        assertEquals(ColorPalette.MIDNIGHT, selected.color);
        assertSame(selected, ((TableRow) selected.getParent()).getChildAt(1));
        assertEquals(View.VISIBLE, selected.checkView.getVisibility());

        swatch(dialog, "Color 1").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ColorPalette.DEEP_TEAL, picked[0]);
        // After a pick the dialog removes itself, so it is no longer added.
        assertFalse(dialog.isAdded());

        // Showing the same instance again rebuilds the swatches with the picked colour, index 1,
        // as the selected one.
        dialog.show(host.getSupportFragmentManager(), "colorpicker");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ColorPalette.DEEP_TEAL, swatch(dialog, "Color 1 selected").color);
        assertEquals(View.GONE, swatch(dialog, "Color 6").checkView.getVisibility());
    }

    private static ColorSwatch swatch(ColorPickerDialog dialog, String description) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getDialog().getWindow().getDecorView()
                .findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : found) {
            // findViewsWithText matches case-insensitive substrings, so "Color 1" would also find
            // "Color 1 selected" or "Color 10"; this exact comparison picks the intended view.
            if (description.contentEquals(view.getContentDescription())) {
                return (ColorSwatch) view;
            }
        }
        throw new AssertionError("no swatch " + description);
    }
}
