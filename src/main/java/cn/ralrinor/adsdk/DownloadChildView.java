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
        setPadding(AdSdkHelper.dipToPx(context, 20.0f), 5, 5, 5);
        addView(newText(context, 302), new LayoutParams(-1, -2));
        addView(newText(context, 303), new LayoutParams(-1, -2));
        LinearLayout sizeRow = new LinearLayout(context);
        sizeRow.addView(newText(context, 304), new LayoutParams(-2, -2));
        sizeRow.addView(newText(context, 305), new LayoutParams(-2, -2));
        addView(sizeRow, new LayoutParams(-1, -2));
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(306);
        addView(progressBar, new LayoutParams(-1, -2));
    }

    private static TextView newText(Context context, int id) {
        TextView textView = new TextView(context);
        textView.setId(id);
        return textView;
    }
}
