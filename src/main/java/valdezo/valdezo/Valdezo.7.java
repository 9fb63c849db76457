package valdezo.valdezo;

import android.app.Activity;
import android.content.res.Resources;
import java.util.Calendar;

import valdezo.valdezo.moladlib.DateData;
import valdezo.valdezo.moladlib.DateHolder;
import valdezo.valdezo.moladlib.EventData;
import valdezo.valdezo.moladlib.HebCalendar;
import valdezo.valdezo.moladlib.LocationHolder;
import valdezo.valdezo.moladlib.Sedrot;
import valdezo.valdezo.moladlib.SunRiseSet;

/**
 * Activity that builds the day's times and calendar notes as one HTML string in zmanimText for the
 * chosen city.
 */
public class Valdezo extends Activity 
{
	public String zmanimText;
	public City city;
	public long dayData, nextDayData;
	public static Resources res;
	public boolean summerTime, chul;
	public boolean sunset, sunrise;

	/**
	 * Rebuilds zmanimText from scratch and sets the sunset and sunrise flags. dayData and
	 * nextDayData are refreshed only at the end, so this run still reads the values from the
	 * previous run.
	 */
	public void setTickerAndSun() 
	{
		// Copied before the fields are overwritten at the end. After sunset it switches to
		// nextDayData, so the notes follow the coming evening's date.
		long localDayData = dayData; 
		EventData.resetDisplaySettings();
		DateHolder dh = new DateHolder();
		dh.acceptCurrentDate();

		LocationHolder lh = new LocationHolder();

		lh.acceptLatitude(city.latitude);
		lh.acceptLongitude(city.longitude);
		lh.acceptElevation(city.elevation);

		// hours, minutes and a flag for a negative offset
		int[] t1 = new int[3];

		// The offset is split into whole hours and minutes of its absolute value, with the sign
		// kept as a flag. For example, -3.5 gives {3, 30, 1}.
		double gmtOffset = city.gmtOffset;
		boolean negative = gmtOffset < 0;
		if(negative)
			gmtOffset = -gmtOffset;
		t1[0] = (int) gmtOffset;
		t1[1] = (int) (60 * (gmtOffset - t1[0]));
		t1[2] = negative ? 1 : 0;

		lh.dstMode = summerTime ? 1 : 0;
		lh.acceptTimeZone(t1);

		// Sunset and sunrise at the city's elevation are used for the displayed sunset, sunrise
		// and candle lighting. The zero-elevation pair below is used for the temporary hour.
		int atimes = lh.getSunSetTime(dh);
		int h = toHour(atimes);
		int m = toMinute(atimes);
		int times2 = lh.getSunRiseTime(dh);
		int h2 = toHour(times2);
		int m2 = toMinute(times2);

		lh.acceptElevation(0);
		int times = lh.getSunSetTime(dh); // at zero elevation
		int times1 = lh.getSunRiseTime(dh); // at zero elevation
		Calendar calendar = Calendar.getInstance();
		final int nowH  = calendar.get(Calendar.HOUR_OF_DAY);
		final int nowM = calendar.get(Calendar.MINUTE);

		boolean friday = false, wednesday = false, thursday = false;
		
		if (HebCalendar.getDayOfWeek(dh.dateAbsolute) == 5)
			friday = true;
		else if (HebCalendar.getDayOfWeek(dh.dateAbsolute) == 4)
			thursday = true;
		else if (HebCalendar.getDayOfWeek(dh.dateAbsolute) == 3)
			wednesday = true;


		final String tickerText = "<font color=\"white\">" + 
				"<h1>" + "זמני היום ל" + city + 
				"</h1><h3>שים לב!</h3><h4>אסור להשתמש בזמנים אלו הלכה למעשה וצריך לקחת בחשבון סטייה אפשרית של כמה דקות.</h4>" +
				"<h4>הזמנים מוצגים על פי שעון " + (summerTime ? "קיץ" : "חורף") + ". אם עכשיו במדינתך נהוג כיום שעון " + (summerTime ? "חורף" : "קיץ") + " אנא היכנס להגדרות ובחר באפשרות זו.</h4>" +
				"<h5>אם הזמנים מוצגים הפוך, היכנס למסך ההגדרות וסמן את התיבה \"הפוך טקסט\".</h5>";
		zmanimText = tickerText;

		// Sunset counts from its exact minute onward. The date is then advanced one day, so the
		// Hebrew date shown is the next day's.
		if (!(nowH > h || (nowH == h && nowM >= m)))
			sunset = false;
		else {
			sunset = true;
			dh.incrementDay(1);
			localDayData = nextDayData;
		}

		if (!(nowH > h2 || (nowH == h2 && nowM >= m2)))
			sunrise = false;
		else 
			sunrise = true;

		float hours = temporaryHour(times1, times);
		String[] mil = {"א'","ב'","ג'","ד'","ה'","ו'","ז'","ח'","ט'", "י'", "י\"א", "י\"ב", "י\"ג", "י\"ד", 
				"ט\"ו", "ט\"ז", "י\"ז", "י\"ח", "י\"ט", "כ'", "כ\"א", "כ\"ב", "כ\"ג", "כ\"ד", "כ\"ה", "כ\"ו", "כ\"ז",
				"כ\"ח", "כ\"ט", "ל'"};

		String[] hebMonths = res.getStringArray(R.array.hebmonths);
		DateData dateData = dh.dateHebrew;
		int curDay2 = dateData.day;
		int curMonth2 = dateData.month;

		boolean leap = HebCalendar.isLeapYear(dateData.year);
		// mil covers only days 1 to 30; indexing uses day minus one.
		String hebDay = mil[curDay2 - 1];
		String hebMonth = curMonth2 == 12 ? "אדר ב'" : leap && curMonth2 == 11 ? "אדר א'" : hebMonths[curMonth2];
		
		// Moves dh back to the civil day for the daf, sedrot and candle logic below. hebDay and
		// hebMonth were already taken from the advanced date.
		if (sunset) {
			dh.incrementDay(-1);
			curDay2 = dateData.day;
			curMonth2 = dateData.month;
			int year = dateData.year;
		}
		
		// holidayStyle must be set before Sedrot.getSedrotNames reads lh.
		if(city.isInIsrael) {
			chul = false;
			lh.holidayStyle = 0;
		} else {
			chul = true;
			lh.holidayStyle = 1;
		}

		
		zmanimText += "<h4>" + (sunset ? "אור ל" : "") + hebDay + " ב" + hebMonth + "</h4>";

		if ((localDayData & 0x80000L) == 0x80000L)
			zmanimText += "<h4>" + getOmerDay(0) + " ימים לעומר" + "</h4>";
		if ((localDayData & 0x20000000000L) == 0x20000000000L)
			zmanimText += "<h4>" + "שלושת השבועות (בין המצרים)" + "</h4>";
		if ((localDayData & 0x200L) == 0x200L)
			zmanimText += "<h4>" + "עשרת ימי תשובה" + "</h4>";
		if ((localDayData & 0x1L) == 0x1L || (localDayData & 0x80L) == 0x80L
				|| (localDayData & 0x100L) == 0x100L) {
			if ((localDayData & 0x1L) == 0x1L) {
				zmanimText += "<h4>" + "ראש חודש" + "</h4>";
			} else if ((localDayData & 0x80L) == 0x80L) {
				zmanimText += "<h4>" + "סוכות" + "</h4>";
				if((localDayData & 0x40000L) == 0x40000L)
					zmanimText += "<h4>" + "הושענה רבה" + "</h4>";
			} else {
				zmanimText += "<h4>" + "פסח" + "</h4>";
			}
			zmanimText += "<h4>" + "יעלה ויבא" + "</h4>";
		}
		if ((localDayData & 0x8L) == 0x8L
				||(localDayData & 0x10L) == 0x10L) {
			if ((localDayData & 0x8L) == 0x8L) {
				zmanimText += "<h4>" + "חנוכה נר " + getChanukaDay() + "</h4>";
				if(getChanukaDay() == 8)
					zmanimText += "<h4>" + "זאת חנוכת" + "</h4>";
			} else {
				zmanimText += "<h4>" + "פורים" + "</h4>";
			}
			zmanimText += "<h4>" + "על הניסים" + "</h4>";
		}
		if (curMonth2 == 0 && (curDay2 == 27 && ((localDayData & 0x8000000L) == 0x8000000L
				|| (localDayData & 0x20000000L) == 0x20000000L)
				|| curDay2 == 28 && (localDayData & 0x4000000L) == 0x4000000L
				|| curDay2 == 26 && (localDayData & 0x20000000L) == 0x20000000L))
			zmanimText += "<h4>" + "יום הזכרון לשואה ולגבורה" + "</h4>";
		if ((localDayData & 0x800000000L) == 0x800000000L)
			zmanimText += "<h4>" + "יום הזכרון לחללי מערכות ישראל ולנפגעי פעולות האיבה" + "</h4>";
		if ((localDayData & 0x200000000L) == 0x200000000L)
			zmanimText+="<h4>" + "יום העצמאות" + "</h4>";
		if ((localDayData & 0x400000000L) == 0x400000000L)
			zmanimText += "<h4>" + "יום שחרור ירושלים" + "</h4>";
		
		if ((localDayData & 0x20000L) == 0x20000L) {
			if ((localDayData & 0x10000L) == 0x10000L)
				zmanimText += "<h4>" + "תשעה באב" + "</h4>";
			else if (!sunset)
				zmanimText += "<h4>" + "תענית" + "</h4>";
		}
		if ((localDayData & 0x200000L) == 0)
			zmanimText += "<h4>" + "א\"א תחנון" + "</h4>";
		if (!sunset && (localDayData & 0x200000L) == 0x200000L && (localDayData & 0x400000L) == 0)
			zmanimText += "<h4>" + "א\"א תחנון במנחה" + "</h4>";
		if ((localDayData & 0x2000L) == 0x2000L)
			zmanimText += "<h4>" + "משיב הרוח ומוריד הגשם" + "</h4>";
		if ((localDayData & 0x1000L) == 0x1000L)
			zmanimText += "<h4>" + "מוריד הטל" + "</h4>";
		if ((localDayData & 0x8000L) == 0x8000L)
			zmanimText += "<h4>" + "ותן טל ומטר" + "</h4>";
		if ((localDayData & 0x4000L) == 0x4000L)
			zmanimText += "<h4>" + "ותן ברכה" + "</h4>";

		DateHolder startOfShasDate = new DateHolder();
		startOfShasDate.acceptHebrewDate(new DateData(21, 11, 5765), true);
		Shas.setLengthOfShas();
		// The daf is chosen by the count of days since the fixed start date.
		String currentDaf = Shas.getDaf(dh.dateAbsolute - startOfShasDate.dateAbsolute);
		zmanimText += "<h4>" + "דף יומי: " + currentDaf + "</h4>";

		boolean erevYomTov = false, twoDays = false, threeDays = false, motzaeiYomTov = false,
				motzaeiShabbatYomTov = false;

		// Eve classification runs only before sunset. A Wednesday start gives three consecutive
		// days, a Thursday start gives two that end on Shabbat, and other days give two that end
		// on a weekday.
		if (!sunset) {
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
				// Inside Israel, and always for day 9 of month 6, a single holy day follows.
				// Abroad there are two.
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
			String[] sedrot = Sedrot.getSedrotNames(dh, lh);
			if (sedrot != null && friday) {
				String retString = "<h4>" + "ערב שבת " + sedrot[0] + (sedrot.length == 2 ? "-" + sedrot[1] : "");
				zmanimText += retString + "</h4>";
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
			// shabbatTime is in minutes and times are in seconds. For example, 40 gives elevated
			// sunset minus 2400 s.
			zmanimText += "<h4>" + "הדלקת נרות: " + toTime(atimes - city.shabbatTime * 60) + "</h4>";
			
			// the day the holy days end
			DateHolder dateHolder = new DateHolder();
			dateHolder.acceptCurrentDate();
			// Advances 1, 2 or 3 days to the day the holy days end.
			dateHolder.incrementDay(twoDays ? 2 : threeDays ? 3 : 1);
			lh.acceptElevation(city.elevation);
			int motzaeiTimeLocal = lh.getSunSetTime(dateHolder);
			// Elevation is reset to zero before the zenith-angle time and stays zero for the rest
			// of this method.
			lh.acceptElevation(0);
			int motzaei = lh.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(354600)); // 8.5 degrees
			String motzaeiTitle = motzaeiYomTov ? "מוציו\"ט" : motzaeiShabbatYomTov ? "מוצשויו\"ט" : "מוצ\"ש";
			zmanimText += "<h4>" + motzaeiTitle + ": " + toTime(motzaei) + "</h4>";
			// 72 minutes after sunset
			zmanimText += "<h4>" + motzaeiTitle + " (רבינו תם): " + toTime(motzaeiTimeLocal
					+ 72 * 60) + "</h4>";
			
			// The result is ignored. Sunset is computed again for dh's date after the end-day
			// calls above, before the zenith-angle times below.
			lh.getSunSetTime(dh);
		}
		int q = lh.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC( -395280 ));
		int f = lh.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(345420));
		// The negative and positive forms of the same constant give the morning and evening bounds
		// of the hour used for the מג"א times.
		float hoursMga = temporaryHour(q, lh.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC(395280)));

		zmanimText += "<h4>" + "עלות השחר: " + toTime(q) + "</h4>";
		int r = lh.timeUTCtoLocal(SunRiseSet.recalcZenithAngleUTC( -363600 ));
		zmanimText += "<h4>" + "משיכיר: " + toTime(r) + "</h4>";
		zmanimText += "<h4>" + "הנץ החמה: " + toTime(times2) + "</h4>";
		// Each time is sunrise plus k temporary hours. With hours = 3000 s, 3 hours = 9000 s,
		// which is 2:30 after the start.
		zmanimText += "<h4>" + "סזק\"ש (מג\"א): " + toTime(q+(int)(3*hoursMga)) + "</h4>";
		zmanimText += "<h4>" + "סזק\"ש (גר\"א): " + toTime(times1+(int)(3*hours)) + "</h4>";
		zmanimText += "<h4>" + "סזת\"פ (מג\"א): " + toTime(q+(int)(4*hoursMga)) + "</h4>";
		zmanimText += "<h4>" + "סזת\"פ (גר\"א): " + toTime(times1+(int)(4*hours)) + "</h4>";
		int chatzot = (int)(6*hours);
		zmanimText += "<h4>" + "חצות היום: " + toTime(times1+chatzot) + "</h4>";
		// This picks the later of the two values. With hours = 3300, chatzot + 1800 = 21600 s,
		// while 6.5 × 3300 = 21450 s.
		int mincha = 0;
		// half an hour after midday when the temporary hour is short
		if(hours < 3600)
			mincha = chatzot + 1800;
		else 
			mincha = (int)(hours*6.5);
		zmanimText += "<h4>" + "מנחה גדולה: " + toTime(times1+mincha) + "</h4>";
		zmanimText += "<h4>" + "מנחה קטנה: " + toTime(times1+(int)(9.5*hours)) + "</h4>";
		zmanimText += "<h4>" + "פלג המנחה: " + toTime(times1+(int)(10.75*hours)) + "</h4>";
		zmanimText+="<h4>שקיעה: " + toTime(atimes) + "</h4>";

		zmanimText+="<h4>צאה\"כ: " + toTime(f) + "</h4></font>";
		// Stored for the next run, which reads them at the start.
		dayData = getDayData();
		nextDayData = getDayData(1);
	}
}
