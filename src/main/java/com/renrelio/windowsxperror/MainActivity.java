/*
 * Runs a full-screen landscape screen that stamps an error image wherever it is touched. onCreate
 * sets up the window, the ads, one shared scaled bitmap and the sound player, then startInput
 * shows a dialog that cannot be dismissed and that stores the error count and three toggles in
 * fields. Touches go through onTouchEvent to prepImageError, which adds an image at the touch
 * point and raises counter until it equals maxError. After that, with the blue-screen toggle on,
 * each touch adds a full-screen image and counts touches in one screen region, restarting the
 * activity on the seventh.
 */
package com.renrelio.windowsxperror;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity {

	private RelativeLayout.LayoutParams params;
	private RelativeLayout rl;
	private ImageView iv,iv2;
	private Bitmap bmp;
	private boolean chkOnResume = false ;
	private Dialog mDialog;
	private CheckBox chkBsod,chkSound,chkClick;
	private boolean boolChkBsod,boolChkSound,boolChkClik;
	private Button btnStart;
	private EditText userInput;
	/**
	 * counter counts stamped errors and is compared with maxError; counterBsod counts counted
	 * touches after the full-screen image appears.
	 */
	private int tempX,tempY,maxError,counter,counterBsod;
	private float mDownX,mDownY;
	private Display display;
	/**
	 * Computed once in onCreate with integer division before widening; prepImageError uses them to
	 * split the screen into regions.
	 */
	private float seperTigaX,seperDuaY;

	private SoundPoolPlayer mp;

	private AdView adView;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// The SDK is initialised before the banner and interstitial below request ads.
		MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
		
		//hide statusBar dan statusBarnavigation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Immersive flags are applied here and again in onWindowFocusChanged, because the bars can
		// come back while the window is not focused.
		hideSystemUI();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//untuk memasukkan ad banner
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		//untuk set ad full size
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Preloads the interstitial so that openAd has something to show when the dialog's start
		// button is pressed.
		loadAd();
		display = getWindowManager().getDefaultDisplay();
		seperTigaX = display.getWidth() / 3;
		seperDuaY = display.getHeight() / 2;
		chkOnResume = false;
		//hide statusBar dan statusBarnavigation
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mp = new SoundPoolPlayer(this);
		rl = findViewById(R.id.rl);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
		}else{
			rl.setBackground(getResources().getDrawable(R.drawable.bg));
		}

		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.err);
		// Scaled once and shared by every error ImageView, so stamping an error does not decode
		// the resource again.
		bmp = Bitmap.createScaledBitmap(bmp, 395, 200, true);

		counter = 0;
		counterBsod = 0;

		startInput();
	}
	
	public void startInput() {

		mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.input_layout);

		/*  resize dialog
		 */
		Window window = mDialog.getWindow();
		// The dialog takes half the display width, for example 960 px on a 1920 px wide screen.
		int width = (display.getWidth()/10)*5;
		window.setLayout(width, LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		/*  find component by dialog id
		 */
		userInput = mDialog.findViewById(R.id.nmbrError);
		chkBsod = mDialog.findViewById(R.id.chkBsod);
		chkSound = mDialog.findViewById(R.id.chkSound);
		chkClick = mDialog.findViewById(R.id.chkClick);
		btnStart = mDialog.findViewById(R.id.btnStart);
		userInput.setText(String.valueOf(10));
		// The flags start true whatever the layout's checkbox state is, and each one changes only
		// when its checkbox is clicked.
		boolChkSound = true;
		boolChkBsod = true;
		boolChkClik = true;

		chkBsod.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(chkBsod.isChecked()){
					boolChkBsod = true;
					chkBsod.setChecked(true);
				}
				else {
					boolChkBsod = false;
					chkBsod.setChecked(false);
				}
			}
		});

		chkSound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(chkSound.isChecked()){
					boolChkSound = true;
					chkSound.setChecked(true);
				}
				else {
					boolChkSound = false;
					chkSound.setChecked(false);
				}
			}
		});
		
		chkClick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(chkClick.isChecked()){
					boolChkClik = true;
					chkClick.setChecked(true);
				}
				else {
					boolChkClik = false;
					chkClick.setChecked(false);
				}
			}
		});

		btnStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// matches("") and matches("0") accept only the whole text, so "00" passes these
				// checks and parses to 0.
				if(userInput.getText().toString().matches("")) {
					Toast.makeText(getApplicationContext(), "Wrong value, enter number greater then 0", Toast.LENGTH_SHORT).show();
				}
				else if(userInput.getText().toString().matches("0")) {
					Toast.makeText(getApplicationContext(), "Wrong value, enter number greater then 0", Toast.LENGTH_SHORT).show();
				}
				else {
					// Parsing happens only after the two checks; a count too large for an int gets
					// the same toast.
					try {
						maxError = Integer.valueOf(userInput.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(getApplicationContext(), "Wrong value, enter number greater then 0", Toast.LENGTH_SHORT).show();
						return;
					}
					mDialog.cancel();
					// Shows the interstitial only if one is already loaded, then requests a fresh
					// one for the next time.
					openAd();
					loadAd();
				}
			}
		});

		mDialog.show();
		// The dialog cannot be dismissed with back or an outside tap, so it closes only when the
		// input is valid.
		mDialog.setCancelable(false);
	}
	public void loadAd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdRequest adRequest = new AdRequest.Builder()
						.build();
				interstitial.loadAd(adRequest);
			}
		});
	}
	public void openAd(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(interstitial.isLoaded()){
					interstitial.show();
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masked action with the action index lets a second finger's ACTION_POINTER_DOWN spawn an
		// error too, at that finger's coordinates.
		int actionType = event.getActionMasked();
		final int index = event.getActionIndex();
		switch (actionType) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			prepImageError(event,index);
			break;
		case MotionEvent.ACTION_MOVE:
			// dragging only spawns errors when "click only" is off
			if(!boolChkClik){
				// The equality check stops a drag from stamping more errors once the limit is
				// reached.
				if(counter == maxError){
					//do nothing
				}else{
					prepImageError(event, index);
				}
			}
			break;
		}

		return false;
	}

	private void prepImageError(MotionEvent event,int index){

		mDownX = event.getX(index);
		mDownY = event.getY(index);
		// Puts the bitmap's top-left corner 210 px left of and 150 px above the touch point.
		tempX = (int)event.getX(index) - 210;
		tempY = (int)event.getY(index) - 150;

		// The blue-screen branch is taken only after exactly maxError errors have been stamped;
		// with the toggle off, touches keep stamping errors.
		if(counter == maxError && boolChkBsod){
			adView.setVisibility(View.GONE);
			iv2 = new ImageView(this);
			iv2.setScaleType(ImageView.ScaleType.FIT_XY);
			iv2.setImageResource(R.drawable.bsod);
			// Every touch in this branch adds another full-screen view on top of the earlier ones.
			params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			rl.addView(iv2,params);
			chkOnResume = true;

			// touches inside these regions are not counted
			if(mDownY >= display.getHeight() - (seperDuaY*2) && mDownY < (display.getHeight() - (seperDuaY*2))+seperTigaX){

			}else if(mDownX >= display.getWidth() - (seperTigaX*3) && mDownX < (display.getWidth() - (seperTigaX*3))+seperTigaX){

			}else if(mDownX >= display.getWidth() - (seperTigaX*3) && mDownX < (display.getWidth() - (seperTigaX*3))+(seperTigaX *2)){

			}else {
				counterBsod ++;
				if(chkOnResume){
					if(counterBsod == 7){
						// Reusing the launching intent after finish starts a new instance of the
						// activity, which resets all fields and shows the input dialog again.
						Intent intent = getIntent(); //register ulang intent
						finish();
						startActivity(intent);
					}
				}
			}
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The view is added through runOnUiThread, while counter is raised straight
					// away in the touch handler.
					setImageError();
				}
			});
			counter ++ ;
		}

	}



	public void setImageError(){
		if(boolChkSound) {
			mp.playShortResource(R.raw.error_sound);
		}
		iv = new ImageView(this);
		iv.setImageBitmap(bmp);
		iv.setScaleType(ScaleType.MATRIX);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = tempX;
		params.topMargin = tempY;
		// The margins place the view inside the RelativeLayout, and each error stays on screen
		// until the activity is recreated.
		rl.addView(iv, params);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the SoundPool; the player is not usable after this.
		mp.release();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			hideSystemUI();
		}
	}
	private void hideSystemUI(){
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION// hide nav bar
						| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
						| View.SYSTEM_UI_FLAG_IMMERSIVE);
	}
}
