package valdezo.valdezo;

/**
 * Callbacks an ObservableScrollView uses to report movement, scroll end and bar requests.
 */
public interface ScrollViewListener
{
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
	void onScrollFinished(ObservableScrollView scrollView);
	void showBar();
}
