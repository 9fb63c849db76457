package valdezo.valdezo;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.Hashtable;

public class Valdezo extends Activity {
	
	public enum Modes { MAIN, NUSACH, TFILAMENU, TFILA, HELP, ABOUT, SETTINGS, ZMANIM }
	public static Modes mode;

	public static Resources res;
	public boolean defaultPressed;
	public Hashtable<Long, Bitmap> coloredLetters;
	
	public Page curPage;
	public String nusach;
	public boolean sunset, sunrise;
	public boolean nightMode;
	public int locale_gravity;
	
	public int defaultNusach; //0 doesn't exist; 1 a; 2 s; 3 em
	public boolean autoHide;
	public int font;
	public Typeface tf;
	
	public int ratio;
	public Bitmap[] letters;
	public int letterHeight;
	public int[] widths;
	
	public long dayData, nextDayData;
	
	public void showMain() {
		
		mode = Modes.MAIN;
		View mainView = getLayoutInflater().inflate(R.layout.main, null, false);
		Button nusachButton = (Button) mainView.findViewById(R.id.nusach);
		nusachButton.setTypeface(tf);
		nusachButton.setTextSize(30);
		nusachButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// False marks the menu as reached through the selection screen, not the default
				// shortcut.
				defaultPressed = false;
				showNusach();
			}
		});
		
		Button defaultButton = (Button) mainView.findViewById(R.id.defaultNusach);
		// A nonzero value other than 1 to 3 leaves the button visible with no text or click
		// listener.
		if (defaultNusach != 0) {
		
			defaultButton.setVisibility(View.VISIBLE);
			defaultButton.setTypeface(tf);
			defaultButton.setTextSize(30);
		
			switch (defaultNusach) {
			
			case 1: //Ashkenaz
				defaultButton.setText(String.format("%s %s", getString(R.string.nusach), getString(R.string.ashkenaz)));
				defaultButton.setOnClickListener(new View.OnClickListener() {
				
					public void onClick(View v) {
					
						nusach = "a";
						defaultPressed = true;
						showTfilaMenu();
					}
				});
				break;
			case 2: //Sfard
				defaultButton.setText(String.format("%s %s", getString(R.string.nusach), getString(R.string.sfard)));
				defaultButton.setOnClickListener(new View.OnClickListener() {
				
					public void onClick(View v) {
					
						nusach = "s";
						defaultPressed = true;
						showTfilaMenu();
					}
				});
				break;
			
			case 3: //Edot Mizrach
				defaultButton.setText(String.format("%s %s", getString(R.string.nusach), getString(R.string.edot_mizrach)));
				defaultButton.setOnClickListener(new View.OnClickListener() {
				
					public void onClick(View v) {
					
						nusach = "em";
						defaultPressed = true;						
						showTfilaMenu();
					}
				});
				break;
			}
		}
		else
			defaultButton.setVisibility(View.GONE);
		
		Button helpButton = (Button) mainView.findViewById(R.id.help);
		helpButton.setTypeface(tf);
		helpButton.setTextSize(30);
		helpButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showHelp();
			}
		});
		
		Button aboutButton = (Button) mainView.findViewById(R.id.about);
		aboutButton.setTypeface(tf);
		aboutButton.setTextSize(30);
		aboutButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				showAbout();
			}
		});
		
		Button zmanim = (Button) mainView.findViewById(R.id.zmanim);
		zmanim.setTypeface(tf);
		zmanim.setTextSize(30);
		zmanim.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				showZmanim();
			}
		});
		
		Button settings = (Button) mainView.findViewById(R.id.settings);
		settings.setTypeface(tf);
		settings.setTextSize(30);
		settings.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showSettings();
			}
		});
		
		Button korona = (Button) mainView.findViewById(R.id.korona);
		korona.setTypeface(tf);
		korona.setTextSize(30);
		korona.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showKorona();
			}
		});
		
		Button tzahal = (Button) mainView.findViewById(R.id.tzahal);
		tzahal.setTypeface(tf);
		tzahal.setTextSize(30);
		tzahal.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				showTzahal();
			}
		});
		
		showViewWithBar(mainView, getString(R.string.app_name), false);
		
	}
	
	public void showNusach() {
		
		View nusachView = getLayoutInflater().inflate(R.layout.nusach, null, false);
		Button ashkenaz = (Button) nusachView.findViewById(R.id.ashkenaz);
		ashkenaz.setTypeface(tf);
		ashkenaz.setTextSize(30);
		ashkenaz.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				nusach = "a";
				showTfilaMenu();
			}
		});
		Button sfard = (Button) nusachView.findViewById(R.id.sfard);
		sfard.setTypeface(tf);
		sfard.setTextSize(30);
		sfard.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				nusach = "s";
				showTfilaMenu();
			}
		});
		Button em = (Button) nusachView.findViewById(R.id.em);
		em.setTypeface(tf);
		em.setTextSize(30);
		em.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				nusach = "em";
				showTfilaMenu();
			}
		});

		showViewWithBar(nusachView, getString(R.string.nusach_selection_button), false);
		
		mode = Modes.NUSACH;
	}
	
	public void showTfilaMenu() {
		
		// After sunset the next day's data decides which buttons and labels appear.
		long cache = 0;
		if (sunset)
			cache = nextDayData;
		else
			cache = dayData;
		
		mode = Modes.TFILAMENU;
		View tfilaMenuView = getLayoutInflater().inflate(R.layout.tfilamenu, null, false);
			
		Button shacharit = (Button) tfilaMenuView.findViewById(R.id.shacharit);
		// This day-data bit switches the morning button to its combined title, which is also
		// passed on as the page title.
		String shacharitButtonText = (cache & 0x2000000000L) == 0 ? getString(R.string.shacharit)
				: getString(R.string.shacharit_musaf);
		shacharit.setText(shacharitButtonText);
		shacharit.setTypeface(tf);
		shacharit.setTextSize(30);
		final String shacharitButtonText1 = shacharitButtonText;
		shacharit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				showTfila("shacharit", shacharitButtonText1, 0);
			}
		});
		
		Button mincha = (Button) tfilaMenuView.findViewById(R.id.mincha);
		mincha.setTypeface(tf);
		mincha.setTextSize(30);
		mincha.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showMincha();
			}
		});
		
		Button arvit = (Button) tfilaMenuView.findViewById(R.id.arvit);
		arvit.setTypeface(tf);
		arvit.setTextSize(30);
		arvit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showArvit();
			}
		});
		
		Button mita = (Button) tfilaMenuView.findViewById(R.id.mita);
		mita.setTypeface(tf);
		mita.setTextSize(30);
		mita.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showTfila("mita", getString(R.string.mita), 0);
			}
		});
		
		Button chatzot = (Button) tfilaMenuView.findViewById(R.id.chatzot);
		chatzot.setTypeface(tf);
		chatzot.setTextSize(30);
		chatzot.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showChatzot();
			}
		});
		
		Button mazon = (Button) tfilaMenuView.findViewById(R.id.mazon);
		mazon.setTypeface(tf);
		mazon.setTextSize(30);
		mazon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showTfila("mazon", getString(R.string.mazon), 0);
			}
		});
		
		Button shalosh = (Button) tfilaMenuView.findViewById(R.id.shalosh);
		shalosh.setTypeface(tf);
		shalosh.setTextSize(30);
		shalosh.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showTfila("shalosh", getString(R.string.shalosh), 0);
			}
		});
		
		Button shevaBrachot = (Button) tfilaMenuView.findViewById(R.id.shevaBrachot);
		shevaBrachot.setTypeface(tf);
		shevaBrachot.setTextSize(30);
		shevaBrachot.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showTfila("shevaBrachot", getString(R.string.sheva_brachot), 0);
			}
		});
		
		Button brit = (Button) tfilaMenuView.findViewById(R.id.brit);
		brit.setTypeface(tf);
		brit.setTextSize(30);
		brit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showTfila("brit", getString(R.string.brit), 0);
			}
		});
		
		Button nefashot = (Button) tfilaMenuView.findViewById(R.id.nefashot);
		nefashot.setTypeface(tf);
		nefashot.setTextSize(30);
		nefashot.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showTfila("nefashot", getString(R.string.nefashot), 0);
			}
		});
		
		Button yatzar = (Button) tfilaMenuView.findViewById(R.id.yatzar);
		yatzar.setTypeface(tf);
		yatzar.setTextSize(30);
		yatzar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showTfila("yatzar", getString(R.string.yatzar), 0);
			}
		});
		
		Button derech = (Button) tfilaMenuView.findViewById(R.id.derech);
		derech.setTypeface(tf);
		derech.setTextSize(30);
		derech.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showTfila("derech", getString(R.string.derech), 0);
			}
		});
		
		Button levana = (Button) tfilaMenuView.findViewById(R.id.levana);
		levana.setTypeface(tf);
		levana.setTextSize(30);
		levana.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showTfila("levana", getString(R.string.levana), 0);
			}
		});
		
		Button omer = (Button) tfilaMenuView.findViewById(R.id.omer);
		// The button stays hidden unless this day-data bit is set.
		if ((cache & 0x80000) == 0) {
			
			omer.setVisibility(View.GONE);
			omer.setEnabled(false);
		}
		else {
			
			omer.setTypeface(tf);
			omer.setTextSize(30);
			omer.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					showTfila("omer", getString(R.string.omer), 0);
				}
			});
		}
		
		Button nerot = (Button) tfilaMenuView.findViewById(R.id.nerot);
		// Shown when bit 8 is set in either today's or the next day's data, whatever the sunset
		// flag.
		if (((nextDayData & 8) == 0) && ((dayData & 8) == 0)) {
			
			nerot.setVisibility(View.GONE);
			nerot.setEnabled(false);
		}
		else {
			
			nerot.setTypeface(tf);
			nerot.setTextSize(30);
			nerot.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					showTfila("nerot", getString(R.string.nerot), 0);
				}
			});
		}
		
		String showString = String.format("%s ", getString(R.string.nusach));
		// Only "a", "s" and "em" add a name; any other value leaves just the label, and a null
		// nusach throws here.
		if (nusach.equals("a"))
			showString += getString(R.string.ashkenaz);
		else if (nusach.equals("s"))
			showString += getString(R.string.sfard);
		else if (nusach.equals("em"))
			showString += getString(R.string.edot_mizrach);
		showViewWithBar(tfilaMenuView, showString, false);
	}
	
	public void showMincha() {
		
		// After sunset a dialog is shown instead of the prayer.
		if (sunset)
			showDialog(1);
		else
			showTfila("mincha", getString(R.string.mincha), 0);
	}
	
	public void showArvit() {
		
		// Opens directly only after sunset or before sunrise; during the day a dialog is shown.
		if (sunset || !sunrise)
			showTfila("arvit", getString(R.string.arvit), 0);
		else
			showDialog(2);
	}
	
	/**
	 * Builds the screen: the bar (back button, auto-sized title, and the context button when
	 * showContext) above the view, or, when autoHide is on and the view is an
	 * ObservableScrollView, a bar stacked over the view that slides away with scrolling. Replaces
	 * the whole content view.
	 */
	public void showViewWithBar(View view, String barTitle, boolean showContext) {
		
		// scrolled only from code, so the bar can slide away together with the content
		final ScrollView scrollView = new ScrollView(this) {
			@Override
			public boolean onTouchEvent(MotionEvent me) {
				return false;
			}
		};
		
		ViewGroup linView; 
		// Auto-hide needs a FrameLayout so the bar container can lie on top of the page; otherwise
		// the bar sits above the view in a vertical list.
		if (!(view instanceof ObservableScrollView) || !autoHide)
		{
			linView = new LinearLayout(this);
			((LinearLayout)linView).setOrientation(LinearLayout.VERTICAL);
		}
		else
			linView = new FrameLayout(this);

		LinearLayout barHolder = new LinearLayout(this);
		barHolder.setOrientation(LinearLayout.HORIZONTAL);
		barHolder.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// 10dp in pixels, e.g. 20px at density 2.0; the back and context buttons use half of it on
		// their inner side.
		int gap = (int)(10 * res.getDisplayMetrics().density);
		ImageView backbtn = new ImageView(this);
		backbtn.setImageResource(R.drawable.ic_back);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.1f);
		backbtn.setLayoutParams(layoutParams);
		backbtn.setPadding(gap, gap, gap / 2, gap);
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				goBack();
			}
		});
		barHolder.addView(backbtn);
		
		TextView tv = new AutoResizeTextView(this);
		((AutoResizeTextView) tv).setText(barTitle);
		tv.setPadding(gap, tv.getPaddingTop(), gap, tv.getPaddingBottom());
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.9f);
		tv.setLayoutParams(layoutParams);
		tv.setTypeface(tf);
		tv.setSingleLine();
		tv.setGravity(locale_gravity | Gravity.CENTER_VERTICAL);
		barHolder.addView(tv);
		
		if (showContext) {
		
			ImageView contextbtn = new ImageView(this);
			contextbtn.setImageResource(R.drawable.ic_skips_light);
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.1f);
			contextbtn.setLayoutParams(layoutParams);
			contextbtn.setPadding(gap / 2, gap, gap, gap);
			contextbtn.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
				
					curPage.showContextMenu();
				}
			});
			barHolder.addView(contextbtn);
			
			contextbtn.setBackgroundColor(Color.BLACK);
		}
		
		barHolder.setBackgroundColor(Color.BLACK);
		
		backbtn.setBackgroundColor(Color.BLACK);
		
		tv.setBackgroundColor(Color.BLACK);
		
		if ((view instanceof ObservableScrollView) && autoHide) {
			
			((ObservableScrollView)view).setScrollViewListener(new ScrollViewListener() {

				@Override
				public void onScrollChanged(ObservableScrollView observableView, int x, int y, int oldX, int oldY) {
					// While the flag is set, every content scroll pulls the bar back in; otherwise
					// the bar follows the content by the same delta and the container keeps it
					// between shown and hidden.
					if (observableView.showBarAtFinish)
						scrollView.smoothScrollTo(0, 0);
					else
						scrollView.smoothScrollBy(x - oldX, y - oldY);
				}

				@Override
				public void onScrollFinished(ObservableScrollView observableView) {
					
					// Reveals the bar once and clears the flag, skipping the half-way snap.
					if (observableView.showBarAtFinish) {
						
						showBar();
						observableView.showBarAtFinish = false;
						return;
					}
					
					// The bar's scroll container holds the bar plus an equal-height spacer but
					// shows only one bar height, so this is the bar height: a 48px bar gives 96 -
					// 48 = 48.
					final int scrollViewMaxScrollY = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
					int scrollViewScrollY = scrollView.getScrollY();
					
					// snap the bar fully in or fully out, moving the content along without re-triggering this listener
					if (scrollViewScrollY / (float)scrollViewMaxScrollY <= 0.5) {
						
						scrollView.smoothScrollBy(0, -scrollViewScrollY);
						ScrollViewListener listener = observableView.getScrollViewListener();
						observableView.setScrollViewListener(null);
						observableView.smoothScrollBy(0, -scrollViewScrollY);
						observableView.setScrollViewListener(listener);
					}
					else {
						
						scrollView.smoothScrollBy(0, scrollViewMaxScrollY - scrollViewScrollY);
						ScrollViewListener listener = observableView.getScrollViewListener();
						observableView.setScrollViewListener(null);
						observableView.smoothScrollBy(0, scrollViewMaxScrollY - scrollViewScrollY);
						observableView.setScrollViewListener(listener);
					}
				}
				
				@Override
				public void showBar() {
					
					scrollView.scrollTo(0, 0);
				}
				
			});
		}
		
		// In auto-hide mode the bar is added inside the scroll container below instead; a view can
		// have only one parent.
		if (!(view instanceof ObservableScrollView) || !autoHide)
			linView.addView(barHolder);
		
		linView.addView(view);
		
		if ((view instanceof ObservableScrollView) && autoHide) {
					
			final LinearLayout linHolder = new LinearLayout(this);
			linHolder.setOrientation(LinearLayout.VERTICAL);
			
			final LinearLayout linHolder1 = new LinearLayout(this);
			linHolder1.setOrientation(LinearLayout.VERTICAL);
			
			final View vw = new View(this);
			
			// The bar is measured here, before its title size is set to 60 further down, so this
			// height and the spacer, the clip and the page stub all use that earlier size.
			barHolder.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int height = barHolder.getMeasuredHeight();
			// The spacer matches the bar height so the hidden container can scroll the bar fully
			// out of view.
			vw.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height, 0.5f));
			
			barHolder.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.5f));

			linHolder.addView(barHolder);
			linHolder.addView(vw);
			
			linHolder.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			scrollView.addView(linHolder);
			
			linHolder1.addView(scrollView);
			// Clips the visible area to one bar height; whatever of the bar and spacer lies past
			// that stays hidden.
			linHolder1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height));
			
			scrollView.setVerticalScrollBarEnabled(false);
			// Starts with the bar fully shown; the container stays disabled because only the
			// listener moves it.
			scrollView.scrollTo(0, 0);
			scrollView.setEnabled(false);
			
			// The bar is stacked over the page in the FrameLayout rather than placed above it, so
			// the page gets the bar height.
			if (view instanceof Page)
				((Page)view).addStub(height);
			
			linView.addView(linHolder1);
		}
		
		
		// Set after layout and measurement; moving it earlier changes the measured bar height.
		tv.setTextSize(60);
		
		
		setContentView(linView);
		
		linView.invalidate();
	}
	
	public void showPage(String chapName, String tfilaName, int occasionID) {
		
		// An empty title falls back to the chapter name.
		if (tfilaName.equals(""))
			tfilaName = chapName;
		
		curPage = new Page(chapName, this, occasionID);
		curPage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		showViewWithBar(curPage, tfilaName, true);
		
		// Lets the bar's context button open this page's menu.
		registerForContextMenu(curPage);
		
	}
	
	public void showTfila(String name, String title, int occasionID) {

		mode = Modes.TFILA;
		
		// Day data is refreshed before the page is built from it.
		setDayData();
		// Chapter names are nusach, underscore, prayer, e.g. "a_shacharit".
		showPage(nusach + "_" + name, title, occasionID);
	}
	
	/**
	 * Reloads the 54 letter bitmaps for font values below 3, scaled by ratio and inverted in night
	 * mode, and records their widths and height. letters and widths must hold at least 54 entries.
	 */
	private void loadLetters() {
		
		try {
			if (font < 3) {
				for (int i = 0; i < 54; ++i) {
					// Index i reads file i + 1, so the assets run from 1.PNG to 54.PNG.
					letters[i] = BitmapFactory.decodeStream(getAssets().open("letters" + font + "/" + (i + 1) + ".PNG"));
					letters[i] = getImageByRatio(letters[i], ratio);
					if (nightMode)
						letters[i] = negativeImage(letters[i]);

					widths[i] = letters[i].getWidth();
				}
				
				// The shared height is taken from the first letter.
				letterHeight = letters[0].getHeight();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// The colored-letter cache is dropped on every reload and has to be rebuilt from the new
		// letters.
		coloredLetters = null;
		System.gc();
	}
	
}
