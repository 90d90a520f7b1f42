/*
 * A floating screen splits the "sentence" extra into distinct words and lists them two per row in
 * the word table using TranslateRow. When the "isAllowCopy" extra is true it also offers copying
 * the whole sentence to the clipboard. Both the close and copy buttons set result code 2 before
 * finishing, and a missing or empty sentence closes the screen at once.
 */
package com.libs.translate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.libs.AppResources;

import java.util.ArrayList;

import translation.TranslateRow;

public class TranslateActivity extends Activity {
    public boolean allowCopy = false;
    public String sentence;
    /**
     * Each of these characters is turned into a space before splitting. Apostrophes and hyphens
     * are not listed, so "don't" and "well-known" each stay one word.
     */
    public String symbols[] = {
            "`",
            "+",
            "=",
            "\\",
            "/",
            "~",
            "!",
            "@",
            "#",
            "$",
            "%",
            "^",
            "&",
            "*",
            "<",
            ">",
            "\"",
            "(",
            ")",
            "[",
            "]",
            ",",
            ".",
            ":",
            ";",
            "?"
    };

    public static void copy(TranslateActivity activity) {
        activity.copySentence();
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(AppResources.layout.translate);

        setFinishOnTouchOutside(true);

        Intent intent = getIntent();
        // The extra defaults to false, which hides both the copy button and the copy area.
        allowCopy = intent.getBooleanExtra("isAllowCopy", false);
        if (!allowCopy) {
            findViewById(AppResources.id.copy_button).setVisibility(View.GONE);
            findViewById(AppResources.id.copy_area).setVisibility(View.GONE);
        }
        findViewById(AppResources.id.close_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(2);
                finish();
            }
        });
        findViewById(AppResources.id.copy_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copying sets the same result code as closing, then finishes the screen.
                setResult(2);
                copySentence();
                finish();
            }
        });
        sentence = getIntent().getStringExtra("sentence");
        if (sentence != null && !sentence.equals("")) {

            ArrayList<String> words = splitWords(sentence);

            ViewGroup tableLayout = findViewById(AppResources.id.word_table);
            // Words are consumed two at a time, so five words give the rows (0,1), (2,3) and
            // (4,"").
            for (int i = 0; i < words.size(); i += 2) {
                TranslateRow row = new TranslateRow(this);
                if ((i + 1) < words.size()) {
                    row.setTexts(words.get(i), words.get(i + 1));
                } else {
                    row.setTexts(words.get(i), "");
                }
                tableLayout.addView(row);
            }
            tableLayout.requestLayout();
        } else {
            finish();
        }
    }

    public final ArrayList<String> splitWords(String sentence) {
        ArrayList<String> words = new ArrayList<>();
        for (String symbol : symbols) {
            // For example, "Hi, you (all)!" becomes "Hi  you  all  ". The split yields "Hi", "",
            // "you", "", "all", with trailing empties dropped by `String.split`.
            sentence = sentence.replace(symbol, " ");
        }
        String strs[] = sentence.split(" ");
        for (int i = 0; i < strs.length; i++) {
            // Blank pieces are skipped, and repeats keep only their first occurrence in original
            // order. The comparison is case-sensitive, so "The" and "the" are both kept.
            if (!strs[i].trim().equals("") && !words.contains(strs[i].trim())) {
                words.add(strs[i].trim());
            }
        }

        return words;
    }

    public final void copySentence() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Message copy", sentence);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, AppResources.string.copied, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Any failure is swallowed, so no toast appears and the clipboard is left unchanged.
            e.toString();
        }
    }
}
