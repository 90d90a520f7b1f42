/*
 * Wraps Glide requests that load images into an ImageView from resource ids, Uris or strings, in
 * plain, fitted, circle and rounded variants, and adds helpers for scaling and rotating bitmaps.
 * Most loaders return silently when the view, context or source is missing. Each then builds a
 * single Glide request with a disk-cache strategy and an optional transformation, and hands it to
 * into(iv). loadImage and the one-line convenience methods forward to loadUrlRounded,
 * loadUrlWithListener or loadResourceWithListener, so their cache rules live in those three
 * methods. scaleBitmap forwards to scaleAndRotateBitmap with zero rotation.
 */
package app.util4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.libs.AppResources;

public class ImageLoader {
    public static void loadImage(boolean round, Context applicationContext, String imgUrl, ImageView iv, RequestListener<Drawable> iMgLs) {

        // When round is true, loadUrlRounded center-crops, circle-crops and rounds the corners;
        // otherwise loadUrlWithListener loads the string with no transformation. Both receive the
        // same listener.
        if (round) {
            loadUrlRounded(applicationContext, imgUrl, iv, iMgLs);
        } else {
            loadUrlWithListener(applicationContext, imgUrl, iv, iMgLs);
        }
    }

    public static void loadResource(Context applicationContext, int resId, ImageView iv) {
        loadResourceWithListener(applicationContext, resId, iv, null);
    }

    public static void loadResourceWithListener(Context applicationContext, int resId, ImageView iv, RequestListener<Drawable> iMgLs) {

        if (iv == null) return;

        if (applicationContext == null) return;

        // A resId of 0 counts as no image: the method returns before any request is made, and this
        // call never touches the view.
        if (resId == 0) return;
        // The builder is kept in r so that a listener can be attached only when one is supplied,
        // before into(iv) starts the load. Resource loads here skip the disk cache.
        RequestBuilder<Drawable> r = Glide.with(applicationContext)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        if (iMgLs != null) {
            r.listener(iMgLs)
                    .into(iv);
        } else {
            r.into(iv);
        }
    }

    public static void loadUri(Context applicationContext, Uri imgUrl, ImageView iv) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (imgUrl == null) return;

