/*
 * Hosts a single QuizFragment for one quiz part (type 1 to 7) and a starting question id, both
 * taken from intent extras. onCreate checks the SD card, reads the extras, counts that part's
 * questions in ToeicTextDatabase for the title, then creates the fragment and puts it into the
 * fragment container. setQuestionId refreshes the title and star icon from currentFragment.
 * recordAnswer and findAnswer keep answeredQuestions, which showResult scores when the user goes
 * back. MenuActivity is started for a result, and a returned id is passed on to the fragment's
 * showQuestion.
 */
package elvetra.co.thitoeic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import java.util.ArrayList;

import insets.WrapInsetsListener;

import app.util4.AdManager;
import app.util4.DialogHelper;

import app.media.AppUtils;

import app.cache.ToeicTextDatabase;

import helper.NavigationHelper;

import app.settings2.SettingStore;

import elvetra.co.thitoeic.entry.BaseQuestionEntry;

public class WrapActivity extends AppCompatActivity {
	public static final String KEY_TYPE = "type";
	/**
	 * KEY_ID is read both from the starting intent and from MenuActivity's result.
	 */
	public static final String KEY_ID = "id";
	
    /**
     * 0 means the extra was missing, and onCreate finishes the activity in that case.
     */
    public int quizType = 0; // {1, 2, 3, ..., 7}
    public int quizId = 0; // current question id
    public int totalCount; // total count of questions of current lessons
    
    // adMob
	public AdView adView;
	public ViewGroup adContainer;
	// controls
	public TextView titleView;
	public ImageView starIcon;
	public ImageView menuIcon;
	public FrameLayout fragmentContainer;
	// Fragment for view and handle questions, answers
	public QuizFragment currentFragment = null;
	
	// questions in current lesson that user has answered
	public ArrayList<BaseQuestionEntry> answeredQuestions = new ArrayList<BaseQuestionEntry>();
	
	// status bar height and bottom padding of the fragment container
	public static WindowInsetsCompat applyInsets(WrapActivity activity, View view, WindowInsetsCompat compat) {
		Insets insets = compat.getInsets(WindowInsetsCompat.Type.systemBars());
		view.setMinimumHeight(insets.top);
		view.setVisibility(View.VISIBLE);
		// The padding replaces all four sides: left, top and right become 0 and bottom becomes the
		// bottom system-bar inset.
		activity.fragmentContainer.setPadding(0, 0, 0, insets.bottom);
		return compat;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.wrap_activity);
    	
    	fragmentContainer = (FrameLayout) findViewById(R.id.fragment);

    	// set header
		int headerColor = SettingStore.getColorChosen(this, 0xFF028BCA);
		findViewById(R.id.header).setBackgroundColor(headerColor);
		// set status bar height
		View statusBarView = findViewById(R.id.txtStatusBar);
		ViewCompat.setOnApplyWindowInsetsListener(statusBarView, new WrapInsetsListener(this));
    	
