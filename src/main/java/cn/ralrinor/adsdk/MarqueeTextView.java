/*
 * A TextView that draws its own text field on the canvas and, when the text is wider than the
 * view, moves it 1 px left per frame, redrawing every 35 ms. prepareScroll, run on each size
 * change, measures the text and chooses whether to scroll. setText only stores the string without
 * re-measuring. onDraw uses paint, which only setTextColor, setTextSize and setTypeface assign, so
 * one of them must be called before the first draw.
 */
package cn.ralrinor.adsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 该文本视图利用Canvas实现了跑马灯动画。
 * 
 */
public class MarqueeTextView extends TextView {
	private float offsetX;
	private float textY;
	private Paint paint;
	private boolean scrolling;
	/**
	 * Used as the x position where scrolling restarts.
	 */
	private float scrollSpeed = 50.0f;
	private String text = "";
	private float textWidth;

	/**
	 * 初始化文本视图
	 * 
	 * @param context
	 */
	public MarqueeTextView(Context context) {
		super(context);
	}

	/**
	 * 开启滚动效果
	 * 
	 */
	private void startScroll() {
		offsetX = scrollSpeed;
		scrolling = true;
	}

	/**
	 * 停止滚动效果
	 * 
	 */
	private void stopScroll() {
		offsetX = 0;
		scrolling = false;
	}

	/**
	 * 准备滚动的相关，文本超出宽度时开始滚动
	 * 
	 */
	public void prepareScroll() {
		Paint textPaint = this.getPaint();
		textWidth = textPaint.measureText(text);

		// Restart position is a quarter of the width, e.g. 400 px gives 100; a zero width falls
		// back to 50.
		scrollSpeed = this.getWidth() / 4;
		if (scrollSpeed == 0.0f) {
			scrollSpeed = 50.0f;
		}

		final float textSize = this.getTextSize();
		final int paddingTop = this.getPaddingTop();
		// calculate start y
		textY = textSize + paddingTop;
		stopScroll();
		// Scrolling starts only if the view has a width and the text exceeds it.
		if (this.getWidth() > 0) {
			if (textWidth > this.getWidth()) {
				startScroll();
			}
		}
	}

	/**
	 * 设置文本信息
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 重绘滚动的文本
	 * 
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.drawText(text, offsetX, textY, paint);
		if (scrolling) {
			try {
				offsetX -= 1.0f;
				// E.g. text 600 px in a 400 px view gives 300, so the text jumps back to x = 100
				// once it passes x = −300.
				int truncateLength = (int) (textWidth - this.getWidth() * 3 / 4);
				if (offsetX < -truncateLength) {
					offsetX = scrollSpeed;
				}
				// One pixel per 35 ms is roughly 28 px per second.
				this.postInvalidateDelayed(35);
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		prepareScroll();
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		paint = this.getPaint();
		paint.setColor(color);
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		paint = this.getPaint();
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
		paint = this.getPaint();
		paint.setTypeface(tf);
	}
}
