/*
 * Draws a circular gauge: a dark disc, then a yellow arc from the top for the completed
 * percentage, then a green arc over it for that share scaled by the success rate. The yellow left
 * showing stands for failures. setPercent stores the values and redraws.
 */
package com.obnolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

	private int complete = 0;
	private int fails = 0;  // 0-100
	private int _width = 0;
	private int _height = 0;
	
	public ProgressView(Context context) {
		super(context);
	}
	
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		_height = MeasureSpec.getSize(heightMeasureSpec);
		_width = MeasureSpec.getSize(widthMeasureSpec);
		// Square sized from the height alone; the offered width is ignored.
		_width = _height;

		setMeasuredDimension(_height, _height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		ShapeDrawable circle = new ShapeDrawable(new OvalShape()); 
		circle.getPaint().setColor(0xFF333333);
		circle.setBounds(0, 0, _width, _height);
		circle.draw(canvas);
		
		int startAngle = -90;
		int sweepAngle = complete * 360/100;
		ShapeDrawable arc = new ShapeDrawable(new ArcShape(startAngle, sweepAngle)); 
		arc.getPaint().setColor(0xFFFFDD00);
		arc.setBounds(0, 0, _width, _height);
		arc.draw(canvas);
		
		startAngle = -90;
		// Example: complete 50 and fails 5 give yellow 180 degrees and green 95·50·360/10000 =
		// 171, leaving a 9 degree yellow band.
		sweepAngle = (100-fails) * complete * 360/10000;
		arc = new ShapeDrawable(new ArcShape(startAngle, sweepAngle)); 
		arc.getPaint().setColor(0xFF009955);
		arc.setBounds(0, 0, _width, _height);
		arc.draw(canvas);
	}
	
	public void setPercent(int percent, int total, int failures){
		complete = percent;
		if(total>0)
			fails = (100*failures)/total;
		if(fails > 100) fails = 100;
		// Nonzero rates below 5 are raised to 5 so they show: 1 failure in 40 gives 2, shown as 5.
		if(fails > 0 && fails < 5) fails = 5;
		invalidate();
	}
}
