package cn.norralin.ztsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images by URL through a memory cache and a disk cache whose files are named by the URL's
 * MD5, on a TaskExecutor worker, and puts them on their views on the main thread.
 */
public final class ImageLoader
{
    private static ImageLoader instance;

    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(32);
    /** The URL each view was last asked to show, so that a late answer for an older one is dropped. */
    private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final File cacheDir;

    private ImageLoader(Context context)
    {
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        cacheDir = new File(base, Constants.imageCacheDir);
    }

    public static synchronized ImageLoader getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    public final void displayImage(final String url, final ImageView view)
    {
        if (view == null || TextUtils.isEmpty(url))
        {
            return;
        }
        synchronized (requests)
        {
            requests.put(view, url);
        }
        Bitmap cached = memoryCache.get(url);
        if (cached != null)
        {
            view.setImageBitmap(cached);
            return;
        }
        TaskExecutor.getInstance(0).execute(new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final Bitmap bitmap = loadBitmap(url);
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        synchronized (requests)
                        {
                            if (bitmap != null && url.equals(requests.get(view)))
                            {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
            }
        }));
    }

    /**
     * Blocks: from memory, else from the disk cache, else downloaded into the disk cache. Null
     * when the image cannot be had.
     */
    public final Bitmap loadBitmap(String url)
    {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null)
        {
            return bitmap;
        }
        File file = new File(cacheDir, Md5Util.md5Hex(url));
        try
        {
            if (!file.exists())
            {
                download(url, file);
            }
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (bitmap != null)
        {
            memoryCache.put(url, bitmap);
        }
        return bitmap;
    }

    private static void download(String url, File file) throws Exception
    {
        file.getParentFile().mkdirs();
        File temp = new File(file.getPath() + Constants.tempSuffix);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(temp);
        try
        {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
            }
        }
        finally
        {
            out.close();
            in.close();
        }
        temp.renameTo(file);
    }
}
