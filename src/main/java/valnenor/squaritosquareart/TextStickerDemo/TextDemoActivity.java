/*
 * Text entry screen. On Done, blank input shows a toast and keeps the screen open. Otherwise the
 * text is drawn in white at 40 dp into finalBitmapText, RESULT_OK is set and the screen finishes,
 * so the caller reads the static bitmap.
 */
package valnenor.squaritosquareart.TextStickerDemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import valnenor.squaritosquareart.R;

public class TextDemoActivity extends Activity {
    /**
     * Replaced on each successful Done and read by the caller once the result arrives.
     */
    public static Bitmap finalBitmapText;
    EditText et_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        et_text = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_text.getText().toString();
                // Trimming first means input made only of spaces counts as blank.
                if (text.trim().isEmpty()) {
                    Toast.makeText(TextDemoActivity.this, "Type some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // a bitmap just big enough to hold the text
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(40 * getResources().getDisplayMetrics().density);
                Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                // Width is the measured advance rounded up. Height runs from the font's top to its
                // bottom, for example top -42 and bottom 11 give 53 px, so ascenders and
                // descenders both fit.
                finalBitmapText = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                        metrics.bottom - metrics.top, Bitmap.Config.ARGB_8888);
                // Drawing at y = -top puts the baseline that far down, which places the highest
                // glyph extent on row 0.
                new Canvas(finalBitmapText).drawText(text, 0, -metrics.top, paint);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
