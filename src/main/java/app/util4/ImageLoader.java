package app.util4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.libs.AppResources;
import f0.g;
import f0.h_2;
import o.j_2;
import w.z_2;

/**
 * Every Glide-based loader except loadGifUrl returns silently when the view, context or source is
 * null, or a resource id is 0. The view is then left unchanged and the caller gets no signal.
 */
public class ImageLoader {
    public static void loadImage(boolean round, Context applicationContext, String imgUrl, ImageView iv, g<Drawable> iMgLs) {

        if (round) {
            loadUrlRounded(applicationContext, imgUrl, iv, iMgLs);
        } else {
            loadUrlWithListener(applicationContext, imgUrl, iv, iMgLs);
        }
    }

    public static void loadResource(Context applicationContext, int resId, ImageView iv) {
        loadResourceWithListener(applicationContext, resId, iv, null);
    }

    public static void loadResourceWithListener(Context applicationContext, int resId, ImageView iv, g<Drawable> iMgLs) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (resId == 0) return;
        com.bumptech.glide.k_2<Drawable> r = c_2.o(applicationContext)
                .k(applicationContext)
                .l(resId)
                .u(j_2.b);
        if (iMgLs != null) {
            r.n1(iMgLs)
                    .l1(iv);
        } else {
            r.l1(iv);
        }
    }

    public static void loadUri(Context applicationContext, Uri imgUrl, ImageView iv) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (imgUrl == null) return;

        c_2.o(applicationContext)
                .k(applicationContext)
                .b(imgUrl)
                .u(j_2.b)
                .l1(iv);
    }

    public static void loadUrl(Context applicationContext, String imgUrl, ImageView iv) {
        loadUrlWithListener(applicationContext, imgUrl, iv, null);
    }

    public static void loadUrlSized(Context applicationContext, String imgUrl, ImageView iv, int targetWidth, int targetHeight) {
        loadUrlWithListener(applicationContext, imgUrl, iv, null);
    }

    /**
     * Sources starting with "http" (which includes "https") get j_2.e and J0(false). Any other
     * string gets j_2.b and J0(true).
     */
    public static void loadUrlWithListener(Context applicationContext, String imgUrl, ImageView iv, g<Drawable> iMgLs) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (imgUrl == null) return;

        com.bumptech.glide.k_2<Drawable> r = c_2.o(applicationContext)
                .k(applicationContext)
                .p(imgUrl)
                .u(imgUrl.startsWith("http") ? j_2.e : j_2.b)
                .J0(!imgUrl.startsWith("http"));
        if (iMgLs != null) {
            r.n1(iMgLs)
                    .l1(iv);
        } else {
            r.l1(iv);
        }

    }

    public static void loadResourceFit(Context applicationContext, int resId, ImageView iv) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (resId == 0) return;

        c_2.o(applicationContext)
                .k(applicationContext)
                .l(resId)
                .u(j_2.b)
                .l1(iv);
    }

    public static void loadUrlFit(Context applicationContext, String imgUrl, ImageView iv) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (imgUrl == null) return;

        c_2.o(applicationContext)
                .k(applicationContext)
                .p(imgUrl)
                .u(j_2.e)
                .l1(iv);

    }

    public static void loadResourceCircle(Context applicationContext, int resId, ImageView iv) {

        if (iv == null) return;

        if (applicationContext == null) return;

        // This loader rejects any id at or below zero, while the other resource loaders reject
        // only 0.
        if (resId <= 0) return;


        h_2 requestOptions = new h_2(0)
                .P0(new l.f_2<>(new l.k_2[]{new w.j_2(0)}), true);

        c_2.o(applicationContext)
                .k(applicationContext)
                .l(resId)
                .c(requestOptions)
                .u(j_2.e)
                .l1(iv);
    }

    public static void loadUrlCircle(Context applicationContext, String imgUrl, ImageView iv) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (imgUrl == null) return;

        h_2 requestOptions = new h_2(0)
                .P0(new l.f_2<>(new l.k_2[]{new w.j_2(0)}), true);

        c_2.o(applicationContext)
                .k(applicationContext)
                .p(imgUrl)
                .c(requestOptions)
                .u(j_2.e)
                .l1(iv);

    }

    public static void loadResourceRounded(Context applicationContext, int resId, ImageView iv, g<Drawable> iMgLs) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (resId == 0) return;


        // The l.k_2 entries are passed in array order. The z_2 value here is 6 dp converted by
        // AppSettings.dpToPx, whereas loadUrlRounded reads the corner_radius dimension and
        // truncates it to int.
        h_2 requestOptions = new h_2(0)
                .P0(new l.f_2<>(new l.k_2[]{
                        new w.k_2(0),
                        new w.j_2(0),
                        new z_2(AppSettings.dpToPx(6, applicationContext))
                }), true);

        c_2.o(applicationContext)
                .k(applicationContext)
                .l(resId)
                .c(requestOptions)
                .u(j_2.b)
                .n1(iMgLs)
                .l1(iv);

    }

    public static void loadUrlRounded(Context applicationContext, String imgUrl, ImageView iv, g<Drawable> iMgLs) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (imgUrl == null) return;


        h_2 requestOptions = new h_2(0)
                .P0(new l.f_2<>(new l.k_2[]{
                        new w.k_2(0),
                        new w.j_2(0),
                        new z_2((int) (applicationContext.getResources().getDimension(AppResources.dimen.corner_radius)))
                }), true);

        c_2.o(applicationContext)
                .k(applicationContext)
                .p(imgUrl)
                .c(requestOptions)
                .u(imgUrl.startsWith("http") ? j_2.e : j_2.b)
                .J0(!imgUrl.startsWith("http"))
                .n1(iMgLs)
                .l1(iv);

    }

    /**
     * Uses c_2.D instead of the c_2.o(...).k(...) chain the other loaders use.
     */
    public static void loadGifUrl(Context applicationContext, String imgUrl, ImageView iv) {

        c_2.D(applicationContext)
                .p(imgUrl)
                .c(h_2.Y0())
                .u(j_2.b)
                .l1(iv);
    }

    /**
     * May throw OutOfMemoryError on large bitmaps, so callers should catch it.
     */
    public static Bitmap scaleBitmap(Bitmap source, int targetWidth, int targetHeight) throws OutOfMemoryError {
        return scaleAndRotateBitmap(source, targetWidth, targetHeight, 0);
    }

    /**
     * Shrinks to fit the target keeping the aspect ratio and never upscales. Rotation is in
     * degrees.
     */
    public static Bitmap scaleAndRotateBitmap(Bitmap source, int targetWidth, int targetHeight, int rotation) throws OutOfMemoryError {

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        boolean needsScaling;

        // With a 2000x1000 source and an 800x800 target, height = 1000 * (800 / 2000) = 400,
        // giving 800x400. A 1000x2000 source gives 400x800.
        if (sourceWidth > targetWidth || sourceHeight > targetHeight) {
            needsScaling = true;
            if (sourceWidth > sourceHeight && sourceWidth > targetWidth) {
                targetHeight = (int) (sourceHeight * ((float) targetWidth / sourceWidth));
            } else {
                targetWidth = (int) (sourceWidth * ((float) targetHeight / sourceHeight));
            }
        } else {
            targetWidth = sourceWidth;
            targetHeight = sourceHeight;
            needsScaling = false;
        }

        // May return the same instance as source, so callers must not recycle source assuming they
        // got a copy.
        if (!needsScaling && rotation == 0) {
            return source;
        }
        if (rotation == 0) {
            return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        }

        Matrix matrix = new Matrix();
        // Scale is applied before rotation. For 90 or 270 degrees, createBitmap returns the width
        // and height swapped.
        matrix.postScale((float) targetWidth / sourceWidth, (float) targetHeight / sourceHeight);
        matrix.postRotate(rotation);

        return Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);
    }

}
