/*
 * Shows an exit screen with a grid of four promoted apps and three buttons: one closes the screen,
 * one opens this app's own store link, and one returns to MainActivity. onCreate first binds the
 * buttons, then fills the grid's list and adapter, then attaches a grid click listener. Grid
 * positions 0 to 3 match the order in which appbindview adds its four entries, so the two lists
 * must be kept in the same order. Every link is a Glob string field opened through an ACTION_VIEW
 * intent, and a missing handler shows a toast instead of crashing.
 */
package valnenor.squaritosquareart;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import valnenor.squaritosquareart.adpter.exit_app_adpter;
import valnenor.squaritosquareart.module.exit_app_module;

import java.util.ArrayList;

public class BackActivity extends AppCompatActivity implements View.OnClickListener {

    GridView exit_app;
    /**
     * Backing list for the grid adapter; appbindview appends to it on each call, so a second call
     * would duplicate the entries.
     */
    ArrayList<exit_app_module> exitAppModules = new ArrayList<>();
    exit_app_adpter exitAppAdpter;
    TextView btnNo, btnRate, btnYes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        bindview();
        appbindview();

        exit_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Each position maps to the entry at the same index in appbindview; a position
                    // above 3 does nothing.
                    if (position == 0) {
                        BackActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Glob.insta)));
                    } else if (position == 1) {
                        BackActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Glob.visiting)));
                    } else if (position == 2) {
                        BackActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Glob.pip)));
                    } else if (position == 3) {
                        BackActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Glob.diwali)));
                    }
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app can handle the view intent for the link.
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void bindview() {
        exit_app = (GridView) findViewById(R.id.exit_app);
        btnYes = (TextView) findViewById(R.id.btnYes);
        // The activity itself is the listener for all three buttons, and onClick tells them apart
        // by view id.
        btnYes.setOnClickListener(this);
        btnRate = (TextView) findViewById(R.id.btnRate);
        btnRate.setOnClickListener(this);
        btnNo = (TextView) findViewById(R.id.btnNo);
        btnNo.setOnClickListener(this);
    }

    private void appbindview() {
        exit_app = (GridView) findViewById(R.id.exit_app);
        exitAppModules.add(new exit_app_module(R.drawable.instaicon, Glob.instaapp));
        exitAppModules.add(new exit_app_module(R.drawable.vistingicon, Glob.visitingapp));
        exitAppModules.add(new exit_app_module(R.drawable.pipicon, Glob.pipapp));
        exitAppModules.add(new exit_app_module(R.drawable.dewaliicon, Glob.diwaliapp));
        // The adapter inflates R.layout.exit_app for each of the four entries, in list order.
        exitAppAdpter = new exit_app_adpter(this, R.layout.exit_app, exitAppModules);
        exit_app.setAdapter(exitAppAdpter);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnYes:
                finish();
                return;
            case R.id.btnRate:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Glob.app_link));
                // NEW_TASK with CLEAR_TASK opens the link in a fresh task and clears any
                // activities already in that task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.btnNo:
                // Starts MainActivity and then finishes this screen, so it does not stay on the
                // back stack.
                BackActivity.this.startActivity(new Intent(BackActivity.this, MainActivity.class));
                finish();
                return;
            default:
                return;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
