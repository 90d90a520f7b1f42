/*
 * Base for a ripple-style button view: a touch records a point and starting radius, each
 * renderRipple call draws a circle in rippleColor there and grows it, and the click listener fires
 * either on finger lift or once the ripple covers the width, depending on animate. baseColor
 * drives both the background shape layer and the derived rippleColor through setBackgroundColor.
 * Every touch is intercepted and consumed here.
 */
package lib.gitonway.lee.niftymodaldialogeffects.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.libs.AppResources;

import util.DimensionUtil;

public abstract class ButtonAbstract extends CustomView {
    /**
     * Also the ripple growth per renderRipple call; setTextSize only stores it and nothing here
     * resizes the label.
     */
    public float textSize = 12F;

    /**
     * Starting ripple radius is height / radiusDivisor in integer division, e.g. height 50 gives
     * 16.
     */
    public int radiusDivisor = 3;

    public TextView label;            // 文字;

    public boolean animate = true;

    public OnClickListener clickListener;     // 点击监听;

    public static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    public int baseColor = Color.parseColor("#1E88E5");

    public int backgroundRes;          // 背景资源;

    public Integer rippleColor;       // 点击颜色;

    public float touchX = -1, touchY = -1;

    public float rippleRadius = -1;

    public int minWidthDp;             // 最小宽度;

    public int minHeightDp;            // 最小高度;

    public float getTextSize() {
        return textSize;
    }

    public abstract void readAttributes(AttributeSet attributeSet);  // 抽象方法;

    public String getText() {
        return label.getText().toString();
    }

    public TextView getLabel() {
        return label;
    }

    public ButtonAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before readAttributes, so it sees the field defaults: min sizes 0, backgroundRes 0
        // and the default baseColor.
        applyBaseStyle();
        animate = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "animate", true);
        // Called from the constructor before a subclass's field initializers run, so values it
        // stores into initialized subclass fields get overwritten.
        readAttributes(attrs);
        defaultBGExitColor = baseColor;
        if (rippleColor == null) {
            rippleColor = getScintillaBorder();
        }
    }

    public Bitmap renderRipple() {
        // Width and height shrink by 6 dp and 7 dp; Bitmap.createBitmap throws if either result is
        // not positive.
        Bitmap output = Bitmap.createBitmap(getWidth() - DimensionUtil.dpToPx(4 + 2, getResources()), getHeight() - DimensionUtil.dpToPx(4 + 3, getResources()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(rippleColor);
        canvas.drawCircle(touchX, touchY, rippleRadius, paint);

        // Growth starts only once the radius exceeds its start value, which ACTION_UP's +1
        // ensures; e.g. height 48, width 100: UP turns 16 into 17, later calls grow it to 29, 41,
        // up to 101, where the ripple resets and an animated click fires.
        if (rippleRadius > getHeight() / radiusDivisor) {
            rippleRadius = rippleRadius + textSize;
        }
        if (rippleRadius >= getWidth()) {
            touchX = -1;
            touchY = -1;
            rippleRadius = getHeight() / radiusDivisor;
            if (clickListener != null && animate) {
                clickListener.onClick(this);
            }
        }
        return output;
    }

    // 点击效果
    public int getScintillaBorder() {
        int col = this.baseColor;
        int r = (col >> 16) & 0xff;
        int g = (col >> 8) & 0xff;
        int b = col & 0xff;
        col = Color.rgb(r - 30 < 0 ? 0 : r - 30, g - 30 < 0 ? 0 : g - 30, b - 30 < 0 ? 0 : b - 30);
        return col;
    }

    public void applyBaseStyle() {
        this.setMinimumHeight(DimensionUtil.dpToPx(this.minHeightDp, getResources()));
        this.setMinimumWidth(DimensionUtil.dpToPx(this.minWidthDp, getResources()));
        this.setBackgroundResource(this.backgroundRes);
        this.setBackgroundColor(this.baseColor);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (!gainFocus) {
            touchY = -1;
            touchX = -1;
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * 点击事件的监听;
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Redraws on every event; a disabled button consumes the event without changing ripple
        // state.
        invalidate();

        if (this.isEnabled()) {

            touchActive = true;       // 父类设置状态;

        } else {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            rippleRadius = getHeight() / radiusDivisor;

            touchX = event.getX();
            touchY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            rippleRadius = getHeight() / radiusDivisor;

            touchX = event.getX();
            touchY = event.getY();

            if (event.getX() <= getWidth() && event.getX() >= 0 && event.getY() <= getHeight() && event.getY() >= 0) {

            } else {
                touchActive = false;

                touchX = -1;
                touchY = -1;
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            if (event.getX() <= getWidth() && event.getX() >= 0 && event.getY() <= getHeight() && event.getY() >= 0) {
                // The +1 lifts the radius above its start value so renderRipple begins growing it;
                // with animate off the click fires here instead.
                rippleRadius += 1f;

                if (clickListener != null && !animate) {
                    clickListener.onClick(this);
                }
            } else {
                touchActive = false;

                touchX = -1;
                touchY = -1;
            }

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchActive = false;

            touchX = -1;
            touchY = -1;
        }

        return true;
    }

    @Override
    public void setBackgroundColor(int baseColor) {
        this.baseColor = baseColor;
        if (this.isEnabled()) {
            defaultBGExitColor = this.baseColor;
        }
        try {
            LayerDrawable lD = ((LayerDrawable) this.getBackground());
            GradientDrawable gD = (GradientDrawable) lD.findDrawableByLayerId(AppResources.Ids.backgroundShape);
            gD.setColor(this.baseColor);
            rippleColor = getScintillaBorder();
        } catch (Exception ex) {
        }
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }
}
