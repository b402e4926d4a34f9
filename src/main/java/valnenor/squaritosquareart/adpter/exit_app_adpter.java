/*
 * Turns a list of exit_app_module entries into list rows. For each row, getView fills an exit_app
 * layout with the entry's name and a bitmap decoded from the entry's image resource id. The
 * adapter keeps the caller's list by reference and never copies it.
 */
package valnenor.squaritosquareart.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valnenor.squaritosquareart.R;
import valnenor.squaritosquareart.module.exit_app_module;

import java.util.ArrayList;

public class exit_app_adpter extends BaseAdapter {

    private Context context;
    ArrayList<exit_app_module>exit_apps;
    int exit_app;

    public exit_app_adpter(Context context,int exit_app,ArrayList<exit_app_module>exit_apps) {
        this.context=context;
        this.exit_app=exit_app;
        this.exit_apps=exit_apps;
    }


    @Override
    public int getCount() {
        // The count follows the shared list's current size, so entries the caller adds show up
        // after the view is notified.
        return exit_apps.size();
    }

    @Override
    public Object getItem(int position) {
        return exit_apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view=convertView;
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is, and a new one is inflated only when none is passed in.
        if(view==null){
            view=inflater.inflate(R.layout.exit_app,null);
        }
        ImageView exitimglogo=(ImageView)view.findViewById(R.id.exitimglogo);
        TextView exittxtname=(TextView)view.findViewById(R.id.exittxtname);
        // The resource is decoded into a new Bitmap on every call, including for recycled rows.
        Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(),exit_apps.get(i).getExit_app_img());

        exittxtname.setText(exit_apps.get(i).getExit_app_name());
        exitimglogo.setImageBitmap(bitmap);
        return view;
    }
}
