/*
 * Loads a text file through the Valdezo context and shows it in a scroll view, after expanding
 * directive lines: includes, headings, colored blocks and a computed Omer count. Building is
 * deferred to drawing. The first onDraw paints a loading message and invalidates. The second
 * splits the contents into lines and runs initiateText, which calls parse on each line and wraps
 * rows to the canvas width. It then builds either one HTML TextView or a column of TfilaRow views,
 * depending on mgr.font. Headings gathered in skips become context-menu items, and contextSelect
 * scrolls to them by row arithmetic or by finding a hidden marker in the HTML text.
 */
package valdezo.valdezo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.Vector;

import org.xml.sax.XMLReader;

public class Page extends ObservableScrollView {
	Valdezo mgr;
	String fname, fileContents, finalText;
	TextView tv;
	int canvasColor, textColor;
	/**
	 * The canvas from the build draw; initiateText and parse read its clip width to wrap rows, so
	 * they only work after onDraw has stored it.
	 */
	Canvas g;
	/**
	 * Together these make onDraw run in three stages: a loading message, a one-time build of the
	 * content, then plain drawing.
	 */
	boolean firstTime = true, secondTime = false;
	Vector<String> splitByLines;
	/**
	 * Row indices paired with a color, added by parse for headings and for "([" ... "])" blocks,
	 * and handed to each TfilaRow in row mode.
	 */
	Vector<Colored> coloreds = new Vector<Colored>();
	/**
	 * One entry per "||" heading with the row index where it was found; createContext turns these
	 * into menu items.
	 */
	Vector<Skip> skips = new Vector<Skip>();
	View stub = null;
	int stubHeight = 0, forceDay = 0, X = 0, Y = 0, skipIndex = 0;
	public Page(String str, Context context, int _forceDay) {
		super(context);
		mgr = (Valdezo)context;
		fname = str;
		fileContents = mgr.readFile(fname);
		// The appended "\r\n" makes the last line end in "\r" like the others, and splitByNL then
		// yields one extra empty line at the end.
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
	/**
	 * Must be called before the build draw to take effect: row mode adds the stub as the first
	 * child, while HTML mode adds stubHeight to the TextView's top padding instead.
	 */
	public void addStub(int height) {
		stub = new View(getContext());
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
		stub.setLayoutParams(lp);
		stubHeight = height;
	}
	@Override
	public void onDraw(Canvas canvas) {
		try {
			if (firstTime) {
				canvas.drawColor(canvasColor);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setTypeface(mgr.tf);
				paint.setTextSize(40);
				paint.setTextAlign(Paint.Align.CENTER);//expects x to be in the middle of the string
				paint.setColor(textColor);
				// Align.CENTER takes x as the middle of the string, and y, the clip's vertical
				// middle, is the baseline; the reversed string is used when mgr.reverse is set.
				canvas.drawText(mgr.reverse?"...הליפת ןעוט":"טוען תפילה...", Math.abs(canvas.getClipBounds().width())/2, Math.abs(canvas.getClipBounds().height())/2, paint);
				firstTime = false;
				secondTime = true;
				// invalidate schedules another draw, which takes the secondTime branch; returning
				// here skips super.onDraw for this frame.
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
					String divineNameMark = mgr.censor?"\u2011":"";//non-breaking-hyphen
				    for (int i=0; i<splitByLines.size(); i++) {
				    	// Each line is trimmed, then K becomes U+05C7 (qamats qatan) and ~ becomes
				    	// a non-breaking hyphen under mgr.censor or is dropped otherwise. A ;
				    	// becomes U+05C3 (sof pasuq), vav with U+05C2 becomes vav with U+05BA, and
				    	// every source line ends with a <br>.
				    	htmlText.append(splitByLines.elementAt(i).trim().replace('K', '\u05c7').replace("~", divineNameMark).replace(';', '\u05c3').replace("\u05d5\u05c2", "\u05d5\u05ba")).append("<br>");
				    }
				    // Values 3 to 6 pick their own typeface; any other value of 3 or more falls
				    // back to ezraTF.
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
					// SkipTagHandler receives the <skip> tags that parse wrapped around heading
					// markers.
					tv.setText(Html.fromHtml(finalText, null, new SkipTagHandler()));
					tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop()+stubHeight, tv.getPaddingRight(), tv.getPaddingBottom());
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
					// A first row with null lines and index -1 comes before one row per line
					// index.
					TfilaRow tfr = new TfilaRow(mgr, null, null, -1);
					l.addView(tfr);
					for (int i=0; i<splitByLines.size(); i++) {
						tfr = new TfilaRow(mgr, splitByLines, coloreds, i);
						l.addView(tfr);
					}
					addView(l);
				}
				// Clearing the flag means the build runs once, and later draws only call
				// super.onDraw; any exception is printed and the frame is dropped.
				secondTime = false;
			}
			super.onDraw(canvas);
		} catch (Exception e) { e.printStackTrace(); }
	}
	/**
	 * Builds the Hebrew count sentence for omerDay, ending with a period. For pre, "s" and "em"
	 * use לָעֹמֶר, "a" uses בָּעֹמֶר, and anything else adds no omer word. "em" puts the word
	 * right after the day count, while "a" and "s" put it at the very end. s holds units 0 to 9
	 * and sT the tens up to 40.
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
		// Days 1 and 2 have fixed forms with no week clause, so the word goes at the end for every
		// pre.
		if (omerDay == 1) retVal = "הַיּוֹם יוֹם אֶחָד " + bamomer; 
		else if (omerDay == 2) retVal = "הַיּוֹם שְׁנֵי יָמִים " + bamomer;
		else if (omerDay < 10) {
			retVal = "הַיּוֹם " + s[omerDay] + " יָמִים ";
			if (pre.equals("em")) retVal += bamomer;
			// Days 7 to 9 add the one-week clause and, for 8 and 9, one or two days; with "em" the
			// word already precedes it, so a space is added first.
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
			if (pre.equals("em")) retVal = "הַיּוֹם " + sT[omerDay/10].substring(2) + " יוֹם " + bamomer + " ";
			else retVal = "הַיּוֹם " + sT[omerDay/10].substring(2) + " יוֹם ";
		}
		else
		{
			// For example, day 23 gives s[3], then sT[2], then the day word.
			retVal = "הַיּוֹם " + s[omerDay%10] + " " + sT[omerDay/10] + " יוֹם ";
			if (pre.equals("em")) retVal += bamomer + " ";
		}
		// Days up to 12 already hold their full wording and end here; later days go on to add
		// "שֶׁהֵם" and the weeks.
		if (omerDay < 10) return retVal + ".";
		else if (omerDay == 10 || omerDay == 11 || omerDay == 12) return retVal + ".";
		else {
			retVal += "שֶׁהֵם ";
			// vowel under the connecting vav: patah by default
			char conn = '\u05b7';
			// Only day 13 reaches this branch, since 10 to 12 returned earlier; 13%7 is 6, so conn
			// becomes sheva (U+05B0).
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
				// Weeks are omerDay/7: day 23 gives s[3] weeks, and its remainder 2 adds the
				// two-days phrase; remainder 0 adds nothing.
				retVal += s[omerDay/7] + " שָׁבוּעוֹת"; 
				switch (omerDay%7) {
				case 0: break; case 1: retVal += " וְיוֹם אֶחָד"; break; case 2: retVal += " וּשְׁנֵי יָמִים"; break;
				case 3: retVal += " ו"; conn = '\u05bc'; retVal += conn + s[3]; retVal += " יָמִים"; break;
				case 4: retVal += " ו"; conn = '\u05b0'; retVal += conn + s[4]; retVal += " יָמִים"; break;
				case 5: retVal += " ו"; retVal += conn + s[5]; retVal += " יָמִים"; break;
				case 6: retVal += " ו"; conn = '\u05b0'; retVal += conn + s[6]; retVal += " יָמִים"; break;
				}
			}
			// For "a" and "s" the omer word closes the sentence after the weeks.
			if (pre.equals("a") || pre.equals("s")) retVal += " " + bamomer;
		}
		return retVal + ".";
	}

	//split text to lines
	private Vector <String> splitByNL(String text)
	{
		// Splits only on "\n", so each "\r" stays at the end of its piece: "a\nb\n" gives "a", "b"
		// and "". Empty input gives an empty vector, so a parse result of "" deletes its line.
		Vector <String> result=new Vector <String>();
		if(text.compareTo("")==0)
			return result;
		int n=text.indexOf("\n");
		while(n >= 0)
		{
			result.addElement(text.substring(0, n));
			text=text.substring(n+1);
			n=text.indexOf("\n");
		}
		result.addElement(text);
		return result;
	}
	
	
	
	//split text to lines by screen
	public void initiateText()
	{
		// splitByLines is changed in place, so its size changes inside the loop. A directive line
		// is replaced by the lines of its replacement, and the i-- at the end parses the first of
		// them again, so nested includes expand too. In row mode each plain line is wrapped and
		// then skipped over, so rows keep their final indices, which parse records.
		for (int i=0; i<splitByLines.size(); i++)
		{
			String in=parse(splitByLines, i);
			if(in==null)
			{
				String current=splitByLines.elementAt(i);
				// A bare "\r" is a blank line; it becomes " " so the row stays and is not empty.
				if(current.equals("\r")){
					splitByLines.removeElementAt(i);
					splitByLines.insertElementAt(" ", i);
					continue;
				}
				// In HTML mode the TextView wraps lines itself.
				if(mgr.font>=3)
					continue;
				Vector<String> x = mgr.split(current, Math.abs(g.getClipBounds().width()) - 25);
				splitByLines.removeElementAt(i);
				int j;
				for(j=0; j< x.size(); j++)
					splitByLines.insertElementAt(x.elementAt(j), i+j);
				// For a non-empty line i moves to the last inserted piece and the loop step passes
				// it; an empty line falls through to i--, so the same index is read again.
				if(current.compareTo("")!=0)
				{
					i=i+j-1;
					continue;
				}
					
			}else{
				if(in.equals("\r")){
					splitByLines.removeElementAt(i);
					splitByLines.insertElementAt(" ", i);
					continue;
				}
				// A replacement of "" yields no lines, so the directive disappears and the next
				// line is parsed at this index.
				Vector <String> x=splitByNL(in);
				splitByLines.removeElementAt(i);
				for (int j=0; j<x.size(); j++)
				{
					splitByLines.insertElementAt(x.elementAt(j), i+j);
				}
			}
			i--;		//go back in order to reparse from the original position
		}
		System.gc();
	}
	
	
	/**
	 * Reads the directive on line i: "||title" a jump point, "([" and "])" an instruction block,
	 * "{file}", "{RULE:file}", "{KRIA}", "{OMER}" and "{DOCTOR}" the texts they name. Returns what
	 * replaces the line, which is parsed again, or null for a line with no directive.
	 */
	public String parse(Vector<String> lines, int i)
	{
		String line=lines.elementAt(i);
		// The trailing "\r" is removed before matching, so line ends do not hide a directive.
		if(line.endsWith("\r"))
			line=line.substring(0, line.length()-1);
		if(line.startsWith("||"))
		{
			String title=line.substring(2);
			// Rows before i are already wrapped, so i is the final row index; contextSelect
			// multiplies it by a row height.
			skips.addElement(new Skip(title, i));
			// On the next parse this returned line starts with "<", so it is kept as it is. The
			// "||i" text inside <skip> stays in the string but is drawn with zero width.
			if(mgr.font>=3)
				return "<skip>||"+i+"</skip>"+(mgr.koteretText==null ? "<b>"+title+"</b>"
						: "<font color=\"#"+mgr.koteretText.toHex()+"\"><b>"+title+"</b></font>");
			if(mgr.koteretText!=null)
			{
				// the heading's rows, as initiateText will wrap them
				int rows=mgr.split(title, Math.abs(g.getClipBounds().width()) - 25).size();
				coloreds.addElement(new Colored(i, mgr.koteretText));
				// The two entries mark the heading's first and last rows; a title that wraps to
				// three rows at index 5 gives 5 and 7.
				coloreds.addElement(new Colored(i+Math.max(rows, 1)-1, mgr.koteretText));
			}
			return title;
		}
		if(line.equals("([") || line.equals("])"))
		{
			boolean opening=line.equals("([");
			if(mgr.specialText==null)
				return "";
			if(mgr.font>=3)
				return opening ? "<font color=\"#"+mgr.specialText.toHex()+"\">" : "</font>";
			// the block runs from the row after "([" to the row before "])", both removed
			coloreds.addElement(new Colored(opening ? i : i-1, mgr.specialText));
			return "";
		}
		if(!line.startsWith("{") || !line.endsWith("}"))
			return null;
		String name=line.substring(1, line.length()-1);
		String text;
		// "{RULE:file}" passes the part before the colon and forceDay to the three-argument
		// readFile.
		if(name.equals("KRIA"))
			text=mgr.getNowKria()==null ? "" : mgr.readFile(mgr.getNowKria());
		else if(name.equals("OMER"))
			text=getOmerString(mgr.getOmerDay(forceDay), mgr.nusach);
		else if(name.equals("DOCTOR"))
			text=mgr.doctorNames==null ? "" : mgr.doctorNames;
		else if(name.indexOf(':')>=0)
			text=mgr.readFile(name.substring(name.indexOf(':')+1), name.substring(0, name.indexOf(':')), forceDay);
		else
			text=mgr.readFile(name);
		// the included text's last line break would leave an empty line behind it
		if(text.endsWith("\r\n"))
			text=text.substring(0, text.length()-2);
		return text;
	}
	
	
	/**
	 * Html.fromHtml calls this handler for each tag it does not handle itself, and only <skip> is
	 * acted on. The opening tag leaves a zero-length mark at the current end. The closing tag
	 * replaces the latest mark with a NoDisplaySpan over the text added since, so "||index" stays
	 * in getText() for contextSelect but takes no space.
	 */
	public class SkipTagHandler implements Html.TagHandler {

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			if (tag.equalsIgnoreCase("skip"))
				processText(opening, output);
			
		}
		private void processText(boolean opening, Editable output)
		{
			int len = output.length();
			if (opening) {
				output.setSpan(new NoDisplaySpan(), len, len, Spanned.SPAN_MARK_MARK);
			} else {
				Object obj = getLast(output, NoDisplaySpan.class);
				int where = output.getSpanStart(obj);

				output.removeSpan(obj);

				// An empty <skip></skip> leaves no span.
				if (where != len) {
					output.setSpan(new NoDisplaySpan(), where, len,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			}
		}
		/**
		 * Scans from the end for the latest span still flagged SPAN_MARK_MARK; closed marks were
		 * removed and their replacements use SPAN_EXCLUSIVE_EXCLUSIVE, so they are passed over.
		 */
		private Object getLast(Editable text, Class<?> kind) {

			Object[] objs = text.getSpans(0, text.length(), kind);

			if (objs.length == 0) {
				return null;
			} else {
				for (int i = objs.length; i > 0; i--) {
					if (text.getSpanFlags(objs[i - 1]) == Spanned.SPAN_MARK_MARK) {
						return objs[i - 1];
					}
				}
				return null;
			}

		}
	}

	/**
	 * Draws nothing and reports zero width, so the covered text is laid out invisibly.
	 */
	public class NoDisplaySpan extends ReplacementSpan{

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end,
				float x, int top, int y, int bottom, Paint paint) {
			return;
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end,
				Paint.FontMetricsInt fm) {
			return 0;
		}
		
	}
	
	
	
	
	//show menu by pressing menu
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the menu filled by createContext; returning false leaves the event
		// unconsumed.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			showContextMenu();
			invalidate();
		}
		return false;
	}
	
	
	
	
	//create menu context
	public void createContext(ContextMenu menu) {
		// Item 0 in group 0 is the jump to the start.
		menu.add(0,0,0,"להתחלה");
		for(int i=0; i<skips.size(); i++)
		{
			// The group id is the skip index, which contextSelect reads back as skipIndex.
			menu.add(skips.get(i).index, i, i, skips.get(i).text);
		}
	}
	
	
	
	
	
	//open selection from menu
	public void contextSelect(MenuItem item) {
		showBarAtFinish=true;
		// The group id is the heading's row index, or 0 for the start item.
		skipIndex=item.getGroupId();
		if(mgr.font<3)
		{
			// Each line is taken as letterHeight+ratio*(5-font) tall. With letterHeight 20, ratio
			// 2, font 1 and skipIndex 10, the target is 10*28+4=284.
			mySmoothScrollTo(0, skipIndex*(mgr.letterHeight+mgr.ratio*(5-mgr.font))+mgr.ratio*(3-mgr.font));
		}else{
			// The first match is the right one, because an index that begins with the same digits
			// is larger and so appears later in the text.
			String myIdentifier="||"+skipIndex;
			TextView tv=(TextView) this.getChildAt(0);
			Layout l=tv.getLayout();
			CharSequence text = tv.getText();
			int start= text.toString().indexOf(myIdentifier);
			// The scroll target is the top of the laid-out line that holds the hidden marker.
			int top = l.getLineTop(l.getLineForOffset(start));
			mySmoothScrollTo(0, top);
		}
	}

	@Override
	public boolean isInEditMode() {
		// Always reports that the view is not in edit mode.
		return false;
	}
}
