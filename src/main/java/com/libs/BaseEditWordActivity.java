package com.libs;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Base of the word-editing screens; app.words.EditWordInsetsListener sizes their status bar
 * spacer through applyInsets.
 */
public abstract class BaseEditWordActivity extends AppCompatActivity {

    /** The spacer takes the height of the top system bar; the insets are passed on unconsumed. */
    public static WindowInsetsCompat applyInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setMinimumHeight(insets.top);
        view.setVisibility(View.VISIBLE);
        return windowInsetsCompat;
    }
}
