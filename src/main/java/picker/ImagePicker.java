package picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.libs.R;

/**
 * Asks the camera (request CAMERA) or the gallery (any other request code) for a picture as soon as
 * it is made. The activity hands the result to handleResult, which copies the picture into the
 * cache folder on a worker thread and tells the listener.
 */
public class ImagePicker {
    public static final int CAMERA = 291;

    public PickListener listener;
    private final Activity activity;

    /**
     * flag and option are the callers' own settings, which this picker does not use.
     */
    public ImagePicker(Activity activity, int requestCode, boolean flag, int option) {
        this.activity = activity;
        Intent intent;
        if (requestCode == CAMERA) {
            // Without EXTRA_OUTPUT the camera returns a small bitmap in the "data" extra.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No listener is set yet: the user is told here.
            Toast.makeText(activity, R.string.imagePickFailed, Toast.LENGTH_SHORT).show();
        }
    }

    public void handleResult(int requestCode, final Intent data) {
        new Thread(() -> {
            File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            } catch (Exception e) {
                file.delete();
                fail();
                return;
            }
            if (listener != null) {
                listener.onPicked(new PickedImage(file.getPath()));
            }
        }).start();
    }

    private void fail() {
        if (listener != null) {
            listener.onError(activity.getString(R.string.imagePickFailed));
        }
    }
}
