/*
 * Implements the AndroidX window-insets callback by handing each dispatched view and its insets,
 * together with a top padding fixed at construction, to a static helper on
 * VideoCategoryListActivity.
 */
package app.video;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.libs.video.VideoCategoryListActivity;

/** Forwards window insets to VideoCategoryListActivity. */
public final class CategoryInsetsListener implements OnApplyWindowInsetsListener {

  public final int paddingTop;

  public CategoryInsetsListener(int paddingTop) {
    this.paddingTop = paddingTop;
  }

  @Override
  public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    VideoCategoryListActivity.applyTopInsets(paddingTop, view, insets);
    // The received insets are passed back as they are rather than as a consumed copy, so dispatch
    // continues with the same values.
    return insets;
  }
}
