/*
 * Loads a bitmap off the main thread through ResourceBitmapLoader, then sets it as the given
 * view's background.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

public final class ImageLoadTask extends AsyncTask<String, Void, Drawable> {

    private View    view;
    private Context context;

    public ImageLoadTask(Context context, View view) {
        this.view = view;
        this.context = context;
    }

    @Override
    protected Drawable doInBackground(String... strings) {
        // Only strings[0] is used, so execute needs at least one argument.
        Bitmap bitmap = ResourceBitmapLoader.loadBitmap(context, strings[0], 0);
        return new BitmapDrawable(bitmap);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        super.onPostExecute(drawable);
        // onPostExecute runs on the main thread, so touching the view here is allowed; a null view
        // is skipped.
        if (view != null && drawable != null) {
            view.setBackgroundDrawable(drawable);
        }
    }
}
