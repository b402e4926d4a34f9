/*
 * Lets the user decorate the picture held in Glob.bitmap and save the result. The same bitmap is
 * shown blurred behind (img_bg) and sharp in front (img_main) inside rel_img, and the seek bar
 * reruns blurConvert with a radius kept in the static BLUR_RADIUS. Stickers, and text rendered by
 * TextDemoActivity, are added to rel_img as StickerImageView children whose random ids are
 * recorded in stickerviewId, so removeBorder can hide their controls before the layout is drawn.
 * Saving captures rel_img, trims its transparent edges, writes a JPEG to external storage,
 * publishes the path in _url and the bitmap in finalEditedBitmapImage3, then opens ShareActivity.
 */
package valnenor.squaritosquareart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import valnenor.squaritosquareart.TextStickerDemo.DemoStickerView;
import valnenor.squaritosquareart.TextStickerDemo.StickerAdapter;
import valnenor.squaritosquareart.TextStickerDemo.StickerImageView;
import valnenor.squaritosquareart.TextStickerDemo.TextDemoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class EditActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so the last chosen radius survives across instances in the same process and seeds
     * the seek bar in onCreate; progress 0 is stored as 1 rather than 0.
     */
    private static float BLUR_RADIUS = 10.0F;
    /**
     * Blurring runs on a copy shrunk to 40% per side, which leaves 16% of the pixels; for example,
     * 1000x800 becomes 400x320.
     */
    private static final float BITMAP_SCALE = 0.4F;
    /**
     * Set by create_Save_Image just before ShareActivity starts; it is static, so it can be
     * reached without an instance of this activity.
     */
    public static Bitmap finalEditedBitmapImage3;
    HorizontalListView list_stickers;
    /**
     * Absolute file path of the last saved JPEG, assigned in saveImage.
     */
    public static String _url;
    Button btn_Save;
    RelativeLayout rel_img, rl_Seekbar, stickers_thump;
    SeekBar sb_blur;
    private String TAG = "Image_Edit_Screen";
    ImageView btn_frame_text, btn_frame_stickers, btn_Mywork, btn_SetWallpaper, btn_Share, btn_cancel2, btn_Seekbar;
    private static final int REQ_TEXT = 102;
    ImageView img_back, img_bg, img_main;
    Bitmap freecrop;
    ArrayList<Integer> stiker;
    /**
     * Ids of every sticker and text view added to rel_img, kept so that removeBorder can look them
     * up again.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<>();
    private Integer stickerId;
    private StickerAdapter stikerAdaptor;
    private StickerImageView sticker;
    private int view_id;
    private InterstitialAd mInterstitialAd;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        img_bg = (ImageView) findViewById(R.id.img_bg);
        img_main = (ImageView) findViewById(R.id.img_main);
        rel_img = (RelativeLayout) findViewById(R.id.rel_img);
        btn_Save = (Button) findViewById(R.id.btn_save);
        img_back = (ImageView) findViewById(R.id.ivBack);
        btn_Seekbar = (ImageView) findViewById(R.id.btn_Seekbar);
        rl_Seekbar = (RelativeLayout) findViewById(R.id.rl_Seekbar);
        sb_blur = (SeekBar) findViewById(R.id.sb_blur);
        // Both image views start from this shared bitmap, which must already be set in Glob before
        // this screen opens.
        freecrop = Glob.bitmap;
        img_bg.setImageBitmap(freecrop);
        btn_Save.setOnClickListener(this);
        btn_Seekbar.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_frame_text = (ImageView) findViewById(R.id.btn_frame_text);
        btn_frame_text.setOnClickListener(this);
        btn_frame_stickers = (ImageView) findViewById(R.id.btn_frame_stickers);
        btn_frame_stickers.setOnClickListener(this);
        btn_cancel2 = (ImageView) findViewById(R.id.btn_cancel2);
        btn_cancel2.setOnClickListener(this);
        stickers_thump = (RelativeLayout) findViewById(R.id.stickers_thump);
        list_stickers = (HorizontalListView) findViewById(R.id.list_stickers);
        sb_blur.setProgress((int) BLUR_RADIUS);
        try {
            //image convert in blur
            if (BLUR_RADIUS == 0.0F) {
                BLUR_RADIUS = 1.0F;
                img_bg.setImageBitmap(Glob.bitmap);
                return;
            } else {
                Bitmap bmp;
                // blurConvert returns null on any failure, and in that case the unblurred bitmap
                // set above stays in place.
                bmp = blurConvert(getApplicationContext(), Glob.bitmap);
                if (bmp != null)
                    img_bg.setImageBitmap(bmp);
            }
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
        sb_blur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    //Storing the progress value to a variable
                    BLUR_RADIUS = seekBar.getProgress();
                    // blurConvert reads the field rather than taking a radius argument, so
                    // BLUR_RADIUS is assigned before the call; progress 0 shows the original and
                    // stores 1, because the blur rejects a radius of 0.
                    if (seekBar.getProgress() == 0) {
                        BLUR_RADIUS = 1.0F;
                        img_bg.setImageBitmap(Glob.bitmap);
                    } else {
                        Bitmap bmp;
                        bmp = blurConvert(getApplicationContext(), Glob.bitmap);
                        if (bmp != null)
                            img_bg.setImageBitmap(bmp);
                    }
                } catch (Exception e) {
                    Log.e(TAG,e.toString());
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                try {
                    //Storing the progress value to a variable
                    BLUR_RADIUS = seekBar.getProgress();
                    // Each change reblurs the original Glob.bitmap rather than the previous
                    // result, so blurs do not accumulate as the bar moves.
                    if (seekBar.getProgress() == 0) {
                        BLUR_RADIUS = 1.0F;
                        img_bg.setImageBitmap(Glob.bitmap);
                    } else {
                        Bitmap bmp;
                        bmp = blurConvert(getApplicationContext(), Glob.bitmap);
                        if (bmp != null)
                            img_bg.setImageBitmap(bmp);
                    }
                } catch (Exception e) {
                    Log.e(TAG,e.toString());
                }
            }
        });
        try {
            img_main.setImageBitmap(freecrop);
            img_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the photo hides the controls of every added sticker.
                    removeBorder();
                }
            });
        } catch (OutOfMemoryError outofmemoryerror) {
            Log.e(TAG,outofmemoryerror.toString());
        }
        // The interstitial is requested now, so that it can be shown after a successful save in
        // create_Save_Image.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                Intent intent = new Intent(EditActivity.this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_save:
                // Sticker controls are hidden first so their handles are not drawn into the
                // captured bitmap.
                removeBorder();
                stickers_thump.setVisibility(View.GONE);
                create_Save_Image();
                break;
            case R.id.btn_cancel2:
                stickers_thump.setVisibility(View.GONE);
                break;
            case R.id.btn_Seekbar:
                rl_Seekbar.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_frame_text:
                removeBorder();
                // TextDemoActivity reports back through onActivityResult with REQ_TEXT, and the
                // text image is read from its static finalBitmapText.
                startActivityForResult(new Intent(EditActivity.this, TextDemoActivity.class), REQ_TEXT);
                break;
            case R.id.btn_frame_stickers:
                removeBorder();
                // Rebuilds the sticker list and its adapter on every press.
                setStickerList2();
                btn_cancel2.setVisibility(View.VISIBLE);
                stickers_thump.setVisibility(View.VISIBLE);
                list_stickers.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void removeBorder() {
        // Views are looked up by id inside rel_img; an id whose view is missing or is not a
        // StickerImageView is skipped.
        for (int i = 0; i < stickerviewId.size(); i++) {
            View view = rel_img.findViewById(stickerviewId.get(i));
            if (view instanceof StickerImageView) {
                StickerImageView stickerView = (StickerImageView) view;
                stickerView.setControlItemsHidden(true);
            }
        }
    }

    // Click event of create and save button
    private void create_Save_Image() {


        Log.v("TAG", "saveImageInCache is called");
        // Draws rel_img as it is currently laid out, including the blurred background, the photo,
        // stickers and text.
        finalEditedBitmapImage3 = getMainFrameBitmap(rel_img);
        // If the save fails, the share screen and the ad are not shown.
        if (!saveImage(finalEditedBitmapImage3))
            return;
        Intent shareIntent = new Intent(EditActivity.this, ShareActivity.class);
        startActivity(shareIntent);
        mInterstitialAd.show();
    }

    // Capture the image view in bitmap and crop transparent area
    private Bitmap getMainFrameBitmap(View view) {
        // Uses the view's laid-out size, so it only works after layout; a width or height of 0
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // Now we have captured image bitmap in canvas, next step is to crop
        // transparent area
        return CropBitmapTransparency(bitmap);
    }


    // Save the captured image on SDcard and gallery
    private boolean saveImage(Bitmap image) {
        Log.v("TAG", "saveImageInCache is called");
        File filepath = Environment.getExternalStorageDirectory();
        // The target folder is Glob.Edit_Folder_name at the external storage root; mkdirs does
        // nothing if the folder already exists.
        File dir = new File(filepath.getAbsolutePath() + "/"
                + Glob.Edit_Folder_name);
        dir.mkdirs();

        // current date and time as the file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        // The timestamp has a resolution of one second, so two saves within the same second share
        // one name and the later file overwrites the earlier.
        String FileName = timeStamp + ".jpeg";
        File file = new File(dir, FileName);
        file.renameTo(file);

        // _uri is only logged; _url keeps the plain path without the file scheme.
        String _uri = "file://" + filepath.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + FileName;
        _url = filepath.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + FileName;
        Log.d("cache uri=", _uri);


        OutputStream output;

        // Compress into jpeg format image at quality 100
        try {
            output = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; JPEG stores no alpha channel, so any
            // transparency in the trimmed capture is lost.
            image.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            // After the stream is closed, a scan broadcast asks the media scanner to index the
            // file so it appears in gallery apps.
            output.close();

            // refreshing gallery
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

            Toast.makeText(getApplicationContext(), "Image Saved",
                    Toast.LENGTH_LONG).show();
            return true;

        } catch (Exception e) {
            // Any failure ends up here and returns false, including a null image from a fully
            // transparent capture.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved",
                    Toast.LENGTH_LONG).show();
            return false;
        }
    }

    // Crops the bitmap to its non-transparent area
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        // minX and minY start past the last pixel and maxX and maxY start at -1, so the first
        // visible pixel sets all four bounds.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting the ARGB color right by 24 bits and masking with 255 leaves the alpha
                // byte, from 0 to 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // Bounds still at their start values mean no pixel had alpha above 0; otherwise, for
        // example, a 100x50 bitmap whose visible pixels span x 10..19 and y 5..9 is cropped to the
        // 10x5 region starting at (10,5).
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return (Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1));
    }

    // Image convert into blur
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blurConvert(final Context context, final Bitmap image) {


        Allocation tmpIn;
        Bitmap outputBitmap;
        try {
            // For example, a 1000x800 source gives 400x320 here, and the whole scaled image is
            // blurred.
            final int width = Math.round(image.getWidth() * BITMAP_SCALE);
            final int height = Math.round(image.getHeight() * BITMAP_SCALE);

            final Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width,
                    height, false);
            // The output starts as a copy of the scaled input and is overwritten by the blur.
            outputBitmap = Bitmap.createBitmap(inputBitmap);
            final RenderScript rs = RenderScript.create(context);
            // U8_4 selects four unsigned 8-bit channels per pixel for the blur.
            final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur
                    .create(rs, Element.U8_4(rs));
            tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
            // The intrinsic accepts radii above 0 and up to 25; any other value throws, and this
            // method then returns null.
            theIntrinsic.setRadius(BLUR_RADIUS);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            // Copies the blurred pixels from the allocation back into outputBitmap.
            tmpOut.copyTo(outputBitmap);
        } catch (Exception e) {
            // Any failure, including a null source image, yields null, which every caller checks
            // before displaying the result.
            outputBitmap = null;
        }
        return outputBitmap;
    }


    /**
     * Passed to each new StickerImageView; touching any sticker hides the controls on all of them.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };

    // Sticker List
    private void setStickerList2() {
        setArraylistForSticker();

        stikerAdaptor = new StickerAdapter(EditActivity.this, stiker);

        list_stickers.setAdapter(stikerAdaptor);

        list_stickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Each tap on the list adds another sticker, and earlier ones stay in rel_img.
                sticker = new StickerImageView(EditActivity.this, onTouchSticker);
                stickerId = stiker.get(position);
                sticker.setImageResource(stickerId);
                Random r = new Random();
                // A random id, made non-negative, marks the view so removeBorder can find it; for
                // example, -5 becomes -5 - (-10) = 5.
                view_id = r.nextInt();
                if (view_id < 0) {
                    view_id = view_id - (view_id * 2);
                }
                sticker.setId(view_id);


                stickerviewId.add(view_id);

                // Clicking a sticker shows its controls again.
                sticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((StickerImageView) view).setControlItemsHidden(false);

                    }
                });

                rel_img.addView(sticker);
            }
        });
    }

    private void setArraylistForSticker() {
        stiker = new ArrayList<Integer>();
        stiker.add(R.drawable.sticker_1);
        stiker.add(R.drawable.sticker_2);
        stiker.add(R.drawable.sticker_3);
        stiker.add(R.drawable.sticker_4);
        stiker.add(R.drawable.sticker_5);
        stiker.add(R.drawable.sticker_6);
        stiker.add(R.drawable.sticker_7);
        stiker.add(R.drawable.sticker_8);
        stiker.add(R.drawable.sticker_9);
        stiker.add(R.drawable.sticker_10);
        stiker.add(R.drawable.sticker_11);
        stiker.add(R.drawable.sticker_12);
        stiker.add(R.drawable.sticker_13);
        stiker.add(R.drawable.sticker_14);
        stiker.add(R.drawable.sticker_15);
        stiker.add(R.drawable.sticker_16);
        stiker.add(R.drawable.sticker_17);
        stiker.add(R.drawable.sticker_18);
        stiker.add(R.drawable.sticker_19);
        stiker.add(R.drawable.sticker_20);
        stiker.add(R.drawable.sticker_21);
        stiker.add(R.drawable.sticker_22);
        stiker.add(R.drawable.sticker_23);
        stiker.add(R.drawable.sticker_24);
        stiker.add(R.drawable.sticker_25);
        stiker.add(R.drawable.sticker_26);
        stiker.add(R.drawable.sticker_27);
        stiker.add(R.drawable.sticker_28);
        stiker.add(R.drawable.sticker_29);
        stiker.add(R.drawable.sticker_30);
        stiker.add(R.drawable.sticker_31);
        stiker.add(R.drawable.sticker_32);
        stiker.add(R.drawable.sticker_33);
        stiker.add(R.drawable.sticker_34);
        stiker.add(R.drawable.sticker_35);
        stiker.add(R.drawable.sticker_36);
        stiker.add(R.drawable.sticker_37);
        stiker.add(R.drawable.sticker_38);
        stiker.add(R.drawable.sticker_39);
        stiker.add(R.drawable.sticker_40);
        stiker.add(R.drawable.sticker_41);
        stiker.add(R.drawable.sticker_42);
        stiker.add(R.drawable.sticker_43);
        stiker.add(R.drawable.sticker_44);
        stiker.add(R.drawable.sticker_45);
        stiker.add(R.drawable.sticker_46);
        stiker.add(R.drawable.sticker_47);
        stiker.add(R.drawable.sticker_48);
        stiker.add(R.drawable.sticker_49);
        stiker.add(R.drawable.sticker_50);
        stiker.add(R.drawable.sticker_51);
        stiker.add(R.drawable.sticker_52);
        stiker.add(R.drawable.sticker_53);
        stiker.add(R.drawable.sticker_54);
        stiker.add(R.drawable.sticker_55);
        stiker.add(R.drawable.sticker_56);
        stiker.add(R.drawable.sticker_57);
        stiker.add(R.drawable.sticker_58);
        stiker.add(R.drawable.sticker_59);
        stiker.add(R.drawable.sticker_60);
        stiker.add(R.drawable.sticker_61);
        stiker.add(R.drawable.sticker_62);
        stiker.add(R.drawable.sticker_63);
        stiker.add(R.drawable.sticker_64);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, and any result other than RESULT_OK, are ignored.
        if (resultCode == RESULT_OK && requestCode == REQ_TEXT) {
            addtext();
        }
    }

    private void addtext() {

        sticker = new StickerImageView(EditActivity.this, onTouchSticker);
        // Uses the bitmap that TextDemoActivity leaves in its static field; this only runs after a
        // RESULT_OK return for REQ_TEXT.
        sticker.setImageBitmap(TextDemoActivity.finalBitmapText);
        Random r = new Random();
        // Uses the same id scheme as stickers, so removeBorder also hides the controls of text
        // views.
        view_id = r.nextInt();
        if (view_id < 0) {
            view_id = view_id - (view_id * 2);
        }
        sticker.setId(view_id);

        stickerviewId.add(view_id);

        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerImageView) view).setControlItemsHidden(false);

            }
        });

        // Added last, so it is drawn above the photo and any earlier stickers.
        rel_img.addView(sticker);
    }
}
