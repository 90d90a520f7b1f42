/*
 * Renders a chat history as message bubbles, choosing one of four layouts from each HistoryItem's
 * type and whether this user sent it. Audio rows get a play button that passes the item's getExtra
 * value, a file path, to playAudio. Playback uses a single MediaPlayer field, and starting a new
 * clip releases the previous player first, so only one clip plays at a time through this adapter.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.libs.AppResources;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VoiceMessageAdapter extends BaseAdapter {

	private final Context context;
	private final List<HistoryItem> items;
	private MediaPlayer player;

	public VoiceMessageAdapter(Context context, List<HistoryItem> items){
		this.context 	= context;
		this.items 		= items;
	}

	/**
	 * getExtra holds a file path for audio items but the sender name for text items, so this path
	 * is only meaningful at type 2 positions; out-of-range positions give null.
	 */
	public String getAudioPath(int position){
		if (position >= 0 && position < items.size()){
			return items.get(position).getExtra();
		}
		return null;
	}

	public int getMessageType(int position){
		if (position >= 0 && position < items.size()){
			return items.get(position).type;
		}
		// -1 marks an out-of-range position; getView handles types 1 and 2.
		return -1;
	}

	public void playAudio(String path){
		// A null or empty path, or a path to a file that does not exist, leaves the current player
		// untouched and plays nothing.
		if (path != null && !path.equals("")){
			FileInputStream fileInputStream = null;
			try{
				File file = new File(path);
				if (file.exists()){
					if (player != null){
						player.release();
						player = null;
					}
					fileInputStream = new FileInputStream(file);
					// Each call releases the previous player and creates a new one. Each player
					// releases itself when playback completes.
					player = new MediaPlayer();
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer player) {
                            try{
                                player.start();
                            }catch(Exception _e){}
                        }
                    });

					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer player) {
                            try{
                                player.release();
                            }catch(Exception _e){}
                        }
                    });

					player.setDataSource(fileInputStream.getFD());
					// The stream can be closed once setDataSource returns, because the player
					// keeps its own handle to the descriptor.
					fileInputStream.close();
					// Preparation runs in the background, and the prepared listener above starts
					// playback when it finishes.
					player.prepareAsync();
				}
			}catch(Exception _e){
				// Any failure closes the stream if it was opened and drops the new player, so
				// playback silently does not happen.
				try{
					if (fileInputStream != null){
						fileInputStream.close();
					}
				}catch(Exception _e2){}
				if (player != null){
					player.release();
					player = null;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return (items != null ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < items.size()){
			return items.get(position);
		}
		else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	@SuppressWarnings("RedundantIfStatement")
	@Override
	public boolean isEnabled(int position) {
		if(getCount() == 0) {
			return false;
		}
		return super.isEnabled(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final HistoryItem item = items.get(position);

		// convertView is ignored and every call inflates a new row, which avoids reusing a row
		// built from a different layout.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = null;

		// Type 1 is a text message, type 2 an audio message.
		if (item.type == 1){
			if (items.get(position).isSelf()){
				itemView = inflater.inflate(AppResources.LayoutIds.item_text_message_self, null);
			}
			else{
				itemView = inflater.inflate(AppResources.LayoutIds.item_text_message, null);
			}

			TextView tvMessage = itemView.findViewById(AppResources.Ids.tv_message);
			TextView tvUser = itemView.findViewById(AppResources.Ids.tv_user);
			TextView tvTime = itemView.findViewById(AppResources.Ids.tv_time);

			// For text messages getExtra is shown as the user name; in audio rows the same field
			// carries the file path.
			tvUser.setText(item.getExtra());
			tvMessage.setText(item.getMessage());
			// Time is stored in epoch milliseconds and shown in the device's default time zone as
			// day/month/year with a 24-hour clock.
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			tvTime.setText(format.format(new Date(item.getTime())));

			itemView.setTag(item);
		}
		else if (item.type == 2){
			if (items.get(position).isSelf()){
				itemView = inflater.inflate(AppResources.LayoutIds.item_audio_message_self, null);
			}
			else{
				itemView = inflater.inflate(AppResources.LayoutIds.item_audio_message, null);
			}
			ImageView imgDisplayAvata = itemView.findViewById(AppResources.Ids.img_play);
			TextView tvMessage = itemView.findViewById(AppResources.Ids.tv_message);
			TextView tvTime = itemView.findViewById(AppResources.Ids.tv_time);

			imgDisplayAvata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio(item.getExtra());
                }
            });

			tvMessage.setText(item.getMessage());

			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			tvTime.setText(format.format(new Date(item.getTime())));

			itemView.setTag(item);
		}

		return itemView;
	}

}
