package valdezo.valdezo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;
import java.util.Hashtable;

public class Valdezo
extends Activity
{   
	/**
	 * Each flag is a distinct bit of a long, so several can be ORed into one value such as
	 * dayData.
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
	public final long NO_GEDALYA = 0x1000000;
	public final long SUN = 0x2000000;
	public final long MON = 0x4000000;
	public final long TUE = 0x8000000;
	public final long WED = 0x10000000;
	public final long THU = 0x20000000;
	public final long FRI = 0x40000000;
	/**
	 * From here on the L suffix is required: 0x80000000 as an int literal is negative and would
	 * widen to 0xFFFFFFFF80000000, setting every upper bit.
	 */
	public final long HALLEL = 0x80000000L;
	public final long FULL_HALLEL = 0x100000000L;
	public final long ATZMAUT = 0x200000000L;
	public final long YERUSHALAYIM = 0x400000000L;
	public final long ZIKARON = 0x800000000L;
	public final long SHABBAT = 0x1000000000L;
	public final long MIGDOL = 0x2000000000L;
	/**
	 * MUSAF has the same bit as MIGDOL, so a day flagged with either one tests true for both.
	 */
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
	public final long FIRE = 0x8000000000000L;
	public final long TISHAA_BEAV_FIRE = 0x10000000000000L;
	public final long TIKUN_RACHEL = 0x20000000000000L;
	
	public final long MINCHA_DIFF_FLAGS = 1079179161L;
	public final long ARVIT_DIFF_FLAGS = 65996502725529L;
	
	public static Resources res;
	public enum Modes
	{
		MAIN, NUSACH, TFILAMENU, TFILA, HELP, ABOUT, SETTINGS, ZMANIM
	}
	public static Modes mode;

	public Page curPage;
	
	public long dayData;
	public long nextDayData;
	public String nusach;
	public City city;
	public City[] cities;
	public Colored specialText;
	public Colored koteretText;
	public int purimDay;
	public boolean chul;
	public boolean censor;
	public boolean vaanenu;
	public boolean doctor;
	public String doctorNames;
	public int ratio;
	public int font;
	public boolean summerTime;
	public boolean nightMode;
	public boolean autoHide;
	public boolean reverse;
	public boolean avel;
	public int locale_gravity;
	public int defaultNusach;
	public String[] kria = new String[2];
	public boolean shatz = false;
	public boolean sunset = false, sunrise = false;
	public String zmanimText;
	public int letterHeight;
	public Typeface ezraTF, alefTF, shofarTF, hadasimTF, tf;
	public final int YD = 1, TU = 2;
	int m_length, m_start, m_position, m_width;
	String m_txt;
	/**
	 * letters and widths are parallel arrays and must keep the same length.
	 */
	public Bitmap letters[] = new Bitmap[54];
	public int widths[] = new int[54];
	public Hashtable<Long,Bitmap> coloredLetters;
	public boolean defaultPressed=false;
	public final Colored RED=new Colored(0,(byte)255,(byte)00,(byte)00);
	public final Colored BLUE=new Colored(0,(byte)00,(byte)00,(byte)255);
	public final Colored GREEN=new Colored(0,(byte)00,(byte)150,(byte)00);
	public final Colored PURPLE=new Colored(0,(byte)190,(byte)50,(byte)215);
	
	public final int NUSAHIM_NONE=0, NUSAHIM_A=1, NUSAHIM_S=2, NUSAHIM_EM=3;
	
	public View.OnClickListener settingsSaveListener=new View.OnClickListener()
	{
		public void onClick(View v)
		{
			SharedPreferences.Editor editor = getPreferences(0).edit();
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
			Valdezo.this.city = (City) spn.getSelectedItem();
			// chul is not saved on its own; it always follows from the chosen city.
			Valdezo.this.chul = !Valdezo.this.city.isInIsrael;
			// Stored one lower than innerId, so the saved value is innerId minus one.
			editor.putInt("city", Valdezo.this.city.innerId - 1);
			spn = (Spinner) findViewById(R.id.spnrPurim);
			// Spinner positions are 0-based while purimDay, font and ratio are kept 1-based; the
			// first entry is saved as 1.
			Valdezo.this.purimDay = spn.getSelectedItemPosition()+1;
			editor.putInt("purimDay",Valdezo.this.purimDay);
			spn = (Spinner) findViewById(R.id.spnrFont);
			Valdezo.this.font = spn.getSelectedItemPosition()+1;
			editor.putInt("font",Valdezo.this.font);
			spn = (Spinner) findViewById(R.id.spnrSize);
			Valdezo.this.ratio = spn.getSelectedItemPosition()+1;
			editor.putInt("ratio", Valdezo.this.ratio);
			spn = (Spinner) findViewById(R.id.spnrNusach);
			// Unlike the values above, the default nusach is saved as the raw 0-based position.
			Valdezo.this.defaultNusach = spn.getSelectedItemPosition();
			editor.putInt("nusach",Valdezo.this.defaultNusach);
			spn = (Spinner) findViewById(R.id.spnrSpecialColor);
			String s;
			// Any position other than 1 to 3, including no selection (-1), falls back to red.
			switch(spn.getSelectedItemPosition())
			{
			case 1: s = "blue"; break;
			case 2: s = "green"; break;
			case 3: s = "purple"; break;
			default: s = "red";
			}
			editor.putString("specialText",s);
			specialText = s.equals("red") ? RED :
				s.compareTo("blue") == 0 ? BLUE : 
					s.compareTo("green") == 0 ? GREEN :
						s.compareTo("purple") == 0 ? PURPLE : null;
						spn = (Spinner) findViewById(R.id.spnrKoteretColor);
						// Here position 0 maps to red and anything outside 0 to 3 falls back to
						// blue, the same default the cancel path uses.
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
			// commit writes synchronously and returns only after the values are stored.
			editor.commit();
			Valdezo.this.loadLetters();
			Valdezo.this.setDayData();
			showDialog(0);
			dismissDialog(0);
			showMain();
		}
	};
	public View.OnClickListener settingsCancelListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			SharedPreferences prefs = getPreferences(0);
			// These fallbacks (censor on, font 4, ratio 2, night off, red special, blue heading)
			// apply when nothing has been saved yet.
			Valdezo.this.censor = prefs.getBoolean("censor", true);
			Valdezo.this.font = prefs.getInt("font", 4);
			Valdezo.this.ratio = prefs.getInt("ratio",2);
			Valdezo.this.nightMode = prefs.getBoolean("night", false);
			String specStr = prefs.getString("specialText","red");
			String koterStr = prefs.getString("koteretText", "blue");
			Valdezo.this.specialText = specStr.compareTo("red")==0?RED:specStr.compareTo("blue")==0?BLUE:specStr.compareTo("green")==0?GREEN:specStr.compareTo("purple")==0?PURPLE:null;
			Valdezo.this.koteretText = koterStr.compareTo("red") == 0 ? RED : koterStr.compareTo("blue") == 0 ? BLUE : koterStr.compareTo("green") == 0 ? GREEN : koterStr.compareTo("purple") == 0 ? PURPLE : null;
			Valdezo.this.loadLetters();
			showDialog(0);
			dismissDialog(0);
			showMain();
		}
	};
	/**
	 * The last argument is 2 for the next day and 1 for the previous day; mincha uses dialog 1 and
	 * arvit dialog 2.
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
}
