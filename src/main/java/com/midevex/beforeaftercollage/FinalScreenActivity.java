/*
 * Sets up a toolbar whose navigation button finishes the screen, then decodes the saved file named
 * by the intent extra into the image view.
 */
package com.midevex.beforeaftercollage;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the collage just saved, read from the extra final_image_path.
 */
public class FinalScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finalscreen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.finaltoolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Saved");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView savedImage = (ImageView) findViewById(R.id.finalimage);
        // decodeFile returns null for a file it can't read or decode, and that leaves the image
        // view empty.
        savedImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("final_image_path")));
    }
}
