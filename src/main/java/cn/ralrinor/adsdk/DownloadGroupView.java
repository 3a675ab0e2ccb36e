/*
 * Group row with one 18sp title. Its id 202 is how the list code finds it. The left padding is 40
 * dip converted to pixels, and the top and bottom padding are 10 raw pixels.
 */
package cn.ralrinor.adsdk;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Group row of the download manager: the title (id 202).
 */
final class DownloadGroupView extends LinearLayout {
    final AdSpotActivity activity;

    public DownloadGroupView(AdSpotActivity spotActivity, Context context) {
        super(context);
        this.activity = spotActivity;
        TextView title = new TextView(context);
        title.setId(202);
        title.setTextSize(18.0f);
        title.setPadding(AdSdkHelper.dipToPx(context, 40.0f), 10, 0, 10);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
