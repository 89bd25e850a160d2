/*
 * Ties one AdEntity to the detail page's download button: each click sends that entity, with
 * false, to the owner view's shared AdClickHandler.
 */
package cn.norralin.ztsdk;

import android.view.View;

import cn.norralin.ztsdk.entity.AdEntity;

final class DetailClickListener implements View.OnClickListener {
    final AppDetailView owner;
    private final AdEntity entity;

    DetailClickListener(AppDetailView owner, AdEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public final void onClick(View v) {
        owner.downloadHandler.handleAdClick(entity, false);
    }
}
