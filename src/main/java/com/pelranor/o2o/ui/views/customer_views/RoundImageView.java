/*
 * Replaces ImageView drawing with the bitmap cropped to a circle centered in the view, optionally
 * ringed by one or two borders whose width and colors come from the roundimageview styleable.
 * onDraw takes the image radius from the smaller view side minus the space the rings need. It
 * draws the rings with drawBorder, then draws toCircleBitmap's result offset so it sits centered.
 * Both steps use the view size cached in viewWidth and viewHeight on the first draw.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelranor.o2o.R;

public class RoundImageView extends ImageView {
	//要显示图片的边框宽度
	private int borderWidth = 0;
	//第一边框颜色
	private int firstBorderColor = 0;
	//第二边框颜色
	private int secondBorderColor = 0;
	//无颜色
	private int noColor = -2;
	//View宽度
	private int viewWidth = 0;
	//View高度
	private int viewHeight = 0;
	//上下文
	private Context context;

	public RoundImageView(Context context) {
		super(context);
		this.context=context;
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setAttributeset(attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		setAttributeset(attrs);
	}

	/**
	 * 设置自定义属性
	 */
	public void setAttributeset(AttributeSet attrs) {
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.roundimageview);
		// Attributes are read by index, so 0, 1 and 2 follow the declared order of the styleable;
		// a missing color keeps noColor, which marks that ring as absent.
		borderWidth = mTypedArray.getDimensionPixelSize(0, 0);
		// 获取边框颜色
		firstBorderColor = mTypedArray.getColor(1, noColor);
		secondBorderColor = mTypedArray.getColor(2, noColor);
		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is never called, so only what this method paints appears.
		Drawable mDrawable = getDrawable();
		if (mDrawable != null) {
			if (mDrawable.isStateful()) {
				mDrawable.setState(getDrawableState());
			}
			if ((mDrawable == null) || (getWidth() == 0) || (getHeight() == 0)) {
				return;
			}
			this.measure(0, 0);
			// A NinePatchDrawable draws nothing; any other drawable is cast to BitmapDrawable.
			if (mDrawable.getClass() == NinePatchDrawable.class) {
			} else {
				Bitmap b = ((BitmapDrawable) mDrawable).getBitmap();
				// A mutable copy is made because toCircleBitmap recycles its input, which keeps
				// the drawable's own bitmap usable.
				Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
				if (viewWidth == 0) {
					viewWidth = getWidth();
				}
				if (viewHeight == 0) {
					viewHeight = getHeight();
				}
				int radius = 0;
				// 处理两个边框
				if (firstBorderColor != noColor
						&& secondBorderColor != noColor) {
					// For example, a 200×200 view with borderWidth 10 gives radius 80. The first
					// ring is stroked at 85, covering 80–90, and the second at 95, covering
					// 90–100, the view edge.
					if (viewWidth < viewHeight) {
						radius = viewWidth / 2 - borderWidth * 2;
					} else {
						radius = viewHeight / 2 - borderWidth * 2;
					}
					drawBorder(canvas, radius + borderWidth / 2, firstBorderColor);
					drawBorder(canvas, radius + borderWidth / 2 + borderWidth,
							secondBorderColor);
				} else if (firstBorderColor != noColor
						&& secondBorderColor == noColor) {
					if (viewWidth < viewHeight) {
						// With one ring, the same view gives radius 90 and a ring at 95 covering
						// 90–100.
						radius = viewWidth / 2 - borderWidth;
					} else {
						radius = viewHeight / 2 - borderWidth;
					}
					drawBorder(canvas, radius + borderWidth / 2, firstBorderColor);
				} else if (firstBorderColor == noColor
						&& secondBorderColor != noColor) {
					if (viewWidth < viewHeight) {
						radius = viewWidth / 2 - borderWidth;
					} else {
						radius = viewHeight / 2 - borderWidth;
					}
					drawBorder(canvas, radius + borderWidth / 2, secondBorderColor);
				} else { // 此情况是 无边框的
					if (viewWidth < viewHeight) {
						radius = viewWidth / 2;
					} else {
						radius = viewHeight / 2;
					}
				}
				canvas.drawBitmap(toCircleBitmap(bitmap, radius), viewWidth / 2
						- radius, viewHeight / 2 - radius, null);
			}
		}

	}

	/**
	 * 制作圆图Bitmap
	 */
	private Bitmap toCircleBitmap(Bitmap bitmap, int radius) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int w = getWidth();
		int h = getHeight();

		float sx = 0;
		float sy = 0;
		// Scaling by the larger ratio makes the bitmap cover the whole view: a 100×50 bitmap in a
		// 200×200 view scales by max(2, 4) = 4 to 400×200.
		sx = Math.max((float) w / width, (float) h / height);
		sy = sx;

		Matrix mx = new Matrix();
		mx.postScale(sx, sy);
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, mx,
				true);
		bitmap.recycle();

		int outWidth = radius * 2;
		int x = (int) (bitmap2.getWidth() - 10);
		int y = (int) (bitmap2.getHeight() - 10);
		// The centered square is taken from the scaled size minus 10. For 400×200 that gives x 390
		// and y 190, so a 190×190 square starting at (100, 0).
		if (x > y) {
			bitmap2 = Bitmap.createBitmap(bitmap2, (x - y) / 2, 0, y, y);
		} else if (x < y) {
			bitmap2 = Bitmap.createBitmap(bitmap2, 0, (y - x) / 2, x, x);
		} else if (x == y) {
			bitmap2 = bitmap2;
		} else {
			bitmap2 = null;
		}

		if ((bitmap2.getWidth() != outWidth)
				|| (bitmap2.getHeight() != outWidth)) {
			// The square is then resized to the circle's diameter, 160 for radius 80.
			bitmap2 = Bitmap.createScaledBitmap(bitmap2, outWidth, outWidth,
					true);
		}

		Bitmap output = Bitmap.createBitmap(bitmap2.getWidth(),
				bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint mpaint = new Paint();
		int l = bitmap2.getWidth();
		Rect mRect = new Rect(0, 0, l, l);
		mpaint.setAntiAlias(true);
		mpaint.setFilterBitmap(true);
		mpaint.setDither(true);
		canvas.drawARGB(0, 0, 0, 0);
		// The opaque circle drawn on the cleared output acts as a mask: SRC_IN then keeps the
		// bitmap's pixels only inside the circle.
		canvas.drawCircle((float) radius, (float) radius, (float) radius, mpaint);
		mpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap2, mRect, mRect, mpaint);
		return output;
	}

	/**
	 * 画边框
	 * 
	 * @param radius
	 *            半径
	 * @param color
	 *            颜色
	 */
	private void drawBorder(Canvas canvas, int radius, int color) {
		Paint mpaint = new Paint();
		mpaint.setAntiAlias(true);
		mpaint.setFilterBitmap(true);
		mpaint.setDither(true);
		// 设置画笔颜色
		mpaint.setColor(color);
		// 设置空心
		mpaint.setStyle(Paint.Style.STROKE);
		// 设置边框宽度
		mpaint.setStrokeWidth(borderWidth);
		// The stroke is centered on the radius, so a ring spans borderWidth/2 on each side of it.
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, mpaint);
	}
}
