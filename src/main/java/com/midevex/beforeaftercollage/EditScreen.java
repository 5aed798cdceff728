/*
 * Runs the editing screen for a two-picture collage. A frame image sits over either a side-by-side
 * or a top-and-bottom pair of pictures, and stickers and rendered text are added on top as movable
 * views. initViews wires four bottom buttons to four panels (pictures, stickers, text, frames),
 * and opening one panel closes the others. A picture is picked through a camera-or-gallery dialog
 * and arrives in onActivityResult; the second picture is also passed through EarserActivity and
 * kept in SharedState.frameBitmap. Switching frames copies both pictures out of their views before
 * setupCollageLayout swaps the target views. Saving flattens the collage to a JPEG and registers
 * it with the media store, then goes on through an interstitial ad or a rate dialog to the final
 * screen.
 */
package com.midevex.beforeaftercollage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.beforeaftercollage.colorpicker.ColorPickerAdapter;
import com.midevex.beforeaftercollage.colorpicker.ColorPickerDialog;
import com.midevex.beforeaftercollage.network.ConnectionDetector;
import com.midevex.beforeaftercollage.recyclerview.RecyclerItemClickListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Many fields below are static and are written in initViews, then read from click, touch and
 * activity-result callbacks. They belong to the class, so they hold what the most recently created
 * screen put there.
 */
@SuppressWarnings("deprecation")
public class EditScreen extends AppCompatActivity {

    /*
    userImageText         --> shows the text in a TextView below Honeycomb
    clipArt               --> clip art sticker view
    clipArtText           --> clip art text view
    startPinchDistance    --> finger distance when a pinch starts
    shadowOffset          --> horizontal offset of the text shadow
    textSize              --> current text size of userImageText
    startTextSize         --> text size when a pinch starts
    shadowRadius          --> radius of the text shadow
    cameraRequestCode     --> request code for the camera
    galleryRequestCode    --> request code for the gallery
    captureUri            --> uri of the captured image file
     */
    int startPinchDistance,shadowOffset;
    /**
     * Static so the path outlives a re-created screen while the camera app runs. onActivityResult
     * decodes the captured picture from this file, not from the returned intent.
     */
    public static File  cameraFile;
    TextView userImageText;
    ClipArt clipArt;
    ClipArtText clipArtText;
    /**
     * textSize is a pinch-scaled base, not the size on screen: the pre-Honeycomb text view is
     * always set to textSize + 20, so the default 5 shows as 25 sp.
     */
    float startTextSize,textSize=5;
    /**
     * Index order matches the boldItalicSpinner switch in gotoOpenTextEffect: 0 Regular, 1 Bold, 2
     * Italic, 3 BoldItalic.
     */
    final String[] fontStyleNames = {"Regular","Bold", "Italic", "BoldItalic"};
    /**
     * Blur radius passed to setShadowLayer in textAsBitmap, paired with shadowOffset as the x
     * shift and 0 as the y shift.
     */
    int shadowRadius=1;
    // datamembers for text effects .......
    int selectedFontIndex=2,textColor= Color.BLACK,textStyle=Typeface.NORMAL;
    float defaultTextSizeValue=13;
    /**
     * Only ever set back to null, on a pointer-up in the pre-Honeycomb text drag handler.
     */
    float[] lastTouchPoints = null;
    /**
     * Asset paths for the font spinner. A spinner position is used directly as an index into this
     * array, both when FontFaceAdapter draws a row and when the chosen typeface is applied.
     */
    String [] fontPaths={
            "font/f1.otf",
            "font/f2.otf",
            "font/f3.ttf",
            "font/f4.ttf",
            "font/f5.ttf",
            "font/f6.ttf",
            "font/f7.ttf",
            "font/f8.ttf",
            "font/f9.ttf",
            "font/f10.ttf",
            "font/f11.ttf",
            "font/f12.ttf",
            "font/f13.ttf",
            "font/f14.ttf",
            "font/f15.ttf",
            "font/f17.ttf",
            "font/f18.otf",
            "font/f19.ttf",
            "font/f20.otf"};
    /**
     * Parallel to colorPickerIcons: entry i is the color of icon i, and both hold 11 entries.
     * Entry 0 belongs to the picker icon and is never parsed, because tapping position 0 opens
     * ColorPickerDialog instead; positions 1 to 10 go through Color.parseColor.
     */
    String [] colorHexCodes={"","#293375","#4f70b0","#489ebf","#87ccde","#a4cde3","#ef5a24",
            "#f5911e","#000000","#333333","#65b200"};
    ArrayList<Bitmap> bitmapCache = new ArrayList<Bitmap>();
    int[] colorPickerIcons={R.drawable.color_picker_icon,R.drawable.c1,R.drawable.c2,R.drawable.c3,R.drawable.c4,
            R.drawable.c5,R.drawable.c6,R.drawable.c7,R.drawable.c8,R.drawable.c9,R.drawable.c10};
    /**
     * One thumbnail per sticker category, in the order 0 to 4 used by showClipArtCategory and
     * addClipArt. Tapping thumbnail i sets stickerCategory to i.
     */
    int[] categoryThumbs={R.drawable.braincharacter1,R.drawable.fashion1,R.drawable.gym1,R.drawable.house1,
            R.drawable.text1};
    /**
     * Each category array holds ten drawables. The sticker grid shows five per row, so a category
     * fills two rows.
     */
    private int[] brainCharacterIds={R.drawable.braincharacter1,R.drawable.braincharacter2,R.drawable.braincharacter3,
            R.drawable.braincharacter4,R.drawable.braincharacter5,R.drawable.braincharacter6,R.drawable.braincharacter7,
            R.drawable.braincharacter8,R.drawable.braincharacter9,R.drawable.braincharacter10};
    private int[] fashionIds={R.drawable.fashion1,R.drawable.fashion2,R.drawable.fashion3,R.drawable.fashion4,
            R.drawable.fashion5,R.drawable.fashion_6,R.drawable.fashion7,R.drawable.fashion8,R.drawable.fashion9,
            R.drawable.fashion10};
    private int[] gymIds={R.drawable.gym1,R.drawable.gym2,R.drawable.gym3,R.drawable.gym4,R.drawable.gym5,
            R.drawable.gym6,R.drawable.gym7,R.drawable.gym8,R.drawable.gym9,R.drawable.gym10};
    private int[] houseIds={R.drawable.house1,R.drawable.house2,R.drawable.house3,R.drawable.house4,
            R.drawable.house5,R.drawable.house6,R.drawable.house7,R.drawable.house8,R.drawable.house9,
            R.drawable.house10};
    private int[] textIds={R.drawable.text1,R.drawable.text2,R.drawable.text3,R.drawable.text4,R.drawable.text5,
            R.drawable.text6,R.drawable.text7,R.drawable.text8,R.drawable.text9,R.drawable.text10};
    /**
     * Set in initViews from the default display, in pixels. They are static so adapters and
     * dialogs can size their views from the same values.
     */
    public static int screenWidth,screenHeight;
    /**
     * Request codes for startActivityForResult. The eraser screen is started with 55, which
     * matches neither branch of onActivityResult, so its return causes no action there.
     */
    int cameraRequestCode = 12,galleryRequestCode=35;

