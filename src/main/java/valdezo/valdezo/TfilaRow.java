/*
 * Draws one line of text as a View, taking font size, ratio, night mode and the drawing routine
 * from the Valdezo context it is built with. A row of -1 makes a spacer filled with the background
 * color; any other row draws lines.elementAt(row) through mgr.drawString in the color chosen once
 * by setColors at construction.
 */
package valdezo.valdezo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.Vector;

public class TfilaRow extends View
{
    Vector<String> lines;
    Vector<Colored> coloreds;
	int row;
	byte curR, curG, curB;
	Valdezo mgr;
	
	public TfilaRow(Context context, Vector<String> lines, Vector<Colored> color, int index) 
	{
		super(context);
		this.lines = lines;
		coloreds = color;
		row = index;
		// The cast requires the context to be a Valdezo; any other Context throws
		// ClassCastException.
		mgr = (Valdezo) context;
		
		if (index != -1)
		{
			setMinimumHeight(mgr.letterHeight+(5-mgr.font)*mgr.ratio);
			setColors();
		}
		else
		{
			setMinimumHeight((5-mgr.font)*2*mgr.ratio);
		}
	}
	
	public void draw(Canvas canvas) 
	{
		if (row == -1)
		{
			canvas.drawColor(mgr.nightMode?Color.BLACK:Color.WHITE);
		}
		else
		{
			mgr.drawString(lines.elementAt(row), canvas, Math.abs(canvas.getClipBounds().width()), (3-mgr.font)*mgr.ratio, curR, curG, curB);
		}
	}

	// Colored entries come in start/end pairs; a row inside a pair takes that pair's color
	public void setColors()
	{
		Colored cl=null;
		byte R=0, G=0, B=0;
		int j;
		// Finds the first entry whose index is at or past this row; an even position j means it
		// opens a pair, an odd one means it closes one.
		for (j=0 ; j<coloreds.size() ; j++)
			if ((cl=coloreds.elementAt(j)).index>=row)
				break;
		if (j != coloreds.size())
		{
			// With indices [3,7] and row 5, j=1 (7>=5) is odd, and 3<=5<=7, so the row takes entry
			// 1's color.
			if (j % 2 == 0)
			{
				// nothing closes a block left open, so it runs to the last row
				if (j+1 == coloreds.size())
				{
					// This adds to the shared vector, so later rows see the new closing entry.
					coloreds.addElement(new Colored(lines.size()-1, cl));
				}
				int num=coloreds.elementAt(j+1).index;
				if (cl.index<=row && row<=num)
				{
					R = cl.red;
					G = cl.green;
					B = cl.blue;					
				}
			}
			else
			{
				int num=coloreds.elementAt(j-1).index;
				if (num<=row && row<=cl.index)
				{
					R = cl.red;
					G = cl.green;
					B = cl.blue;					
				}
			}
		}
		// A row outside every pair keeps 0,0,0, and that is the color drawString receives.
		curR = R;
		curG = G;
		curB = B;
	}
}
