/*
 * Shows a set of strokes on a square canvas and checks a finger trace against them, one stroke at
 * a time. setLines supplies the strokes in a 300x300 space. Measuring fixes the scale in
 * proportion, and calculateFullLines samples each stroke into pixel points along chained quadratic
 * curves. Touch events build the finger trace and compare its newest segment with the samples in
 * compruebaTrazo; on lifting, compruebaDistanciaAFin checks the end before currentPath moves on. A
 * failed start, too many failed move checks or a failed end calls error(), which blocks touches
 * until setLines runs again and reports true to the listener; finishing the last stroke calls
 * superado(), which reports false.
 */
package com.obnolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DrawView extends View {

	/**
	 * Strokes to trace, each a list of points in the 300x300 space; onDraw and calculateFullLines
	 * join consecutive points with quadratic curves whose control point is reflected at every
	 * point.
	 */
	private List<List<Point>> lines;
	/**
	 * Pixel points sampled along each stroke of lines, with the same indexes; rebuilt when the
	 * scale or the strokes change, and read by the touch checks.
	 */
	private List<List<Point>> fullLines;
	/**
	 * Finger points of the current gesture in view pixels, started on ACTION_DOWN.
	 */
	private List<Point> trazado_manual;
	
	// constantes de precisión (todas las distancias, velocidades, etc, están referidas a la dimensión 300x300)
	int MIN_DISTANCIA_CAPTURA_PUNTOS = 10;
	/**
	 * A later segment scoring above this marks a jump, which stops currentPoint advancing for the
	 * rest of that check.
	 */
	int MAX_ERROR_SALTO = 120;
	/**
	 * Largest accepted score; rejected pairs score MAX_ERROR + 1, and the same bound limits how
	 * far from a stroke's first sample a touch may start.
	 */
	int MAX_ERROR = 200;
	
	/**
	 * Turns the angle difference, a fraction of π from 0 to 1, into distance units: 0.1 adds 30.
	 */
	int ANGLE_DISTANCE_MULTIPLIER = 300;
	int DISTANCE_PER_POINT = 40;			// distancia entre puntos calculados
	
	/**
	 * Largest accepted angle difference, as a fraction of π (0.35 is 63 degrees).
	 */
	double MAX_ANGLE = 0.35;
	/**
	 * With MAX_ANGLE this caps an accepted score at 60 + 0.35 * 300 = 165, so the scorers return
	 * either at most 165 or 201.
	 */
	int MAX_DISTANCE = 60;				// distancia más lejana almacenable
	
	/**
	 * The count is tested before it is raised, so the scan gives up at the third over-limit
	 * segment past previous_possible.
	 */
	int MAX_NUMBER_OF_ERRORS_TO_JUMP = 2;	// número máximo de errores que pasará por alto en el trazo
	/**
	 * Failed move checks tolerated per gesture; errors resets on ACTION_DOWN, so with 1 the second
	 * failure ends the attempt.
	 */
	int MAX_ERRORS = 1;					
	
	
	int NUM_PUNTOS_LINEA = 4;
	
	private int _width = 0;
	private int _height = 0;
	/**
	 * Offset and side of the square drawing area in pixels, set in onMeasure.
	 */
	private int x_desp;
	private int y_desp;
	private int side;
	/**
	 * Pixels per unit of the 300x300 space; 0 until first measured.
	 */
	private float proportion;
	private Paint mPaint = new Paint();
	private Paint backgroundPaint = new Paint();
	private Paint guidesPaint = new Paint();
	private DrawResultListener drlistener;
	/**
	 * Guide mode for strokes not yet traced: 0 draws them whole in gray, 1 draws start and end
	 * dots, 2 start dots only, 3 or more nothing.
	 */
	private int level = 0;
	private Path mPath = new Path();
	/**
	 * Index of the stroke being traced; equals lines.size() once all are done.
	 */
	private int currentPath;
	/**
	 * Index in fullLines of the farthest sample matched so far on the current stroke.
	 */
	private int currentPoint;
	/**
	 * Scratch objects reused by onDraw; path is reset after each drawPath so curves do not pile
	 * up.
	 */
	private Point controlPoint = new Point();
	/**
	 * Set by error(); makes onDraw show the red trace and is cleared only by setLines.
	 */
	private boolean error = false;
	/**
	 * Makes onTouchEvent ignore input after an error until setLines clears it.
	 */
	private boolean disableDrawing = false;
	ShapeDrawable circle = new ShapeDrawable(new OvalShape());
	Path path = new Path();
	
	/**
	 * True while a gesture started close enough to the current stroke; only then are moves checked
	 * and the lift judged.
	 */
	public boolean drawStarted = false;
	
	private int errors = 0;
	
	public DrawView(Context context) {
		super(context);
		inicializa();
	}
	
	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inicializa();
	}
	
	public void setDrawResultListener(DrawResultListener listener){
		drlistener = listener;
	}
	
	private void inicializa(){
		mPath = new Path();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(0xFFAAAAAA);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(12);
		
		backgroundPaint.setColor(Color.WHITE);
		
		guidesPaint.setColor(Color.GRAY);
		guidesPaint.setStrokeWidth(1);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the smaller offered size so the view is square: 1080x1920 gives 1080x1080.
		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
		int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredWidth;
		int measuredHeight;
				
		if(desiredWidth > desiredHeight){ 	
			measuredWidth =  desiredHeight;
			measuredHeight = desiredHeight;
		}
		else{ 
			measuredWidth =  desiredWidth;
			measuredHeight = desiredWidth;
		}

		// Scale and samples are rebuilt only when the size changes.
		if(_height != measuredHeight || _width != measuredWidth){
			_height = measuredHeight;
			_width =  measuredWidth;
			
			setMeasuredDimension(_width, _height);
			
			// Both measured sides are equal, so the else branch runs, both offsets come out 0 and
			// side equals the size.
			x_desp = 0;
			y_desp = 0;
			
			side = _width;
			if(_height < _width){
				x_desp= (_width - _height)/2;
				side = _height;
			}
			else y_desp = (_height - _width)/2;
			// Example: side 600 gives proportion 2.0, so a stroke point (150,75) lands on pixel
			// (300,150).
			proportion = ((float)side/300);

			
			// Needs proportion set first, as sampling scales every point.
			calculateFullLines();
		}
		
		// Reports the square on every pass, including passes where the size did not change.
		setMeasuredDimension(_height, _height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// White square with a gray cross through its centre as guides.
		canvas.drawRect(x_desp, y_desp, x_desp + side, y_desp + side , backgroundPaint);
		canvas.drawLine(x_desp, y_desp + side/2, x_desp + side, y_desp + side/2, guidesPaint);
		canvas.drawLine(x_desp + side/2, y_desp, x_desp + side/2, y_desp + side, guidesPaint);
		if(lines != null){
			for( int i=0; i < lines.size(); i++ ) {
				
				// Finished strokes, every stroke after an error, and every stroke at level 0 are
				// drawn as full curves.
				if(error || currentPath > i || level == 0){ 

					int x = Math.round(lines.get(i).get(0).x*proportion + x_desp);
					int y = Math.round(lines.get(i).get(0).y*proportion + y_desp);

					controlPoint.set(x, y);
					path.moveTo(controlPoint.x, controlPoint.y);
					for(int j=1; j<lines.get(i).size(); j++){

						int nx = Math.round(lines.get(i).get(j).x*proportion + x_desp);
						int ny = Math.round(lines.get(i).get(j).y*proportion + y_desp);
						// Each segment's control point is the previous one reflected through the
						// new end, keeping joins smooth: start (0,0) then (10,0) gives a straight
						// piece and control (20,0) for the next segment.
						path.quadTo(controlPoint.x, controlPoint.y, nx, ny);
						
						controlPoint.x = 2*nx - controlPoint.x;
						controlPoint.y = 2*ny - controlPoint.y;
					}
					
					mPaint.setStrokeWidth(14);
					// After an error the stroke being traced is green and the rest black;
					// otherwise done strokes are black and pending ones light gray.
					if(error){
						if(currentPath == i)
							mPaint.setColor(Color.GREEN);
						else mPaint.setColor(Color.BLACK);
					}
					else{
						if(currentPath > i)
							mPaint.setColor(Color.BLACK);
						else mPaint.setColor(0xFFAAAAAA);
					}
					
					canvas.drawPath(path, mPaint);

					path.reset();
				}
				else if(level < 3 ) {
				
					// Levels 1 and 2 hint pending strokes with a small gray dot at the start;
					// level 1 adds one at the end.
					int x = Math.round(lines.get(i).get(0).x*proportion + x_desp);
					int y = Math.round(lines.get(i).get(0).y*proportion + y_desp);
					
					// dibuja los puntos de inicio
					circle.getPaint().setColor(Color.GRAY);
					circle.setBounds(x-5, y-5, x+5, y+5);
					circle.draw(canvas);
					
					if(level == 1){ // nivel facil el final tb aparece
						
						x = Math.round(lines.get(i).get(lines.get(i).size()-1).x*proportion +x_desp);					
						y = Math.round(lines.get(i).get(lines.get(i).size()-1).y*proportion + y_desp);
						
						circle.getPaint().setColor(Color.GRAY);
						circle.setBounds(x-5, y-5, x+5, y+5);
						circle.draw(canvas);
					}
				}

			}
		}
		
		mPaint.setStrokeWidth(8);
		// si ya se ha equivocado solo dibuja el punto de inicio y el trazo en rojo
		if(error){  
			// Marks the start of the failed stroke with a filled dot and shows the finger trace in
			// red.
			if(lines.get(currentPath).size() > 0){
				// dibuja el punto de inicio
				mPaint.setColor(0xFFDDFF00);
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(Math.round(lines.get(currentPath).get(0).x *proportion + x_desp), 
						Math.round(lines.get(currentPath).get(0).y *proportion +y_desp), 13F, mPaint);
					
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(Color.RED);
				canvas.drawPath(mPath, mPaint);
			}
		}
		else {
			// Draws the matched part of the current stroke as a black polyline through the samples
			// up to currentPoint; skipped once currentPath passes the last stroke.
			if(currentPath < fullLines.size()){
				mPaint.setColor(Color.BLACK);
				path.moveTo(fullLines.get(currentPath).get(0).x, fullLines.get(currentPath).get(0).y);
	
				for( int j=1; j <= currentPoint; j++ ) // dibuja el avance del trazo actual
				{
					if(j < fullLines.get(currentPath).size()){
						path.lineTo(fullLines.get(currentPath).get(j).x, fullLines.get(currentPath).get(j).y);
					}
				}
	
				canvas.drawPath(path, mPaint);
				path.reset();
			}
		}
	}
	
	// trazos del nivel, nivel de dificultad
	public void setLines(List<List<Point>> _lines, int _level) {
		mPath = new Path();
		lines = _lines;

		error = false; 
		
		// Before the first measure proportion is 0, so sampling waits for onMeasure.
		if(proportion > 0)
			calculateFullLines();
		
		level = _level;
		currentPath = 0;
		invalidate();
		// Re-enables touches blocked by error().
		disableDrawing = false;
	}
	
	/* Calcula la línea completa, con la interpolación de las curvas de bezier
	 * se calculará una línea para que comprobar el paso del dedo por los puntos */
	private void calculateFullLines(){

		fullLines = new ArrayList<List<Point>>();
		
		if(lines != null){
			
			for( int i=0; i < lines.size(); i++ ) {
				
				List<Point> newLine = new ArrayList<Point>();

				// Each stroke needs at least one point; a one-point stroke yields a single sample.
				double x = lines.get(i).get(0).x*proportion + x_desp;
				double y = lines.get(i).get(0).y*proportion + y_desp;
				// The first segment's control point equals its start, so that piece is a straight
				// line.
				double px = x;
				double py = y;

				for(int j=1; j<lines.get(i).size(); j++){

					double nx = lines.get(i).get(j).x*proportion + x_desp;
					double ny = lines.get(i).get(j).y*proportion + y_desp;
					
					double dist = Math.sqrt( Math.pow(x-nx, 2) + Math.pow(y-ny, 2) );
					// Samples per segment grow with pixel length: with proportion 2, a 200 pixel
					// segment gives floor(200/80) + 3 = 5.
					float cPoints = (float)Math.floor(dist/(DISTANCE_PER_POINT* proportion)) + 3; // un punto cada DISTANCE_PER_POINT, más 3
					
					Log.d("database", "Num puntos: " + cPoints);
					
					for( int l=0; l < cPoints; ++l ) // calcula las curvas de bezier
					{
						// t runs from 0 up to (n-1)/n and never reaches 1, so each end point
						// appears once: as the next segment's first sample, or added after the
						// loop for the last one.
						float tt = l / cPoints;
						// Quadratic Bezier: (1-t)^2 start + 2t(1-t) control + t^2 end.
						int xx = (int)Math.round(Math.pow(1.0F - tt, 2) * x + (1.0F - tt ) * (2.0F * tt) * px + Math.pow(tt,2) * nx);
						int yy = (int)Math.round(Math.pow(1.0F - tt, 2) * y + (1.0F - tt ) * (2.0F * tt) * py + Math.pow(tt,2) * ny);
						
						newLine.add(new Point(xx, yy));

					}
					// Reflects the control point with the same rule as onDraw, so the samples
					// follow the drawn curve.
					px = 2 * nx - px;
					py = 2 * ny - py;

					x = nx;
					y = ny;

				}
				newLine.add(new Point((int)Math.round(x), (int)Math.round(y)));
				fullLines.add(newLine);
			}
		}
	}
	
	double getVectorsDistance(Point[] _vector1, Point[] _vector2){
		double distance;
		double angleError = 0;
		
		// Scores two segments by the gap between their end points plus their direction difference,
		// in 300-unit terms: a gap of 20 units and angle 0.1 give 20 + 30 = 50.
		distance = distance(_vector1[1], _vector2[1]);
		angleError = getVectorAngleDiff(getVector(_vector1[0], _vector1[1]), getVector(_vector2[0], _vector2[1]));
		
		if(angleError > MAX_ANGLE || distance/proportion > MAX_DISTANCE){
			return MAX_ERROR + 1;
		}
		else return distance/proportion + angleError * ANGLE_DISTANCE_MULTIPLIER;
	}
	
	// como getVectorsDistance pero recibe las coordenadas de los dos segmentos
	double getVectorsDistanceV2(float _v1_ini_x, float _v1_ini_y, float _v1_final_x, float _v1_final_y, float _v2_ini_x, float _v2_ini_y, float _v2_final_x, float _v2_final_y){
		double distance;
		double angleError = 0;
		
		// Same score from raw coordinates; compruebaTrazo passes the finger's last segment second.
		distance = Math.sqrt(Math.pow(_v1_final_x - _v2_final_x, 2)+ Math.pow(_v1_final_y - _v2_final_y, 2));
		
		// v1
		double vector1_angle;
		// The angle runs from 0 to 2π by quadrant; a vertical or zero-length vector gets π/2 when
		// pointing toward +y and 3π/2 otherwise.
		if(_v1_final_x == _v1_ini_x){
			if(_v1_final_y > _v1_ini_y)
				vector1_angle = Math.PI/2;
			else 	vector1_angle = 3*Math.PI/2;
		}
		else {
			if(_v1_final_x > _v1_ini_x){
				if(_v1_final_y > _v1_ini_y)
					vector1_angle = Math.atan((_v1_final_y - _v1_ini_y)/(_v1_final_x - _v1_ini_x));
				else 	vector1_angle = Math.atan((_v1_final_y - _v1_ini_y)/(_v1_final_x - _v1_ini_x)) + 2 * Math.PI;
			}
			else vector1_angle = Math.atan( (_v1_final_y - _v1_ini_y)/(_v1_final_x - _v1_ini_x) ) + Math.PI;
		}
		
		// v2
		double vector2_angle = 0;
		if(_v2_final_x == _v2_ini_x){
			if(_v2_final_y > _v2_ini_y)
				vector2_angle = Math.PI/2;
			else 	vector2_angle = 3*Math.PI/2;
		}
		else {
			
		if(_v2_final_x > _v2_ini_x){
				if(_v2_final_y > _v2_ini_y)
					vector2_angle = Math.atan( (_v2_final_y - _v2_ini_y)/(_v2_final_x - _v2_ini_x) );
				else 	vector2_angle = Math.atan( (_v2_final_y - _v2_ini_y)/(_v2_final_x - _v2_ini_x) ) + 2 * Math.PI;
			}
			else vector2_angle = Math.atan((_v2_final_y - _v2_ini_y)/(_v2_final_x - _v2_ini_x)) + Math.PI;
		}
		
		// Handles wrap-around: angles 0.1 and 6.2 differ by 6.1, which is taken as 2π − 6.1 ≈
		// 0.18, then divided by π to fall between 0 and 1.
		angleError = Math.abs(vector1_angle - vector2_angle);
		if(angleError > Math.PI) 
			angleError = 2 * Math.PI - angleError;
		angleError = angleError / Math.PI;
		
		if(angleError > MAX_ANGLE || distance/proportion > MAX_DISTANCE){
			return MAX_ERROR + 1;
		}
		else return distance/proportion + angleError * ANGLE_DISTANCE_MULTIPLIER;
	}

	double getFinalDistance(double distance, double angleError){
		// The scorers' combination, without their rejection limits.
		return distance/proportion + angleError * ANGLE_DISTANCE_MULTIPLIER;
	}
	
	private double distance(Point p1, Point p2){
		return Math.sqrt(Math.pow(p1.x-p2.x, 2)+ Math.pow(p1.y-p2.y, 2));
	}
	
	private double getVectorAngleDiff(Point vector1, Point vector2){
		double angleError = Math.abs( getVectorAngle(vector1) - getVectorAngle(vector2) );
		if(angleError > Math.PI) angleError = 2 * Math.PI - angleError;
		
		return angleError / Math.PI;
	}
	
	/**
	 * Same quadrant rule as getVectorsDistanceV2; the float cast keeps the division from
	 * truncating to an integer.
	 */
	private double getVectorAngle(Point vector){
		if(vector.x == 0){
			if(vector.y > 0)
				return Math.PI/2;
			return 3 * Math.PI/2;
		}
		else {
			if(vector.x > 0){
				if(vector.y > 0)
					return Math.atan( (float)vector.y / vector.x );
				else return Math.atan( (float)vector.y / vector.x ) + 2 * Math.PI;
			}
			else return Math.atan( (float)vector.y / vector.x ) + Math.PI;
		}
	}
	
	/**
	 * Offset from p1 to p2.
	 */
	Point getVector(Point p1, Point p2){
		return new Point(p2.x-p1.x, p2.y-p1.y);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(disableDrawing)
			return true;
		
		Point point = new Point(Math.round(event.getX()), Math.round(event.getY()));
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			errors = 0;
			trazado_manual = new ArrayList<Point>(); // empieza a guardar el trazo
			trazado_manual.add(point);
			// When every stroke is done, a touch only records points.
			if(currentPath < lines.size()){
				touch_start(point.x, point.y);
				
				currentPoint = 0;
				// fullLines is in pixels, so dividing by proportion compares in 300-units: the
				// touch must start within 200 units of the stroke's first sample.
				if(distance(fullLines.get(currentPath).get(currentPoint), point)/proportion > MAX_ERROR){ // no queremos empezar lejos
					drawStarted = false;
					error();
					return true;
				}
				invalidate();
				drawStarted = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Drops points nearer than 10 units to the last captured one, so each checked segment
			// spans at least that much.
			if(!(MIN_DISTANCIA_CAPTURA_PUNTOS > distance(trazado_manual.get(trazado_manual.size() -1), point)/proportion)){
				touch_move(point.x, point.y);
				trazado_manual.add(point);
				if(drawStarted){
					if(!compruebaTrazo(point)){ // comprueba que el trazo sea correcto hasta el punto actual
						// The first failed check in a gesture is only counted, and the trace goes
						// on without a redraw.
						if(errors < MAX_ERRORS){
							errors++;
							break;
						}
						Log.d("database", "Error en el medio");
						drawStarted = false;
						error();
						return true;
					}
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			// Reset before the end check, so compruebaDistanciaAFin scans the stroke from its
			// start.
			currentPoint = 0;
			if(drawStarted){
				// A tap with no accepted move leaves one point, and the end check needs two.
				if(trazado_manual.size() < 2){
					error();
					return true;
				}
				if(!compruebaDistanciaAFin(trazado_manual.get(trazado_manual.size() -1))){ // compueba la distancia hasta el final
					Log.d("database", "Error al final");
					error();
					return true;
				}
				// previous_possible is reset because it indexes the old stroke's samples.
				currentPath++;
				previous_possible = 0;
				if(currentPath == lines.size())
					superado();
				invalidate();
				drawStarted = false;
			} // end if
			break;
		}
		
		return true;
	}
		
	private void touch_start(float x, float y) {
	    mPath.reset();
	    mPath.moveTo(x, y);
	    mPath.lineTo(x + 1, y + 1);
	}
	
	private void touch_move(float x, float y) {
		mPath.lineTo(x, y);
	}
	
	/*If the line goes away after the point must be rejected*/
	int previous_possible = 0;
	/**
	 * Scores the finger's newest segment against the samples from currentPoint on and moves
	 * currentPoint to the best match. While the best score is acceptable, advancing stops at the
	 * first later score above 120; segments scoring over 200 past previous_possible are tolerated
	 * twice. Example: best 40 at point 3, point 4 scores 30 and becomes currentPoint, point 5
	 * scores 50 and is only recorded, point 6 scores 150 and freezes the match. Returns whether
	 * the best score is within MAX_ERROR.
	 */
	private boolean compruebaTrazo(Point _point){
				
		// get the last segment
		Point[] trazo_segment = new Point[2];
		trazo_segment[0] = trazado_manual.get(trazado_manual.size()-2);
		trazo_segment[1] = trazado_manual.get(trazado_manual.size()-1);

		double shorter = 0;
		boolean skipped = false; // marks if there has been a skip to a better point
		
		// previous line segment
		Point prev_point;
		// The first sample has no predecessor, so a point mirrored through it (2·p0 − p1) gives a
		// reference along the stroke; this reads index 1, so the stroke needs two samples.
		if(currentPoint>0)
			prev_point = fullLines.get(currentPath).get(currentPoint-1);
		else {
			prev_point = new Point();
			prev_point.x = 2 * fullLines.get(currentPath).get(currentPoint).x - fullLines.get(currentPath).get(currentPoint+1).x;
			prev_point.y = 2 * fullLines.get(currentPath).get(currentPoint).y - fullLines.get(currentPath).get(currentPoint+1).y;
		}
		shorter = getVectorsDistanceV2(prev_point.x, prev_point.y, fullLines.get(currentPath).get(currentPoint).x, fullLines.get(currentPath).get(currentPoint).y, trazo_segment[0].x, trazo_segment[0].y, trazo_segment[1].x, trazo_segment[1].y);
		
		int checked_point = currentPoint + 1;
		int jumped_errors = 0;
		for(int i=currentPoint+1; fullLines.get(currentPath).size() > i; i++){
			double new_distance = getVectorsDistanceV2(fullLines.get(currentPath).get(i-1).x, fullLines.get(currentPath).get(i-1).y, fullLines.get(currentPath).get(i).x, fullLines.get(currentPath).get(i).y, trazo_segment[0].x, trazo_segment[0].y, trazo_segment[1].x, trazo_segment[1].y);
			if(new_distance > MAX_ERROR_SALTO && shorter <= MAX_ERROR ){ // detects a jump
				skipped = true;
			}
			if(new_distance>MAX_ERROR && i>previous_possible){ // si da muy lejos es porque se ha portado mal
				if(jumped_errors >= MAX_NUMBER_OF_ERRORS_TO_JUMP)
					break;
				jumped_errors++;
			}
			else{
				if(!skipped){
					if(new_distance <= shorter){ // escoge el punto más cercano al ultimo puntp del trazo
						if(!skipped){ // solo cuenta si no ha habido saltos
							shorter = new_distance;
							currentPoint = i; // avanza en caso de que este más cerca a otros puntos
						}
					}
				}
				checked_point = i;
			}
		}
		// The last index not rejected; later checks exempt segments up to it from the error count.
		previous_possible = checked_point;

		return shorter <= MAX_ERROR;
	}
	
	// comprueba que al final no se descarte el punto
	private boolean compruebaDistanciaAFin(Point _point){
	
		// get the last segment
		Point[] trazo_segment = new Point[2];
		trazo_segment[0] = trazado_manual.get(trazado_manual.size()-2);
		trazo_segment[1] = trazado_manual.get(trazado_manual.size()-1);
		
		// previous line segment
		Point prev_point = new Point();
		
		if(currentPoint>0)
			prev_point = fullLines.get(currentPath).get(currentPoint-1);
		else {
			prev_point.x = 2 * fullLines.get(currentPath).get(currentPoint).x - fullLines.get(currentPath).get(currentPoint+1).x;
			prev_point.y = 2 * fullLines.get(currentPath).get(currentPoint).y - fullLines.get(currentPath).get(currentPoint+1).y;
		}
		
		int jumped_errors = 0;
		for(int i=currentPoint+1; fullLines.get(currentPath).size() > i; i++){
			double new_distance = getVectorsDistance(new Point[]{ fullLines.get(currentPath).get(i-1),  fullLines.get(currentPath).get(i)} , trazo_segment);
			if(new_distance>MAX_ERROR && i>previous_possible){ // si da muy lejos es porque se ha portado mal
				if(jumped_errors >= MAX_NUMBER_OF_ERRORS_TO_JUMP)
					return false;
				jumped_errors++;
			}
		}
		
		return true;
	}
	
	/**
	 * Shows the failed trace, blocks touches until setLines and reports true; previous_possible
	 * and currentPoint go back to the stroke's start.
	 */
	private void error(){
		error = true;
		previous_possible = 0;
		disableDrawing = true; // debe limpiarse el trazo
		currentPoint = 0;
		invalidate();
		
		if(drlistener != null){
			drlistener.onResult(true);
		}
	}
	
	/**
	 * Runs after the last stroke and reports false to the listener.
	 */
	private void superado(){
		previous_possible = 0;
		currentPath = lines.size();
		invalidate();
		
		if(drlistener != null){
			drlistener.onResult(false);
		}
	}
}
