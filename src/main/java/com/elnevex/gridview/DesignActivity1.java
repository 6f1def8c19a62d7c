/*
 * Launcher screen that loads the names in the wallpapers asset folder into a static list and shows
 * them in a grid through CustomAdapter. On a tap it stores the index in Utils.position and starts
 * ViewImage.
 */
package com.elnevex.gridview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.gra.ganeshwallpaper.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DesignActivity1 extends Activity {
    /**
     * Static so CustomAdapter can read it by index; entries are asset paths prefixed with
     * wallpapers/.
     */
    public static List<String> wallpapers = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design);
        ViewImage.initImageLoader(this);

        // Cleared because the static list outlives the activity; otherwise each re-creation would
        // append the assets again.
        wallpapers.clear();
        try {
            for (String name : getAssets().list("wallpapers")) {
                wallpapers.add("wallpapers/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        GridView grid = (GridView) findViewById(R.id.gridview);
        grid.setAdapter(new CustomAdapter(this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.position = position;
                startActivity(new Intent(DesignActivity1.this, ViewImage.class));
            }
        });
    }
}