    	// Returning here leaves starIcon, adView, adContainer and currentFragment unset. The null
    	// checks on the first three elsewhere cover this path, and the activity closes when OK is
    	// pressed.
    	if (!AppUtils.isSdCardMounted()) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setMessage(R.string.not_found_sdcard);
    		builder.setCancelable(false);
    		builder.setPositiveButton(R.string.btnOK, new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    				WrapActivity.this.finish();
    			}
    		});
    		builder.show();
    		return;
    	}
    	
    	// slide
    	starIcon = (ImageView) findViewById(R.id.icon_star);
    	starIcon.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (currentFragment == null) return;
				// The toast is chosen from the state before toggling, so a question that is
				// currently a favorite shows the removal message and is then set to not favorite.
				if (currentFragment.isQuestionFavorite())
					Toast.makeText(WrapActivity.this, R.string.remove_favorite_success, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(WrapActivity.this, R.string.add_favorite_success, Toast.LENGTH_SHORT).show();
				currentFragment.setFavorite(!currentFragment.isQuestionFavorite());
			}
		});
    	
    	menuIcon = (ImageView) findViewById(R.id.icon_menu);
    	menuIcon.setVisibility(View.VISIBLE);
    	menuIcon.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WrapActivity.this, MenuActivity.class);
				intent.putExtra("type", quizType);
				// Request code 0. The chosen question comes back in onActivityResult with result
				// code 200.
				startActivityForResult(intent, 0);
			}
		});
		
		// back button
		View backBtn = findViewById(R.id.imgBack);
		if (backBtn != null) {
			backBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
    	
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	
    	// The question id defaults to 1 and the type to 0. A type of 0 ends the activity just
    	// below.
    	quizId = getIntent().getIntExtra(KEY_ID, 1);
    	quizType = getIntent().getIntExtra(KEY_TYPE, 0);
    	
    	titleView = (TextView) findViewById(R.id.txtTitle);
    	
    	if (quizType == 0) {
    		finish();
    		return;
    	}
    	
    	View guideBtn = findViewById(R.id.icon_guide);
    	guideBtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				DialogHelper.showDialog(R.string.translate_guide_title, R.string.translate_guide, WrapActivity.this);
			}
		});
    	
    	// total count of questions
    	ToeicTextDatabase toeic = new ToeicTextDatabase(this);
    	// The table name is built from the part, for example type 5 reads table "p5". The database
    	// is closed as soon as the count is read.
    	totalCount = toeic.getCount("p" + quizType, quizType);
    	toeic.closeDatabase();
    	
    	updateTitle();
    	
    	// add view fragment
    	Fragment quiz =  createFragment(quizType);
    	FragmentManager fm = getSupportFragmentManager();
    	FragmentTransaction tx = fm.beginTransaction();
    	tx.replace(R.id.fragment, quiz);
    	tx.commit();
    	
    	// ads container
    	adContainer = (ViewGroup) findViewById(R.id.lnAdmob);
    	// banner ads
		adView = AdManager.loadBanner(this, adContainer);
    }
    
	@Override
	public void onResume() {
		if (adContainer != null) {
			if (SettingStore.isPurchased(this)) {
				adContainer.setVisibility(View.GONE);
			}
		}
		super.onResume();
		if (adView != null)
			adView.resume();
		
		// The interstitial is requested on every resume while the app is not purchased, which
		// includes coming back from MenuActivity.
		if (!SettingStore.isPurchased(this))
			AdManager.showInterstitial(this);
	};
	
	@SuppressLint("MissingSuperCall")
	@Override
    public void onSaveInstanceState(Bundle outState) {
        // state is not saved
    }

    @Override
    public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	};
	
	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	};
  
    @Override
    public void onStart() {
		super.onStart();
	};
	
	@Override
	public void onStop() {
		super.onStop();
	};
	
	// update view when rotates
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// update new banner
		BaseAdView lastBanner = adView;
		// The replacement banner is loaded into the same container before the old one is
		// destroyed.
		adView = AdManager.loadBanner(this, adContainer);
		
		// remove old banner
		if (lastBanner != null) {
			lastBanner.destroy();
		}
	}
	
	// set current question's ID
	public void setQuestionId(int id) {
		// currentFragment must be non-null here, because the star update asks it whether the
		// question is a favorite.
		quizId = id;
		updateTitle();
		
		// determine is favorite questions or .. (to update star icon)
		updateStar(currentFragment.isQuestionFavorite());
	};
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only result code 200 with data counts. A missing id (-1) or an id of 0 or less is
    	// ignored.
    	if (resultCode == 200 && data != null) {
	    	int selectedId = data.getIntExtra(KEY_ID, -1);
	    	if (selectedId > 0) {
	    		if (currentFragment != null)
	    			currentFragment.showQuestion(selectedId);
	    	}
    	}    	
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @SuppressLint("SetTextI18n")
    public final void updateTitle() {
    	String title = "";
    	// A type outside 1 to 7 leaves the part name empty. For example, type 3, id 12 and a total
    	// of 40 show the part 3 title followed by "  -  12 / 40".
    	switch (quizType) {
		case 1:
			title = getString(R.string.home_p1);
			break;
		case 2:
			title = getString(R.string.home_p2);
			break;
		case 3:
			title = getString(R.string.home_p3);
			break;
		case 4:
			title = getString(R.string.home_p4);
			break;
		case 5:
			title = getString(R.string.home_p5);
			break;
		case 6:
			title = getString(R.string.home_p6);
			break;
		case 7:
			title = getString(R.string.home_p7);
			break;
		}
    	
    	titleView.setText(title + "  -  " + quizId + " / " + totalCount);
	}
    
    /**
     * Save user answer.
     * @param entry the answered question
     */
    public void recordAnswer(BaseQuestionEntry entry) {
    	// A negative user answer means unanswered and is not recorded. Earlier entries with the
    	// same id are removed, and the i-- re-checks the index a removal shifted. The list
    	// therefore holds one entry per id, carrying the latest answer.
    	if (entry.getUserAnswer() < 0) return;
    	for (int i = 0; i < answeredQuestions.size(); i++) {
			if (answeredQuestions.get(i).getId() == entry.getId()) {
				answeredQuestions.remove(i);
				i--;
			}
		}
    	answeredQuestions.add(entry);
    }
    
    /**
     * Find if question has been answered before.
     * @param entry the question to look up
     * @return -1 if not answered
     */
    public int findAnswer(BaseQuestionEntry entry) {
    	// Returns the stored answer of the first entry with the same id. The -1 default matches
    	// the value that recordAnswer treats as unanswered.
    	for (int i = 0; i < answeredQuestions.size(); i++) {
			if (answeredQuestions.get(i).getId() == entry.getId())
				return answeredQuestions.get(i).getUserAnswer();
		}
    	return -1;
    }
    
    public void updateStar(boolean favor) {
    	if (starIcon == null) return;
    	if (favor)
    		starIcon.setImageResource(R.drawable.star_on);
    	else
    		starIcon.setImageResource(R.drawable.star_off);
    }
    
    public Fragment createFragment(int num) {
    	final int index = num;
		// The part number is passed with quizId and totalCount as they are at call time, and the
		// result is also kept as currentFragment.
		currentFragment = QuizFragment.newInstance(quizId, index, totalCount);
		return currentFragment;
	}
    
    @SuppressLint("NewApi")
	// show dialog result when quit lesson
    public final void showResult() {
    	// With no recorded answers the activity finishes without a dialog.
    	if (answeredQuestions.size() == 0) {
    		finish();
    		return;
    	}

    	int rightCount = 0;
    	for (int i = 0; i < answeredQuestions.size(); i++) {
			if (answeredQuestions.get(i).isRight())
				rightCount++;
		}
    	
    	// The score is the count of right entries over all recorded ones. For example, 7 right out
    	// of 10 formats "7 / 10" into result_popup.
    	String message = getString(R.string.result_popup, 
    			rightCount + " / " + answeredQuestions.size());
    	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    	dialog.setMessage(message);
    	dialog.setCancelable(false);
    	dialog.setPositiveButton(
    			getResources().getString(R.string.btnOK),
    			new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						WrapActivity.this.finish();
					}
				});
    	dialog.setNegativeButton(R.string.btnCancel, new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// just close dialog
				dialog.dismiss();
			}
		});
    	dialog.show();
    }
    
    @SuppressLint("MissingSuperCall")
	@Override
    public void onBackPressed() {
    	// super is not called, so back only closes the activity through showResult's paths.
    	// navigateBack runs right after showResult returns, before the user answers any dialog.
    	showResult();
    	NavigationHelper.navigateBack(this, quizType, quizId);
    }
}