        // Uri loads skip the disk cache but keep Glide's default memory caching, unlike non-http
        // strings in loadUrlWithListener.
        Glide.with(applicationContext)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv);
    }

    public static void loadUrl(Context applicationContext, String imgUrl, ImageView iv) {
        loadUrlWithListener(applicationContext, imgUrl, iv, null);
    }

    public static void loadUrlSized(Context applicationContext, String imgUrl, ImageView iv, int targetWidth, int targetHeight) {
        loadUrlWithListener(applicationContext, imgUrl, iv, null);
    }

    /**
     * Sources starting with "http" (which includes "https") get the AUTOMATIC disk cache and the memory cache.
     * Any other string gets no disk cache and skips the memory cache.
     */
    public static void loadUrlWithListener(Context applicationContext, String imgUrl, ImageView iv, RequestListener<Drawable> iMgLs) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (imgUrl == null) return;

        RequestBuilder<Drawable> r = Glide.with(applicationContext)
                .load(imgUrl)
                .diskCacheStrategy(imgUrl.startsWith("http") ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .skipMemoryCache(!imgUrl.startsWith("http"));
        if (iMgLs != null) {
            r.listener(iMgLs)
                    .into(iv);
        } else {
            r.into(iv);
        }

    }

    public static void loadResourceFit(Context applicationContext, int resId, ImageView iv) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (resId == 0) return;

        Glide.with(applicationContext)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv);
    }

    public static void loadUrlFit(Context applicationContext, String imgUrl, ImageView iv) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (imgUrl == null) return;

        // Unlike loadUrlWithListener, this method uses AUTOMATIC disk caching whether or not the
        // string starts with "http", and it applies no transformation.
        Glide.with(applicationContext)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(iv);

    }

    public static void loadResourceCircle(Context applicationContext, int resId, ImageView iv) {

        if (iv == null) return;

        if (applicationContext == null) return;

        // Negative ids are rejected here as well, whereas the other resource loaders reject only
        // 0.
        if (resId <= 0) return;


        RequestOptions requestOptions = new RequestOptions()
                .transform(new MultiTransformation<>(new CircleCrop()));

        // Unlike the other resource loaders, this one keeps AUTOMATIC disk caching while applying
        // the circle crop.
        Glide.with(applicationContext)
                .load(resId)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(iv);
    }

    public static void loadUrlCircle(Context applicationContext, String imgUrl, ImageView iv) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (imgUrl == null) return;

        RequestOptions requestOptions = new RequestOptions()
                .transform(new MultiTransformation<>(new CircleCrop()));

        // Applies the same circle crop as loadResourceCircle, with AUTOMATIC disk caching for any
        // string, not only for http sources.
        Glide.with(applicationContext)
                .load(imgUrl)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(iv);

    }

    public static void loadResourceRounded(Context applicationContext, int resId, ImageView iv, RequestListener<Drawable> iMgLs) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (resId == 0) return;


        // The transformations apply in order. The corner radius here is 6 dp converted by
        // AppUtils.dpToPx, whereas loadUrlRounded reads the corner_radius dimension and
        // truncates it to int.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new CircleCrop(),
                        new RoundedCorners(AppUtils.dpToPx(6, applicationContext))
                ));

        // Like the other resource paths, this rounded resource load bypasses the disk cache.
        Glide.with(applicationContext)
                .load(resId)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(iMgLs)
                .into(iv);

    }

    public static void loadUrlRounded(Context applicationContext, String imgUrl, ImageView iv, RequestListener<Drawable> iMgLs) {

        if (iv == null) return;

        if (applicationContext == null) return;

        if (imgUrl == null) return;


        // CenterCrop first fills the target's aspect ratio, then CircleCrop cuts the circle.
        // getDimension already returns pixels for the current display, so no dp conversion is
        // applied to the corner radius here.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new CircleCrop(),
                        new RoundedCorners((int) (applicationContext.getResources().getDimension(AppResources.dimen.corner_radius)))
                ));

        // Caching follows the same http-prefix rule as loadUrlWithListener: AUTOMATIC disk caching
        // plus the memory cache for http sources, and neither cache for any other string.
        Glide.with(applicationContext)
                .load(imgUrl)
                .apply(requestOptions)
                .diskCacheStrategy(imgUrl.startsWith("http") ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .skipMemoryCache(!imgUrl.startsWith("http"))
                .listener(iMgLs)
                .into(iv);

    }

    /**
     * Loads with a circle crop and no disk cache (used for avatars). "drawable://&lt;id&gt;" names a
     * drawable resource.
     */
    public static void loadGifUrl(Context applicationContext, String imgUrl, ImageView iv) {

        Glide.with(applicationContext)
                .load(imgUrl.startsWith("drawable://") ? (Object) Integer.valueOf(imgUrl.substring(11)) : imgUrl)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv);
    }

    public static Bitmap scaleBitmap(Bitmap source, int targetWidth, int targetHeight) throws OutOfMemoryError {
        // With zero rotation the result is the source object itself whenever it already fits the
        // target.
        return scaleAndRotateBitmap(source, targetWidth, targetHeight, 0);
    }

    public static Bitmap scaleAndRotateBitmap(Bitmap source, int targetWidth, int targetHeight, int rotation) throws OutOfMemoryError {

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        boolean needsScaling;

        // The smaller of the two ratios wins so that both sides fit inside the target. For
        // example, a 400x200 source with a 100x100 target gives ratios 0.25 and 0.5, so the height
        // becomes (int)(200*0.25)=50 and the result is 100x50.
        if (sourceWidth > targetWidth || sourceHeight > targetHeight) {
            needsScaling = true;
            if ((float) targetWidth / sourceWidth < (float) targetHeight / sourceHeight) {
                targetHeight = (int) (sourceHeight * ((float) targetWidth / sourceWidth));
            } else {
                targetWidth = (int) (sourceWidth * ((float) targetHeight / sourceHeight));
            }
        } else {
            // A source that already fits inside the target, such as 80x60 into 100x100, is never
            // enlarged; the target is set to the source size.
            targetWidth = sourceWidth;
            targetHeight = sourceHeight;
            needsScaling = false;
        }

        if (!needsScaling && rotation == 0) {
            // Nothing needs scaling or rotating, so the caller gets back the same Bitmap instance,
            // not a copy.
            return source;
        }
        if (rotation == 0) {
            return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        }

        Matrix matrix = new Matrix();
        // The scale ratios come from the adjusted targets, so they are 1 when no scaling was
        // needed. The rotation is applied after the scale, and createBitmap maps the whole source
        // through the matrix, so a 90-degree turn swaps the result's width and height.
        matrix.postScale((float) targetWidth / sourceWidth, (float) targetHeight / sourceHeight);
        matrix.postRotate(rotation);

        return Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);
    }

}
