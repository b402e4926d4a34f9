/*
 * A frame that wraps one content view with two corner controls. The content is inset by half a
 * control on every side, so the delete control (top-left) and the resize handle (bottom-right)
 * overlap its border. Touching the body first notifies the listener, then drags the whole sticker
 * by raw screen deltas. The resize handle changes the layout size, and delete removes the sticker
 * from its parent. setControlItemsHidden removes the border and hides both controls together.
 */
package valnenor.squaritosquareart.TextStickerDemo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

// A sticker over the photo: dragged to move, with a border, a delete control and a resize handle
public class DemoStickerView extends FrameLayout {

    /**
     * Invoked on each ACTION_DOWN on the sticker body, before any dragging.
     */
    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    private final OnTouchSticker onTouchSticker;
    private final View mainView, delete, resize;
    private final GradientDrawable frame = new GradientDrawable();
    /**
     * Raw screen coordinates, so moving the view does not shift the reference point mid-gesture.
     * The down values are fixed at the press; the last values follow each move.
     */
    private float downX, downY, lastX, lastY;
    /**
     * Size at the press. Resizing adds the finger's total travel to these values, not per-move
     * deltas.
     */
    private int downWidth, downHeight;

    protected DemoStickerView(Context context, OnTouchSticker onTouchSticker, View mainView) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        // 24 dp in pixels, for example 72 px at density 3. It sets the controls' size, the content
        // inset (half of it) and the minimum sticker size (twice it).
        final int control = (int) (24 * getResources().getDisplayMetrics().density);
        this.mainView = mainView;
        frame.setStroke(2, Color.WHITE);
        mainView.setBackground(frame);
        mainView.setPadding(2, 2, 2, 2);
        delete = control(android.R.drawable.ic_delete);
        resize = control(android.R.drawable.ic_menu_crop);
        LayoutParams inside = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inside.setMargins(control / 2, control / 2, control / 2, control / 2);
        addView(mainView, inside);
        addView(delete, new LayoutParams(control, control, Gravity.TOP | Gravity.LEFT));
        addView(resize, new LayoutParams(control, control, Gravity.BOTTOM | Gravity.RIGHT));
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        resize.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    press(event);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // For example, a sticker 200 px wide at the press, dragged 50 px right,
                    // becomes 250. Each side is floored at two control widths.
                    params.width = Math.max(2 * control, downWidth + (int) (event.getRawX() - downX));
                    params.height = Math.max(2 * control, downHeight + (int) (event.getRawY() - downY));
                    setLayoutParams(params);
                }
                return true;
            }
        });
    }

    private ImageView control(int resId) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resId);
        return view;
    }

    private void press(MotionEvent event) {
        downX = lastX = event.getRawX();
        downY = lastY = event.getRawY();
        downWidth = getWidth();
        downHeight = getHeight();
    }

    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? INVISIBLE : VISIBLE;
        // The border is the content view's background, so hiding swaps it for null instead of
        // changing visibility, and the content stays visible.
        mainView.setBackground(hidden ? null : frame);
        delete.setVisibility(visibility);
        resize.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchSticker.onTouchedSticker();
                press(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger's delta since the last event to the current position, so the
                // sticker tracks the finger one to one.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Only a press that stays within the slop on both axes fires performClick; any
                // larger drag does not.
                if (Math.abs(event.getRawX() - downX) < slop && Math.abs(event.getRawY() - downY) < slop) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
