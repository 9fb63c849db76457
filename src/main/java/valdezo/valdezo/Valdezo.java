/*
 * Shows a prayer-text app on Android: a main menu leads to nusach and prayer menus, text pages,
 * settings, an about page and a daily-times page. onCreate loads preferences, the city table and
 * letter bitmaps. setDayData then stores flag masks for today and tomorrow from getDayData, and
 * setTickerAndSun builds zmanimText and sets sunset and sunrise. readFile(name, rule, day) returns
 * an asset only when a named rule holds against those masks. The static mode field tracks the
 * screen for goBack and onKeyDown, and drawString, split and the vowel-offset tables lay out
 * Hebrew text from per-font letter bitmaps.
 */
package valdezo.valdezo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import valdezo.valdezo.moladlib.DateData;
import valdezo.valdezo.moladlib.DateHolder;
import valdezo.valdezo.moladlib.EventData;
import valdezo.valdezo.moladlib.HebCalendar;
import valdezo.valdezo.moladlib.LocationHolder;
import valdezo.valdezo.moladlib.Sedrot;
import valdezo.valdezo.moladlib.SunRiseSet;

/**
 * Full-screen activity that reads the user's saved settings, builds the fixed city table, loads
 * the typefaces and then shows the main screen. Every step in onCreate depends on the ones before
 * it, so keep the order when editing.
 * <p>
 * It also builds the day's times and calendar notes as one HTML string in zmanimText for the
 * chosen city, and exposes the logic behind the Valdezo app.
 */
