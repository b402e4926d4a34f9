/*
 * Launcher screen. A button opens the system image picker, and the chosen image is decoded and
 * stored in Glob.bitmap before the editor starts. Back opens BackActivity and finishes this
 * screen.
 */
package valnenor.squaritosquareart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;

public class MainActivity extends AppCompatActivity {
    private static final int REQ_GALLERY = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_GALLERY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick arrives as RESULT_CANCELED and falls through, leaving the screen as it
        // was.
        if (resultCode == RESULT_OK && requestCode == REQ_GALLERY) {
            Bitmap bitmap = null;
            // Failures to open or decode are only logged. decodeStream returns null for data that
            // is not an image, so both cases reach the null check below.
            try (InputStream input = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                Log.e("MainActivity", e.toString());
            }
            if (bitmap == null) {
                Toast.makeText(this, "This image can't be read", Toast.LENGTH_SHORT).show();
                return;
            }
            // The bitmap passes through a static field rather than the intent, so the editor reads
            // it from Glob.
            Glob.bitmap = bitmap;
            startActivity(new Intent(MainActivity.this, EditActivity.class));
        }
    }

    public void onBackPressed() {
        startActivity(new Intent(MainActivity.this, BackActivity.class));
        finish();
    }
}
