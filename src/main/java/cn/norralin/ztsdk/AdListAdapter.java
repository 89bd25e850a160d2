/*
 * Adapts ad entities into list rows built by AdListItemView, which is kept as the row's tag and
 * rebinds each ad. Row backgrounds alternate between transparent and light grey by position
 * parity. Each bound row gets an AdListClickListener.
 */
package cn.norralin.ztsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.norralin.ztsdk.entity.AdEntity;

public final class AdListAdapter extends AdEntityAdapter{

	public AdListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			AdListItemView itemView = new AdListItemView((Activity) context);
			convertView = itemView.createView();
			convertView.setTag(itemView);
		}

		// The background is reset on every call because a recycled row may carry the other
		// parity's color; for example, position 3 gets #F7F6F6.
		if(position % 2==0){
			convertView.setBackgroundDrawable(DrawableFactory.createHighlightDrawable("#00000000"));
		}else{
			convertView.setBackgroundDrawable(DrawableFactory.createHighlightDrawable("#F7F6F6"));
		}
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		AdEntity adEntity = getAdEntity(position);
		if (adEntity != null) {
			((AdListItemView)convertView.getTag()).bind(adEntity);
			convertView.setOnClickListener(new AdListClickListener(this, adEntity));
		}
		return convertView;
	}
}
