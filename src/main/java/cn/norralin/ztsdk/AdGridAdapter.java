/*
 * Adapts ad entities into full-size image cells, each a LinearLayout wrapping a center-cropped
 * ImageView that is kept as the layout's tag for reuse. Positions are taken modulo the item count,
 * so positions past the end of the list wrap back to its start. Each bound cell loads the ad's
 * image when its URL is non-empty and gets an AdGridClickListener for that ad.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norralin.ztsdk.entity.AdEntity;

public final class AdGridAdapter extends AdEntityAdapter{

	/**
	 * Holds the shorter screen side in pixels; for example, a 1080x1920 screen gives 1080.
	 */
	private int cellSize;
	
	public AdGridAdapter(Context context) {
		super(context);
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		if(screenWidth >= screenHeight){
			cellSize = screenHeight;
		}else{
			cellSize = screenWidth;
		}
	}

	public int getDataSize() {
		return  items == null ? 0 : items.size();
	}
	
	// Wraps the position so the grid can cycle through the items
	@Override
	public AdEntity getAdEntity(int position){
		// Needs a non-empty list, because a zero count makes the modulo divide by zero. With 5
		// items, position 12 maps to index 2.
		return items.get(position % getDataSize());
	}

	@Override
	public int getCount() {
		return getDataSize();
	}

	@Override
	public Object getItem(int position) {
		return getAdEntity(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if(convertView == null){
			convertView = new LinearLayout(context);
			convertView.setLayoutParams(new android.widget.Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			((LinearLayout)convertView).addView(imageView, lparams);
			convertView.setTag(imageView);
		}else{
			imageView = (ImageView)convertView.getTag();
		}
		
		AdEntity adEntity = getAdEntity(position);
		if (adEntity != null) {
			// An empty URL skips loading, so a recycled cell keeps whatever image it showed
			// before.
			if(TextUtils.isEmpty(adEntity.getImageUrl()) == false){
				imageLoader.displayImage(adEntity.getImageUrl(), imageView);
			}
			convertView.setOnClickListener(new AdGridClickListener(this,adEntity));
		}
		return convertView;
	}
}
