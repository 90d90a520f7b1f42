/*
 * A single clickable color cell. It inflates a layout that holds a color image and a check image,
 * paints the color through a PressedTintDrawable built on a circle drawable, shows the check only
 * when selected, and passes its color to the listener when tapped.
 */
package com.libs.colorpicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.drawable.PressedTintDrawable;
import com.libs.AppResources;

public class ColorSwatch extends FrameLayout implements View.OnClickListener {
    public ImageView colorView;
    public ImageView checkView;
    public int color;
    public OnColorSelectedListener listener;

    public ColorSwatch(Context context, int color, boolean isChecked, OnColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.listener = listener;
        // Inflating into this attaches the layout's views as children, which has to happen before
        // the findViewById calls below.
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.colorSwatch, this);
        colorView = (ImageView)findViewById(AppResources.Ids.swatchColor);
        checkView = (ImageView)findViewById(AppResources.Ids.swatchCheck);
        setColor(color);
        setCheckVisible(isChecked);
        setOnClickListener(this);
    }

    public final void setCheckVisible(boolean isVisible){
        if(isVisible)
            checkView.setVisibility(View.VISIBLE);
        else
            checkView.setVisibility(View.GONE);
    }

    public void setColor(int color){
        // The circle is wrapped as a one-layer array together with the color, and the result
        // replaces any image colorView already had.
        Drawable circle = getContext().getResources().getDrawable(AppResources.Drawables.swatchCircle);
        Drawable[] layers = new Drawable[1];
        layers[0] = circle;
        Drawable colorDrawable = new PressedTintDrawable(layers, color);
        colorView.setImageDrawable(colorDrawable);
    }

    @Override
    public void onClick(View v) {
        // With a null listener a tap does nothing.
        if(listener != null){
            listener.onColorSelected(color);
        }
    }

    public interface OnColorSelectedListener{
        void onColorSelected(int color);
    }
}
