/*
 * Draws an astrological chart wheel on a SurfaceView: a ring of house sectors, a ring of zodiac
 * signs, the ascendant and MD axes, cusps and labels, aspect lines and planet glyphs, all turned
 * so the ascendant lies on the left horizontal. A CanvasThread repeatedly locks the surface
 * canvas, calls onDraw and posts the result; surfaceCreated starts it, and surfaceDestroyed stops
 * and joins it. All chart data comes from ZC, set through the thread's SetZCobj before drawing
 * starts. GetX and GetY map an angle and radius to screen points, and GetCorrectedPos spreads
 * crowded planets apart.
 */
package com.pelnedor.AstroLab.base.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelnedor.AstroLab.base.R;
import com.pelnedor.AstroLab.base.Script.ZodiaCompute;
import com.pelnedor.AstroLab.base.Services.cPrefsManager;

import java.util.List;

public class ChartView extends SurfaceView implements SurfaceHolder.Callback {

  /**
   * Render loop: while _run is true it redraws without pause, locking the holder's canvas, drawing
   * while holding the holder's monitor, and in finally posting the canvas only if the lock
   * returned one.
   */
  public class CanvasThread extends Thread {
    /**
     * volatile because surfaceDestroyed clears it from another thread, and the loop must see that
     * change to exit.
     */
    private volatile boolean _run = false;
    private ChartView _ChartView;

    /**
     * Stores the holder in the enclosing view's mSurfaceHolder field, which the render loop locks,
     * posts and synchronises on.
     */
    public CanvasThread(SurfaceHolder surfaceHolder, ChartView v) {
      mSurfaceHolder = surfaceHolder;
      _ChartView = v;
    }

    public void setRunning(boolean run) {
      _run = run;
    }
    
    /**
     * Sets the enclosing view's ZC; onDraw reads planets, placidusHouses and aspects from it, so
     * this must run before the thread starts.
     */
    public void SetZCobj(ZodiaCompute zC){
    	ZC = zC;
    }

    @Override
    public void run() {

      Canvas c;
      while (_run) {
        c = null;
        try {
          c = mSurfaceHolder.lockCanvas(null);
          synchronized (mSurfaceHolder) {
            _ChartView.onDraw(c);
          }
        } finally {
          if (c != null) {
            mSurfaceHolder.unlockCanvasAndPost(c);
          }
        }
      }
    }
  }
  
  /**
   * Constructor used when inflating from layout XML; it registers the view for surface callbacks
   * and creates, but doesn't start, the drawing thread.
   */
  public ChartView(Context context, AttributeSet attrs) {
    super(context, attrs);

    getHolder().addCallback(this);

    canvasthread = new CanvasThread(getHolder(), this);

    setFocusable(true);

  }
  
  public ChartView(Context context) {
    super(context);
    getHolder().addCallback(this);

    canvasthread = new CanvasThread(getHolder(), this);

    setFocusable(true);
  }
  
