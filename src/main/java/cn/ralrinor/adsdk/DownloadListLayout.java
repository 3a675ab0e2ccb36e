/*
 * Full-screen layout of the download manager, with id 101. It holds an expandable list with id 102
 * at the top and a bottom bar with a cancel button, id 103, at its right. The list and the button
 * are public fields; this class sets no adapter and no click listener on them.
 */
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
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The list is pinned to the top with its height wrapping its content, and the bar is
        // pinned to the bottom. The two are not placed relative to each other.
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(CENTER_HORIZONTAL);
        this.expandableList = new ExpandableListView(context);
        this.expandableList.setId(102);
        addView(this.expandableList, layoutParams);
        this.bottomBar = new RelativeLayout(context);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams2.addRule(CENTER_HORIZONTAL);
        addView(this.bottomBar, layoutParams2);
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The cancel button sits at the right of the bar and is centred vertically in it.
        layoutParams3.addRule(ALIGN_PARENT_RIGHT);
        layoutParams3.addRule(CENTER_VERTICAL);
        this.cancelButton = new Button(context);
        this.cancelButton.setId(103);
        // The button shows the system delete icon as its background and has no text.
        this.cancelButton.setBackgroundResource(android.R.drawable.ic_menu_delete);
        this.bottomBar.addView(this.cancelButton, layoutParams3);
    }
}
