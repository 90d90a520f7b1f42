/*
 * Measures screen and system-bar sizes in pixels. The inset helpers prefer live insets from an
 * attached view, and otherwise fall back to platform dimension resources or return zero. The size
 * helpers branch on API 30, using WindowMetrics there and Display on older releases. getScreenSize
 * gives the whole display, while getUsableScreenSize gives the current window minus the top and
 * bottom bars and cutout.
 */
package app.util4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class WindowUtils {

    @NonNull
    public static Insets getSystemBarInsets(@NonNull View view) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);

        // Root insets are null when the view is not attached to a window, so an unattached view
        // reports no insets at all.
        if (insets == null) {
            return Insets.NONE;
        }

        Insets status = insets.getInsets(
                WindowInsetsCompat.Type.statusBars()
        );

        Insets navigation = insets.getInsets(
                WindowInsetsCompat.Type.navigationBars()
        );

        Insets cutout = insets.getInsets(
                WindowInsetsCompat.Type.displayCutout()
        );

        // Each side takes the largest of the three sources rather than their sum; for example
        // status top 24, navigation top 0 and cutout top 32 give a top of 32.
        return Insets.of(
                Math.max(status.left, Math.max(navigation.left, cutout.left)),
                Math.max(status.top, Math.max(navigation.top, cutout.top)),
                Math.max(status.right, Math.max(navigation.right, cutout.right)),
                Math.max(status.bottom, Math.max(navigation.bottom, cutout.bottom))
        );
    }

    @NonNull
    public static Point getScreenSize(@NonNull Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Maximum metrics give the largest bounds a window could have on this display,
            // regardless of the current window's size.
            Rect bounds = wm.getMaximumWindowMetrics().getBounds();
            return new Point(bounds.width(), bounds.height());
        } else {
            @SuppressLint("ServiceCast") Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            return size;
        }
    }

    public static int getNavigationBarHeight(@NonNull Context context, @Nullable View view) {
        if (view != null && ViewCompat.isAttachedToWindow(view)) {
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
            if (insets != null) {
                Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // A navigation bar on the left or right leaves both of these at 0, so that case
                // returns 0 here without reaching the fallback.
                return Math.max(navInsets.bottom, navInsets.top); // top > 0 khi navbar nằm trên
            }
        }

        // The fallback reads the platform's navigation_bar_height dimension, a fixed size that
        // does not reflect whether the bar is currently shown; getIdentifier returns 0 when no
        // such resource exists.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getStatusBarHeight(@NonNull Context context, @Nullable View view) {
        if (view != null && ViewCompat.isAttachedToWindow(view)) {
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
            if (insets != null) {
                Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                // Only the top inset counts here; cutout area beyond the status bar is not
                // included.
                return statusInsets.top;
            }
        }

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @NonNull
    public static Point getUsableScreenSize(@NonNull Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowMetrics metrics = wm.getCurrentWindowMetrics();

            Rect bounds = metrics.getBounds();
            WindowInsets insets = metrics.getWindowInsets();

            android.graphics.Insets statusBar = insets.getInsets(WindowInsets.Type.statusBars());
            android.graphics.Insets navBar = insets.getInsets(WindowInsets.Type.navigationBars());

            android.graphics.Insets cutout;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
                cutout = insets.getInsets(WindowInsets.Type.displayCutout());
            else
                cutout = android.graphics.Insets.NONE;

            // Width is the raw bounds width; left and right insets are never subtracted.
            int width = bounds.width();

            // Trừ toàn bộ system bars + cutout
            int height = bounds.height()
                    - Math.max(statusBar.top, cutout.top)
                    - Math.max(navBar.bottom, cutout.bottom);

            // Clamping keeps a window shorter than its insets at 0. For example, bounds height
            // 2400, status top 80, cutout top 96, navigation bottom 48 and cutout bottom 0 give
            // 2400 - 96 - 48 = 2256.
            if (height < 0) height = 0;

            return new Point(width, height);
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            Point size = new Point();
            display.getSize(size);

            return size;
        }
    }
}
