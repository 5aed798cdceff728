/*
 * Lists collage frames in a two-column grid and opens the editor for the one tapped. setupViews
 * measures the screen, sets up the toolbar, and shows a banner ad if the device was online at
 * creation. It then configures the shared Universal Image Loader and picks one of three static
 * frame arrays according to SharedState.selectedId. A tap stores the position in the static
 * selectedPosition, starts EditScreen and finishes this screen. The static fields outlive this
 * activity.
 */
package com.midevex.beforeaftercollage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midevex.beforeaftercollage.network.ConnectionDetector;
import com.midevex.beforeaftercollage.recyclerview.RecyclerItemClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ViewFrames extends AppCompatActivity
{
     int screenWidth, screenHeight;
    ImageLoader imageLoader;
    /**
     * Set just before EditScreen starts and kept static, so it stays readable after this activity
     * finishes.
     */
    public static int selectedPosition;
    RecyclerView recyclerView;
    ConnectionDetector connectionDetector;
    boolean connected;

    /**
     * Static, so a value from an earlier creation survives into the next one.
     */
    static RecyclerView.Adapter adapter;
    LinearLayout titleLayout;

    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * Each array holds eight drawable ids, and the grid shows them in this order: a tapped
     * position indexes the chosen array.
     */
    public static int[] wFrames = new int[]{
            R.drawable.w1,
            R.drawable.w5,
            R.drawable.w2,
            R.drawable.w6,
            R.drawable.w3,
            R.drawable.w7,
            R.drawable.w4,
            R.drawable.w8,
    };

    public static int[] mFrames = new int[]{
            R.drawable.m5,
            R.drawable.m1,
            R.drawable.m6,
            R.drawable.m2,
            R.drawable.m7,
            R.drawable.m3,
            R.drawable.m8,
            R.drawable.m4,
    };

    public static int[] hFrames = new int[]{
            R.drawable.h1,
            R.drawable.h5,
            R.drawable.h2,
            R.drawable.h6,
            R.drawable.h3,
            R.drawable.h7,
            R.drawable.h4,
            R.drawable.h8,
    };

    private void setupViews() {
        setContentView(R.layout.viewframes);

        Display display = getWindowManager().getDefaultDisplay();
        // Both sizes are in pixels and feed the title height and the card adapter.
        screenWidth = display.getWidth();// deprecated
        screenHeight = display.getHeight();// deprecated

        connectionDetector = new ConnectionDetector(this);
        connected = connectionDetector.isConnectingToInternet();

        toolbar = (Toolbar) findViewById(R.id.framestoolbar);

        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Select Collages");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The ad is requested only if the device was connected when the screen was created.
        if(connected)
        {
            showBannerAd();
        }



        titleLayout = (LinearLayout) findViewById(R.id.titlelinear);
        // Integer division: a screen 1920 pixels high gives a title bar 160 pixels high.
        titleLayout.getLayoutParams().height = screenHeight/12;

        recyclerView = (RecyclerView) findViewById(R.id.viewframesrecycler_view);
        recyclerView.setHasFixedSize(true);

        imageLoader = ImageLoader.getInstance();

        // The same placeholder is shown for an empty URI, a failed load and a load in progress;
        // results are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.imageloader)
                .showImageOnFail(R.drawable.imageloader)
                .showImageOnLoading(R.drawable.imageloader)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
        // 52428800 bytes is 50 MiB, used for both the memory and disk caches; up to five threads
        // load images.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options)
                .memoryCacheSize(52428800)
                .diskCacheSize(52428800)
                .threadPoolSize(5)
                .writeDebugLogs().build();
        imageLoader.init(config);

        // Both caches are emptied each time the screen is built, so every frame is decoded afresh.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();

        // Two columns that scroll vertically.
        GridLayoutManager layoutManagerTwo = new GridLayoutManager(this, 2);
        layoutManagerTwo.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManagerTwo);


        // Ids 1, 2 and 3 choose hFrames, wFrames and mFrames. Any other value leaves the static
        // adapter as an earlier run set it, or null on the first run.
        if(SharedState.selectedId == 1){
            adapter = new CollageCardAdapter(this,hFrames, screenHeight, screenWidth,imageLoader);
        }
        else if(SharedState.selectedId == 2){
            adapter = new CollageCardAdapter(this,wFrames, screenHeight, screenWidth,imageLoader);
        }
        else if(SharedState.selectedId == 3){
            adapter = new CollageCardAdapter(this,mFrames, screenHeight, screenWidth,imageLoader);
        }


        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ViewFrames.this,recyclerView,new RecyclerItemClickListener.ItemClickCallback() {

            @Override
            public void onClick(View view, int position) {
                // Stored before starting EditScreen; finish() then removes this screen from the
                // back stack.
                selectedPosition = position;
                Intent intent = new Intent(ViewFrames.this,EditScreen.class);
                startActivity(intent);
                finish();
            }
        }));
    }


    /**
     * Shows the banner container, sets the spacer height to 5 dp, and adds a banner AdView into
     * banner_main before loading an ad. Any exception is logged and swallowed, so the screen still
     * works without an ad.
     */
    private void showBannerAd() {
        try {
            Log.e("Info", "Calling displayAd");
            LinearLayout linear = (LinearLayout) findViewById(R.id.banner_lay);
            linear.setVisibility(View.VISIBLE);
            RelativeLayout mainlay = (RelativeLayout)findViewById(R.id.bannerspace_main);
            mainlay.getLayoutParams().height = SplashScreen.dpToPx(5);

            final AdView adView = new AdView(this);
            // Ad size and unit id are both set before loadAd, which the Mobile Ads SDK requires.
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner_id));
            FrameLayout middlelay = (FrameLayout) findViewById(R.id.banner_main);
            middlelay.addView(adView);

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adView.loadAd(adRequestBuilder.build());
            Log.e("adview", adView.getAdUnitId());
        } catch (Exception e) {
            Log.e("Info","MainActivity Ad Display Error"+e.getMessage());
        }
    }
}
