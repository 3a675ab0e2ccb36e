/*
 * Builds the empty views of one row; this class sets no text and no progress, so code that fills
 * the row finds each child by its id.
 */
package cn.ralrinor.adsdk;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Child row of the download manager: name (302), URL (303), bytes done (304), "/size" (305) and
 * a horizontal progress bar (306).
 */
final class DownloadChildView extends LinearLayout {
    final AdSpotActivity activity;

    public DownloadChildView(AdSpotActivity spotActivity, Context context) {
        super(context);
        this.activity = spotActivity;
        setOrientation(VERTICAL);
        // The left indent is 20 dip converted to pixels; the other three sides are 5 raw pixels.
        setPadding(AdSdkHelper.dipToPx(context, 20.0f), 5, 5, 5);
        addView(newText(context, 302), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(newText(context, 303), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The bytes-done text and the "/size" text share one horizontal row, so together they read
        // as "done/size".
        LinearLayout sizeRow = new LinearLayout(context);
        sizeRow.addView(newText(context, 304), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sizeRow.addView(newText(context, 305), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(sizeRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The horizontal style attribute is needed; a ProgressBar without it shows a spinner
        // instead of a bar.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(306);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns a TextView that has only its id set.
     */
    private static TextView newText(Context context, int id) {
        TextView textView = new TextView(context);
        textView.setId(id);
        return textView;
    }
}
