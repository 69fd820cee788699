/*
 * Draws a circular progress ring: a background bitmap, an arc for the unfilled share, and an
 * indicator bitmap that travels around the ring with the percentage text centered on it. The
 * constructor reads radii, colors, padding, text size and both image resources from the
 * ProgressCircle XML attributes, widens padding so the indicator image fits, and takes the
 * background size as the minimum size. onSizeChanged builds the drawing rectangles and paints, and
 * onDraw uses them with the progress fraction, where 1 means full, set by setProgress,
 * incrementProgress or resetCount.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.tools.BrireTixUIs;

public class ProgressCircle extends View {
	/**
	 * Minimum measured size, taken from the background bitmap when it decodes; otherwise 0.
	 */
	private int MIN_WIDTH_SIZE = 0;
	private int MIN_HEIGHT_SIZE = 0;

	/**
	 * Current view size, stored by onSizeChanged and used to build the draw rectangles.
	 */
	private int layout_height = 0;
	private int layout_width = 0;

	//bar的宽度，就是outCircleRadius - innerCircleRadius
	private int barWidth = 20; 
	
	//外圆和内圆的半径
	private int outCircleRadius = 100;
	private int innerCircleRadius = 80;

	private int backgroundResId = 0;
	private int progressBarResId = 0;
	
	private int textSize = 20;
	
	/**
	 * Own padding fields; the getPadding overrides return these, so measuring and drawing use them
	 * instead of padding set through View.
	 */
	private int paddingTop = 0;
	private int paddingBottom = 0;
	private int paddingLeft = 0;
	private int paddingRight = 0;
	
	private int barColor = 0xAA000000; // 主色调
	private int circleColor = 0xFFF95991; // 圆参考
	private int textColor = 0xFF0CBBB6; // 字体参考

	private Paint barPaint = new Paint();// 背景弧的bar, 画笔
	private Paint circlePaint = new Paint();// 画小点的Paint
	private Paint textPaint = new Paint(); // 文字paint

	/**
	 * barBounds is inset by half the bar width, so a stroke of barWidth centered on it stays
	 * inside bgBounds.
	 */
	private RectF barBounds = new RectF();
	private Rect bgBounds = new Rect();

	// 传入的参数.
	double progress = 0.0; // 百分比的进度
	/**
	 * Overwritten on every draw with the integer percentage, so setText only holds until the next
	 * onDraw.
	 */
	private String text = "";

	//要填充到ProgressCircle的图片
	private Bitmap progressBar;
	private Bitmap background;
	
	//上下文对象
	private Context context;

	/**
	 * The constructor for the ProgressCircle
	 * 
	 * @param context
	 * @param attrs
	 */
	public ProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		parseAttributes(context.obtainStyledAttributes(attrs,
				R.styleable.ProgressCircle));

		// Derived rather than read from attributes: the defaults 100 and 80 give 20.
		barWidth = outCircleRadius - innerCircleRadius;
		
		//载入Image
		progressBar = BitmapFactory.decodeResource(getResources(),
				progressBarResId);
		// If the indicator image is larger than the bar, each side's padding grows to half the
		// excess so the image centered on the ring is not clipped; a 40 px image on a 20 px bar
		// needs at least 10 px.
		if (null != progressBar) {
			//设置padding
			paddingLeft = Math.max(paddingLeft,
					(progressBar.getWidth() - barWidth) / 2);
			paddingRight = Math.max(paddingRight,
					(progressBar.getWidth() - barWidth) / 2);
			paddingTop = Math.max(paddingTop,
					(progressBar.getHeight() - barWidth) / 2);
			paddingBottom = Math.max(paddingBottom,
					(progressBar.getHeight() - barWidth) / 2);
		}
		// 定义背景图片的宽高
		background = BitmapFactory.decodeResource(getResources(),
				backgroundResId);
		if (null != background) {
			MIN_WIDTH_SIZE = background.getWidth();
			MIN_HEIGHT_SIZE = background.getHeight();
		}
	}
	
	
	/**
	 * 根据angle 计算canvas上的位置{x， y}
	 * @param angle p对于底盘上的位置
	 * @param iconWidth
	 * @param iconHeight
	 * @return
	 */
	private float[] calculatePointerPosition(float angle,int iconWidth, int iconHeight) {
		// x is measured from the left of the ring box: the center sits at outCircleRadius, the
		// sine moves along the bar's middle radius, and half the icon width is subtracted to
		// center the icon. Angle 0 lies straight below the center and rising angles move the point
		// clockwise toward the left, e.g. 90 gives the left side.
		float x = (float) (outCircleRadius - Math.sin(Math.toRadians(angle))
				* (innerCircleRadius + barWidth/2f)- (iconWidth / 2f));
		
		//把180到360之间的角度映射为360 - angle
		if(angle > 180 && angle < 360){
			angle = 360 - angle;
		}
		// With defaults and angle 0, y is 100 plus cos(0) times the middle radius 90, giving 190,
		// less half the icon height, which puts the icon on the bottom of the ring.
		float y = (float) (outCircleRadius + Math.cos(Math.toRadians(angle))
				* (innerCircleRadius + barWidth/2f)- (iconHeight / 2f));
		return new float[] { x, y };
	}

	/**
	 * ProgressCircle has some attr，copy from attr.xml and write here.
	 * 
	 * @param attributes
	 */
	private void parseAttributes(TypedArray attributes) {
		// Dimensions arrive in pixels as floats and are truncated to int.
		outCircleRadius = (int) attributes.getDimension(R.styleable.ProgressCircle_pc01OuterRadius,
				outCircleRadius);
		innerCircleRadius = (int) attributes.getDimension(R.styleable.ProgressCircle_pc02InnerRadius,
				innerCircleRadius);
		
		barColor = attributes.getColor(R.styleable.ProgressCircle_pc00BarColor,
				barColor);

		paddingTop = (int) attributes.getDimension(R.styleable.ProgressCircle_pc03PaddingTop,
				(float) paddingTop);

		paddingLeft = (int) attributes.getDimension(
				R.styleable.ProgressCircle_pc04PaddingLeft, paddingLeft);
		
		paddingRight = (int) attributes.getDimension(
				R.styleable.ProgressCircle_pc06PaddingRight, paddingRight);
		
		paddingBottom = (int) attributes.getDimension(
				R.styleable.ProgressCircle_pc05PaddingBottom, paddingBottom);
		
		//获取加载进去的资源
		backgroundResId = attributes.getResourceId(
				R.styleable.ProgressCircle_pc07Background,
				R.drawable.bg_circle);
		progressBarResId = attributes.getResourceId(
				R.styleable.ProgressCircle_pc08BarImage,
				R.drawable.progress_bar);
		
		textSize = (int) attributes.getDimension(R.styleable.ProgressCircle_pc09TextSize, textSize);
		textColor = attributes.getColor(R.styleable.ProgressCircle_pc10TextColor, textColor);
		// Recycled here, so the TypedArray must not be touched after this call.
		attributes.recycle();
	}

	/**
	 * With width 240, padding 10 and a 20 px bar, the bar rectangle runs from 20 to 220
	 * horizontally, tracing the stroke's center line, while bgBounds runs from 10 to 230.
	 */
	private void setupBounds() {
		float halfBarWidth = (float) barWidth / 2f;

		barBounds.set(getPaddingLeft() + halfBarWidth, paddingTop
				+ halfBarWidth, layout_width - halfBarWidth - getPaddingRight(),
				layout_height - halfBarWidth - getPaddingBottom());

		bgBounds.set(getPaddingLeft(), paddingTop, layout_width
				- getPaddingRight(), layout_height - getPaddingBottom());

	}

	private void setupPaints() {
		barPaint.setColor(barColor); // 设置画笔的颜色
		barPaint.setAntiAlias(false); // 设置抗锯齿，有毛边
		barPaint.setDither(true);
		barPaint.setStyle(Paint.Style.STROKE);//设置画笔的样式[空心STROKE]
		// The stroke is one dp wider than barWidth, so the arc spills half a dp past each ring
		// edge.
		barPaint.setStrokeWidth(barWidth + BrireTixUIs.dipToPx(1)); // 壁厚

		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);//实心
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		
		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);
	}

	public int getBarColor() {
		return barColor;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public int getInnerCircleRadius() {
		return innerCircleRadius;
	}

	public int getOutCircleRadius() {
		return outCircleRadius;
	}

	@Override
	public int getPaddingBottom() {
		return paddingBottom;
	}

	@Override
	public int getPaddingLeft() {
		return paddingLeft;
	}

	@Override
	public int getPaddingRight() {
		return paddingRight;
	}

	@Override
	public int getPaddingTop() {
		return paddingTop;
	}

	public int getTextColor() {
		return textColor;
	}

	/**
	 * Moves one degree (1/360) per call and wraps to 0 once past 1; postInvalidate lets this run
	 * off the UI thread.
	 */
	public void incrementProgress() {
		progress += 1.0 / 360;
		if (progress > 1) {
			progress = 0;
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// draw bg image
		canvas.drawBitmap(background, null, bgBounds, null);
		// angleToFill is the asin of barWidth over the ring's outer diameter; with default radii
		// 20 / 180 gives about 6.4 degrees, truncated to 6.
		int angleToFill = (int) Math.toDegrees(Math.asin(barWidth
				/ (innerCircleRadius * 2f + barWidth)));

		// Canvas angles run clockwise from three o'clock, so 90 is the bottom; the unfilled arc
		// starts angleToFill degrees short of it and sweeps counterclockwise through the remaining
		// share, e.g. progress 0.25 sweeps -270 degrees.
		canvas.drawArc(barBounds, 90 - angleToFill, (float) -(360 * (1-progress)),
				false, barPaint);
		/**
		 * 画圆作为比对，所以就是画出 底部的 点, 无论进度条已经填满到那里，它都显示在同一个位置
		 */
		if (progress != 0 && progress != 1) {
			// The dot is centered at the bottom of the ring: horizontally at padding plus
			// outCircleRadius, vertically half a bar above the bottom padding edge, with a radius
			// of half the bar.
			float cx = getPaddingLeft() + outCircleRadius; // 圆心的x坐标. 
			float cy = getHeight() - getPaddingBottom() - (float) barWidth/2; // 圆心的y坐标
			
			//补充空缺
			canvas.drawArc(barBounds, 90 , -(angleToFill+1), false, barPaint);
			
			barPaint.setXfermode(null);
			canvas.drawCircle(cx, cy, (float) barWidth/2, circlePaint); // 画出圆
		}

		// 进度文字跟随图标旋转--Start
		float [] xy_pic = calculatePointerPosition((float) (progress * 360),progressBar.getWidth() , progressBar.getHeight());

		// The calculated position is relative to the ring box, so padding is added to place the
		// icon on the canvas.
		canvas.drawBitmap(progressBar, xy_pic[0] + getPaddingLeft(), xy_pic[1] + paddingTop, null);
		// Replaces any text from setText with the truncated percentage, e.g. progress 0.257 shows
		// 25%.
		text = ((int) (progress * 100)) + "%";
		// y2 moves the baseline so the text's vertical middle lands on the icon center: half the
		// text height minus the descent.
		float y2 = (textPaint.descent() - textPaint.ascent()) / 2
				- textPaint.descent();
		
		/**
		 * 计算要显示的文字宽度
		 */
		float x2 = textPaint.measureText(text) / 2;
		canvas.drawText(text, xy_pic[0] + getPaddingLeft() + progressBar.getWidth() /2 - x2, 
		        xy_pic[1] + paddingTop + progressBar.getHeight() / 2 + y2, textPaint);
		// 进度文字跟随图标旋转--End
	}

	/**
	 * Without an EXACTLY spec each side is padding plus background size, at least the background
	 * size; under AT_MOST it is capped by the parent, so content of 260 against an AT_MOST 200
	 * gives 200.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = 0;
		int desiredHeight = 0;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode != MeasureSpec.EXACTLY) {
			int contentWidth = getPaddingLeft()
					+ getPaddingRight() // 左侧的padding
					+ (background != null ? background.getWidth() : 0); // 图片的宽度

			desiredWidth = Math.max(MIN_WIDTH_SIZE, contentWidth);

			if (widthMode == MeasureSpec.AT_MOST) {
				desiredWidth = Math.min(contentWidth, widthSize); // 实际的宽度和父类指定的width中取最小值
			}
		} else {
			desiredWidth = widthSize;
		}

		if (heightMode != MeasureSpec.EXACTLY) {
			int contentHeight = getPaddingTop()
					+ getPaddingBottom()
					+ (background != null ? background.getHeight()
							: desiredHeight);

			desiredHeight = Math.max(MIN_HEIGHT_SIZE, contentHeight);

			if (heightMode == MeasureSpec.AT_MOST) {
				desiredHeight = Math.min(contentHeight, heightSize);
			}
		} else {
			desiredHeight = heightSize;
		}
		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	@Override
	protected void onSizeChanged(final int width, final int height,
			final int oldWidth, final int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		this.layout_width = width;
		this.layout_height = height;
		// Bounds and paints are rebuilt here from the new size; onDraw's geometry comes from them.
		setupBounds();
		setupPaints();
		invalidate();
	}

	/**
	 * 重置进度
	 */
	public void resetCount() {
		// The text set here is replaced by the computed percentage at the next draw.
		progress = 0;
		setText("0%");
		invalidate();
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
		if (barPaint != null) {
			barPaint.setColor(this.barColor);
		}
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
		if (circlePaint != null) {
			circlePaint.setColor(this.circleColor);
		}
	}

	/**
	 * The radius setters only store the value; barWidth, bounds and paints are computed only in
	 * the constructor and onSizeChanged.
	 */
	public void setInnerCircleRadius(int innerCircleRadius) {
		this.innerCircleRadius = innerCircleRadius;
	}

	public void setOutCircleRadius(int outCircleRadius) {
		this.outCircleRadius = outCircleRadius;
	}

	/**
	 * The padding setters change the fields the getPadding overrides return but trigger no new
	 * measure or bounds.
	 */
	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}

	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	/**
	 * 调用者在设置背景百分之后，实行重绘操作
	 * 
	 * @param progress
	 */
	public void setProgress(double progress) {
		// Stored as given, with no clamping; postInvalidate allows calls from a background thread.
		this.progress = progress;
		postInvalidate();
	}

	/**
	 * 更新并要绘制的文本
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		if (textPaint != null) {
			textPaint.setColor(this.textColor);
		}
	}

}