    /*
       toolbar              --> toolbar at the top
       framesPanel          --> panel that holds the frames list
       stickerPanel         --> panel that holds the stickers
       bottomLayout         --> holds the buttons at the bottom
       galleryPanel         --> panel to pick the two pictures
       galleryButton        --> bottom button that opens the gallery panel
       stickerButton        --> bottom button that opens the sticker panel
       textButton           --> bottom button that opens the text panel
       frameButton          --> bottom button that opens the frames panel
       textPanel            --> panel that holds the text effects
       stickerRecycler      --> horizontal list of sticker categories
       stickerViewRecycler  --> stickers of the selected category
       stickerAdapter       --> adapter for the sticker categories
       clipArtAdapter       --> adapter for the stickers of a category
       frameAdapter         --> adapter for the frames
       userText             --> text entered for the text effect
       alertDialog          --> dialog to choose camera or gallery
       framesRecycler       --> list of frames
       colorPickerRecycler  --> list of text colors
     */
    Toolbar toolbar;
    /**
     * Static so every click listener and hidePanels toggle the same four panel and button pairs.
     * Whenever a button handler opens one panel, it closes the other three.
     */
    public static RelativeLayout framesPanel;
    public static RelativeLayout stickerPanel;
    public static ImageView galleryButton,stickerButton,frameButton, textButton;
    public static LinearLayout textPanel;
    public static LinearLayout galleryPanel;
    LinearLayout bottomLayout,stickerHeaderLayout;
    RelativeLayout editTextLayout ,okCancelLayout,colorLayout,textStyleLayout;
    RecyclerView framesRecycler,stickerRecycler,stickerViewRecycler,colorPickerRecycler;
    StickerAdapter stickerAdapter;
    StickerImageAdapter clipArtAdapter;
    DrawableRecyclerAdapter frameAdapter;
    /**
     * Holds the first picture. The second picture lives in SharedState.frameBitmap, and
     * setupCollageLayout puts both back into their views after a frame change.
     */
    public Bitmap pictureBitmap;
    Bitmap loadedBitmap,textBitmap;
    AlertDialog.Builder alertBuilder;
    AlertDialog alertDialog;
    Uri captureUri;
    /**
     * Set in initViews. Below Honeycomb no stickers are added, and text is shown in the plain
     * userImageText view instead of as a ClipArtText.
     */
    boolean isHoneycombOrLater;
    ColorPickerAdapter colorPickerAdapter;
    RelativeLayout fontStyleFaceLayout,fontStyleLayout;
    Spinner fontSpinner,boldItalicSpinner;
    TextView userText;

