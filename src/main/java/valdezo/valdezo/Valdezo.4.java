package valdezo.valdezo;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

public class Valdezo extends Activity {

	/**
	 * This is static, so it is shared by every instance of the activity.
	 */
	public static Modes mode;

	public enum Modes { MAIN, NUSACH, TFILAMENU, TFILA, HELP, ABOUT, SETTINGS, ZMANIM }

	public static Resources res;

	// Cities
	public City city;
	public City[] cities;

	// Settings
	public boolean vaanenu, censor, doctor, nightMode, summerTime, reverse, autoHide;
	/**
	 * font, ratio and purimDay are stored one-based and map to spinner position value - 1;
	 * defaultNusach is used directly as a zero-based position.
	 */
	public int font, ratio, defaultNusach, purimDay;
	public String doctorNames;

	// Colors
	public Colored specialText, koteretText;
	public final Colored RED;
	public final Colored BLUE;
	public final Colored GREEN;
	public final Colored PURPLE;

	// Listeners
	public View.OnClickListener settingsSaveListener;
	public View.OnClickListener settingsCancelListener;

	// Miscellaneous
	public Typeface tf;
	public int locale_gravity;

	public void showChatzot() {
		// Chatzot uses the prayer mode, not HELP, and refreshes the day data before the page is
		// built.
		mode = Modes.TFILA;
		setDayData();
		showPage("tikun_chatzot", getString(R.string.chatzot), 0);
	}

	public void showHelp() {
		mode = Modes.HELP;
		showPage("help", getString(R.string.help_button), 0);
	}

	public void showTzahal() {
		// These prayer pages use the HELP mode, as the help page does.
		mode = Modes.HELP;
		showPage("tzahal", "תפילה לעת צרה", 0);
	}

	public void showKorona() {
		mode = Modes.HELP;
		showPage("korona", "תפילה לתקופת הקורונה", 0);
	}

	public void showAbout() {
		ScrollView sv = new ScrollView(this);
		TextView tv = new TextView(this);
		String html = String.format("<h1>%s</h1>", getString(R.string.about_title));
		try {
			// The version is read from the installed package. If lookup fails, only the version
			// line is left out and the rest of the page still shows.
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
		// Without this movement method the mailto and web anchors would render but not respond to
		// taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);
		tv.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
		// The scroll view gets the same background so space below short text matches night mode.
		sv.setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);
		sv.addView(tv);
		sv.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
		sv.setPadding(0, 0, 0, 0);
		showViewWithBar(sv, getString(R.string.about_button), false);
		// The mode changes only after the view is shown, unlike the page methods above, which set
		// it first.
		mode = Modes.ABOUT;
	}

	public void showSettings() {
		View v = getLayoutInflater().inflate(R.layout.settings, null, false);

		final ToggleButton tgl_vaanenu = (ToggleButton) v.findViewById(R.id.tglVaanenu);
		tgl_vaanenu.setChecked(vaanenu);
		tgl_vaanenu.setTypeface(tf);

		final ToggleButton tgl_censor = (ToggleButton) v.findViewById(R.id.tglCensor);
		tgl_censor.setChecked(censor);
		tgl_censor.setTypeface(tf);
		tgl_censor.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton b, boolean newVal) {
						censor = newVal;
						// The field changes at once, before OK is pressed, so the example page can
						// preview it.
						refreshExamplePage(v);
					}
				}
		);

		final ToggleButton tgl_doctor = (ToggleButton) v.findViewById(R.id.tglDoctor);
		tgl_doctor.setChecked(doctor);
		tgl_doctor.setTypeface(tf);

		// This toggle and the vaanenu, doctor, auto-hide and reverse toggles have no listener, so
		// their fields stay unchanged while the page is open.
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
						// Letters are reloaded only for the first two font entries, System and
						// Tahoma, because night mode changes what they produce.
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
		// City spinner positions are zero-based while innerId starts at 1, so innerId 1 selects
		// the first entry of cities.
		spnr_city.setSelection(city.innerId - 1);

		Spinner spnr_purim = (Spinner) v.findViewById(R.id.spnrPurim);
		spnr_purim.setAdapter(getArrayAdapter(res.getStringArray(R.array.purim_options), locale_gravity));
		spnr_purim.setSelection(purimDay - 1);

		final Spinner spnr_font = (Spinner) v.findViewById(R.id.spnrFont);
		// The font names are fixed left-aligned, while the other lists follow locale_gravity.
		spnr_font.setAdapter(getArrayAdapter(new String[]{"System", "Tahoma", "Ezra SIL", "Hadasim", "Shofar", "Alef"}, Gravity.LEFT));
		spnr_font.setSelection(font - 1);
		spnr_font.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View item, int pos, long i) {
						// Position 0 is "System", stored as font 1; the array order must match the
						// font numbers used elsewhere.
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
						// A size change also requires reloading letters for fonts 1 and 2, just
						// like a font change.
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
		// Colors are matched by identity against the four final instances. If specialText is none
		// of them, no selection is made and the spinner keeps its default first entry.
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
						// Positions past 3 leave specialText null, so the colors array should not
						// hold more than four entries.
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
						// Same position-to-color mapping as the special text spinner; a fifth
						// entry would give null.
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
		// setTextSize(float) takes scaled pixels, so the buttons grow with the user's system font
		// scale.
		b.setTextSize(30);
		b.setOnClickListener(settingsSaveListener);

		b = (Button) v.findViewById(R.id.cancel);
		b.setTypeface(tf);
		b.setTextSize(30);
		b.setOnClickListener(settingsCancelListener);

		// The preview is drawn once with the current values before any listener fires.
		refreshExamplePage(v);

		showViewWithBar(v, getString(R.string.settings_button), false);

		mode = Modes.SETTINGS;
	}
}
