/*
 * Clears the wall page client's layout and shows an offline notice: an image from the "i/wait_bg"
 * class resource centered on screen, with the localized networking-failure text beneath it. Its
 * view calls must run on the thread that owns the layout, since it removes and adds views
 * directly.
 */
package cn.ralrinor.adsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

final class NetworkErrorViewTask implements Runnable {
    final WallWebViewClient host;
    private final RelativeLayout layout;

    NetworkErrorViewTask(WallWebViewClient pageClient, RelativeLayout relativeLayout) {
        this.host = pageClient;
        this.layout = relativeLayout;
    }

    public final void run() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ImageView imageView = new ImageView(this.host.activity.context);
        // The name is looked up relative to this class's package, and any error while closing the
        // stream is swallowed.
        InputStream imageStream = getClass().getResourceAsStream("i/wait_bg");
        Bitmap waitBitmap = BitmapFactory.decodeStream(imageStream);
        try {
            imageStream.close();
        } catch (IOException e) {
        }
        // The BELOW rule on the text uses this id to anchor the text under the image, so both
        // places must carry the same value.
        imageView.setId(898);
        imageView.setImageBitmap(waitBitmap);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, 898);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        TextView textView = new TextView(this.host.activity.context);
        textView.setText(AdStrings.localize("networkingfails"));
        textView.setTextSize(15.0f);
        this.layout.removeAllViews();
        this.layout.addView(imageView, layoutParams);
        // addView stored these params on the image, so changing them here sets its size before the
        // next layout pass, which the text's addView requests. Both sides become 70% of the screen
        // width, so 720 px gives 504 by 504.
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.host.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        layoutParams3.height = (int) (screenWidth * 0.7d);
        layoutParams3.width = (int) (screenWidth * 0.7d);
        this.layout.addView(textView, layoutParams2);
    }
}
