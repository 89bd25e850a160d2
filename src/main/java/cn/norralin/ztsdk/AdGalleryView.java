package cn.norralin.ztsdk;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * A gallery that tells its IndexCallback and its page indicator which item is selected.
 */
public final class AdGalleryView extends Gallery
{
    private IndexCallback indexCallback;
    private AdPageIndicator indicator;

    public AdGalleryView(Context context)
    {
        super(context);
        setSpacing(0);
        setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (indicator != null)
                {
                    indicator.select(position);
                }
                if (indexCallback != null)
                {
                    indexCallback.onIndex(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    public final void setIndexCallback(IndexCallback callback)
    {
        this.indexCallback = callback;
    }

    /**
     * Call after setAdapter: the indicator follows the adapter's data from then on.
     */
    public final void setIndicator(AdPageIndicator pageIndicator)
    {
        this.indicator = pageIndicator;
        getAdapter().registerDataSetObserver(new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                indicator.select(getSelectedItemPosition());
            }
        });
        indicator.select(getSelectedItemPosition());
    }
}
