package valdezo.valdezo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.Vector;

public class Page extends ObservableScrollView {
	Valdezo mgr;
	String fname, fileContents, finalText;
	TextView tv;
	int canvasColor, textColor;
	Canvas g;
	boolean firstTime = true, secondTime = false;
	Vector<String> splitByLines;
	Vector<Colored> coloreds = new Vector<Colored>();
	Vector<Skip> skips = new Vector<Skip>();
	View stub = null;
	int stubHeight = 0, forceDay = 0, X = 0, Y = 0, I = 0;
	public Page(String str, Context context, int _forceDay) {
		super(context);
		mgr = (Valdezo)context;
		fname = str;
		fileContents = mgr.readFile(fname);
		// The trailing line break makes the last line end like every other line before the text is
		// split into lines.
		fileContents += "\r\n";
		tv = new TextView(mgr);
		setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
		setPadding(5, 0, 5, 0);
		canvasColor = mgr.nightMode?Color.BLACK:Color.WHITE;
		textColor = mgr.nightMode?Color.WHITE:Color.BLACK;
		forceDay = _forceDay;
		setBackgroundColor(canvasColor);
		setFadingEdgeLength(10);
	}
	public void addStub(int height) {
		stub = new View(getContext());
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
		stub.setLayoutParams(lp);
		stubHeight = height;
	}
	@Override
	public void onDraw(Canvas canvas) {
		try {
			// The drawing happens in two passes. This pass only paints the loading message and
			// calls invalidate, so the slow layout build runs on the next draw, after the message
			// is on screen.
			if (firstTime) {
				canvas.drawColor(canvasColor);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setTypeface(mgr.tf);
				paint.setTextSize(40);
				// With CENTER alignment, x is the middle of the string, so half the clip width
				// centres it.
				paint.setTextAlign(Paint.Align.CENTER);//expects x to be in the middle of the string
				paint.setColor(textColor);
				canvas.drawText(mgr.reverse?"...הליפת ןעוט":"טוען תפילה...", Math.abs(canvas.getClipBounds().width())/2, Math.abs(canvas.getClipBounds().height())/2, paint);
				firstTime = false;
				secondTime = true;
				invalidate();
				return;
			}
			else if (secondTime) {
				this.g = canvas;
				splitByLines = splitByNL(fileContents);
				initiateText();
				if (mgr.font >= 3) {
					//display text as html
					int tSize = 14 + mgr.ratio*4;
					StringBuilder htmlText = new StringBuilder();
					htmlText.append("<span></span>");
					// With censor on, "~" becomes a non-breaking hyphen; otherwise it is removed.
					String newLine = mgr.censor?"\u2011":"";//non-breaking-hyphen
				    for (int i=0; i<splitByLines.size(); i++) {
				    	htmlText.append(splitByLines.elementAt(i).trim().replace('K', '\u05c7').replace("~", newLine).replace(';', '\u05c3').replace("\u05d5\u05c2", "\u05d5\u05ba")).append("<br>");
				    }
				    switch (mgr.font) {
				    case 3:
				    	tv.setTypeface(mgr.ezraTF);
				    	break;
				    case 4:
				    	tv.setTypeface(mgr.hadasimTF);
				    	break;
				    case 5:
				    	tv.setTypeface(mgr.shofarTF);
				    	break;
				    case 6:
				    	tv.setTypeface(mgr.alefTF);
				    	break;
				    default:
				    	tv.setTypeface(mgr.ezraTF);
				    	break;
				    }
				    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, tSize);
				    finalText = htmlText.toString();
					tv.setText(Html.fromHtml(finalText, null, new SkipTagHandler()));
					// In HTML mode the stub view is never added, so its height is applied as extra
					// top padding instead.
					tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop()+stubHeight, tv.getPaddingRight(), tv.getPaddingBottom());
					// A ScrollView holds one direct child. The build runs once because secondTime
					// is cleared below.
					addView(tv);
					tv.setGravity(Gravity.RIGHT);
					tv.setBackgroundColor(canvasColor);
					tv.setTextColor(textColor);
				}
				else {
					//display text as rows
					LinearLayout l = new LinearLayout(mgr);
					l.setOrientation(LinearLayout.VERTICAL);
					if (stub != null) l.addView(stub);
					// Index -1 with null lists makes a leading row before the file lines.
					TfilaRow tfr = new TfilaRow(mgr, null, null, -1);
					l.addView(tfr);
					for (int i=0; i<splitByLines.size(); i++) {
						tfr = new TfilaRow(mgr, splitByLines, coloreds, i);
						l.addView(tfr);
					}
					addView(l);
				}
				secondTime = false;
			}
			super.onDraw(canvas);
		} catch (Exception e) { e.printStackTrace(); }
	}
	/**
	 * omerDay must be 1..49, because sT is indexed by omerDay/10 up to 4. pre "em" puts the suffix
	 * right after the day count, "a" or "s" put it at the end, and any other value leaves it
	 * empty.
	 */
	public static String getOmerString(int omerDay, String pre) {
		String[] s = new String[10];
		s[0] = ""; s[1] = "אֶחָד"; s[2] = "שְׁנַיִם"; s[3] = "שְׁלֹשָׁה"; s[4] = "אַרְבָּעָה"; s[5] = "חֲמִשָּׁה"; s[6] = "שִׁשָּׁה"; s[7] = "שִׁבְעָה"; s[8] = "שְׁמוֹנָה"; s[9] = "תִּשְׁעָה";
		String[] sT = { "", "עָשָׂר", "וְעֶשְׂרִים", "וּשְׁלֹשִים", "וְאַרְבָּעִים" };
		String retVal;
		boolean am = pre.equals("s") || pre.equals("em"), bam = pre.equals("a");
		String bamomer = "";
		if (am) bamomer = "לָעֹמֶר";
		if (bam) bamomer = "בָּעֹמֶר";
		if (omerDay == 1) retVal = "הַיּוֹם יוֹם אֶחָד " + bamomer; 
		else if (omerDay == 2) retVal = "הַיּוֹם שְׁנֵי יָמִים " + bamomer;
		else if (omerDay < 10) {
			retVal = "הַיּוֹם " + s[omerDay] + " יָמִים ";
			if (pre.equals("em")) retVal += bamomer;
			if (omerDay >= 7) {
				if (pre.equals("em")) retVal += " ";
				retVal += "שֶׁהֵם שָׁבוּעַ אֶחָד";
				if (omerDay==8) retVal += " וְיוֹם אֶחָד";
				else if (omerDay==9) retVal += " וּשְׁנֵי יָמִים";
				if (pre.equals("a") || pre.equals("s")) retVal += " ";
			}
			if (pre.equals("a") || pre.equals("s")) retVal += bamomer;
		}
		else if (omerDay == 10) {
			if (pre.equals("em")) retVal = "הַיּוֹם עֲשָׂרָה יָמִים לָעֹמֶר שֶׁהֵם שָׁבוּעַ אֶחָד וּשְׁלֹשָׁה יָמִים";
			else retVal = "הַיּוֹם עֲשָׂרָה יָמִים שֶׁהֵם שָׁבוּעַ אֶחָד וּשְׁלֹשָׁה יָמִים " + bamomer;
		}
		else if (omerDay == 11) {
			if (pre.equals("em")) retVal = "הַיּוֹם אַחַד עָשָׂר יוֹם לָעֹמֶר שֶׁהֵם שָׁבוּעַ אֶחָד וְאַרְבָּעָה יָמִים";
			else retVal = "הַיּוֹם אַחַד עָשָׂר יוֹם שֶׁהֵם שָׁבוּעַ אֶחָד וְאַרְבָּעָה יָמִים " + bamomer;
		}
		else if (omerDay == 12) {
			if (pre.equals("em")) retVal = "הַיּוֹם שְׁנֵים עָשָׂר יוֹם לָעֹמֶר שֶׁהֵם שָׁבוּעַ אֶחָד וַחֲמִשָּׁה יָמִים";
			else retVal = "הַיּוֹם שְׁנֵים עָשָׂר יוֹם שֶׁהֵם שָׁבוּעַ אֶחָד וַחֲמִשָּׁה יָמִים " + bamomer;
		}
		else if (omerDay%10 == 0) {
			// substring(2) drops the leading vav and its vowel, so 20, 30 and 40 stand alone. Day
			// 10 is handled earlier and never reaches this line.
			if (pre.equals("em")) retVal = "הַיּוֹם " + sT[omerDay/10].substring(2) + " יוֹם " + bamomer + " ";
			else retVal = "הַיּוֹם " + sT[omerDay/10].substring(2) + " יוֹם ";
		}
		else
		{
			// For example, 23 gives s[3] followed by sT[2].
			retVal = "הַיּוֹם " + s[omerDay%10] + " " + sT[omerDay/10] + " יוֹם ";
			if (pre.equals("em")) retVal += bamomer + " ";
		}
		// Days 1 to 12 already carry their week wording, so they end here.
		if (omerDay < 10) return retVal + ".";
		else if (omerDay == 10 || omerDay == 11 || omerDay == 12) return retVal + ".";
		else {
			retVal += "שֶׁהֵם ";
			// vowel under the connecting vav: patah by default
			char conn = '\u05b7';
			// Only day 13 reaches this branch, and 13 % 7 = 6.
			if (omerDay < 14) {
				retVal += "\u05e9\u05c1\u05b8\u05d1\u05d5\u05bc\u05e2\u05b7 \u05d0\u05b6\u05d7\u05b8\u05d3 \u05d5";
				if (omerDay%7 == 4 || omerDay%7 == 6) conn = '\u05b0';
				retVal += conn + s[omerDay%7] + " יָמִים";
			}
			else if (omerDay>=14 && omerDay<21) {
				retVal += "שְׁנֵי שָׁבוּעוֹת";
				if (omerDay==15) retVal += " וְיוֹם אֶחָד";
				else if (omerDay==16) retVal += " וּשְׁנֵי יָמִים";
				else if (omerDay != 14) {
					retVal += " ו";
					switch (omerDay%7) {
					case 4: case 6: conn = '\u05b0'; break; case 5: break; default: conn = '\u05bc'; break;
					}
					retVal += conn + s[omerDay%7] + " יָמִים";
				}
			}
			else if (omerDay>=21) {
				// omerDay / 7 is 3..7 here, within s.
				retVal += s[omerDay/7] + " שָׁבוּעוֹת"; 
				switch (omerDay%7) {
				case 0: break; case 1: retVal += " וְיוֹם אֶחָד"; break; case 2: retVal += " וּשְׁנֵי יָמִים"; break;
				case 3: retVal += " ו"; conn = '\u05bc'; retVal += conn + s[3]; retVal += " יָמִים"; break;
				case 4: retVal += " ו"; conn = '\u05b0'; retVal += conn + s[4]; retVal += " יָמִים"; break;
				// Day remainder 5 keeps the default connecting vowel.
				case 5: retVal += " ו"; retVal += conn + s[5]; retVal += " יָמִים"; break;
				case 6: retVal += " ו"; conn = '\u05b0'; retVal += conn + s[6]; retVal += " יָמִים"; break;
				}
			}
			if (pre.equals("a") || pre.equals("s")) retVal += " " + bamomer;
		}
		return retVal + ".";
	}
}
