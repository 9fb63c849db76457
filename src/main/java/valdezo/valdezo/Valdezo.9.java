package valdezo.valdezo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Valdezo extends Activity {
	public Typeface tf;
	public static Modes mode;
	public enum Modes {MAIN, NUSACH, TFILAMENU, TFILA, HELP,ABOUT, SETTINGS, ZMANIM};
	public int font;
	public Page curPage;
	public View.OnClickListener settingsSaveListener, settingsCancelListener,
	minchaNextDayListener, minchaPrevDayListener, arvitNextDayListener, arvitPrevDayListener;

	/**Takes care of: the back button, arrow keys, and menu key*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Key 4 is Back. A null from goBack() means the press falls through to the default
		// handling below.
		if(keyCode == 4){//Back button
			Boolean back = goBack();
			if(back != null) return back.booleanValue();
		}
		else if((keyCode == 19 || keyCode == 20 || keyCode ==21||keyCode==22) &&//arrow keys
				(mode == Modes.TFILA || mode == Modes.HELP) && font != 3){
			// Keys 19 to 22 are the D-pad arrows. They go to the current page only in TFILA or
			// HELP mode and only when font is not 3.
			return curPage.onKeyDown(keyCode,event);
		}
		else if(keyCode == 82 && (mode == Modes.TFILA || mode == Modes.HELP)){//menu key
			return curPage.onKeyDown(keyCode, event);
		}
		// Whatever super returns, every key that reaches here is reported as handled.
		super.onKeyDown(keyCode, event);
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
		super.onCreateContextMenu(menu, v, menuInfo);
		// curPage must be set before any context menu opens. It fills the menu.
		curPage.createContext(menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item){
		curPage.contextSelect(item);
		return true;
	}
	
	/**
	 * @param time1 usually sunrise, in seconds.
	 * @param time2 usually sunset, in seconds.
	 */
	public float temporaryHour(int time1, int time2){
		// An end time earlier than the start time is taken as falling on the next day. For
		// example, 80000 and 1000 become 80000 and 87400. Spans of 24 hours or more can't be told
		// apart.
		if (time2 < time1) time2 += 24*3600; //time2 is on the next day
		// The result is in seconds. For example, 21600 and 64800 give 43200 / 12 = 3600. Equal
		// times give 0.
		return (time2-time1) / 12.0f; //12 "hours" between sunrise and sunset
	}

	
	
	@Override
	protected Dialog onCreateDialog(int id){
		AlertDialog dialog = null;
		//Save changes, don't save changes, cancel dialog
		if(id == 0){
			View dialogView = ((LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dialog, (ViewGroup) findViewById(R.id.dialog_root));
			
			TextView text = (TextView) dialogView.findViewById(R.id.tvDialog);
			text.setTypeface(tf);
			
			Button accept = (Button) dialogView.findViewById(R.id.dialogSave);
			accept.setTypeface(tf);
			accept.setOnClickListener(settingsSaveListener);
			
			Button deny = (Button) dialogView.findViewById(R.id.dialogDontSave);
			deny.setTypeface(tf);
			deny.setOnClickListener(settingsCancelListener);
			
			Button cancel = (Button) dialogView.findViewById(R.id.dialogCancel);
			cancel.setTypeface(tf);
			cancel.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					// The captured id makes Cancel close this same dialog.
					dismissDialog(id);
				}
			});
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(dialogView);
			dialog = builder.create();
			// The width is changed after show(), so it is applied to the window already shown.
			dialog.show();
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		    // Copying the current attributes first keeps everything except the width.
		    lp.copyFrom(dialog.getWindow().getAttributes());
		    lp.width = WindowManager.LayoutParams.FILL_PARENT;
		    dialog.getWindow().setAttributes(lp);
		}
		//Late mincha: next day, previous day, cancel dialog
		else if(id == 1){
			View dialogView = ((LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.late_mincha, (ViewGroup) findViewById(R.id.dialog_root));
			
			TextView text = (TextView) dialogView.findViewById(R.id.minchaTvDialog);
			text.setTypeface(tf);
			
			Button nextDay = (Button) dialogView.findViewById(R.id.dialogMinchaNextDay);
			nextDay.setTypeface(tf);
			nextDay.setOnClickListener(minchaNextDayListener);
			
			Button today = (Button) dialogView.findViewById(R.id.dialogMinchaPrevDay);
			today.setTypeface(tf);
			today.setOnClickListener(minchaPrevDayListener);
			
			Button cancel = (Button) dialogView.findViewById(R.id.dialogMinchaCancel);
			cancel.setTypeface(tf);
			cancel.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					dismissDialog(id);
				}
			});
			
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(dialogView);
			dialog = builder.create();
			dialog.show();
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		    lp.copyFrom(dialog.getWindow().getAttributes());
		    lp.width = WindowManager.LayoutParams.FILL_PARENT;
		    dialog.getWindow().setAttributes(lp);
		}
		//Early arvit: next day, previous day, cancel dialog
		else if(id == 2){
			View dialogView = ((LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.early_arvit, (ViewGroup) findViewById(R.id.dialog_root));
			
			TextView text = (TextView) dialogView.findViewById(R.id.arvitTvDialog);
			text.setTypeface(tf);
			
			Button nextDay = (Button) dialogView.findViewById(R.id.dialogArvitNextDay);
			nextDay.setTypeface(tf);
			nextDay.setOnClickListener(arvitNextDayListener);
			
			Button today = (Button) dialogView.findViewById(R.id.dialogArvitPrevDay);
			today.setTypeface(tf);
			today.setOnClickListener(arvitPrevDayListener);
			
			Button cancel = (Button) dialogView.findViewById(R.id.dialogArvitCancel);
			cancel.setTypeface(tf);
			cancel.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					dismissDialog(id);
				}
			});
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(dialogView);
			dialog = builder.create();
			dialog.show();
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		    lp.copyFrom(dialog.getWindow().getAttributes());
		    lp.width = WindowManager.LayoutParams.FILL_PARENT;
		    dialog.getWindow().setAttributes(lp);
		}

		return dialog;
	}
}
