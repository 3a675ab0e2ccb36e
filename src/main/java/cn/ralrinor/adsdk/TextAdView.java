/*
 * Builds a one-line text banner from an AdInfo and handles taps by the click URL's prefix, like
 * the image banner but with text only. getInstance builds the view, and the color and alpha
 * setters must run before initView, which reads them. initView lays out one bold title and starts
 * a show task on a new thread. Taps open a web view, a download confirmation dialog, the dialer or
 * the wall screen, then start a click-stat task.
 */
package cn.ralrinor.adsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class TextAdView extends AnimatedLayout implements View.OnClickListener {
    private static TextAdView instance = null;
    AdInfo adInfo = null;
    private String backgroundAlpha = null;
    private String backgroundColorHex = null;
    private LinearLayout container = null;
    private String clickUrl = null;
    float density;
    String title = null;
    private MarqueeTextView titleView = null;
    private String textColorHex = null;
    private ProgressBar progressBar;

    /**
     * The static field is reset first, so every call returns a new view.
     */
    static TextAdView getInstance(Context context, AdInfo info) {
        instance = null;
        if (instance == null) {
            synchronized (TextAdView.class) {
                if (instance == null) {
                    instance = new TextAdView(context, info);
                }
            }
        }
        return instance;
    }

    /**
     * A null ad hides the view and leaves adInfo and the progress bar unset, so initView cannot
     * run on it.
     */
    private TextAdView(Context context, AdInfo info) {
        super(context);
        if (info == null) {
            setVisibility(GONE);
            return;
        }
        this.adInfo = info;
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public void setTextColorHex(String textColor) {
        this.textColorHex = textColor;
    }

    public void initView() {
        int intTextColor;
        this.titleView = new MarqueeTextView(getContext());
        this.clickUrl = this.adInfo.getClickUrl();
        // With only a title the text is that title; with no title it stays null.
        if (!(this.adInfo.getTitle() == null || this.adInfo.getTitle().length() < 0)) {
            this.title = this.adInfo.getTitle();
        }
        // With both title and subtitle non-null, the text is the two joined with no separator, so
        // "Big" and "Sale" give "BigSale".
        if (!(this.adInfo.getTitle() == null || this.adInfo.getTitle().length() < 0 || this.adInfo.getSubtitle() == null || this.adInfo.getSubtitle().length() < 0)) {
            this.title = new StringBuilder(String.valueOf(this.adInfo.getTitle())).append(this.adInfo.getSubtitle()).toString();
        }
        this.density = this.context.getResources().getDisplayMetrics().density;
        boolean setColor = false;
        // A missing or unparsable color falls back to opaque black.
        if (this.backgroundColorHex != null && this.backgroundColorHex.length() > 0) {
            try {
                setBackgroundColor(Color.parseColor(this.backgroundColorHex));
                setColor = true;
            } catch (Exception e) {
            }
        }
        if (!setColor) {
            setBackgroundColor(Color.BLACK);
        }
        // The alpha string is parsed as an int and applied to the background; a bad number is
        // ignored, and the background keeps its color's own alpha.
        if (this.backgroundAlpha != null && this.backgroundAlpha.length() > 0) {
            try {
                getBackground().setAlpha(Integer.parseInt(this.backgroundAlpha));
            } catch (Exception e2) {
            }
        }
        // A missing or unparsable text color falls back to opaque white.
        if (this.textColorHex != null && this.textColorHex.length() > 0) {
            try {
                intTextColor = Color.parseColor(this.textColorHex);
            } catch (Exception e3) {
                intTextColor = Color.WHITE;
            }
        } else {
            intTextColor = Color.WHITE;
        }
        this.titleView.setTextColor(intTextColor);
        this.container = new LinearLayout(getContext());
        this.container.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = AdSdkHelper.dipToPx(getContext(), 2.0f);
        this.titleView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        // A fixed 15 passed through pxToDip and scaled by density; there is no subtitle-based size
        // change here.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AdSdkHelper.pxToDip(getContext(), 15.0f) * this.density);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.titleView.setLayoutParams(titleParams);
        this.titleView.setText(this.title);
        this.container.addView(this.titleView);
        // Drops the children of an earlier initView call before the new container goes in.
        removeAllViews();
        addView(this.container, layoutParams);
        setOnClickListener(this);
        setFocusable(true);
        setClickable(true);
        new Thread(new TextAdShowTask(this)).start();

    }

    public void setBackgroundColorHex(String bgColor) {
        this.backgroundColorHex = bgColor;
    }

    public void setBackgroundAlpha(String bgAlpha) {
        this.backgroundAlpha = bgAlpha;
    }

    /**
     * Prefixes are matched case-insensitively, and only the part after the first four characters
     * is passed on. A URL with no known prefix does nothing but still starts the click-stat task.
     */
    public void onClick(View view) {
        this.clickUrl = this.adInfo.getClickUrl();
        if (this.clickUrl == null || this.clickUrl.length() == 0) {
            AdLog.logWarn("IAD", "no click url");
        } else {
            AdLog.logInfo("IAD", "clickurl is:" + this.clickUrl);
            // Clicks are turned off after attaching the 3 px bar, since the same bar cannot be
            // added to this view twice.
            if (this.clickUrl.toLowerCase().startsWith("web:") || this.clickUrl.toLowerCase().startsWith("scr:")) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(this.progressBar, layoutParams);
                ((RelativeLayout.LayoutParams) this.progressBar.getLayoutParams()).height = 3;
                AdWebView.setInstance(new AdWebView(this.context, this.progressBar, this.clickUrl.substring(4), this.adInfo));
                setClickable(false);
            } else if (this.clickUrl.toLowerCase().startsWith("dow:")) {
                // Download asks in a confirmation dialog first, and the banner stays clickable.
                new DownloadConfirmDialog(this.context, this.adInfo, this.clickUrl.substring(4)).show();
                setClickable(true);
            } else if (this.clickUrl.toLowerCase().startsWith("tel:")) {
                AdSdkHelper.dialPhone(this.context, this.clickUrl.substring(4));
                setClickable(true);
            } else if (this.clickUrl.toLowerCase().startsWith("wal:")) {
                Intent intent = new Intent(this.context.getApplicationContext(), AdSpotActivity.class);
                intent.setAction("ADWALL_INFO");
                Bundle bundle = new Bundle();
                bundle.putString("url", this.clickUrl.substring(4));
                intent.putExtras(bundle);
                this.context.startActivity(intent);
                setClickable(true);
            }
            // Runs for every tap with a non-empty click URL, whichever branch ran.
            new Thread(new ClickStatTask(this)).start();
        }
    }
}
