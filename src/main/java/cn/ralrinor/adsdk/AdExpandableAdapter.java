package cn.ralrinor.adsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

final class AdExpandableAdapter extends BaseExpandableListAdapter {
    final AdSpotActivity activity;
    List children = null;
    List groups = null;

    public AdExpandableAdapter(AdSpotActivity spotActivity, Context context, List list, List list2) {
        this.activity = spotActivity;
        this.groups = list;
        this.children = list2;
    }

    public final Object getChild(int i, int i2) {
        return ((List) this.children.get(i)).get(i2);
    }

    public final long getChildId(int i, int i2) {
        return (long) i2;
    }

    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        View childRow = new DownloadChildView(this.activity, this.activity.context);
        ((TextView) childRow.findViewById(302)).setText((CharSequence) ((Map) ((List) this.children.get(i)).get(i2)).get("APKNAME"));
        ((TextView) childRow.findViewById(303)).setText((CharSequence) ((Map) ((List) this.children.get(i)).get(i2)).get("APKURL"));
        ((TextView) childRow.findViewById(304)).setText((CharSequence) ((Map) ((List) this.children.get(i)).get(i2)).get("APKPRO"));
        ((TextView) childRow.findViewById(305)).setText(new StringBuilder("/").append((String) ((Map) ((List) this.children.get(i)).get(i2)).get("APKSIZE")).toString());
        ProgressBar progressBar = (ProgressBar) childRow.findViewById(306);
        progressBar.setMax(Integer.parseInt((String) ((Map) ((List) this.children.get(i)).get(i2)).get("APKSIZE")));
        progressBar.setProgress(Integer.parseInt((String) ((Map) ((List) this.children.get(i)).get(i2)).get("APKPRO")));
        return childRow;
    }

    public final int getChildrenCount(int i) {
        return ((List) this.children.get(i)).size();
    }

    public final Object getGroup(int i) {
        return this.groups.get(i);
    }

    public final int getGroupCount() {
        return this.groups.size();
    }

    public final long getGroupId(int i) {
        return (long) i;
    }

    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        View groupRow = new DownloadGroupView(this.activity, this.activity.context);
        ((TextView) groupRow.findViewById(202)).setText((CharSequence) ((Map) this.groups.get(i)).get("titel"));
        return groupRow;
    }

    public final boolean hasStableIds() {
        return true;
    }

    public final boolean isChildSelectable(int i, int i2) {
        return true;
    }
}
