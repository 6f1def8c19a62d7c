/*
 * Shows the images saved in the external-storage folder named by the save_name string. It reuses
 * the wallpaper grid layout and CustomAdapter, overriding count, item and URI so the adapter reads
 * that folder's files.
 */
package com.gra.ganeshwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import com.elnevex.gridview.CustomAdapter;

import java.io.File;

public class MySavedArtActivity extends Activity {
    File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design);

        File myDir = new File(Environment.getExternalStorageDirectory(),
                getResources().getString(R.string.save_name));
        // Listed once in onCreate, so later saves appear only after the screen is created again; a
        // missing folder gives null, which becomes an empty array and an empty grid.
        files = myDir.listFiles();
        if (files == null) {
            files = new File[0];
        }

        GridView grid = (GridView) findViewById(R.id.gridview);
        grid.setAdapter(new CustomAdapter(this) {

            @Override
            public int getCount() {
                return files.length;
            }

            @Override
            public Object getItem(int position) {
                return files[position];
            }

            @Override
            protected String imageUri(int position) {
                return "file://" + files[position].getAbsolutePath();
            }
        });
    }
}
