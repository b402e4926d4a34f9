/*
 * A minimal horizontal adapter view. setAdapter builds one child per item up front and never
 * reuses views; onMeasure gives each child the view's own height and its natural width; onLayout
 * places the children edge to edge from x = 0. Touch handling turns drags into scrollX, clamped
 * between 0 and the right edge of the last child. A gesture that moves less than the touch slop
 * becomes an item click on the child under the finger.
 */
package valnenor.squaritosquareart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

// Lays its adapter's items out left to right and scrolls sideways when dragged
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * downX is where the current gesture began and is used to tell a tap from a drag; lastX is the
     * previous move point, so each move scrolls by its own delta only.
     */
    private float downX, lastX;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Clears the old children and the scroll position, so a second adapter replaces the first
        // instead of stacking on it.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            addViewInLayout(adapter.getView(i, null, this), i,
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.UNSPECIFIED, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int end = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
                // Moving the finger 30 px left raises scrollX by 30. With children ending at 1000
                // and a 400-wide view, the upper bound is 600. When the content is narrower than
                // the view, the bound goes negative and the 0 floor wins, so the view does not
                // scroll.
                scrollTo(Math.max(0, Math.min(getScrollX() + (int) (lastX - event.getX()), end - getWidth())), 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // The total travel from the down point decides this, not the last move, so a drag
                // that wanders back near its start still counts as a tap.
                if (Math.abs(event.getX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // Adds the scroll offset to turn the touch x into content coordinates,
                        // because child bounds are laid out from 0 without the scroll.
                        if (event.getX() + getScrollX() >= child.getLeft() && event.getX() + getScrollX() < child.getRight()) {
                            performItemClick(child, i, adapter.getItemId(i));
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
