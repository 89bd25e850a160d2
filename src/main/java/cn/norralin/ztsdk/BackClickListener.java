package cn.norralin.ztsdk;

import android.view.View;

/**
 * Closes the detail page.
 */
final class BackClickListener implements View.OnClickListener
{
    final AppDetailView owner;

    BackClickListener(AppDetailView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.activity.finish();
    }
}
