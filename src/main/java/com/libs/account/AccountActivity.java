/*
 * Shows the signed-in user's profile, lets the user edit location, gender, mobile number, birthday
 * and avatar, and handles sign-out. onCreate loads the stored UserData from preferences under
 * "__PREFS_OBJECT_USER__", wraps it in a User and fills the views. Each editable row opens a
 * CustomDialog or DatePickerDialog, and its confirm action calls a setter that updates the view,
 * the in-memory userData and the stored copy in that order. Avatar changes go through an
 * ImagePicker, whose activity result is forwarded from onActivityResult and comes back through
 * onPicked or onError. Sign-out first backs up data through User, then clears the login state and
 * backup data and opens SignInActivity.
 */
package com.libs.account;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.libs.AppResources;
import com.libs.entry_account.BaseBackupController;
import com.libs.entry_account.User;
import com.libs.entry_account.UserData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.util4.PrefsHelper;
import app.util4.DialogHelper;
import app.util4.ImageLoader;
import app.util4.AppUtils;

import dialog.AnimationType;
import dialog.CustomDialog;

import picker.PickedImage;
import picker.PickListener;
import picker.ImagePicker;

/**
 * Acts as the click listener for the rows and buttons, branching on view id in onClick, and as the
 * PickListener that receives picked avatar images.
 */
public class AccountActivity extends Activity implements View.OnClickListener, PickListener {
	/**
	 * Built from userData in onCreate and used for the avatar upload, the backup and the logout
	 * calls.
	 */
	public User user;
	/**
	 * Shared profile state: each setter changes one field and writes the whole object back under
	 * the same preferences key, so the in-memory and stored copies stay equal.
	 */
	public UserData userData;
	public ScrollView scrollView;
	/**
	 * A new picker replaces this on each pick, so onActivityResult forwards results only to the
	 * most recent one.
	 */
	public ImagePicker imagePicker;

	public ImageView avatarView;
	public TextView fullnameView;

	public TextView emailView;
	public TextView locationView;
	public TextView birthdayView;
	public TextView genderView;
	public TextView mobileView;

	public View progressView;

	/**
	 * Holds whichever CustomDialog was opened last; the anonymous button listeners read it back
	 * through getDialog, so they act on that latest dialog.
	 */
	public CustomDialog dialog;
	/**
	 * Assigned through setHandler just before user.logout, so the logout callback can also be
	 * reached through getHandler.
	 */
	public Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The feature has to be requested before setContentView; the bar is then hidden, leaving
		// the layout's own title text and back button.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		if (getActionBar() != null)
			getActionBar().hide();
		this.setContentView(AppResources.LayoutIds.activityAccount);

