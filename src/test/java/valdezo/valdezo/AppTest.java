/*
 * The tests drive the app under Robolectric with native graphics. They start the main activity,
 * click its buttons, and check the static Valdezo.mode, the bar title, the stored settings and the
 * parsed lines of pages. Several tests write shared preferences before start so that the new
 * activity reads them. Helpers put the app on a chosen day by filling dayData, nextDayData and
 * kria through getDayData. The days they pick are found by walking a DateHolder forward from
 * today, so the dates tested change with the day the suite runs.
 */
package valdezo.valdezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Layout;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import valdezo.valdezo.moladlib.DateHolder;
import valdezo.valdezo.moladlib.HebCalendar;

/** The app's jobs, from the screens that its start opens, on dates put to it through getDayData. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest
{
	/**
	 * The prayer keys that everyPageOpens hands to showTfila as both file and title, under each of
	 * the three nusach codes.
	 */
	static final String[] PRAYERS = {"shacharit", "mincha", "arvit", "mita", "mazon", "shalosh", "shevaBrachot", "brit",
			"nefashot", "yatzar", "derech", "levana", "omer", "nerot"};

	/**
	 * commit writes synchronously, so a value put here before start() is already there when the
	 * new activity reads its settings.
	 */
	static SharedPreferences prefs()
	{
		// getPreferences keys the settings by the activity's class name
		return RuntimeEnvironment.getApplication().getSharedPreferences("Valdezo", Activity.MODE_PRIVATE);
	}

	static Valdezo start()
	{
		// setup runs the activity through create, start and resume. Each call makes a fresh
		// activity, but Valdezo.mode is static and shared by all of them.
		return Robolectric.buildActivity(Valdezo.class).setup().get();
	}

	static void click(View view)
	{
		// performClick only runs the listener. Idling the main looper runs what it posted, such as
		// a dialog or a screen change, before the caller asserts.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A depth-first search in child order that returns the first view of the type, the view itself
	 * included, or null when none matches.
	 */
	static <T> T find(View view, Class<T> type)
	{
		if (type.isInstance(view))
			return type.cast(view);
		// The instanceof test sits in the loop condition, so a plain view ends the loop before any
		// cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	static String title(Activity app)
	{
		// The bar's title is the first AutoResizeTextView under the content root. Where there is
		// none, find returns null and this throws.
		return find(app.findViewById(android.R.id.content), AutoResizeTextView.class).getText().toString();
	}

	/** Both drawing passes of a page (the loading message, then the text), laid out on a phone's screen. */
	static Page render(Page page)
	{
		// Drawing twice runs both passes the page needs. The exact 480 by 800 specs then fix its
		// size, whatever its own measuring would choose.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		page.onDraw(canvas);
		page.onDraw(canvas);
		page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		page.layout(0, 0, 480, 800);
		return page;
	}

	/** The page's lines once parsed, in either mode. */
	static String text(Page page)
	{
		// Each trimmed line is followed by a newline, so the result ends in one, and an empty line
		// list gives an empty string. A trailing empty line therefore adds a second newline, as
		// the include test's ending shows.
		StringBuilder text = new StringBuilder();
		for (String line : page.splitByLines)
			text.append(line.trim()).append('\n');
		return text.toString();
	}

	/** Days from today to the first day, today or later, that holds. */
	static int daysTo(Predicate<DateHolder> holds)
	{
		// Today is tested first, so a predicate that already holds gives 0. The date is moved in
		// place, one day at a time, until the predicate holds. With a predicate that never holds,
		// the loop does not end.
		DateHolder date = new DateHolder();
		int days = 0;
		for (; !holds.test(date); days++)
			date.incrementDay(1);
		return days;
	}

	/** Makes the day `days` from today the app's day, before sunset. */
	static void setDay(Valdezo app, int days)
	{
		// getDayData stores the day's reading at kria[days]
		app.kria = new String[days + 2];
		// The day and the one after it are both computed, because the app keeps the next day's
		// flags beside the current ones.
		app.dayData = app.getDayData(days);
		app.nextDayData = app.getDayData(days + 1);
		// The tests read the day's reading from kria[0], so the reading stored at kria[days] is
		// copied there.
		app.kria[0] = app.kria[days];
		app.sunset = false;
	}

	static int monday()
	{
		// This finds a plain Monday on days 2 to 28 of months 7 to 10, with 0 as Nissan. It leaves
		// out 24 Kislev onward, up to 10 Tevet, and 15 Shevat. Such a day needs the Monday flags
		// and Tachanun with no Hallel, as the day-data test expects.
		return daysTo(d -> HebCalendar.getDayOfWeek(d.dateAbsolute) == 1 && d.dateHebrew.day > 1 && d.dateHebrew.day < 29
				&& d.dateHebrew.month >= 7 && d.dateHebrew.month <= 10 && !(d.dateHebrew.month == 8 && d.dateHebrew.day >= 24)
				&& !(d.dateHebrew.month == 9 && d.dateHebrew.day <= 10) && !(d.dateHebrew.month == 10 && d.dateHebrew.day == 15));
	}

	static int roshChodesh()
	{
		// This finds the first day of a month other than month 6 (Tishrei) and month 9 (Tevet),
		// and not on a Shabbat. Only day 1 counts, so the 30th of a month is never chosen.
		return daysTo(d -> d.dateHebrew.day == 1 && d.dateHebrew.month != 6 && d.dateHebrew.month != 9
				&& HebCalendar.getDayOfWeek(d.dateAbsolute) != 6);
	}

	@Test
	public void splashOpensTheMainScreenUnlessBackIsPressed() throws Exception
	{
		// One splash is left to run. Back is pressed on the other, which must then finish without
		// opening anything.
		ValdezoStartActivity splash = Robolectric.buildActivity(ValdezoStartActivity.class).setup().get();
		ValdezoStartActivity stopped = Robolectric.buildActivity(ValdezoStartActivity.class).setup().get();
		stopped.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.findViewById(R.id.down).performClick();
		// The down button opens a view intent at once, apart from the timed move to the main
		// screen.
		assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
		// the splash sleeps 2.5 s of real time on its own thread
		for (int i = 0; i < 100 && !(splash.isFinishing() && stopped.isFinishing()); i++)
			Thread.sleep(100);
		// The activity start is posted to the main looper, so the queue must run before the next
		// started activity can be read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Valdezo.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(stopped).getNextStartedActivity());
		// The main activity is built from the splash's own intent, and its title must be the app
		// name.
		Valdezo app = Robolectric.buildActivity(Valdezo.class, next).setup().get();
		assertEquals(Valdezo.Modes.MAIN, Valdezo.mode);
		assertEquals(app.getString(R.string.app_name), title(app));
	}

	@Test
	public void mainMenuLeadsToEveryScreenAndBackWalksThem()
	{
		Valdezo app = start();
		int[] buttons = {R.id.help, R.id.korona, R.id.tzahal, R.id.about, R.id.zmanim};
		// The help, corona and army buttons all open HELP mode and differ only in the file shown.
		Valdezo.Modes[] modes = {Valdezo.Modes.HELP, Valdezo.Modes.HELP, Valdezo.Modes.HELP, Valdezo.Modes.ABOUT,
				Valdezo.Modes.ZMANIM};
		for (int i = 0; i < buttons.length; i++)
		{
			click(app.findViewById(buttons[i]));
			assertEquals(modes[i], Valdezo.mode);
			app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(Valdezo.Modes.MAIN, Valdezo.mode);
		}
		click(app.findViewById(R.id.tzahal));
		assertEquals("tzahal", app.curPage.fname);
		app.goBack();
		click(app.findViewById(R.id.settings));
		assertEquals(Valdezo.Modes.SETTINGS, Valdezo.mode);
		// Leaving the settings screen asks, through a dialog, whether to save. Don't save returns
		// to MAIN.
		app.goBack();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		click(dialog.findViewById(R.id.dialogDontSave));
		assertEquals(Valdezo.Modes.MAIN, Valdezo.mode);
		click(app.findViewById(R.id.nusach));
		assertEquals(Valdezo.Modes.NUSACH, Valdezo.mode);
		click(app.findViewById(R.id.sfard));
		assertEquals(app.getString(R.string.nusach) + " " + app.getString(R.string.sfard), title(app));
		click(app.findViewById(R.id.mita));
		assertEquals("s_mita", app.curPage.fname);
		app.goBack();
		assertEquals(Valdezo.Modes.TFILAMENU, Valdezo.mode);
		app.goBack();
		assertEquals(Valdezo.Modes.NUSACH, Valdezo.mode);
		app.goBack();
		// The first back goes from NUSACH to MAIN. The second finishes the activity.
		app.goBack();
		assertTrue(app.isFinishing());
	}

	@Test
	public void defaultNusachOpensItsMenuAndBackReturnsToMain()
	{
		// Stored nusach 3 is shown as Edot Mizrach, and its code is "em".
		prefs().edit().putInt("nusach", 3).commit();
		Valdezo app = start();
		Button button = (Button) app.findViewById(R.id.defaultNusach);
		assertEquals(app.getString(R.string.nusach) + " " + app.getString(R.string.edot_mizrach), button.getText().toString());
		click(button);
		assertEquals("em", app.nusach);
		assertEquals(Valdezo.Modes.TFILAMENU, Valdezo.mode);
		app.goBack();
		assertEquals(Valdezo.Modes.MAIN, Valdezo.mode);
	}

	@Test
	public void aboutShowsTheVersionFromThePackage()
	{
		Valdezo app = start();
		click(app.findViewById(R.id.about));
		TextView about = find(find(app.findViewById(android.R.id.content), ScrollView.class), TextView.class);
		assertTrue(about.getText().toString().contains(app.getString(R.string.version_title) + " 3.1.8"));
	}
	@Test
	public void settingsOkStoresWhatTheNextStartReadsAndCancelRestores()
	{
		// Spinner selection 97 comes back as city innerId 98, and font selection 0 as font 1, or 3
		// as 4. The font changes as soon as the spinner does, before OK is pressed.
		Valdezo app = start();
		click(app.findViewById(R.id.settings));
		((ToggleButton) app.findViewById(R.id.tglNight)).setChecked(true);
		((Spinner) app.findViewById(R.id.spnrCity)).setSelection(97);
		((Spinner) app.findViewById(R.id.spnrFont)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, app.font);
		click(app.findViewById(R.id.ok));
		assertEquals(Valdezo.Modes.MAIN, Valdezo.mode);
		assertTrue(app.zmanimText.contains("ניו יורק"));
		// A second start reads what OK stored: night mode, font, and a city outside Israel, which
		// sets chul.
		Valdezo next = start();
		assertTrue(next.nightMode);
		assertEquals(1, next.font);
		assertEquals(98, next.city.innerId);
		assertTrue(next.chul);
		click(next.findViewById(R.id.settings));
		((ToggleButton) next.findViewById(R.id.tglNight)).setChecked(false);
		((Spinner) next.findViewById(R.id.spnrFont)).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, next.font);
		// Cancel puts back the values the screen opened with, even though the font had already
		// been changed.
		click(next.findViewById(R.id.cancel));
		assertTrue(next.nightMode);
		assertEquals(1, next.font);
	}

	@Test
	public void zmanimShowTheDateTheDafAndTheTimesOfTheCity()
	{
		Valdezo app = start();
		click(app.findViewById(R.id.zmanim));
		String shown = find(find(app.findViewById(android.R.id.content), ScrollView.class), TextView.class).getText().toString();
		DateHolder today = new DateHolder();
		DateHolder start = new DateHolder();
		// Daf yomi counts days from 21 Adar I 5765 (month 11 in DateHolder's numbering). runOn
		// builds the date by counting days from the 1st, so the test's day count matches the
		// app's.
		start.acceptHebrewDate(new valdezo.valdezo.moladlib.DateData(21, 11, 5765), true);
		Shas.setLengthOfShas();
		assertTrue(shown.contains("דף יומי: " + Shas.getDaf(today.dateAbsolute - start.dateAbsolute)));
		assertTrue(shown.contains("ירושלים"));
		assertTrue(shown.contains("עלות השחר: ") && shown.contains("שקיעה: ") && shown.contains("צאה\"כ: "));
		// Johannesburg keeps UTC+2: its midday falls between 11:51 and 12:22 all year
		app.city = app.cities[107];
		app.setDayData();
		int at = app.zmanimText.indexOf("חצות היום: ") + "חצות היום: ".length();
		String[] noon = app.zmanimText.substring(at, app.zmanimText.indexOf('<', at)).split(":");
		int minutes = Integer.parseInt(noon[0]) * 60 + Integer.parseInt(noon[1]);
		// The bound is wider than the stated range and allows for rounding and the time format.
		assertTrue(app.zmanimText, minutes > 11 * 60 + 30 && minutes < 12 * 60 + 45);
	}

	@Test
	public void dayDataFlagsTheDayAndThePrayerMenuFollowsThem()
	{
		Valdezo app = start();
		setDay(app, monday());
		// Each mask leaves only the flags that the case is about, so flags not under test do not
		// affect the check.
		assertEquals(app.MON | app.MON_THU | app.TORA | app.SHACHARIT_TACHANUN,
				app.dayData & (app.MON | app.MON_THU | app.TORA | app.SHACHARIT_TACHANUN | app.RH | app.HALLEL));
		setDay(app, roshChodesh());
		assertEquals(app.RH | app.HALLEL | app.MUSAF | app.TORA,
				app.dayData & (app.RH | app.HALLEL | app.MUSAF | app.TORA | app.SHACHARIT_TACHANUN));
		assertEquals("rh", app.kria[0]);
		app.nusach = "a";
		app.showTfilaMenu();
		assertEquals(app.getString(R.string.shacharit_musaf), ((Button) app.findViewById(R.id.shacharit)).getText().toString());
		// 26 Kislev falls in Chanuka, when the menu shows candle lighting and hides the omer.
		setDay(app, daysTo(d -> d.dateHebrew.month == 8 && d.dateHebrew.day == 26));
		assertEquals(app.CHANUKA | app.FULL_HALLEL | app.HALLEL, app.dayData & (app.CHANUKA | app.FULL_HALLEL | app.HALLEL | app.OMER));
		app.showTfilaMenu();
		assertEquals(View.VISIBLE, app.findViewById(R.id.nerot).getVisibility());
		assertEquals(View.GONE, app.findViewById(R.id.omer).getVisibility());
		// 10 Iyar falls in the omer and not in Chanuka, and the morning button has no Musaf.
		setDay(app, daysTo(d -> d.dateHebrew.month == 1 && d.dateHebrew.day == 10));
		assertEquals(app.OMER, app.dayData & (app.OMER | app.CHANUKA));
		app.showTfilaMenu();
		assertEquals(View.GONE, app.findViewById(R.id.nerot).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.omer).getVisibility());
		assertEquals(app.getString(R.string.shacharit), ((Button) app.findViewById(R.id.shacharit)).getText().toString());
	}

	@Test
	public void everyPageOpensWithNoDirectiveLeftInEitherMode()
	{
		prefs().edit().putInt("font", 2).commit();
		Valdezo bitmap = start();
		// font 5 puts this activity in the text-layout mode, while stored font 2 gives the
		// row-drawn mode. The jump-menu test tells the two apart by font below 3.
		Valdezo html = start();
		html.font = 5;
		for (Valdezo app : new Valdezo[] {bitmap, html})
		{
			List<Page> pages = new ArrayList<>();
			for (String nusach : new String[] {"a", "s", "em"})
				for (String prayer : PRAYERS)
				{
					app.nusach = nusach;
					app.showTfila(prayer, prayer, 0);
					pages.add(render(app.curPage));
				}
			for (String page : new String[] {"tikun_chatzot", "help", "tzahal", "korona", "settings_example"})
				pages.add(render(new Page(page, app, 0)));
			for (Page page : pages)
			{
				// Every page must have jump points, and no line may keep a directive marker, a
				// block marker or the error word.
				assertFalse(page.fname, page.skips.isEmpty());
				for (String line : page.splitByLines)
					assertFalse(page.fname + ": " + line, line.startsWith("{") || line.startsWith("||") || line.trim().equals("([")
							|| line.trim().equals("])") || line.contains("שגיאה"));
			}
		}
	}

	@Test
	public void daysPartsFollowTheDay()
	{
		Valdezo app = start();
		app.nusach = "a";
		// With doctor set, the morning prayer includes the stored names.
		app.doctor = true;
		app.doctorNames = "ראובן בן לאה";
		setDay(app, monday());
		String monday = text(render(new Page("a_shacharit", app, 1)));
		assertTrue(monday.contains("ראובן בן לאה"));
		setDay(app, roshChodesh());
		String roshChodesh = text(render(new Page("a_shacharit", app, 1)));
		assertTrue(monday.contains("קריאת התורה: ") && monday.contains("<b>נפילת אפים</b>"));
		assertFalse(monday.contains("<b>יעלה ויבוא</b>") || monday.contains("<b>הלל</b>"));
		assertTrue(roshChodesh.contains("<b>יעלה ויבוא</b>") && roshChodesh.contains("<b>הלל</b>"));
		assertFalse(roshChodesh.contains("<b>נפילת אפים</b>"));
		app.nusach = "em";
		// The omer page must hold the string for today's omer count in the "em" wording.
		app.showTfila("omer", "", 0);
		assertTrue(text(render(app.curPage)).contains(Page.getOmerString(app.getOmerDay(0), "em")));
	}

	@Test
	public void lateMinchaAndEarlyArvitAskWhichDay()
	{
		Valdezo app = start();
		click(app.findViewById(R.id.nusach));
		click(app.findViewById(R.id.ashkenaz));
		// After sunset, mincha asks which day to pray for. Choosing the next day opens the page
		// with forceDay 2.
		app.sunset = true;
		click(app.findViewById(R.id.mincha));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogMinchaNextDay));
		assertEquals("a_mincha", app.curPage.fname);
		assertEquals(2, app.curPage.forceDay);
		app.showTfilaMenu();
		app.sunset = false;
		app.sunrise = true;
		// Before sunrise, arvit asks as well. Cancel only closes the dialog and stays on the menu,
		// while the previous day gives forceDay 1.
		click(app.findViewById(R.id.arvit));
		Dialog arvit = ShadowDialog.getLatestDialog();
		click(arvit.findViewById(R.id.dialogArvitCancel));
		assertFalse(arvit.isShowing());
		assertEquals(Valdezo.Modes.TFILAMENU, Valdezo.mode);
		app.sunset = false;
		app.sunrise = true;
		click(app.findViewById(R.id.arvit));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogArvitPrevDay));
		assertEquals("a_arvit", app.curPage.fname);
		assertEquals(1, app.curPage.forceDay);
	}

	/** The menu's titles as createContext adds them. */
	static List<String> jumpMenu(Valdezo app)
	{
		List<String> titles = new ArrayList<>();
		// The proxy stands in for a real menu. It records the title, the fourth argument, of each
		// four-argument add, and returns null for every call.
		ContextMenu menu = (ContextMenu) Proxy.newProxyInstance(ContextMenu.class.getClassLoader(), new Class<?>[] {ContextMenu.class},
				(proxy, method, args) -> {
					if (method.getName().equals("add") && args.length == 4)
						titles.add(args[3].toString());
					return null;
				});
		app.onCreateContextMenu(menu, app.curPage, null);
		return titles;
	}

	@Test
	public void jumpMenuListsTheHeadingsAndScrollsToTheChosenOneInEitherMode()
	{
		prefs().edit().putInt("font", 1).commit();
		for (int font : new int[] {1, 4})
		{
			Valdezo app = start();
			app.font = font;
			click(app.findViewById(R.id.help));
			Page page = render(app.curPage);
			List<String> titles = jumpMenu(app);
			// The menu holds one entry more than the page has jump points.
			assertEquals(page.skips.size() + 1, titles.size());
			Skip last = page.skips.lastElement();
			assertEquals(last.text, titles.get(titles.size() - 1));
			// The item's id is the number of jump points and its group is the row of the last one.
			// This scrolls to that heading and sets endY.
			RoboMenuItem item = new RoboMenuItem(page.skips.size());
			item.setGroupId(last.index);
			app.onContextItemSelected(item);
			assertTrue(page.endY > 0);
			// Below font 3 the rows are the split lines; otherwise the text view's line at endY
			// must hold the heading.
			if (font < 3)
				assertEquals(last.text, page.splitByLines.get(last.index));
			else
			{
				Layout layout = page.tv.getLayout();
				int line = layout.getLineForVertical(page.endY);
				assertTrue(page.tv.getText().subSequence(layout.getLineStart(line), layout.getLineEnd(line)).toString()
						.contains(last.text));
			}
		}
	}

	static Page pageOf(Valdezo app, String text)
	{
		// The page is built for the help file, then its contents are replaced before rendering, so
		// parsing works on the given text.
		Page page = new Page("help", app, 0);
		page.fileContents = text;
		return render(page);
	}

	@Test
	public void parseMarksJumpPointsAndColourBlocksInBitmapRows()
	{
		prefs().edit().putInt("font", 1).commit();
		Valdezo app = start();
		Page page = pageOf(app, "||כותרת\r\n([\r\nהוראה\r\nעוד\r\n])\r\nתפילה\r\n");
		// "||" makes its line a jump point at row 0 and drops the marker. "([" and "])" mark a
		// block and leave no row of their own.
		assertEquals("כותרת", page.skips.get(0).text);
		assertEquals(0, page.skips.get(0).index);
		assertEquals("[כותרת, הוראה, עוד, תפילה]", page.splitByLines.toString());
		int[] bounds = new int[page.coloreds.size()];
		for (int i = 0; i < bounds.length; i++)
			bounds[i] = page.coloreds.get(i).index;
		assertEquals("[0, 0, 1, 2]", java.util.Arrays.toString(bounds));
		assertEquals(app.koteretText.blue, page.coloreds.get(0).blue);
		assertEquals(app.specialText.red, page.coloreds.get(2).red);
		// A TfilaRow at row 2 is still inside the block and takes the special colour; row 3 is
		// plain.
		TfilaRow row = new TfilaRow(app, page.splitByLines, page.coloreds, 2);
		assertEquals(app.specialText.red, row.curR);
		assertEquals(0, new TfilaRow(app, page.splitByLines, page.coloreds, 3).curR);
		// a last line of one character after a break, and a text of one character
		assertEquals("[אבג, ד]", app.split("אבג\nד", 1000).toString());
		assertEquals("[א]", app.split("א", 1000).toString());
		// a block left open runs to the last row
		Page open = pageOf(app, "([\r\nהוראה\r\nתפילה\r\n");
		assertEquals(app.specialText.red, new TfilaRow(app, open.splitByLines, open.coloreds, 1).curR);
	}

	@Test
	public void parseIncludesWhereTheRuleHoldsNestsAndDropsAnEmptyInclude()
	{
		Valdezo app = start();
		// Jerusalem: ISRAEL holds, CHUL does not
		app.doctorNames = "";
		// In the default city, the ISRAEL include is added, the CHUL one is dropped, DOCTOR with
		// no names adds nothing, and an unknown file leaves an error block.
		Page page = pageOf(app, "{ISRAEL:parts/amida1}\r\n{CHUL:korona}\r\n{DOCTOR}\r\n{no_such_file}\r\nסוף\r\n");
		String shown = text(page);
		// censor on: a divine name's "~" shows as a non-breaking hyphen
		assertTrue(page.tv.getText().toString().contains("אד\u2011ני"));
		assertTrue(shown, shown.contains("אתה גבור לעולם"));
		assertFalse(shown, shown.contains("נוהגים לומר בעת מגפה"));
		// The error block sits in a font tag of the special colour, just before the closing line.
		assertTrue(shown, shown.endsWith("<font color=\"#" + app.specialText.toHex() + "\">\nשגיאה: בעיה בקריאה מקובץ.\n</font>\nסוף\n\n"));
		app.doctorNames = "ראובן בן לאה";
		assertTrue(text(pageOf(app, "{DOCTOR}\r\n")).contains("ראובן בן לאה"));
	}

	@Test
	public void autoHideStacksTheBarOverThePageAndNightModeDarkensIt()
	{
		prefs().edit().putBoolean("night", true).commit();
		Valdezo app = start();
		click(app.findViewById(R.id.help));
		View root = ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(root instanceof FrameLayout);
		// With auto-hide, the bar is stacked over the page in a FrameLayout, the page listens to
		// scrolling, and it keeps room for the bar. In night mode the canvas is black.
		assertNotNull(app.curPage.getScrollViewListener());
		assertTrue(app.curPage.stubHeight > 0);
		assertEquals(android.graphics.Color.BLACK, app.curPage.canvasColor);
		app.autoHide = false;
		app.showHelp();
		assertFalse(((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
	}

	@Test
	public void barTitleShrinksUntilItFits()
	{
		// visible() attaches the window so the title gets real bounds. onLayout returns early
		// while its width or height is zero.
		Valdezo app = Robolectric.buildActivity(Valdezo.class).setup().visible().get();
		click(app.findViewById(R.id.korona));
		AutoResizeTextView title = find(app.findViewById(android.R.id.content), AutoResizeTextView.class);
		float room = title.getWidth() - title.getCompoundPaddingLeft() - title.getCompoundPaddingRight();
		// Shrinking shows as a size below 60 scaled pixels, and as text that now fits the width.
		assertTrue(title.getTextSize() < 60 * app.getResources().getDisplayMetrics().scaledDensity);
		assertTrue(title.getPaint().measureText(title.getText().toString()) <= room);
	}
}
