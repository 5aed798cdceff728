/*
 * Lets the user build a picture on top of a chosen background frame. The user can place camera or
 * gallery photos as touch-movable views, add sticker clip art from five categories, and add typed
 * text rendered in a chosen font, style and colour. The finished layout is saved as a JPEG and the
 * app then moves on to FinalScreenActivity. Static mode flags make the frame strip, text panel and
 * sticker panel take turns inside one shared optionLayout, and the static mainLayout lets the
 * static disableAll reach every clip-art child. onCreate must set the screen size and frame index
 * before initViews, which sizes views from them. The text panel's views exist only after
 * gotoOpenTextEffect has run. Saving runs in this order: capture the layout, write the file,
 * register it with MediaStore, then show an ad or a rating prompt before the final screen.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The static fields (mainLayout, the mode flags, appContext, cameraFile, stickerCategory) belong
 * to the class rather than to one screen, so a newly created screen starts with whatever values
 * the last one left.
 */
@SuppressLint({"ViewHolder", "NewApi"})
public class FreeGrid_EditingActivity extends AppCompatActivity {
  // These are copies of the pixel size read in onCreate. They size panels, dialogs, buttons and
  // the sticker adapters.
  int displayWidth;
  int displayHeight;

  // The background frames, indexed by frameIndex at start-up and by frame-strip position later.
  // FrameGridAdapter gets this same array, so a strip position maps straight to an entry here.
  static int[] frameDrawables = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4,
      R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8};

  // These five toolbar views are looked up in initViews into toolbarButtons in this order, and the
  // sizing code there uses indices 0 to 4.
  static int[] toolbarIds = {
      R.id.cameragrallery, R.id.frames, R.id.text, R.id.save, R.id.stickersimageedit
  };
  static int[] toolbarIcons = {R.drawable.gallery_1, R.drawable.frames_1, R.drawable.text_1,

      R.drawable.download
  };
  // This array is sized from toolbarIds so that each id gets its own slot.
  static ImageView[] toolbarButtons = new ImageView[toolbarIds.length];
  // Copied from FreeGrid_FramesActivity.selectedFrameIndex in onCreate, it picks the first
  // background. It must fall within frameDrawables, 0 to 7.
  static int frameIndex;

  // Static so that the static disableAll can walk its children. It holds the photos, clip art and
  // text overlays, and save captures exactly what it draws.
  static RelativeLayout mainLayout;
  // One container shared by the frame strip, the text panel and the sticker panel. It is made
  // visible together with whichever of them is open.
  public static RelativeLayout optionLayout;
  public static LinearLayout textLayoutAlt;
  public static Gallery frameGallery;
  public static LinearLayout stickerHeaderLayout;

  public static Typeface fontTypeface;
  public static boolean stateFlag;
  // optionMode tracks the frame strip, textMode the text panel and stickerMode the sticker panel.
  // Each is 1 while its panel is open, and opening one panel sets the others to 0. clipMode is
  // only ever reset to 0.
  static int optionMode = 0, clipMode = 0, textMode = 0, stickerMode = 0;
  public static Context appContext;
  // The file the camera writes into, which onActivityResult reads back. Because it is static, a
  // recreated screen keeps the path set before the camera opened.
  public static File cameraFile;

  int thumbnailSize;

  static int screenWidthPx, screenHeightPx;
  // Counts saves made while online. save resets it to 0 when it reaches 3.
  int saveCount;
  static int sdkVersion;

  RelativeLayout bottomLayout;
  RelativeLayout stickerLayout;

  ImageView underFrameImage;
  TextView userImageText;

  LinearLayout textLayout;
  RelativeLayout textStyleLayout;

  RecyclerView stickerRecycler, stickerViewRecycler;

  ImageView textOkButton, textCancelButton;
  EditText userTextEdit;

  // selectedFontIndex indexes fontAssetPaths and starts at 2, so the first font is the third
  // asset. shadowOffsetX is the horizontal shadow offset used by textAsBitmap and stays at 0
  // unless it is set.
  int selectedFontIndex = 2, shadowOffsetX;
  Spinner fontFaceSpinner, fontStyleSpinner;
  RelativeLayout fontStyleFaceLayout, fontStyleLayout, colorLayout;

  Uri cameraImageUri;
  ImageView newImageView;

  private Dialog exitDialogView, rateDialog;

  TextView exitTitleText;
  Button exitButton, cancelButton;

  InterstitialAd bannerAd;
  private InterstitialAd saveInterstitialAd;
  ConnectionDetector connectivityChecker;
  boolean isConnected;
  AlertDialog.Builder dialogBuilder;
  AlertDialog chooserDialog;

  SharedPreferences preferences;
  SharedPreferences.Editor preferencesEditor;

  ImageLoader imageLoader;
  RecyclerView colorRecycler;
  ColorPickerAdapter colorAdapter;

  StickerAdapter categoryAdapter;
  StickerImageAdapter stickerAdapter;

  Bitmap resultBitmap, pickedBitmap;
  // Computed in initViews. It decides whether stickers and text use the ClipArt views or the
  // TextView fallback.
  boolean isHoneycombOrLater;
  ClipArt clipArt;
  // The most recent text overlay. textStyleOk removes it before adding a new one, so at most one
  // ClipArtText from this field sits in the layout.
  ClipArtText clipArtText;

  File saveDirectory, savedImageFile;
  FileOutputStream outputStream;
  String savedFileName;

  // Entry 0 is the icon that opens the full colour picker. Entries 1 to 10 line up with
  // colorHexValues at the same index.
  int[] colorIcons = {R.drawable.color_picker_icon, R.drawable.c1, R.drawable.c2, R.drawable.c3,
      R.drawable.c4, R.drawable.c5, R.drawable.c6, R.drawable.c7, R.drawable.c8, R.drawable.c9,
      R.drawable.c10
  };

  // These line up with colorIcons. Entry 0 is never parsed, because a tap at position 0 opens
  // openColorDialog instead.
  String[] colorHexValues =
      {"", "#293375", "#4f70b0", "#489ebf", "#87ccde", "#a4cde3", "#ef5a24", "#f5911e", "#000000",
          "#333333", "#65b200"
      };

  // The thumbnails in the category row. Their order 0 to 4 matches the stickerCategory cases in
  // addClipArt and showStickerCategory.
  int[] categoryImages =
      {R.drawable.braincharacter1, R.drawable.fashion1, R.drawable.gym1, R.drawable.house1,
          R.drawable.text1
      };


  // Each category array holds ten stickers, and a tap in the sticker grid indexes it directly, so
  // positions run from 0 to 9.
  private int[] brainCharacterImages =
      {R.drawable.braincharacter1, R.drawable.braincharacter2, R.drawable.braincharacter3,
          R.drawable.braincharacter4, R.drawable.braincharacter5, R.drawable.braincharacter6,
          R.drawable.braincharacter7, R.drawable.braincharacter8, R.drawable.braincharacter9,
          R.drawable.braincharacter10
      };


  private int[] fashionImages =
      {R.drawable.fashion1, R.drawable.fashion2, R.drawable.fashion3, R.drawable.fashion4,
          R.drawable.fashion5, R.drawable.fashion_6, R.drawable.fashion7, R.drawable.fashion8,
          R.drawable.fashion9, R.drawable.fashion10
      };

  private int[] gymImages =
      {R.drawable.gym1, R.drawable.gym2, R.drawable.gym3, R.drawable.gym4, R.drawable.gym5,
          R.drawable.gym6, R.drawable.gym7, R.drawable.gym8, R.drawable.gym9, R.drawable.gym10
      };

  private int[] houseImages =
      {R.drawable.house1, R.drawable.house2, R.drawable.house3, R.drawable.house4, R.drawable.house5,
          R.drawable.house6, R.drawable.house7, R.drawable.house8, R.drawable.house9,
          R.drawable.house10
      };

  private int[] textImages =
      {R.drawable.text1, R.drawable.text2, R.drawable.text3, R.drawable.text4, R.drawable.text5,
          R.drawable.text6, R.drawable.text7, R.drawable.text8, R.drawable.text9, R.drawable.text10
      };

  private int dragOffsetX;//These remember where we first touched! These are used to offset the drag so it's relative to the touch
  private int dragOffsetY;
  // The id given to the next added photo view, counting up from 0.
  private int nextViewId;

  // The legacy text size is 20 plus this value, so it starts at 25. A pinch multiplies it within
  // 0.1 to 1024.
  float textScale = 5;
  float textBaseSize = 13;

  // The JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
  int jpegQuality = 90;
  float lastTouchPoints[] = null;
  // The finger distance and textScale recorded when a second finger lands. Every later pinch event
  // scales relative to these.
  int pinchStartDistance;
  float pinchStartScale;
  boolean isDragging = false;

  // Distinct codes let onActivityResult tell a camera result from a gallery pick.
  int cameraRequestCode = 121;
  int galleryRequestCode = 212;

  // The order matches the style spinner switch: 0 NORMAL, 1 BOLD, 2 ITALIC, 3 BOLD_ITALIC.
  String fontStyleNames[] = {"Regular", "Bold", "Italic", "BoldItalic",};

  // Nineteen font assets. The font spinner's position indexes this array directly, both for the
  // preview and for the edit text.
  String fontAssetPaths[] = {"font/f1.otf", "font/f2.otf", "font/f3.ttf", "font/f4.ttf",
      "font/f5.ttf", "font/f6.ttf", "font/f7.ttf", "font/f8.ttf", "font/f9.ttf", "font/f10.ttf",
      "font/f11.ttf", "font/f12.ttf", "font/f13.ttf", "font/f14.ttf", "font/f15.ttf",
      "font/f17.ttf", "font/f18.otf", "font/f19.ttf", "font/f20.otf",
  };

  ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();

  // The shadow blur radius used by textAsBitmap, paired with shadowOffsetX.
  int shadowRadius = 1;
  // The current text colour. The preset strip and the picker dialog update it, and it is applied
  // both to the edit box and to the rendered text bitmap.
  int textColor = Color.BLACK;
  int textStyle = Typeface.NORMAL;
  // Set when the rate icon is tapped, it stops the rating prompt for the rest of this screen. It
  // is not stored in preferences, unlike never_show.
  boolean hasRated = false;

  // Looks up and sizes the screen's views, sets up the image loader, prepares the save folder and
  // camera file, and registers the touch and click listeners. It reads screenWidthPx,
  // screenHeightPx, displayWidth, displayHeight and frameIndex, so onCreate sets those first.
  @SuppressLint("ClickableViewAccessibility")
  public void initViews() {

    sdkVersion = android.os.Build.VERSION.SDK_INT;
    isHoneycombOrLater = sdkVersion >= Build.VERSION_CODES.HONEYCOMB;

    mainLayout = (RelativeLayout) findViewById(R.id.mainlayout33);
    optionLayout = (RelativeLayout) findViewById(R.id.optionlayout);
    textLayout = (LinearLayout) findViewById(R.id.textLayout);
    textLayoutAlt = (LinearLayout) findViewById(R.id.textLayout);
    bottomLayout = (RelativeLayout) findViewById(R.id.bottomlayout);

    underFrameImage = ((ImageView) findViewById(R.id.uderFrameSelected));
    colorRecycler = ((RecyclerView) findViewById(R.id.colorrecyclerview));

    underFrameImage.setImageResource(frameDrawables[frameIndex]);
    // A placeholder that is never added to the layout. onActivityResult replaces it with a new
    // view for each photo.
    newImageView = new ImageView(this);
    newImageView.setOnTouchListener(new MultiTouchListener());

    userImageText = ((TextView) findViewById(R.id.userImageText));
    stickerLayout = ((RelativeLayout) findViewById(R.id.stickerrelative1));
    // The sticker panel takes height/3.5; on a 1920 px screen that is 548 px after truncation.
    stickerLayout.getLayoutParams().height =
        (int) (displayHeight / 3.5);
    // An alpha of 150 out of 255 leaves the panel backgrounds partly see-through.
    stickerLayout.getBackground().setAlpha(150);

    stickerHeaderLayout = ((LinearLayout) findViewById(R.id.stickerheaderlinear1));
    // The category header takes a tenth of the height, 192 px on a 1920 px screen.
    stickerHeaderLayout.getLayoutParams().height = (displayHeight / 10);
    stickerHeaderLayout.getBackground().setAlpha(150);

    imageLoader = ImageLoader.getInstance();

    // A placeholder image stands in while loading, on failure and for an empty URI, and results
    // are cached in memory and on disk.
    DisplayImageOptions imageLoaderOption = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.imageloader)
        .showImageOnFail(R.drawable.imageloader).showImageOnLoading(R.drawable.imageloader)
        .cacheInMemory(true).cacheOnDisk(true).build();

    // Both caches are capped at 50 MB and five threads load images.
    ImageLoaderConfiguration config =
        new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(imageLoaderOption).memoryCacheSize(50 * 1024 * 1024)
            .diskCacheSize(50 * 1024 * 1024).threadPoolSize(5).writeDebugLogs().build();

    imageLoader.init(config);
    // Both caches are emptied right after setup, so each screen starts with no cached images.
    imageLoader.clearMemoryCache();
    imageLoader.clearDiskCache();

    // Used only in the log line. On a 1920 px screen: 1920 - (426 + 192) = 1302.
    int mainImage =
        screenHeightPx - ((int) (screenHeightPx / 4.5) + (screenHeightPx / 10));
    Log.i("Info",
        "Devices HH====>" + screenHeightPx + "   Mia H is===>" + mainImage + "    Optin LH===>"
            + (int) (screenHeightPx / 4.5) + "     bottLH==>"
            + (screenHeightPx / 10));

    // The bottom toolbar takes a tenth of the screen height.
    bottomLayout.getLayoutParams().height = screenHeightPx / 10;
    frameGallery = ((Gallery) findViewById(R.id.framegallery));
    frameGallery.setSpacing(1);

    // A fifth of the width, 216 px on a 1080 px screen.
    thumbnailSize = (screenWidthPx / 5);

    for (int i = 0; i < toolbarIds.length; i++) {
      toolbarButtons[i] = ((ImageView) findViewById(toolbarIds[i]));
    }

    // Each toolbar button is a square of width/7, 154 px on a 1080 px screen.
    toolbarButtons[0].getLayoutParams().width = screenWidthPx / 7;
    toolbarButtons[0].getLayoutParams().height = screenWidthPx / 7;

    toolbarButtons[1].getLayoutParams().width = screenWidthPx / 7;
    toolbarButtons[1].getLayoutParams().height = screenWidthPx / 7;

    toolbarButtons[2].getLayoutParams().width = screenWidthPx / 7;
    toolbarButtons[2].getLayoutParams().height = screenWidthPx / 7;

    toolbarButtons[3].getLayoutParams().width = screenWidthPx / 7;
    toolbarButtons[3].getLayoutParams().height = screenWidthPx / 7;

    toolbarButtons[4].getLayoutParams().width = screenWidthPx / 7;
    toolbarButtons[4].getLayoutParams().height = screenWidthPx / 7;

    // Saved images go into a folder named after the app on external storage, which is created when
    // it is not already a directory.
    String saveImagePath = Environment.getExternalStorageDirectory().toString()
        + File.separator
        + getString(R.string.app_name);

    saveDirectory = new File(saveImagePath);
    if (!saveDirectory.isDirectory()) {
      saveDirectory.mkdirs();
    }

    // Any existing entry is deleted and the folder recreated. The timestamp prefix gives the
    // first session's capture file a distinct name; a screen made again while the camera is open
    // keeps the file openCamera handed to it.
    File outputFile = new File(Environment
        .getExternalStorageDirectory() + File.separator + getString(R.string.hello_world) + File.separator);
    if (outputFile.exists()) {
      outputFile.delete();
    }
    outputFile.mkdirs();
    if (cameraFile == null) {
      cameraFile = new File(outputFile, String.valueOf(System.currentTimeMillis()) + "frame.jpg");
    }

    // The colour strip has no adapter until gotoOpenTextEffect sets one, and that method also
    // assigns userTextEdit, so taps here always come after both exist.
    colorRecycler.addOnItemTouchListener(
        new RecyclerItemClickListener(appContext, colorRecycler, new RecyclerItemClickListener.ItemClickCallback() {

          @SuppressLint({"NewApi", "ResourceAsColor"})
          @Override
          public void onClick(View view, int position) {
            Log.i("8****", "Position==>" + position);
            // Positions 1 to 10 parse the matching preset; for example, position 3 gives
            // "#489ebf". Position 0 opens the full picker.
            if (position > 0) {
              textColor = Color.parseColor(colorHexValues[position]);
              userTextEdit.setTextColor(textColor);
            } else {
              openColorDialog(view);
            }
          }
        }));

    // Touching the background frame deselects every text and clip-art overlay, clears the panel
    // flags and hides optionLayout. Returning true keeps the rest of the gesture on this view.
    underFrameImage.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {

        // Masking removes the pointer index bits so that the plain action value can be compared.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

          case MotionEvent.ACTION_DOWN:
            if (ClipArtText.selectedView != null) {
              ClipArtText.disableAll();
            }
            if (ClipArt.selectedView != null) {
              disableAll();
            }
            optionMode = 0;
            textMode = 0;
            stickerMode = 0;
            optionLayout.setVisibility(View.GONE);
            break;
        }
        underFrameImage.invalidate();
        return true;
      }
    });

    // Categories scroll in a single horizontal row, and the stickers of the chosen category fill a
    // vertical grid five columns wide.
    stickerRecycler = ((RecyclerView) findViewById(R.id.stickerrecycler_view1));
    stickerViewRecycler = ((RecyclerView) findViewById(R.id.stickerviewrecycler_view1));

    stickerRecycler.setHasFixedSize(true);
    stickerRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
    categoryAdapter =
        new StickerAdapter(appContext, categoryImages, displayWidth, displayHeight,
            imageLoader);
    stickerRecycler.setAdapter(categoryAdapter);

    stickerViewRecycler.setHasFixedSize(true);
    GridLayoutManager mLayoutManager = new GridLayoutManager(this, 5);
    mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
    stickerViewRecycler.setLayoutManager(mLayoutManager);

    // The category is stored before the grid adapter is swapped, because addClipArt reads that
    // same static to choose its array.
    stickerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, stickerRecycler, new RecyclerItemClickListener.ItemClickCallback() {
      @Override public void onClick(View view, int position) {
        stickerCategory = position;
        showStickerCategory(position);
      }
    }));

    // A sticker tap deselects every overlay and then adds a new clip art for this position from
    // the current category.
    stickerViewRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, stickerViewRecycler, new RecyclerItemClickListener.ItemClickCallback() {
      @Override public void onClick(View view, int position) {
        if (ClipArtText.selectedView != null) {
          ClipArtText.disableAll();
        }
        disableAll();
        addClipArt(position);
      }
    }));
  }

  // Turns a camera or gallery result into a new photo view appended to mainLayout, with its own
  // MultiTouchListener. Any result other than RESULT_OK, and any unknown request code, adds
  // nothing.
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent imagePickedIntent) {

    super.onActivityResult(requestCode, resultCode, imagePickedIntent);

    Uri selectedImageUri;

    // The camera wrote to cameraFile, set by openCamera before launch, and the image is decoded
    // from there at full size.
    if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
      selectedImageUri = Uri.fromFile(cameraFile);

      try {
        // If loading fails, the exception is printed and no view is added.
        pickedBitmap =
            MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), selectedImageUri);
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }

      newImageView = new ImageView(this);
      newImageView.setImageBitmap(pickedBitmap);
      newImageView.setVisibility(View.VISIBLE);

      // Ids are handed out as 0, 1, 2 and so on. Each new view is added last, so it draws above
      // all earlier ones.
      newImageView.setId(nextViewId);
      mainLayout.addView(newImageView);
      ++nextViewId;
      newImageView.setOnTouchListener(new MultiTouchListener());
    } else if (requestCode == galleryRequestCode && resultCode == RESULT_OK) {
      try {

        Uri imageUri = imagePickedIntent.getData();
        String[] filePath = {MediaStore.Images.Media.DATA};
        Cursor c = getContentResolver().query(imageUri, filePath, null, null, null);
        c.moveToFirst();

        // Logs every row the cursor returned.
        Log.d("tag", DatabaseUtils.dumpCursorToString(c));

        int columnIndex = c.getColumnIndex(filePath[0]);
        String selectedImage = c.getString(columnIndex);
        c.close();

        BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
        // Asks for a downsampled decode to keep the gallery bitmap small; the camera path has no
        // such option.
        sizeOptions.inSampleSize = 3;

        // When the row has no file path, nothing is added and no message appears.
        if (selectedImage != null) {
          pickedBitmap = BitmapFactory.decodeFile(selectedImage, sizeOptions);

          newImageView = new ImageView(this);
          newImageView.setVisibility(View.VISIBLE);
          newImageView.setImageBitmap(pickedBitmap);

          newImageView.setId(nextViewId);
          mainLayout.addView(newImageView);
          ++nextViewId;
          newImageView.setOnTouchListener(new MultiTouchListener());
        }
      } catch (Exception e) {
        e.printStackTrace();
        Log.e("Image  Error", "****" + e.getMessage());
      }
    }
  }

  // Decodes the sticker at this position from the array of the current stickerCategory and adds it
  // as a new ClipArt. Nothing is added on pre-Honeycomb systems or for a category outside 0 to 4.
  private void addClipArt(int position) {

    Bitmap bitmap;
    if (isHoneycombOrLater) {
      try {
        mainLayout.removeViewInLayout(clipArt);
      } catch (Exception e) {
      }
      switch (stickerCategory) {
        case 0:
          bitmap = BitmapFactory.decodeResource(getResources(), brainCharacterImages[position]);
          break;
        case 1:
          bitmap = BitmapFactory.decodeResource(getResources(), fashionImages[position]);
          break;
        case 2:
          bitmap = BitmapFactory.decodeResource(getResources(), gymImages[position]);
          break;
        case 3:
          bitmap = BitmapFactory.decodeResource(getResources(), houseImages[position]);
          break;
        case 4:
          bitmap = BitmapFactory.decodeResource(getResources(), textImages[position]);
          break;
        default:
          bitmap = null;
          break;
      }
      if (bitmap != null) {
        // Every sticker becomes its own view on top of the layout, and clicking it deselects all
        // clip art.
        ClipArt newClipArt = new ClipArt(this, bitmap);
        mainLayout.addView(newClipArt);
        newClipArt.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            disableAll();
          }
        });
      }
    }
  }

  /*
  Resets the frame, clip and text panel flags
   */
  public static void changeLayoutFlag() {
    clipMode = 0;
    textMode = 0;
    optionMode = 0;
  }

  // Visits every child of mainLayout and tells each ClipArt to drop its selection, skipping photos
  // and text overlays. mainLayout must already be set by initViews.
  protected static void disableAll() {
    for (int i = 0; i < mainLayout.getChildCount(); i++) {
      if (mainLayout.getChildAt(i) instanceof ClipArt) {
        ((ClipArt) mainLayout.getChildAt(i)).disableAll();
      }
    }
  }

  // Back opens the exit confirmation instead of closing the screen at once.
  @Override
  public void onBackPressed() {
    exitDialog();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.framedesignlayout);

    appContext = this;

    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    screenWidthPx = displayMetrics.widthPixels;
    screenHeightPx = displayMetrics.heightPixels;
    displayWidth = screenWidthPx;
    displayHeight = screenHeightPx;

    // Takes the frame picked on the frames screen, and clears any clip-art selection left over in
    // the static field.
    frameIndex = FreeGrid_FramesActivity.selectedFrameIndex;
    ClipArt.selectedView = null;

    preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    preferencesEditor = preferences.edit();
    // Writes fixed integer values under these keys every time the screen opens. Each commit writes
    // to storage at once, and the final commit has nothing left to write.
    preferencesEditor.putInt("case2", 25).commit();
    preferencesEditor.putInt("case3", 80).commit();
    preferencesEditor.putInt("case5", 64).commit();
    preferencesEditor.putInt("case6", 40).commit();
    preferencesEditor.putInt("case18", 100).commit();
    preferencesEditor.putInt("case19", 100).commit();
    preferencesEditor.putInt("case12", 10).commit();
    preferencesEditor.putInt("case13", 10).commit();
    preferencesEditor.putInt("case14", 10).commit();
    preferencesEditor.putInt("border", 0).commit();
    preferencesEditor.commit();

    // Connectivity is checked only once here, and that isConnected value decides the ad and rating
    // logic for every later save.
    connectivityChecker = new ConnectionDetector(getApplicationContext());
    isConnected = connectivityChecker.isConnectingToInternet();
    // The save ad is created only when ads are enabled and the device is online. Otherwise
    // saveInterstitialAd stays null and save skips that branch.
    if (SplashScreen.showAds && isConnected) {
      saveInterstitialAd = new InterstitialAd(this);
      saveInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_save));
      loadInterstitialAd();
      saveInterstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdClosed() {
          Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
          saveInterstitialAd = null;
          openFinalScreen();
        }

        @Override
        public void onAdLoaded() {
          super.onAdLoaded();
        }
      });
    }
    // Called last, because it reads the screen size and frameIndex set above.
    initViews();
  }

  // Requests an ad for saveInterstitialAd. Any exception is printed and the screen carries on with
  // no ad loaded.
  private void loadInterstitialAd() {
    try {
      AdRequest adRequest =
          new AdRequest.Builder().build();
      saveInterstitialAd.loadAd(adRequest);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void openCamera() {
    File frameDir = new File(Environment
        .getExternalStorageDirectory() + File.separator);
    // This replaces the timestamped path set in initViews with a fixed name, and onActivityResult
    // reads the camera result from whichever path cameraFile holds at that point.
    cameraFile = new File(frameDir, "frame.jpg");
    cameraImageUri = Uri.fromFile(cameraFile);
    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Below Android N the file URI is passed straight to the camera app. From N on a file URI
    // shared with another app is rejected, so the file is wrapped through the FileProvider
    // registered under the package name plus ".provider".
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
    } else {
      File file = new File(cameraImageUri.getPath());
      Uri photoUri =
          FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".provider", file);
      cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
    }
    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    // When no app can handle the capture intent, nothing happens and no message is shown.
    if (cameraIntent.resolveActivity(appContext.getPackageManager()) != null) {
      startActivityForResult(cameraIntent, cameraRequestCode);
    }
  }

  // Binds and sizes the text panel, fills the colour strip and both spinners, and installs their
  // listeners; it runs every time the panel opens. The edit box first gets the stored font index
  // and style, so reopening keeps the last choice.
  public void gotoOpenTextEffect() {

    userTextEdit = ((EditText) findViewById(R.id.userText1));
    userTextEdit.setTypeface(Typeface.createFromAsset(getAssets(), fontAssetPaths[selectedFontIndex]),
        textStyle);

    textStyleLayout = ((RelativeLayout) findViewById(R.id.textstylerelative));
    // The style bar takes a fourteenth of the height.
    textStyleLayout.getLayoutParams().height = (displayHeight / 14);

    fontStyleFaceLayout = ((RelativeLayout) findViewById(R.id.fontstylelayoutface));
    fontFaceSpinner = ((Spinner) findViewById(R.id.textfontstyle));
    fontFaceSpinner.setSelection(selectedFontIndex);

    fontStyleLayout = ((RelativeLayout) findViewById(R.id.fontstylelayout));
    fontStyleSpinner = ((Spinner) findViewById(R.id.textfontstyleboldoritealic));
    colorLayout = ((RelativeLayout) findViewById(R.id.colorlayout));
    textOkButton = ((ImageView) findViewById(R.id.textOk));
    textCancelButton = (ImageView) findViewById(R.id.textCancel);

    // OK and cancel are squares of width/8, 135 px on a 1080 px screen.
    textOkButton.getLayoutParams().width = (displayWidth / 8);
    textOkButton.getLayoutParams().height = (displayWidth / 8);
    textCancelButton.getLayoutParams().width = (displayWidth / 8);
    textCancelButton.getLayoutParams().height = (displayWidth / 8);

    colorAdapter = new ColorPickerAdapter(appContext, colorIcons, displayWidth, displayHeight);
    colorRecycler.setAdapter(colorAdapter);
    colorRecycler.setHasFixedSize(true);
    colorRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

    fontStyleFaceLayout.getLayoutParams().width = (screenWidthPx / 2);
    fontStyleLayout.getLayoutParams().width = (screenWidthPx / 2) - 50;
    fontFaceSpinner.getLayoutParams().width = (screenWidthPx / 2) - 5;
    fontStyleSpinner.getLayoutParams().width = (screenWidthPx / 2);

    FontFaceAdapter fontFaceAdapter = new FontFaceAdapter();
    fontFaceSpinner.setAdapter(fontFaceAdapter);
    fontFaceSpinner.setSelection(selectedFontIndex);

    // Choosing a font applies that asset with the current style and remembers its index for later
    // style changes and for the next opening.
    fontFaceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {

        userTextEdit.setTypeface(Typeface.createFromAsset(getAssets(), fontAssetPaths[index]), textStyle);
        selectedFontIndex = index;

      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });

    FontStyleAdapter fontStyleAdapter = new FontStyleAdapter();
    fontStyleSpinner.setAdapter(fontStyleAdapter);
    fontStyleSpinner.setSelection(0);

    fontStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {

        // Maps the spinner position to a Typeface style, then reloads the current font asset with
        // it, because the style is given together with the typeface.
        switch (index) {
          case 0:
            textStyle = Typeface.NORMAL;
            break;
          case 1:
            textStyle = Typeface.BOLD;
            break;
          case 2:
            textStyle = Typeface.ITALIC;
            break;
          case 3:
            textStyle = Typeface.BOLD_ITALIC;
            break;
        }
        userTextEdit.setTypeface(
            Typeface.createFromAsset(getAssets(), fontAssetPaths[selectedFontIndex]), textStyle);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
  }

  // Adds a MediaStore row that points at the saved JPEG's path with the current time, so gallery
  // apps can list it. It is static and uses the context passed in.
  public static void addImageToGallery(final String filePath, final Context appContext) {

    ContentValues values = new ContentValues();

    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    values.put(MediaStore.MediaColumns.DATA, filePath);

    appContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
  }

  // Shows a chooser with camera and gallery buttons, each sized from the screen width. Choosing
  // one dismisses the dialog and starts the matching intent, and the result comes back through
  // onActivityResult.
  public void openCameraGallery(View v) {
    if (ClipArtText.selectedView != null) {
      ClipArtText.disableAll();
    }
    optionLayout.setVisibility(View.GONE);
    dialogBuilder = new AlertDialog.Builder(appContext);

    LayoutInflater inflater =
        (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    View dialogView = inflater.inflate(R.layout.opencaremagarllerylayout, null);
    dialogBuilder.setView(dialogView);
    dialogBuilder.setTitle(Html.fromHtml("<font color='#141414'>Choose</font>"));

    LinearLayout btnCamera = (LinearLayout) dialogView.findViewById(R.id.OpenCamera);
    btnCamera.getLayoutParams().height = (displayWidth / 3);

    LinearLayout btnGallery = (LinearLayout) dialogView.findViewById(R.id.OpenGallery);
    btnGallery.getLayoutParams().height = (displayWidth / 3);

    ImageView camImage = (ImageView) dialogView.findViewById(R.id.cameraimg);
    camImage.getLayoutParams().width = (displayWidth / 6);
    camImage.getLayoutParams().height = (displayWidth / 6);

    ImageView galImage = (ImageView) dialogView.findViewById(R.id.galleryimage);
    galImage.getLayoutParams().width = (displayWidth / 6);
    galImage.getLayoutParams().height = (displayWidth / 6);

    dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
      }
    });

    chooserDialog = dialogBuilder.create();
    // A tap outside does not close the chooser, so only Cancel, back or a choice does.
    chooserDialog.setCanceledOnTouchOutside(false);

    // The negative button exists only once the dialog is shown, so its colour is set in onShow.
    chooserDialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        chooserDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
            Color.parseColor("#141414"));
      }
    });

    chooserDialog.show();

    btnCamera.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        chooserDialog.dismiss();
        openCamera();
      }
    });

    btnGallery.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        chooserDialog.dismiss();
        openGallery();
      }
    });
  }

  // A confirmation dialog at width/1.2 that is dismissed only by its own two buttons. Exit
  // finishes the screen and Cancel just closes the dialog.
  public void exitDialog() {
    exitDialogView = new Dialog(this);
    exitDialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
    exitDialogView.setContentView(R.layout.dialog_title);
    // The width over 1.2, 900 px on a 1080 px screen.
    exitDialogView.getWindow().setLayout((int) (displayWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
    exitDialogView.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
    exitDialogView.show();
    exitDialogView.setCancelable(false);

    exitTitleText = (TextView) exitDialogView.findViewById(R.id.txt_title);
    exitTitleText.setText("Do you want to exit?");
    cancelButton = (Button) exitDialogView.findViewById(R.id.btn_cancel);
    cancelButton.setText("Cancel");
    exitButton = (Button) exitDialogView.findViewById(R.id.btn_exit);
    exitButton.setText("Exit");

    exitButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The static selection is cleared before finishing, so the next screen does not start with
        // this one's selected view.
        ClipArt.selectedView = null;
        exitDialogView.dismiss();
        finish();
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        exitDialogView.cancel();
      }
    });
  }

  // Opens the full picker seeded with the current colour. Both callback forms store the chosen
  // colour and apply it to the edit box.
  public void openColorDialog(View v) {
    ColorPickerDialog dialog =
        new ColorPickerDialog(FreeGrid_EditingActivity.this, textColor,
            new ColorPickerDialog.ColorSelectedListener() {
              @Override
              public void onColorSelected(int color, Boolean fromUser) {
                textColor = color;
                userTextEdit.setTextColor(textColor);
              }

              @Override
              public void onColorSelected(int color) {
                textColor = color;
                userTextEdit.setTextColor(textColor);
              }
            });
    dialog.show();
  }

  // A tap while the frame strip is open closes it through hideFrameGallery.
  public void openFrameGallery(View v) {
    if (ClipArtText.selectedView != null) {
      ClipArtText.disableAll();
    }
    // When optionMode is 0 the frame strip opens and the other panels close. Picking a frame swaps
    // the background and closes the strip.
    if (optionMode == 0) {
      optionLayout.setVisibility(View.VISIBLE);
      optionLayout.bringToFront();
      frameGallery.setVisibility(View.VISIBLE);
      textLayout.setVisibility(View.GONE);
      stickerLayout.setVisibility(View.GONE);
      // A fresh adapter is built on every opening, using the same frameDrawables array so
      // positions match.
      final FrameGridAdapter frameAdapter = new FrameGridAdapter(this, frameDrawables, screenWidthPx, screenHeightPx);
      frameGallery.setAdapter(frameAdapter);

      frameGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View v, final int position,
            long id) {
          underFrameImage.setImageResource(frameDrawables[position]);
          hideFrameGallery(v);
        }
      });
      optionMode = 1;
      textMode = 0;
      clipMode = 0;
      stickerMode = 0;
    } else {
      hideFrameGallery(v);
    }
  }

  // Asks a picker app for an image from external media. onActivityResult receives the result under
  // galleryRequestCode.
  public void openGallery() {
    Intent i = new Intent(
        Intent.ACTION_PICK,
        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

    startActivityForResult(i, galleryRequestCode);
  }

  // Toggles the text panel. Opening it closes the frame strip and sticker panel, resets their
  // flags, and then binds the panel through gotoOpenTextEffect.
  public void openTexteffect(View v) {
    if (ClipArtText.selectedView != null) {
      ClipArtText.disableAll();
    }
    if (textMode == 0) {
      optionLayout.setVisibility(View.VISIBLE);
      optionLayout.bringToFront();
      textLayout.setVisibility(View.VISIBLE);
      frameGallery.setVisibility(View.GONE);
      stickerLayout.setVisibility(View.GONE);
      textMode = 1;
      optionMode = 0;
      clipMode = 0;
      stickerMode = 0;
      gotoOpenTextEffect();
    } else {
      optionLayout.setVisibility(View.GONE);
      textLayout.setVisibility(View.GONE);
      textMode = 0;
    }
  }

  // Hides the panels and deselects every overlay so that no selection marks are captured. It then
  // snapshots mainLayout, writes the JPEG and registers it, and decides whether an ad, the rating
  // prompt or the final screen comes next.
  public void save(View v) {
    optionLayout.setVisibility(View.GONE);
    frameGallery.setVisibility(View.GONE);
    textLayout.setVisibility(View.GONE);
    FreeGrid_EditingActivity.changeLayoutFlag();

    if (ClipArtText.selectedView != null) {
      ClipArtText.disableAll();
    }
    if (ClipArt.selectedView != null) {
      disableAll();
    }
    // The cache is copied before being switched off, because switching it off drops the cached
    // bitmap.
    mainLayout.setDrawingCacheEnabled(true);
    resultBitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
    mainLayout.setDrawingCacheEnabled(false);

    // The name is built from day, month, two-digit year, hour, minute and second. Two saves in the
    // same second get the same name, and the older file is deleted first.
    savedFileName =
        "Image-" + new SimpleDateFormat("ddMMyy_HHmmss").format(Calendar.getInstance().getTime())
            + ".jpg";
    savedImageFile = new File(saveDirectory, savedFileName);

    if (savedImageFile.exists()) {
      savedImageFile.delete();
    }
    outputStream = null;
    // Any failure while writing shows "Image not saved" and stays on this screen without opening
    // the final screen.
    try {
      outputStream = new FileOutputStream(savedImageFile);
      resultBitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outputStream);
      outputStream.flush();
      outputStream.close();
      Toast.makeText(appContext, "Image saved successfully", Toast.LENGTH_SHORT).show();
      addImageToGallery(savedImageFile.getAbsolutePath(), appContext);

      // Only saves made while online count toward saveCount. Each ad branch, and the rating branch
      // when it shows the dialog, returns early, and moving on to FinalScreenActivity is left to
      // the ad-close listeners or the rate dialog's close icon.
      if (isConnected) {
        // The counter also goes up when an ad is shown, so an ad can use up one of the three saves
        // that lead to the rating prompt.
        saveCount++;

        // The splash-screen ad takes priority. Its listener is attached after show and, when the
        // ad closes, opens the final screen and drops the ad.
        if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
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
          return;
        }
        // This ad already has the listener attached in onCreate, which opens the final screen when
        // it closes.
        if (saveInterstitialAd != null && saveInterstitialAd.isLoaded()) {
          saveInterstitialAd.show();
          return;
        }
        // Example: with no ads loaded, saves one and two go straight to the final screen, and save
        // three resets the counter and shows the prompt unless never_show is stored. If never_show
        // is stored, save three also goes straight on.
        if (saveCount == 3 && !hasRated) {
          saveCount = 0;
          if (!preferences.getBoolean("never_show", false)) {
            showRateUsDialog();
            return;
          }
        }
      }
      openFinalScreen();
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(appContext, "Image not saved", Toast.LENGTH_SHORT).show();
    }
  }

  // Closes the frame strip and its container and clears optionMode, so the next toolbar tap opens
  // the strip again.
  public void hideFrameGallery(View v) {
    optionLayout.setVisibility(View.GONE);
    frameGallery.setVisibility(View.GONE);
    optionMode = 0;
  }

  // Builds the rating prompt. Only the close icon continues to the final screen. Rate marks
  // hasRated and opens the store page, never-show stores the preference flag, and later just
  // dismisses.
  public void showRateUsDialog() {
    try {
      rateDialog = new Dialog(appContext);
      rateDialog.setContentView(R.layout.rateus_dialog_layout);
      rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      rateDialog.show();

      TextView tvTitle = (TextView) rateDialog.findViewById(R.id.tvTitle);
      tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "font/roboto.ttf"));

      RelativeLayout iconLayout = (RelativeLayout) rateDialog.findViewById(R.id.ratusImgLayout);
      RelativeLayout tvLayout = (RelativeLayout) rateDialog.findViewById(R.id.ratusTvLayout);

      // The text area takes a seventh of the height and the icon area a ninth.
      tvLayout.getLayoutParams().height = (displayHeight / 7);
      iconLayout.getLayoutParams().height = (displayHeight / 9);

      ImageView ivClose = (ImageView) rateDialog.findViewById(R.id.ivClose);
      ImageView ivRateUs = (ImageView) rateDialog.findViewById(R.id.ivRateUs);

      TextView tvNeverShow = (TextView) rateDialog.findViewById(R.id.tvNeverShow);
      TextView tvLater = (TextView) rateDialog.findViewById(R.id.tvWillDoLater);

      ivClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          rateDialog.dismiss();
          openFinalScreen();
        }
      });

      ivRateUs.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          hasRated = true;
          rateDialog.dismiss();
          // The market scheme opens the app's store listing for this package name.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
          rateDialog.dismiss();
        }
      });

      tvNeverShow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SharedPreferences.Editor editor = preferences.edit();
          // save reads this stored flag, so the prompt stays hidden in later sessions too.
          editor.putBoolean("never_show", true);
          editor.commit();
          rateDialog.dismiss();
        }
      });

      tvLater.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          rateDialog.dismiss();
        }
      });
    } catch (Exception e) {
      Toast.makeText(appContext, " Errro" + e.getMessage().toString(), Toast.LENGTH_LONG).show();
      e.printStackTrace();
    }
  }

  // Passes the absolute path of the file just saved. savedImageFile is set only by save, so this
  // must follow a save.
  public void openFinalScreen() {
    Intent mIntent = new Intent(appContext, FinalScreenActivity.class);
    mIntent.putExtra("final_image_path", savedImageFile.getAbsolutePath());
    startActivity(mIntent);
  }

  // Supplies one spinner row for each font asset, showing its text in that font. A new row is
  // inflated on every call, and every item id is 0.
  public class FontFaceAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return fontAssetPaths.length;
    }

    @Override
    public Object getItem(int position) {
      return fontAssetPaths[position];
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      LayoutInflater inflater =
          (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      convertView = inflater.inflate(R.layout.fonstylelayout, parent, false);
      TextView fontFaceTxt = (TextView) convertView.findViewById(R.id.fontstyle);
      fontFaceTxt.setTypeface(
          Typeface.createFromAsset(FreeGrid_EditingActivity.this.getAssets(), fontAssetPaths[position]));
      return convertView;
    }
  }

  // Supplies one spinner row for each style name, shown as plain text in the same row layout the
  // font list uses.
  public class FontStyleAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return fontStyleNames.length;
    }

    @Override
    public Object getItem(int position) {
      return fontStyleNames[position];
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      LayoutInflater inflater =
          (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      convertView = inflater.inflate(R.layout.fonstylelayout, parent, false);
      TextView fontFaceTxt = (TextView) convertView.findViewById(R.id.fontstyle);
      fontFaceTxt.setText(fontStyleNames[position]);
      return convertView;
    }
  }

  // Draws one line of text at 50 px into a bitmap sized to fit it. The width is the measured text
  // width, rounded. The height runs from the ascent to the descent: with an ascent of -46.4 and a
  // descent of 12.2, the baseline is at 46.4 and the height is (int)(58.6 + 0.5) = 59.
  public Bitmap textAsBitmap(String text, int textColor, Typeface userTypeFace) {
    Paint paint = new Paint();
    paint.setTextSize(50);
    paint.setColor(textColor);
    paint.setTypeface(userTypeFace);
    paint.setTextAlign(Paint.Align.LEFT);
    // The shadow uses shadowRadius as its blur and shadowOffsetX as its horizontal offset, with no
    // vertical offset.
    paint.setShadowLayer(shadowRadius, shadowOffsetX, 0, Color.BLACK);

    float baseline = -paint.ascent();

    int width = (int) (paint.measureText(text) + 0.5f); // round
    int height = (int) (baseline + paint.descent() + 0.5f);
    // An empty string measures 0 wide, and createBitmap rejects a width of 0. textStyleOk
    // substitutes default text first for that reason.
    Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(image);
    canvas.drawText(text, 0, baseline, paint);
    return image;
  }

  // Closes the text panel without adding anything; the typed text stays in the edit box.
  public void textStyleCancel(View v) {
    optionLayout.setVisibility(View.GONE);
    textLayout.setVisibility(View.GONE);
    textMode = 0;
  }

  // Renders the typed text with the edit box's current typeface and colour and adds it as an
  // overlay. On pre-Honeycomb systems it shows the text in a TextView moved by hand instead, and
  // in both cases the text panel then closes.
  public void textStyleOk(View v) {
    String userText = userTextEdit.getText().toString();

    // An empty entry falls back to a string resource, so the bitmap never has zero width.
    if (userText.length() == 0) {
      userText = appContext.getString(R.string.textstyltext);
    }

    resultBitmap = textAsBitmap(userText, textColor, userTextEdit.getTypeface());

    if (isHoneycombOrLater) {
      try {
        // The previous text overlay is removed first, and any error from that is ignored so the
        // new one is still added.
        mainLayout.removeViewInLayout(clipArtText);
      } catch (Exception e) {
      }
      if (resultBitmap != null) {
        clipArtText = new ClipArtText(this, resultBitmap);
        mainLayout.addView(clipArtText);
      } else {
        Toast.makeText(getApplicationContext(), "No Text", Toast.LENGTH_SHORT).show();
      }
    } else {
      userImageText.setText(userText);
      userImageText.getLayoutParams().height = (screenHeightPx / 2);
      userImageText.setTextColor(textColor);
      userImageText.setTypeface(userTextEdit.getTypeface());
      // Size is 20 plus textScale, so 25 at first.
      userImageText.setTextSize(20 + textScale);
      userImageText.setVisibility(View.VISIBLE);

      userImageText.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

          // Raw screen coordinates are used so that the offset does not shift as the view's own
          // margins change.
          final int X = (int) event.getRawX();
          final int Y = (int) event.getRawY();
          RelativeLayout.LayoutParams layoutParams =
              (RelativeLayout.LayoutParams) view.getLayoutParams();

          switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
              // The offset is the touch point minus the current margin, and a move sets margin =
              // touch - offset. Example: margin 100 and touch at 180 give offset 80, so a finger
              // at 300 moves the margin to 220.
              dragOffsetX = X - layoutParams.leftMargin;
              dragOffsetY = Y - layoutParams.topMargin;
              break;

            case MotionEvent.ACTION_UP:
              dragOffsetX = X - layoutParams.leftMargin;
              dragOffsetY = Y - layoutParams.topMargin;
              break;

            case MotionEvent.ACTION_MOVE:
              layoutParams.leftMargin = X - dragOffsetX;
              layoutParams.topMargin = Y - dragOffsetY;
              // Negative right and bottom margins keep the parent from squeezing the view as it
              // nears the right or bottom edge.
              layoutParams.rightMargin = -250;
              layoutParams.bottomMargin = -250;
              view.setLayoutParams(layoutParams);
              break;

            case MotionEvent.ACTION_POINTER_UP:
              lastTouchPoints = null;
              break;
          }

          // A second finger landing records the start distance and scale. Later two-finger events
          // set the scale to 2^((d - d0)/200): fingers 200 px farther apart double textScale from
          // 5 to 10, giving size 30. The result is clamped to 0.1 to 1024.
          if (event.getPointerCount() == 2) {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
              pinchStartDistance = getPinchDistance(event);
              pinchStartScale = textScale;
            } else {

              float scale = (float) Math.pow(2, (getPinchDistance(event) - pinchStartDistance) / 200.0f);

              textScale = Math.min(1024.0f, Math.max(0.1f, pinchStartScale * scale));

              userImageText.setTextSize(20 + textScale);
            }
          }
          mainLayout.invalidate();
          return true;
        }
      });
    }

    optionLayout.setVisibility(View.GONE);
    textLayout.setVisibility(View.GONE);
    textMode = 0;
  }

  // The straight-line distance between pointers 0 and 1, truncated to whole pixels; dx 3 and dy 4
  // give 5. The event must have at least two pointers.
  int getPinchDistance(MotionEvent event) {
    int dx = (int) (event.getX(0) - event.getX(1));
    int dy = (int) (event.getY(0) - event.getY(1));
    return (int) Math.sqrt(dx * dx + dy * dy);
  }

  // Toggles the sticker panel. Opening it always starts on category 0 with a fresh adapter and
  // closes the frame strip and text panel, while closing it hides the panel and its container.
  public void stickerimage(View v) {
    if (stickerMode == 0) {
      stickerLayout.setVisibility(View.VISIBLE);
      optionLayout.setVisibility(View.VISIBLE);
      optionLayout.bringToFront();
      frameGallery.setVisibility(View.GONE);
      textLayout.setVisibility(View.GONE);
      stickerCategory = 0;
      stickerAdapter =
          new StickerImageAdapter(appContext, brainCharacterImages, displayWidth, displayHeight,
              imageLoader);
      stickerViewRecycler.setAdapter(stickerAdapter);
      stickerMode = 1;
      optionMode = 0;
      textMode = 0;
      clipMode = 0;
    } else {
      stickerMode = 0;
      stickerLayout.setVisibility(View.GONE);
      optionLayout.setVisibility(View.GONE);
    }
  }

  // Builds a grid adapter for the chosen category's ten stickers. A category outside 0 to 4 keeps
  // the current adapter and sets it again.
  private void showStickerCategory(int stickerCategory) {
    if (stickerCategory == 0) {
      stickerAdapter =
          new StickerImageAdapter(appContext, brainCharacterImages, displayWidth, displayHeight,
              imageLoader);
    } else if (stickerCategory == 1) {
      stickerAdapter =
          new StickerImageAdapter(appContext, fashionImages, displayWidth, displayHeight,
              imageLoader);
    } else if (stickerCategory == 2) {
      stickerAdapter =
          new StickerImageAdapter(appContext, gymImages, displayWidth, displayHeight, imageLoader);
    } else if (stickerCategory == 3) {
      stickerAdapter =
          new StickerImageAdapter(appContext, houseImages, displayWidth, displayHeight, imageLoader);
    } else if (stickerCategory == 4) {
      stickerAdapter =
          new StickerImageAdapter(appContext, textImages, displayWidth, displayHeight, imageLoader);
    }
    stickerViewRecycler.setAdapter(stickerAdapter);
  }

  // Shared by the category row, stickerimage and addClipArt to decide which array a sticker tap
  // draws from. It starts at 0.
  static int stickerCategory;


}
