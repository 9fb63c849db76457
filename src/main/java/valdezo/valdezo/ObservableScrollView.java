/*
 * Extends ScrollView to report movement and the end of a scroll to one ScrollViewListener. The end
 * is detected three ways: a finger lift after dragging without a fling, a fling whose scrollY
 * stops changing between 100 ms polls, and a mySmoothScrollTo call reaching its recorded target.
 * Each of these paths calls onScrollFinished only when a listener is set.
 */
package valdezo.valdezo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView
{

	private ScrollViewListener scrollViewListener = null;
	private boolean mIsScrolling = false;

	public ObservableScrollView(Context context) 
	{
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) 
	{
		this.scrollViewListener = scrollViewListener;
	}
	
	public ScrollViewListener getScrollViewListener() 
	{
		return this.scrollViewListener;
	}

	private int mPreviousPosition;
	private boolean mIsFling = false;
	public boolean showBarAtFinish = false;
	boolean waitingForSmooth = false;
	int endX;
	int endY;
	
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) 
	{
		super.onScrollChanged(x, y, oldx, oldy);
		
		// Set on any movement and cleared only by a non-fling finger lift.
		mIsScrolling = true;
		
		if(scrollViewListener != null) 
		{
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
		
		// The flag clears only when both coordinates equal endX and endY exactly.
		if(waitingForSmooth && x==endX && y==endY)
		{
			if(scrollViewListener != null)
				scrollViewListener.onScrollFinished(this);
			waitingForSmooth = false;
			endX = 0;
			endY = 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean res = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP)
		{
			// super.onTouchEvent runs first, so a fling it starts on this lift has already set
			// mIsFling; that case is left to mScrollChecker.
			if (mIsScrolling && !mIsFling)
			{
				mIsScrolling = false;
				if(scrollViewListener != null) 
				{
					scrollViewListener.onScrollFinished(this);
				}
			}
		}
		return res;
	}
	
	/**
	 * Calls the listener without a null check, so one must be set before this is used.
	 */
	public void showBar()
	{
		scrollViewListener.showBar();
	}

	private Runnable mScrollChecker = new Runnable()
	{
		@Override
		public void run()
		{
			int newPosition = getScrollY();
			// Two polls 100 ms apart with the same scrollY mean the fling has stopped; otherwise
			// the position is saved and the check reposts itself.
			if(mPreviousPosition - newPosition == 0)
			{
				mIsFling = false;
				if(scrollViewListener != null) 
				{
					scrollViewListener.onScrollFinished(ObservableScrollView.this);
				}
				removeCallbacks(mScrollChecker);
			}
			else
			{
				mPreviousPosition = getScrollY();
				postDelayed(mScrollChecker, 100);
			}
		}
	};

	@Override
	public void fling(int velocityY) 
	{
		super.fling(velocityY);
		mIsFling = true;
		// Polling starts only when a listener is set.
		if(scrollViewListener != null) 
			post(mScrollChecker);
	}
	
	/**
	 * The target is stored before scrolling starts so onScrollChanged can recognise arrival.
	 */
	public void mySmoothScrollTo(int x, int y)
	{
		endX = x;
		endY = y;
		waitingForSmooth = true;
		smoothScrollTo(x,y);
	}
}
