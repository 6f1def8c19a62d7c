/*
 * Shows the app's bundled wallpapers in a full-screen swipeable pager and lets the user act on
 * whichever page is showing. onCreate builds one ImageView per wallpaper, fills each with Glide
 * from the asset path at the same index in DesignActivity1.wallpapers, hands the list to
 * ImagePagerAdapter, and opens the pager at Utils.position. A floating action menu offers share,
 * favourite, set as, zoom and save. Every handler except zoom re-decodes the full asset picked by
 * the pager's current item, while zoom reuses the bitmap already shown in that page's ImageView.
 * Save and favourite write PNG files into a folder named by the save_name string on external
 * storage, and both write the shared success flag; banner and interstitial ads are requested
 * during onCreate.
 */
package com.elnevex.gridview;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gra.ganeshwallpaper.MySavedArtActivity;
import com.gra.ganeshwallpaper.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressWarnings({"deprecation", "unused"})
public class ViewImage extends Activity {
    Typeface face;
    // Interstitial ad requested once in onCreate; showAd displays it only after it has finished
    // loading, and loadAd issues a fresh request for it.
    private InterstitialAd interstitial;
    private ScaleGestureDetector mScaleGestureDetector;
    public static GridView grid;
    protected static Object[] listFile;
    Context context;
    ImageLoader imageloader;
    ImageView imageView, set_wallpaper, favour, back_gallery,
            share_gallery, save, delete;
    String applicationname, text;
    List<ImageView> images;
    CustomViewPager viewpager;
    AdRequest adRequest;
    DesignActivity1 designActivity;
    CustomAdapter adapter;
    // Starts true and is cleared by the ad listener the first time an interstitial finishes
    // loading, so it tells whether any interstitial has loaded yet.
    public boolean firstAdLoad = true;
    // Written by both the save and favourite handlers after a completed PNG write, and read right
    // after to choose between the success and error toasts.
    boolean success = false;
    private float mScaleFactor = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before setContentView, so the layout is inflated into a
        // window that already hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_image);
        AdView mAdView = (AdView) findViewById(R.id.adView1);
        // The banner ad in the layout gets its own request, separate from the interstitial built
        // below.
        mAdView.loadAd(new AdRequest.Builder().build());

        adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(ViewImage.this);
        // The unit id comes from string resources and has to be set before loadAd is called on the
        // next lines.
        interstitial.setAdUnitId(getResources().getString(
                R.string.interstial_ad_unit_id));
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("loaded");
                // Only the first successful load flips the flag; later loads find it already
                // false.
                if (firstAdLoad) {
                    firstAdLoad = false;
                }
            }

            public void onAdClosed() {
                super.onAdClosed();

            }
        });

        // Menu that holds the five mini action buttons built below; each button is created in
        // code, titled, sized and then added to this menu.
        final FloatingActionsMenu rightLabels = (FloatingActionsMenu) findViewById(R.id.right_labels);

        final FloatingActionButton shareButton = new FloatingActionButton(this);
        shareButton.setTitle("Share");
        shareButton.setImageResource(R.drawable.ic_fab_share);
        shareButton.setSize(FloatingActionButton.SIZE_MINI);
        rightLabels.addButton(shareButton);

        final FloatingActionButton favouriteButton = new FloatingActionButton(
                this);
        favouriteButton.setTitle("favourite");
        favouriteButton.setSize(FloatingActionButton.SIZE_MINI);

        rightLabels.addButton(favouriteButton);
        rightLabels.removeButton(favouriteButton);
        rightLabels.addButton(favouriteButton);
        favouriteButton.setImageResource(R.drawable.ic_fav_fava);

        final FloatingActionButton setAsButton = new FloatingActionButton(
                this);
        setAsButton.setTitle("Set As");
        setAsButton.setSize(FloatingActionButton.SIZE_MINI);

        rightLabels.addButton(setAsButton);
        rightLabels.removeButton(setAsButton);
        rightLabels.addButton(setAsButton);
        setAsButton.setImageResource(R.drawable.ic_fab_setas);

        final FloatingActionButton zoomButton = new FloatingActionButton(
                this);
        zoomButton.setTitle("Zoom");
        zoomButton.setSize(FloatingActionButton.SIZE_MINI);

        rightLabels.addButton(zoomButton);
        rightLabels.removeButton(zoomButton);
        rightLabels.addButton(zoomButton);
        zoomButton.setImageResource(R.drawable.ic_fav_zoom);

        final FloatingActionButton saveButton = new FloatingActionButton(
                this);
        saveButton.setTitle("save");
        saveButton.setSize(FloatingActionButton.SIZE_MINI);

        rightLabels.addButton(saveButton);
        rightLabels.removeButton(saveButton);
        rightLabels.addButton(saveButton);
        saveButton.setImageResource(R.drawable.ic_fab_save);

        face = Typeface.createFromAsset(getAssets(),
                "fonts/AvenirLTStd-Medium.otf");
        TextView tv = (TextView) findViewById(R.id.textView1);


        save = (ImageView) findViewById(R.id.savebtn);

        tv.setTypeface(face);

        context = ViewImage.this;

        // Configures the global ImageLoader singleton with memory and disc caching as the default
        // display options; init has to run before getInstance is used for loading.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(
                        new DisplayImageOptions.Builder().cacheInMemory(true)
                                .cacheOnDisc(true).build()).build();
        ImageLoader.getInstance().init(config);
        imageloader = ImageLoader.getInstance();

        // Target folder for save and favourite, built as the external storage root plus "/" plus
        // the save_name string; both handlers capture it as final and create it on demand.
        final File myDir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/"
                + getResources().getString(R.string.save_name));
        CustomAdapter adapter = new CustomAdapter(context);
        images = new ArrayList<ImageView>();
        InputStream ims = null;
        // The page count comes from CustomAdapter, but the asset paths come from
        // DesignActivity1.wallpapers at the same index, so that list needs at least as many
        // entries as the adapter reports.
        for (int i = 0; i < adapter.getCount(); i++) {
            imageView = new ImageView(ViewImage.this);
            // CENTER shows the image at its own size without scaling, cropping any part that is
            // larger than the page.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            images.add(imageView);
            try {
                // Opens the asset at the same index that Glide loads below.
                ims = getAssets().open(DesignActivity1.wallpapers.get(i));
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                iStreamToString(ims);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Glide reads straight from the APK assets through the android_asset path. It shows
            // mask_3 while loading, first draws a thumbnail at 10% of full size, skips the fade,
            // and falls back to the launcher icon if loading fails.
            Glide.with(getApplicationContext())
                    .load("file:///android_asset/" + DesignActivity1.wallpapers.get(i))
                    .placeholder(R.drawable.mask_3).thumbnail(0.1f)
                    .dontAnimate().error(R.drawable.ic_launcher)

                    .into(imageView);

            applicationname = this.getResources().getString(R.string.app_name);
            back_gallery = (ImageView) findViewById(R.id.back);
            // Tapping the back icon starts DesignActivity1 afresh and finishes this activity, so
            // this activity does not stay in the back stack.
            back_gallery.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent mainactivity = new Intent(getApplicationContext(),
                            DesignActivity1.class);
                    startActivity(mainactivity);
                    finish();

                }
            });

        }

        viewpager = (CustomViewPager) findViewById(R.id.displayimage);
        // The adapter receives the prebuilt views, so pages map one to one onto the images list,
        // and its indexes match those of wallpapers.
        viewpager.setAdapter(new ImagePagerAdapter(images));
        // Utils.position picks the starting page; for example, 3 opens the fourth wallpaper.
        viewpager.setCurrentItem(Utils.position);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    // nextInt(10000) yields 0 to 9999, which gives names such as Image-4821.png.
                    String fname = "Image-" + new Random().nextInt(10000)
                            + ".png";
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    File file = new File(myDir, fname);
                    // Decodes the full asset of the page currently shown, not the Glide-loaded
                    // bitmap in the ImageView. If decoding returns null, compress throws a
                    // NullPointerException that the outer catch swallows, so no toast appears.
                    Bitmap immutableBpm = BitmapFactory.decodeStream(getAssets()
                                    .open(DesignActivity1.wallpapers.get(viewpager
                                            .getCurrentItem())), null,
                            new BitmapFactory.Options());
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        // The quality argument 100 has no effect for PNG, which is lossless.
                        immutableBpm.compress(Bitmap.CompressFormat.PNG, 100,
                                out);
                        out.flush();
                        out.close();
                        // Set only after compress, flush and close have all returned without an
                        // exception.
                        success = true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (success) {
                        Toast.makeText(
                                getApplicationContext(),
                                "Image saved with success at /sdcard/"
                                        + getResources().getString(
                                        R.string.save_name),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Error during image saving", Toast.LENGTH_LONG)
                                .show();
                    }
                    // Broadcasts ACTION_MEDIA_MOUNTED with a file URI built from the storage path
                    // after each attempt, whether or not the write succeeded.
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://mnt/sdcard/"
                                    + Environment.getExternalStorageDirectory())));

                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
        });

        // / sharing code start
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Decodes the same asset as the save handler; createBitmap then makes a bitmap
                    // from the decoded one before it is written out.
                    Bitmap immutableBpm = BitmapFactory.decodeStream(getAssets()
                            .open(DesignActivity1.wallpapers.get(viewpager
                                    .getCurrentItem())), null, new BitmapFactory.Options());
                    immutableBpm = Bitmap.createBitmap(immutableBpm);
                /* displays share with various options */
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");

                    // Inserts a new MediaStore image row titled "title" with JPEG type. The
                    // content URI it returns is both the write target and the stream attached to
                    // the share intent.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "title");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                    Uri uri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    OutputStream outstream;
                    try {
                        // A failure while writing is only printed to the error stream, and the
                        // share chooser still opens with the URI.
                        outstream = getContentResolver().openOutputStream(uri);
                        immutableBpm.compress(Bitmap.CompressFormat.JPEG, 100,
                                outstream);
                        outstream.close();
                    } catch (Exception e) {
                        System.err.println(e.toString());
                    }
                    // Next to the image, the text extra carries a recommendation message with a
                    // store link built from this app's package name.
                    shareIntent
                            .putExtra(
                                    Intent.EXTRA_TEXT,
                                    "let me recommand you this application. "
                                            + "https://play.google.com/store/apps/details?id="
                                            + getPackageName());
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // / sharing code end

        // / set as code start
        setAsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WallpaperManager myWallpaperManager = WallpaperManager
                        .getInstance(getApplicationContext());
                try {
                    // Decodes the current page's asset at full size and hands it to
                    // WallpaperManager; a null decode skips setBitmap. An IOException from opening
                    // the asset or from setting the wallpaper skips the toast.
                    Bitmap bmp = BitmapFactory.decodeStream(
                            getAssets().open(
                                    DesignActivity1.wallpapers.get(viewpager
                                            .getCurrentItem())), null,
                            new BitmapFactory.Options());
                    if (bmp != null) {
                        myWallpaperManager.setBitmap(bmp);
                    }
                    Toast.makeText(getApplicationContext(),
                            "set wallpaper successfully", 3000).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // / set as code end

        // / zoom code start
        zoomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reuses what Glide already placed in the current page's view. This requires that
                // page's load to have finished, so the drawable is a GlideBitmapDrawable rather
                // than the placeholder.
                GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable) images
                        .get(viewpager.getCurrentItem()).getDrawable();
                Bitmap bitmap = bitmapDrawable.getBitmap();
                openimagedialog(bitmap);

            }
        });

        // / zoom code end

        // / favourite code start
        favouriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    // Same save routine as the save button: it writes a PNG of the current asset
                    // into myDir and reports the result through the shared success flag.
                    String fname = "Image-" + new Random().nextInt(10000)
                            + ".png";
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    File file = new File(myDir, fname);
                    Bitmap immutableBpm = BitmapFactory.decodeStream(getAssets()
                                    .open(DesignActivity1.wallpapers.get(viewpager
                                            .getCurrentItem())), null,
                            new BitmapFactory.Options());
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        immutableBpm.compress(Bitmap.CompressFormat.PNG, 100,
                                out);
                        out.flush();
                        out.close();
                        success = true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (success) {
                        Toast.makeText(
                                getApplicationContext(),
                                "Image saved with success at /sdcard/"
                                        + getResources().getString(
                                        R.string.save_name),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Error during image saving", Toast.LENGTH_LONG)
                                .show();
                    }
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://mnt/sdcard/"
                                    + Environment.getExternalStorageDirectory())));

                } catch (Exception f) {
                    f.printStackTrace();
                }
                // Runs after the save attempt whatever its outcome, and opens MySavedArtActivity.
                startActivity(new Intent(getApplicationContext(), MySavedArtActivity.class));

            }
        });
        // / favourite code end

    }

    // Pager adapter that never inflates views. It hands out the ImageViews built in onCreate and
    // only attaches them to the pager container and detaches them again.
    class ImagePagerAdapter extends PagerAdapter {

        private List<ImageView> images;
        private ScaleGestureDetector scaleGestureDetector;
        ImageView imageView;
        public ImagePagerAdapter(List<ImageView> images) {
            this.images = images;

        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            // The view for a position is always the same list entry, so revisiting a page reuses
            // its ImageView and whatever Glide loaded into it.
            imageView = images.get(position);
            view.addView(imageView);
            return imageView;
        }

        public boolean onTouchEvent(MotionEvent motionEvent) {
            scaleGestureDetector.onTouchEvent(motionEvent);
            return true;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removal only detaches the view; it stays in the list for the next instantiateItem at
            // this position.
            container.removeView(images.get(position));

        }

        @Override
        public int getCount() {

            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

    }

    // Alternative global ImageLoader setup. Threads run at NORM_PRIORITY minus 2, that is 5 - 2 =
    // 3, and the newest tasks run first. Disc cache files are named by MD5, only one size per
    // image is kept in memory, and mask_3 stands in while loading, for empty URIs and on failure.
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(
                        new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.mask_3)
                                .showImageForEmptyUri(R.drawable.mask_3)
                                .showImageOnFail(R.drawable.mask_3)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .considerExifParams(true)
                                .imageScaleType(ImageScaleType.EXACTLY).build())
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    // Reads the stream line by line through a 4096-character buffer and joins the lines without
    // their line breaks, so "a\nb" becomes "ab". It closes the reader, and with it the stream,
    // before returning.
    public String iStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is),
                4096);
        StringBuilder sb = new StringBuilder();
        String line = null;
        while (true) {
            try {
                line = reader.readLine();
            } catch (IOException e) {
                // keep reading after a failed read
                e.printStackTrace();
                continue;
            }
            // readLine returns null only at the end of the stream, which ends the loop.
            if (line == null)
                break;
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    // Writes the bitmap into the save_name folder under a random number from 0 to 9999, then
    // registers the path with the media store. Exceptions are printed rather than thrown, and the
    // finally block flushes and closes the stream only if it was opened.
    public void saveImageIntoSdcard(Bitmap bm) throws Throwable {

        FileOutputStream outStream = null;
        try {
            File fDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + getResources().getString(R.string.save_name));
            if (!fDir.exists()) {

                fDir.mkdirs();

            }

            File folder = new File(fDir, "Image-" + new Random().nextInt(10000)
                    + ".jpg");
            try {
                outStream = new FileOutputStream(folder);

                bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            } catch (Exception e) {

                e.printStackTrace();

            }

            // register the file with the gallery even if writing failed
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    folder.getAbsolutePath(), folder.getName(), folder.getName());

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (outStream != null) {

                try {

                    outStream.flush();
                    outStream.close();

                } catch (IOException e) {

                    e.printStackTrace();

                }
            }
        }
    }

    // Shows the bitmap in a translucent, untitled, full-screen dialog sized to the display's pixel
    // width and height, for example 1080 by 1920. The dialog closes when the user touches outside
    // its content.
    private void openimagedialog(Bitmap bitmap) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.zoomimage);
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv_full_image = (ImageView) dialog
                .findViewById(R.id.iv_image);
        iv_full_image.setImageBitmap(bitmap);
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; DesignActivity1 is then started as a new
        // activity.
        super.onBackPressed();
        Intent ml = new Intent(getApplicationContext(), DesignActivity1.class);
        startActivity(ml);

    }

    void showAd() {
        // Nothing is shown until loading finishes, so a call made too early does nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(
                        getResources().getString(R.string.interstial_ad_unit_id))

                .build();
        interstitial.loadAd(adRequest);
    }
}
