/*
 * Feeds a grid of ImageItem cells and lets the user toggle selection under a shared limit of nine
 * images. getView binds each cell through a ViewHolder, sets the image view's tag to the item's
 * path, and asks BitmapCache to load the thumbnail; the load callback draws only when the path
 * still matches the tag. Each click flips the item's isSelected flag, updates selectedCount and
 * selectedPathMap, and reports the new count to the SelectionListener. The limit counts
 * PostImageSelection.selectedPaths plus selectedCount. Once the limit is reached, clicks on
 * unselected items send a what-0 message to the constructor's handler instead.
 */
package com.pelranor.o2o.ui.views.third_party_views.postimg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelranor.o2o.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter {
	final String logTag = getClass().getSimpleName();
	Activity activity;
	BitmapCache bitmapCache;
	List<ImageItem> items;
	/**
	 * Keyed and valued by the same image path, so selecting adds one entry and deselecting removes
	 * it.
	 */
	Map<String,String> selectedPathMap = new HashMap<>();

	private SelectionListener selectionListener = null;
	/**
	 * Counts selections made through this adapter only. It is added to the shared path list's size
	 * for the limit check.
	 */
	private int selectedCount = 0;
	private Handler handler = null;

	//自定义接口监听选择事件变化
	public interface SelectionListener {
		void onSelectedCountChanged(int count);
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Treats the first extra parameter as the image path and sets the bitmap only when it equals
	 * the view's current tag. A bitmap that arrives after the cell was rebound to another item is
	 * dropped and logged.
	 */
	BitmapCache.ImageLoadCallback imageCallback = new BitmapCache.ImageLoadCallback() {

		@Override
		public void onImageLoaded(ImageView imageView, Bitmap bitmap,
				Object... params) {
			if (imageView != null && bitmap != null) {
				String path = (String) params[0];
				if (path != null && path.equals((String) imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				} else {
					Log.e(logTag, "callback, bmp not match");
				}
			} else {
				Log.e(logTag, "callback, bmp null");
			}
		}
	};

	public ImageGridAdapter(Activity a, List<ImageItem> items,Handler handler) {
		this.activity = a;
		this.items = items;
		this.bitmapCache = new BitmapCache();
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new cell caches its three child views in a ViewHolder stored as the view's tag; a
		// recycled cell reads them back instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(this.activity, R.layout.item_postimg_image_grid, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.selectIcon = (ImageView)convertView.findViewById(R.id.isselected);
			holder.labelView = (TextView)convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ImageItem item = items.get(position);


		// Must be set before displayBitmap so the load callback can compare paths against the item
		// now shown.
		holder.imageView.setTag(item.imagePath);
		bitmapCache.displayBitmap(holder.imageView, item.thumbnailPath, item.imagePath, imageCallback);

		// The look is reset from the item's flag on every bind, because a recycled cell still
		// shows its previous item's state.
		if(item.isSelected){
			holder.selectIcon.setImageResource(R.drawable.img_select);
			holder.labelView.setBackgroundResource(R.drawable.img_select_relay_line);
		}else{
			holder.selectIcon.setImageResource(-1);
			holder.labelView.setBackgroundColor(Color.TRANSPARENT);
		}
		final ViewHolder clickHolder = holder;
		holder.imageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String imagePath = items.get(position).imagePath;
				//如果所选图片未超过限制
				if(PostImageSelection.selectedPaths.size()+selectedCount<9) {
					item.isSelected = !item.isSelected;
					if(item.isSelected){
						clickHolder.selectIcon.setImageResource(R.drawable.img_select);
						clickHolder.labelView.setBackgroundResource(R.drawable.img_select_relay_line);
						//更新选择数量并通知所有相关组件
						selectedCount++;
						if(selectionListener!=null){
							// The listener is called before the path is added to selectedPathMap,
							// so a listener reading the map sees the previous set.
							selectionListener.onSelectedCountChanged(selectedCount);
						}
						selectedPathMap.put(imagePath,imagePath);
					}else if(!item.isSelected){
						clickHolder.selectIcon.setImageResource(-1);
						clickHolder.labelView.setBackgroundColor(Color.TRANSPARENT);
						//更新选择数量并通知所有相关组件
						selectedCount--;
						if(selectionListener!=null){
							selectionListener.onSelectedCountChanged(selectedCount);
						}
						selectedPathMap.remove(imagePath);
					}

				}else if((PostImageSelection.selectedPaths.size()+selectedCount)>=9){
					if(item.isSelected){
						item.isSelected = item.isSelected?false:true;
						clickHolder.selectIcon.setImageResource(-1);
						clickHolder.labelView.setBackgroundColor(Color.TRANSPARENT);
						selectedCount--;
						if(selectionListener!=null){
							selectionListener.onSelectedCountChanged(selectedCount);
						}
						selectedPathMap.remove(imagePath);
					}else{
						Message.obtain(handler,0).sendToTarget();
					}
				}


			}
		});



		return convertView;
	}

	class ViewHolder {
		private ImageView imageView;
		private ImageView selectIcon;
		private TextView labelView;
	}
}
