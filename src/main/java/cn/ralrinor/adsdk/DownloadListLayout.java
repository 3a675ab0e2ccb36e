package cn.ralrinor.adsdk;

import android.content.Context;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

final class DownloadListLayout extends RelativeLayout {
    final AdSpotActivity activity;
    public ExpandableListView expandableList;
    private RelativeLayout bottomBar;
    public Button cancelButton;

    public DownloadListLayout(AdSpotActivity spotActivity, Context context) {
        super(context);
        this.activity = spotActivity;
        setId(101);
        setLayoutParams(new LayoutParams(-1, -1));
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        layoutParams.addRule(10);
        layoutParams.addRule(14);
        this.expandableList = new ExpandableListView(context);
        this.expandableList.setId(102);
        addView(this.expandableList, layoutParams);
        this.bottomBar = new RelativeLayout(context);
        LayoutParams layoutParams2 = new LayoutParams(-1, -2);
        layoutParams2.addRule(12);
        layoutParams2.addRule(14);
        addView(this.bottomBar, layoutParams2);
        LayoutParams layoutParams3 = new LayoutParams(-2, -2);
        layoutParams3.addRule(11);
        layoutParams3.addRule(15);
        this.cancelButton = new Button(context);
        this.cancelButton.setId(103);
        this.cancelButton.setBackgroundResource(17301564);
        this.bottomBar.addView(this.cancelButton, layoutParams3);
    }
}