  /**
   * Redraws the whole chart each frame, with all radii derived from the width only. With max_x
   * 480, the house ring spans radii 120 to about 228.6 and the zodiac ring about 157.4 to 195.9,
   * centred in the view.
   */
  @Override
  public void onDraw(Canvas canvas) {
	  int i;
	  // the surface keeps earlier frames, so each one starts from a black canvas
	  canvas.drawColor(Color.BLACK);
	  Paint paint = new Paint();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setAntiAlias(true);
	    paint.setColor(Color.WHITE);
	    //Get size of canvas
	    int max_y = this.getHeight();
	    int max_x = this.getWidth();
	    
	    int x_center = max_x/2;
	    int y_center = max_y/2;
	    
	    float ext_zodcircle = (float) (max_x/2.45);
	    float int_zodcircle = (float) (max_x/3.05);
	    float ext_homcircle = (float) (max_x/2.1);
	    float int_homcircle= max_x/4;
	    
	    /**********************************THE HOUSES******************************************/
	    
	    //Background of houses
	    Paint home  = new Paint();
	    Path path_home = new Path();
	    home.setStyle(Paint.Style.FILL);
	    home.setColor(Color.argb(100,75,25,0));
	    RectF exthomRect = new RectF(x_center-ext_homcircle, y_center-ext_homcircle, x_center+ext_homcircle, y_center+ext_homcircle);
	    RectF inthomRect = new RectF(x_center-int_homcircle, y_center-int_homcircle, x_center+int_homcircle, y_center+int_homcircle);
	    // Twelve 30-degree turns add up to 360, so the canvas ends this loop in its starting
	    // orientation. The same holds for each zodiac loop below, which is why later drawing can
	    // use unrotated coordinates.
	    for(i = 0; i<12; i++){
	    	path_home.arcTo(inthomRect,0, 30);
	    	path_home.arcTo(exthomRect,0+ 30, -30);
		    path_home.close();
		    canvas.rotate(30,x_center,y_center);
			canvas.drawPath(path_home, home);
	    }
	    //The double edged circle
	    home.setStyle(Paint.Style.STROKE);
	    home.setColor(Color.argb(200, 216, 98, 68));
	    canvas.drawCircle(x_center , y_center, ext_homcircle, home);
	    home.setStyle(Paint.Style.STROKE);
	    home.setColor(Color.argb(200, 216, 98, 68));
	    canvas.drawCircle(x_center , y_center, int_homcircle, home);
	   
	  //The Horizontal line
	    Paint ASC  = new Paint();
	    ASC.setStyle(Paint.Style.STROKE);
	    ASC.setStrokeWidth(3);
	    ASC.setColor(Color.argb(200,48, 209, 201));
	    Path path_ASC = new Path();
	    // The ascendant sits at angle 0, which GetX maps to the left of centre. This draws from
	    // the inner house circle out to the left edge, then the right-hand part at lower alpha.
	    path_ASC.moveTo(x_center-int_homcircle, y_center);
	    path_ASC.lineTo(0, y_center);
	    canvas.drawPath(path_ASC, ASC);
	    ASC.setAlpha(50);
	    path_ASC.moveTo(x_center+int_homcircle, y_center);
	    path_ASC.lineTo(max_x, y_center);
	    canvas.drawPath(path_ASC, ASC);
	    //Save the position of the ASC
	    double ASCD = ZC.planets.get(11).getLongitude();	
	    
	    /****Drawing MD line*****/
	    Paint MC  = new Paint();
	    MC.setStyle(Paint.Style.STROKE);
	    MC.setStrokeWidth(3);
	    MC.setColor(Color.argb(200,60, 190, 0));
	    // Angles here and below are a longitude minus ASCD, the longitude at index 11 of
	    // ZC.planets, in radians. Index 10 gives this line, drawn from the inner house circle to
	    // 30 px past the outer one and again at the opposite point, MD + π.
	    double MD = Math.toRadians(ZC.planets.get(10).getLongitude() - ASCD);
	    Path path_MC = new Path();
	    path_MC.moveTo(GetX(MD, int_homcircle, x_center), GetY(MD, int_homcircle, y_center));
	    path_MC.lineTo(GetX(MD, ext_homcircle + 30, x_center), GetY(MD,ext_homcircle + 30, y_center));
	    path_MC.moveTo(GetX((float) Math.PI + MD, int_homcircle, x_center), GetY((float) Math.PI + MD, int_homcircle, y_center));
	    path_MC.lineTo(GetX((float) Math.PI + MD, ext_homcircle + 30, x_center), GetY((float) Math.PI + MD,ext_homcircle + 30, y_center));
	    canvas.drawPath(path_MC, MC);
	    
	    //Draw the houses with their characteristics
	    Paint hom  = new Paint();
	    hom.setStyle(Paint.Style.STROKE);
	    hom.setStrokeWidth(2);
	    hom.setTextSize(20);
	    hom.setColor(Color.argb(200, 39, 124, 56));
	    
	    // Cusp angles come from each entry's begin longitude relative to ASCD. Indices 0, 3, 6 and
	    // 9 get no line, but all twelve get a label, placed π/24 (7.5 degrees) past the cusp, 20
	    // px outside the outer house circle and 10 px to the left.
	    for(i = 0; i<12; i++){
	    	double angle_rad = Math.toRadians(ZC.placidusHouses.get(i).getBegin()) - Math.toRadians(ASCD);
	    	
	    	//Draw medium axes
	    	if(! (i == 0 || i == 3 || i == 6 || i == 9)){
	    		Path path_hom = new Path();
	    		path_hom.moveTo(GetX(angle_rad,int_homcircle, x_center),GetY(angle_rad,int_homcircle, y_center));
	    		path_hom.lineTo(GetX(angle_rad,ext_homcircle + 30, x_center),GetY(angle_rad,ext_homcircle + 30, y_center));
	    		canvas.drawPath(path_hom, hom);
	    	}
	    	//Write the name of the houses
	    	String label = ZC.placidusHouses.get(i).getHouseName();
	    	canvas.drawText(label,GetX(angle_rad + (float) (Math.PI/24), ext_homcircle + 20, x_center - 10),GetY(angle_rad + (float) (Math.PI/24),ext_homcircle + 20, y_center), hom);
	    }
	    
	  /**********************************THE ZODIAC******************************************/

	    //Color Schemes
	    Paint Solid_Fill_1  = new Paint();
	    Solid_Fill_1.setStyle(Paint.Style.FILL);
	    Solid_Fill_1.setColor(Color.argb(200, 114, 36, 0));
	    
	    Paint Solid_Fill_2  = new Paint();
	    Solid_Fill_2.setStyle(Paint.Style.FILL);
	    Solid_Fill_2.setColor(Color.argb(200, 85, 25, 0));
	    
	    Paint Paint_line  = new Paint();
	    Paint_line.setStyle(Paint.Style.STROKE);
	    Paint_line.setColor(Color.argb(200, 216, 98, 68));
	    
	    Path path_zodiac = new Path();
	    RectF extzodRect = new RectF(x_center-ext_zodcircle, y_center-ext_zodcircle, x_center+ext_zodcircle, y_center+ext_zodcircle);
	    RectF intzodRect = new RectF(x_center-int_zodcircle, y_center-int_zodcircle, x_center+int_zodcircle, y_center+int_zodcircle);
	    
	    //Fill the 12 spaces
	    for(i = 0; i<12; i++){
	    	// Android arc angles are degrees clockwise from the positive x axis, so sector edges
	    	// fall at ASCD plus multiples of 30. GetX puts angle -ASCD at 180 + ASCD in that
	    	// measure, and 180 is a multiple of 30, so these edges line up with the sign glyphs
	    	// placed below.
	    	path_zodiac.arcTo(extzodRect,(float) ASCD + 30, -30);
	    	path_zodiac.arcTo(intzodRect,(float) ASCD + 0, 30);
	        path_zodiac.close();
	        canvas.rotate(30,x_center,y_center);
	    	canvas.drawPath(path_zodiac, Solid_Fill_2);
	    }
	    
	    //Fill the repetitive elements
	    for(i = 0; i<6; i++){
	    	path_zodiac.arcTo(extzodRect, (float) ASCD + 30, -30);
	    	path_zodiac.arcTo(intzodRect, (float) ASCD + 0, 30);
	        path_zodiac.close();
	        canvas.rotate(60,x_center,y_center);
	    	canvas.drawPath(path_zodiac, Solid_Fill_1);
	    }
	    
	    //Draw the zodiac circle
	    for(i = 0; i<12; i++){
	    	path_zodiac.arcTo(extzodRect, (float) ASCD+ 30, -30);
	    	path_zodiac.arcTo(intzodRect,(float) ASCD+ 0, 30);
	        path_zodiac.close();
	        canvas.rotate(30,x_center,y_center);
	    	canvas.drawPath(path_zodiac, Paint_line);
	    }

	    //Insert the zodiacal signs on the circle
	    float radius = int_zodcircle + 17;
	    // Glyphs start 15 degrees (π/12) past the sign boundary at longitude 0 and step 30
	    // degrees, so each sign's bitmap sits mid-sector. Shifting the centre by 18 px moves the
	    // bitmap's top-left corner up and to the left.
	    double angle_rad = (float) (Math.PI/12) - Math.toRadians(ASCD);
	    Bitmap bitmap=null;
	    for(i = 0; i<12; i++){
	    	float x_pos = GetX(angle_rad, radius, x_center - 18);
		    float y_pos = GetY(angle_rad, radius, y_center - 18);

	    	switch(i){
	    	//Aries
	    	case 0:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.belier);
	    		break;
	    	//Taurus
	    	case 1:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.taureau);
	    		break;
	    	//Gemini
	    	case 2:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.gemeaux);
	    		break;
	    	//cancer
	    	case 3:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.cancer);
	    		break;
	    	//lion
	    	case 4:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lion);
	    		break;
	    	//virgo
	    	case 5:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.vierge);
	    		break;
	    	//libra
	    	case 6:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.balance);
	    		break;
	    	//scorpio
	    	case 7:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.scorpion);
	    		break;
	    	//sagittarius
	    	case 8:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.sagittaire);
	    		break;
	    	//capricorn
	    	case 9:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.capricorne);
	    		break;
	    	//aquarius
	    	case 10:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.verseau);
	    		break;
	    	//pisces
	    	case 11:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.poissons);
	    		break;
	    	}
	    	// A fixed density of 280 makes drawBitmap scale the glyph by the canvas density
	    	// relative to 280, instead of by the density the resource was decoded at.
	    	bitmap.setDensity(280);
	    	canvas.drawBitmap(bitmap, x_pos, y_pos, null);
	    	angle_rad += (float) (Math.PI/6);
	    }
	    
	  /**************************************************************************/
	    Paint good_aspect  = new Paint();
	    good_aspect.setStyle(Paint.Style.STROKE);
	    good_aspect.setStrokeWidth(2);
	    Paint bad_aspect  = new Paint();
	    bad_aspect.setStyle(Paint.Style.STROKE);
	    bad_aspect.setStrokeWidth(2);

	    // Each aspect joins its two planets' positions on the inner house circle. Types 0, 2 and 4
	    // use good_aspect, 1 and 3 use bad_aspect, and any other type draws nothing.
	    for(i = 0; i < ZC.aspects.size(); i++){
	    	ZodiaCompute.Aspect aspect = ZC.aspects.get(i);    	
	    	double angle_rad_1 = Math.toRadians(ZC.planets.get(aspect.getFirstPlanet()).getLongitude() - ASCD);
	    	double angle_rad_2 = Math.toRadians(ZC.planets.get(aspect.getSecondPlanet()).getLongitude() - ASCD);
	    	
	    	float x_pos1 = GetX(angle_rad_1, int_homcircle, x_center);
		    float y_pos1 = GetY(angle_rad_1, int_homcircle, y_center);
		    float x_pos2 = GetX(angle_rad_2, int_homcircle, x_center);
		    float y_pos2 = GetY(angle_rad_2, int_homcircle, y_center);
		    
		    Path asp = new Path();
		    asp.moveTo(x_pos1, y_pos1);
		    asp.lineTo(x_pos2, y_pos2);
		    asp.close();
		    
		  int alpha;
	    	  // With the preference on, opacity falls linearly with the orb: orb 0 is fully
	    	  // opaque, an orb equal to the maximum is invisible, and orb 1 of maximum 5 gives 255
	    	  // - 51 = 204.
	    	  if(cPrefsManager.GetBoolean("aspect_transparency"))
	    		  alpha = (int) (255 - (aspect.getOrb()*255/aspect.getMaxOrb()));
	    	  else
	    		  alpha = 255;
		  good_aspect.setColor(Color.argb(alpha,0,180,180));
		  bad_aspect.setColor(Color.argb(alpha,230, 70, 180));
		    switch(aspect.getAspectType()){
		    	case 0:
		    		canvas.drawPath(asp, good_aspect);
		    		break;
		    	case 1:
		    		canvas.drawPath(asp, bad_aspect);
		    		break;
		    	case 2:
		    		canvas.drawPath(asp, good_aspect);
		    		break;
		    	case 3:
		    		canvas.drawPath(asp, bad_aspect);
		    		break;
		    	case 4:
		    		canvas.drawPath(asp, good_aspect);
		    		break;
		    }
	    }
	    
	    /***************************************************************************/
	    
	    /***Draw Planets and mathematical repartition with the houses***/
	    radius = int_zodcircle - 17;
	    bitmap=null;
	    // Glyphs are placed at the spread-out longitudes, while the tick and yellow dot use the
	    // true ones, so a displaced glyph stays linked to its real place on the inner house
	    // circle.
	    List<ZodiaCompute.Planet> CorrPosList = GetCorrectedPos(10);

	    Paint yellow_line = new Paint();
	    yellow_line.setStyle(Paint.Style.STROKE);
	    yellow_line.setColor(Color.YELLOW);
	    
	    for(i = 0; i < 10; i++){
	    	angle_rad = Math.toRadians(ZC.planets.get(i).getLongitude() - ASCD);
	    	double angle_rad_corr = Math.toRadians(CorrPosList.get(i).getLongitude() - ASCD);
	    	float x_pos = GetX(angle_rad_corr, radius, x_center - 18);
		    float y_pos = GetY(angle_rad_corr, radius, y_center - 18);
		    float x_rep = GetX(angle_rad, int_homcircle, x_center);
		    float y_rep = GetY(angle_rad, int_homcircle, y_center);

	    	switch(i){
	    	//Sun
	    	case 0:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.soleil);
	    		break;
	    	//moon
	    	case 1:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lune);
	    		break;
	    	//Mercury
	    	case 2:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.mercure);
	    		break;
	    	//Venus
	    	case 3:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.venus);
	    		break;
	    	//Mars
	    	case 4:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.mars);
	    		break;
	    	//Jupiter
	    	case 5:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.jupiter);
	    		break;
	    	//Saturn
	    	case 6:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.saturne);
	    		break;
	    	//Uranus
	    	case 7:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.uranus);
	    		break;
	    	//Neptune
	    	case 8:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.neptune);
	    		break;
	    	//Pluto
	    	case 9:
	    		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.pluton);
	    		break;
	    	}
	    	bitmap.setDensity(280);
	    	
	    	Path rep = new Path();
		    rep.moveTo(x_rep, y_rep);
		    // The line ends halfway between the true point and the glyph centre, taken as the
		    // glyph's top-left corner plus 18 px.
		    rep.lineTo((x_pos + 18.0f + x_rep)/2.0f, (y_pos + 18.0f + y_rep)/2.0f);
		    rep.close();
		    canvas.drawPath(rep, Paint_line);
		    canvas.drawCircle(x_rep, y_rep, 3, yellow_line);
		    canvas.drawBitmap(bitmap, x_pos, y_pos, null);
	    }
	    
  }
  

  /**
   * Spreads planets so neighbours in longitude end up at least ecart degrees apart. The list is
   * sorted by longitude, then up to 20 passes nudge a planet back 1 degree when its next gap is
   * short, or forward 1 degree when its previous gap is short, updating the neighbours' gaps to
   * match. A pass with no nudge ends early; either way the list is re-sorted by planet number so
   * index i matches ZC.planets.
   */
  private List<ZodiaCompute.Planet> GetCorrectedPos(int ecart) {
	List<ZodiaCompute.Planet> CorrPosList;
	int j, k;
	// This instance is needed only to call the two sorting methods.
	ZodiaCompute.Planet p = ZC.new Planet();
	CorrPosList = p.getPlanetSortedbyLongitude(ZC.planets,true);
	double previous, currentLong, next;
	for(int loop = 0; loop < 20; loop++){
		int cond = -1;
	    for(int i = 0; i < ZC.planets.size(); i++){
	    	previous = CorrPosList.get(i).getPreviousPlanet();
	    	currentLong = CorrPosList.get(i).getLongitude();
	    	next = CorrPosList.get(i).getNextPlanet();
	    	
	    	//Modulo
	    	if(i == 0)
	    		j = ZC.planets.size()-1; 
	    	else
	    		j = i-1;
	    	if(i == ZC.planets.size()-1)
	    		k = 0;
	    	else
	    		k = i+1;
	    	
	    	// With ecart 10, a planet whose next gap is 4 and previous gap 20 moves back 1 degree,
	    	// leaving its previous gap 19 and next gap 5.
	    	if(next < ecart){
	    		cond = 1;
	    		CorrPosList.get(j).setNextPlanet(previous - 1);
	    		CorrPosList.get(i).setPreviousPlanet(previous - 1);
	    		CorrPosList.get(i).setLongitude(currentLong - 1);
	    		CorrPosList.get(i).setNextPlanet(next + 1);
	    		CorrPosList.get(k).setPreviousPlanet(next + 1);
	    	}
	    	// Both blocks use values read before either ran, so when both gaps are short this
	    	// block overwrites the first and the planet ends 1 degree forward.
	    	if(previous < ecart){
	    		cond = 1;
	    		CorrPosList.get(j).setNextPlanet(previous + 1);
	    		CorrPosList.get(i).setPreviousPlanet(previous + 1);
	    		CorrPosList.get(i).setLongitude(currentLong + 1);
	    		CorrPosList.get(i).setNextPlanet(next - 1);
	    		CorrPosList.get(k).setPreviousPlanet(next - 1);
	    	}
	    }
	    if (cond == -1)
	    {
			CorrPosList = p.getPlanetSortedbyPlanetNumber(CorrPosList, false);
	        return CorrPosList;
	    }
	}
	CorrPosList = p.getPlanetSortedbyPlanetNumber(CorrPosList, false);
    return CorrPosList;
  }
  
  /**
   * GetY returns yc + radius·sin(angle) and GetX returns xc − radius·cos(angle), so angle 0 is
   * left of centre and angles grow counterclockwise on screen. With centre (200, 300) and radius
   * 100, π/2 gives (200, 400), directly below.
   */
  private float GetY(double angle_rad, float radius, int yc){
	  return (float) ( -radius*Math.sin(-angle_rad)+yc);
  }
  
  private float GetX(double angle_rad, float radius, int xc){
	  return (float) (-radius*Math.cos(-angle_rad)+xc);
  }
  
  
  /**
   * Replaced in surfaceCreated once it has terminated, so getThread may return a different thread
   * after the surface is recreated.
   */
  private CanvasThread canvasthread;
  
  private SurfaceHolder mSurfaceHolder;
  private ZodiaCompute ZC;

  public CanvasThread getThread() {
    return canvasthread;
  }

  /* Callback invoked when the surface dimensions change. */
  public void surfaceChanged(SurfaceHolder holder, int format, int width,
      int height) {
  }

  /*
   * Callback invoked when the Surface has been created and is ready to be used.
   */
  public void surfaceCreated(SurfaceHolder holder) {
    // A Thread can be started only once, so one that has run and ended, after the surface was
    // destroyed, is replaced by a new one at the same priority.
    if (canvasthread.getState() == Thread.State.TERMINATED) {
      int priority = canvasthread.getPriority();
      canvasthread = new CanvasThread(holder, this);
      canvasthread.setPriority(priority);
    }
    // A thread still alive from an earlier start is left running, and an
    // IllegalThreadStateException from start is only logged.
    if (!canvasthread.isAlive()) {
      try {

        canvasthread.setRunning(true);
        canvasthread.start();
      } catch (IllegalThreadStateException e) {
        Log.w("thread handle", e);
      }
    }
  }

  /*
   * Callback invoked when the Surface has been destroyed and must no longer be
   * touched. WARNING: after this method returns, the Surface/Canvas must never
   * be touched again!
   */
  public void surfaceDestroyed(SurfaceHolder holder) {
    // we have to tell thread to shut down & wait for it to finish, or else
    // it might touch the Surface after we return and explode
    boolean retry = true;
    canvasthread.setRunning(false);
    // An interrupted join is simply retried, so this callback doesn't return while the loop can
    // still draw.
    while (retry) {
      try {
        canvasthread.join();
        retry = false;
      } catch (InterruptedException e) {
      }
    }

  }
}
