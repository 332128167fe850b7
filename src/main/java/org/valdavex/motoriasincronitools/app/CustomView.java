/*
 * A custom Android View that draws a ring of numbered cava circles around the middle of the
 * screen, then reads the command lines from amData.getCollegamento() one by one and draws star
 * points (cs), lead ends (cc), joints (cg) and embricato groups (age) over it, and finally
 * stretches a watermark bitmap across the canvas. The three-argument constructor fixes the
 * geometry and scales the sizes held in amPaint. onDraw must call calcolaPuntiCava before the
 * command loop, because every drawing method reads the px, py, px2, py2 and px2xc arrays it fills.
 * Everything draws through the static canvas and paint fields. Problems are recorded in status and
 * do not stop the drawing.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import java.util.List;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class CustomView extends View {
	final MyUtil myUtil = new MyUtil();
	// colori per disegnare
	public static final int COLORESTELLA=Color.argb(190,192,192,0);
	public static final int[] COLOREGRUPPO = new int[] {Color.argb(190,255,0,0),Color.argb(190,0,255,0),Color.argb(190,0,0,255),};
	public static final int[] COLORECOLLEGAMENTO = new int[] {Color.argb(220,150,0,0),Color.argb(220,0,150,0),Color.argb(220,0,0,150),};
	private static final int COLORENUMERI=Color.DKGRAY;
	// altezza delle curve dei gruppi embricati, indicizzata per numero di coppie polari
	private static int[] ALTEZZAGRUPPIMATPOLIEMBRICATI =   {500,100,30,-50,-50,-50,-100,-100,-100};
	
	/**
	 * Set at the start of every onDraw and read by every drawing method, so the public command
	 * methods only draw while an onDraw is running.
	 */
	private static Canvas canvas;
	/**
	 * Created in the three-argument constructor and shared by all drawing. Each method sets its
	 * own colour, style and stroke width before drawing, because a previous call may have left
	 * them changed.
	 */
	private static Paint paint;
	private int height;
	private int width;
	/**
	 * Kept as a float so that 360/numeroCave gives fractional degrees, for example 14 cave gives
	 * about 25.7.
	 */
	private float numeroCave;
	private float raggio;
	private float angleforcave, anglefor2xcave;
	private float px[], py[]; // points of cava centri
	/**
	 * px2/py2 lie on the inner radius at the cava's own angle, and px2xc/py2xc lie on the same
	 * radius half a step earlier. Both are filled only when getNummatassecava() is greater than 1.
	 */
	private float px2[], py2[], px2xc[], py2xc[]; // points of second matassa hole
	private static float DISTANZATESTO;
	private static float DISTANZAGIUNTE;
	private static float MAXNUMSTRATIGIUNTE=6;
	/**
	 * Capacity of every point array. calcolaPuntiCava writes one entry per cava, so numeroCave
	 * must not exceed 100.
	 */
	private static int MAXNUMCAVE=100;
	private float numeripx[], numeripy[]; // points of num title
	private AmData amData;
	private AmPaint amPaint;
	/**
	 * Centre of the drawing, computed from the portrait width and height.
	 */
	private PointF centroschema=new PointF();
	/**
	 * Stays empty unless the constructor records "ain", onDraw records "cin", or a command line
	 * has a syntax error. A later error overwrites an earlier one.
	 */
	public String status="";

	/**
	 * Allocates the arrays only. amData, amPaint and the geometry stay unset, and onDraw relies on
	 * all of them.
	 */
	public CustomView(Context context) {
		super(context);
		px = new float[MAXNUMCAVE];
		py = new float[MAXNUMCAVE];
		px2 = new float[MAXNUMCAVE];
		py2 = new float[MAXNUMCAVE];
		px2xc = new float[MAXNUMCAVE];
		py2xc = new float[MAXNUMCAVE];
		numeripx = new float[MAXNUMCAVE];
		numeripy = new float[MAXNUMCAVE];
		status="";
		
	}
	/**
	 * Sets the geometry used by all drawing. Example: a 1080x1920 display gives raggio 270 and a
	 * centre of (540, 960). With 36 cave the step is 10 degrees and the half step is 5.
	 */
	public CustomView(Context context, AmData amData, AmPaint amPaint) {
		super(context);
		px = new float[MAXNUMCAVE];
		py = new float[MAXNUMCAVE];
		px2 = new float[MAXNUMCAVE];
		py2 = new float[MAXNUMCAVE];
		px2xc = new float[MAXNUMCAVE];
		py2xc = new float[MAXNUMCAVE];
		numeripx = new float[MAXNUMCAVE];
		numeripy = new float[MAXNUMCAVE];
		status="";
		// numero cave
		numeroCave = amData.getNumerocave();
		height = DeviceDimensionsHelper.getDisplayHeight(context);
		width = DeviceDimensionsHelper.getDisplayWidth(context);
		// usa sempre le dimensioni in verticale (larghezza = lato minore)
		if (width > height){
			int tempw = width;
			int temph = height;
			height=tempw;
			width=temph;
		}
	    
		paint = new Paint();
		this.amData=amData;
		// When amPaint is null the constructor stops here. raggio, the angles and the centre keep
		// their zero defaults.
		if (amPaint==null) {
			Log.e("customview:", "amPaint is null!");
			status="ain"; // amPaint non inizializzato
			return;
		}
		// imposta dimensioni disegno in base ai dati personali o calcolati std
		String adv_calc = myUtil.loadPrefs("advopt_m1csaa", context);
		// The value "-" means the option is not set, so the standard sizes for the portrait
		// dimensions are used.
		if (adv_calc.equals("-")) {
			amPaint.imagesizeCalc(width, height); // calcola dim std
		} else {
			// carica dimens immagine personali
			String scalaschema = myUtil.loadPrefs("scalaschema_m1csaa",context);
			String dimensionefont =	myUtil.loadPrefs("dimensfont_m1csaa",context);
			String grandezzacava = myUtil.loadPrefs("grandcava_m1csaa", context);
			String spessore_linea_matassa = myUtil.loadPrefs("spesslineamat_m1csaa",context);
			String spessore_linea_giunta = myUtil.loadPrefs("spesslineagiunta_m1csaa", context);
			// Each preference is applied on its own, and "-" keeps the current value. Values are
			// parsed as floats and truncated, so "12.7" gives 12. A cava size of 20 sets the
			// giunta size to 10.
			try {
				if (!scalaschema.equals("-")) amPaint.IMAGESIZE = Float.parseFloat(scalaschema);
				if (!dimensionefont.equals("-")) amPaint.PUNTITEXT = (int) Float.parseFloat(dimensionefont);
				if (!grandezzacava.equals("-")) {
					amPaint.GRANDEZZACAVA = (int) Float.parseFloat(grandezzacava);
					amPaint.GRANDEZZAGIUNTA = amPaint.GRANDEZZACAVA/2;
				}
				if (!spessore_linea_matassa.equals("-")) amPaint.LARGHEZZALINEEMATASSE = (int) Float.parseFloat(spessore_linea_matassa);
				if (!spessore_linea_giunta.equals("-")) amPaint.LARGHEZZALINEEGIUNTE = (int) Float.parseFloat(spessore_linea_giunta);
			} catch (Exception e) {
				Log.e("customview:", "amPaint personal is invalid reset to std amPaint data");
				myUtil.showToast("Personal amPaint personal is invalid reset to std amPaint data",context);
				amPaint.IMAGESIZE = AmPaint.k;
				amPaint.PUNTITEXT = AmPaint.stdPuntiText;
				amPaint.GRANDEZZACAVA = AmPaint.stdGrandezzaCava;
				amPaint.GRANDEZZAGIUNTA = AmPaint.stdGrandezzaGiunta;
				amPaint.LARGHEZZALINEEMATASSE = AmPaint.stdLarghezzaLineeMatasse;
				amPaint.LARGHEZZALINEEGIUNTE = AmPaint.stdLarghezzaLineeGiunte;
				amPaint.imagesizeCalc(width, height); // calcola dim std
			}
		}
		// ricalcola i dati amPaint in base al numero cave
		amPaint.GRANDEZZACAVA = amPaint.calculate(amPaint.GRANDEZZACAVA, numeroCave); 
		amPaint.GRANDEZZAGIUNTA = amPaint.calculate(amPaint.GRANDEZZAGIUNTA, numeroCave); 
		amPaint.DISTANZATESTO = amPaint.calculate(amPaint.DISTANZATESTO, numeroCave); 
		amPaint.PUNTITEXT = amPaint.calculate(amPaint.PUNTITEXT, numeroCave); 
		amPaint.LARGHEZZALINEEMATASSE = amPaint.calculate(amPaint.LARGHEZZALINEEMATASSE, numeroCave); 
		amPaint.LARGHEZZALINEEGIUNTE = amPaint.calculate(amPaint.LARGHEZZALINEEGIUNTE);
		// Copied into static fields, which the drawing methods read in place of amPaint.
		DISTANZATESTO = amPaint.DISTANZATESTO;
		// Example: a giunta line width of 2 puts successive livello rings 6 pixels apart.
		DISTANZAGIUNTE = amPaint.LARGHEZZALINEEGIUNTE*3; // distanza tra strati di giunte
		this.amPaint = amPaint;
		raggio = width/4.0f; // raggio del cerchio delle cave
		angleforcave = 360/numeroCave; // angle rotations per cave
		anglefor2xcave = angleforcave/2; // for draw circle in middle hole
		centroschema.x = width/2.0f; 
		centroschema.y = height/2.0f;
	}	

	/**
	 * Per frame: store the canvas, redraw the cava ring and its point arrays, interpret the
	 * commands, then overlay the watermark.
	 */
	@Override
	protected void onDraw(Canvas c){
		String tipocomando;
		c.save();
		canvas = c;
		int riga=0;
		paint.setAntiAlias(true);
		// This must come before the command loop, since the commands index the point arrays it
		// refills on this canvas.
		calcolaPuntiCava(); // ogni volta che si chiama onDraw è necessario
		List<String> linee = amData.getCollegamento();
		// For a null or empty list the method returns before the watermark step, so only the cava
		// ring is drawn.
		if (linee==null) {
			status="cin"; // collegamento unavailable or amData is not properly initialized
			return; // skip elaborazione scheda
		}
		if (linee.size()==0) {
			status="cin"; // collegamento unavailable or amData is not properly initialized
			return; // skip elaborazione scheda
		}
		String atratto[];
		int cava1,cava2;
		// cava iniziale dell'ultimo gruppo embricato e cava finale da esso restituita
		int cava=0, cava_finale=0;

		for(String linea:linee){
			riga++;
			linea=linea.trim();
			if (linea.isEmpty()) continue;
			// The first field names the command and is matched without regard to case. A name not
			// in the switch is ignored without any status.
			atratto=AmData.split_str(linea, ",");
			if (atratto.length>0) tipocomando=atratto[0].toLowerCase();
			else continue;
			// A NumberFormatException from any field skips only the current line. The lines after
			// it are still drawn.
			try {
			switch (tipocomando) {
				case "collegastella":
				case "cs":
					// A wrong field count or a non-numeric field only sets status and skips the
					// line. The reported number is riga-1, one less than the 1-based line count.
					if (atratto.length != 9) {
						Log.e("interprete AM", "syntax error in cs linea " + (riga - 1));
						status="syntax error in cs linea " + (riga - 1);
					} else {
						// Field order: strati, then strato/cava for each of the three leads, then
						// colore.
						collegastella(Integer.parseInt(atratto[1].trim()), Integer.parseInt(atratto[2].trim()),
								Integer.parseInt(atratto[3].trim()), Integer.parseInt(atratto[4].trim()),
								Integer.parseInt(atratto[5].trim()), Integer.parseInt(atratto[6].trim()),
								Integer.parseInt(atratto[7].trim()), Integer.parseInt(atratto[8].trim()));
					}
					break;
				case "cc":
				case "collegacapicorda":
					if (atratto.length != 6){
						Log.e("interprete AM", "syntax error in cc linea "+(riga-1));
						status="syntax error in cc linea "+(riga-1);
					} else {
						// *i = relativa alla cava iniziale, *f = relativa alla cava finale dell'ultimo gruppo
						String strcava1 = atratto[4].trim().toLowerCase();
						if (strcava1.contains("*i")) {
							strcava1 = strcava1.replace("*i", "").replace("*I","");
							if (!strcava1.isEmpty()) cava1=Integer.parseInt(strcava1)+cava; else cava1=cava;
						} else if (strcava1.contains("*f")) {
							strcava1 = strcava1.replace("*f", "").replace("*F", "");
							if (!strcava1.isEmpty()) cava1=Integer.parseInt(strcava1)+cava_finale; else cava1=cava_finale; 
						} else cava1=Integer.parseInt(strcava1);
						// Field order: label text (drawn unparsed), strati, strato, resolved cava,
						// colore.
						collegacapicorda(atratto[1], Integer.parseInt(atratto[2].trim()), Integer.parseInt(atratto[3].trim()), cava1, Integer.parseInt(atratto[5].trim()));
					}
					break;
			    case "cg":
			    case "collegagiunta":
					if (atratto.length != 8) {
						Log.e("interprete AM", "syntax error in cg linea " + (riga - 1));
						status="syntax error in cg linea " + (riga - 1);
					} else {
						// *i = relativa alla cava iniziale, *f = relativa alla cava finale dell'ultimo gruppo
						String strcava1 = atratto[3].trim().toLowerCase();
						if (strcava1.contains("*i")) {
							strcava1 = strcava1.replace("*i", "").replace("*I","");
							if (!strcava1.isEmpty()) cava1=Integer.parseInt(strcava1)+cava; else cava1=cava;
						} else if (strcava1.contains("*f")) {
							strcava1 = strcava1.replace("*f", "").replace("*F", "");
							if (!strcava1.isEmpty()) cava1=Integer.parseInt(strcava1)+cava_finale; else cava1=cava_finale; 
						} else cava1=Integer.parseInt(strcava1);
						// The second cava is resolved by the same rule, independently of the
						// first.
						String strcava = atratto[5].trim().toLowerCase();
						if (strcava.contains("*i")) {
							strcava = strcava.replace("*i", "").replace("*I", "");
							if (!strcava.isEmpty()) cava2=Integer.parseInt(strcava)+cava; else cava2=cava;
						} else if (strcava.contains("*f")) {
							strcava = strcava.replace("*f", "").replace("*F", "");
							if (!strcava.isEmpty()) cava2=Integer.parseInt(strcava)+cava_finale; else cava2=cava_finale; 
						} else cava2 = Integer.parseInt(strcava);
						// Field order: strati, strato1, cava1, strato2, cava2, livello, colore.
						collegagiunta(Integer.parseInt(atratto[1].trim()), Integer.parseInt(atratto[2].trim()), cava1, Integer.parseInt(atratto[4].trim()), cava2, Integer.parseInt(atratto[6].trim()), Integer.parseInt(atratto[7].trim()));
					}
					break;
			    case "aggiungigruppoembricato":
			    case "age":
					if (atratto.length != 7) {
						Log.e("interprete AM", "syntax error in age linea " + (riga - 1));
						status="syntax error in age linea " + (riga - 1);
					} else {
						// atratto: age,passo,numero gruppi,matasse per cava,salto giunte,cava iniziale,colore
						String strcava = atratto[5].trim().toLowerCase();
						// Unlike cc and cg, "*i" here moves cava itself, so offsets add up. With
						// cava=10, "6*i" gives 16 and a second "6*i" gives 22. A bare "*i" leaves
						// cava as it was, and "*f" starts from the end of the previous group.
						if (strcava.contains("*i")) {
							strcava = strcava.replace("*i", "").replace("*I","");
							if (!strcava.isEmpty()) cava+=Integer.parseInt(strcava); 
						} else if (strcava.contains("*f")) {
							strcava = strcava.replace("*f", "").replace("*F", "");
							if (!strcava.isEmpty()) cava=cava_finale+Integer.parseInt(strcava); 
							else cava=cava_finale; 
						} else cava=Integer.parseInt(strcava);
						// The returned value becomes the base for later "*f" references.
						cava_finale = aggiungiGruppoEmbricato(Integer.parseInt(atratto[1].trim()), Integer.parseInt(atratto[2].trim()),
								Integer.parseInt(atratto[3].trim()), Integer.parseInt(atratto[4].trim()),
								cava, Integer.parseInt(atratto[6].trim()));
					}
					break;
			}
			} catch (NumberFormatException e) {
				Log.e("interprete AM", "syntax error in " + tipocomando + " linea " + (riga - 1));
				status="syntax error in " + tipocomando + " linea " + (riga - 1);
			}
		}
	    // Drawn last, so the bitmap lies over the diagram.
	    drawWatermarkToBitmap(canvas,R.drawable.watermark);
	}
	
	/**
	 * Angles are in degrees and grow clockwise on screen, because canvas y points down. The -89
	 * used throughout puts cava 0 near the top: radius 270 at -89 degrees gives about (cx+4.7,
	 * cy-270).
	 */
	private static PointF PointOnCircle(float raggio, float angleInDegrees, float xOrigin, float yOrigin){
	    	// Convert from degrees to radians via multiplication by PI/180        
	    	float x = (float)(raggio * Math.cos(angleInDegrees * Math.PI / 180F)) + xOrigin;
	    	float y = (float)(raggio * Math.sin(angleInDegrees * Math.PI / 180F)) + yOrigin;
	    	return new PointF(x,y);
	}
	
    /**
     * Steps from -89 degrees by angleforcave up to 270 degrees, which is one index per cava. With
     * 36 cave the indices run 0..35 at -89, -79, ... 261. Each step draws the outline circle,
     * stores the point and places a 1-based number label outside the ring.
     */
    private void calcolaPuntiCava(){
    	int r=0;
    	float x1,y1,x2,y2,angle = -89,x2xcave,y2xcave,angle_2pi;
    	// mezza altezza del testo dei numeri
    	float mezzotesto = amPaint.PUNTITEXT/2.0f;
    	// second matassa
    	float raggio2 = raggio - (amPaint.GRANDEZZACAVA*2) - 1;
    	paint.setStrokeWidth(1);
    	paint.setColor(COLORENUMERI);
    	paint.setTextSize(amPaint.PUNTITEXT);
	    while (angle <= 270) {
	        paint.setStyle(Style.STROKE);
	        PointF p1 = PointOnCircle(raggio, angle, centroschema.x, centroschema.y);
	        x1 = p1.x; y1 = p1.y;
	        px[r]=x1;py[r]=y1;
	        canvas.drawCircle(x1, y1, amPaint.GRANDEZZACAVA, paint); // crea cavo esterno
	        // se 2a matassa riporto i punti di mezzo cava
	        if (amData.getNummatassecava()>1) {
	        	PointF p2 = PointOnCircle(raggio2, angle, centroschema.x, centroschema.y);
	    	    x2 = p2.x; y2 = p2.y;
	        	px2[r]=x2;py2[r]=y2;
	    		canvas.drawCircle(x2,y2, amPaint.GRANDEZZACAVA, paint); // crea secondo foro di mezzo cava
	        	// memorizzo xy 2a mezza cava
	        	angle_2pi=angle - anglefor2xcave;
	        	p2 = PointOnCircle(raggio2, angle_2pi, centroschema.x, centroschema.y);
	    	    x2xcave = p2.x; y2xcave = p2.y;
	        	px2xc[r]=x2xcave;py2xc[r]=y2xcave;
	        } 
			paint.setStyle(Style.FILL);
			p1 = PointOnCircle(raggio+DISTANZATESTO,angle,centroschema.x, centroschema.y);
	    	x1=p1.x; y1=p1.y;
	    	// memorizza destinazioni numero
	    	numeripx[r]=x1-mezzotesto;
	    	numeripy[r]=y1+mezzotesto;
	    	canvas.drawText(""+(r+1), numeripx[r], numeripy[r], paint);
	    	r++;
			angle += angleforcave;
	    }
    }
	/**
	 * Draws three leads that meet at one star point. Each cava is reduced by numeroCave once, so
	 * with 36 cave the value 40 becomes 4.
	 */
	public void collegastella(int strati,int strato1,int cava1,int strato2,int cava2,int strato3,int cava3,int colore){
    	float angle;
    	// adatta indice cava al numero cave singola matassa
    	cava1 = cava1-(cava1<numeroCave?0:(int)numeroCave);
    	cava2 = cava2-(cava2<numeroCave?0:(int)numeroCave);
    	cava3 = cava3-(cava3<numeroCave?0:(int)numeroCave);
    	// colore negativo = colore stella di default
		paint.setColor(colore<0?COLORESTELLA:colore);
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setStrokeWidth(amPaint.LARGHEZZALINEEGIUNTE);
		// con un solo strato i capi partono sempre dalla cava
		if (strati==1) {
			strato1=2;strato2=2;strato3=2;
		}
		strato1--;strato2--;strato3--;
		// With several layers, only strato1 decides which route all three leads take. Inputs of 1
		// or less run through the px2xc points, and larger values start from the inner px2 points.
		if (strati>1) {
			if (strato1<1) {
				angle = cava1 * angleforcave - anglefor2xcave;
				// A radius of 0 makes the star point the centre of the drawing.
				PointF p2 = PointOnCircle(0,angle-89,centroschema.x, centroschema.y);
				float x2=p2.x, y2=p2.y;
				canvas.drawLine(px[cava1], py[cava1], px2xc[cava1], py2xc[cava1], paint);
				canvas.drawLine(px2xc[cava1], py2xc[cava1], x2, y2, paint);
				
				canvas.drawLine(px[cava2], py[cava2], px2xc[cava2], py2xc[cava2], paint);
				canvas.drawLine(px2xc[cava2], py2xc[cava2], x2, y2, paint);
				
				canvas.drawLine(px[cava3], py[cava3], px2xc[cava3], py2xc[cava3], paint);
				canvas.drawLine(px2xc[cava3], py2xc[cava3], x2, y2, paint);
				
				canvas.drawCircle(x2, y2, amPaint.GRANDEZZAGIUNTA, paint); 
			} else {
				angle = cava1 * angleforcave;
				PointF p2 = PointOnCircle(0,angle-89,centroschema.x, centroschema.y);
				canvas.drawLine(px2[cava1], py2[cava1], p2.x, p2.y, paint);
				
				angle = cava2 * angleforcave;
				p2 = PointOnCircle(0,angle-89,centroschema.x, centroschema.y);
				canvas.drawLine(px2[cava2], py2[cava2], p2.x, p2.y, paint);
				
				angle = cava3 * angleforcave;
				p2 = PointOnCircle(0,angle-89,centroschema.x, centroschema.y);
				canvas.drawLine(px2[cava3], py2[cava3], p2.x, p2.y, paint);
				canvas.drawCircle(p2.x, p2.y, amPaint.GRANDEZZAGIUNTA, paint); 
			}
		} else if (strato1>0&&strato2>0&&strato3>0) {
			angle = cava1 * angleforcave;
			PointF p2 = PointOnCircle(0,angle-89,centroschema.x, centroschema.y);
			canvas.drawLine(px[cava1], py[cava1], p2.x, p2.y, paint);
			
			angle = cava2 * angleforcave;
			p2 = PointOnCircle(0,angle-89,centroschema.x, centroschema.y);
			canvas.drawLine(px[cava2], py[cava2], p2.x, p2.y, paint);
			
			angle = cava3 * angleforcave;
			p2 = PointOnCircle(0,angle-89,centroschema.x, centroschema.y);
			canvas.drawLine(px[cava3], py[cava3], p2.x, p2.y, paint);
			canvas.drawCircle(p2.x, p2.y, amPaint.GRANDEZZAGIUNTA, paint); 
		}
    }
	/**
	 * Draws a lead from its cava inward to a stacco point with a dot there, then writes
	 * numeroCorda near it.
	 */
	public void collegacapicorda(String numeroCorda, int strati,int strato,int cava,int colore){
		float angle;
		// adatta indice cava al numero cave singola matassa
		int cavamatassa = cava-(cava<numeroCave?0:(int)numeroCave);
		//disegno corda
		paint.setColor(colore);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(amPaint.LARGHEZZALINEEGIUNTE);
		if (strati==1) strato = 2;
		strato--;
		// raggio di stacco del capo corda verso l'interno
		float raggiostacco = raggio - (amPaint.GRANDEZZACAVA*strati - 8f) - (DISTANZAGIUNTE*(MAXNUMSTRATIGIUNTE*2));
		if (strati>1) { // se due strati
			if (strato<1) {
				angle = cavamatassa * angleforcave - anglefor2xcave;
				PointF p2 = PointOnCircle(raggiostacco, angle-89,centroschema.x, centroschema.y);
				canvas.drawLine(px[cavamatassa], py[cavamatassa], px2xc[cavamatassa], py2xc[cavamatassa], paint);
				canvas.drawLine(px2xc[cavamatassa], py2xc[cavamatassa], p2.x, p2.y, paint);
				canvas.drawCircle(p2.x, p2.y, amPaint.GRANDEZZAGIUNTA, paint); 
			} else {
				angle = cavamatassa * angleforcave;
				PointF p2 = PointOnCircle(raggiostacco,angle-89,centroschema.x, centroschema.y);
				canvas.drawLine(px2[cavamatassa], py2[cavamatassa], p2.x, p2.y, paint);
				canvas.drawCircle(p2.x, p2.y, amPaint.GRANDEZZAGIUNTA, paint); 
			}
		} else if (strato>0) { // solo un strato
			angle = cavamatassa * angleforcave;
			PointF p2 = PointOnCircle(raggiostacco,angle-89,centroschema.x, centroschema.y);
			canvas.drawLine(px[cavamatassa], py[cavamatassa], p2.x, p2.y, paint);
			canvas.drawCircle(p2.x, p2.y, amPaint.GRANDEZZAGIUNTA, paint); 
		}
		// AGGIUNGO NUMERO CORDA
		// sposta il numero in base al quadrante in cui si trova la cava
		float gradinum = 0f;
		float raggiotesto = raggiostacco - amPaint.PUNTITEXT;
		// numeroCave is subtracted only when cava is strictly greater, so cava equal to numeroCave
		// is handled by the next subtraction.
		float cava2 = cava>numeroCave ? (int)(cava-numeroCave) : cava;
		if (cava2>numeroCave/4 && cava2<numeroCave/2) { gradinum-=angleforcave*1.2f; }
		else if (cava2>=numeroCave/2 && cava2<(numeroCave/4)*3) { 
			raggiotesto+=amPaint.PUNTITEXT*.5f; gradinum-=angleforcave;
		}
		else if (cava2>=(numeroCave/4)*3 && cava2<=numeroCave) { gradinum+=angleforcave*.4f; }
		else { raggiotesto-=amPaint.PUNTITEXT*.5f; }
		// Example: 36 cave, cava 12 and strato 1 give 120 + 12 - 5 - 89 = 38 degrees.
		angle = (cava2-(cava2>=numeroCave?numeroCave:0))*angleforcave-gradinum-(strato>0?anglefor2xcave:0)-89;
		// ricava x1 y1 del numero della corda
		PointF p2 = PointOnCircle(raggiotesto,angle,centroschema.x, centroschema.y);
		paint.setStrokeWidth(3);
		paint.setColor(COLORENUMERI);
		paint.setTextSize(amPaint.PUNTITEXT);
    	canvas.drawText(numeroCorda, p2.x, p2.y, paint);
	}
	/**
	 * Draws a joint from cava1 to cava2. Leads go in to a ring whose radius depends on livello,
	 * optional dots mark the ends, and an arc runs along the ring between them.
	 */
	public void collegagiunta(int strati,int strato1,int cava1,int strato2,int cava2,int livello,int colore) {
		float angle_1,angle_2;
		boolean bollo_inizio=false, bollo_fine=false;
		int scambio_cava,scambio_strato;
		paint.setColor(colore);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(amPaint.LARGHEZZALINEEGIUNTE);
		PointF p1 = new PointF();
		PointF p2;
		// con un solo strato si conserva solo il flag 0x80 (bollo di giunta)
		if (strati==1){
			strato1 = (strato1 & 0x80)|2;
			strato2 = (strato2 & 0x80)|2;
		}
		if ((strato1 & 0x80)==0x80) bollo_inizio=true;
		if ((strato2 & 0x80)==0x80) bollo_fine=true;
		strato1 = (strato1 & 0x7F);
		strato2 = (strato2 & 0x7F);
		strato1--;
		strato2--;
		// Equal cave draw nothing, not even the dots.
		if (cava1 == cava2) return;
		// se la cava 2 è più piccola della cava1 quindi inverti valori!
		if (cava2 < cava1) {
			//se inversi cava cambiano anche strati
			scambio_cava=cava2; cava2=cava1; cava1=scambio_cava;
			scambio_strato=strato2; strato2=strato1; strato1=scambio_strato;
			boolean bollo=bollo_inizio; bollo_inizio=bollo_fine; bollo_fine=bollo;
		}
		// Example: cava size 8 and strati 2 give fleva 32. With raggio 270, DISTANZAGIUNTE 6 and
		// livello 3 the ring radius is 270 - 32 - 18 = 220.
		float fleva = amPaint.GRANDEZZACAVA*(strati+2.0f);
		float raggioprimoarco = raggio - fleva - (DISTANZAGIUNTE*livello);
		// adatta indice cava al numero cave singola matassa
		int cava1m = cava1-(cava1<numeroCave?0:(int)numeroCave);
		int cava2m = cava2-(cava2<numeroCave?0:(int)numeroCave);
		if (strati>1){
			if (strato1==0) {
				// The initial angle moves the start forward and the final angle moves the end
				// back, so both ends are pulled along the ring toward each other.
				p1 = PointOnCircle(raggioprimoarco,(cava1m*angleforcave)+amPaint.ANGOLOCOLLEGAMENTOINIZIALE-anglefor2xcave-89,centroschema.x,centroschema.y);
				canvas.drawLine(px[cava1m], py[cava1m], px2xc[cava1m], py2xc[cava1m], paint);
				canvas.drawLine(px2xc[cava1m], py2xc[cava1m], p1.x, p1.y, paint);
			} else {
				p1 = PointOnCircle(raggioprimoarco,(cava1m*angleforcave)+amPaint.ANGOLOCOLLEGAMENTOINIZIALE-89,centroschema.x,centroschema.y);
				canvas.drawLine(px2[cava1m], py2[cava1m], p1.x, p1.y, paint);
			}
			if (strato2==0) {
				p2 = PointOnCircle(raggioprimoarco,(cava2m*angleforcave)-amPaint.ANGOLOCOLLEGAMENTOFINALE-anglefor2xcave-89,centroschema.x,centroschema.y);
				canvas.drawLine(px[cava2m], py[cava2m], px2xc[cava2m], py2xc[cava2m], paint);
				canvas.drawLine(px2xc[cava2m], py2xc[cava2m], p2.x, p2.y, paint);
			} else {
				p2 = PointOnCircle(raggioprimoarco,(cava2m*angleforcave)-amPaint.ANGOLOCOLLEGAMENTOFINALE-89,centroschema.x,centroschema.y);
				canvas.drawLine(px2[cava2m], py2[cava2m], p2.x, p2.y, paint);
			}
		} else {
			if (strato1>0) {
				p1 = PointOnCircle(raggioprimoarco,(cava1m*angleforcave)+amPaint.ANGOLOCOLLEGAMENTOINIZIALE-89,centroschema.x,centroschema.y);
				canvas.drawLine(px[cava1m], py[cava1m], p1.x, p1.y, paint);
			}
			if (strato2>0) {
				p2 = PointOnCircle(raggioprimoarco,(cava2m*angleforcave)-amPaint.ANGOLOCOLLEGAMENTOFINALE-89,centroschema.x,centroschema.y);
				canvas.drawLine(px[cava2m], py[cava2m], p2.x, p2.y, paint);
			} else { p2=p1; }
		}
		// bolli di giunta iniziale e finale
		if (bollo_inizio) canvas.drawCircle(p1.x, p1.y, amPaint.GRANDEZZAGIUNTA, paint);
		if (bollo_fine) canvas.drawCircle(p2.x, p2.y, amPaint.GRANDEZZAGIUNTA, paint);
		paint.setStyle(Style.STROKE);
		// The oval bounds a circle with the same radius as raggioprimoarco, so the arc meets the
		// lead ends.
		RectF oval = new RectF();
		angle_1 = strato1==0?anglefor2xcave:0;
		angle_2 = strato2==0?anglefor2xcave:0;
		oval.set(centroschema.x - raggio + fleva + (DISTANZAGIUNTE*livello), centroschema.y - raggio + fleva + (DISTANZAGIUNTE*livello),
				centroschema.x + raggio - fleva - (DISTANZAGIUNTE*livello), centroschema.y + raggio - fleva - (DISTANZAGIUNTE*livello));
		// arco diretto se non supera 180 gradi, altrimenti arco dal lato opposto
		if (Math.abs(((cava2 * angleforcave)-(cava1 * angleforcave)) - angle_2 + angle_1) <= 180) {
			float angle_inizio = ((cava1 * angleforcave)-89)-angle_1+amPaint.ANGOLOCOLLEGAMENTOINIZIALE;
			float angle_ampiezza = ((cava2 * angleforcave)-(cava1 * angleforcave)) - angle_2 + angle_1 - amPaint.ANGOLOCOLLEGAMENTOINIZIALE - amPaint.ANGOLOCOLLEGAMENTOFINALE;
			canvas.drawArc(oval, angle_inizio, angle_ampiezza, false, paint);
	    } else {
	    	float angle_inizio=(cava1 * angleforcave)-89-angle_1;
	    	float angle_ampiezza=-(Math.abs(Math.abs(cava1 - cava2)-numeroCave) * angleforcave)-angle_2+angle_1-amPaint.ANGOLOCOLLEGAMENTOINIZIALE-amPaint.ANGOLOCOLLEGAMENTOFINALE;
	    	canvas.drawArc(oval, amPaint.ANGOLOCOLLEGAMENTOINIZIALE+angle_inizio, angle_ampiezza, false, paint);
	    }
	}
	/**
	 * Strokes one cubic curve from (x1,y1) to (x2,y2). Its control point sits off the midpoint
	 * along the direction turned -90 degrees. Example: (0,0) to (100,0) with offset 50 gives a
	 * control point at (50,-50), so the curve bulges upward on screen. Halving uses integer
	 * division.
	 */
	private void drawCurvedArrow(final Canvas canvas, int x1, int y1, int x2, int y2,
			int curveOffsetPerpendicular, int color, int thickness) {
		Paint curvePaint = new Paint();
		curvePaint.setStyle(Style.STROKE);
		curvePaint.setStrokeWidth(thickness);
		curvePaint.setColor(color);
		Path curvePath = new Path();
		int xDifference=(x2-x1)/2;
		int yDifference=(y2-y1)/2;
		int xCenter=xDifference+x1;
		int yCenter=yDifference+y1;
		double angle1=Math.atan2(yCenter - y1, xCenter - x1);
		angle1=angle1*180/Math.PI;// in degree
		angle1=angle1-90;
		angle1=Math.toRadians(angle1);
		float xCurve=(float)(xCenter + (curveOffsetPerpendicular * Math.cos(angle1)));
		float yCurve=(float)(yCenter + (curveOffsetPerpendicular * Math.sin(angle1)));
		curvePath.moveTo(x1, y1);
		curvePath.cubicTo(x1, y1, xCurve, yCurve, x2, y2);		 
		canvas.drawPath(curvePath, curvePaint); 
	}

	/**
	 * For each of numero groups, draws legs from cavaA and cavaB = cavaA + passo - 1 out to a
	 * ring, joins them with a curve and fills both cava circles.
	 */
	public int aggiungiGruppoEmbricato(int passo,int numero,int col,int saltogiunte,int cava,int colore){
		// altezza della curva che unisce i due lati di ogni gruppo
	    int curva=(int)(raggio+amPaint.calculate(ALTEZZAGRUPPIMATPOLIEMBRICATI[(amData.getNpoli(1)/2) - 1]/col));
		float raggioDelleLineeDeiGruppi = raggio+amPaint.calculate(25)+DISTANZATESTO;
	    int ingiro=(int)numeroCave;	
		paint.setColor(colore);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(amPaint.LARGHEZZALINEEMATASSE);
	    int n1=passo-1;
	  	int cavainizio = cava;
		for (int gruppo=0;gruppo<numero;gruppo++) {
			cava = cavainizio+n1;
			// adatta indice cava al numero cave singola matassa
			int cavaA=cavainizio-(cavainizio>=ingiro?ingiro:0);
			int cavaB=cava-(cava>=ingiro?ingiro:0);
			PointF p1;
			// With col of 2 or more, the first leg leaves from the inner hole. The second leg
			// always leaves from the outer hole, and only its angle offset changes with col.
			if (col<2) {
				p1 = PointOnCircle(raggioDelleLineeDeiGruppi,cavaA*angleforcave + amPaint.ANGOLOGRUPPILINEE1XC-89,centroschema.x, centroschema.y);
				canvas.drawLine(px[cavaA], py[cavaA], p1.x, p1.y, paint);
			} else {
				p1 = PointOnCircle(raggioDelleLineeDeiGruppi,cavaA*angleforcave + amPaint.ANGOLOGRUPPILINEE2XC-89,centroschema.x, centroschema.y);
				canvas.drawLine(px2[cavaA], py2[cavaA], p1.x, p1.y, paint);
			}
			PointF p2;
			if (col<2) {
				p2 = PointOnCircle(raggioDelleLineeDeiGruppi,cavaB*angleforcave - amPaint.ANGOLOGRUPPILINEE1XC-89,centroschema.x, centroschema.y);
				canvas.drawLine(px[cavaB], py[cavaB], p2.x, p2.y, paint);
			} else {
				p2 = PointOnCircle(raggioDelleLineeDeiGruppi,cavaB*angleforcave - amPaint.ANGOLOGRUPPILINEE2XC-89,centroschema.x, centroschema.y);
				canvas.drawLine(px[cavaB], py[cavaB], p2.x, p2.y, paint);
			}
			drawCurvedArrow(canvas,(int)p1.x,(int)p1.y,(int)p2.x,(int)p2.y,curva, colore, amPaint.LARGHEZZALINEEMATASSE);
			if (col<2) canvas.drawCircle(px[cavaA], py[cavaA], amPaint.GRANDEZZACAVA, paint);
			else canvas.drawCircle(px2[cavaA], py2[cavaA], amPaint.GRANDEZZACAVA, paint);
			canvas.drawCircle(px[cavaB], py[cavaB], amPaint.GRANDEZZACAVA, paint);
			// Example: passo 8, numero 3, saltogiunte 2 and start 0 give the groups (0,7), (3,10)
			// and (6,13), and the method returns 13.
			cavainizio += saltogiunte+1; // salta a nuovo gruppo
		}
		// The value is returned without wrapping, for example 38 and not 2.
		return cava; // cava finale dell'ultimo gruppo
	}
 	/**
 	 * Only a BitmapDrawable is drawn. It is scaled to fill the whole canvas, and any other
 	 * drawable type is skipped.
 	 */
 	private void drawWatermarkToBitmap(Canvas canvas, int drawableId){
 		Drawable d = getResources().getDrawable(drawableId).getCurrent();
    	if (d instanceof BitmapDrawable){
    		Bitmap bm = ((BitmapDrawable)d).getBitmap();
    		Rect src = new Rect(0,0,bm.getWidth(),bm.getHeight());
    		RectF dst = new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight());    			
    		canvas.drawBitmap(bm, src, dst, paint);
    	}
    }
 	// getters image data
	int getImgWidth() {
		return width;
	}	
	int getImgHeight() {
		return height;
	}	
}
