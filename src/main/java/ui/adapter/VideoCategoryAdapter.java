/*
 * Lists video categories as numbered rows, reusing the video row layout. Each row shows the name,
 * a video count and an optional description, while the icon and action button are hidden.
 * confirmDelete asks through a dialog before deleting a video's file.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.libs.R;
import com.libs.entry.VideoCategoryEntry;
import com.libs.entry.VideoEntry;

import java.util.ArrayList;

public class VideoCategoryAdapter extends BaseAdapter {

    /**
     * Each adapter holds an inflater from its own activity.
     */
    public LayoutInflater inflater;
    public final Activity activity;
    public final ArrayList<VideoCategoryEntry> categories;

    public VideoCategoryAdapter(Activity activity, ArrayList<VideoCategoryEntry> categories) {
        this.activity = activity;
        this.categories = categories;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (categories == null)
            return 0;
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the category entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates item_course only when no recycled row is passed in; otherwise the recycled row
        // is refilled.
        View vi = convertView;
        final VideoCategoryEntry entry = categories.get(position);

        if (convertView == null)
            vi = inflater.inflate(R.layout.item_course, null);

        TextView nameView = (TextView) vi.findViewById(R.id.tvName);
        TextView countView = (TextView) vi.findViewById(R.id.tv_count);
        TextView desView = (TextView) vi.findViewById(R.id.tvDes);

        TextView size = (TextView) vi.findViewById(R.id.size);
        // Shows the 1-based row number: position 2 displays "3".
        size.setText((position + 1) + "");

        nameView.setText(entry.getName());
        // The count text is the total plus " Videos", so a total of 12 gives "12 Videos".
        countView.setText(entry.getTotal_video() + " Videos");

        // Null and empty descriptions both hide the line; VISIBLE is set again for recycled rows.
        if (entry.getDescription() == null || entry.getDescription().equals(""))
            desView.setVisibility(View.GONE);
        else {
            desView.setVisibility(View.VISIBLE);
            desView.setText(entry.getDescription());
        }

        ImageView iconView = (ImageView) vi.findViewById(R.id.imageView);
        // This adapter fills neither the icon nor the action button of the shared layout, so both
        // are hidden on every row.
        iconView.setVisibility(View.GONE);

        ImageView check = (ImageView) vi.findViewById(R.id.check);
        check.setVisibility(View.GONE);

        return vi;
    }

    /**
     * OK deletes the entry's file and closes the dialog; Cancel only closes it.
     */
    public void confirmDelete(Context context, final VideoEntry entry) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(R.string.msg_confirm_delete);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                entry.deleteFile();

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    public boolean isEnabled(int position) {
        // With no categories every position is disabled, so taps are ignored.
        if (getCount() == 0)
            return false;
        return super.isEnabled(position);
    }
}