    /**
     * Static reference to this activity, assigned in onCreate. Adapters, dialogs and the
     * FileProvider call use it as their Context.
     */
    static Context appContext;
    static int sdkVersion;
    LinearLayout cameraLayout,galleryOpenLayout;
    ImageLoader imageLoader;
    boolean isSaving = false;
    /**
     * Runs once from onCreate, after setContentView. It reads the screen size, sets up the
     * toolbar, ads and storage folders, and sizes views as fractions of the screen. It then
     * configures the image loader, shows the frame picked earlier and installs every click and
     * touch listener. All sizes are in pixels; for example a screenWidth of 1080 gives 108-pixel
     * bottom buttons.
     */
    private void initViews() {
        //Get screen height and width
        Display display = getWindowManager().getDefaultDisplay();
        // Display.getWidth and getHeight give the size in pixels for the current orientation.
        // Every layout size below is a fraction of these two values.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        //configure toolbar
        toolbar = (Toolbar) findViewById(R.id.editscreentoolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Edit");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow asks for confirmation through exitDialog rather than leaving at
        // once, the same as onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog();
            }
        });

        sdkVersion = Build.VERSION.SDK_INT;
        isHoneycombOrLater = sdkVersion >= Build.VERSION_CODES.HONEYCOMB;
        // preferences stores the rate dialog's never_show flag. The connection state is checked
        // only here and save reuses it, so it is not refreshed while the screen is open.
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        connectionChecker = new ConnectionDetector(getApplicationContext());
        isOnline = connectionChecker.isConnectingToInternet();
        // This screen's own interstitial is created and loaded only when the splash screen turned
        // ads on and the device was online at this point. Otherwise interstitialAd stays null and
        // save skips it.
        if(SplashScreen.showAds && isOnline){
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_save));
            loadInterstitialAd();
            // Closing this ad is what moves the user on after a save. The listener drops the ad so
            // it is not shown again, then opens the final screen.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
                    interstitialAd=null;
                    openFinalScreen();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }

        // Create the folder named after the app
        String  saveImagePath = Environment.getExternalStorageDirectory().toString()+File.separator+getResources().getString(R.string.app_name);
        File saveImagefile = new File(saveImagePath);
        if(!saveImagefile.isDirectory()){saveImagefile.mkdirs();}

        // File.delete removes a directory only when it is empty. A folder that still holds files
        // is kept as it is, and mkdirs then leaves it in place.
        File outputFile = new File(Environment.getExternalStorageDirectory()+File.separator+getString(R.string.hello_world)+File.separator);
        if(outputFile.exists()){outputFile.delete();}
        outputFile.mkdirs();
        // This is only the initial value. Choosing the camera replaces cameraFile with the fixed
        // frame.jpg path, which a screen made again while the camera is open keeps.
        if (cameraFile == null){cameraFile= new File(outputFile, String.valueOf(System.currentTimeMillis())+"frame.jpg");}
        collageLayout = (RelativeLayout)findViewById(R.id.mainimagerelative);

        bottomLayout = (LinearLayout)findViewById(R.id.bottomlinear);
        // Heights are set on the existing LayoutParams before the first layout pass. The bottom
        // bar gets one ninth of the screen height, so 1920 px gives 213 px after integer division.
        bottomLayout.getLayoutParams().height =  (screenHeight/9);
        // initilaise the text Button
        textButton = (ImageView)findViewById(R.id.textimageview);
        textButton.getLayoutParams().width = screenWidth/10;
        textButton.getLayoutParams().height = screenWidth/10;
        // initilaise the sticker Button
        stickerButton = (ImageView)findViewById(R.id.stickerimageview);
        stickerButton.getLayoutParams().width = screenWidth/10;
        stickerButton.getLayoutParams().height = screenWidth/10;
        // initilaise the frames Button
        frameButton = (ImageView)findViewById(R.id.framesimageview);
        frameButton.getLayoutParams().width = screenWidth/10;
        frameButton.getLayoutParams().height = screenWidth/10;
        // initilaise the gallery Button
        galleryButton = (ImageView)findViewById(R.id.galleryimageview);
        galleryButton.getLayoutParams().width = screenWidth/10;
        galleryButton.getLayoutParams().height = screenWidth/10;

        stickerPanel = (RelativeLayout)findViewById(R.id.stickerrelative);
        // screenHeight / 3.5 is a double and is truncated, so 1920 px gives a 548-pixel sticker
        // panel. An alpha of 150 out of 255 makes the panel background partly see-through.
        stickerPanel.getLayoutParams().height = (int) (screenHeight/3.5);
        stickerPanel.getBackground().setAlpha(150);

        stickerHeaderLayout = (LinearLayout)findViewById(R.id.stickerheaderlinear);
        stickerHeaderLayout.getLayoutParams().height = (screenHeight/10);
        stickerHeaderLayout.getBackground().setAlpha(150);
        userImageText = (TextView)findViewById(R.id.userImageText);
        textPanel = (LinearLayout)findViewById(R.id.entertextLayout);
        textPanel.getLayoutParams().height = (int) (screenHeight/3.5);
        editTextLayout = (RelativeLayout)findViewById(R.id.edittextlayout);
        editTextLayout.getLayoutParams().height= screenHeight/13;
        textStyleLayout = (RelativeLayout)findViewById(R.id.textstylelayout);
        textStyleLayout.getLayoutParams().height = screenHeight/15;


        // firstImage carries the frame drawing. The two pictures sit in either the side-by-side
        // pair or the top-and-bottom pair set up below.
        firstImage = (ImageView)findViewById(R.id.firstimage);

        sideBySideLayout = (LinearLayout)findViewById(R.id.sidebysidelinear);
        sideBySideImage1= (ImageView)findViewById(R.id.sidebysideimage1);
        sideBySideImage2 = (ImageView)findViewById(R.id.sidebysideimage2);

        topAndBottomLayout = (LinearLayout)findViewById(R.id.topandbottomlinear);
        topBottomImage1= (ImageView)findViewById(R.id.topbottomimage1);
        topBottomImage2 = (ImageView)findViewById(R.id.topbottomimage2);

        // configure gallerylayout
        galleryPanel = (LinearLayout)findViewById(R.id.gallerylinear);
        galleryPanel.getLayoutParams().height = ( screenHeight/14);
        galleryPanel.getBackground().setAlpha(150);

        galleryPic1 = (ImageView)findViewById(R.id.gallerypic1);
        galleryPic1.getLayoutParams().width = (screenWidth/10);
        galleryPic1.getLayoutParams().height = (screenWidth/10);
        galleryPic2 = (ImageView)findViewById(R.id.gallerypic2);
        galleryPic2.getLayoutParams().width = (screenWidth/10);
        galleryPic2.getLayoutParams().height = (screenWidth/10);
        pic1Layout = (RelativeLayout)findViewById(R.id.pic1relative);
        pic2Layout = (RelativeLayout)findViewById(R.id.pic2relative);

        framesPanel = (RelativeLayout)findViewById(R.id.framesrelative);
        framesPanel.getBackground().setAlpha(150);
        colorLayout = (RelativeLayout)findViewById(R.id.colorlayout);
        colorLayout.getLayoutParams().height = screenHeight/12;
        okCancelLayout = (RelativeLayout)findViewById(R.id.okcanclelayout);
        okCancelLayout.getLayoutParams().height = screenHeight/18;
        colorPickerRecycler = (RecyclerView)findViewById(R.id.colorpickerrecyclerview);
        // ImageLoader.getInstance returns a process-wide instance. The adapters built here receive
        // it to load drawables into their cells.
        imageLoader = ImageLoader.getInstance();

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.imageloader)
                .showImageOnFail(R.drawable.imageloader)
                .showImageOnLoading(R.drawable.imageloader)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

        // Memory and disk caches are each capped at 50 * 1024 * 1024 bytes, and five threads load
        // images in parallel.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this) .defaultDisplayImageOptions(defaultOptions)
                .memoryCacheSize(50*1024*1024).diskCacheSize(50 * 1024 * 1024)
                .threadPoolSize(5) .writeDebugLogs().build();
        imageLoader.init(config);
        // clear the cached images
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
        // The layout follows the frame position chosen before this screen opened. An even position
        // shows the side-by-side pair and an odd one the top-and-bottom pair.
        setupCollageLayout(ViewFrames.selectedPosition);
        // selectedId picks the frame family: 1 is hFrames, 2 is wFrames and 3 is mFrames. Any
        // other value leaves firstImage unchanged.
        if(SharedState.selectedId == 1){
            firstImage.setImageResource(ViewFrames.hFrames[ViewFrames.selectedPosition]);
        }else if(SharedState.selectedId == 2){
            firstImage.setImageResource(ViewFrames.wFrames[ViewFrames.selectedPosition]);
        }else if(SharedState.selectedId == 3){
            firstImage.setImageResource(ViewFrames.mFrames[ViewFrames.selectedPosition]);
        }
        framesRecycler = (RecyclerView)findViewById(R.id.framesrecycler_view);
        framesRecycler.getLayoutParams().height = (screenHeight/4);
        // A one-span GridLayoutManager set to horizontal gives a single row of frames that scrolls
        // sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        framesRecycler.setLayoutManager(layoutManager);

        // Every tap builds a new adapter for the current frame family before the visibility
        // toggle, so the list is rebuilt whether the panel is opening or closing. Any selectedId
        // other than 1 to 3 keeps the previous adapter.
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedState.selectedId == 1) {
                    frameAdapter = new DrawableRecyclerAdapter(appContext, ViewFrames.hFrames, screenHeight, screenWidth,imageLoader);
                } else if (SharedState.selectedId == 2) {
                    frameAdapter = new DrawableRecyclerAdapter(appContext, ViewFrames.wFrames, screenHeight, screenWidth,imageLoader);
                } else if (SharedState.selectedId == 3) {
                    frameAdapter = new DrawableRecyclerAdapter(appContext, ViewFrames.mFrames, screenHeight, screenWidth,imageLoader);
                }
                framesRecycler.setAdapter(frameAdapter);

                // Opening this panel closes the other three and gives their buttons the _1 icons.
                // The frames button switches to its highlighted icon.
                if (framesPanel.getVisibility() == View.GONE){
                    framesPanel.setVisibility(View.VISIBLE);
                    frameButton.setImageResource(R.drawable.frames);
                    galleryPanel.setVisibility(View.GONE);
                    stickerPanel.setVisibility(View.GONE);
                    textPanel.setVisibility(View.GONE);
                    galleryButton.setImageResource(R.drawable.gallery_1);
                    stickerButton.setImageResource(R.drawable.stickers_1);
                    textButton.setImageResource(R.drawable.text_1);
                }
                else{
                    framesPanel.setVisibility(View.GONE);
                    frameButton.setImageResource(R.drawable.frames_1);
                }
            }
        });
        // Tapping a frame closes the panel, draws the chosen frame and rebuilds the picture views
        // for that position's layout. The position indexes the same frame array the adapter was
        // built from, because both pick it by the same selectedId.
        framesRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, framesRecycler, new RecyclerItemClickListener.ItemClickCallback(){
            @Override
            public void onClick(View view, int position) {
                framesPanel.setVisibility(View.GONE);
                frameButton.setImageResource(R.drawable.frames_1);

                if(SharedState.selectedId == 1){
                    firstImage.setImageResource(ViewFrames.hFrames[position]);
                }else if(SharedState.selectedId == 2){
                    firstImage.setImageResource(ViewFrames.wFrames[position]);
                }else if(SharedState.selectedId == 3){
                    firstImage.setImageResource(ViewFrames.mFrames[position]);
                }

                // The current pictures are copied from the drawing caches before
                // setupCollageLayout reassigns targetImage and secondCollageImage. This order lets
                // them carry over into the other pair of views. A view redraws its cache in place,
                // so the cache itself can't be shown.
                targetImage.setDrawingCacheEnabled(true);
                pictureBitmap = Bitmap.createBitmap(targetImage.getDrawingCache());

                secondCollageImage.setDrawingCacheEnabled(true);
                SharedState.frameBitmap = Bitmap.createBitmap(secondCollageImage.getDrawingCache());

                // After this call, targetImage and secondCollageImage point to the pair that
                // matches the new position's parity. Both copied bitmaps are shown there.
                setupCollageLayout(position);
            }
        }));


        // Opens the strip with the two picture slots. Tapping pic1Layout or pic2Layout in that
        // strip starts picture picking.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (galleryPanel.getVisibility() == View.GONE){
                    galleryPanel.setVisibility(View.VISIBLE);
                    galleryButton.setImageResource(R.drawable.gallery_2);
                    stickerPanel.setVisibility(View.GONE);
                    textPanel.setVisibility(View.GONE);
                    framesPanel.setVisibility(View.GONE);
                    stickerButton.setImageResource(R.drawable.stickers_1);
                    textButton.setImageResource(R.drawable.text_1);
                    frameButton.setImageResource(R.drawable.frames_1);
                }
                else{
                    galleryPanel.setVisibility(View.GONE);
                    galleryButton.setImageResource(R.drawable.gallery_1);
                }
            }
        });
        // Opening the sticker panel always starts again on category 0 and shows that category's
        // grid. This keeps stickerCategory in step with the adapter, so addClipArt indexes the
        // right array.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (stickerPanel.getVisibility() == View.GONE){

                    stickerPanel.setVisibility(View.VISIBLE);
                    stickerButton.setImageResource(R.drawable.stickers);
                    stickerCategory = 0;
                    clipArtAdapter = new StickerImageAdapter(appContext,brainCharacterIds, screenWidth, screenHeight,imageLoader);
                    stickerViewRecycler.setAdapter(clipArtAdapter);
                    textPanel.setVisibility(View.GONE);
                    framesPanel.setVisibility(View.GONE);
                    galleryPanel.setVisibility(View.GONE);
                    textButton.setImageResource(R.drawable.text_1);
                    frameButton.setImageResource(R.drawable.frames_1);
                    galleryButton.setImageResource(R.drawable.gallery_1);
                }
                else{
                    stickerPanel.setVisibility(View.GONE);
                    stickerButton.setImageResource(R.drawable.stickers_1);
                }
            }
        });

        // Setup Stickers Category RecyclerView here..
        stickerRecycler = (RecyclerView)findViewById(R.id.stickerrecycler_view);
        stickerViewRecycler = (RecyclerView)findViewById(R.id.stickerviewrecycler_view);
        stickerRecycler.setHasFixedSize(true);
        // A one-row horizontal staggered grid, so the category thumbnails scroll sideways.
        RecyclerView.LayoutManager stickerRecyclerLayout = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        stickerRecycler.setLayoutManager(stickerRecyclerLayout);

        stickerAdapter = new StickerAdapter(appContext,categoryThumbs,screenWidth,screenHeight,imageLoader );
        stickerRecycler.setAdapter(stickerAdapter);
        stickerViewRecycler.setHasFixedSize(true);
        // Five columns with vertical scrolling, so each ten-sticker category takes two rows.
        GridLayoutManager layoutMan = new GridLayoutManager(this, 5);
        layoutMan.setOrientation(LinearLayoutManager.VERTICAL);
        stickerViewRecycler.setLayoutManager(layoutMan);

        // stickerCategory must be set before the grid changes, because addClipArt reads it to
        // decide which array the tapped position belongs to.
        stickerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, stickerRecycler, new RecyclerItemClickListener.ItemClickCallback(){
            @Override
            public void onClick(View view, int position) {
                stickerCategory =position;
                showClipArtCategory(position);
            }
        }));

        // Clears the selection on every text and sticker view before the new sticker is added.
        stickerViewRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, stickerViewRecycler, new RecyclerItemClickListener.ItemClickCallback(){
            @Override
            public void onClick(View view, int position ) {
                if(ClipArtText.selectedView!=null){ ClipArtText.disableAll(); }
                disableAll();
                addClipArt(position);
            }
        }));

        // Each opening of the text panel calls gotoOpenTextEffect, which rebuilds the font
        // spinners, the color row and their listeners.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClipArtText.selectedView!=null){ ClipArtText.disableAll();}
                if(textPanel.getVisibility() == View.GONE) {
                    textPanel.setVisibility(View.VISIBLE);
                    textButton.setImageResource(R.drawable.text);
                    framesPanel.setVisibility(View.GONE);
                    galleryPanel.setVisibility(View.GONE);
                    stickerPanel.setVisibility(View.GONE);
                    frameButton.setImageResource(R.drawable.frames_1);
                    stickerButton.setImageResource(R.drawable.stickers_1);
                    galleryButton.setImageResource(R.drawable.gallery_1);
                    gotoOpenTextEffect();
                }else{
                    textPanel.setVisibility(View.GONE);
                    textButton.setImageResource(R.drawable.text_1);
                }
            }
        });
        // Position 0 is the picker icon and opens the full color dialog. Positions 1 to 10 take
        // their color straight from colorHexCodes; for example, position 8 gives #000000. The
        // color is applied to the preview userText and kept in textColor for textStyleOk.
        colorPickerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, colorPickerRecycler, new RecyclerItemClickListener.ItemClickCallback(){
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view, int position) {
                Log.i("8****", "Position==>" + position);
                if(position>0){
                    textColor = Color.parseColor(colorHexCodes[position]);
                    userText.setTextColor(textColor);
                }else if(position==0){
                    openColorDialog(view);
                }

            }
        }));


        // The static flag records which slot asked for a picture, and onActivityResult reads it
        // once the camera or gallery returns. This slot fills the first picture, shown in
        // targetImage.
        pic1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickingFirstPicture = true;
                openCameraGallery();
            }
        });

        // This slot fills the second picture, which is sent to the eraser screen before it is
        // shown.
        pic2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickingFirstPicture = false;
                openCameraGallery();
            }

        });

        // On ACTION_DOWN, a touch that reaches the collage background clears text and sticker
        // selection and closes all panels. Returning true keeps the later move and up events of
        // that gesture coming to this listener.
        collageLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(ClipArtText.selectedView!=null){ ClipArtText.disableAll();}
                        if(ClipArt.selectedView!=null){ disableAll();}
                        hidePanels();


                        break;
                }

                collageLayout.invalidate();
                return true;
            }
        });

    }

    /**
     * Registers a finished file with the media store. It inserts a row whose DATA column holds the
     * absolute path, with DATE_TAKEN set to the current time in milliseconds and the MIME type
     * fixed to JPEG. The content Uri returned by insert is not kept.
     */
    public static void addImageToGallery(final String filePath, final Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    // function to hide all panels from lower section
    private void hidePanels() {
        framesPanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        galleryPanel.setVisibility(View.GONE);
        textPanel.setVisibility(View.GONE);

        frameButton.setImageResource(R.drawable.frames_1);
        stickerButton.setImageResource(R.drawable.stickers_1);
        galleryButton.setImageResource(R.drawable.gallery_1);
        textButton.setImageResource(R.drawable.text_1);

    }
    /******* main collage FUNCTIONS *********/
    static RelativeLayout collageLayout ;
    static ImageView secondCollageImage;
    ImageView firstImage;
    LinearLayout sideBySideLayout;  // Side by Side Layout for frames
    RelativeLayout pic1Layout,pic2Layout;
    ImageView sideBySideImage1,sideBySideImage2;
    LinearLayout topAndBottomLayout; // Top and Down Layout for frames
    ImageView topBottomImage1,topBottomImage2;
    ImageView galleryPic1,galleryPic2,targetImage;
    public static boolean pickingFirstPicture; // false is for picking image for secondImage
    // true is for picking image for first image
    public static boolean eraserPending =false;

    //Setup and Show respective Collage Layout
    private void setupCollageLayout(int position){

        if (position%2==0){
            sideBySideLayout.setVisibility(View.VISIBLE);
            topAndBottomLayout.setVisibility(View.GONE);
            targetImage = sideBySideImage1;
            secondCollageImage = sideBySideImage2;
        } else {
            topAndBottomLayout.setVisibility(View.VISIBLE);
            sideBySideLayout.setVisibility(View.GONE);
            targetImage = topBottomImage1;
            secondCollageImage = topBottomImage2;
        }

        // A null bitmap means that slot has not been filled yet. Its view is then left with no new
        // picture and no new touch listener.
        if (pictureBitmap != null){
            targetImage.setImageBitmap(pictureBitmap);
            targetImage.setOnTouchListener(new MultiTouchListener());
        }

        if (SharedState.frameBitmap != null){
            secondCollageImage.setImageBitmap(SharedState.frameBitmap);
            secondCollageImage.setOnTouchListener(new MultiTouchListener());
        }
    }

    /****** END MAIN COLLAGE ********/



    /*********** NETWORK ADS ************/
    boolean isOnline;
    ConnectionDetector connectionChecker;
    SharedPreferences preferences;
    int saveCount;
    boolean hasRated=false;
    private Dialog exitDialog,rateDialog;
    TextView exitTitleText;
    Button exitButton,cancelExitButton;
    private InterstitialAd interstitialAd;
    /**
     * Starts loading this screen's interstitial with a default request. Any exception is only
     * printed; the ad then stays unloaded, save's isLoaded check fails and the flow moves on.
     */
    private void loadInterstitialAd() {

        try {
            com.google.android.gms.ads.AdRequest adRequest = new  com.google.android.gms.ads.AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /*
    Stickers variable
     */
    static int stickerCategory;
    /**
     * Switches the sticker grid to one category's drawables, with positions 0 to 4 following
     * categoryThumbs. Any other position keeps the previous adapter but still sets it on the grid
     * again.
     */
    private void showClipArtCategory(int position){
        if(position==0){
            clipArtAdapter = new StickerImageAdapter(appContext,brainCharacterIds, screenWidth, screenHeight,imageLoader);
        }else if(position==1){
            clipArtAdapter = new StickerImageAdapter(appContext,  fashionIds, screenWidth, screenHeight,imageLoader);
        }else if(position==2){
            clipArtAdapter = new StickerImageAdapter(appContext,  gymIds, screenWidth, screenHeight,imageLoader);
        }else if(position==3){
            clipArtAdapter = new StickerImageAdapter(appContext,  houseIds, screenWidth, screenHeight,imageLoader);
        }else if(position==4){
            clipArtAdapter = new StickerImageAdapter(appContext,  textIds, screenWidth, screenHeight,imageLoader);
        }

        stickerViewRecycler.setAdapter(clipArtAdapter);
    }

    /*######### CLIP ART PORTION #########*/
    private void addClipArt(int position){
        if(isHoneycombOrLater){
            try {collageLayout.removeViewInLayout(clipArt); }catch (Exception e){}
            Bitmap bitmap = null;
            // stickerCategory is the category the grid shows: the last one tapped, or 0 once the
            // panel opens. The position is an index into that
            // category's array, in the same order as categoryThumbs and showClipArtCategory. Any
            // category outside 0..4 adds nothing.
            switch (stickerCategory){
                case 0:
                    bitmap = BitmapFactory.decodeResource(getResources(), brainCharacterIds[position]);
                    break;
                case 1:
                    bitmap = BitmapFactory.decodeResource(getResources(), fashionIds[position]);
                    break;
                case 2:
                    bitmap = BitmapFactory.decodeResource(getResources(), gymIds[position]);
                    break;
                case 3:
                    bitmap = BitmapFactory.decodeResource(getResources(), houseIds[position]);
                    break;
                case 4:
                    bitmap = BitmapFactory.decodeResource(getResources(), textIds[position]);
                    break;
                default: break;
            }

            if(bitmap!=null){
                // Tapping a placed sticker clears the selection on every sticker through
                // disableAll.
                ClipArt newClipArt = new ClipArt(this, bitmap);
                collageLayout.addView(newClipArt);
                newClipArt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        disableAll();
                    }
                });
            }
        }
    }



    /**
     * Walks the collage's direct children and calls each ClipArt child's own disableAll. Text
     * views are left to ClipArtText.disableAll.
     */
    protected static void disableAll(){
        for(int i = 0; i < collageLayout.getChildCount(); i++){
            if(collageLayout.getChildAt(i) instanceof ClipArt){
                ((ClipArt)collageLayout.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Static so it can be called without an instance. When the shared bitmap is null, it shows a
     * toast through appContext instead.
     */
    public static void showSecondPicture(){
        if (SharedState.frameBitmap != null){
            secondCollageImage.setImageBitmap(SharedState.frameBitmap);
            secondCollageImage.setOnTouchListener(new MultiTouchListener());
        }
        else{
            Toast.makeText(appContext,"NO Image",100).show();
        }
    }



    /*####### END CLIP ART PORTION ########*/


    /*###### COLLAGE SAVING #############*/
    private void save(){
        // Text and sticker selection is cleared before the layout is drawn into its cache. The
        // cache is then stretched to the full screen size; for example, a 1080 x 1500 collage
        // becomes 1080 x 1920 before it is written as a JPEG at quality 100.
        if(ClipArtText.selectedView!=null){ ClipArtText.disableAll();}
        if(ClipArt.selectedView!=null){ disableAll();}

        collageLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createScaledBitmap(collageLayout.getDrawingCache(), screenWidth, screenHeight, true);
        saveDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name);
        File folder=new File(saveDirectoryPath);
        folder.mkdirs();
        // The millisecond timestamp gives each save a new name, so earlier saves are kept. The
        // exists check matters only if two saves fall in the same millisecond.
        String imageNameForEntry = "Image-"+System.currentTimeMillis()+".jpg";
        savedFile = new File(folder, imageNameForEntry);
        if (savedFile.exists())savedFile.delete();
        try {
            FileOutputStream out = new FileOutputStream(savedFile);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            collageLayout.setDrawingCacheEnabled(false);
            savedImagePath = savedFile.getAbsolutePath();
            addImageToGallery(savedImagePath,this);
            Toast.makeText(getApplicationContext()," Image saved successfully ",Toast.LENGTH_SHORT).show();
            // After a successful online save, the order is: the splash interstitial if it is
            // loaded, then this screen's interstitial, then the rate dialog, then the final
            // screen. The rate dialog appears only when no ad was shown, saveCount is exactly 3,
            // the user has not rated and never_show is unset. Each ad's close listener opens the
            // final screen.
            if (isOnline) {
                saveCount++;
                // The listener is attached after show and replaces any listener set earlier. It
                // also clears the shared ad, so the next save skips it.
                if(SplashScreen.interstitialAd!=null && SplashScreen.interstitialAd.isLoaded()){
                    SplashScreen.interstitialAd.show();
                    SplashScreen.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
                            openFinalScreen();
                            SplashScreen.interstitialAd = null;
                        }
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                }else if(interstitialAd!=null && interstitialAd.isLoaded()){
                    interstitialAd.show();}
                else if (saveCount   == 3 && !hasRated) {
                    saveCount=0;
                    if (!preferences.getBoolean("never_show", false)){
                        showRateUsDialog();}
                    else {openFinalScreen();}
                } else {
                    openFinalScreen();
                }

            }else{
                openFinalScreen();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"Image not saved",Toast.LENGTH_SHORT).show();
        }
    }
    /*##### END COLLAGE SAVING ##########*/



    int getPinchDistance(MotionEvent event) {
        int x = (int)(event.getX(0) - event.getX(1));
        int y = (int)(event.getY(0) - event.getY(1));
        return (int)Math.sqrt(x * x + y * y);
    }
    String savedImagePath;

    /**
     * Shows a Camera / Gallery chooser. Tapping either option dismisses the dialog and starts an
     * activity for result, and onActivityResult later places the picture according to
     * pickingFirstPicture. Cancel only closes the dialog, and tapping outside does not close it.
     */
    public void openCameraGallery(){

        alertBuilder = new AlertDialog.Builder(appContext);
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.opencaremagarllerylayout, null);
        alertBuilder.setView(view);
        alertBuilder.setTitle(Html.fromHtml("<font color='#141414'>Choose</font>"));
        cameraLayout = (LinearLayout)view.findViewById(R.id.OpenCamera);
        cameraLayout.getLayoutParams().height = screenWidth/3;
        galleryOpenLayout = (LinearLayout)view.findViewById(R.id.OpenGallery);
        galleryOpenLayout.getLayoutParams().height = screenWidth/3;
        ImageView cameraImage = (ImageView)view.findViewById(R.id.cameraimg);
        cameraImage.getLayoutParams().width = screenWidth/6;
        cameraImage.getLayoutParams().height = screenWidth/6;
        ImageView galleryImage = (ImageView)view.findViewById(R.id.galleryimage);
        galleryImage.getLayoutParams().width = screenWidth/6;
        galleryImage.getLayoutParams().height = screenWidth/6;
        alertBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog = alertBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // getButton returns null until the dialog is shown, so the Cancel color is set from the
        // show listener.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {
                alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#141414"));
            }
        });
        alertDialog.show();
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // A capture always goes to frame.jpg in the external storage root and replaces the
                // previous capture. The static cameraFile is pointed at it so onActivityResult can
                // read it back.
                File outputFile = new File(Environment.getExternalStorageDirectory()  + File.separator);
                cameraFile = new File(outputFile, "frame.jpg");
                captureUri = Uri.fromFile(cameraFile);
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Below API level N the file Uri is passed to the camera app directly. From N on,
                // exposing a file Uri to another app throws, so the file is wrapped by the
                // FileProvider registered under the package name plus .provider.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                } else {
                    File files = new File(captureUri.getPath());
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(appContext,appContext.getPackageName() +".provider",files));
                }
                // Lets the camera app use the granted Uri. If no app handles the capture intent,
                // nothing starts and the dialog is simply gone.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (takePictureIntent.resolveActivity(appContext.getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent,cameraRequestCode);}
            }
        });

        galleryOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // ACTION_PICK on the external images table returns a content Uri, which
                // onActivityResult resolves to a file path.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Launch the Photo Picker Activity
                startActivityForResult(photoPickerIntent,galleryRequestCode);

            }
        });



    }

    /**
     * Shows a confirm dialog at 1/1.2 of the screen width, so 1080 px gives 900 px. Exit clears
     * the static ClipArt.selectedView, which would otherwise outlive this screen, and then
     * finishes. Cancel only closes the dialog.
     */
    public void exitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dialog_title);
        exitDialog.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        exitDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        exitDialog.show();
        // With setCancelable(false), a back press does not close the dialog; only its two buttons
        // do.
        exitDialog.setCancelable(false);
        exitTitleText = (TextView) exitDialog.findViewById(R.id.txt_title);
        exitTitleText.setText("Do you want to exit?");
        cancelExitButton = (Button) exitDialog.findViewById(R.id.btn_cancel);
        cancelExitButton.setText("Cancel");
        exitButton = (Button) exitDialog.findViewById(R.id.btn_exit);
        exitButton.setText("Exit");
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipArt.selectedView = null;
                exitDialog.dismiss();
                finish();
            }
        });
        cancelExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
            }
        });
    }


    /**
     * Prepares the text panel each time it opens. It applies the current font and style to the
     * preview, sizes the controls, and installs new adapters and listeners in place of the ones
     * from the last opening. The spinner is set to selectedFontIndex, so it reopens on the last
     * chosen font.
     */
    public void gotoOpenTextEffect() {
        userText = (TextView)findViewById(R.id.userText);
        userText.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[selectedFontIndex]), textStyle);
        fontStyleFaceLayout = (RelativeLayout)findViewById(R.id.fontstylelayoutface);
        fontSpinner = (Spinner)findViewById(R.id.textfontstyle);
        fontSpinner.setSelection(selectedFontIndex);
        fontStyleLayout = (RelativeLayout)findViewById(R.id.fontstylelayout);
        boldItalicSpinner = (Spinner)findViewById(R.id.textfontstyleboldoritealic);

        fontStyleFaceLayout.getLayoutParams().width = screenWidth/2;
        // The style area is 50 px narrower than half the screen; for example, 490 px on a 1080-px
        // screen.
        fontStyleLayout.getLayoutParams().width = (screenWidth/2)-50;
        fontSpinner.getLayoutParams().width = screenWidth/2;
        fontSpinner.getLayoutParams().height = screenHeight/2;
        boldItalicSpinner.getLayoutParams().width = screenWidth/2;




        textOkButton = (ImageView) findViewById(R.id.textOk);
        textCancelButton = (ImageView) findViewById(R.id.textCancel);
        textOkButton.getLayoutParams().width = screenWidth/10;
        textOkButton.getLayoutParams().height = screenWidth/10;
        textCancelButton.getLayoutParams().width = screenWidth/10;
        textCancelButton.getLayoutParams().height = screenWidth/10;


        colorPickerRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager colorPickerRecyclerLayout = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        colorPickerRecycler.setLayoutManager(colorPickerRecyclerLayout);

        colorPickerAdapter = new ColorPickerAdapter(appContext,colorPickerIcons,screenWidth,screenHeight );
        colorPickerRecycler.setAdapter(colorPickerAdapter);
        FontFaceAdapter fontFaceAdapter = new FontFaceAdapter();
        fontSpinner.setAdapter(fontFaceAdapter);
        // The selection is set again after the adapter is attached, since the earlier call can run
        // before the spinner has any items.
        fontSpinner.setSelection(selectedFontIndex);
        // A chosen font is applied with the current textStyle and remembered in selectedFontIndex,
        // which the style spinner and the next opening reuse.
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                userText.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[position]), textStyle);
                selectedFontIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Maps spinner rows to Typeface styles in fontStyleNames order, and an unexpected row
        // keeps the previous style. The font file is loaded from assets again on every change.
        boldItalicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                switch(position){
                    case 0:	textStyle = Typeface.NORMAL;
                        break;
                    case 1:	textStyle = Typeface.BOLD;
                        break;
                    case 2:	textStyle = Typeface.ITALIC;
                        break;
                    case 3:	textStyle = Typeface.BOLD_ITALIC;
                        break;
                    default	:break;
                }
                userText.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[selectedFontIndex]), textStyle);
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // FontStyleAdapter ignores the context it is given and uses the outer activity's inflater.
        FontStyleAdapter fontStyleAdapter = new FontStyleAdapter(this, fontStyleNames);
        boldItalicSpinner.setAdapter(fontStyleAdapter);
    }

    ImageView textOkButton,textCancelButton;
    /*************** END TEXT FUNCTION*******/



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For a camera result, the picture is read back from cameraFile rather than from data.
        if (requestCode  == cameraRequestCode && resultCode == RESULT_OK){

            Uri cameraUri = Uri.fromFile(cameraFile);
            try {
                // If decoding fails, nothing is shown and the collage stays as it was.
                loadedBitmap = MediaStore.Images.Media. getBitmap(appContext.getContentResolver(),  cameraUri);
            }catch(Exception e){e.printStackTrace();
                return;
            }
            // The first picture is shown at once in targetImage. The second is only stored in
            // SharedState here; eraserPending is set and EarserActivity is started with request
            // code 55.
            if (pickingFirstPicture){
                pictureBitmap = loadedBitmap;
                targetImage.setImageBitmap(pictureBitmap);
                targetImage.setOnTouchListener(new MultiTouchListener());
            }else{
                SharedState.frameBitmap = loadedBitmap;
                eraserPending = true;
                startActivityForResult(new Intent(this, EarserActivity.class), 55);
            }

        }
        else if (requestCode  == galleryRequestCode && resultCode == RESULT_OK){
            try {
                Uri imageUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                // Writes the whole cursor to the debug log before the column is read.
                Log.d("tag", DatabaseUtils.dumpCursorToString(cursor));
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String filePath = cursor.getString(columnIndex);
                cursor.close();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Asks the decoder for a subsampled bitmap, which is smaller in memory than the
                // full photo.
                options.inSampleSize = 3;
                // A null path shows a toast and leaves the collage as it was.
                if (filePath != null){
                    loadedBitmap = BitmapFactory.decodeFile(filePath, options);

                    if (pickingFirstPicture){
                        pictureBitmap = loadedBitmap;
                        targetImage.setImageBitmap(pictureBitmap);
                        targetImage.setOnTouchListener(new MultiTouchListener());
                    }else{
                        SharedState.frameBitmap = loadedBitmap;
                        eraserPending = true;
                        startActivityForResult(new Intent(this, EarserActivity.class), 55);
                    }

                }
                else{
                    Toast.makeText(getApplicationContext(),"No Image",100).show();
                }
            }
            catch(Exception e){
                e.printStackTrace();
                Log.e("Image  Error", "****"+e.getMessage());
            }
        }
    }

    /**
     * Back goes through the same confirmation as the toolbar's up arrow.
     */
    @Override
    public void onBackPressed() {
        exitDialog();
    }

    /**
     * Renders one line of text at 50 px into a bitmap sized tightly to the text. The baseline is
     * minus the ascent, and the height adds the descent; for example, ascent -46.4 and descent
     * 12.2 give height (int)(58.6 + 0.5) = 59. The width is measureText rounded to the nearest
     * pixel. Bitmap.createBitmap rejects a width or height of 0, and textStyleOk replaces empty
     * input before calling this.
     */
    public Bitmap textAsBitmap(String text, int textColor, Typeface tf) {
        Paint paint = new Paint();
        paint.setTextSize(50);
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.LEFT);
        // The shadow uses shadowRadius as the blur and shadowOffset as the x shift, both in
        // pixels, and is always black whatever textColor is.
        paint.setShadowLayer(shadowRadius,shadowOffset,0, Color.BLACK);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Listeners built in initViews read the static appContext when they run, and that happens
     * after this assignment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.editscreen);
        initViews();
        appContext  = this;

    }


    //Required Variables for Saving Images
    String saveDirectoryPath;
    File savedFile;

    /**
     * Inflates the save action; onOptionsItemSelected passes it on to save.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.saveimage, menu);
        return true;
    }

    /**
     * Closes the text panel and resets its icon. The font, style and color choices are kept for
     * the next opening.
     */
    public void textStyleCancel(View v){
        textButton.setImageResource(R.drawable.text_1);
        textPanel.setVisibility(View.GONE);
    }

    /**
     * Turns the entered text into a view on the collage. From Honeycomb on, it renders the text
     * with textAsBitmap and replaces the previous ClipArtText with a new one, so only the latest
     * text item is kept. Below Honeycomb, it fills userImageText and lets the user drag it and
     * pinch-resize it.
     */
    public void textStyleOk(View v){
        if(ClipArt.selectedView!=null){ disableAll();}
        textButton.setImageResource(R.drawable.text_1);
        String enterText = userText.getText().toString();
        // Empty input is replaced by the textstyltext string resource before rendering.
        if(enterText.length()==0){
            enterText = getString(R.string.textstyltext);
        }
        textBitmap = textAsBitmap(enterText, textColor, userText.getTypeface() );
        if(isHoneycombOrLater){
            // On the first call clipArtText is still null, and any exception from the removal is
            // ignored by the try block.
            try {collageLayout.removeViewInLayout(clipArtText); }catch (Exception e){}
            clipArtText = new ClipArtText(this, textBitmap);
            collageLayout.addView(clipArtText);
        }
        else
        {
            userImageText.setText(enterText);
            userImageText.getLayoutParams().height = screenHeight/2;
            userImageText.setTextColor(textColor);
            userImageText.setTypeface(userText.getTypeface());
            userImageText.setTextSize(textSize+20);
            userImageText.setVisibility(View.VISIBLE);
            userImageText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Raw screen coordinates are used because coordinates relative to the view
                    // would shift as the view moves under the finger.
                    int xPos = (int) event.getRawX();
                    int yPos = (int) event.getRawY();
                    final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:

                            // The drag keeps the offset between the finger and the view's margins.
                            // Touching at raw x 300 with leftMargin 100 stores 200, and a later
                            // move to 350 sets leftMargin to 150.
                            dragOffsetX = xPos - param.leftMargin;
                            dragOffsetY = yPos - param.topMargin;
                            break;

                        case MotionEvent.ACTION_UP:

                            dragOffsetX = xPos - param.leftMargin;
                            dragOffsetY = yPos - param.topMargin;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            param.leftMargin = xPos - dragOffsetX;
                            param.topMargin = yPos - dragOffsetY;
                            param.rightMargin = -250;
                            param.bottomMargin = -250;
                            view.setLayoutParams(param);
                            break;
                        case MotionEvent.ACTION_POINTER_UP: lastTouchPoints = null;
                            break;
                    }

                    // Two-finger pinch: when the second finger goes down, the start distance and
                    // size are stored, and later events scale the size by 2 to the power of
                    // (distance change / 200). From size 5, spreading the fingers 200 px wider
                    // doubles it to 10 (shown as 30 sp). Pinching 200 px closer halves it. The
                    // result is clamped to 0.1 to 1024.
                    if (event.getPointerCount() == 2) {
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN){
                            startPinchDistance = getPinchDistance(event);
                            startTextSize = textSize;
                        }
                        else {
                            float scale = (float) Math.pow(2, (getPinchDistance(event) - startPinchDistance) / 200.0f);
                            textSize = Math.min(1024, Math.max(0.1f, startTextSize * scale));
                            userImageText.setTextSize(textSize+20);
                        }
                    }
                    collageLayout.invalidate();
                    return true;
                }

            });
        }

        // Both branches end by closing the text panel; the button icon was already reset above.
        textPanel.setVisibility(View.GONE);

    }

    /**
     * Clears the second picture shared through SharedState, so a later edit screen starts without
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (SharedState.frameBitmap != null){
            SharedState.frameBitmap = null;
        }
    }
    /**
     * Finger-to-margin offsets kept between events of the pre-Honeycomb text drag.
     */
    private int dragOffsetX;
    private int dragOffsetY;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item returns true, including items other than save, so the superclass never
        // handles any of them.
        if (id == R.id.savebutton) {
            save();
        }
        return true;
    }



    /**
     * Opens ColorPickerDialog starting from the current textColor. Either callback stores the
     * picked color and applies it to the preview text, and the view argument is not used.
     */
    public void openColorDialog(View view){
        new ColorPickerDialog(this, textColor, new ColorPickerDialog.ColorSelectedListener () {

            @Override
            public void onColorSelected(int color) {
                textColor = color;
                userText.setTextColor(textColor);
            }

            @Override
            public void onColorSelected(int color, Boolean state) {
                textColor = color;
                userText.setTextColor(textColor);
            }
        }).show();

    }

    /**
     * Reached from save when saveCount reaches 3 with no ad ready. Every button closes the dialog
     * and opens the final screen. Only never-show writes to preferences; rate sets hasRated for
     * the rest of this screen's life, so save stops offering the dialog.
     */
    public void showRateUsDialog() {
        try {
            // appContext is this activity, which gives the dialog the activity context it needs
            // for its window.
            rateDialog = new Dialog(appContext);
            rateDialog.setContentView(R.layout.rateus_dialog_layout);
            rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            rateDialog.show();

            TextView titleText = (TextView) rateDialog.findViewById(R.id.tvTitle);
            // The title font is loaded from assets each time the dialog is shown.
            Typeface type = Typeface.createFromAsset(getAssets(), "font/roboto.ttf");
            titleText.setTypeface(type);

            RelativeLayout imgLayout = (RelativeLayout) rateDialog.findViewById(R.id.ratusImgLayout);
            RelativeLayout tvLayout = (RelativeLayout) rateDialog.findViewById(R.id.ratusTvLayout);
            tvLayout.getLayoutParams().height = (screenHeight / 7);
            imgLayout.getLayoutParams().height = (screenHeight / 9);
            ImageView btnCancel = (ImageView) rateDialog.findViewById(R.id.ivClose);
            ImageView btnRateUs = (ImageView) rateDialog.findViewById(R.id.ivRateUs);
            TextView btnNeverShowAgain = (TextView) rateDialog.findViewById(R.id.tvNeverShow);
            TextView tvWillDoLater = (TextView) rateDialog.findViewById(R.id.tvWillDoLater);

            /*================================= Rate Dialog button Click events ================================= */

            // cancel Button click event
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                    openFinalScreen();
                }
            });

            // rate us button click event
            btnRateUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasRated=true;
                    rateDialog.dismiss();
                    // Opens the store listing for this package through a market: Uri, then closes
                    // the dialog and moves on to the final screen.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + getPackageName())));
                    rateDialog.dismiss();
                    openFinalScreen();
                }
            });
            // Never show again click event
            btnNeverShowAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor preferenceEditor = preferences.edit();
                    preferenceEditor.putBoolean("never_show", true);
                    // commit writes synchronously, so the flag is stored before the final screen
                    // opens. save checks it the next time the count reaches 3.
                    preferenceEditor.commit();
                    rateDialog.dismiss();
                    openFinalScreen();
                }
            });
            // Remind me later click event
            tvWillDoLater.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                    openFinalScreen();
                }
            });
        } catch (Exception e) {
            Toast.makeText(appContext, " Errro" + e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }


    /**
     * Passes the last saved path and a saved flag as string extras. This screen is not finished,
     * so it stays below the final screen in the back stack.
     */
    public void openFinalScreen(){
        Intent intent=new Intent(this, FinalScreenActivity.class);
        intent.putExtra("final_image_path", savedImagePath);
        intent.putExtra("saved", "true");
        startActivity(intent);

    }


    /**
     * Adapter over fontPaths for the font spinner. Each row is inflated again on every getView
     * call, and its text is drawn in that row's font, loaded from assets each time. All item ids
     * are 0.
     */
    public class FontFaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontPaths.length;
        }

        @Override
        public Object getItem(int position) {
            return fontPaths[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) EditScreen.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.fonstylelayout, parent, false);
            TextView textView = (TextView)row.findViewById(R.id.fontstyle);
            textView.setTypeface(Typeface.createFromAsset(EditScreen.this.getAssets(), fontPaths[position]));
            return row;
        }
    }


    /**
     * Adapter over the four style names for boldItalicSpinner. Row i matches the Typeface style
     * that the spinner listener picks for index i.
     */
    public class FontStyleAdapter extends BaseAdapter{

        String[] labels;
        public FontStyleAdapter(EditScreen context,String[] labels){

            this.labels = labels;
        }
        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row;


            LayoutInflater inflater = getLayoutInflater();
            row = inflater.inflate(R.layout.dialog_fontstylelist, parent, false);

            TextView textView = (TextView)row.findViewById(R.id.listTextView);
            LinearLayout lineard = (LinearLayout)row.findViewById(R.id.lineardialog);

            // The array label is set first, then positions 0 to 3 overwrite it with fixed text, so
            // position 3 reads Bold_Italic rather than the array's BoldItalic.
            textView.setText(labels[position]);

            switch(position){
                case 0: textView.setText("Regular");
                    break;
                case 1:  textView.setText("Bold");
                    break;
                case 2: textView.setText("Italic");
                    break;
                case 3: textView.setText("Bold_Italic");
                    break;
            }
            return row;

        }

    }
}
