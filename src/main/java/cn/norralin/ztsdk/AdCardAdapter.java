/*
 * Adapts ad entities into card views showing an icon, a title and a download count, with the
 * adapter capped at four cards. New cards come from AdCardView, and their child views are found by
 * tag. Those child views are cached in an AdCardHolder stored as the card's tag, so recycled cards
 * skip the lookups. Each bound card gets a new AdCardClickListener tied to its entity.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norralin.ztsdk.entity.AdEntity;

public final class AdCardAdapter extends AdEntityAdapter {

	
	public AdCardAdapter(Context context) {
        super( context );
    }

    // Shows at most 4 cards
    @Override
    public int getCount() {
        // For example, 7 items give 4, 3 items give 3, and a null list gives 0.
        return items == null ? 0 : items.size() > 4 ? 4 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdCardHolder holder;
        if (convertView == null) {
        	holder = new AdCardHolder();
            AdCardView itemView = new AdCardView(context);
            convertView = itemView.createView();
            holder.icon = (ImageView) convertView.findViewWithTag("icon");
            holder.name = (TextView) convertView.findViewWithTag("name");
            holder.downloads = (TextView) convertView.findViewWithTag("downloadNum");
            convertView.setTag(holder);
        } else {
        	holder = (AdCardHolder) convertView.getTag();
        }
        
        AdEntity adEntity = getAdEntity(position);
        if (adEntity != null) {
            imageLoader.displayImage(adEntity.getAppIconUrl(), holder.icon);
            holder.name.setText(adEntity.getTitle());
            holder.downloads.setText(adEntity.getAppHits());
            convertView.setOnClickListener(new AdCardClickListener(this, adEntity));
        }
        return convertView;
    }
    

    
}
