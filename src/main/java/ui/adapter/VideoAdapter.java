/*
 * Lists videos as numbered rows with a name, file size, optional description and icon, and one
 * action button. The button deletes a downloaded file after a confirmation dialog, or opens the
 * playback screen when no file exists. After a delete the list is redrawn, so the button icon
 * switches from delete to download.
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
import com.libs.entry.VideoEntry;
import com.libs.video.VideoPlayActivity;

import java.util.ArrayList;

import app.util4.ImageLoader;

public class VideoAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public final Activity activity;
    public final ArrayList<VideoEntry> videos;

    public VideoAdapter(Activity activity, ArrayList<VideoEntry> videos) {
        this.activity = activity;
        this.videos = videos;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (videos == null)
            return 0;
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the VideoEntry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates item_course only when there is
        // none; every field is set below on each call, so a reused row shows no stale data.
        View vi = convertView;
        final VideoEntry entry = videos.get(position);

        if (convertView == null)
            vi = inflater.inflate(R.layout.item_course, null);

        TextView nameView = (TextView) vi.findViewById(R.id.tvName);
        TextView sizeView = (TextView) vi.findViewById(R.id.tv_count);
        TextView desView = (TextView) vi.findViewById(R.id.tvDes);

        TextView size = (TextView) vi.findViewById(R.id.size);
        // Shows the 1-based row number: position 0 displays "1".
        size.setText((position + 1) + "");

        ImageView iconView = (ImageView) vi.findViewById(R.id.imageView);

        ImageView check = (ImageView) vi.findViewById(R.id.check);
        // The entry rides on the button's tag, which is rewritten on every getView, so the
        // listener acts on the row's current entry even after recycling.
        check.setTag(entry);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VideoEntry entry = (VideoEntry) v.getTag();
                if (entry == null)
                    return;

                // A downloaded video can be deleted, otherwise it is opened
                if (entry.isFileExist()) {
                    confirmDelete(activity, entry);
                } else {
                    VideoPlayActivity.start(activity, entry);
                }

            }
        });


        nameView.setText(entry.getName());
        sizeView.setText(entry.getSize_file_string());

        // Null and empty descriptions both hide the line; VISIBLE is set again for recycled rows.
        if (entry.getDescription() == null || entry.getDescription().equals(""))
            desView.setVisibility(View.GONE);
        else {
            desView.setVisibility(View.VISIBLE);
            desView.setText(entry.getDescription());
        }

        // Only icon paths longer than one character are loaded, appended to a fixed base address;
        // shorter ones hide the image.
        if (entry.getIcon().length() > 1) {
            String URL_API = "https://download.lessons.example";
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(false, activity, URL_API + entry.getIcon(), iconView, null);

        } else {
            iconView.setVisibility(View.GONE);
        }

        // The icon mirrors the click branch: delete when the file exists, download otherwise.
        if (entry.isFileExist())
            check.setImageResource(R.drawable.ic_delete);
        else
            check.setImageResource(R.drawable.ic_download);

        return vi;
    }

    /**
     * Cancel only closes the dialog; nothing is deleted until OK is pressed.
     */
    public void confirmDelete(Context context, final VideoEntry entry) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.title_delete);
        builder.setMessage(R.string.msg_confirm_delete);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                entry.deleteFile();
                // Redraws the rows, so the button icon and its action switch once the file is
                // gone.
                VideoAdapter.this.notifyDataSetChanged();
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
        // With no videos every position is disabled, so taps are ignored.
        if (getCount() == 0)
            return false;
        return super.isEnabled(position);
    }
}
