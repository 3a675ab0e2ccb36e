/*
 * Feeds an expandable list in which each group is a map whose "titel" value is the header text.
 * Each child is a map of download fields (APKNAME, APKURL, APKPRO, APKSIZE), shown in a
 * DownloadChildView with a progress bar. Group rows and child rows are built anew on every call
 * rather than reused from convertView.
 */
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
    /**
     * Holds one list of child maps per group, indexed in parallel with groups, so children.get(g)
     * holds the rows under group g.
     */
    List children = null;
    List groups = null;

    public AdExpandableAdapter(AdSpotActivity spotActivity, Context context, List groups, List children) {
        this.activity = spotActivity;
        this.groups = groups;
        this.children = children;
    }

    public final Object getChild(int groupPosition, int childPosition) {
        return ((List) this.children.get(groupPosition)).get(childPosition);
    }

    /**
     * Child ids repeat across groups; they are unique only within one group.
     */
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Fills the views with ids 302 to 305 from the child map. The size label is prefixed with a
     * slash, so it reads as the total after the progress figure.
     */
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childRow = new DownloadChildView(this.activity, this.activity.context);
        ((TextView) childRow.findViewById(302)).setText((CharSequence) ((Map) ((List) this.children.get(groupPosition)).get(childPosition)).get("APKNAME"));
        ((TextView) childRow.findViewById(303)).setText((CharSequence) ((Map) ((List) this.children.get(groupPosition)).get(childPosition)).get("APKURL"));
        ((TextView) childRow.findViewById(304)).setText((CharSequence) ((Map) ((List) this.children.get(groupPosition)).get(childPosition)).get("APKPRO"));
        ((TextView) childRow.findViewById(305)).setText(new StringBuilder("/").append((String) ((Map) ((List) this.children.get(groupPosition)).get(childPosition)).get("APKSIZE")).toString());
        ProgressBar progressBar = (ProgressBar) childRow.findViewById(306);
        // APKSIZE and APKPRO must hold decimal integers, or parseInt throws NumberFormatException.
        // The size becomes the bar's maximum, so APKPRO 512 with APKSIZE 2048 fills a quarter of
        // the bar.
        progressBar.setMax(Integer.parseInt((String) ((Map) ((List) this.children.get(groupPosition)).get(childPosition)).get("APKSIZE")));
        progressBar.setProgress(Integer.parseInt((String) ((Map) ((List) this.children.get(groupPosition)).get(childPosition)).get("APKPRO")));
        return childRow;
    }

    public final int getChildrenCount(int groupPosition) {
        return ((List) this.children.get(groupPosition)).size();
    }

    public final Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public final int getGroupCount() {
        return this.groups.size();
    }

    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupRow = new DownloadGroupView(this.activity, this.activity.context);
        ((TextView) groupRow.findViewById(202)).setText((CharSequence) ((Map) this.groups.get(groupPosition)).get("titel"));
        return groupRow;
    }

    public final boolean hasStableIds() {
        return true;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
