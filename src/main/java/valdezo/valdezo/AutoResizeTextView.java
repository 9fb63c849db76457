package valdezo.valdezo;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A single-line title that shrinks its text size until the text fits the room its layout gives
 * it.
 */
public class AutoResizeTextView extends TextView
{
	static final float MIN_TEXT_SIZE = 8;

	public AutoResizeTextView(Context context)
	{
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
		if (width <= 0 || height <= 0)
			return;
		TextPaint paint = new TextPaint(getPaint());
		String text = getText().toString();
		float size = getTextSize();
		while (size > MIN_TEXT_SIZE && (paint.measureText(text) > width || paint.getFontMetricsInt(null) > height))
		{
			size -= 1;
			paint.setTextSize(size);
		}
		// setting a new size lays the view out again, where the text then fits
		if (size != getTextSize())
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
