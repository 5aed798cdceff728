package com.midevex.beforeaftercollage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

/**
 * Home: frame previews in a pager, a button for each collage kind, the free grid and the privacy
 * page, and the collages saved so far.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The pager's previews: the first frame of each collage kind and a free-grid background.
     */
    static int[] frameResIds = {R.drawable.h1, R.drawable.w1, R.drawable.m1, R.drawable.bg1};
    ArrayList<String> savedImagePaths = new ArrayList<String>();
    ImageListAdapter savedImagesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.maintoolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        ViewPager pager = (ViewPager) findViewById(R.id.framepager);
        // Room for a card half the screen width high and the strip below it.
        pager.getLayoutParams().height = screenWidth / 2 + screenHeight / 18;
        pager.setAdapter(new FramePagerAdapter(this, screenHeight, screenWidth));

        RecyclerView savedRecycler = (RecyclerView) findViewById(R.id.savedrecycler_view);
        savedRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        savedImagesAdapter = new ImageListAdapter(this, savedImagePaths);
        savedRecycler.setAdapter(savedImagesAdapter);

        // The editors save into external storage and onResume lists it: ask for it while the app runs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Lists the JPEGs in the folder the editors save into, again on each return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        savedImagePaths.clear();
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".jpg")) {
                    savedImagePaths.add(file.getAbsolutePath());
                }
            }
        }
        savedImagesAdapter.notifyDataSetChanged();
    }

    public void openCollages(View v) {
        if (v.getId() == R.id.hcollages) {
            SharedState.selectedId = 1;
        } else if (v.getId() == R.id.wcollages) {
            SharedState.selectedId = 2;
        } else {
            SharedState.selectedId = 3;
        }
        startActivity(new Intent(this, ViewFrames.class));
    }

    public void openFreeGrid(View v) {
        startActivity(new Intent(this, FreeGrid_FramesActivity.class));
    }

    public void openPrivacy(View v) {
        startActivity(new Intent(this, PrivacyActivity.class));
    }
}
