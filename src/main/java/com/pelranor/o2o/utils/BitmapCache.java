/*
 * Keeps decoded bitmaps in four static maps that are created on first use: soft references and
 * weak references, each keyed either by file path or by resource ID. A cache call decodes with the
 * shared DECODE_OPTIONS and overwrites any entry under the same key. The matching get call returns
 * null when the map has not been created yet, when the key is absent, or when the collector has
 * cleared the referent. clearCaches drops all four maps, so the next cache call starts a fresh
 * map. Two helpers scale a bitmap or a resource to the width and height in a view's layout params.
 */
package com.pelranor.o2o.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

@SuppressWarnings ("deprecation")
public class BitmapCache
{
	// Soft references are cleared by the collector under memory pressure, while the weak maps
	// below lose a bitmap as soon as it is only weakly reachable; all four maps stay null until
	// first written.
	private static HashMap<String, SoftReference<Bitmap>> softStringCache;
	private static SparseArray<SoftReference<Bitmap>> softResourceCache;

	private static HashMap<String, WeakReference<Bitmap>> weakStringCache;
	private static SparseArray<WeakReference<Bitmap>> weakResourceCache;

	/**
	 * 图片解码选项，仅作用于cache为Bitmap的流程
	 */
	public static BitmapFactory.Options DECODE_OPTIONS;
	// Only the final values matter: inJustDecodeBounds ends false, so every decode through these
	// options returns pixel data. The purgeable and input-shareable flags are deprecated
	// BitmapFactory fields, covered by the class-level deprecation suppression.
	static
	{
		DECODE_OPTIONS = new BitmapFactory.Options();
		DECODE_OPTIONS.inJustDecodeBounds = true;
		DECODE_OPTIONS.inJustDecodeBounds = false;
		DECODE_OPTIONS.inInputShareable = true;
		DECODE_OPTIONS.inPurgeable = true;
	}

	/**
	 * 软缓存BitmapFromFile 对已有的缓存将被覆盖
	 * 
	 * @param path
	 *            图片路径
	 */
	public static void cacheSoftFromFile(String path)
	{
		// decodeFile returns null when the path cannot be decoded; that null is still wrapped and
		// stored, so a later getSoftFromFile yields null for this path.
		Bitmap bitmap = BitmapFactory.decodeFile(path, DECODE_OPTIONS);
		SoftReference<Bitmap> soft = new SoftReference<Bitmap>(bitmap);
		if (softStringCache == null)
		{
			softStringCache = new HashMap<String, SoftReference<Bitmap>>();
		}
		softStringCache.put(path, soft);
	}

	/**
	 * 软缓存BitmapFromResource 对已有的缓存将被覆盖
	 * 
	 * @param resources
	 *            资源管理器
	 * @param res
	 *            资源ID
	 */
	public static void cacheSoftFromResource(Resources resources, int res)
	{
		// Resource entries live in a SparseArray keyed by the int ID, so the keys are not boxed as
		// they would be in a HashMap.
		Bitmap bitmap = BitmapFactory.decodeResource(resources, res, DECODE_OPTIONS);
		SoftReference<Bitmap> soft = new SoftReference<Bitmap>(bitmap);
		if (softResourceCache == null)
		{
			softResourceCache = new SparseArray<SoftReference<Bitmap>>();
		}
		softResourceCache.put(res, soft);
	}

	/**
	 * 获取缓存的BitmapFromFile
	 * 
	 * @param path
	 *            图片路径
	 */
	public static Bitmap getSoftFromFile(String path)
	{
		SoftReference<Bitmap> soft;
		Bitmap bitmap = null;

		if (softStringCache == null)
		{
			return null;
		}
		soft = softStringCache.get(path);
		// A non-null result is a strong reference that the caller must keep; once every holder
		// drops it, the entry may be cleared, this returns null, and the caller has to run
		// cacheSoftFromFile again.
		bitmap = soft == null ? null : soft.get();

		return bitmap;
	}

	/**
	 * 获取软缓存的BitmapFromResource
	 * 
	 * @param res
	 *            资源ID
	 */
	public static Bitmap getSoftFromResource(int res)
	{
		SoftReference<Bitmap> soft;
		Bitmap bitmap = null;

		if (softResourceCache == null)
		{
			return null;
		}
		soft = softResourceCache.get(res);
		bitmap = soft == null ? null : soft.get();

		return bitmap;
	}

