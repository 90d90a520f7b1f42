/*
 * A row that shows a source text and its translation in two TextViews inflated from a layout.
 * Tapping either view starts a dictionary lookup for that view's trimmed text. setTexts hides any
 * view whose text is null or blank. The target language comes from SettingStore.getCodeLanguage,
 * falling back to app.media.AppUtils.getLanguageCode when that value is "".
 */
package translation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.AppResources;
import com.libs.translate.PopupDictionaryActivity;

import app.util4.AppUtils;
import app.util4.DialogHelper;

import app.settings2.SettingStore;

public class TranslateRow extends LinearLayout implements View.OnClickListener
{
    public static final String serviceTag = "TranslateRow";
    public Activity activity;
    public TextView sourceView;
    public TextView targetView;

    public TranslateRow(Activity activity)
    {
        super(activity);
        this.activity = activity;
        // Because this row is passed as the root, the layout is attached to it and rowView is the
        // row itself.
        View rowView = inflate(activity, AppResources.LayoutIds.translateRow, this);
        this.sourceView = (TextView)rowView.findViewById(AppResources.Ids.sourceText);
        this.targetView = (TextView)rowView.findViewById(AppResources.Ids.targetText);
        // Both views share this listener, which is why onClick can cast any clicked view to
        // TextView.
        this.sourceView.setOnClickListener(this);
        this.targetView.setOnClickListener(this);
    }

    public static void openDictionary(Context context, String word)
    {
        // A null context or word does nothing; without a network connection, a message is shown
        // instead of the popup.
        if(context != null && word != null)
        {
            if(AppUtils.isNetworkAvailable(context))
            {
                Intent intent = new Intent(context, PopupDictionaryActivity.class);
                // The popup receives the word in EXTRA_WORD and the target language code in
                // EXTRA_TO.
                intent.putExtra("EXTRA_WORD", word);

                String targetCode = SettingStore.getCodeLanguage(context);
                if(targetCode.equals(""))
                {
                    targetCode = app.media.AppUtils.getLanguageCode();
                }

                intent.putExtra("EXTRA_TO", targetCode);
                context.startActivity(intent);
                return;
            }

            DialogHelper.showMessage(AppResources.StringIds.cannotOpenPopup, context);
        }
    }

    public void setTexts(String source, String target)
    {
        // Whitespace-only text counts as empty: "  " hides the view, while " hi " is shown
        // untrimmed.
        if(source != null && !source.trim().equals(""))
        {
            this.sourceView.setVisibility(VISIBLE);
            this.sourceView.setText(source);
        }
        else
        {
            this.sourceView.setVisibility(GONE);
        }

        if(target != null && !target.trim().equals(""))
        {
            this.targetView.setVisibility(VISIBLE);
            this.targetView.setText(target);
        }
        else
        {
            this.targetView.setVisibility(GONE);
        }
    }

    public void onClick(View view)
    {
        TextView textView = (TextView)view;
        String targetCode = SettingStore.getCodeLanguage(this.activity);
        if(targetCode.equals(""))
        {
            targetCode = app.media.AppUtils.getLanguageCode();
        }

        // For "vi" the trimmed text goes to AppUtils.openDictionary, not to the dictionary popup.
        if(targetCode.equals("vi"))
        {
            AppUtils.openDictionary(textView.getText().toString().trim(), this.activity);
        }
        else
        {
            // The static openDictionary still checks the network before opening the popup.
            openDictionary(this.activity, textView.getText().toString().trim());
        }
    }
}