		scrollView = findViewById(AppResources.Ids.contentScroll);
		scrollView.setBackgroundColor(getColor(AppResources.ColorIds.accountBackground));
		// Gives the status-bar spacer a height equal to the system-bar top inset (see
		// applyTopInset).
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(AppResources.Ids.statusBarSpace), AccountActivity::applyTopInset);

		findViewById(AppResources.Ids.backButton).setOnClickListener(this);
		((TextView) findViewById(AppResources.Ids.titleText)).setText(AppResources.StringIds.accountTitle);

		avatarView = findViewById(AppResources.Ids.avatarImage);
		avatarView.setOnClickListener(this);
		progressView = findViewById(AppResources.Ids.progress);

		fullnameView = findViewById(AppResources.Ids.fullnameText);

		emailView = findViewById(AppResources.Ids.emailText);
		locationView = findViewById(AppResources.Ids.locationText);
		genderView = findViewById(AppResources.Ids.genderText);
		mobileView = findViewById(AppResources.Ids.mobileText);
		birthdayView = findViewById(AppResources.Ids.birthdayText);

		((TextView) findViewById(AppResources.Ids.signOutButton)).setOnClickListener(this);

		findViewById(AppResources.Ids.emailRow).setOnClickListener(this);
		findViewById(AppResources.Ids.locationRow).setOnClickListener(this);

		findViewById(AppResources.Ids.genderRow).setOnClickListener(this);

		findViewById(AppResources.Ids.birthdayRow).setOnClickListener(this);

		findViewById(AppResources.Ids.mobileRow).setOnClickListener(this);

		// Without a stored profile the activity finishes at once and no views are filled;
		// otherwise user is created before populateViews uses userData.
		userData = (UserData) PrefsHelper.getObject(this, "__PREFS_OBJECT_USER__", UserData.class);

		if (userData == null)
			finish();
		else {
			user = createUser(userData);
			populateViews();
		}
	}

	/**
	 * Wraps the stored profile in a User; it is public and non-final, so a subclass can supply its
	 * own User.
	 */
	public User createUser(UserData userData) {
		return new User(userData);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View source) {
		// Dispatches on the clicked view's id; an id with no matching branch does nothing.
		if (source.getId() == AppResources.Ids.signOutButton)
			syncAndSignOut();
		else if (source.getId() == AppResources.Ids.backButton)
			finish();
		else if (source.getId() == AppResources.Ids.locationRow) {
			// Location editor: it can only be closed with its buttons, and OK reads the edit
			// field, closes the dialog and saves through setLocation.
			dialog = CustomDialog.getInstance(this);
			dialog.withTitle(getString(AppResources.StringIds.locationTitle))
					.withMessage(null)
					.withIcon(null)
					.withCancelable(false)
					.withDuration(700)
					.withEffect(AnimationType.Fadein)
					.withButton1Text(getString(AppResources.StringIds.cancel))
					.withButton2Text(getString(AppResources.StringIds.ok))
					.withCustomView(AppResources.LayoutIds.dialogLocation,
							source.getContext())
					.setButton1Click(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The keyboard is hidden before cancelling so it does not stay open
							// after the dialog closes.
							app.util.AppUtils.hideKeyboard(AccountActivity.this, (EditText) (getDialog(AccountActivity.this).getCustomView().findViewById(AppResources.Ids.locationEdit)));
							dialog.cancel();
						}
					}).setButton2Click(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							app.util.AppUtils.hideKeyboard(AccountActivity.this, (EditText) (getDialog(AccountActivity.this).getCustomView()
											.findViewById(AppResources.Ids.locationEdit)));
							// The typed text is read before the dialog is cancelled, then saved by
							// setLocation, which updates the row, userData and preferences.
							String location = ((EditText) (dialog.getCustomView().findViewById(AppResources.Ids.locationEdit)))
									.getText().toString();
							dialog.cancel();
							setLocation(location);
						}
					});
			((EditText) (dialog.getCustomView().findViewById(AppResources.Ids.locationEdit)))
					.setText(userData.location);
			// The field is prefilled with the stored location, then the dialog is shown and the
			// keyboard opened on that field.
			dialog.show();
			AppUtils.showKeyboard(this, (EditText) (dialog.getCustomView()
							.findViewById(AppResources.Ids.locationEdit)));
		} else if (source.getId() == AppResources.Ids.genderRow) {
			dialog = CustomDialog.getInstance(this);
			dialog.withTitle(getString(AppResources.StringIds.genderTitle))
					.withMessage(null)
					.withIcon(null)
					.withCancelable(false)
					.withDuration(700)
					.withEffect(AnimationType.Fadein)
					.withButton1Text(getString(AppResources.StringIds.cancel))
					.withButton2Text(getString(AppResources.StringIds.ok))
					.withCustomView(AppResources.LayoutIds.dialogGender, source.getContext())
					.setButton1Click(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getDialog(AccountActivity.this).cancel();
						}
					}).setButton2Click(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getDialog(AccountActivity.this).cancel();
							// GenderChooserLayout.getGender returns 2 when no radio is checked, so
							// confirming without a choice stores 2, the "other" value.
							setGender(((GenderChooserLayout) (dialog.getCustomView()))
									.getGender());
						}
					});

			// A radio is preselected only when the row shows the male or female label (male gives
			// 0, female gives 1); any other text leaves the chooser with nothing selected.
			if (genderView.getText().equals(
					getString(AppResources.StringIds.genderMale))
					|| genderView.getText().equals(
							getString(AppResources.StringIds.genderFemale)))
				((GenderChooserLayout) (dialog.getCustomView()))
						.setGender(genderView
										.getText()
										.equals(getString(AppResources.StringIds.genderMale)) ? 0
										: 1);

			dialog.show();
		} else if (source.getId() == AppResources.Ids.mobileRow) {
			// Mobile editor: same flow as location, prefilled with userData.mobile and saved
			// through setMobile.
			dialog = CustomDialog.getInstance(this);
			dialog.withTitle(getString(AppResources.StringIds.mobileTitle))
					.withMessage(null)
					.withIcon(null)
					.withCancelable(false)
					.withDuration(700)
					.withEffect(AnimationType.Fadein)
					.withButton1Text(getString(AppResources.StringIds.cancel))
					.withButton2Text(getString(AppResources.StringIds.ok))
					.withCustomView(AppResources.LayoutIds.dialogMobile, source.getContext())
					.setButton1Click(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							app.util.AppUtils.hideKeyboard(AccountActivity.this, (EditText) (getDialog(AccountActivity.this).getCustomView()
											.findViewById(AppResources.Ids.mobileEdit)));
							dialog.cancel();
						}
					}).setButton2Click(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							app.util.AppUtils.hideKeyboard(AccountActivity.this, (EditText) (getDialog(AccountActivity.this).getCustomView()
											.findViewById(AppResources.Ids.mobileEdit)));
							String mobile = ((EditText) (dialog.getCustomView().findViewById(AppResources.Ids.mobileEdit)))
									.getText().toString();
							dialog.cancel();
							setMobile(mobile);
						}
					});
			((EditText) (dialog.getCustomView().findViewById(AppResources.Ids.mobileEdit)))
					.setText(userData.mobile);
			dialog.show();
			AppUtils.showKeyboard(this, (EditText) (dialog.getCustomView()
							.findViewById(AppResources.Ids.mobileEdit)));
		} else if (source.getId() == AppResources.Ids.birthdayRow) {

			// Calendar months and DatePicker months are both zero-based, so the picked values go
			// straight into set(); the date is then formatted with the locale's pattern and stored
			// as a string.
			DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker datePicker, int year,
						int month, int day) {
					Calendar calendar = Calendar.getInstance();
					calendar.set(year, month, day);
					String dateString = new SimpleDateFormat(
							AppUtils.getDateFormatPattern(Locale.getDefault()), Locale.getDefault())
							.format(calendar.getTime());

					updateBirthday(AccountActivity.this, dateString);
				}
			};

			// The stored birthday is parsed with the same pattern used to save it; if it is
			// missing or does not parse, the exception is ignored and the picker opens on today's
			// date.
			DateFormat format = new SimpleDateFormat(
					AppUtils.getDateFormatPattern(Locale.getDefault()), Locale.getDefault());
			Calendar calendar = Calendar.getInstance();
			try {
				Date date = format.parse(userData.birthday);
				if (date != null)
					calendar.setTime(date);
			} catch (Exception e) {
			}
			new DatePickerDialog(this, listener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();

		} else if (source.getId() == AppResources.Ids.avatarImage) {
			// Only Cancel gets a label here; the gallery and camera buttons in the custom view
			// close the dialog and start the matching picker.
			dialog = CustomDialog.getInstance(this);
			dialog.withTitle(getString(AppResources.StringIds.avatarTitle))
					.withMessage(null).withButton1Text(getString(AppResources.StringIds.cancel)).withIcon(null)
					.withCancelable(false).withDuration(700).withEffect(AnimationType.Fadein)
					.withCustomView(AppResources.LayoutIds.dialogAvatar, source.getContext())
					.setButton1Click(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getDialog(AccountActivity.this).cancel();
						}
					}).setButton2Click(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getDialog(AccountActivity.this).cancel();
						}
					});

			dialog.getCustomView().findViewById(AppResources.Ids.galleryButton)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getDialog(AccountActivity.this).cancel();
							pickFromGallery();
						}
					});

			dialog.getCustomView().findViewById(AppResources.Ids.cameraButton)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getDialog(AccountActivity.this).cancel();
							pickFromCamera();
						}
					});
			dialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result hides the spinner, but only a successful result with one of the two picker
		// request codes is handed to the picker, which reports back through the listener set when
		// it was created.
		super.onActivityResult(requestCode, resultCode, data);

		// 291: camera request, 294: gallery request
		if (resultCode == RESULT_OK
				&& (requestCode == 291 || requestCode == 294)) {
			if (imagePicker != null)
				imagePicker.handleResult(requestCode, data);
			progressView.setVisibility(View.GONE);
		} else
			progressView.setVisibility(View.GONE);
	}

	public final void pickFromCamera() {
		// Request code 291 has to match the value checked in onActivityResult, or the camera
		// result is never forwarded.
		imagePicker = new ImagePicker(
				this,
				291, true,
				0);
		imagePicker.listener = this;

		try {
			// The spinner stays visible until onActivityResult hides it.
			progressView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.toString();
		}
	}

	public final void pickFromGallery() {
		// Request code 294 has to match the value checked in onActivityResult for gallery results
		// to reach the picker.
		imagePicker = new ImagePicker(
				this,
				294,
				true, 0);
		imagePicker.listener = this;

		try {
			progressView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.toString();
		}
	}

	@Override
	public void onPicked(final PickedImage image) {
		// The picker callbacks may not run on the main thread, so the upload and the view update
		// are posted to it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Uploads from the local path; the reply handler expects the new avatar link as a
				// String in msg.obj and shows a failure toast when it is absent.
				getUser(AccountActivity.this).postAvatar(image.getPath(),
						new Handler(new Handler.Callback() {

							@Override
							public boolean handleMessage(Message msg) {
								// Replies that arrive after the activity has started finishing are
								// dropped.
								if (isFinishing())
									return false;

								if (msg == null)
									Toast.makeText(
											AccountActivity.this,
											AppResources.StringIds.avatarUploadFailed,
											Toast.LENGTH_SHORT).show();
								else {
									String json = (String) msg.obj;
									if (json == null)
										Toast.makeText(AccountActivity.this, AppResources.StringIds.avatarUploadFailed,
														Toast.LENGTH_SHORT)
												.show();
									else {
										// Only the link is saved; the image view already shows the
										// local file loaded below.
										getUserData(AccountActivity.this).avatarLink = json;
										PrefsHelper.putObject(AccountActivity.this,
												"__PREFS_OBJECT_USER__",
												getUserData(AccountActivity.this));
									}
								}
								return false;
							}
						}));
				// Shows the local file right away, without waiting for the upload reply.
				ImageLoader.loadGifUrl(AccountActivity.this, "file:///" + image.getPath(), avatarView);
			}
		});
	}

	@Override
	public void onError(final String message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(AccountActivity.this, message, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * All four setters follow the same order: set the row text, set the userData field, then save
	 * the whole object under the shared key.
	 */
	public final void setLocation(String location) {
		locationView.setText(location);
		userData.location = location;
		PrefsHelper.putObject(this, "__PREFS_OBJECT_USER__",
				userData);
	}

	public final void setBirthday(String birthday) {
		birthdayView.setText(birthday);
		userData.birthday = birthday;
		PrefsHelper.putObject(this, "__PREFS_OBJECT_USER__",
				userData);
	}

	public final void setGender(int gender) {
		// genderLabel returns null for values other than 0, 1 or 2, which leaves the row blank.
		genderView.setText(genderLabel(gender, this));
		userData.gender = gender;
		PrefsHelper.putObject(this, "__PREFS_OBJECT_USER__",
				userData);
	}

	public final void setMobile(String mobile) {
		mobileView.setText(mobile);
		userData.mobile = mobile;
		PrefsHelper.putObject(this, "__PREFS_OBJECT_USER__",
				userData);
	}

	/**
	 * Nothing happens without a network connection apart from a message to the user.
	 */
	public void syncAndSignOut() {
		if (!AppUtils.isNetworkAvailable(this)) {
			DialogHelper.showMessage(AppResources.StringIds.noNetwork, this);
			return;
		}

		progressView.setVisibility(View.VISIBLE);
		// The spinner shows while the backup runs; the callback's arg1 selects the sign-out path.
		user.backupPostData(this, true, new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (isFinishing())
					return false;

				// With arg1 equal to 1, a confirmation dialog is shown, and OK marks the user
				// signed out locally (userStatus 2, login flag false), clears backup data and
				// opens sign-in without calling logout.
				if (msg.arg1 == 1) {
					dialog = CustomDialog.getInstance(AccountActivity.this);
					dialog.withTitle(getString(AppResources.StringIds.signOutTitle))
							.withMessage(null)
							.withIcon(null)
							.withCancelable(false)
							.withDuration(700)
							.withCustomView(AppResources.LayoutIds.dialogSignOut,
									AccountActivity.this)
							.withEffect(AnimationType.Fadein)
							.withButton1Text(getString(AppResources.StringIds.cancel))
							.withButton2Text(getString(AppResources.StringIds.ok))
							.setButton1Click(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									getDialog(AccountActivity.this).cancel();
								}
							}).setButton2Click(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									getDialog(AccountActivity.this).cancel();

									userData.userStatus = 2;
									PrefsHelper
											.putObject(
													AccountActivity.this,
													"__PREFS_OBJECT_USER__",
													userData);
									PrefsHelper
											.putBoolean(
													AccountActivity.this,
													"__PREFS_BOOLEAN_LOG_IN__",
													false);

									user.getBackupController(
													AccountActivity.this)
											.clearAll();
									goToSignIn();
								}
							}).show();
				} else {
					// Any other arg1 skips confirmation: a handler is stored, user.logout is
					// called with it, and when logout replies the handler performs the same local
					// sign-out.
					setHandler(AccountActivity.this, new Handler(
							new Handler.Callback() {
								@Override
								public boolean handleMessage(Message msg) {
									if (isFinishing())
										return false;

									getUserData(AccountActivity.this).userStatus = 2;
									PrefsHelper
											.putObject(
													AccountActivity.this,
													"__PREFS_OBJECT_USER__",
													userData);
									PrefsHelper
											.putBoolean(
													AccountActivity.this,
													"__PREFS_BOOLEAN_LOG_IN__",
													false);

									BaseBackupController backupController = user
											.getBackupController(AccountActivity.this);

									// On this path the backup controller may be null, and then
									// there is nothing to clear.
									if (backupController != null)
										backupController.clearAll();

									goToSignIn();
									return false;
								}
							}));

					// Passes the handler set just above, so logout reports to the local sign-out
					// callback.
					user.logout(handler);
				}
				// The spinner hides as soon as the backup replies, before the user confirms or
				// logout finishes.
				getProgressView(AccountActivity.this).setVisibility(View.GONE);
				return false;
			}
		}));
	}

	/**
	 * Opens sign-in with type_signin set to 1 and finishes this activity, so back navigation does
	 * not return to the account screen.
	 */
	public void goToSignIn() {
		Intent intent = new Intent(this, SignInActivity.class);
		intent.putExtra("type_signin", 1);
		startActivity(intent);
		finish();
	}

	public final void populateViews() {
		if (userData == null)
			return;

		// A null or empty avatar link loads the bundled default avatar drawable instead.
		if (userData.avatarLink == null || userData.avatarLink.equals(""))
			ImageLoader.loadGifUrl(this, "drawable://" +
							AppResources.Drawables.defaultAvatar,
							avatarView);
		else
			ImageLoader.loadGifUrl(this, userData.avatarLink,
					avatarView);

		fullnameView.setText(userData.fullname);
		emailView.setText(userData.email);
		locationView.setText(userData.location);
		genderView.setText(genderLabel(userData.gender, this));
		birthdayView.setText(userData.birthday);
		mobileView.setText(userData.mobile);

		// The content is faded in from transparent to opaque over one second once it is filled.
		progressView.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(scrollView, View.ALPHA, 0.0f, 1.0f));
		animatorSet.setDuration(1000).start();
	}

	/**
	 * Static accessors and wrappers around instance members, used from the anonymous listeners
	 * above.
	 */
	public static CustomDialog getDialog(AccountActivity accountActivity) {
		return accountActivity.dialog;
	}

	public static void setDialog(AccountActivity context,
			CustomDialog customDialog) {
		context.dialog = customDialog;
	}

	public static UserData getUserData(AccountActivity accountActivity) {
		return accountActivity.userData;
	}

	public static void setHandler(AccountActivity context, Handler handler) {
		context.handler = handler;
	}

	public static User getUser(AccountActivity accountActivity) {
		return accountActivity.user;
	}

	public static View getProgressView(AccountActivity accountActivity) {
		return accountActivity.progressView;
	}

	public static void triggerCamera(AccountActivity a) {
		a.pickFromCamera();
	}

	public static void triggerGallery(AccountActivity a) {
		a.pickFromGallery();
	}

	/**
	 * Maps 0 to male, 1 to female and 2 to other; any other value gives null.
	 */
	public static String genderLabel(int gender, Context context) {
		switch(gender){
			case 0:
				return context.getResources().getString(AppResources.StringIds.genderMale);
			case 1:
				return context.getResources().getString(AppResources.StringIds.genderFemale);
			case 2:
				return context.getResources().getString(AppResources.StringIds.genderOther);
		}
		return null;
	}

	public static Handler getHandler(AccountActivity context) {
		return context.handler;
	}
	public static void updateLocation(AccountActivity activity, String location){
		activity.setLocation(location);
	}
	public static void updateBirthday(AccountActivity activity, String birthday) {
		activity.setBirthday(birthday);
	}
	public static void updateGender(AccountActivity activity, int gender) {
		activity.setGender(gender);
	}
	public static void updateMobile(AccountActivity activity, String mobile) {
		activity.setMobile(mobile);
	}
	public static ImageView getAvatarView(AccountActivity activity) {
		return activity.avatarView;
	}
	/**
	 * Sets the spacer's minimum height to the system-bar top inset (for example, a 24 px status
	 * bar gives a 24 px spacer), shows it, and returns the insets unchanged.
	 */
	public static WindowInsetsCompat applyTopInset(View view, WindowInsetsCompat windowInsetsCompat){
		Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
		view.setMinimumHeight(insets.top);
		view.setVisibility(View.VISIBLE);
		return windowInsetsCompat;
	}
}
