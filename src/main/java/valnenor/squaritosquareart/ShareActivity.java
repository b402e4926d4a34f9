/*
 * Final screen. It shows the bitmap EditActivity left in its static field and, on share, sends the
 * JPEG file at EditActivity._url through the system chooser. Both statics must be set before this
 * screen starts.
 */
package valnenor.squaritosquareart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.img_share)).setImageBitmap(EditActivity.finalEditedBitmapImage3);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // Shares a plain file URI pointing at the saved copy on disk, not the bitmap shown
                // above.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(EditActivity._url)));
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }
}
