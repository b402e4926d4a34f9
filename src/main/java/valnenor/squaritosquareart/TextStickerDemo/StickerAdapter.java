/*
 * Adapter over a list of drawable resource ids. It gives one padded ImageView per id, and the item
 * id is the position.
 */
package valnenor.squaritosquareart.TextStickerDemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Integer> stickers;

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the passed-in view when there is one. HorizontalListView passes null, so with it
        // every call builds a new view.
        ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // Lets the width follow the drawable's aspect ratio when the parent fixes the height.
        view.setAdjustViewBounds(true);
        view.setPadding(8, 8, 8, 8);
        view.setImageResource(stickers.get(position));
        return view;
    }
}
