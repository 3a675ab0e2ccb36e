/*
 * Turns clicks on gallery items into AdActivity.onItemClick calls, passing the item index stored
 * in the clicked view's tag.
 */
package com.welvefen.adlib_android;

import android.view.View;

/**
 * 列表广告 点击事件
 */
final class AdItemClickListener implements android.view.View.OnClickListener {

    AdItemClickListener(AdGalleryView adgallery) {
        gallery = adgallery;
    }

    @Override
    public final void onClick(View view) {
        // Each item view must carry an Integer tag; a missing tag fails at intValue, and any other
        // type fails the cast.
        Integer integer = (Integer)view.getTag();
        AdActivity.onItemClick(
        				AdGalleryView.getActivity(gallery), 
        				integer.intValue()
        			);
        
    }

    final AdGalleryView gallery;
}
