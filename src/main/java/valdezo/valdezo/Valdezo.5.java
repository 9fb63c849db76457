package valdezo.valdezo;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import valdezo.valdezo.moladlib.DateData;
import valdezo.valdezo.moladlib.DateHolder;
import valdezo.valdezo.moladlib.EventData;
import valdezo.valdezo.moladlib.HebCalendar;
import valdezo.valdezo.moladlib.LocationHolder;
import valdezo.valdezo.moladlib.Sedrot;

public class Valdezo extends Activity
{
  public static enum Modes {MAIN, NUSACH, TFILAMENU, TFILA, HELP, ABOUT, SETTINGS, ZMANIM};
  /**
   * This field is static, so the current mode is shared by all instances of the activity.
   */
  public static Modes mode = Modes.MAIN;
  public int purimDay, locale_gravity = 0;
  public boolean chul;
  public long dayData, nextDayData;
  public String[] kria = new String[2];
  public boolean nightMode = false, sunset;
  public Typeface tf;
  public City city;
  public String zmanimText;

  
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
        // On press, scrolling ancestors are stopped from taking over the gesture so the page can
        // receive the moves. Up or cancel releases them again.
        if(event.getAction() == android.view.MotionEvent.ACTION_DOWN)
        {
          requestDisallowParentInterceptTouchEvent(v, true);
        }
        else if(event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL)
        {
	  requestDisallowParentInterceptTouchEvent(v, false);
        }
        // Returning false leaves the event to the page's own handling.
        return false;
      }
      private void requestDisallowParentInterceptTouchEvent(View v, Boolean disallowIntercept)
      {
        // This walks every ancestor up to the first non-View parent, so nested ScrollViews are all
        // affected, not just the nearest one.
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
        // The cast relies on simple_spinner_dropdown_item, set below, inflating a CheckedTextView.
        CheckedTextView v = (CheckedTextView)super.getDropDownView(position, convertView, parent);
        v.setTypeface(tf);
        v.setTextSize(20);
        v.setGravity(Gravity.CENTER_VERTICAL | gravity);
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

  
  public void showZmanim()
  {
    ScrollView sv = new ScrollView(this);
    TextView tv = new TextView(this);
    tv.setText(Html.fromHtml(zmanimText));
    tv.setTypeface(tf);
    tv.setGravity(locale_gravity);
    tv.setBackgroundColor(nightMode ? 0xFF000000 : 0xFFFFFFFF);
    tv.setTextColor(nightMode ? 0xFFFFFFFF : 0xFF000000);
    // The ScrollView gets the same background as the text, so the area below short text matches
    // the night or day colors.
    sv.setBackgroundColor(nightMode ? 0xFF000000 : 0xFFFFFFFF);
    sv.addView(tv);
    sv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    sv.setPadding(0, 0, 0, 0);
    showViewWithBar(sv, getString(R.string.zmanim_button), false);
    mode = Modes.ZMANIM;
  }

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
      // The same fallback text is returned on every failure, so callers always get displayable
      // text instead of an exception.
      return "([\r\nשגיאה: בעיה בקריאה מקובץ.\r\n])\r\n";
    }
    ByteArrayOutputStream inflated = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int readBytes;
    try
    {
      while(true)
      {
        readBytes = is.read(buffer);
        if(readBytes == -1)
          break;
        inflated.write(buffer, 0, readBytes);
      }
      inflated.close();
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
      t = inflated.toString("UTF-8");
    }
    catch(UnsupportedEncodingException e)
    {
      e.printStackTrace();
      return "([\r\nשגיאה: בעיה בקריאה מקובץ.\r\n])\r\n";
    }
    // The first character is always dropped, so the asset must hold at least one character.
    return t.substring(1);
  }

  /**
   * Tab 2 always uses the next day. Tab 0 uses the next day only after sunset, and any other tab
   * uses today. getOmerDay applies the same rule.
   */
  public long getNowDayData(int tabNo)
  {
    if((sunset && tabNo == 0) || tabNo == 2)
      return nextDayData;
    return dayData;
  } //getNowDayData
  
  public String getNowKria()
  {
    // kria[1] holds the next day's reading, stored by getDayData(1).
    return sunset ? kria[1] : kria[0];
  } //getNowKria

  //getDayData - 0 = today
  // returns the bit flags of the day and sets kria[dataOffset]
  public long getDayData(int dataOffset)
  {
    EventData.resetDisplaySettings();
    LocationHolder location = new LocationHolder();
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
    if(sedraNo != -1)
      kria[dataOffset] = sedrotFilenames[sedraNo];
    DateData hd = dateHolder.dateHebrew;
    int hDay = hd.day;
    int hMonth = hd.month;
    int hYear = hd.year;
    boolean hIsLeapYear = HebCalendar.isLeapYear(hYear);
    long data = 0;

    if(hIsLeapYear)
      data |= 4L;

    int weekDay = HebCalendar.getDayOfWeek(dateHolder.dateAbsolute);
    if(weekDay == 1)
      data |= 0x8004800000L;
    if(weekDay == 2)
      data |= 0x8000000L;
    if(weekDay == 3)
      data |= 0x10000000L;
    if(weekDay == 4)
      data |= 0x8020800000L;
    if(weekDay == 5)
      data |= 0x40000000L;
    if((hMonth == 0 && (hDay == 16 || hDay == 22 || (chul && (hDay == 17 || hDay == 23))))
      || (hMonth == 2 && (hDay == 7 || (chul && hDay == 8)))
      || (hMonth == 6 && (hDay == 3 || hDay == 11 || hDay == 16 || hDay == 23 ||
        (chul && (hDay == 17 || hDay == 24)))))
    {
      data |= 0x300000000000L;
    }
    if(hDay == 1 || hDay == 30)
    {
      // Later special-day blocks overwrite kria, so the last matching block wins. For example, day
      // 30 of month 8 ends as "rhTevet6", not "rh".
      kria[dataOffset] = "rh";
      data |= 0x8000000001L;
      if(hIsLeapYear && hMonth >= 6)
        data |= 2L;
    }
    if(hMonth == 6 && hDay >= 16 && hDay <= 21)
    {
      data |= 0x8000000080L;
      if(hDay == 21)
        data |= 0x1000040000L;
      // Day 16 gives "sucot1" and day 21 gives "sucot6". Outside Israel, "_chul" is appended, e.g.
      // "sucot1_chul".
      kria[dataOffset] = "sucot" + (hDay - 15);
      if(chul)
        kria[dataOffset] += "_chul";
    }
    // Exactly one of 0x2000L and 0x1000L is set. The first covers month 6 day 23 through month 0
    // day 14, wrapping across the year end.
    if((hMonth == 6 && hDay >= 23) || hMonth >= 7 || (hMonth == 0 && hDay <= 14))
      data |= 0x2000L;
    else
      data |= 0x1000L;

    if(chul)
    {
      DateData g = dateHolder.dateSecular;
      int gDay = g.day, gMonth = g.month, gYear = g.year;
      // Outside Israel this switch follows the secular date. The cut-off in gMonth 11 is day 6
      // when gYear % 4 == 3, and day 5 otherwise. Exactly one of 0x8000L and 0x4000L is set.
      if((gMonth == 11 && gDay >= (gYear % 4 == 3 ? 6 : 5)) || gMonth == 0 || gMonth == 1 ||
        hMonth >= 10 || (hMonth == 0 && hDay <= 14))
      {
        data |= 0x8000L;
      }
      else
      {
        data |= 0x4000L;
      }
    }
    else
    {
      // && binds tighter than ||, so this reads (hMonth >= 7 && hDay >= 7) || hMonth >= 8 ||
      // (hMonth == 0 && hDay <= 14).
      if(hMonth >= 7 && hDay >= 7 || hMonth >= 8 || (hMonth == 0 && hDay <= 14))
        data |= 0x8000L;
      else
        data |= 0x4000L;
    }


    if(hIsLeapYear)
    {
      // purimDay is a bit mask: bit 1 selects day 14 and bit 2 selects day 15, and both may be
      // set. In a leap year the same rules use month 12 instead of month 11.
      if(((hMonth == 12) && (((hDay == 14) && (purimDay & 1) != 0) || ((hDay == 15) &&
        ((purimDay & 2) != 0)))))
      {
        data |= 0x8000000030L;
        kria[dataOffset] = "purim";
      }
      if((hMonth == 12) && ((hDay == 13) || ((hDay == 11) && (weekDay == 4))))
      {
        data |= 0x1408000020000L;
        kria[dataOffset] = "taanit";
      }
      if(((hMonth == 12) && (hDay == 14)) && (weekDay == 5))
      {
        data |= 0x20L;
      }
      if(((hMonth == 12) && (hDay == 16)) && (weekDay == 0) && ((purimDay & 2) == 0))
      {
        data |= 0x40L;
      }
    } // hebrew leap year
    else
    {
      if((hMonth == 11) && (((hDay == 14) && ((purimDay & 1) != 0)) || ((hDay == 15) &&
        ((purimDay & 2) != 0))))
      {
        data |= 0x8000000030L;
        kria[dataOffset] = "purim";
      }
      if((hMonth == 11) && ((hDay == 13) || ((hDay == 11) && (weekDay == 4))))
      {
        data |= 0x1408000020000L;
        kria[dataOffset] = "taanit";
      }
      if(((hMonth == 11) && (hDay == 14)) && (weekDay == 5))
      {
        data |= 0x20L;
      }
      if(((hMonth == 11) && (hDay == 16)) && (weekDay == 0) && ((purimDay & 2) == 0))
      {
        data |= 0x40L;
      }
    } // hebrew not leap year
    if(hMonth == 0 && hDay >= 15 && hDay <= 21)
    {
      data |= 0x8000000100L;
      // Day 15 gives "pesach0". The two weekday checks replace the reading for days 18 and 19 on
      // the listed weekdays.
      kria[dataOffset] = "pesach" + (hDay - 15);
      if(hDay == 18 && weekDay == 0)
        kria[dataOffset] = "pesach2";
      if(hDay == 19 && weekDay == 1)
        kria[dataOffset] = "pesach3";
    }
    if(hMonth == 1)
    {
      if((hDay == 4 && weekDay == 2) || (hDay == 5 && weekDay == 1)
        || ((hDay == 3 || hDay == 2) && weekDay == 3))
      {
        data |= 0x800000000L;
      }
      if((hDay == 5 && weekDay == 3) || (hDay == 6 && weekDay == 2)
        || ((hDay == 4 || hDay == 3) && weekDay == 4))
      {
        data |= 0x1200000000L;
      }
      if(hDay == 28)
      {
        data |= 0x1400000000L;
      }
    }
    if(hMonth == 6 && hDay >= 1 && hDay <= 10)
    {
      data |= 0x400000000200L;
      if(hDay == 9)
        data |= 0x400L;
    }
    if(hMonth == 6 && hDay == 11)
    {
      data |= 0x8000000000800L;
    }
    if((hMonth == 4) && (hDay == 9 || (hDay == 10) && (weekDay == 0)))
    {
      data |= 0x8000030000L;
      kria[dataOffset] = "tishaa_beav";
    }
    if(hMonth == 4 && (hDay == 10 || hDay == 11) && weekDay == 1)
    {
      data |= 0x200000000000L;
    }
    // This block tests 0x10000L and 0x10L, so it must stay after the purim and tishaa_beav blocks
    // that set them.
    if(weekDay == 0)
    {
      data |= 0x8100002000000L;
      if(!((hMonth == 0 && hDay >= 10 && hDay <= 21) ||
        (hMonth == 2 && hDay <= 6) ||
        (hMonth == 5 && hDay >= 25) ||
        (hMonth == 6 && ((hDay >= 5 && hDay < 10) || (hDay >= 10 && hDay <= 22 && hDay != 16))))
        && (data & 0x10000L) == 0 && (data & 0x10L) == 0)
      {
        data |= 0x40000000000L;
      }
      if((data & 0x10000L) == 0)
        data |= 0x200000000000L;
      else
        data |= 0x10000000000000L;
      if((data & 0x10L) == 0 && (data & 0x10000L) == 0)
        data |= 0x80000000000L;
    }
    if(hMonth == 1 || (hMonth == 0 && hDay >= 16) || (hMonth == 2 && hDay <= 5))
      data |= 0x80000L;
    if((hMonth == 6 && (hDay == 3 || (hDay == 4 && weekDay == 0)))
      || hMonth == 9 && hDay == 10 || (hMonth == 3 && (hDay == 17 || (hDay == 18 && weekDay == 0))))
    {
      data |= 0x408000020000L;
      if(hMonth == 3)
        data |= 0x800000000000L;
      else if(hMonth == 6)
        data |= 0x4000000000000L;
      else if(hMonth == 9)
        data |= 0x2000000000000L;
      kria[dataOffset] = "taanit";
    }
    if(hMonth == 8 && (hDay >= 25))
    {
      data |= 0x8000000008L;
      // Day 25 gives "chanuka1" and day 29 gives "chanuka5". Day 30 is replaced by "rhTevet6".
      kria[dataOffset] = "chanuka" + (hDay - 24);
      if(hDay == 30)
      {
        kria[dataOffset] = "rhTevet6";
      }
    }
    if(hMonth == 9)
    {
      // If day 30 of month 8 reads back as day 30, month 8 is treated as 30 days long and chanuka
      // ends on day 2 here (day 2 → "chanuka8"). Otherwise it runs to day 3 (day 3 → "chanuka8").
      DateData td = new DateData(30, 8, hYear);
      DateHolder te = new DateHolder();
      te.acceptHebrewDate(td, true);
      if(te.dateHebrew.day == 30)
      {
        if(hDay <= 2)
        {
          data |= 0x8000000008L;
          kria[dataOffset] = "chanuka" + (hDay + 6);
          if(hDay == 1)
            kria[dataOffset] = "rhTevet7";
        }
      }
      else
      {
        if(hDay <= 3)
        {
          data |= 0x8000000008L;
          kria[dataOffset] = "chanuka" + (hDay + 5);
          if(hDay == 1)
            kria[dataOffset] = "rhTevet6";
        }
      }
    }
    if(hMonth == 5 || (hMonth == 6 && hDay <= 21))
    {
      data |= 0x100000L;
    }
    // This flag is set on every day not in the listed exclusions. It depends on the 8L,
    // 0x200000000L and 0x400000000L bits set above.
    if(!((hDay == 1 || hDay == 30) || (hMonth == 0) ||
      (hMonth == 1 && (hDay == 5 || hDay == 18 || hDay == 14)) ||
      ((data & 0x200000000L) != 0) ||
        ((data & 0x400000000L) != 0) || ((hMonth == 2) &&
          hDay <= 12) ||
      ((hMonth == 4) && (hDay == 9 || (hDay == 10) && (weekDay == 0) || (hDay == 15))) ||
        ((hMonth == 5) && (hDay == 29)) || ((hMonth == 6) && (hDay >= 9)) ||
        ((data & 8L) != 0) || ((hMonth == 10) && (hDay == 15)) ||
        ((hMonth == 11) && (hDay == 14 || hDay == 15)) || ((hMonth == 12) &&
          ((hDay == 14) || (hDay == 15)))
        || (!hIsLeapYear && hMonth == 11 && hDay == 16 && (purimDay & 2) != 0) || (hIsLeapYear &&
        (hMonth == 12 && hDay == 16 && (purimDay & 2) != 0))))
    {
      data |= 0x200000L;
    }
    // This reads 0x200000L from the previous step, so the two blocks must stay in this order.
    if(((data & 0x200000L) != 0) &&
      ((data & 0x200L) == 0) && ((data & 0x80000L) == 0))
    {
      if(chul || (!chul && hYear % 7 != 0))
        data |= 0x20000000000000L;
    }
    if(!(hDay == 1 || hDay == 30 || hDay == 29 || (hMonth == 0) ||
      (hMonth == 1 && (hDay == 18 || hDay == 17 || hDay == 27 || hDay == 14)) ||
      ((data & 0x200000000L) != 0) ||
        ((data & 0x400000000L) != 0) ||
        ((data & 0x800000000L) != 0) || ((hMonth == 2) &&
          hDay <= 12) ||
      ((hMonth == 4) && (hDay == 9 || (hDay == 10) && (weekDay == 0) || (hDay == 8) || (hDay == 15) || (hDay == 14))) ||
        ((hMonth == 6) && (hDay >= 9)) || ((data & 8L) != 0) ||
        ((hMonth == 8) && (hDay == 24)) || ((hMonth == 10) && (hDay == 15 || hDay == 14)) ||
        ((hMonth == 11) && (hDay == 14 || hDay == 15)) || ((hMonth == 12) &&
          ((hDay == 14) || (hDay == 13) || (hDay == 15))) || (!hIsLeapYear && hMonth == 11 &&
          hDay == 13) || (!hIsLeapYear && hMonth == 11 &&
          hDay == 16 && (purimDay & 2) != 0) || (hIsLeapYear && (hMonth == 12 && hDay == 16 &&
          (purimDay & 2) != 0)) || weekDay == 5))
    {
      data |= 0x400000L;
    }
    if(((data & 1L) != 0 && (data & 8L) == 0) || (data & 0x100L) != 0)
    {
      data |= 0x80000000L;
    }
    if((data & 8L) != 0 || (data & 0x200000000L) != 0 || (data & 0x80L) != 0 ||
      (data & 0x400000000L) != 0)
    {
      data |= 0x100000000L | 0x80000000L;
    }
    if((data & 0x80L) != 0 || (data & 1L) != 0 || (data & 0x100L) != 0)
    {
      data |= 0x2000000000L;
    }
    if((data & 0x20000L) != 0 && hMonth != 6)
    {
      data |= 0x1000000L;
    }
    // 0x2000000000L is set just above, so this exclusion list must come after that block.
    if(!(((data & 8L) != 0) ||
      ((hMonth == 4) && (hDay == 9 || (hDay == 10) && (weekDay == 0) || (hDay == 15))) ||
      ((data & 0x2000000000L) != 0) || (hMonth == 1 && hDay == 18) ||
      ((data & 0x200000000L) != 0) || ((data & 0x400000000L) != 0) ||
      ((hMonth == 11) && (hDay == 14 || hDay == 15)) || ((hMonth == 12) && (hDay == 14 || hDay == 15)) ||
      ((hMonth == 10) && (hDay == 15)) || ((hMonth == 5) && (hDay == 29)) ||
      ((hMonth == 6) && (hDay == 9 || hDay == 14 || hDay == 21 || hDay == 23 || (chul && hDay == 24))) ||
      ((hMonth == 2) && (hDay == 5 || hDay == 7 || (chul && hDay == 8))) ||
      ((hMonth == 0) && (hDay == 14 || hDay == 22 || (chul && hDay == 23))) ||
      (!hIsLeapYear && hMonth == 11 && hDay == 16 && (purimDay & 2) != 0) ||
      (hIsLeapYear && hMonth == 12 && hDay == 16 && (purimDay & 2) != 0)))
    {
      data |= 0x4000000000L;
    }
    if((hMonth != 0 || hDay < 14 || hDay > 21) && (hMonth != 6 || hDay != 9))
    {
      data |= 0x10000000000L;
    }
    if((hMonth == 3 && hDay >= 17) || (hMonth == 4 && hDay <= 9))
      data |= 0x20000000000L;
    return data;
  } // getDayData

  public long getDayData()
  {
    return getDayData(0);
  }
  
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
  public int getOmerDay(int tabNo)
  {
    EventData.resetDisplaySettings();
    DateHolder baseDate = new DateHolder();
    baseDate.acceptCurrentDate();
    if((sunset && tabNo == 0) || tabNo == 2)
      baseDate.incrementDay(1);
    int omerDay = HebCalendar.getOmerDay(baseDate);
    return omerDay;
  } //getOmerDay
}
