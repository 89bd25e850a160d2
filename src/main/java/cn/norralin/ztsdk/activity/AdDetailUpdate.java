/*
 * Runs on the UI thread after a successful detail fetch. It fills the detail view with the fetched
 * ad, then builds a recommendation list from the activity's ad list, leaving out every ad with the
 * same package name as the fetched ad. That list is bound only if it ends up non-empty.
 */
package cn.norralin.ztsdk.activity;

import cn.norralin.ztsdk.entity.AdEntity;

import java.util.ArrayList;
import java.util.Iterator;

final class AdDetailUpdate implements Runnable {
    private final AppDetailCallback callback;
    private final AdEntity entity;

    AdDetailUpdate(AppDetailCallback callback, AdEntity adEntity) {
        this.callback = callback;
        this.entity = adEntity;
    }

    @Override
    public final void run() {
        this.callback.activity.detailView.bindEntity(this.entity);
        if (this.callback.activity.ads != null && this.callback.activity.ads.size() > 0) {
            // other ads, excluding the one being shown
            ArrayList<AdEntity> recList = new ArrayList();
            // A null entity leaves the list empty, so no recommendations are bound.
            if (!(this.entity == null || this.callback.activity.ads == null)) {
                Iterator it = this.callback.activity.ads.iterator();
                while (it.hasNext()) {
                    AdEntity adEntity = (AdEntity) it.next();
                    if (!adEntity.getPackageName().equals(this.entity.getPackageName())) {
                        recList.add(adEntity);
                    }
                }
            }
            if (recList.size() > 0) {
                this.callback.activity.detailView.bindRecommendations(recList);
            }
        }
    }
}
