/*
 * Loads images packaged inside the jar that holds this class. Plain bitmaps are scaled to
 * density-adjusted pixel sizes, and nine-patch images become drawables. Both loaders find the jar
 * path from the class loader's resource URL and open the entry directly from the JarFile. They
 * return null on any failure and close the entry stream in finally.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ResourceBitmapLoader {
	public static Bitmap loadBitmap (Context context, String path, int size) {
		return loadBitmap(context, path, size, size);
	}
	 
	/*从jar工程里加载图片*/
	public static Bitmap loadBitmap (Context context, String path, int width, int height) {
        Bitmap bitmap = null; 
        InputStream is = null;
        try { 
            // A jar resource's file part looks like file:/data/x.jar!/img/a.png, and stripping
            // "file:" then cutting at "!" leaves /data/x.jar. A missing resource makes getResource
            // return null, which lands in the catch and yields null.
            String pathString = 
              ResourceBitmapLoader.class.getClassLoader().getResource(path).getFile();
            if (pathString.startsWith("file:")) {
            	pathString = pathString.substring(5);
            }
            int index = pathString.indexOf("!");
            if (index > 0) {
                pathString = pathString.substring(0, index);
            }
            
            JarFile jarFile = new JarFile(pathString);
            JarEntry jarEntry = jarFile.getJarEntry(path);
            
            is = jarFile.getInputStream(jarEntry);
            bitmap = BitmapFactory.decodeStream(is);
            
            Bitmap resizeBmp = null;
            
            // Sizes are in dp and are converted to pixels by screen density, truncated toward
            // zero. 40 dp at density 1.5 gives 60 px, and at 0.75 gives 30 px.
            int newWidth = (int)((float)width * context.getResources().getDisplayMetrics().density);                                                
    	    int newHeight = (int)((float)height * context.getResources().getDisplayMetrics().density); 
            // A zero width or height, including one truncated to zero, keeps the decoded image at
            // its own size.
            if (newWidth != 0 && newHeight != 0) {
           	    // createScaledBitmap can return the source itself when the sizes already match.
           	    // Recycling is skipped in that case so the returned bitmap stays usable.
           	    resizeBmp = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
           	     
           	     //清除原始大图片
           	    if (resizeBmp != bitmap) {
           		    bitmap.recycle();
           	    }
            } else {
           	     resizeBmp = bitmap;
            }
            
            SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(resizeBmp);
        	bitmap = softBitmap.get();		 
        } catch (Exception e) {          
          e.printStackTrace();
          return null;
        } finally {
        	try {
        		if (is != null)
        			is.close();
        	} catch (Exception e) {}
        }
         
        return bitmap;  
    }
	
	public static NinePatchDrawable loadNinePatch(String path) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			String pathString = ResourceBitmapLoader.class.getClassLoader()
					.getResource(path).getFile();
			if (pathString.startsWith("file:")) {
				pathString = pathString.substring(5);
			}
			int index = pathString.indexOf("!");
			if (index > 0) {
				pathString = pathString.substring(0, index);
			}

			JarFile jarFile = new JarFile(pathString);
			JarEntry jarEntry = jarFile.getJarEntry(path);
			is = jarFile.getInputStream(jarEntry);
			bitmap = BitmapFactory.decodeStream(is);
			// getNinePatchChunk returns null for an image that is not a compiled nine-patch.
			byte[] chunk = bitmap.getNinePatchChunk();
			NinePatch.isNinePatchChunk(chunk);
			
			
			NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(bitmap,
					chunk,  new Rect(),  null);
			 
			return ninePatchDrawable;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}
	}
	 
	/*从jar工程里加载图片*/
	public static void setImageFromResource (Context context, ImageView imageView, String path, int size) {      
 	        // Recycles the bitmap currently shown before replacing it, so that bitmap must not be
 	        // in use anywhere else. A failed load leaves the view with no image.
 	        Drawable drawable = imageView.getDrawable();  
 	        if(drawable instanceof BitmapDrawable) {  
 	        	Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();  
 	            if (bitmap != null) {  
 	            	bitmap.recycle();    
 	            }  
 	      }  
 	         
 	      imageView.setImageBitmap(loadBitmap(context, path, size, size)); 
	}
}