	/**
	 * 弱缓存BitmapFromFile 对已有的缓存将被覆盖
	 * 
	 * @param path
	 *            图片路径
	 */
	public static void cacheWeakFromFile(String path)
	{
		// Same flow as the soft variant, but the weak reference can be cleared at the next
		// collection unless some caller still holds the bitmap, so this cache only pays off while
		// the bitmap is also held elsewhere.
		Bitmap bitmap = BitmapFactory.decodeFile(path, DECODE_OPTIONS);
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(bitmap);
		if (weakStringCache == null)
		{
			weakStringCache = new HashMap<String, WeakReference<Bitmap>>();
		}
		weakStringCache.put(path, weak);
	}

	/**
	 * 弱缓存BitmapFromResource 对已有的缓存将被覆盖
	 * 
	 * @param resources
	 *            资源管理器
	 * @param res
	 *            资源ID
	 */
	public static void cacheWeakFromResource(Resources resources, int res)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(resources, res, DECODE_OPTIONS);
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(bitmap);
		if (weakResourceCache == null)
		{
			weakResourceCache = new SparseArray<WeakReference<Bitmap>>();
		}
		weakResourceCache.put(res, weak);
	}

	/**
	 * 获取弱缓存的BitmapFromFile
	 * 
	 * @param path
	 *            图片路径
	 */
	public static Bitmap getWeakFromFile(String path)
	{
		WeakReference<Bitmap> weak;
		Bitmap bitmap = null;

		if (weakStringCache == null)
		{
			return null;
		}
		weak = weakStringCache.get(path);
		bitmap = weak == null ? null : weak.get();

		return bitmap;
	}

	/**
	 * 获取弱缓存的BitmapFromResource
	 * 
	 * @param res
	 *            资源ID
	 */
	public static Bitmap getWeakFromResource(int res)
	{
		WeakReference<Bitmap> weak;
		Bitmap bitmap = null;

		if (weakResourceCache == null)
		{
			return null;
		}
		// SparseArray.get returns null for an ID that was never cached, and the next line turns
		// that into a null bitmap.
		weak = weakResourceCache.get(res);
		bitmap = weak == null ? null : weak.get();

		return bitmap;
	}

    /**
     * <缩放图片到视图>.
     * @param orgBitmap
     * @param view
     * @return Bitmap
     */
	public static Bitmap scaleBitmapToView(Bitmap orgBitmap, View view)
	{
		int width = orgBitmap.getWidth();
		int height = orgBitmap.getHeight();
		int width_r = view.getLayoutParams().width;
		int height_r = view.getLayoutParams().height;
		
		// Scale factors come from the layout params, not from the measured size. For example, a
		// 200x100 bitmap with params of 400x300 gives factors of 2.0 and 3.0 and a 400x300 result,
		// so the aspect ratio is not kept.
		float scaleWidth = ((float) width_r / width);
		float scaleHeight = ((float) height_r / height);

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The true flag applies filtering while the matrix scales the whole source region.
		Bitmap targetBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, width, height,
				matrix, true);

		if (orgBitmap != null && !orgBitmap.isRecycled())
		{
		}
		return targetBitmap;
	}
	
	
	
	/**
	 * <缩放资源到视图>.
	 * @param resourceId
	 * @param view
	 * @param resources
	 * @return Bitmap
	 */
    public static Bitmap scaleResourceToView(int resourceId, View view , Resources resources) {
        // Decodes with default options rather than DECODE_OPTIONS and puts the result in no cache;
        // the scaling then follows the same layout-params arithmetic as scaleBitmapToView.
        Bitmap orgBitmap = BitmapFactory.decodeResource(resources, resourceId);
        
        int width = orgBitmap.getWidth();
        int height = orgBitmap.getHeight();
        int width_r = view.getLayoutParams().width;
        int height_r = view.getLayoutParams().height;
        
        float scaleWidth = ((float) width_r / width);
        float scaleHeight = ((float) height_r / height);
        
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap targetBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, width, height,
                matrix, true);
        
        if (orgBitmap != null && !orgBitmap.isRecycled())
        {
        }
        return targetBitmap;
    }

	/**
	 * 清除所有缓存
	 */
	public static void clearCaches()
	{
		// Each map is cleared and then set to null, so the get methods return null at their first
		// check until a cache call recreates the map.
		if (softStringCache != null)
		{
			softStringCache.clear();
			softStringCache = null;
		}
		if (softResourceCache != null)
		{
			softResourceCache.clear();
			softResourceCache = null;
		}

		if (weakStringCache != null)
		{
			weakStringCache.clear();
			weakStringCache = null;
		}
		if (weakResourceCache != null)
		{
			weakResourceCache.clear();
			weakResourceCache = null;
		}
	}

}
