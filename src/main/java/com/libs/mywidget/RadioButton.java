/*
 * Custom radio button that draws itself as three concentric circles: a ring, a fill in the checked
 * colour, and a dimmed ripple. Touch handling drives a small state machine (normal, pressed,
 * released) and stamps pressTime. onDraw reads that state and the elapsed time to size the ripple
 * and fill, and keeps requesting redraws while an animation runs. Colours come from styled
 * attributes with resource defaults, and sizes come from dimension resources; the constructor
 * reads all of them once.
 */
package com.libs.mywidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.libs.AppResources;

public class RadioButton extends CompoundButton {
    /**
     * Length in milliseconds of the press and release animations, measured against
     * System.currentTimeMillis.
     */
    public static final long ANIMATION_DURATION = 200;

    /**
     * Animation states: NORMAL draws no ripple, PRESSED grows it, and RELEASED fades it while the
     * fill grows or shrinks.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_PRESSED = 2;
    public static final int STATE_RELEASED = 3;

    public int minWidth;
    public int minHeight;

    /**
     * Pixel sizes read from dimension resources; maxRingRadius is the full radius of the inner
     * fill, not of the ring.
     */
    public int ringRadius;
    public int maxRingRadius;
    public int rippleMaxRadius;
    public int strokeWidth;

    public int state = STATE_NORMAL;
    /**
     * Time of the last touch transition; onDraw measures animation progress from it.
     */
    public long pressTime;
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int uncheckedColor;
    public int checkedColor;

    /**
     * moved becomes true once a drag leaves touchBounds, so the following ACTION_UP does not
     * toggle.
     */
    public boolean moved;
    public Rect touchBounds;

    public RadioButton(Context context) {
        this(context, null);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.RadioButton);
        uncheckedColor = a.getColor(
                AppResources.styleable.RadioButton_uncheckedColor,
                getResources().getColor(AppResources.ColorIds.radio_unchecked)
        );
        checkedColor = a.getColor(
                AppResources.styleable.RadioButton_checkedColor,
                getResources().getColor(AppResources.ColorIds.radio_checked)
        );
        // Recycle the TypedArray only after both colours are read; it must not be used afterwards.
        a.recycle();

        minWidth = getResources().getDimensionPixelSize(AppResources.Dimens.radio_min_width);
        minHeight = getResources().getDimensionPixelSize(AppResources.Dimens.radio_min_height);
        ringRadius = getResources().getDimensionPixelSize(AppResources.Dimens.radio_ring_radius);
        maxRingRadius = getResources().getDimensionPixelSize(AppResources.Dimens.radio_fill_radius);
        rippleMaxRadius = getResources().getDimensionPixelSize(AppResources.Dimens.radio_ripple_radius);
        strokeWidth = getResources().getDimensionPixelSize(AppResources.Dimens.radio_stroke_width);

