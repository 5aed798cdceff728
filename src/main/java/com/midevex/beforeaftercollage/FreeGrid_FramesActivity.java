/*
 * Fills a grid with FreeGrid_EditingActivity.frameDrawables through FrameGridAdapter, sized from
 * the screen's pixel width and height. A tap passes the choice on through a static field rather
 * than through the intent, and the toolbar's back arrow just finishes.
 */
package com.midevex.beforeaftercollage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The free grid's backgrounds; a tap opens the editor on the chosen one.
 */
public class FreeGrid_FramesActivity extends AppCompatActivity {

    /**
     * Index into FreeGrid_EditingActivity.frameDrawables, read by the editor when it starts.
     */
    public static int selectedFrameIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freegrid_frames);

        Toolbar toolbar = (Toolbar) findViewById(R.id.freegridtoolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Select Background");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        GridView grid = (GridView) findViewById(R.id.freegridframes);
        grid.setAdapter(new FrameGridAdapter(this, FreeGrid_EditingActivity.frameDrawables,
                displayMetrics.widthPixels, displayMetrics.heightPixels));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is set before startActivity so the editor finds it when it is created. The
                // position works as the array index because the adapter is given that same array.
                selectedFrameIndex = position;
                startActivity(new Intent(FreeGrid_FramesActivity.this, FreeGrid_EditingActivity.class));
            }
        });
    }
}
