package valdezo.valdezo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;
import java.util.Vector;

import org.xml.sax.XMLReader;

public class Page extends ObservableScrollView
{
	Vector <Skip> skips=new Vector <Skip>();
	int I=0;
	Valdezo mgr;
	Vector <String> splitByLines;
	Canvas g;
	
	
	
	
	
	//split text to lines
	private Vector <String> splitByNL(String text)
	{
		Vector <String> result=new Vector <String>();
		// An empty string gives no lines. A trailing "\n" gives a last empty line, so "a\n"
		// becomes "a" and "".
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
	@SuppressWarnings("unchecked")
	public void initiateText()
	{
		for (int i=0; i<splitByLines.size(); i++)
		{
			String in=parse(splitByLines, i);
			if(in==null)
			{
				String current=splitByLines.elementAt(i);
				if(current.equals("\r")){
					splitByLines.removeElementAt(i);
					splitByLines.insertElementAt(" ", i);
					continue;
				}
				if(mgr.font>=3)
					continue;
				Vector x = mgr.split(current, Math.abs(g.getClipBounds().width()) - 25);
				splitByLines.removeElementAt(i);
				int j;
				for(j=0; j< x.size(); j++)
					((Vector) splitByLines).insertElementAt(x.elementAt(j), i+j);
				if(current.compareTo("")!=0)
				{
					// Step past the inserted pieces, so the loop's i++ lands on the first line
					// after them.
					i=i+j-1;
					continue;
				}
					
			}else{
				if(in.equals("\r")){
					splitByLines.removeElementAt(i);
					splitByLines.insertElementAt(" ", i);
					continue;
				}
				Vector <String> x=splitByNL(in);
				splitByLines.removeElementAt(i);
				for (int j=0; j<x.size(); j++)
				{
					splitByLines.insertElementAt(x.elementAt(j), i+j);
				}
			}
			// Go back so the replaced position is parsed again. A "\r" line and an already wrapped
			// non-empty line skip this step through continue.
			i--;		//go back in order to reparse from the original position
		}
		System.gc();
	}
	
	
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
				// An opening tag leaves only a zero-length marker at the current end. The closing
				// tag replaces it with a span over the text between the two tags.
				output.setSpan(new NoDisplaySpan(), len, len, Spanned.SPAN_MARK_MARK);
			} else {
				Object obj = getLast(output, NoDisplaySpan.class);
				int where = output.getSpanStart(obj);

				output.removeSpan(obj);

				// An empty skip tag gets no span.
				if (where != len) {
					output.setSpan(new NoDisplaySpan(), where, len,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			}
		}
		/**
		 * Searches from the end for a zero-length marker, so a closing tag pairs with the most
		 * recently opened skip that is still open. Returns null if there is none.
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
	 * Zero width and no drawing, so text under this span takes no room on the line and is not
	 * shown.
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
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			showContextMenu();
			invalidate();
		}
		// Returns false so the key event still goes on to default handling.
		return false;
	}
	
	
	
	
	//create menu context
	public void createContext(ContextMenu menu) {
		menu.add(0,0,0,"להתחלה");
		for(int i=0; i<skips.size(); i++)
		{
			// The group id is the skip index, which contextSelect reads back as I.
			menu.add(skips.get(i).index, i, i, skips.get(i).text);
		}
	}
	
	
	
	
	
	//open selection from menu
	public void contextSelect(MenuItem item) {
		showBarAtFinish=true;
		I=item.getGroupId();
		if(mgr.font<3)
		{
			// Each line is taken as letterHeight+ratio*(5-font) tall. With letterHeight 20, ratio
			// 2, font 1 and I 10, the target is 10*28+4=284.
			mySmoothScrollTo(0, I*(mgr.letterHeight+mgr.ratio*(5-mgr.font))+mgr.ratio*(3-mgr.font));
		}else{
			String myIdentifier="||"+I;
			TextView tv=(TextView) this.getChildAt(0);
			Layout l=tv.getLayout();
			CharSequence text = tv.getText();
			int start= text.toString().indexOf(myIdentifier);
			int top = l.getLineTop(l.getLineForOffset(start));
			mySmoothScrollTo(0, top);
		}
	}

	@Override
	public boolean isInEditMode() {
		return false;
	}

}
