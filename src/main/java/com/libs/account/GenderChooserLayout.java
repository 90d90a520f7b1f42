/*
 * Two-button gender selector inflated into a LinearLayout and used as the custom view of the
 * gender dialog. The check-change listeners keep at most one button checked and record 0 for male
 * or 1 for female in gender. Unchecking the selected button checks it again, so a choice can be
 * switched but not cleared by tapping. getGender and getGenderLabel map any other value, including
 * the starting -1, to 2 and the "other" label.
 */
package com.libs.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.libs.AppResources;
import com.libs.mywidget.RadioButton;

public class GenderChooserLayout extends LinearLayout{

	public RadioButton maleButton;
	public RadioButton femaleButton;
	/**
	 * Stays -1 until a button is checked or setGender is called.
	 */
	public int gender = -1;

	public GenderChooserLayout(Context context) {
		super(context);

		initViews();
	}

	public GenderChooserLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	public GenderChooserLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initViews();
	}

	public int getGender(){

		if(gender == 1)
			return 1;
		if(gender == 0)
			return 0;
		
		return 2;
	}
	
	public String getGenderLabel(){

		if(gender == 1)
			return getContext().getResources().getString(AppResources.StringIds.genderFemale);
		if(gender == 0)
			return getContext().getResources().getString(AppResources.StringIds.genderMale);
		
		return getContext().getResources().getString(AppResources.StringIds.genderOther);
	}

	/**
	 * Every constructor calls this, so the buttons and listeners exist before setGender or
	 * getGender is used.
	 */
	public final void initViews(){

		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(AppResources.LayoutIds.genderChooser, this);

		maleButton = ((RadioButton)findViewById(AppResources.Ids.maleRadio));
		femaleButton = ((RadioButton)findViewById(AppResources.Ids.femaleRadio));

		femaleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					
					gender = 1;
					maleButton.setChecked(false);
					maleButton.refreshStateAndRedraw();
				} else {
					
					// This undoes only a direct uncheck of the current choice: when male is
					// checked, gender becomes 0 before female is unchecked, so this test fails and
					// female stays off.
					if(gender == 1){	
						femaleButton.setChecked(true);
						femaleButton.refreshStateAndRedraw();
					}
				}					
			}
		});
		
		maleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					
					gender = 0;
					femaleButton.setChecked(false);
					femaleButton.refreshStateAndRedraw();
				}
				else {
					
					if(gender == 0){	
						maleButton.setChecked(true);
						maleButton.refreshStateAndRedraw();
					}
				}					
			}
		});
	}

	/**
	 * Example: setGender(0) sets gender to 0, so unchecking female is not undone, and checking
	 * male sets 0 again; any value other than 0 or 1 unchecks both buttons and is kept as is.
	 */
	public void setGender(int gender){

		this.gender = gender;
		femaleButton.setChecked((gender == 1));
		maleButton.setChecked((gender == 0));

		this.gender = gender;
	}
}
