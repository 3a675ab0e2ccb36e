/*
 * Builds a banner with an ad's title, an optional subtitle, optional left and right images and a
 * close button over a background. Taps are handled by the click URL's four-character prefix.
 * Callers get a view from getInstance, set the background color and alpha, then call initView,
 * which reads those values and the AdInfo to lay out children and starts a show task on a new
 * thread. Each tap reads the click URL again, opens a web view, download banner, dialer or wall
 * screen, and starts a click task on a new thread.
 */
package cn.ralrinor.adsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class ImageAdView extends AnimatedLayout implements View.OnClickListener {
    /**
     * Holds only the view built by the most recent getInstance call.
     */
    private static ImageAdView instance = null;
    private RelativeLayout.LayoutParams closeParams;
    private Button closeButton;
    /**
     * Null when the view was built with no ad.
     */
    AdInfo adInfo = null;
    private String backgroundAlpha = null;
    private String backgroundColorHex = null;
    private Bitmap bgBitmap;
    private String clickUrl = null;
    private LinearLayout container = null;
    /**
     * Pixel size from 50 dp, set in initView through dipToPx; it is 0 until then.
     */
    private int imageSize = 0;
    private int imageWidth = 0;
    /**
     * Display density read in initView; it scales the text sizes and the close button's dp values.
     */
    private float density;
    private ImageView leftImageView = null;
    private Bitmap leftImage;
    private ImageView rightImageView = null;
    private Bitmap rightImage;
    private String subtitle;
    private MarqueeTextView subtitleView = null;
    private MarqueeTextView titleView = null;
    private String titleColor = null;
    /**
     * True only when backgroundColorHex parsed, which skips the background bitmap and the black
     * fallback.
     */
    private boolean hasBackgroundColor;
    private ProgressBar progressBar;

    /**
     * The static field is cleared first, so the null checks always pass and every call builds a
     * new view; the lock only guards that construction.
     */
    static ImageAdView getInstance(Context context, AdInfo info) {
        instance = null;
        if (instance == null) {
            synchronized (ImageAdView.class) {
                if (instance == null) {
                    instance = new ImageAdView(context, info);
                }
            }
        }
        return instance;
    }

    public void setTextColorHex(String titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Must follow setBackgroundColorHex and setBackgroundAlpha, since their values are read here.
     * A view built with a null AdInfo has adInfo null and fails on the first getImage call.
     */
    public void initView() {
        this.rightImageView = new ImageView(getContext());
        this.leftImageView = new ImageView(getContext());
        this.titleView = new MarqueeTextView(getContext());
        this.subtitleView = new MarqueeTextView(getContext());
        this.closeButton = new Button(getContext());
        this.leftImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.rightImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.density = this.context.getResources().getDisplayMetrics().density;
        this.imageSize = AdSdkHelper.dipToPx(getContext(), 50.0f);
        this.imageWidth = this.imageSize;
        // Images are looked up under the keys bg_bm, i_bm and r_bm, and any may be null; a null
        // left or right image leaves that slot out.
        this.bgBitmap = this.adInfo.getImage("bg_bm");
        this.leftImage = this.adInfo.getImage("i_bm");
        this.rightImage = this.adInfo.getImage("r_bm");
        this.clickUrl = this.adInfo.getClickUrl();
        this.subtitle = this.adInfo.getSubtitle();
        this.hasBackgroundColor = false;
        // Background order is a parsable hex color first, then the background bitmap, then plain
        // black. Color.parseColor throws on a malformed string, and the catch lets the fallback
        // apply.
        if (this.backgroundColorHex != null && this.backgroundColorHex.length() > 0) {
            try {
                setBackgroundColor(Color.parseColor(this.backgroundColorHex));
                this.hasBackgroundColor = true;
            } catch (Exception e) {
            }
        }
        if (!this.hasBackgroundColor) {
            if (this.bgBitmap != null) {
                setBackgroundDrawable(new BitmapDrawable(this.bgBitmap));
            } else {
                setBackgroundColor(Color.BLACK);
            }
        }
        // Alpha is a decimal string applied to whatever background was set; for example "128"
        // makes it about half transparent. A value that fails to parse is ignored.
        if (this.backgroundAlpha != null && this.backgroundAlpha.length() > 0) {
            try {
                getBackground().setAlpha(Integer.parseInt(this.backgroundAlpha));
            } catch (Exception e2) {
            }
        }
        this.container = new LinearLayout(getContext());
        this.container.setOrientation(LinearLayout.VERTICAL);
        // The left margin is always 50 dp, keeping the text clear of the left image slot even when
        // there is no left image. The right margin is added only when a right image exists.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = AdSdkHelper.dipToPx(getContext(), 50.0f);
        if (this.rightImage != null) {
            layoutParams.rightMargin = AdSdkHelper.dipToPx(getContext(), 50.0f);
        }
        layoutParams.topMargin = AdSdkHelper.dipToPx(getContext(), 2.0f);
        this.titleView = new MarqueeTextView(getContext());
        this.titleView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        int textColor = Color.BLACK;
        // The ad's color index picks the title color: "0" black, "1" white, "2" red, "3" blue.
        // Anything else, null included, stays black, and the subtitle uses the same color.
        this.titleColor = this.adInfo.getColorIndex();
        if ("0".equals(this.titleColor)) {
            textColor = Color.BLACK;
        }
        if ("1".equals(this.titleColor)) {
            textColor = Color.WHITE;
        }
        if ("2".equals(this.titleColor)) {
            textColor = Color.RED;
        }
        if ("3".equals(this.titleColor)) {
            textColor = Color.BLUE;
        }
        this.titleView.setTextColor(textColor);
        // The title is 20 on its own and 15 with a subtitle, while the subtitle itself is 18. Each
        // value goes through pxToDip and is multiplied by density before use as dip.
        if (this.subtitle == null || this.subtitle.length() == 0) {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.density * AdSdkHelper.pxToDip(getContext(), 20.0f));
        } else {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.density * AdSdkHelper.pxToDip(getContext(), 15.0f));
        }
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.titleView.setLayoutParams(titleParams);
        this.titleView.setText(this.adInfo.getTitle());
        // Drops the children of any earlier initView call before the new container, images and
        // close button are added.
        removeAllViews();
        this.container.addView(this.titleView);
        if (this.subtitle != null && this.subtitle.length() > 0) {
            this.subtitleView = new MarqueeTextView(getContext());
            this.subtitleView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            this.subtitleView.setTextColor(textColor);
            this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.density * AdSdkHelper.pxToDip(getContext(), 18.0f));
            LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            this.subtitleView.setLayoutParams(subtitleParams);
            this.subtitleView.setText(this.subtitle);
            this.container.addView(this.subtitleView);
        }
        addView(this.container, layoutParams);
        if (this.leftImage != null) {
            this.leftImageView.setImageBitmap(this.leftImage);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The image is a 50 dp square.
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
            imageParams.height = this.imageSize;
            imageParams.width = this.imageWidth;
            addView(this.leftImageView, imageParams);
        }
        if (this.rightImage != null) {
            this.rightImageView.setImageBitmap(this.rightImage);
            // The right image mirrors the left one at the parent's right edge.
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
            imageParams.height = this.imageSize;
            imageParams.width = this.imageWidth;
            addView(this.rightImageView, imageParams);
        }
        // The close button is a 25 dp square with a 15 dp right margin, rounded to the nearest
        // pixel by adding 0.5 before the cast. At density 1.5 the side is (int)(37.5 + 0.5) = 38
        // px and the margin is (int)(22.5 + 0.5) = 23 px.
        this.closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.closeParams.rightMargin = (int) ((15.0f * this.density) + 0.5f);
        this.closeParams.height = (int) ((25.0f * this.density) + 0.5f);
        this.closeParams.width = (int) ((25.0f * this.density) + 0.5f);
        // The close icon is a classpath resource resolved relative to this class's package. The
        // stream is closed after decoding, and a close failure is ignored.
        InputStream closeStream = getClass().getResourceAsStream("i/X");
        this.closeButton.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeStream(closeStream)));
        try {
            closeStream.close();
        } catch (IOException e) {
        }
        // Added after the right image and aligned to the same edge, so it is drawn on top of that
        // image.
        addView(this.closeButton, this.closeParams);
        // The close button has its own listener; taps elsewhere on the banner go to onClick.
        this.closeButton.setOnClickListener(new BannerHideListener(this));
        setOnClickListener(this);
        setFocusable(true);
        setClickable(true);
        // Starts only once the layout is complete, on a new thread each time initView runs.
        new Thread(new ImageAdShowTask(this)).start();
    }

    public void setBackgroundColorHex(String bgColor) {
        this.backgroundColorHex = bgColor;
    }

    public void setBackgroundAlpha(String bgAlpha) {
        this.backgroundAlpha = bgAlpha;
    }

    /**
     * Each branch matches the prefix case-insensitively and passes on the rest after the first
     * four characters, so "TEL:12345" dials 12345. A URL with no known prefix does nothing here.
     */
    public void onClick(View view) {
        this.clickUrl = this.adInfo.getClickUrl();
        if (this.clickUrl == null || this.clickUrl.length() == 0) {
            AdLog.logWarn("IAD", "no click url");
        } else {
            AdLog.logInfo("IAD", "clickurl is:" + this.clickUrl);
            RelativeLayout.LayoutParams layoutParams;
            // web: and scr: share one path: a 3 px progress bar is attached and handed to a new
            // AdWebView. Clicks are then turned off, because the bar now has this view as parent
            // and cannot be added a second time.
            if (this.clickUrl.toLowerCase().startsWith("web:") || this.clickUrl.toLowerCase().startsWith("scr:")) {
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(this.progressBar, layoutParams);
                ((RelativeLayout.LayoutParams) this.progressBar.getLayoutParams()).height = 3;
                AdWebView.setInstance(new AdWebView(this.context, this.progressBar, this.clickUrl.substring(4), this.adInfo));
                setClickable(false);
            } else if (this.clickUrl.toLowerCase().startsWith("dow:")) {
                // Unlike TextAdView, "dow:" adds an AdBannerView inside this view instead of
                // asking in a download dialog.
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(new AdBannerView(this.context, this.adInfo, this.clickUrl.substring(4)), layoutParams);
                setClickable(false);
            } else if (this.clickUrl.toLowerCase().startsWith("tel:")) {
                AdSdkHelper.dialPhone(this.context, this.clickUrl.substring(4));
                setClickable(true);
            } else if (this.clickUrl.toLowerCase().startsWith("wal:")) {
                // The wall screen is AdSpotActivity with action ADWALL_INFO and the stripped URL
                // under the "url" extra; the banner stays clickable.
                Intent intent = new Intent(this.context.getApplicationContext(), AdSpotActivity.class);
                intent.setAction("ADWALL_INFO");
                Bundle bundle = new Bundle();
                bundle.putString("url", this.clickUrl.substring(4));
                intent.putExtras(bundle);
                this.context.startActivity(intent);
                setClickable(true);
            }
            // Starts on every tap with a non-empty click URL, whichever branch ran.
            new Thread(new ImageAdClickTask(this)).start();
        }
    }

    /**
     * With no ad the view is hidden and left without an AdInfo or progress bar. Only a real ad
     * gets the horizontal bar used by web clicks.
     */
    private ImageAdView(Context context, AdInfo info) {
        super(context);
        if (info == null) {
            setVisibility(GONE);
            return;
        }
        this.adInfo = info;
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    }
}
