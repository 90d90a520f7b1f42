/*
 * Implements the AndroidX window-insets callback by passing each view, its insets and a top
 * padding fixed at construction to a static helper on VideoPlayActivity.
 */
package app.video;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.libs.video.VideoPlayActivity;

/** Forwards window insets to VideoPlayActivity. */
public final class VideoPlayInsetsListener implements OnApplyWindowInsetsListener {

  public final int paddingTop;

  public VideoPlayInsetsListener(int paddingTop) {
    this.paddingTop = paddingTop;
  }

  @Override
  public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    VideoPlayActivity.applyTopInsets(paddingTop, view, insets);
    // The insets come back exactly as received, not as a consumed copy, so later listeners see the
    // same values.
    return insets;
  }
}