public class Valdezo
extends Activity
{   
	/**
	 * Each constant is one bit of the day-flag mask that getDayData builds, from 0x1 up to
	 * 0x20000000000000. All are distinct bits except MIGDOL and MUSAF, which share 0x2000000000.
	 * Values from HALLEL on carry the L suffix because they lie beyond int; 0x80000000 written
	 * without it would be a negative int, and widening it to long would sign-extend and set every
	 * high bit.
	 */
	public final long RH = 0x1;
	public final long KAPARAT_PASHA = 0x2;
	public final long LEAP = 0x4;
	public final long CHANUKA = 0x8;
	public final long PURIM = 0x10;
	public final long MEGILAT_ESTER = 0x20;
	public final long PURIM_MESHULASH_TACHANUN_MESSAGE = 0x40;
	public final long SUCOT = 0x80;
	public final long PESACH = 0x100;
	public final long AYT = 0x200;
	public final long KIPUR = 0x400;
	public final long TISHREI_11 = 0x800;
	public final long SUMMER_TAL = 0x1000;
	public final long WINTER_TAL = 0x2000;
	public final long SUMMER_BRACHA = 0x4000;
	public final long WINTER_BRACHA = 0x8000;
	public final long TISHAA_BEAV = 0x10000;
	public final long TAANIT = 0x20000;
	public final long HOSHANA_RABA = 0x40000;
	public final long OMER = 0x80000;
	public final long LEDAVID = 0x100000;
	public final long SHACHARIT_TACHANUN = 0x200000;
	public final long MINCHA_TACHANUN = 0x400000;
	public final long MON_THU = 0x800000;
	/**
	 * Set on every TAANIT day outside month 6, so readFile's NOGEDALYA rule holds on the other
	 * fasts but not on the month-6 one.
	 */
	public final long NO_GEDALYA = 0x1000000;
	/**
	 * getDayData sets SUN for weekDay 0, MON for 1 and so on up to FRI for 5; weekDay 6 sets none
	 * of these bits.
	 */
	public final long SUN = 0x2000000;
	public final long MON = 0x4000000;
	public final long TUE = 0x8000000;
	public final long WED = 0x10000000;
	public final long THU = 0x20000000;
	public final long FRI = 0x40000000;
	/**
	 * HALLEL alone is set on RH days without CHANUKA and on PESACH days; FULL_HALLEL always comes
	 * together with HALLEL, on CHANUKA, ATZMAUT, SUCOT and YERUSHALAYIM days.
	 */
	public final long HALLEL = 0x80000000L;
	public final long FULL_HALLEL = 0x100000000L;
	public final long ATZMAUT = 0x200000000L;
	public final long YERUSHALAYIM = 0x400000000L;
	public final long ZIKARON = 0x800000000L;
	public final long SHABBAT = 0x1000000000L;
	/**
	 * Same value as MUSAF, so setting MUSAF in getDayData also satisfies every MIGDOL test, and
	 * readFile's MAGDIL rule holds exactly when MUSAF is clear.
	 */
	public final long MIGDOL = 0x2000000000L;
	public final long MUSAF = 0x2000000000L;
	public final long LAMNATZEACH = 0x4000000000L;
	public final long TORA = 0x8000000000L;
	public final long TODA = 0x10000000000L;
	public final long THREE_WEEKS = 0x20000000000L;
	public final long KADOSH = 0x40000000000L;
	public final long EM_KADOSH = 0x80000000000L;
	public final long CHONANTANU = 0x100000000000L;
	public final long HAVDALA = 0x200000000000L;
	public final long SLICHOT = 0x400000000000L;
	public final long TAMMUZ_17 = 0x800000000000L;
	public final long ESTER = 0x1000000000000L;
	public final long TEVET_10 = 0x2000000000000L;
	public final long GEDALYA = 0x4000000000000L;
	/**
	 * FIRE is set on weekDay 0 and on month 6 day 11. On a weekDay 0 that already carries
	 * TISHAA_BEAV, TISHAA_BEAV_FIRE is set in place of HAVDALA.
	 */
	public final long FIRE = 0x8000000000000L;
	public final long TISHAA_BEAV_FIRE = 0x10000000000000L;
	public final long TIKUN_RACHEL = 0x20000000000000L;
	
	public final long MINCHA_DIFF_FLAGS = 1079179161L;
	public final long ARVIT_DIFF_FLAGS = 65996502725529L;
	
	/**
	 * Static and assigned first in onCreate. showViewWithBar reads the display density from it and
	 * setTickerAndSun reads the month-name array from it, so neither may run before onCreate has
	 * assigned it.
	 */
	public static Resources res;
	/**
	 * Screen states. goBack maps each one to the screen that back returns to, and onKeyDown
	 * forwards arrow and menu keys to curPage only in TFILA and HELP.
	 */
	public enum Modes
	{
		MAIN, NUSACH, TFILAMENU, TFILA, HELP, ABOUT, SETTINGS, ZMANIM
	}
	/**
	 * Static, so its value is shared by every instance in the process. The show methods set it
	 * when they build their screens; showPage leaves it to its callers.
	 */
	public static Modes mode = Modes.MAIN;

	/**
	 * The Page made by the latest showPage call. The bar's context button, onKeyDown in TFILA and
	 * HELP, and both context-menu callbacks dereference it, so they assume a page has already been
	 * shown.
	 */
	public Page curPage;
	
	/**
	 * Masks for today and tomorrow, computed together by setDayData and again at the end of
	 * setTickerAndSun. getNowDayData, showTfilaMenu and setTickerAndSun switch to nextDayData once
	 * sunset is true.
	 */
	public long dayData;
	public long nextDayData;
	/**
	 * Holds "a", "s" or "em", set by the nusach buttons before showTfilaMenu runs. showTfila
	 * builds page names as nusach + "_" + name, so it must be set before any prayer page opens.
	 */
	public String nusach;
	/**
	 * An element of cities. Its innerId minus one is both its array index and the integer saved
	 * under "city".
	 */
	public City city;
	public City[] cities;
	/**
	 * Either one of the four shared Colored constants or null for an unrecognised stored name.
	 * showSettings picks the spinner entry by identity with RED, BLUE, GREEN and PURPLE, so these
	 * fields must hold those same instances and not copies.
	 */
	public Colored specialText;
	public Colored koteretText;
	/**
	 * Saved as spinner position plus one and read as bits in getDayData: bit 1 places PURIM on day
	 * 14 and bit 2 on day 15. For example 2 sets it on day 15 only, and a value of 3 would set
	 * both days.
	 */
	public int purimDay;
	/**
	 * True for a city outside Israel. The save listener, getDayData and setTickerAndSun all
	 * rewrite it from city.isInIsrael, so it is never stored on its own.
	 */
	public boolean chul;
	public boolean censor;
	public boolean vaanenu;
	public boolean doctor;
	public String doctorNames;
	/**
	 * Integer scale for the letter bitmaps, saved as spinner position plus one. Spaces advance 4 *
	 * ratio and letter spacing is (3 - font) * ratio, so ratio 2 with font 1 leaves 4 pixels
	 * between letters.
	 */
	public int ratio;
	/**
	 * One-based font choice. loadLetters reads bitmap letters only for 1 and 2, and the settings
	 * listeners reload letters only in those cases; onKeyDown does not forward arrow keys when it
	 * is 3.
	 */
	public int font;
	/**
	 * Chosen by the user, not detected: setTickerAndSun passes it to the location as dstMode 1 or
	 * 0, and zmanimText states which clock the times follow.
	 */
	public boolean summerTime;
	public boolean nightMode = false;
	/**
	 * Read by showViewWithBar: when the content is an ObservableScrollView, true makes the title
	 * bar slide away with the content.
	 */
	public boolean autoHide;
	/**
	 * Makes toTime mirror the hour and minute digits and swap their order.
	 */
	public boolean reverse;
	public boolean avel;
	/**
	 * Starts at 0 and is set to Gravity.RIGHT in onCreate; bar titles, settings labels and the
	 * about and times pages use it for alignment.
	 */
	public int locale_gravity = 0;
	public int defaultNusach; //0 doesn't exist; 1 a; 2 s; 3 em
	/**
	 * Index 0 holds today's reading name and index 1 tomorrow's, written by getDayData(0) and
	 * getDayData(1). An entry keeps its earlier value, or null at first, when no rule for that day
	 * assigns one. getNowKria picks between them by sunset.
	 */
	public String[] kria = new String[2];
	/**
	 * Caller-set switches read only by readFile. SHATZ/NOSHATZ test shatz, DOCTOR tests doctor,
	 * AVEL/NOAVEL test avel, CHUL/ISRAEL test chul, and VAANENU needs vaanenu plus WINTER_BRACHA.
	 */
	public boolean shatz = false;
	/**
	 * Set by setTickerAndSun from the device clock against the city's sunset and sunrise. Both
	 * start false, so before the first setDayData every choice follows today's data.
	 */
	public boolean sunset = false, sunrise = false;
	/**
	 * HTML rebuilt from scratch by each setTickerAndSun call and shown by showZmanim.
	 */
	public String zmanimText;
	/**
	 * Height of the first scaled letter bitmap; the vertical vowel-mark offsets are measured from
	 * it. Only loadLetters sets it, and only for fonts 1 and 2.
	 */
	public int letterHeight;
	/**
	 * Created in onCreate after loadLetters and setDayData. tf is the face set on the buttons and
	 * labels built here and is the same object as ezraTF.
	 */
	public Typeface ezraTF, alefTF, shofarTF, hadasimTF, tf;
	public final int YD = 1, TU = 2;
	/**
	 * Scanner state for split: m_txt and m_length hold the text, m_width the pixel limit,
	 * m_position the scan point and m_start the start of the current line. split resets all five;
	 * nextLine and next advance them.
	 */
	int m_length, m_start, m_position, m_width;
	String m_txt;
	/**
	 * 54 slots, one per position in the getIndexOfChar table. widths[i] caches the width of
	 * letters[i] after scaling and is read by getWidthOfChar.
	 */
	public Bitmap letters[] = new Bitmap[54];
	public int widths[] = new int[54];
	/**
	 * Maps the key built in getColoredLetter to a recolored bitmap. loadLetters sets it to null
	 * because its bitmaps derive from the old letters; getColoredLetter recreates it on demand.
	 */
	public Hashtable<Long,Bitmap> coloredLetters;
	/**
	 * True when the prayer menu was reached through the default-nusach shortcut; goBack then
	 * returns to main instead of the nusach picker.
	 */
	public boolean defaultPressed=false;
	/**
	 * Shared color instances compared by identity in showSettings. The byte casts turn values
	 * above 127, such as 255, 150, 190 and 215, into negative bytes; getColoredLetter masks each
	 * byte with 0xff to get 0 to 255 back.
	 */
	public final Colored RED=new Colored(0,(byte)255,(byte)00,(byte)00);
	public final Colored BLUE=new Colored(0,(byte)00,(byte)00,(byte)255);
	public final Colored GREEN=new Colored(0,(byte)00,(byte)150,(byte)00);
	public final Colored PURPLE=new Colored(0,(byte)190,(byte)50,(byte)215);
	
	/**
	 * Values of defaultNusach, which is the raw nusach spinner position; NUSAHIM_NONE hides the
	 * shortcut button in showMain.
	 */
	public final int NUSAHIM_NONE=0, NUSAHIM_A=1, NUSAHIM_S=2, NUSAHIM_EM=3;
	
	/**
	 * Copies every settings control into its field and into preferences, then rebuilds letters,
	 * day data and the main screen. Views are found with the activity's findViewById, so the
	 * settings layout must be the current content view; dialog 0's save button uses this listener
	 * too.
	 */
	public View.OnClickListener settingsSaveListener=new View.OnClickListener()
	{
		public void onClick(View v)
		{
			SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
			ToggleButton tgl = (ToggleButton) findViewById(R.id.tglVaanenu);
			Valdezo.this.vaanenu = tgl.isChecked();
			editor.putBoolean("vaanenu", Valdezo.this.vaanenu);
			tgl = (ToggleButton) findViewById(R.id.tglCensor);
			Valdezo.this.censor = tgl.isChecked();
			editor.putBoolean("censor", Valdezo.this.censor);
			tgl = (ToggleButton) findViewById(R.id.tglDoctor);
			Valdezo.this.doctor = tgl.isChecked();
			editor.putBoolean("doctor", Valdezo.this.doctor);
			tgl = (ToggleButton) findViewById(R.id.tglDST);
			Valdezo.this.summerTime = tgl.isChecked();
			editor.putBoolean("summerTime",Valdezo.this.summerTime);
			tgl = (ToggleButton) findViewById(R.id.tglNight);
			Valdezo.this.nightMode = tgl.isChecked();
			editor.putBoolean("night", Valdezo.this.nightMode);
			tgl = (ToggleButton) findViewById(R.id.tglAutoHide);
			Valdezo.this.autoHide = tgl.isChecked();
			editor.putBoolean("autoHide",Valdezo.this.autoHide);
			tgl = (ToggleButton) findViewById(R.id.tglReverse);
			Valdezo.this.reverse = tgl.isChecked();
			editor.putBoolean("reverse", Valdezo.this.reverse);
			EditText et = (EditText) findViewById(R.id.etDoctor);
			Valdezo.this.doctorNames = et.getText().toString();
			editor.putString("doctorNames", Valdezo.this.doctorNames);
			Spinner spn = (Spinner) findViewById(R.id.spnrCity);
			// chul is derived from the chosen city rather than saved, and the city is saved as
			// innerId - 1, the index onCreate reads back.
			Valdezo.this.city = (City) spn.getSelectedItem();
			Valdezo.this.chul = !Valdezo.this.city.isInIsrael;
			editor.putInt("city", Valdezo.this.city.innerId - 1);
			spn = (Spinner) findViewById(R.id.spnrPurim);
			// Spinner positions are zero-based while purimDay, font and ratio are kept one-based,
			// so position 0 saves 1.
			Valdezo.this.purimDay = spn.getSelectedItemPosition()+1;
			editor.putInt("purimDay",Valdezo.this.purimDay);
			spn = (Spinner) findViewById(R.id.spnrFont);
			Valdezo.this.font = spn.getSelectedItemPosition()+1;
			editor.putInt("font",Valdezo.this.font);
			spn = (Spinner) findViewById(R.id.spnrSize);
			Valdezo.this.ratio = spn.getSelectedItemPosition()+1;
			editor.putInt("ratio", Valdezo.this.ratio);
			spn = (Spinner) findViewById(R.id.spnrNusach);
			// defaultNusach keeps the raw position, which lines up with NUSAHIM_NONE through
			// NUSAHIM_EM.
			Valdezo.this.defaultNusach = spn.getSelectedItemPosition();
			editor.putInt("nusach",Valdezo.this.defaultNusach);
			spn = (Spinner) findViewById(R.id.spnrSpecialColor);
			String s;
			// Positions 1 to 3 map to blue, green and purple; 0 or any other position saves red.
			switch(spn.getSelectedItemPosition())
			{
			case 1: s = "blue"; break;
			case 2: s = "green"; break;
			case 3: s = "purple"; break;
			default: s = "red";
			}
			editor.putString("specialText",s);
			// s always holds one of the four names here, so this path never leaves specialText
			// null.
			specialText = s.equals("red") ? RED :
				s.compareTo("blue") == 0 ? BLUE : 
					s.compareTo("green") == 0 ? GREEN :
						s.compareTo("purple") == 0 ? PURPLE : null;
						spn = (Spinner) findViewById(R.id.spnrKoteretColor);
						// Position 0 maps to red and an unexpected position falls back to blue,
						// unlike the special-text switch above, whose fallback is red.
						switch(spn.getSelectedItemPosition())
						{
						case 1: s="blue"; break;
						case 2: s="green"; break;
						case 3: s="purple"; break;
						case 0: s="red"; break;
						default: s="blue";
						}
			editor.putString("koteretText",s);
			
			koteretText = s.compareTo("red")==0?RED:s.compareTo("blue")==0?BLUE:s.compareTo("green")==0?GREEN:s.compareTo("purple")==0?PURPLE:null;
			// commit writes synchronously, so the values are stored before the reloads below run.
			editor.commit();
			// Letters are rebuilt because font, ratio or night mode may have changed, and
			// setDayData reruns because city, chul and summerTime feed getDayData and
			// setTickerAndSun.
			Valdezo.this.loadLetters();
			Valdezo.this.setDayData();
			// Dialog 0 also calls this listener; showing and then dismissing id 0 leaves that
			// dialog closed in either case before the main screen replaces the content.
			showDialog(0);
			dismissDialog(0);
			showMain();
		}
	};
	/**
	 * Restores from preferences exactly the fields that the settings preview changes live: censor,
	 * font, ratio, night mode and both colors. Controls without live listeners never touched their
	 * fields, so those still hold the saved values. Dialog 0's don't-save button uses this
	 * listener too.
	 */
	public View.OnClickListener settingsCancelListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			Valdezo.this.censor = prefs.getBoolean("censor", true);
			Valdezo.this.font = prefs.getInt("font", 4);
			Valdezo.this.ratio = prefs.getInt("ratio",2);
			Valdezo.this.nightMode = prefs.getBoolean("night", false);
			String specStr = prefs.getString("specialText","red");
			String koterStr = prefs.getString("koteretText", "blue");
			Valdezo.this.specialText = specStr.compareTo("red")==0?RED:specStr.compareTo("blue")==0?BLUE:specStr.compareTo("green")==0?GREEN:specStr.compareTo("purple")==0?PURPLE:null;
			Valdezo.this.koteretText = koterStr.compareTo("red") == 0 ? RED : koterStr.compareTo("blue") == 0 ? BLUE : koterStr.compareTo("green") == 0 ? GREEN : koterStr.compareTo("purple") == 0 ? PURPLE : null;
			// Letters are rebuilt because the preview may have loaded them at another font, size
			// or night mode.
			Valdezo.this.loadLetters();
			showDialog(0);
			dismissDialog(0);
			showMain();
		}
	};
	/**
	 * Dialog 1 lets the user pick the day for the mincha text: forceDay 2 reads nextDayData and
	 * forceDay 1 reads dayData, through getNowDayData.
	 */
	public View.OnClickListener minchaNextDayListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			dismissDialog(1);
			showTfila("mincha", getString(R.string.mincha), 2);
		}
	};
	public View.OnClickListener minchaPrevDayListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			dismissDialog(1);
			showTfila("mincha", getString(R.string.mincha), 1);
		}
	};
	/**
	 * Dialog 2 does the same for arvit, with the same forceDay meanings.
	 */
	public View.OnClickListener arvitNextDayListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			dismissDialog(2);
			showTfila("arvit", getString(R.string.arvit), 2);
		}
	};
	public View.OnClickListener arvitPrevDayListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			dismissDialog(2);
			showTfila("arvit", getString(R.string.arvit), 1);
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before any content view is set; the first one
		// comes from showMain at the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	

		res = getResources(); 
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// The resource configuration is switched to French, so resources are looked up for that
		// locale whatever the device language.
		conf.locale = Locale.FRENCH;
		res.updateConfiguration(conf, dm);

		locale_gravity = Gravity.RIGHT;

		// innerId runs 1 to 120 in array order, which the settings code relies on when it uses
		// innerId - 1 as an index. Each coordinate array ends with 1 where the value lies south or
		// west, as in Sydney's latitude and every American longitude, and with 0 otherwise.
		cities = new City[]
				{
						new City(1, new int[]{32, 49, 25, 0}, new int[]{35, 45, 57, 0}, "אבני איתן, ישראל", 21, true, 2.0, 385),
						new City(2, new int[]{32, 17, 9, 0}, new int[]{35, 4, 20, 0}, "אבני חפץ, ישראל", 21, true, 2.0, 200),
						new City(3, new int[]{29, 33, 26, 0}, new int[]{34, 57, 46, 0}, "אילת, ישראל", 21, true, 2.0, 1),
						new City(4, new int[]{32, 14, 10, 0}, new int[]{35, 19, 54, 0}, "אלון מורה, ישראל", 21, true, 2.0, 635),
						new City(5, new int[]{31, 39, 17, 0}, new int[]{35, 7, 32, 0}, "אלון שבות, ישראל", 21, true, 2.0, 965),
						new City(6, new int[]{33, 2, 35, 0}, new int[]{35, 50, 16, 0}, "אלוני הבשן, ישראל", 21, true, 2.0, 960),
						new City(7, new int[]{32, 3, 0, 0}, new int[]{34, 57, 18, 0}, "אלעד, ישראל", 21, true, 2.0, 120),
						new City(8, new int[]{31, 39, 29, 0}, new int[]{35, 9, 11, 0}, "אפרת, ישראל", 21, true, 2.0, 910),
						new City(9, new int[]{32, 6, 22, 0}, new int[]{35, 11, 16, 0}, "אריאל, ישראל", 21, true, 2.0, 560),
						new City(10, new int[]{31, 48, 0, 0}, new int[]{34, 38, 24, 0}, "אשדוד, ישראל", 21, true, 2.0, 23),
						new City(11, new int[]{31, 40, 11, 0}, new int[]{34, 34, 28, 0}, "אשקלון, ישראל", 21, true, 2.0, 10),
						new City(12, new int[]{31, 15, 1, 0}, new int[]{34, 47, 53, 0}, "באר שבע, ישראל", 30, true, 2.0, 247),
						new City(13, new int[]{31, 56, 30, 0}, new int[]{35, 13, 22, 0}, "בית אל, ישראל", 21, true, 2.0, 860),
						new City(14, new int[]{32, 29, 48, 0}, new int[]{35, 29, 55, 0}, "בית שאן, ישראל", 21, true, 2.0, 0),
						new City(15, new int[]{31, 44, 49, 0}, new int[]{34, 59, 17, 0}, "בית שמש, ישראל", 21, true, 2.0, 219),
						new City(16, new int[]{31, 41, 52, 0}, new int[]{35, 6, 56, 0}, "ביתר עילית, ישראל", 21, true, 2.0, 870),
						new City(17, new int[]{32, 5, 24, 0}, new int[]{34, 51, 0, 0}, "בני ברק, ישראל", 21, true, 2.0, 24),
						new City(18, new int[]{32, 4, 41, 0}, new int[]{34, 50, 56, 0}, "גבעת שמואל, ישראל", 21, true, 2.0, 50),
						new City(19, new int[]{32, 4, 7, 0}, new int[]{34, 48, 28, 0}, "גבעתיים, ישראל", 21, true, 2.0, 10),
						new City(20, new int[]{31, 49, 3, 0}, new int[]{34, 47, 6, 0}, "גדרה, ישראל", 21, true, 2.0, 39),
						new City(21, new int[]{31, 55, 38, 0}, new int[]{34, 56, 28, 0}, "גמזו, ישראל", 21, true, 2.0, 161),
						new City(22, new int[]{32, 11, 34, 0}, new int[]{35, 15, 55, 0}, "הר ברכה, ישראל", 21, true, 2.0, 850),
						new City(23, new int[]{32, 9, 15, 0}, new int[]{34, 50, 41, 0}, "הרצליה, ישראל", 21, true, 2.0, 20),
						new City(24, new int[]{31, 31, 57, 0}, new int[]{35, 5, 59, 0}, "חברון, ישראל", 21, true, 2.0, 927),
						new City(25, new int[]{32, 26, 9, 0}, new int[]{34, 55, 12, 0}, "חדרה, ישראל", 21, true, 2.0, 25),
						new City(26, new int[]{32, 50, 42, 0}, new int[]{35, 47, 33, 0}, "חיספין, ישראל", 21, true, 2.0, 415),
						new City(27, new int[]{32, 49, 12, 0}, new int[]{34, 59, 24, 0}, "חיפה, ישראל", 30, true, 2.0, 290),
						new City(28, new int[]{31, 58, 54, 0}, new int[]{35, 32, 31, 0}, "חצור הגלילית, ישראל", 21, true, 2.0, 340),
						new City(29, new int[]{31, 55, 59, 0}, new int[]{35, 1, 29, 0}, "חשמונאים, ישראל", 21, true, 2.0, 190),
						new City(30, new int[]{32, 47, 20, 0}, new int[]{35, 31, 20, 0}, "טבריה, ישראל", 21, true, 2.0, 0),
						new City(31, new int[]{31, 55, 48, 0}, new int[]{35, 7, 12, 0}, "טלמון, ישראל", 21, true, 2.0, 560),
						new City(32, new int[]{31, 52, 35, 0}, new int[]{34, 44, 16, 0}, "יבנה, ישראל", 21, true, 2.0, 30),
						new City(33, new int[]{31, 47, 50, 0}, new int[]{34, 49, 17, 0}, "יד בנימין, ישראל", 21, true, 2.0, 70),
						new City(34, new int[]{30, 59, 20, 0}, new int[]{34, 56, 2, 0}, "ירוחם, ישראל", 21, true, 2.0, 0),
						new City(35, new int[]{31, 46, 42, 0}, new int[]{35, 14, 9, 0}, "ירושלים, ישראל", 40, true, 2.0, 766),
						new City(36, new int[]{31, 12, 22, 0}, new int[]{34, 19, 36, 0}, "יתד, ישראל", 21, true, 2.0, 82),
						new City(37, new int[]{31, 59, 23, 0}, new int[]{34, 50, 57, 0}, "כפר חב\"ד, ישראל", 21, true, 2.0, 57),
						new City(38, new int[]{31, 36, 31, 0}, new int[]{35, 6, 0, 0}, "כרמי צור, ישראל", 21, true, 2.0, 950),
						new City(39, new int[]{32, 54, 48, 0}, new int[]{35, 17, 56, 0}, "כרמיאל, ישראל", 21, true, 2.0, 262),
						new City(40, new int[]{31, 56, 55, 0}, new int[]{34, 53, 20, 0}, "לוד, ישראל", 21, true, 2.0, 0),
						new City(41, new int[]{31, 54, 18, 0}, new int[]{35, 0, 39, 0}, "מודיעין, ישראל", 21, true, 2.0, 262),
						new City(42, new int[]{32, 49, 40, 0}, new int[]{35, 14, 7, 0}, "מורשת, ישראל", 21, true, 2.0, 309),
						new City(43, new int[]{31, 46, 38, 0}, new int[]{35, 18, 9, 0}, "מעלה אדומים, ישראל", 21, true, 2.0, 500),
						new City(44, new int[]{31, 48, 58, 0}, new int[]{35, 23, 39, 0}, "מצפה יריחו, ישראל", 21, true, 2.0, 160),
						new City(45, new int[]{33, 0, 13, 0}, new int[]{35, 5, 33, 0}, "נהריה, ישראל", 21, true, 2.0, 15),
						new City(46, new int[]{31, 40, 43, 0}, new int[]{35, 8, 37, 0}, "נווה דניאל, ישראל", 21, true, 2.0, 930),
						new City(47, new int[]{31, 52, 16, 0}, new int[]{34, 59, 29, 0}, "נוף איילון, ישראל", 21, true, 2.0, 164),
						new City(48, new int[]{31, 37, 48, 0}, new int[]{34, 57, 16, 0}, "נחושה, ישראל", 21, true, 2.0, 421),
						new City(49, new int[]{31, 44, 15, 0}, new int[]{34, 37, 21, 0}, "ניצן, ישראל", 21, true, 2.0, 43),
						new City(50, new int[]{31, 44, 42, 0}, new int[]{35, 3, 29, 0}, "נס הרים, ישראל", 21, true, 2.0, 575),
						new City(51, new int[]{31, 25, 23, 0}, new int[]{34, 35, 43, 0}, "נתיבות, ישראל", 21, true, 2.0, 41),
						new City(52, new int[]{32, 19, 48, 0}, new int[]{34, 51, 36, 0}, "נתניה, ישראל", 21, true, 2.0, 60),
						new City(53, new int[]{31, 23, 32, 0}, new int[]{35, 6, 48, 0}, "סוסיא, ישראל", 21, true, 2.0, 800),
						new City(54, new int[]{31, 21, 43, 0}, new int[]{34, 54, 10, 0}, "סנסנה, ישראל", 21, true, 2.0, 526),
						new City(55, new int[]{31, 28, 13, 0}, new int[]{34, 32, 6, 0}, "סעד, ישראל", 21, true, 2.0, 0),
						new City(56, new int[]{32, 0, 2, 0}, new int[]{35, 10, 38, 0}, "עטרת, ישראל", 21, true, 2.0, 720),
						new City(57, new int[]{32, 55, 44, 0}, new int[]{35, 4, 35, 0}, "עכו, ישראל", 21, true, 2.0, 10),
						new City(58, new int[]{32, 4, 12, 0}, new int[]{35, 16, 12, 0}, "עלי, ישראל", 21, true, 2.0, 710),
						new City(59, new int[]{31, 15, 37, 0}, new int[]{35, 12, 49, 0}, "ערד, ישראל", 21, true, 2.0, 570),
						new City(60, new int[]{32, 36, 34, 0}, new int[]{35, 17, 27, 0}, "עפולה, ישראל", 21, true, 2.0, 60),
						new City(61, new int[]{32, 3, 45, 0}, new int[]{35, 3, 11, 0}, "פדואל, ישראל", 21, true, 2.0, 400),
						new City(62, new int[]{31, 53, 57, 0}, new int[]{35, 13, 26, 0}, "פסגות, ישראל", 21, true, 2.0, 860),
						new City(63, new int[]{32, 5, 24, 0}, new int[]{34, 52, 48, 0}, "פתח תקוה, ישראל", 40, true, 2.0, 56),
						new City(64, new int[]{32, 59, 11, 0}, new int[]{35, 29, 34, 0}, "צפת, ישראל", 21, true, 2.0, 642),
						new City(65, new int[]{32, 59, 32, 0}, new int[]{35, 41, 30, 0}, "קצרין, ישראל", 21, true, 2.0, 320),
						new City(66, new int[]{32, 3, 23, 0}, new int[]{34, 51, 38, 0}, "קריית אונו, ישראל", 21, true, 2.0, 65),
						new City(67, new int[]{31, 36, 22, 0}, new int[]{34, 46, 18, 0}, "קריית גת, ישראל", 21, true, 2.0, 125),
						new City(68, new int[]{33, 12, 30, 0}, new int[]{35, 34, 21, 0}, "קריית שמונה, ישראל", 21, true, 2.0, 80),
						new City(69, new int[]{32, 10, 18, 0}, new int[]{35, 5, 52, 0}, "קרני שומרון, ישראל", 21, true, 2.0, 340),
						new City(70, new int[]{32, 58, 44, 0}, new int[]{35, 48, 33, 0}, "קשת, ישראל", 21, true, 2.0, 710),
						new City(71, new int[]{32, 5, 42, 0}, new int[]{34, 57, 29, 0}, "ראש העין, ישראל", 21, true, 2.0, 30),
						new City(72, new int[]{31, 57, 40, 0}, new int[]{34, 48, 38, 0}, "ראשון לציון, ישראל", 21, true, 2.0, 40),
						new City(73, new int[]{31, 53, 34, 0}, new int[]{34, 48, 41, 0}, "רחובות, ישראל", 21, true, 2.0, 49),
						new City(74, new int[]{31, 55, 43, 0}, new int[]{34, 51, 52, 0}, "רמלה, ישראל", 21, true, 2.0, 0),
						new City(75, new int[]{31, 42, 53, 0}, new int[]{34, 59, 58, 0}, "רמת בית שמש, ישראל", 21, true, 2.0, 422),
						new City(76, new int[]{32, 4, 14, 0}, new int[]{34, 49, 36, 0}, "רמת גן, ישראל", 21, true, 2.0, 5),
						new City(77, new int[]{32, 11, 0, 0}, new int[]{34, 53, 0, 0}, "רעננה, ישראל", 21, true, 2.0, 49),
						new City(78, new int[]{32, 3, 15, 0}, new int[]{35, 18, 39, 0}, "שבות רחל, ישראל", 21, true, 2.0, 700),
						new City(79, new int[]{32, 15, 50, 0}, new int[]{35, 11, 6, 0}, "שבי שומרון, ישראל", 21, true, 2.0, 350),
						new City(80, new int[]{32, 26, 25, 0}, new int[]{35, 30, 54, 0}, "שדה אליהו, ישראל", 21, true, 2.0, 0),
						new City(81, new int[]{31, 31, 22, 0}, new int[]{34, 35, 44, 0}, "שדרות, ישראל", 21, true, 2.0, 103),
						new City(82, new int[]{32, 3, 14, 0}, new int[]{35, 17, 52, 0}, "שילה, ישראל", 21, true, 2.0, 700),
						new City(83, new int[]{32, 4, 12, 0}, new int[]{34, 46, 12, 0}, "תל אביב, ישראל", 21, true, 2.0, 0),
						new City(84, new int[]{33, 51, 36, 1}, new int[]{151, 12, 40, 0}, "סידני, אוסטרליה", 18, false, 10, 0),
						new City(85, new int[]{34, 52, 0, 1}, new int[]{56, 10, 0, 1}, "מונטווידאו, אורוגוואי", 18, false, -3, 43),
						new City(86, new int[]{51, 30, 26, 0}, new int[]{0, 7, 39, 1}, "לונדון, אנגליה", 18, false, 0, 24),
						new City(87, new int[]{53, 28, 0, 0}, new int[]{2, 13, 0, 1}, "מנצ'סטר, אנגליה", 18, false, 0, 38),
						new City(88, new int[]{34, 36, 13, 1}, new int[]{58, 22, 54, 1}, "בואנוס אייריס, ארגנטינה", 18, false, -3, 10),
						new City(89, new int[]{30, 18, 1, 0}, new int[]{97, 44, 50, 1}, "אוסטין, ארה\"ב", 18, false, -6, 149),
						new City(90, new int[]{39, 17, 11, 0}, new int[]{76, 36, 54, 1}, "בולטימור, ארה\"ב", 18, false, -5, 10),
						new City(91, new int[]{39, 45, 3, 0}, new int[]{104, 54, 35, 1}, "דנוור, ארה\"ב", 18, false, -7, 1600),
						new City(92, new int[]{42, 19, 54, 0}, new int[]{83, 2, 51, 1}, "דטרויט, ארה\"ב", 18, false, -5, 183),
						new City(93, new int[]{38, 54, 36, 0}, new int[]{77, 1, 12, 1}, "וושינגטון די. סי., ארה\"ב", 18, false, -5, 60),
						new City(94, new int[]{34, 3, 8, 0}, new int[]{118, 14, 36, 1}, "לוס אנג'לס, ארה\"ב", 18, false, -8, 71),
						new City(95, new int[]{25, 46, 48, 0}, new int[]{80, 12, 36, 1}, "מיאמי, ארה\"ב", 18, false, -5, 2),
						new City(96, new int[]{44, 58, 48, 0}, new int[]{93, 15, 7, 1}, "מיניאפוליס, ארה\"ב", 18, false, -6, 264),
						new City(97, new int[]{35, 7, 3, 0}, new int[]{89, 58, 16, 1}, "ממפיס, ארה\"ב", 18, false, -6, 103),
						new City(98, new int[]{40, 40, 12, 0}, new int[]{73, 56, 24, 1}, "ניו יורק, ארה\"ב", 18, false, -5, 10),
						new City(99, new int[]{37, 46, 45, 0}, new int[]{122, 25, 9, 1}, "סן פרנסיסקו, ארה\"ב", 18, false, -8, 16),
						new City(100, new int[]{41, 54, 0, 0}, new int[]{87, 39, 0, 1}, "שיקגו, ארה\"ב", 18, false, -6, 182),
						new City(101, new int[]{45, 30, 0, 0}, new int[]{9, 15, 0, 0}, "מילאנו, איטליה", 18, false, 1, 120),
						new City(102, new int[]{41, 53, 44, 0}, new int[]{12, 28, 56, 0}, "רומא, איטליה", 18, false, 1, 20),
						new City(103, new int[]{51, 13, 0, 0}, new int[]{4, 24, 0, 0}, "אנטוורפן, בלגיה", 18, false, 1, 0),
						new City(104, new int[]{23, 33, 1, 1}, new int[]{46, 38, 2, 1}, "סאו פאולו, ברזיל", 18, false, -3, 760),
						new City(105, new int[]{52, 22, 29, 0}, new int[]{4, 53, 32, 0}, "אמסטרדם, הולנד", 18, false, 1, 2),
						new City(106, new int[]{29, 6, 0, 1}, new int[]{26, 13, 0, 0}, "בלומפונטיין, דרום אפריקה", 18, false, 2, 1395),
						new City(107, new int[]{29, 51, 0, 1}, new int[]{31, 1, 0, 0}, "דרבן, דרום אפריקה", 18, false, 2, 0),
						new City(108, new int[]{26, 12, 16, 1}, new int[]{28, 2, 44, 0}, "יוהנסבורג, דרום אפריקה", 18, false, 2, 1753),
						new City(109, new int[]{33, 55, 0, 1}, new int[]{18, 25, 0, 0}, "קייפטאון, דרום אפריקה", 18, false, 2, 0),
						new City(110, new int[]{42, 9, 18, 0}, new int[]{19, 7, 15, 0}, "זאבליאק, מונטנגרו", 18, false, 1, 1435),
						new City(111, new int[]{55, 51, 29, 0}, new int[]{4, 15, 32, 1}, "גלאזגו, סקוטלנד", 18, false, 0, 0),
						new City(112, new int[]{52, 13, 47, 0}, new int[]{21, 0, 44, 0}, "ורשה, פולין", 18, false, 1, 100),
						new City(113, new int[]{50, 3, 53, 0}, new int[]{19, 56, 42, 0}, "קראקוב, פולין", 18, false, 1, 219),
						new City(114, new int[]{8, 59, 0, 0}, new int[]{79, 31, 0, 1}, "פנמה סיטי, פנמה", 18, false, -5, 2),
						new City(115, new int[]{43, 17, 51, 0}, new int[]{5, 22, 38, 0}, "מרסיי, צרפת", 18, false, 1, 0),
						new City(116, new int[]{48, 51, 36, 0}, new int[]{2, 20, 24, 0}, "פריז, צרפת", 18, false, 1, 100),
						new City(117, new int[]{43, 39, 0, 0}, new int[]{79, 23, 0, 1}, "טורונטו, קנדה", 18, false, -5, 76),
						new City(118, new int[]{45, 30, 32, 0}, new int[]{73, 33, 15, 1}, "מונטריאול, קנדה", 18, false, -5, 0),
						new City(119, new int[]{42, 38, 27, 0}, new int[]{18, 6, 32, 0}, "דובורובניק, קרואטיה", 18, false, 1, 21),
						new City(120, new int[]{47, 22, 48, 0}, new int[]{8, 32, 24, 0}, "ציריך, שוויץ", 18, false, 1, 408)
				};

		// use preferences for user controlled parameters:
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		// First-run defaults: purimDay 1, censor on, vaanenu and doctor off, font 4, ratio 2, no
		// default nusach, night mode off, auto-hide on.
		purimDay = settings.getInt("purimDay", 1);
		censor = settings.getBoolean("censor", true);
		vaanenu = settings.getBoolean("vaanenu", false);
		doctor = settings.getBoolean("doctor", false);
		doctorNames = settings.getString("doctorNames", "");
		// The stored value is an array index, not innerId; anything outside 0 to 119 throws
		// ArrayIndexOutOfBoundsException here.
		city = cities[settings.getInt("city", 34)];		// the default is Jerusalem = city #35
		chul = !city.isInIsrael;
		summerTime = settings.getBoolean("summerTime", false);
		font = settings.getInt("font", 4);
		ratio = settings.getInt("ratio", 2);
		defaultNusach = settings.getInt("nusach", 0);
		nightMode = settings.getBoolean("night", false);
		autoHide = settings.getBoolean("autoHide", true);
		reverse = settings.getBoolean("reverse", false);
		// A stored name other than the four colors leaves specialText null; koteretText below
		// defaults to blue when nothing is stored.
		String settingsTxt = settings.getString("specialText", "red");
		if (settingsTxt.compareTo("red") == 0)
		{
			specialText = RED;
		}
		else if (settingsTxt.compareTo("blue") == 0)
		{
			specialText = BLUE;
		}
		else if (settingsTxt.compareTo("green") == 0)
		{
			specialText = GREEN;
		}
		else if (settingsTxt.compareTo("purple") == 0)
		{
			specialText = PURPLE;
		}
		else
		{
			specialText = null;
		}
		settingsTxt = settings.getString("koteretText", "blue");
		if (settingsTxt.compareTo("red") == 0)
		{
			koteretText = RED;
		}
		else if (settingsTxt.compareTo("blue") == 0)
		{
			koteretText = BLUE;
		}
		else if (settingsTxt.compareTo("green") == 0)
		{
			koteretText = GREEN;
		}
		else if (settingsTxt.compareTo("purple") == 0)
		{
			koteretText = PURPLE;
		}
		else
		{
			koteretText = null;
		}

		// loadLetters needs font, ratio and nightMode from above, and setDayData needs city and
		// summerTime.
		loadLetters();
		setDayData();

		// Typefaces load after the day data; tf must exist before showMain, because every button
		// there gets it.
		ezraTF = tf = Typeface.createFromAsset(this.getAssets(), "SILEOTSR.ttf");
		hadasimTF = Typeface.createFromAsset(this.getAssets(), "HadasimCLM-Regular.ttf");
		shofarTF = Typeface.createFromAsset(this.getAssets(), "ShofarRegular.ttf");
		alefTF = Typeface.createFromAsset(this.getAssets(), "Alef-Regular.ttf");

		showMain();
	}

	/**
	 * Builds the main menu and shows it through showViewWithBar without a context button. Each
	 * button gets tf at size 30; the shortcut button appears only when a default nusach is set.
	 */
	public void showMain() {
		
		mode = Modes.MAIN;
		View mainView = getLayoutInflater().inflate(R.layout.main, null, false);
		Button nusachButton = (Button) mainView.findViewById(R.id.nusach);
		nusachButton.setTypeface(tf);
		nusachButton.setTextSize(30);
		nusachButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// Clearing defaultPressed makes back from the prayer menu return to the nusach
				// picker instead of to this screen.
				defaultPressed = false;
				showNusach();
			}
		});
		
		Button defaultButton = (Button) mainView.findViewById(R.id.defaultNusach);
		// Values 1 to 3 label the shortcut and make it set nusach to a, s or em with
		// defaultPressed true, so back from the prayer menu returns here.
		if (defaultNusach != NUSAHIM_NONE) {
		
			defaultButton.setVisibility(View.VISIBLE);
			defaultButton.setTypeface(tf);
			defaultButton.setTextSize(30);
		
			switch (defaultNusach) {
			
			case NUSAHIM_A: //Ashkenaz
				defaultButton.setText(String.format("%s %s", getString(R.string.nusach), getString(R.string.ashkenaz)));
				defaultButton.setOnClickListener(new View.OnClickListener() {
				
					public void onClick(View v) {
					
						nusach = "a";
						defaultPressed = true;
						showTfilaMenu();
					}
				});
				break;
			case NUSAHIM_S: //Sfard
				defaultButton.setText(String.format("%s %s", getString(R.string.nusach), getString(R.string.sfard)));
				defaultButton.setOnClickListener(new View.OnClickListener() {
				
					public void onClick(View v) {
					
						nusach = "s";
						defaultPressed = true;
						showTfilaMenu();
					}
				});
				break;
			
			case NUSAHIM_EM: //Edot Mizrach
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
	
	/**
	 * Each button only sets nusach before opening the prayer menu; defaultPressed keeps whatever
	 * showMain's nusach button gave it, which is false.
	 */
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
	
	/**
	 * After sunset the menu reads nextDayData, matching getNowDayData with forceDay 0. sunset
	 * changes only in setTickerAndSun, so the choice reflects the last setDayData call, not the
	 * current clock.
	 */
	public void showTfilaMenu() {
		
		long flags = 0;
		if (sunset)
			flags = nextDayData;
		else
			flags = dayData;
		
		mode = Modes.TFILAMENU;
		View tfilaMenuView = getLayoutInflater().inflate(R.layout.tfilamenu, null, false);
			
		Button shacharit = (Button) tfilaMenuView.findViewById(R.id.shacharit);
		// MUSAF switches the morning button to its combined title, which is also passed on as the
		// page title.
		String shacharitButtonText = (flags & MUSAF) == 0 ? getString(R.string.shacharit)
				: getString(R.string.shacharit_musaf);
		shacharit.setText(shacharitButtonText);
		shacharit.setTypeface(tf);
		shacharit.setTextSize(30);
		// The listener captures shacharitButtonText, so the page title matches the button's
		// wording.
		shacharit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				showTfila("shacharit", shacharitButtonText, 0);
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
		// The button stays hidden unless OMER is set.
		if ((flags & OMER) == 0) {
			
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
		// Shown when CHANUKA is set in either today's or the next day's data, whatever the sunset
		// flag.
		if (((nextDayData & CHANUKA) == 0) && ((dayData & CHANUKA) == 0)) {
			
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
		
		// A nusach other than the three known values leaves just the prefix as the title.
		String showString = String.format("%s ", getString(R.string.nusach));
		if (nusach.equals("a"))
			showString += getString(R.string.ashkenaz);
		else if (nusach.equals("s"))
			showString += getString(R.string.sfard);
		else if (nusach.equals("em"))
			showString += getString(R.string.edot_mizrach);
		showViewWithBar(tfilaMenuView, showString, false);
	}
	
	/**
	 * Before sunset the text opens with forceDay 0, which means today. After sunset forceDay 0
	 * would mean tomorrow, so dialog 1 asks which day to use.
	 */
	public void showMincha() {
		
		if (sunset)
			showDialog(1);
		else
			showTfila("mincha", getString(R.string.mincha), 0);
	}
	
	/**
	 * After sunset or before sunrise forceDay 0 is used directly; between sunrise and sunset
	 * dialog 2 asks which day to use.
	 */
	public void showArvit() {
		
		if (sunset || !sunrise)
			showTfila("arvit", getString(R.string.arvit), 0);
		else
			showDialog(2);
	}
	
	/**
	 * Puts a black bar above view with a back arrow, an auto-resizing single-line title and, if
	 * showContext is true, a button that opens curPage's context menu, then sets the result as the
	 * content view. With autoHide on and an ObservableScrollView as view, the bar lives in a
	 * one-bar-high ScrollView laid over the content in a FrameLayout, and content scrolling drives
	 * that ScrollView so the bar slides away and back.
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
		// The plain case stacks the bar above the content. In the FrameLayout case the content is
		// added first and the bar holder after it, so the bar draws on top.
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
		
		// 10 dp in pixels: at density 2.0 the gap is 20 px, with half of it on the arrow's inner
		// side.
		int gap = (int)(10 * res.getDisplayMetrics().density);
		ImageView backbtn = new ImageView(this);
		backbtn.setImageResource(R.drawable.ic_back);
		// Weights 0.1 for the arrow and 0.9 for the title share the bar's width.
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
		tv.setText(barTitle);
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
				
					// showContext is true only from showPage, which sets curPage before this
					// button can be pressed.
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
					// When the content asks for the bar at the end of a scroll, the bar view
					// scrolls home; otherwise it moves by the content's delta, so the bar leaves
					// at the content's pace until its one-bar range is used up.
					if (observableView.showBarAtFinish)
						scrollView.smoothScrollTo(0, 0);
					else
						scrollView.smoothScrollBy(x - oldX, y - oldY);
				}

				@Override
				public void onScrollFinished(ObservableScrollView observableView) {
					
					if (observableView.showBarAtFinish) {
						
						showBar();
						observableView.showBarAtFinish = false;
						return;
					}
					
					// The holder inside the bar view is the bar plus a spacer of the bar's height,
					// and the viewport is one bar high, so the maximum scroll is about one bar
					// height; for a 60 px bar, about 60.
					final int scrollViewMaxScrollY = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
					int scrollViewScrollY = scrollView.getScrollY();
					
					// snap the bar fully in or fully out, moving the content along without re-triggering this listener
					if (scrollViewScrollY / (float)scrollViewMaxScrollY <= 0.5) {
						
						// With a maximum of 60 and scrollY 25, 25 / 60 is about 0.42, so both
						// views scroll back by 25 and the bar shows fully.
						scrollView.smoothScrollBy(0, -scrollViewScrollY);
						ScrollViewListener listener = observableView.getScrollViewListener();
						observableView.setScrollViewListener(null);
						observableView.smoothScrollBy(0, -scrollViewScrollY);
						observableView.setScrollViewListener(listener);
					}
					else {
						
						// With scrollY 40, 40 / 60 is about 0.67, so both views scroll on by 60 -
						// 40 = 20 and the bar hides fully.
						scrollView.smoothScrollBy(0, scrollViewMaxScrollY - scrollViewScrollY);
						ScrollViewListener listener = observableView.getScrollViewListener();
						observableView.setScrollViewListener(null);
						observableView.smoothScrollBy(0, scrollViewMaxScrollY - scrollViewScrollY);
						observableView.setScrollViewListener(listener);
					}
				}
				
				@Override
				public void showBar() {
					
					// Jumps back without animation.
					scrollView.scrollTo(0, 0);
				}
				
			});
		}
		
		// In auto-hide mode the bar holder is added to linHolder below instead, because a view can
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
			
			// The bar is measured before layout, unconstrained, to get its natural height, which
			// sizes the spacer and the visible window of the bar view.
			barHolder.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int height = barHolder.getMeasuredHeight();
			// The spacer gives the bar view room to scroll the bar fully out of its window.
			vw.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height, 0.5f));
			
			barHolder.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.5f));

			linHolder.addView(barHolder);
			linHolder.addView(vw);
			
			linHolder.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			scrollView.addView(linHolder);
			
			linHolder1.addView(scrollView);
			// The outer holder is exactly one bar high, so only the bar's slot is visible and
			// scrolling the bar view by that height hides the bar.
			linHolder1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height));
			
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.scrollTo(0, 0);
			scrollView.setEnabled(false);
			
			if (view instanceof Page)
				((Page)view).addStub(height);
			
			linView.addView(linHolder1);
		}
		
		
		// The size is set after the bar was measured above, so the spacer height comes from the
		// title at its earlier size.
		tv.setTextSize(60);
		
		
		setContentView(linView);
		
		linView.invalidate();
	}
	
	/**
	 * An empty title falls back to the page name, so showPage("help", "", 0) titles the bar help.
	 * The Page gets this activity and forceDay, is shown with the context button and is registered
	 * so onCreateContextMenu fires for it.
	 */
	public void showPage(String chapName, String tfilaName, int forceDay) {
		
		if (tfilaName.equals(""))
			tfilaName = chapName;
		
		curPage = new Page(chapName, this, forceDay);
		curPage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		showViewWithBar(curPage, tfilaName, true);
		
		registerForContextMenu(curPage);
		
	}
	
	/**
	 * setDayData runs first so the masks, sunset and sunrise are current when the page opens. The
	 * page name is nusach + "_" + name, for example s_mincha for nusach s.
	 */
	public void showTfila(String name, String title, int forceDay) {

		mode = Modes.TFILA;
		
		setDayData();
		showPage(nusach + "_" + name, title, forceDay);
	}
	
	/**
	 * For fonts 1 and 2 reads letters<font>/<n>.PNG for n from 1 to 54, so file n holds table
	 * index n - 1, scales each by ratio and inverts it in night mode. Other fonts leave letters,
	 * widths and letterHeight unchanged. Any exception is printed and stops the loop, leaving
	 * later slots as they were. The colored-letter cache is cleared in every case.
	 */
	private void loadLetters() {
		
		try {
			if (font < 3) {
				for (int i = 0; i < 54; ++i) {
					InputStream letter = getAssets().open("letters" + font + "/" + (i + 1) + ".PNG");
					letters[i] = BitmapFactory.decodeStream(letter);
					letter.close();
					// Integer scaling: ratio 2 turns a 10 x 20 bitmap into 20 x 40.
					letters[i] = getImageByRatio(letters[i], ratio);
					if (nightMode)
						letters[i] = negativeImage(letters[i]);

					widths[i] = letters[i].getWidth();
				}
				
				// Only the first letter's height is kept, so every letter is treated as that
				// height when vowel marks are placed.
				letterHeight = letters[0].getHeight();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		coloredLetters = null;
		System.gc();
	}

	/**
	 * Like showTfila, but the page name has no nusach prefix.
	 */
	public void showChatzot() {
		mode = Modes.TFILA;
		setDayData();
		showPage("tikun_chatzot", getString(R.string.chatzot), 0);
	}

	/**
	 * Help and the two fixed-title pages skip setDayData and use HELP mode, so back returns to
	 * main and arrow and menu keys reach the page.
	 */
	public void showHelp() {
		mode = Modes.HELP;
		showPage("help", getString(R.string.help_button), 0);
	}

	public void showTzahal() {
		mode = Modes.HELP;
		showPage("tzahal", "תפילה לעת צרה", 0);
	}

	public void showKorona() {
		mode = Modes.HELP;
		showPage("korona", "תפילה לתקופת הקורונה", 0);
	}

	/**
	 * Builds the about page from HTML; if the package is not found, the version line is left out
	 * and the rest still shows.
	 */
	public void showAbout() {
		ScrollView sv = new ScrollView(this);
		TextView tv = new TextView(this);
		String html = String.format("<h1>%s</h1>", getString(R.string.about_title));
		try {
			html += String.format("<h5>%s %s</h5>", getString(R.string.version_title), getPackageManager().getPackageInfo("valdezo.valdezo", PackageManager.GET_ACTIVITIES).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		html +=
				"<h5>© כל הזכויות שמורות לדוד לוי</h5>" +
						"<h5><a href='mailto:author@mail.example'>author@mail.example</a></h5>" +
						"<h5><a href='http://app.example'>app.example</a></h5>" +
						"<p>ניתן להפיץ תוכנה זו באופן חופשי, כל עוד לא נגבית כל עמלה שהיא בעבורה. התוכנה היא חינמית ואיני דורש שום כסף עבורה. אם הרגשת שתוכנה זו הייתה שימושית, אתה יכול לשלוח לי סכום כסף שאתה מרגיש שהוא הוגן.</p>" +
						"<p><h5>התוכנה מוקדשת לעילוי נשמת</h5>" +
						"ראובן בן לאה ז\"ל לבית אלמוני, נפטר כ\"ד באלול תשנ\"ט.<br>" +
						"ורחל בת מרים ז\"ל לבית אלמוני, נפטרה ט\"ו בטבת תש\"ס.<h4>ת.נ.צ.ב.ה</h4></p>" +
						"<h2>תודות</h2>" +
						"<h4>תודה רבה לחברת OpenApp (<a href='http://www.openapp.co.il'>http://www.openapp.co.il</a>) המאפשרת את קיום אתר תפילון.</h4>" +
						"ישראל ישראלי<br>" +
						"אברהם כהן<br>" +
						"יצחק לוי<br>" +
						"יעקב מזרחי<br>" +
						"שרה פרץ<br>" +
						"אתר דעת<br>" +
						"eBirkon<br>" +
						"מכון ממרא<p>" +
						"ליוצר התוכנה אין קשר למודעה של שירות טאטע טיים (Tate Time) המופיע בפתיחת התוכנה.</p>";
		tv.setText(Html.fromHtml(html));
		tv.setTypeface(tf);
		tv.setGravity(locale_gravity);
		// LinkMovementMethod makes the anchors in the HTML respond to taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);
		tv.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
		sv.setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);
		sv.addView(tv);
		sv.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
		sv.setPadding(0, 0, 0, 0);
		showViewWithBar(sv, getString(R.string.about_button), false);
		mode = Modes.ABOUT;
	}

	/**
	 * Fills the settings layout from the fields. Controls that change drawing (censor, night mode,
	 * font, size and both colors) update their field at once and redraw the preview; the rest are
	 * read only by the save listener, and the cancel listener restores exactly the live ones.
	 */
	public void showSettings() {
		View v = getLayoutInflater().inflate(R.layout.settings, null, false);

		final ToggleButton tgl_vaanenu = (ToggleButton) v.findViewById(R.id.tglVaanenu);
		tgl_vaanenu.setChecked(vaanenu);
		tgl_vaanenu.setTypeface(tf);

		final ToggleButton tgl_censor = (ToggleButton) v.findViewById(R.id.tglCensor);
		tgl_censor.setChecked(censor);
		tgl_censor.setTypeface(tf);
		// The toggle changes censor at once so the preview below reflects it before anything is
		// saved.
		tgl_censor.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton b, boolean newVal) {
						censor = newVal;
						refreshExamplePage(v);
					}
				}
		);

		final ToggleButton tgl_doctor = (ToggleButton) v.findViewById(R.id.tglDoctor);
		tgl_doctor.setChecked(doctor);
		tgl_doctor.setTypeface(tf);

		final ToggleButton tgl_dst = (ToggleButton) v.findViewById(R.id.tglDST);
		tgl_dst.setChecked(summerTime);
		tgl_dst.setTypeface(tf);

		final ToggleButton tgl_night_mode = (ToggleButton) v.findViewById(R.id.tglNight);
		tgl_night_mode.setChecked(nightMode);
		tgl_night_mode.setTypeface(tf);
		tgl_night_mode.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton b, boolean newVal) {
						nightMode = newVal;
						// Only the bitmap fonts 1 and 2 need their letters rebuilt for the new
						// night mode.
						if (font == 1 || font == 2)
							loadLetters();
						refreshExamplePage(v);
					}
				}
		);

		final ToggleButton tgl_auto_hide = (ToggleButton) v.findViewById(R.id.tglAutoHide);
		tgl_auto_hide.setChecked(autoHide);
		tgl_auto_hide.setTypeface(tf);

		final ToggleButton tgl_reverse = (ToggleButton) v.findViewById(R.id.tglReverse);
		tgl_reverse.setChecked(reverse);
		tgl_reverse.setTypeface(tf);

		Spinner spnr_city = (Spinner) v.findViewById(R.id.spnrCity);
		spnr_city.setAdapter(getArrayAdapter(cities, Gravity.RIGHT));
		// innerId - 1 is the city's own index because innerId runs 1 to 120 in array order.
		spnr_city.setSelection(city.innerId - 1);

		Spinner spnr_purim = (Spinner) v.findViewById(R.id.spnrPurim);
		spnr_purim.setAdapter(getArrayAdapter(res.getStringArray(R.array.purim_options), locale_gravity));
		spnr_purim.setSelection(purimDay - 1);

		final Spinner spnr_font = (Spinner) v.findViewById(R.id.spnrFont);
		// Six entries for font values 1 to 6; the selected position plus one gives the font.
		spnr_font.setAdapter(getArrayAdapter(new String[]{"System", "Tahoma", "Ezra SIL", "Hadasim", "Shofar", "Alef"}, Gravity.LEFT));
		spnr_font.setSelection(font - 1);
		spnr_font.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View item, int pos, long i) {
						font = pos + 1;
						if (font == 1 || font == 2)
							loadLetters();
						refreshExamplePage(v);
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}

				}
		);

		final Spinner spnr_size = (Spinner) v.findViewById(R.id.spnrSize);
		spnr_size.setAdapter(getArrayAdapter(res.getStringArray(R.array.font_sizes), locale_gravity));
		spnr_size.setSelection(ratio - 1);
		spnr_size.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View item, int pos, long i) {
						ratio = pos + 1;
						if (font == 1 || font == 2)
							loadLetters();
						refreshExamplePage(v);
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}

				}
		);

		Spinner spnr_nusach = (Spinner) v.findViewById(R.id.spnrNusach);
		spnr_nusach.setAdapter(getArrayAdapter(res.getStringArray(R.array.nusachim), locale_gravity));
		spnr_nusach.setSelection(defaultNusach);

		Spinner spnr_special_color = (Spinner) v.findViewById(R.id.spnrSpecialColor);
		spnr_special_color.setAdapter(getArrayAdapter(res.getStringArray(R.array.colors), locale_gravity));
		// Identity comparison with the shared constants; a null color leaves the spinner at its
		// first entry.
		if (specialText == RED)
			spnr_special_color.setSelection(0);
		else if (specialText == BLUE)
			spnr_special_color.setSelection(1);
		else if (specialText == GREEN)
			spnr_special_color.setSelection(2);
		else if (specialText == PURPLE)
			spnr_special_color.setSelection(3);
		spnr_special_color.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View item, int pos, long i) {
						// A position beyond 3 would give null.
						specialText = pos == 0 ? RED : pos == 1 ? BLUE : pos == 2 ? GREEN : pos == 3 ? PURPLE : null;
						refreshExamplePage(v);
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}

				}
		);

		Spinner spnr_koteret_color = (Spinner) v.findViewById(R.id.spnrKoteretColor);
		spnr_koteret_color.setAdapter(getArrayAdapter(res.getStringArray(R.array.colors), locale_gravity));
		if (koteretText == RED)
			spnr_koteret_color.setSelection(0);
		else if (koteretText == BLUE)
			spnr_koteret_color.setSelection(1);
		else if (koteretText == GREEN)
			spnr_koteret_color.setSelection(2);
		else if (koteretText == PURPLE)
			spnr_koteret_color.setSelection(3);
		spnr_koteret_color.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View item, int pos, long i) {
						koteretText = pos == 0 ? RED : pos == 1 ? BLUE : pos == 2 ? GREEN : pos == 3 ? PURPLE : null;
						refreshExamplePage(v);
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}

				}
		);

		EditText et_doctor = (EditText) v.findViewById(R.id.etDoctor);
		et_doctor.setTypeface(tf);
		et_doctor.setGravity(Gravity.RIGHT);
		et_doctor.setText(doctorNames);

		TextView tv = (TextView) v.findViewById(R.id.tv1);
		tv.setTypeface(tf);
		tv.setText(Html.fromHtml(getString(R.string.city_explain)));
		tv.setGravity(locale_gravity);

		tv = (TextView) v.findViewById(R.id.tvNusach);
		tv.setTypeface(tf);
		tv.setGravity(locale_gravity);

		tv = (TextView) v.findViewById(R.id.vaanenu_title);
		tv.setTypeface(tf);
		tv.setGravity(locale_gravity);

		tv = (TextView) v.findViewById(R.id.doctor_title);
		tv.setTypeface(tf);
		tv.setGravity(locale_gravity);

		tv = (TextView) v.findViewById(R.id.tv4);
		tv.setTypeface(tf);
		tv.setText("שמות ליה\"ר לחולים (עברית בלבד):");
		tv.setGravity(locale_gravity);

		tv = (TextView) v.findViewById(R.id.tv5);
		tv.setTypeface(tf);
		tv.setText(String.format("%s:", getString(R.string.purim_day_explain)));
		tv.setGravity(locale_gravity);

		tv = (TextView) v.findViewById(R.id.dst_explain);
		tv.setTypeface(tf);
		tv.setGravity(locale_gravity);

		tv = (TextView) v.findViewById(R.id.dst_title);
		tv.setTypeface(tf);
		tv.setGravity(locale_gravity);

		tv = (TextView) v.findViewById(R.id.tv7);
		tv.setTypeface(tf);
		tv.setText(String.format("%s:", getString(R.string.font_name)));
		tv.setGravity(locale_gravity);

		tv = (TextView) v.findViewById(R.id.tv8);
		tv.setTypeface(tf);
		tv.setText(String.format("%s:", getString(R.string.font_size)));
		tv.setGravity(locale_gravity);

		tv = (TextView) v.findViewById(R.id.tv9);
		tv.setTypeface(tf);
		tv.setText(String.format("%s:", getString(R.string.special_text)));
		tv.setGravity(locale_gravity);

		tv = (TextView) v.findViewById(R.id.tv10);
		tv.setTypeface(tf);
		tv.setText(String.format("%s:", getString(R.string.koteret_text)));
		tv.setGravity(locale_gravity);

		tv = (TextView) v.findViewById(R.id.tv11);
		tv.setTypeface(tf);
		tv.setText("אם חלק מהטקסטים, כגון זמני היום ועוד מוצגים על מכשירך הפוכים סמן \"הפוך טקסט\":");
		tv.setGravity(locale_gravity);

		tv = (TextView) v.findViewById(R.id.night_mode_explain);
		tv.setTypeface(tf);

		tv = (TextView) v.findViewById(R.id.auto_hide_explain);
		tv.setTypeface(tf);

		Button b = (Button) v.findViewById(R.id.ok);
		b.setTypeface(tf);
		b.setTextSize(30);
		// The same two listeners serve dialog 0, which back opens from this screen.
		b.setOnClickListener(settingsSaveListener);

		b = (Button) v.findViewById(R.id.cancel);
		b.setTypeface(tf);
		b.setTextSize(30);
		b.setOnClickListener(settingsCancelListener);

		refreshExamplePage(v);

		showViewWithBar(v, getString(R.string.settings_button), false);

		mode = Modes.SETTINGS;
	}

  /**
   * Replaces the preview with a new Page for settings_example, so it draws with the current font,
   * ratio, colors, night mode and censor. While a finger is down, every ScrollView ancestor is
   * told not to intercept, so drags move the preview rather than the settings screen; up or cancel
   * releases them.
   */
  public void refreshExamplePage(View layout)
  {
    LinearLayout pageLinearLayout = (LinearLayout)layout.findViewById(R.id.pageLinearLayout);
    pageLinearLayout.removeAllViews();
    Page pv = new Page("settings_example", this, 0);
    pageLinearLayout.addView(pv, new LinearLayout.LayoutParams(
    LinearLayout.LayoutParams.FILL_PARENT,
    LinearLayout.LayoutParams.FILL_PARENT, 1));
    pv.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View v, MotionEvent event)
      {
        if(event.getAction() == android.view.MotionEvent.ACTION_DOWN)
        {
          requestDisallowParentInterceptTouchEvent(v, true);
        }
        else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL)
        {
	  requestDisallowParentInterceptTouchEvent(v, false);
        }
        // Returning false leaves the touch for the page's own handling.
        return false;
      }
      private void requestDisallowParentInterceptTouchEvent(View v, Boolean disallowIntercept)
      {
        // Walks every ancestor, so each ScrollView on the path releases the gesture, not only the
        // nearest one.
        while(v.getParent() != null && v.getParent() instanceof View)
        {
          if(v.getParent() instanceof ScrollView)
          {
	    ((ScrollView) v.getParent()).requestDisallowInterceptTouchEvent(disallowIntercept);
	  }
          v = (View)v.getParent();
        }
      }
    }
    );
  }

  
  /**
   * Builds a spinner adapter over any array; ArrayAdapter shows each element by toString, so City
   * entries show whatever City.toString returns. Closed and open rows both get tf at size 20 and
   * the given horizontal gravity.
   */
  public ArrayAdapter<Object> getArrayAdapter(Object[] spinnerArray, int gravity)
  {
    ArrayAdapter<Object> spinnerArrayAdapter = new ArrayAdapter<Object>(Valdezo.this, android.R.layout.simple_spinner_item, spinnerArray)
    {
      @Override
      public View getView(int position, View convertView, ViewGroup parent)
      {
        TextView v = (TextView)super.getView(position, convertView, parent);
        v.setTypeface(tf);
        v.setTextSize(20);
        v.setGravity(Gravity.CENTER_VERTICAL | gravity);
        return v;
      }

      @Override
      public View getDropDownView(int position, View convertView, ViewGroup parent)
      {
        CheckedTextView v = (CheckedTextView)super.getDropDownView(position, convertView, parent);
        v.setTypeface(tf);
        v.setTextSize(20);
        v.setGravity(Gravity.CENTER_VERTICAL | gravity);
        // Dropdown rows may wrap to a second line, so long names are not cut to one line.
        v.setSingleLine(false);
        v.setMaxLines(2);
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return v;
      }
    }
    ;
    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    return spinnerArrayAdapter;
  }

  
  /**
   * Shows the zmanimText from the last setTickerAndSun without recomputing it, so the times
   * reflect when setDayData last ran.
   */
  public void showZmanim()
  {
    ScrollView sv = new ScrollView(this);
    TextView tv = new TextView(this);
    tv.setText(Html.fromHtml(zmanimText));
    tv.setTypeface(tf);
    tv.setGravity(locale_gravity);
    tv.setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);
    tv.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
    sv.setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);
    sv.addView(tv);
    sv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    sv.setPadding(0, 0, 0, 0);
    showViewWithBar(sv, getString(R.string.zmanim_button), false);
    mode = Modes.ZMANIM;
  }

  /**
   * Reads an asset fully through a 1 KB buffer and decodes it as UTF-8. A failure to open, read or
   * decode prints the stack trace and returns a fixed error text wrapped in "([" and "])" instead
   * of throwing.
   */
  public String readFile(String path)
  {
    InputStream is = null;
    try
    {
      is = getAssets().open(path);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return "([\r\nשגיאה: בעיה בקריאה מקובץ.\r\n])\r\n";
    }
    ByteArrayOutputStream content = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int readBytes;
    try
    {
      while(true)
      {
        readBytes = is.read(buffer);
        // read returns -1 at end of stream; a partial read writes only readBytes bytes.
        if(readBytes == -1)
          break;
        content.write(buffer, 0, readBytes);
      }
      content.close();
      is.close();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return "([\r\nשגיאה: בעיה בקריאה מקובץ.\r\n])\r\n";
    }
    String t;
    try
    {
      t = content.toString("UTF-8");
    }
    catch(UnsupportedEncodingException e)
    {
      e.printStackTrace();
      return "([\r\nשגיאה: בעיה בקריאה מקובץ.\r\n])\r\n";
    }
    // The first decoded character is dropped from every file.
    return t.substring(1);
  }

  /**
   * forceDay 2 always uses the next day. forceDay 0 uses the next day only after sunset, and any
   * other value uses today. getOmerDay applies the same rule.
   */
  public long getNowDayData(int forceDay)
  {
    if((sunset && forceDay == 0) || forceDay == 2)
      return nextDayData;
    return dayData;
  } //getNowDayData
  
  /**
   * Takes no forceDay: after sunset it returns tomorrow's reading name, which is null until
   * getDayData(1) has assigned one.
   */
  public String getNowKria()
  {
    return sunset ? kria[1] : kria[0];
  } //getNowKria

  //getDayData - 0 = today
  // returns the bit flags of the day and sets kria[dataOffset]
  public long getDayData(int dataOffset)
  {
    EventData.resetDisplaySettings();
    LocationHolder location = new LocationHolder();
    // Israel uses holiday style 0 and elsewhere 1; chul is rewritten here too, so every call keeps
    // it in step with city.
    if(city.isInIsrael)
    {
      chul = false;
      location.holidayStyle = 0;
    }
    else
    {
      chul = true;
      location.holidayStyle = 1;
    }

    // dataOffset is both the day offset from today and the index into kria, so only 0 and 1 fit; 2
    // would throw when a name is stored.
    DateHolder dateHolder = new DateHolder();
    dateHolder.acceptCurrentDate();
    dateHolder.incrementDay(dataOffset);
    int sedraNo = Sedrot.getSedraIndex(dateHolder, location);
    String[] sedrotFilenames =
    {
      "bereshit", "noach", "lech_lecha", "vayera", "chayei_sara", "toledot", "vayetze",
      "vayishlach", "vayeshev", "miketz", "vayigash", "vaychi", "shemot", "vaera", "bo",
      "beshalach", "yitro", "mishpatim", "teruma", "tetzave", "ki_tisa", "vayakhel",
      "pekudei", "vayikra", "tzav", "shemini", "tazria", "metzora", "acharei_mot",
      "kedoshim", "emor", "behar", "bechukotai", "bemidbar", "naso", "behaalotecha",
      "shelach_lecha", "korach", "chukat", "balak", "pinechas", "matot", "masei",
      "devarim", "vaetchanan", "ekev", "ree", "shofetim", "ki_tetze", "ki_tavo",
      "nitzavim", "vayelech", "haazinu", "vezot_haberacha"
    };
    // -1 means no weekly portion for that date and kria keeps its older value. Later blocks
    // overwrite the portion with holiday reading names, so the last matching block wins.
    if(sedraNo != -1)
      kria[dataOffset] = sedrotFilenames[sedraNo];
    // Month numbers come from the date library; this method puts Purim in month 12 of a leap year
    // and in month 11 otherwise.
    DateData hd = dateHolder.dateHebrew;
    int hDay = hd.day;
    int hMonth = hd.month;
    int hYear = hd.year;
    boolean hIsLeapYear = HebCalendar.isLeapYear(hYear);
    long data = 0;

    if(hIsLeapYear)
      data |= LEAP;

    // Days 1 and 4 also add MON_THU and TORA; weekDay 0 is handled in the later Sunday block, and
    // weekDay 6 sets no weekday bit.
    int weekDay = HebCalendar.getDayOfWeek(dateHolder.dateAbsolute);
    if(weekDay == 1)
      data |= MON_THU | MON | TORA;
    if(weekDay == 2)
      data |= TUE;
    if(weekDay == 3)
      data |= WED;
    if(weekDay == 4)
      data |= MON_THU | THU | TORA;
    if(weekDay == 5)
      data |= FRI;
    // Diaspora-only dates are added when chul: for example month 0 day 22 sets CHONANTANU and
    // HAVDALA everywhere, day 23 only abroad.
    if((hMonth == 0 && (hDay == 16 || hDay == 22 || (chul && (hDay == 17 || hDay == 23))))
      || (hMonth == 2 && (hDay == 7 || (chul && hDay == 8)))
      || (hMonth == 6 && (hDay == 3 || hDay == 11 || hDay == 16 || hDay == 23 ||
        (chul && (hDay == 17 || hDay == 24)))))
    {
      data |= CHONANTANU | HAVDALA;
    }
    // Days 1 and 30 both count as RH, so a 30-day month yields two RH days in a row. KAPARAT_PASHA
    // is added from month 6 onward, and only in a leap year.
    if(hDay == 1 || hDay == 30)
    {
      kria[dataOffset] = "rh";
      data |= RH | TORA;
      if(hIsLeapYear && hMonth >= 6)
        data |= KAPARAT_PASHA;
    }
    // Days 16 to 21 give reading names sucot1 to sucot6 (hDay - 15), with _chul appended abroad;
    // day 21 adds HOSHANA_RABA and SHABBAT.
    if(hMonth == 6 && hDay >= 16 && hDay <= 21)
    {
      data |= SUCOT | TORA;
      if(hDay == 21)
        data |= HOSHANA_RABA | SHABBAT;
      kria[dataOffset] = "sucot" + (hDay - 15);
      if(chul)
        kria[dataOffset] += "_chul";
    }
    // Exactly one of WINTER_TAL and SUMMER_TAL is set. The first covers month 6 day 23 through
    // month 0 day 14, wrapping across the year end.
    if((hMonth == 6 && hDay >= 23) || hMonth >= 7 || (hMonth == 0 && hDay <= 14))
      data |= WINTER_TAL;
    else
      data |= SUMMER_TAL;

    if(chul)
    {
      DateData g = dateHolder.dateSecular;
      int gDay = g.day, gMonth = g.month, gYear = g.year;
      // Outside Israel this switch follows the secular date. The cut-off in gMonth 11 is day 6
      // when gYear % 4 == 3, and day 5 otherwise. Exactly one of WINTER_BRACHA and SUMMER_BRACHA
      // is set.
      if((gMonth == 11 && gDay >= (gYear % 4 == 3 ? 6 : 5)) || gMonth == 0 || gMonth == 1 ||
        hMonth >= 10 || (hMonth == 0 && hDay <= 14))
      {
        // Example: gMonth 11 day 5 sets WINTER_BRACHA when gYear % 4 is 0, 1 or 2, but in a year
        // with remainder 3 it waits for day 6, unless one of the Hebrew-month tests also holds.
        data |= WINTER_BRACHA;
      }
      else
      {
        data |= SUMMER_BRACHA;
      }
    }
    else
    {
      // && binds tighter than ||, so this reads (hMonth >= 7 && hDay >= 7) || hMonth >= 8 ||
      // (hMonth == 0 && hDay <= 14): month 7 from day 7, every month from 8 on, and month 0
      // through day 14.
      if(hMonth >= 7 && hDay >= 7 || hMonth >= 8 || (hMonth == 0 && hDay <= 14))
        data |= WINTER_BRACHA;
      else
        data |= SUMMER_BRACHA;
    }


    if(hIsLeapYear)
    {
      // purimDay bit 1 selects day 14 and bit 2 day 15; the chosen day gets PURIM, MEGILAT_ESTER,
      // TORA and reading purim.
      if(((hMonth == 12) && (((hDay == 14) && (purimDay & 1) != 0) || ((hDay == 15) &&
        ((purimDay & 2) != 0)))))
      {
        data |= PURIM | MEGILAT_ESTER | TORA;
        kria[dataOffset] = "purim";
      }
      // The fast is day 13, or day 11 when that is weekDay 4; both set reading taanit.
      // MEGILAT_ESTER alone goes on day 14 when it is weekDay 5, and the message flag on day 16
      // when it is weekDay 0 and bit 2 of purimDay is clear.
      if((hMonth == 12) && ((hDay == 13) || ((hDay == 11) && (weekDay == 4))))
      {
        data |= TAANIT | TORA | SLICHOT | ESTER;
        kria[dataOffset] = "taanit";
      }
      if(((hMonth == 12) && (hDay == 14)) && (weekDay == 5))
      {
        data |= MEGILAT_ESTER;
      }
      if(((hMonth == 12) && (hDay == 16)) && (weekDay == 0) && ((purimDay & 2) == 0))
      {
        data |= PURIM_MESHULASH_TACHANUN_MESSAGE;
      }
    } // hebrew leap year
    else
    {
      // Same four rules as the leap-year branch, applied to month 11.
      if((hMonth == 11) && (((hDay == 14) && ((purimDay & 1) != 0)) || ((hDay == 15) &&
        ((purimDay & 2) != 0))))
      {
        data |= PURIM | MEGILAT_ESTER | TORA;
        kria[dataOffset] = "purim";
      }
      if((hMonth == 11) && ((hDay == 13) || ((hDay == 11) && (weekDay == 4))))
      {
        data |= TAANIT | TORA | SLICHOT | ESTER;
        kria[dataOffset] = "taanit";
      }
      if(((hMonth == 11) && (hDay == 14)) && (weekDay == 5))
      {
        data |= MEGILAT_ESTER;
      }
      if(((hMonth == 11) && (hDay == 16)) && (weekDay == 0) && ((purimDay & 2) == 0))
      {
        data |= PURIM_MESHULASH_TACHANUN_MESSAGE;
      }
    } // hebrew not leap year
    // Days 15 to 21 give pesach0 to pesach6 (hDay - 15); day 18 on weekDay 0 is renamed pesach2
    // and day 19 on weekDay 1 pesach3.
    if(hMonth == 0 && hDay >= 15 && hDay <= 21)
    {
      data |= PESACH | TORA;
      kria[dataOffset] = "pesach" + (hDay - 15);
      if(hDay == 18 && weekDay == 0)
        kria[dataOffset] = "pesach2";
      if(hDay == 19 && weekDay == 1)
        kria[dataOffset] = "pesach3";
    }
    // ATZMAUT falls on day 5 when that is weekDay 3, on day 6 when weekDay 2, and on day 4 or 3
    // when weekDay 4. ZIKARON uses the same pairs one day and one weekday earlier, so day 4 on
    // weekDay 2 pairs with ATZMAUT on day 5, weekDay 3.
    if(hMonth == 1)
    {
      if((hDay == 4 && weekDay == 2) || (hDay == 5 && weekDay == 1)
        || ((hDay == 3 || hDay == 2) && weekDay == 3))
      {
        data |= ZIKARON;
      }
      if((hDay == 5 && weekDay == 3) || (hDay == 6 && weekDay == 2)
        || ((hDay == 4 || hDay == 3) && weekDay == 4))
      {
        data |= ATZMAUT | SHABBAT;
      }
      if(hDay == 28)
      {
        data |= YERUSHALAYIM | SHABBAT;
      }
    }
    // Days 1 to 10 of month 6 set AYT and SLICHOT; KIPUR is tied to day 9 of that range.
    if(hMonth == 6 && hDay >= 1 && hDay <= 10)
    {
      data |= AYT | SLICHOT;
      if(hDay == 9)
        data |= KIPUR;
    }
    if(hMonth == 6 && hDay == 11)
    {
      data |= TISHREI_11 | FIRE;
    }
    // Reads as hDay == 9 || (hDay == 10 && weekDay == 0): day 9, or day 10 when it is weekDay 0.
    if((hMonth == 4) && (hDay == 9 || (hDay == 10) && (weekDay == 0)))
    {
      data |= TISHAA_BEAV | TAANIT | TORA;
      kria[dataOffset] = "tishaa_beav";
    }
    // HAVDALA also goes on month 4 day 10 or 11 when that day is weekDay 1.
    if(hMonth == 4 && (hDay == 10 || hDay == 11) && weekDay == 1)
    {
      data |= HAVDALA;
    }
    // This block tests TISHAA_BEAV and PURIM, so it must stay after the purim and tishaa_beav
    // blocks that set them.
    if(weekDay == 0)
    {
      data |= SUN | CHONANTANU | FIRE;
      // KADOSH is withheld on the listed ranges and on a TISHAA_BEAV or PURIM Sunday, while
      // EM_KADOSH only needs those two bits clear. For example month 0 day 12 on weekDay 0 gets
      // EM_KADOSH but not KADOSH.
      if(!((hMonth == 0 && hDay >= 10 && hDay <= 21) ||
        (hMonth == 2 && hDay <= 6) ||
        (hMonth == 5 && hDay >= 25) ||
        (hMonth == 6 && ((hDay >= 5 && hDay < 10) || (hDay >= 10 && hDay <= 22 && hDay != 16))))
        && (data & TISHAA_BEAV) == 0 && (data & PURIM) == 0)
      {
        data |= KADOSH;
      }
      if((data & TISHAA_BEAV) == 0)
        data |= HAVDALA;
      else
        data |= TISHAA_BEAV_FIRE;
      if((data & PURIM) == 0 && (data & TISHAA_BEAV) == 0)
        data |= EM_KADOSH;
    }
    // OMER covers month 0 from day 16, all of month 1 and month 2 through day 5.
    if(hMonth == 1 || (hMonth == 0 && hDay >= 16) || (hMonth == 2 && hDay <= 5))
      data |= OMER;
    // Fasts: month 6 day 3, or 4 on weekDay 0; month 9 day 10; month 3 day 17, or 18 on weekDay 0.
    // Each sets reading taanit and its own flag.
    if((hMonth == 6 && (hDay == 3 || (hDay == 4 && weekDay == 0)))
      || hMonth == 9 && hDay == 10 || (hMonth == 3 && (hDay == 17 || (hDay == 18 && weekDay == 0))))
    {
      data |= TAANIT | TORA | SLICHOT;
      if(hMonth == 3)
        data |= TAMMUZ_17;
      else if(hMonth == 6)
        data |= GEDALYA;
      else if(hMonth == 9)
        data |= TEVET_10;
      kria[dataOffset] = "taanit";
    }
    // Days 25 to 30 give chanuka1 to chanuka6 (hDay - 24); day 30 reads rhTevet6 instead.
    if(hMonth == 8 && (hDay >= 25))
    {
      data |= CHANUKA | TORA;
      kria[dataOffset] = "chanuka" + (hDay - 24);
      if(hDay == 30)
      {
        kria[dataOffset] = "rhTevet6";
      }
    }
    // Builds day 30 of month 8 and checks whether the result still reads day 30. If so, CHANUKA
    // runs through day 2 here, with day 2 as chanuka8 and day 1 as rhTevet7; otherwise through day
    // 3, with day 3 as chanuka8 and day 1 as rhTevet6.
    if(hMonth == 9)
    {
      DateData kislev30 = new DateData(30, 8, hYear);
      DateHolder kislev30Date = new DateHolder();
      kislev30Date.acceptHebrewDate(kislev30, true);
      if(kislev30Date.dateHebrew.day == 30)
      {
        if(hDay <= 2)
        {
          data |= CHANUKA | TORA;
          kria[dataOffset] = "chanuka" + (hDay + 6);
          if(hDay == 1)
            kria[dataOffset] = "rhTevet7";
        }
      }
      else
      {
        if(hDay <= 3)
        {
          data |= CHANUKA | TORA;
          kria[dataOffset] = "chanuka" + (hDay + 5);
          if(hDay == 1)
            kria[dataOffset] = "rhTevet6";
        }
      }
    }
    // LEDAVID covers month 5 and month 6 through day 21.
    if(hMonth == 5 || (hMonth == 6 && hDay <= 21))
    {
      data |= LEDAVID;
    }
    // This flag is set on every day not in the listed exclusions. It depends on the CHANUKA,
    // ATZMAUT and YERUSHALAYIM bits set above.
    if(!((hDay == 1 || hDay == 30) || (hMonth == 0) ||
      (hMonth == 1 && (hDay == 5 || hDay == 18 || hDay == 14)) ||
      ((data & ATZMAUT) != 0) ||
        ((data & YERUSHALAYIM) != 0) || ((hMonth == 2) &&
          hDay <= 12) ||
      ((hMonth == 4) && (hDay == 9 || (hDay == 10) && (weekDay == 0) || (hDay == 15))) ||
        ((hMonth == 5) && (hDay == 29)) || ((hMonth == 6) && (hDay >= 9)) ||
        ((data & CHANUKA) != 0) || ((hMonth == 10) && (hDay == 15)) ||
        ((hMonth == 11) && (hDay == 14 || hDay == 15)) || ((hMonth == 12) &&
          ((hDay == 14) || (hDay == 15)))
        || (!hIsLeapYear && hMonth == 11 && hDay == 16 && (purimDay & 2) != 0) || (hIsLeapYear &&
        (hMonth == 12 && hDay == 16 && (purimDay & 2) != 0))))
    {
      // For example month 2 day 10 is excluded by the hMonth == 2 && hDay <= 12 term, and every
      // day of month 0 by hMonth == 0.
      data |= SHACHARIT_TACHANUN;
    }
    // This reads SHACHARIT_TACHANUN from the previous step, so the two blocks must stay in this
    // order.
    if(((data & SHACHARIT_TACHANUN) != 0) &&
      ((data & AYT) == 0) && ((data & OMER) == 0))
    {
      // This reduces to: abroad always, and in Israel only when hYear is not a multiple of 7.
      if(chul || (!chul && hYear % 7 != 0))
        data |= TIKUN_RACHEL;
    }
    // Beyond the morning exclusions this list adds day 29, month 1 days 17 and 27, ZIKARON, month
    // 4 days 8 and 14, month 8 day 24, month 10 day 14, day 13 of the Purim month and every
    // weekDay 5. So on weekDay 5 MINCHA_TACHANUN is clear even when SHACHARIT_TACHANUN is set.
    if(!(hDay == 1 || hDay == 30 || hDay == 29 || (hMonth == 0) ||
      (hMonth == 1 && (hDay == 18 || hDay == 17 || hDay == 27 || hDay == 14)) ||
      ((data & ATZMAUT) != 0) ||
        ((data & YERUSHALAYIM) != 0) ||
        ((data & ZIKARON) != 0) || ((hMonth == 2) &&
          hDay <= 12) ||
      ((hMonth == 4) && (hDay == 9 || (hDay == 10) && (weekDay == 0) || (hDay == 8) || (hDay == 15) || (hDay == 14))) ||
        ((hMonth == 6) && (hDay >= 9)) || ((data & CHANUKA) != 0) ||
        ((hMonth == 8) && (hDay == 24)) || ((hMonth == 10) && (hDay == 15 || hDay == 14)) ||
        ((hMonth == 11) && (hDay == 14 || hDay == 15)) || ((hMonth == 12) &&
          ((hDay == 14) || (hDay == 13) || (hDay == 15))) || (!hIsLeapYear && hMonth == 11 &&
          hDay == 13) || (!hIsLeapYear && hMonth == 11 &&
          hDay == 16 && (purimDay & 2) != 0) || (hIsLeapYear && (hMonth == 12 && hDay == 16 &&
          (purimDay & 2) != 0)) || weekDay == 5))
    {
      data |= MINCHA_TACHANUN;
    }
    if(((data & RH) != 0 && (data & CHANUKA) == 0) || (data & PESACH) != 0)
    {
      data |= HALLEL;
    }
    if((data & CHANUKA) != 0 || (data & ATZMAUT) != 0 || (data & SUCOT) != 0 ||
      (data & YERUSHALAYIM) != 0)
    {
      data |= FULL_HALLEL | HALLEL;
    }
    if((data & SUCOT) != 0 || (data & RH) != 0 || (data & PESACH) != 0)
    {
      data |= MUSAF;
    }
    if((data & TAANIT) != 0 && hMonth != 6)
    {
      data |= NO_GEDALYA;
    }
    // MUSAF is set just above, so this exclusion list must come after that block.
    if(!(((data & CHANUKA) != 0) ||
      ((hMonth == 4) && (hDay == 9 || (hDay == 10) && (weekDay == 0) || (hDay == 15))) ||
      ((data & MUSAF) != 0) || (hMonth == 1 && hDay == 18) ||
      ((data & ATZMAUT) != 0) || ((data & YERUSHALAYIM) != 0) ||
      ((hMonth == 11) && (hDay == 14 || hDay == 15)) || ((hMonth == 12) && (hDay == 14 || hDay == 15)) ||
      ((hMonth == 10) && (hDay == 15)) || ((hMonth == 5) && (hDay == 29)) ||
      ((hMonth == 6) && (hDay == 9 || hDay == 14 || hDay == 21 || hDay == 23 || (chul && hDay == 24))) ||
      ((hMonth == 2) && (hDay == 5 || hDay == 7 || (chul && hDay == 8))) ||
      ((hMonth == 0) && (hDay == 14 || hDay == 22 || (chul && hDay == 23))) ||
      (!hIsLeapYear && hMonth == 11 && hDay == 16 && (purimDay & 2) != 0) ||
      (hIsLeapYear && hMonth == 12 && hDay == 16 && (purimDay & 2) != 0)))
    {
      data |= LAMNATZEACH;
    }
    // TODA is set everywhere except month 0 days 14 to 21 and month 6 day 9.
    if((hMonth != 0 || hDay < 14 || hDay > 21) && (hMonth != 6 || hDay != 9))
    {
      data |= TODA;
    }
    // THREE_WEEKS runs from month 3 day 17 through month 4 day 9.
    if((hMonth == 3 && hDay >= 17) || (hMonth == 4 && hDay <= 9))
      data |= THREE_WEEKS;
    return data;
  } // getDayData

  /**
   * Today's mask; also writes kria[0].
   */
  public long getDayData()
  {
    return getDayData(0);
  }
  
  /**
   * HebCalendar's 0-based weekday for today, or for tomorrow after sunset; it takes no forceDay.
   */
  public int getWeekDay()
  {
    EventData.resetDisplaySettings();
    DateHolder baseDate = new DateHolder();
    baseDate.acceptCurrentDate();
    if(sunset)
      baseDate.incrementDay(1);
    return HebCalendar.getDayOfWeek(baseDate.dateAbsolute);
  } //getWeekDay
  
  // in the direction of getNowDayData
  public int getOmerDay(int forceDay)
  {
    EventData.resetDisplaySettings();
    DateHolder baseDate = new DateHolder();
    baseDate.acceptCurrentDate();
    if((sunset && forceDay == 0) || forceDay == 2)
      baseDate.incrementDay(1);
    return HebCalendar.getOmerDay(baseDate);
  } //getOmerDay

    /*
    This function returns the day index (1 - 7) of the sucot in which we are, returns 0 if we are not in sucot
     */
    public int getSucotDay(){
        EventData.resetDisplaySettings();
        DateHolder dateHolder = new DateHolder();
        dateHolder.acceptCurrentDate();
        if (sunset) {
            dateHolder.incrementDay(1);
        }
        int day = 0;
        // Counts day 15 as 1, so day 16, where getDayData starts SUCOT, returns 2, the value
        // readFile's LULAV_SHEHECHEYANU rule tests for. It follows sunset only, not readFile's day
        // argument.
        if ((dateHolder.dateHebrew.month == 6) && (dateHolder.dateHebrew.day >= 15) && (dateHolder.dateHebrew.day <= 21)) {
            day = dateHolder.dateHebrew.day - 14;
        }

        return day;
    }

    /*
    This function returns the day index (1 - 8) of the chanuka in which we are, returns 0 on the eve of chanuka
    and -1 if we are not in chanuka
     */
    public int getChanukaDay(){
        EventData.resetDisplaySettings();
        DateHolder dateHolder = new DateHolder();
        dateHolder.acceptCurrentDate();
        if (sunset) {
            dateHolder.incrementDay(1);
        }
        int day = -1;
        if ((dateHolder.dateHebrew.month == 8) && (dateHolder.dateHebrew.day >= 24)) {
            // Day 24 gives 0, day 25 gives 1, through day 30 giving 6; month 9 continues up to 8,
            // as in getDayData.
            day = dateHolder.dateHebrew.day - 24;
        } else if (dateHolder.dateHebrew.month == 9){
            // the length of the previous month decides how many chanuka days fall into this one
            DateHolder dateHolder1 = new DateHolder();
            DateData dateData = new DateData(30, 8, dateHolder.dateHebrew.year);
            dateHolder1.acceptHebrewDate(dateData, true);
            if (dateHolder1.dateHebrew.day == 30) {
                if (dateHolder.dateHebrew.day <= 2) {
                    day = dateHolder.dateHebrew.day + 6;
                }
            } else {
                if (dateHolder.dateHebrew.day <= 3) {
                    day = dateHolder.dateHebrew.day + 5;
                }
            }
        }
        return day;
    }

    /* This function returns the content of the given file if the condition named by ruleFile holds
        for the given day, otherwise an empty string. */
    public String readFile(String fileName, String ruleFile, int day){
        // Example: readFile(f, "notaanit", 0) after sunset on the eve of a fast reads nextDayData,
        // finds TAANIT set and returns an empty string without opening f.
        long flags = getNowDayData(day);
        // ruleFile must not be null. It is upper-cased before comparison, so rule names match in
        // any letter case. The first branch whose name and condition both hold reads the file; an
        // unknown name or a false condition returns "". Most NOxxx rules are the exact complement
        // of xxx on one bit, e.g. NOSUN reads only when SUN is clear. TFILIN needs TISHAA_BEAV,
        // SUCOT and PESACH all clear, and NOTFILIN needs any of them set. AVEL/NOAVEL and
        // SHIROPEND/SHIROPENND are complementary pairs too. MAGDIL, MIGDOL, MUSAF, NOMUSAF,
        // SHIRSHELYOMATEND, SHIROPEND and SHIROPENND all depend on the bit of MIGDOL and MUSAF.
        // LULAV_SHEHECHEYANU and CHANUKA1 also call getSucotDay or getChanukaDay, which use
        // today's date and sunset rather than day. CHANUKA1 holds both on the eve (0) and on the
        // first day (1).
        return ruleFile.toUpperCase().equals("SUN") && (flags & SUN) == SUN? readFile(fileName):
                ruleFile.toUpperCase().equals("NOSUN") && (flags & SUN) == 0L ? readFile(fileName) :
                        ruleFile.toUpperCase().equals("MON") && (flags & MON) == MON? readFile(fileName) :
                                ruleFile.toUpperCase().equals("TUE") && (flags & TUE) == TUE? readFile(fileName) :
                                        ruleFile.toUpperCase().equals("WED") && (flags & WED) == WED? readFile(fileName) :
                                                ruleFile.toUpperCase().equals("THU") && (flags & THU) == THU? readFile(fileName) :
                                                        ruleFile.toUpperCase().equals("FRI") && (flags & FRI) == FRI? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOFRI") && (flags & FRI) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("EM_KADOSH") && (flags & EM_KADOSH) == EM_KADOSH? readFile(fileName) :
                ruleFile.toUpperCase().equals("KADOSH") && (flags & KADOSH) == KADOSH? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOKADOSH") && (flags & KADOSH) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("CHONANTANU") && (flags & CHONANTANU) == CHONANTANU? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOCHONANTANU") && (flags & CHONANTANU) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("HAVDALA") && (flags & HAVDALA) == HAVDALA? readFile(fileName) :
                ruleFile.toUpperCase().equals("FIRE") && (flags & FIRE) == FIRE? readFile(fileName) :
                ruleFile.toUpperCase().equals("TISHAABEAVFIRE") && (flags & TISHAA_BEAV_FIRE) == TISHAA_BEAV_FIRE? readFile(fileName) :
                ruleFile.toUpperCase().equals("MONTHU") && (flags & MON_THU) == MON_THU? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOMONTHU") && (flags & MON_THU) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("MONTHUTACHANUN") && (flags & MON_THU) == MON_THU && (flags & SHACHARIT_TACHANUN) == SHACHARIT_TACHANUN? readFile(fileName) :
                ruleFile.toUpperCase().equals("RH") && (flags & RH) == RH? readFile(fileName) :
                ruleFile.toUpperCase().equals("NORH") && (flags & RH) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("KAPARATPASHA") && (flags & KAPARAT_PASHA) == KAPARAT_PASHA? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOKAPARATPASHA") && (flags & KAPARAT_PASHA) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("LEAP") == 0 && (flags & LEAP) == LEAP? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("NOLEAP") == 0 && (flags & LEAP) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("TFILIN") == 0 && ((flags & TISHAA_BEAV) == 0L) && ((flags & SUCOT) == 0L) && ((flags & PESACH) == 0L) ? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("NOTFILIN") == 0 && ((flags & TISHAA_BEAV) == TISHAA_BEAV || (flags & SUCOT) == SUCOT || (flags & PESACH) == PESACH) ? readFile(fileName) :
                ruleFile.toUpperCase().equals("SUCOT") && (flags & SUCOT) == SUCOT? readFile(fileName) :
                ruleFile.toUpperCase().equals("LULAV_SHEHECHEYANU") && ((flags & SUCOT) == SUCOT && getSucotDay() == 2 && (flags & SUN) == SUN)? readFile(fileName) :
                ruleFile.toUpperCase().equals("PESACH") && (flags & PESACH) == PESACH? readFile(fileName) :
                ruleFile.toUpperCase().equals("CHANUKA") && (flags & CHANUKA) == CHANUKA? readFile(fileName) :
                ruleFile.toUpperCase().equals("PURIM") && (flags & PURIM) == PURIM? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("MEGILATESTER") == 0 && (flags & MEGILAT_ESTER) == MEGILAT_ESTER? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("PURIM_MESHULASH_TACHANUN_MESSAGE") == 0 && (flags & PURIM_MESHULASH_TACHANUN_MESSAGE) == PURIM_MESHULASH_TACHANUN_MESSAGE? readFile(fileName) :
                ruleFile.toUpperCase().equals("AYT") && (flags & AYT) == AYT? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOAYT") && (flags & AYT) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("SUMMERTAL") && (flags & SUMMER_TAL) == SUMMER_TAL? readFile(fileName) :
                ruleFile.toUpperCase().equals("WINTERTAL") && (flags & WINTER_TAL) == WINTER_TAL? readFile(fileName) :
                ruleFile.toUpperCase().equals("SUMMERBRACHA") && (flags & SUMMER_BRACHA) == SUMMER_BRACHA? readFile(fileName) :
                ruleFile.toUpperCase().equals("WINTERBRACHA") && (flags & WINTER_BRACHA) == WINTER_BRACHA? readFile(fileName) :
                ruleFile.toUpperCase().equals("TISHAABEAV") && (flags & TISHAA_BEAV) == TISHAA_BEAV? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOTISHAABEAV") && (flags & TISHAA_BEAV) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("TAANIT") && (flags & TAANIT) == TAANIT? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOTAANIT") && (flags & TAANIT) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOGEDALYA") && (flags & NO_GEDALYA) == NO_GEDALYA? readFile(fileName) :
                ruleFile.toUpperCase().equals("HOSHANARABA") && (flags & HOSHANA_RABA) == HOSHANA_RABA? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOHOSHANARABA") && (flags & HOSHANA_RABA) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("ATZMAUT") && (flags & ATZMAUT) == ATZMAUT? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOATZMAUT") && (flags & ATZMAUT) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("YERUSHALAYIM") && (flags & YERUSHALAYIM) == YERUSHALAYIM? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOYERUSHALAYIM") && (flags & YERUSHALAYIM) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("ZIKARON") && (flags & ZIKARON) == ZIKARON? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOZIKARON") && (flags & ZIKARON) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("SHABBAT") && (flags & SHABBAT) == SHABBAT? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOSHABBAT") && (flags & SHABBAT) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("OMER") && (flags & OMER) == OMER? readFile(fileName) :
                ruleFile.toUpperCase().equals("CHANUKA1") && (getChanukaDay() == 1 || getChanukaDay() == 0)? readFile(fileName) :
                ruleFile.toUpperCase().equals("LEDAVID") && (flags & LEDAVID) == LEDAVID? readFile(fileName) :
                ruleFile.toUpperCase().equals("SHACHARITTACHANUN") && (flags & SHACHARIT_TACHANUN) == SHACHARIT_TACHANUN? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOSHACHARITTACHANUN") && (flags & SHACHARIT_TACHANUN) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("MINCHATACHANUN") && (flags & MINCHA_TACHANUN) == MINCHA_TACHANUN? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOMINCHATACHANUN") && (flags & MINCHA_TACHANUN) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("HALLEL") && (flags & HALLEL) == HALLEL? readFile(fileName) :
                ruleFile.toUpperCase().equals("FULLHALLEL") && (flags & FULL_HALLEL) == FULL_HALLEL? readFile(fileName) :
                ruleFile.toUpperCase().equals("VAANENU") && (vaanenu && (flags & WINTER_BRACHA) == WINTER_BRACHA) ? readFile(fileName) :
                ruleFile.toUpperCase().equals("DOCTOR") && doctor == true? readFile(fileName) :
                ruleFile.toUpperCase().equals("SHATZ") && shatz == true? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOSHATZ") && shatz == false? readFile(fileName) :
                ruleFile.toUpperCase().equals("MAGDIL") && (flags & MIGDOL) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("MIGDOL") && (flags & MIGDOL) == MIGDOL? readFile(fileName) :
                ruleFile.toUpperCase().equals("LAMNATZEACH") && (flags & LAMNATZEACH) == LAMNATZEACH? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOLAMNATZEACH") && (flags & LAMNATZEACH) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("LERECHAPAYIM") && (flags & LAMNATZEACH) == LAMNATZEACH && (flags & MON_THU) == MON_THU? readFile(fileName) :
                ruleFile.toUpperCase().equals("SHIRSHELYOMATEND") && (flags & TISHAA_BEAV) == 0L && (flags & MUSAF) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("SHIROPEND") && (flags & MUSAF) == 0L && (flags & CHANUKA) == 0L && (flags & PURIM) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("SHIROPENND") && ((flags & MUSAF) == MUSAF || (flags & CHANUKA) == CHANUKA || (flags & PURIM) == PURIM)? readFile(fileName) :
                ruleFile.toUpperCase().equals("TORA") && (flags & TORA) == TORA ? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOTORA") && (flags & TORA) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("TODA") && (flags & TODA) == TODA ? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOTODA") && (flags & TODA) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOMUSAF") && (flags & MUSAF) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("MUSAF") && (flags & MUSAF) == MUSAF ? readFile(fileName) :
                ruleFile.toUpperCase().equals("SLICHOT") && (flags & SLICHOT) == SLICHOT ? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOSLICHOT") && (flags & SLICHOT) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("17TAMMUZ") == 0 && (flags & TAMMUZ_17) == TAMMUZ_17? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("GEDALYA") == 0 && (flags & GEDALYA) == GEDALYA? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("10TEVET") == 0 && (flags & TEVET_10) == TEVET_10? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("ESTER") == 0 && (flags & ESTER) == ESTER? readFile(fileName) :
                ruleFile.toUpperCase().equals("AVEL") && avel == true && ((flags & PESACH) == 0L) && (flags & SUCOT) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOAVEL") && (avel == false || (flags & PESACH) == PESACH || (flags & SUCOT) == SUCOT)? readFile(fileName) :
                ruleFile.toUpperCase().equals("CHUL") && chul == true? readFile(fileName) :
                ruleFile.toUpperCase().equals("ISRAEL") && chul == false? readFile(fileName) :
                ruleFile.toUpperCase().equals("KIPUR") && (flags & KIPUR) == KIPUR? readFile(fileName) :
                ruleFile.toUpperCase().equals("11TISHREI") && (flags & TISHREI_11) == TISHREI_11? readFile(fileName) :
                ruleFile.toUpperCase().equals("AVINU_MALKENU_KIPUR") && (flags & KIPUR) == KIPUR && (flags & FRI) == FRI? readFile(fileName) :
                ruleFile.toUpperCase().equals("RACHEL") && (flags & TIKUN_RACHEL) == TIKUN_RACHEL? readFile(fileName) :
                ruleFile.toUpperCase().equals("NORACHEL") && (flags & TIKUN_RACHEL) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("THREEWEEKS") && (flags & THREE_WEEKS) == THREE_WEEKS? readFile(fileName) : "";
    }

	/**
	 * Computes the day's times for city into zmanimText, with notes for the current day or, after
	 * sunset, the coming one; sets sunset and sunrise from the clock; and finally recomputes
	 * dayData and nextDayData. Times are seconds since midnight, turned into text by toTime.
	 */
	public void setTickerAndSun() 
	{
		// Starts as today's mask and becomes nextDayData after sunset, so the notes below describe
		// the coming date; setDayData computes both masks just before calling this method.
		long localDayData = dayData; 
		EventData.resetDisplaySettings();
		DateHolder dh = new DateHolder();
		dh.acceptCurrentDate();

		LocationHolder lh = new LocationHolder();

		lh.acceptLatitude(city.latitude);
		lh.acceptLongitude(city.longitude);
		lh.acceptElevation(city.elevation);

		// hours, minutes and a flag for a negative offset
		int[] timeZone = new int[3];

		// The offset becomes hours, minutes and a sign flag: -3.5 gives {3, 30, 1} and 2.0 gives
		// {2, 0, 0}.
		double gmtOffset = city.gmtOffset;
		boolean negative = gmtOffset < 0;
		if(negative)
			gmtOffset = -gmtOffset;
		timeZone[0] = (int) gmtOffset;
		timeZone[1] = (int) (60 * (gmtOffset - timeZone[0]));
		timeZone[2] = negative ? 1 : 0;

		lh.dstMode = summerTime ? 1 : 0;
		lh.acceptTimeZone(timeZone);

		// Times at the city's elevation are shown as sunrise and sunset and drive the sunset test;
		// the sea-level pair after acceptElevation(0) feeds the temporary hours.
		int sunsetTime = lh.getSunSetTime(dh);
		int sunsetHour = toHour(sunsetTime);
		int sunsetMinute = toMinute(sunsetTime);
		int sunriseTime = lh.getSunRiseTime(dh);
		int sunriseHour = toHour(sunriseTime);
		int sunriseMinute = toMinute(sunriseTime);

		lh.acceptElevation(0);
		int seaLevelSunset = lh.getSunSetTime(dh); // at zero elevation
		int seaLevelSunrise = lh.getSunRiseTime(dh); // at zero elevation
		Calendar calendar = Calendar.getInstance();
		// The hour and minute come from the device clock in its default time zone, while the sun
		// times use the city's configured offset.
		final int nowH  = calendar.get(Calendar.HOUR_OF_DAY);
		final int nowM = calendar.get(Calendar.MINUTE);

		boolean friday = false, wednesday = false, thursday = false;
		
		// Weekday flags are taken for today's date, before any sunset shift.
		if (HebCalendar.getDayOfWeek(dh.dateAbsolute) == 5)
			friday = true;
		else if (HebCalendar.getDayOfWeek(dh.dateAbsolute) == 4)
			thursday = true;
		else if (HebCalendar.getDayOfWeek(dh.dateAbsolute) == 3)
			wednesday = true;


		zmanimText = "<font color=\"white\">" + 
				"<h1>" + "זמני היום ל" + city + 
				"</h1><h3>שים לב!</h3><h4>אסור להשתמש בזמנים אלו הלכה למעשה וצריך לקחת בחשבון סטייה אפשרית של כמה דקות.</h4>" +
				"<h4>הזמנים מוצגים על פי שעון " + (summerTime ? "קיץ" : "חורף") + ". אם עכשיו במדינתך נהוג כיום שעון " + (summerTime ? "חורף" : "קיץ") + " אנא היכנס להגדרות ובחר באפשרות זו.</h4>" +
				"<h5>אם הזמנים מוצגים הפוך, היכנס למסך ההגדרות וסמן את התיבה \"הפוך טקסט\".</h5>";

		// sunset turns true from the sunset minute on: with sunset at 17:42, 17:42 counts and
		// 17:41 does not. After sunset dh moves to the next day for the date line.
		if (!(nowH > sunsetHour || (nowH == sunsetHour && nowM >= sunsetMinute)))
			sunset = false;
		else {
			sunset = true;
			dh.incrementDay(1);
			localDayData = nextDayData;
		}

		// sunrise uses the same minute test against the elevation sunrise.
		if (!(nowH > sunriseHour || (nowH == sunriseHour && nowM >= sunriseMinute)))
			sunrise = false;
		else 
			sunrise = true;

		// Seconds per temporary hour between sea-level sunrise and sunset.
		float hours = temporaryHour(seaLevelSunrise, seaLevelSunset);
		String[] dayLetters = {"א'","ב'","ג'","ד'","ה'","ו'","ז'","ח'","ט'", "י'", "י\"א", "י\"ב", "י\"ג", "י\"ד", 
				"ט\"ו", "ט\"ז", "י\"ז", "י\"ח", "י\"ט", "כ'", "כ\"א", "כ\"ב", "כ\"ג", "כ\"ד", "כ\"ה", "כ\"ו", "כ\"ז",
				"כ\"ח", "כ\"ט", "ל'"};

		String[] hebMonths = res.getStringArray(R.array.hebmonths);
		DateData dateData = dh.dateHebrew;
		int curDay2 = dateData.day;
		int curMonth2 = dateData.month;

		boolean leap = HebCalendar.isLeapYear(dateData.year);
		// dayLetters covers only days 1 to 30; indexing uses day minus one.
		String hebDay = dayLetters[curDay2 - 1];
		// Month 12 always gets the second Adar label and month 11 in a leap year the first; other
		// months come from the resource array by number.
		String hebMonth = curMonth2 == 12 ? "אדר ב'" : leap && curMonth2 == 11 ? "אדר א'" : hebMonths[curMonth2];
		
		// dh steps back to today so the daf and the times below use today's date, while hebDay and
		// hebMonth already hold the evening's date.
		if (sunset) {
			dh.incrementDay(-1);
			curDay2 = dateData.day;
			curMonth2 = dateData.month;
		}
		
		if(city.isInIsrael) {
			chul = false;
			lh.holidayStyle = 0;
		} else {
			chul = true;
			lh.holidayStyle = 1;
		}

		
		zmanimText += "<h4>" + (sunset ? "אור ל" : "") + hebDay + " ב" + hebMonth + "</h4>";

		// getOmerDay(0) follows sunset the same way localDayData does.
		if ((localDayData & OMER) == OMER)
			zmanimText += "<h4>" + getOmerDay(0) + " ימים לעומר" + "</h4>";
		if ((localDayData & THREE_WEEKS) == THREE_WEEKS)
			zmanimText += "<h4>" + "שלושת השבועות (בין המצרים)" + "</h4>";
		if ((localDayData & AYT) == AYT)
			zmanimText += "<h4>" + "עשרת ימי תשובה" + "</h4>";
		// RH takes the title over SUCOT and SUCOT over PESACH; any of the three adds the same line
		// after it.
		if ((localDayData & RH) == RH || (localDayData & SUCOT) == SUCOT
				|| (localDayData & PESACH) == PESACH) {
			if ((localDayData & RH) == RH) {
				zmanimText += "<h4>" + "ראש חודש" + "</h4>";
			} else if ((localDayData & SUCOT) == SUCOT) {
				zmanimText += "<h4>" + "סוכות" + "</h4>";
				if((localDayData & HOSHANA_RABA) == HOSHANA_RABA)
					zmanimText += "<h4>" + "הושענה רבה" + "</h4>";
			} else {
				zmanimText += "<h4>" + "פסח" + "</h4>";
			}
			zmanimText += "<h4>" + "יעלה ויבא" + "</h4>";
		}
		if ((localDayData & CHANUKA) == CHANUKA
				||(localDayData & PURIM) == PURIM) {
			if ((localDayData & CHANUKA) == CHANUKA) {
				// getChanukaDay also follows sunset, so the candle number matches localDayData;
				// day 8 adds one more line.
				zmanimText += "<h4>" + "חנוכה נר " + getChanukaDay() + "</h4>";
				if(getChanukaDay() == 8)
					zmanimText += "<h4>" + "זאת חנוכת" + "</h4>";
			} else {
				zmanimText += "<h4>" + "פורים" + "</h4>";
			}
			zmanimText += "<h4>" + "על הניסים" + "</h4>";
		}
		// This note comes from the date and weekday bits rather than a flag: month 0 day 27 on TUE
		// or THU, day 28 on MON, or day 26 on THU.
		if (curMonth2 == 0 && (curDay2 == 27 && ((localDayData & TUE) == TUE
				|| (localDayData & THU) == THU)
				|| curDay2 == 28 && (localDayData & MON) == MON
				|| curDay2 == 26 && (localDayData & THU) == THU))
			zmanimText += "<h4>" + "יום הזכרון לשואה ולגבורה" + "</h4>";
		if ((localDayData & ZIKARON) == ZIKARON)
			zmanimText += "<h4>" + "יום הזכרון לחללי מערכות ישראל ולנפגעי פעולות האיבה" + "</h4>";
		if ((localDayData & ATZMAUT) == ATZMAUT)
			zmanimText+="<h4>" + "יום העצמאות" + "</h4>";
		if ((localDayData & YERUSHALAYIM) == YERUSHALAYIM)
			zmanimText += "<h4>" + "יום שחרור ירושלים" + "</h4>";
		
		// TISHAA_BEAV is named in either case, while the generic fast line is skipped after
		// sunset.
		if ((localDayData & TAANIT) == TAANIT) {
			if ((localDayData & TISHAA_BEAV) == TISHAA_BEAV)
				zmanimText += "<h4>" + "תשעה באב" + "</h4>";
			else if (!sunset)
				zmanimText += "<h4>" + "תענית" + "</h4>";
		}
		// A missing SHACHARIT_TACHANUN adds the general no-tachanun line; when only
		// MINCHA_TACHANUN is missing, a mincha-only line is added, and only before sunset.
		if ((localDayData & SHACHARIT_TACHANUN) == 0)
			zmanimText += "<h4>" + "א\"א תחנון" + "</h4>";
		if (!sunset && (localDayData & SHACHARIT_TACHANUN) == SHACHARIT_TACHANUN && (localDayData & MINCHA_TACHANUN) == 0)
			zmanimText += "<h4>" + "א\"א תחנון במנחה" + "</h4>";
		if ((localDayData & WINTER_TAL) == WINTER_TAL)
			zmanimText += "<h4>" + "משיב הרוח ומוריד הגשם" + "</h4>";
		if ((localDayData & SUMMER_TAL) == SUMMER_TAL)
			zmanimText += "<h4>" + "מוריד הטל" + "</h4>";
		if ((localDayData & WINTER_BRACHA) == WINTER_BRACHA)
			zmanimText += "<h4>" + "ותן טל ומטר" + "</h4>";
		if ((localDayData & SUMMER_BRACHA) == SUMMER_BRACHA)
			zmanimText += "<h4>" + "ותן ברכה" + "</h4>";

		// The daf index is the number of days from a fixed Hebrew start date to dh;
		// Shas.setLengthOfShas runs before getDaf.
		DateHolder startOfShasDate = new DateHolder();
		startOfShasDate.acceptHebrewDate(new DateData(21, 11, 5765), true);
		Shas.setLengthOfShas();
		String currentDaf = Shas.getDaf(dh.dateAbsolute - startOfShasDate.dateAbsolute);
		zmanimText += "<h4>" + "דף יומי: " + currentDaf + "</h4>";

		boolean erevYomTov = false, twoDays = false, threeDays = false, motzaeiYomTov = false,
				motzaeiShabbatYomTov = false;

		// Only before sunset does this decide whether candles are lit today and how many holy days
		// follow. twoDays and threeDays choose the count line and the end day; the motzaei flags
		// choose the title of the end times.
		if (!sunset) {
			// Month 5 day 29: weekDay 3 gives three days, weekDay 4 two days with the
			// Shabbat-and-holiday title, and any other weekday two days with the holiday title.
			if (curDay2 == 29 && curMonth2 == 5) {
				if (!wednesday) {
					if (thursday) {
						twoDays = true;
						motzaeiShabbatYomTov = true;
					} else {
						twoDays = true;
						motzaeiYomTov = true;
					}
				} else {
					threeDays = true;
				}
			} else if ((curMonth2 == 6 && (curDay2 == 9 || curDay2 == 14 || curDay2 == 21))
					|| (curMonth2 == 0 && (curDay2 == 14 || curDay2 == 20)) 
					|| (curMonth2 == 2 && curDay2 == 5)) {
				// In Israel, and for month 6 day 9 everywhere, these eves begin one day: weekDay 4
				// makes two days, and weekDay 5 keeps one with the Shabbat-and-holiday title.
				// Abroad the others follow the two-or-three-day rule used for month 5 day 29.
				if (!chul || (curMonth2 == 6
						&& curDay2 == 9)) {
					if (thursday) {
						twoDays = true;
					} else if (friday) {
						erevYomTov = true;
						motzaeiShabbatYomTov = true;
					} else {
						erevYomTov = true;
						motzaeiYomTov = true;
					}
				} else if (!wednesday) {
					if (thursday) {
						twoDays = true;
						motzaeiShabbatYomTov = true;
					} else {
						twoDays = true;
						motzaeiYomTov = true;
					}
				} else {
					threeDays = true;
				}
			} else if (friday && ((curMonth2 == 0 && curDay2 == 13) || (curMonth2 == 2 && curDay2 == 4))) {
				if(!chul) {
					twoDays = true;
				} else {
					threeDays = true;
				}
				motzaeiYomTov = true;
			}
		}

		if (friday || erevYomTov || twoDays || threeDays) { // candles are lit today
			// On weekDay 5 with portion names the title names them, joined by a hyphen when there
			// are two; without names, weekDay 5 picks a title by erevYomTov, and other days get
			// the holiday-eve title.
			String[] sedrot = Sedrot.getSedrotNames(dh, lh);
			if (sedrot != null && friday) {
				zmanimText += "<h4>" + "ערב שבת " + sedrot[0] + (sedrot.length == 2 ? "-" + sedrot[1] : "") + "</h4>";
			} else if (friday) {
				if (erevYomTov) {
					zmanimText += "<h4>" + "ערב שבת ויו\"ט" + "</h4>";
				} else {
					zmanimText += "<h4>" + "ערב שבת חוה\"מ" + "</h4>";
				}
			} else {
				zmanimText += "<h4>" + "ערב יו\"ט" + "</h4>";
			}

			if (twoDays)
				zmanimText += "<h4>2 ימים רצופים" + "</h4>";
				
			else if (threeDays)
				zmanimText += "<h4>3 ימים רצופים" + "</h4>";
			// Lighting is sunset minus shabbatTime minutes: sunset 64800 (18:00) with shabbatTime
			// 40 gives 64800 - 2400 = 62400, shown as 17:20.
			zmanimText += "<h4>" + "הדלקת נרות: " + toTime(sunsetTime - city.shabbatTime * 60) + "</h4>";
			
			// the day the holy days end
			DateHolder dateHolder = new DateHolder();
			dateHolder.acceptCurrentDate();
			// The end day counts from today: 1 for a single day, otherwise 2 or 3.
			dateHolder.incrementDay(twoDays ? 2 : threeDays ? 3 : 1);
			lh.acceptElevation(city.elevation);
			// The elevation sunset of the end day is the base for the 72-minute time.
			int motzaeiTimeLocal = lh.getSunSetTime(dateHolder);
			lh.acceptElevation(0);
			int motzaei = lh.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(354600)); // 8.5 degrees
			String motzaeiTitle = motzaeiYomTov ? "מוציו\"ט" : motzaeiShabbatYomTov ? "מוצשויו\"ט" : "מוצ\"ש";
			zmanimText += "<h4>" + motzaeiTitle + ": " + toTime(motzaei) + "</h4>";
			// 72 minutes after sunset
			zmanimText += "<h4>" + motzaeiTitle + " (רבינו תם): " + toTime(motzaeiTimeLocal
					+ 72 * 60) + "</h4>";
			
			lh.getSunSetTime(dh);
		}
		// The dawn argument and the one ending hoursMga have equal magnitude and opposite sign, so
		// hoursMga is a twelfth of that span.
		int dawn = lh.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC( -395280 ));
		int nightfall = lh.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(345420));
		float hoursMga = temporaryHour(dawn, lh.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(395280)));

		zmanimText += "<h4>" + "עלות השחר: " + toTime(dawn) + "</h4>";
		int misheyakir = lh.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC( -363600 ));
		zmanimText += "<h4>" + "משיכיר: " + toTime(misheyakir) + "</h4>";
		zmanimText += "<h4>" + "הנץ החמה: " + toTime(sunriseTime) + "</h4>";
		// MGA times add multiples of hoursMga to dawn, GRA times multiples of hours to sea-level
		// sunrise: with sunrise 21600 and hours 3000, three hours give 21600 + 9000 = 30600, shown
		// as 8:30.
		zmanimText += "<h4>" + "סזק\"ש (מג\"א): " + toTime(dawn+(int)(3*hoursMga)) + "</h4>";
		zmanimText += "<h4>" + "סזק\"ש (גר\"א): " + toTime(seaLevelSunrise+(int)(3*hours)) + "</h4>";
		zmanimText += "<h4>" + "סזת\"פ (מג\"א): " + toTime(dawn+(int)(4*hoursMga)) + "</h4>";
		zmanimText += "<h4>" + "סזת\"פ (גר\"א): " + toTime(seaLevelSunrise+(int)(4*hours)) + "</h4>";
		// Midday is six temporary hours after sea-level sunrise.
		int chatzot = (int)(6*hours);
		zmanimText += "<h4>" + "חצות היום: " + toTime(seaLevelSunrise+chatzot) + "</h4>";
		int mincha = 0;
		// half an hour after midday when the temporary hour is short
		if(hours < 3600)
			mincha = chatzot + 1800;
		else 
			mincha = (int)(hours*6.5);
		// With hours 3000, below 3600, mincha is 18000 + 1800 = 19800 after sunrise; with hours
		// 3900 it is 6.5 x 3900 = 25350.
		zmanimText += "<h4>" + "מנחה גדולה: " + toTime(seaLevelSunrise+mincha) + "</h4>";
		// 9.5 and 10.75 temporary hours after sea-level sunrise.
		zmanimText += "<h4>" + "מנחה קטנה: " + toTime(seaLevelSunrise+(int)(9.5*hours)) + "</h4>";
		zmanimText += "<h4>" + "פלג המנחה: " + toTime(seaLevelSunrise+(int)(10.75*hours)) + "</h4>";
		zmanimText+="<h4>שקיעה: " + toTime(sunsetTime) + "</h4>";

		zmanimText+="<h4>צאה\"כ: " + toTime(nightfall) + "</h4></font>";
		// The masks are recomputed here, so they are current even when this method runs without
		// setDayData; this also rewrites both kria entries.
		dayData = getDayData();
		nextDayData = getDayData(1);
	}

    /**
     * setTickerAndSun reads both masks at its start, so they are computed first.
     */
    public void setDayData() {
        dayData = getDayData();
        nextDayData = getDayData(1);
        setTickerAndSun();
    }
    /**
     * Pads with a zero below 10: 5 gives 05, while 12 stays 12.
     */
    public String toTwoDigits(int i) {
        return (i <10)?"0"+i:""+i;
    }
    /**
     * Whole hours in a second count; 90000 gives 25, since nothing wraps at midnight.
     */
    public int toHour(int Time){
        return (Time/3600);
    }
    /**
     * Minutes within the hour: 62400 gives 20.
     */
    public int toMinute(int Time){
        return (Time % 3600) / 60;
    }
    /**
     * Example: 62400 gives 17:20, and in reverse mode 02:71.
     */
    public String toTime(int time) {
        // In reverse mode each part is mirrored and the parts are swapped, for right-to-left drawing
        StringBuffer hourBuffer = new StringBuffer(Integer.toString(toHour(time)));
        String hour;
        if (!reverse) {
            hour = hourBuffer.toString();
        } else {
            hour = hourBuffer.reverse().toString();
        }
        StringBuffer minuteBuffer = new StringBuffer(toTwoDigits(toMinute(time)));
        String minute;
        if (!reverse) {
            minute = minuteBuffer.toString();
        } else {
            minute = minuteBuffer.reverse().toString();
        }
        if (!reverse) {
            return hour + ":" + minute;
        }
        return minute + ":" + hour;
    }
    /**
     * Nearest-neighbour scaling by an integer factor, since filtering is off.
     */
    private Bitmap getImageByRatio(Bitmap bitmap, int factor) {
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * factor, bitmap.getHeight() * factor, false);
    }
    // Draws the text right to left, starting at x, using the letter bitmaps
    final void drawString(String text, Canvas canvas, int x, int y, byte red, byte green, byte blue) {
        // position moves leftward from x - 2, matching the width of 2 that getWidthOfString starts
        // from. '~' is skipped when censor is off and drawn as '-' when on. A space moves 4 *
        // ratio; a letter is drawn ending at position and then moves it by its width plus (3 -
        // font) * ratio; vowel marks do not move it.
        int position = x - 2;
        char[] chars = text.toCharArray();
        // The last drawn letter anchors the offsets of the vowel marks after it; before any letter
        // it is '\0', which the offset tables treat as an unlisted letter.
        char lastLetter = '\0';
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '~') {
                if (!censor) {
                    continue;
                }
                chars[i] = '-';
            }
            if (chars[i] == ' ') {
                position -= ratio * 4;
            } else if (!isNikud(chars[i])) {
                Bitmap letterBitmap = getColoredLetter(chars[i], red, green, blue);
                if (letterBitmap == null) {
                    // A character with no bitmap is logged with the whole text as tag and message
                    // and skipped without moving position.
                    Log.d("" + text, "" + text);
                } else {
                    canvas.drawBitmap(letterBitmap, position - getWidthOfChar(chars[i]), y, null);
                    position -= getWidthOfChar(chars[i]) + (3 - font) * ratio;
                    lastLetter = chars[i];
                }
            } else {
                // Vowel marks are placed relative to the letter drawn before them
                Bitmap nikudBitmap = getColoredLetter(chars[i], red, green, blue);
                if (nikudBitmap == null) {
                    Log.d("" + text, "" + text);
                } else {
                    // With letter width 20, mark width 6, spacing 2 and position 100 after the
                    // letter, a centred offset of -13 puts x at 100 - 6 + 13 + 2 = 109, so the
                    // mark spans 109 to 115, centred on the letter at 102 to 122.
                    canvas.drawBitmap(nikudBitmap,
                            position - getWidthOfChar(chars[i]) - getWidthOfNikud(chars[i], lastLetter) + (3 - font) * ratio,
                            getHeightOfNikud(chars[i], lastLetter) + y, null);
                }
            }
        }
    }
    /**
     * Measures the way drawString advances, so split breaks lines where drawing would end. Example
     * with font 1 and ratio 2: two letters of width 10 around a space give 2 + 14 + 8 + 14 = 38.
     * '\r' and vowel marks add nothing.
     */
    private int getWidthOfString(String text) {
        char[] chars = text.toCharArray();
        int width = 2;
        for (char c : chars) {
            int charWidth;
            if (c == ' ') {
                charWidth = ratio * 4;
            } else {
                if (c == '\r' || isNikud(c)) {
                    continue;
                }
                charWidth = getWidthOfChar(c) + (3 - font) * ratio;
            }
            width += charWidth;
        }
        return width;
    }
    /**
     * Table positions 37 to 51 are the vowel marks plus 'K'; '?' and ';' at 52 and 53 count as
     * letters.
     */
    private boolean isNikud(char c) {
        int index = getIndexOfChar(c);
        return index >= 37 && index <= 51;
    }
    /**
     * Characters outside the table have width 0, except '~' under censor, which takes the width of
     * '-'.
     */
    private int getWidthOfChar(char c) {
        if (getIndexOfChar(c) != -1) {
            return widths[getIndexOfChar(c)];
        }
        if (c == '~' && censor) {
            return getWidthOfChar('-');
        }
        return 0;
    }
    // Horizontal offset of a vowel mark relative to the letter it belongs to
    private int getWidthOfNikud(char nikud, char letter) {
        // Font 1 has its own tables, and all other fonts share the second set. Negative results
        // move the mark right, since drawString subtracts them; -(letter / 2 + mark / 2) centres
        // the mark under the letter.
        if (font == 1) {
            if (nikud == 'K' || nikud == '\u05bb') {
                return -(getWidthOfChar(letter) / 2 + widths[getIndexOfChar(nikud)] / 2);
            }
            if (nikud == '\u05bc') {
                switch (letter) {
                    case '\u05d0':
                    case '\u05d4':
                    case '\u05d8':
                    case '\u05de':
                    case '\u05e1':
                    case '\u05e4':
                    case '\u05e7':
                        return ratio * -5;
                    case '\u05d1':
                    case '\u05da':
                    case '\u05db':
                    case '\u05e8':
                        return ratio * -4;
                    case '\u05d2':
                    case '\u05e0':
                    case '\u05e6':
                        return ratio * -2;
                    case '\u05d3':
                    case '\u05dc':
                        return ratio * -3;
                    case '\u05d5':
                    case '\u05d6':
                    case '\u05d9':
                        return -ratio;
                    case '\u05e9':
                        return ratio * -8;
                    case '\u05ea':
                        return ratio * -7;
                    default:
                        return 0;
                }
            }
            if (nikud == '\u05c1') {
                return ratio * -10;
            }
            if (nikud == '\u05c2') {
                if (letter != '\u05e9') {
                    return 0;
                }
                return ratio * -2;
            }
            switch (nikud) {
                case '\u05b0':
                case '\u05b1':
                case '\u05b2':
                case '\u05b3':
                case '\u05b4':
                case '\u05b5':
                case '\u05b6':
                case '\u05b7':
                case '\u05b8':
                    return -(getWidthOfChar(letter) / 2 + widths[getIndexOfChar(nikud)] / 2);
                case '\u05b9':
                    if (letter == '\u05d5') {
                        return ratio * -3;
                    }
                    return 0;
                default:
                    return -(getWidthOfChar(letter) / 2 - widths[getIndexOfChar(nikud)] / 2);
            }
        }
        if (nikud == 'K' || nikud == '\u05bb') {
            return -(getWidthOfChar(letter) / 2 + widths[getIndexOfChar(nikud)] / 2);
        }
        if (nikud == '\u05bc') {
            switch (letter) {
                case '\u05d0':
                case '\u05d1':
                case '\u05d4':
                case '\u05da':
                case '\u05db':
                case '\u05e7':
                case '\u05e8':
                    return ratio * -4;
                case '\u05d2':
                case '\u05d3':
                case '\u05e0':
                    return ratio * -2;
                case '\u05d5':
                case '\u05d6':
                case '\u05d9':
                case '\u05e6':
                    return -ratio;
                case '\u05d8':
                case '\u05de':
                    return ratio * -5;
                case '\u05dc':
                    return ratio * -3;
                case '\u05e1':
                case '\u05e4':
                case '\u05e9':
                case '\u05ea':
                    return ratio * -6;
                default:
                    return 0;
            }
        }
        if (nikud == '\u05c1') {
            return ratio * -10;
        }
        if (nikud == '\u05c2') {
            if (letter != '\u05e9') {
                return 0;
            }
            return -ratio;
        }
        switch (nikud) {
            case '\u05b0':
            case '\u05b1':
            case '\u05b2':
            case '\u05b3':
            case '\u05b4':
            case '\u05b5':
            case '\u05b6':
            case '\u05b7':
            case '\u05b8':
                return -(getWidthOfChar(letter) / 2 + widths[getIndexOfChar(nikud)] / 2);
            case '\u05b9':
                if (letter == '\u05d5') {
                    return ratio * -2;
                }
                return 0;
            default:
                return -(getWidthOfChar(letter) / 2 - widths[getIndexOfChar(nikud)] / 2);
        }
    }
    // Vertical offset of a vowel mark relative to the letter it belongs to
    private int getHeightOfNikud(char nikud, char letter) {
        // Results are added to the line's top y. Marks below the letter use letterHeight minus a
        // few ratio steps, and marks above use small negative values. Unlisted marks get
        // letterHeight - 1000, for example -960 for height 40, which is 960 px above the line top.
        if (font == 1) {
            if (nikud == 'K' || nikud == '\u05bb') {
                return letterHeight - ratio * 3;
            }
            if (nikud == '\u05bc') {
                switch (letter) {
                    case '\u05d0':
                        return letterHeight - ratio * 7;
                    case '\u05d1':
                    case '\u05d3':
                    case '\u05d4':
                    case '\u05d5':
                    case '\u05d6':
                    case '\u05da':
                    case '\u05db':
                    case '\u05e0':
                    case '\u05e1':
                    case '\u05e8':
                    case '\u05ea':
                        return letterHeight - ratio * 11;
                    case '\u05d2':
                    case '\u05d9':
                    case '\u05e4':
                        return letterHeight - ratio * 13;
                    case '\u05d8':
                    case '\u05de':
                    case '\u05e6':
                    case '\u05e9':
                        return letterHeight - ratio * 10;
                    case '\u05dc':
                    case '\u05e7':
                        return letterHeight - ratio * 12;
                    default:
                        return 0;
                }
            }
            if (nikud == '\u05c1' || nikud == '\u05c2') {
                return ratio * -2;
            }
            switch (nikud) {
                case '\u05b0':
                case '\u05b1':
                case '\u05b2':
                case '\u05b3':
                case '\u05b4':
                case '\u05b5':
                case '\u05b6':
                case '\u05b7':
                case '\u05b8':
                    return letterHeight - ratio * 3;
                case '\u05b9':
                    if (letter == '\u05dc') {
                        return ratio * -4;
                    }
                    return ratio * -2;
                default:
                    return letterHeight - 1000;
            }
        }
        if (nikud == 'K' || nikud == '\u05bb') {
            return letterHeight - ratio * 3;
        }
        if (nikud == '\u05bc') {
            switch (letter) {
                case '\u05d0':
                    return letterHeight - ratio * 7;
                case '\u05d1':
                case '\u05d2':
                case '\u05d3':
                case '\u05d4':
                case '\u05d5':
                case '\u05d6':
                case '\u05d8':
                case '\u05da':
                case '\u05db':
                case '\u05dc':
                case '\u05de':
                case '\u05e0':
                case '\u05e1':
                case '\u05e7':
                case '\u05e8':
                case '\u05ea':
                    return letterHeight - ratio * 10;
                case '\u05d9':
                    return letterHeight - ratio * 11;
                case '\u05e4':
                case '\u05e6':
                case '\u05e9':
                    return letterHeight - ratio * 9;
                default:
                    return 0;
            }
        }
        if (nikud == '\u05c1' || nikud == '\u05c2') {
            return -ratio;
        }
        switch (nikud) {
            case '\u05b0':
            case '\u05b1':
            case '\u05b2':
            case '\u05b3':
            case '\u05b4':
            case '\u05b5':
            case '\u05b6':
            case '\u05b7':
            case '\u05b8':
                return letterHeight - ratio * 3;
            case '\u05b9':
                if (letter == '\u05dc') {
                    return ratio * -2;
                }
                return -ratio;
            default:
                return letterHeight - 1000;
        }
    }
    /**
     * Position in this 54-character table is the bitmap index, and -1 marks any other character.
     */
    public int getIndexOfChar(char c) {
        return "\u05d0\u05d1\u05d2\u05d3\u05d4\u05d5\u05d6\u05d7\u05d8\u05d9\u05db\u05dc\u05de\u05e0\u05e1\u05e2\u05e4\u05e6\u05e7\u05e8\u05e9\u05ea\u05da\u05dd\u05df\u05e3\u05e5.,:'()[]-\"\u05b0\u05b1\u05b2\u05b3\u05b4\u05b5\u05b6\u05b7\u05b8\u05c2\u05c1\u05b9\u05bc\u05bbK?;"
                .indexOf(c);
    }
    // Breaks the text into lines that fit into the given width
    public Vector<String> split(String text, int width) {
        // Resets the scanner, then collects trimmed lines until m_position reaches the end.
        // Example: with a width that fits "ab cd" but not "ab cd ef", the text "ab cd ef" splits
        // into "ab cd" and "ef".
        m_txt = text;
        m_length = text.length();
        m_width = width;
        m_position = 0;
        m_start = 0;
        Vector<String> lines = new Vector<>();
        while (hasMoreLines()) {
            lines.addElement(nextLine().trim());
        }
        return lines;
    }
    private boolean hasMoreLines() {
        return m_position < m_length;
    }
    /**
     * Cuts from m_start to the end chosen by next, then skips one following space or newline by
     * advancing both m_start and m_position. It returns null only when those indices fall outside
     * the text.
     */
    private String nextLine() {
        int length = m_txt.length();
        int end = next();
        int start = m_start;
        if (start < length && end <= length) {
            String line = m_txt.substring(start, end);
            m_start = end;
            if (m_txt.length() > m_start && (m_txt.charAt(m_start) == '\n' || m_txt.charAt(m_start) == ' ')) {
                m_position++;
                m_start++;
            }
            return line;
        }
        return null;
    }
    /**
     * Extends the line word by word while the measured width fits, noting each space as a break; a
     * newline ends the scan with a break there.
     */
    private int next() {
        int wordEnd = getNextWord(m_position);
        int width = getWidthOfString(m_txt.substring(m_position, wordEnd));
        int breakPosition = -1;
        while (wordEnd < m_length && width <= m_width) {
            if (m_txt.charAt(wordEnd) == ' ') {
                breakPosition = wordEnd;
            } else if (m_txt.charAt(wordEnd) == '\n') {
                breakPosition = wordEnd;
                break;
            }
            wordEnd++;
            if (wordEnd < m_length) {
                wordEnd = getNextWord(wordEnd);
                width = getWidthOfString(m_txt.substring(m_position, wordEnd));
            }
        }
        // If all the rest fits, the line runs to the end. A break at the scan start advances one
        // character. With no break found, the cut is after the word that overflowed, so an
        // over-wide word still becomes its own line. Otherwise the cut is at the last space.
        if (wordEnd == m_length && width <= m_width) {
            m_position = wordEnd;
        } else if (breakPosition == m_position) {
            m_position++;
        } else if (breakPosition < m_position) {
            m_position = wordEnd;
        } else {
            m_position = breakPosition;
        }
        return m_position;
    }
    /**
     * Index of the next space or newline at or after from, or m_length when neither follows.
     */
    private int getNextWord(int from) {
        int spaceIndex = m_txt.indexOf(' ', from);
        int newLineIndex = m_txt.indexOf('\n', from);
        if (spaceIndex == -1) {
            spaceIndex = m_length;
        }
        if (newLineIndex == -1) {
            newLineIndex = m_length;
        }
        if (spaceIndex < newLineIndex) {
            return spaceIndex;
        }
        return newLineIndex;
    }
    // Returns the letter bitmap painted in the given color, cached per font, letter and color
    private Bitmap getColoredLetter(char c, byte red, byte green, byte blue) {
        int index = getIndexOfChar(c);
        // Font sits above bit 32, the table index at bits 24 to 31 and the color bytes below.
        // Example: font 1, index 2 and red 255 give (1 << 32) + (2 << 24) + (255 << 16). index <<
        // 24 is an int, and 53 << 24 still fits.
        long key = ((long) font << 32) + (index << 24) + ((red & 0xff) << 16) + ((green & 0xff) << 8) + (blue & 0xff);
        if (this.coloredLetters == null) {
            this.coloredLetters = new Hashtable<>();
        } else if (this.coloredLetters.get(key) != null) {
            return this.coloredLetters.get(key);
        }
        Bitmap bitmap;
        // An all-zero color returns and caches the plain bitmap. For an index of -1 the array
        // access throws inside the try, so null is returned and nothing is cached.
        if (red == 0 && green == 0 && blue == 0) {
            try {
                bitmap = letters[index];
            } catch (Exception e) {
                Log.d("" + c, "" + c);
                return null;
            }
        } else {
            int rgb = Color.rgb(red & 0xff, green & 0xff, blue & 0xff);
            Bitmap original;
            try {
                original = letters[index];
            } catch (Exception e) {
                Log.d("" + c, "" + c);
                return null;
            }
            bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    int pixel = bitmap.getPixel(x, y);
                    // In night mode the letters were inverted, so pixels with any channel at 255
                    // belong to the glyph and take the color; in day mode every pixel that is not
                    // pure white takes it.
                    if (nightMode) {
                        if ((pixel >> 16 & 0xff) == 255 || (pixel >> 8 & 0xff) == 255 || (pixel & 0xff) == 255) {
                            bitmap.setPixel(x, y, rgb);
                        }
                    } else if ((pixel >> 16 & 0xff) != 255 || (pixel >> 8 & 0xff) != 255 || (pixel & 0xff) != 255) {
                        bitmap.setPixel(x, y, rgb);
                    }
                }
            }
        }
        this.coloredLetters.put(key, bitmap);
        return bitmap;
    }
    /**
     * The matrix maps each color channel c to 255 - c and keeps alpha: (10, 200, 255) becomes
     * (245, 55, 0).
     */
    public Bitmap negativeImage(Bitmap bitmap) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{-1.0F, 0.0F, 0.0F, 0.0F, 255.0F, 0.0F, -1.0F, 0.0F, 0.0F, 255.0F, 0.0F, 0.0F, -1.0F,
                0.0F, 255.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        Bitmap negative = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        new Canvas(negative).drawBitmap(negative, 0.0F, 0.0F, paint);
        return negative;
    }
    public Boolean goBack() {
        Boolean handled = true;
        // A mode not listed returns null instead of true.
        switch (mode) {
            // From settings, back opens dialog 0 to save, discard or stay, rather than leaving
            // directly.
            case SETTINGS:
                showDialog(0);
                return handled;
            case HELP:
            case ABOUT:
            case ZMANIM:
            case NUSACH:
                showMain();
                return handled;
            case TFILAMENU:
                // In TFILAMENU the target depends on defaultPressed: main screen when set, the
                // nusach screen otherwise.
                if (defaultPressed) {
                    showMain();
                } else {
                    showNusach();
                }
                return handled;
            case TFILA:
                showTfilaMenu();
                return handled;
            case MAIN:
                // Back on the main screen closes the activity.
                finish();
                return handled;
            default:
                return null;
        }
    }

	/**Takes care of: the back button, arrow keys, and menu key*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// A null from goBack() means the press falls through to the default handling below.
		if(keyCode == KeyEvent.KEYCODE_BACK){//Back button
			Boolean back = goBack();
			if(back != null) return back.booleanValue();
		}
		else if((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) &&//arrow keys
				(mode == Modes.TFILA || mode == Modes.HELP) && font != 3){
			// The D-pad arrows go to the current page only in TFILA or HELP mode and only when
			// font is not 3.
			return curPage.onKeyDown(keyCode,event);
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU && (mode == Modes.TFILA || mode == Modes.HELP)){//menu key
			return curPage.onKeyDown(keyCode, event);
		}
		// Other keys, and back when goBack returns null, reach the default handler, yet the method
		// returns true in every such case.
		super.onKeyDown(keyCode, event);
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
		super.onCreateContextMenu(menu, v, menuInfo);
		// curPage fills the menu; only pages registered in showPage trigger this.
		curPage.createContext(menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item){
		// Every item is handed to curPage and reported as handled.
		curPage.contextSelect(item);
		return true;
	}
	
	/**
	 * @param time1 usually sunrise, in seconds.
	 * @param time2 usually sunset, in seconds.
	 */
	public float temporaryHour(int time1, int time2){
		// Example: 21600 to 64800 gives 43200 / 12 = 3600. If time1 is 82800 and time2 is 3600,
		// time2 becomes 90000 and the result is 7200 / 12 = 600.
		if (time2 < time1) time2 += 24*3600; //time2 is on the next day
		return (time2-time1) / 12.0f; //12 "hours" between sunrise and sunset
	}

	
	
	/**
	 * Managed dialogs are built once per id and reused by later showDialog calls. Id 0 offers
	 * save, don't save and cancel through the settings listeners; ids 1 and 2 offer next day,
	 * previous day and cancel for mincha and arvit. Each is widened to the full window width after
	 * show, and any other id returns null.
	 */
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
					// The captured id names this dialog, so cancel only closes it.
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
