/*
 * A sticker whose content is an ImageView. The public constructor creates the image, and the
 * private one hands that same instance to the base frame and keeps it, so both setters change what
 * the sticker shows.
 */
package valnenor.squaritosquareart.TextStickerDemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class StickerImageView extends DemoStickerView {

    private final ImageView image;

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        this(context, onTouchSticker, new ImageView(context));
    }

    private StickerImageView(Context context, OnTouchSticker onTouchSticker, ImageView image) {
        super(context, onTouchSticker, image);
        this.image = image;
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }
}
