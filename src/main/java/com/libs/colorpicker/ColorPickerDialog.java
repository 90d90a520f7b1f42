package com.libs.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog holding a ColorPickerPalette. setup gives the title, the colours, the selected one, the
 * column count and the size (handed to ColorPickerPalette.configure: 1 = the large portrait
 * swatches, other values the small ones). A tap on a swatch reports its colour to the listener,
 * moves the check to it and closes the dialog.
 */
public class ColorPickerDialog extends DialogFragment implements ColorSwatch.OnColorSelectedListener {
    public static final String KEY_TITLE = "title_id";
    public static final String KEY_COLORS = "colors";
    public static final String KEY_SELECTED = "selected_color";
    public static final String KEY_COLUMNS = "columns";
    public static final String KEY_SIZE = "size";

    public ColorSwatch.OnColorSelectedListener listener;

    /** The values go into the fragment's arguments, so a dialog the system recreates keeps them. */
    public void setup(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE, titleResId);
        args.putIntArray(KEY_COLORS, colors);
        args.putInt(KEY_SELECTED, selectedColor);
        args.putInt(KEY_COLUMNS, columns);
        args.putInt(KEY_SIZE, size);
        setArguments(args);
    }

    public void setOnColorSelectedListener(ColorSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ColorPickerPalette palette = new ColorPickerPalette(requireActivity());
        palette.configure(args.getInt(KEY_SIZE), args.getInt(KEY_COLUMNS), this);
        palette.setColors(args.getIntArray(KEY_COLORS), args.getInt(KEY_SELECTED));
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getInt(KEY_TITLE))
                .setView(palette)
                .create();
    }

    @Override
    public void onColorSelected(int color) {
        requireArguments().putInt(KEY_SELECTED, color);
        if (listener != null) {
            listener.onColorSelected(color);
        }
        dismiss();
    }
}