        // The fill always uses checkedColor; an unchecked button hides it by drawing it with
        // radius 0.
        fillPaint.setColor(checkedColor);
    }

    /**
     * Keeps the colour's RGB and scales its alpha to 20% for the ripple; for example, an opaque
     * 255 becomes round(51.0) = 51.
     */
    public final int dimColor(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        alpha = Math.round(0.2f * alpha);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Recomputes the drawable state and schedules a redraw in one call.
     */
    public void refreshStateAndRedraw() {
        drawableStateChanged();
        refreshDrawableState();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Outside an animation, the fill is either full size or absent.
        int fillRadius = isChecked() ? maxRingRadius : 0;
        int rippleRadius = 0;
        int alpha = 255;
        long now = System.currentTimeMillis();
        long time;
        switch (state) {
            // While pressed, the ripple radius grows linearly. With rippleMaxRadius 40 and 100 ms
            // elapsed it is 40*100/200 = 20, using long division, so the value is already
            // truncated before Math.round. After 200 ms it stays at 40.
            case STATE_PRESSED:
                alpha = 255;
                ripplePaint.setAlpha(alpha);
                time = now - pressTime;
                if (time < ANIMATION_DURATION) {
                    rippleRadius = Math.round(rippleMaxRadius * time / ANIMATION_DURATION);
                } else {
                    rippleRadius = rippleMaxRadius;
                }
                // Requests another frame on every draw while pressed, so the view keeps redrawing
                // until the state changes.
                postInvalidate();
                break;
            case STATE_RELEASED:
                time = now - pressTime;
                if (time < ANIMATION_DURATION) {
                    // time now holds the remaining milliseconds, so the ripple's alpha and radius
                    // shrink toward 0 as the release ages.
                    time = ANIMATION_DURATION - time;
                    alpha = Math.round(255 * time / ANIMATION_DURATION);
                    ripplePaint.setAlpha(alpha);

                    rippleRadius = Math.round(rippleMaxRadius * time / ANIMATION_DURATION);

                    // isChecked already reflects the toggle made on ACTION_UP. A newly checked
                    // button grows its fill from 0 to maxRingRadius; a newly unchecked one shrinks
                    // it from full size to 0.
                    if (isChecked()) {
                        fillRadius = Math.round(maxRingRadius * (ANIMATION_DURATION - time) / ANIMATION_DURATION);
                    } else {
                        fillRadius = Math.round(maxRingRadius * time / ANIMATION_DURATION);
                    }
                } else {
                    // Once the release animation ends, the state returns to NORMAL. The
                    // postInvalidate below draws one more frame, and the NORMAL state then stops
                    // the redraw loop.
                    state = STATE_NORMAL;

                    ripplePaint.setAlpha(0);
                }
                postInvalidate();
                break;
        }

        if (isChecked()) {
            // setColor also resets the paint's alpha to the alpha of the dimmed colour.
            ripplePaint.setColor(dimColor(checkedColor));
            strokePaint.setColor(checkedColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);

        } else {
            ripplePaint.setColor(dimColor(uncheckedColor));
            strokePaint.setColor(uncheckedColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
        }

        // Scales the dimmed alpha by the state's alpha. For example, 150 ms after release the
        // state alpha is 255*50/200 = 63, so the ripple alpha becomes 51*63/255 = 12.
        ripplePaint.setAlpha(ripplePaint.getAlpha() * alpha / 255);

        // draw ripple
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, rippleRadius, ripplePaint);

        // draw stroke
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, ringRadius, strokePaint);

        // draw fill
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, fillRadius, fillPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions reach the superclass as EXACTLY specs, so the view always ends up at
        // least minWidth by minHeight.
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        );
    }

    /**
     * An EXACTLY spec is honoured but raised to minWidth if smaller; for example, 20 with a
     * minWidth of 48 gives 48. AT_MOST and UNSPECIFIED always give minWidth, even when AT_MOST
     * allows less.
     */
    public final int measureWidth(int pWidthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            if (widthSize < minWidth) {
                result = minWidth;
            } else {
                result = widthSize;
            }
        } else {
            result = minWidth;
        }
        return result;
    }

    /**
     * Applies the same rule as measureWidth, using minHeight; the local variables are named for
     * width but hold the height spec.
     */
    public final int measureHeight(int pHeightMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int widthSize = MeasureSpec.getSize(pHeightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            if (widthSize < minHeight) {
                result = minHeight;
            } else {
                result = widthSize;
            }
        } else {
            result = minHeight;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass's touch handling is never called; the checked state is toggled here
        // directly.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                state = STATE_PRESSED;
                // The bounds are in parent coordinates, which is why ACTION_MOVE adds getLeft and
                // getTop to the view-relative event position.
                touchBounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
                pressTime = System.currentTimeMillis();
                invalidate();

                break;
            case MotionEvent.ACTION_MOVE:
                if (!touchBounds.contains(
                        getLeft() + (int) event.getX(),
                        getTop() + (int) event.getY()
                )) {
                    // Leaving the bounds cancels the press: no ripple is drawn and the release
                    // will not toggle.
                    moved = true;
                    state = STATE_NORMAL;
                    pressTime = System.currentTimeMillis();
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // Toggle before redrawing so that onDraw's RELEASED branch sees the new
                    // checked state when it animates the fill.
                    state = STATE_RELEASED;
                    setChecked(!isChecked());
                    pressTime = System.currentTimeMillis();
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops straight to NORMAL, with no toggle and no release
                // animation.
                state = STATE_NORMAL;
                invalidate();

                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }
}
