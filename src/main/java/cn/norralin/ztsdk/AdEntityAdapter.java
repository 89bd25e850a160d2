/*
 * Holds AdEntity items for a BaseAdapter and gives subclasses the context, the shared ImageLoader
 * and a click handler built from that context. Subclasses build each row in getView and pass
 * clicks to handleClick or recordClick, which both go through the same AdClickHandler. setItems
 * replaces the list contents and notifies any attached list view.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.norralin.ztsdk.entity.AdEntity;

import java.util.ArrayList;

/**
 * Base list adapter over AdEntity items. Subclasses supply getView and report through
 * handleClick and recordClick.
 */
public abstract class AdEntityAdapter extends BaseAdapter
{
    protected ImageLoader imageLoader;
    protected Context context;
    private AdClickHandler clickHandler;
    protected ArrayList<AdEntity> items;

    public AdEntityAdapter(Context pContext)
    {
        this.context = pContext;
        this.imageLoader = ImageLoader.getInstance(this.context);
        this.clickHandler = new AdClickHandler(this.context);
        this.items = new ArrayList<AdEntity>();
    }

    public AdEntity getAdEntity(int pIndex)
    {
        return items.get(pIndex);
    }

    protected final void handleClick(AdEntity entity)
    {
        // Every call passes true as the second argument, so subclasses cannot choose another mode
        // through this method.
        clickHandler.handleAdClick(entity, true);
    }

    public final void setItems(ArrayList<AdEntity> pItems)
    {
        // items is set in the constructor, so this check only matters if a subclass sets the field
        // to null.
        if (this.items != null)
        {
            this.items.clear();
        }
        this.items.addAll(pItems);
        notifyDataSetChanged();
    }

    protected final void recordClick(AdEntity entity)
    {
        this.clickHandler.trackClick(entity);
    }

    @Override
    public int getCount()
    {
        // Reports an empty list rather than throwing when a subclass has set items to null.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int pIndex)
    {
        return getAdEntity(pIndex);
    }

    @Override
    public long getItemId(int pIndex)
    {
        // The row position is also the item id, so an item's id changes when setItems reorders the
        // list.
        return pIndex;
    }
}
