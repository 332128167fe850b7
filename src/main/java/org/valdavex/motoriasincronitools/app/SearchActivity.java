/*
 * Shows the scheme images whose file names match a requested name, along with smaller suggested
 * schemes, and keeps a list of favourites. onCreate reads the target name and counts from intent
 * extras. It fills up to seven numbered tabs with entries from schemi whose name contains the
 * target, or that match a stored favourite in favourites mode. It also adds a strip of suggestion
 * images whose names contain a name rebuilt from the halved counts. url_schemi maps tab numbers to
 * file names, so the layout's tap handlers can open MainActivity2 or InfoMotoriActivity;
 * parallelopoli, set in onCreate, reaches MainActivity2 through go_schema. Favourites live in one
 * comma-terminated string kept in preferences and changed by the star handler.
 */
package org.valdavex.motoriasincronitools.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class SearchActivity extends AppCompatActivity {


	/**
	 * Ends each favourite name in the stored string, so "a.jpg,b.jpg," holds two entries.
	 */
	final static String DIV_PREFERITI = ",";
	/**
	 * Cap checked by addPreferiti; once seven entries are stored, further adds are refused.
	 */
	final static int MAXNUMPREFERITI = 7;//aggiungibili
	/**
	 * Highest tab number the layout is searched for (schemaTab1 to schemaTab7); after the loop,
	 * every slot from the next free number up to this one is hidden.
	 */
	final static int MAX_SCHEMI = 7;//visuabilizzati
	/**
	 * Platform star drawables that show whether a tab's scheme is already a favourite.
	 */
	final static int staroff = android.R.drawable.star_big_off;
	final static int staron = android.R.drawable.star_big_on;
	/**
	 * A drawable name is derived from each entry by dropping ".jpg" and the parentheses and
	 * prefixing "rimg", so "3f_2p_12c_1m(2).jpg" loads "rimg3f_2p_12c_1m2". Matching is by
	 * containment, so a target such as "3f_4p_24c_1m" also matches its numbered variants.
	 */
	private final String[] schemi = {
			"2f_12p_24c_1m.jpg", "2f_12p_48c_1m.jpg", "2f_2e12p_24c_2m.jpg", "2f_2e12p_48c_2m.jpg",
			"2f_2e4p_24c_1m.jpg", "2f_2p_12c_1e2m.jpg", "2f_2p_18c_1m(2).jpg", "2f_2p_18c_1m.jpg",
			"2f_2p_24c_1m(2).jpg", "2f_2p_24c_1m(3).jpg", "2f_2p_24c_1m.jpg", "2f_2p_30c_1m.jpg",
			"2f_2p_36c_1m.jpg", "2f_4p_12c_1m.jpg", "2f_4p_24c_1m(2).jpg", "2f_4p_24c_1m(3).jpg",
			"2f_4p_24c_1m(4).jpg", "2f_4p_24c_1m(5).jpg", "2f_4p_24c_1m(6).jpg", "2f_4p_24c_1m(7).jpg",
			"2f_4p_24c_1m.jpg",
			"2f_4p_24c_2m.jpg",
			"2f_6p_24c_1m.jpg",
			"2f_4p_30c_2m.jpg",
			"2f_4p_36c_1e2m.jpg",
			"2f_4p_36c_1m.jpg",
			"2f_4p_36c_1m(2).jpg",
			"2f_6p_36c_1m.jpg",
			"2f_18p_36c_1m.jpg",
			"3f_10p_30c_1m.jpg", "3f_10p_30c_2m.jpg", "3f_10p_36c_2m.jpg", "3f_10p_45c_1e2m.jpg",
			"3f_10p_45c_2m.jpg", "3f_10p_48c_2m.jpg", "3f_10p_54c_2m.jpg", "3f_10p_60c_1m.jpg",
			"3f_10p_60c_2m.jpg", "3f_10p_72c_2m.jpg", "3f_10p_84c_2m.jpg", "3f_10p_90c_2m.jpg",
			"3f_2e4p_12c_1m.jpg", "3f_2e4p_18c_2m.jpg", "3f_2e4p_24c_1m(2).jpg", "3f_2e4p_24c_1m(3).jpg",
			"3f_2e4p_24c_1m.jpg", "3f_2e4p_24c_2m(2).jpg", "3f_2e4p_24c_2m.jpg", "3f_2e4p_30c_2m.jpg",
			"3f_2e4p_36c_1m.jpg", "3f_2e4p_36c_2m(2).jpg", "3f_2e4p_36c_2m(3).jpg", "3f_2e4p_36c_2m(4).jpg",
			"3f_2e4p_36c_2m(5).jpg", "3f_2e4p_36c_2m(6).jpg", "3f_2e4p_36c_2m.jpg", "3f_2p_12c_1m(2).jpg",
			"3f_2p_12c_1m.jpg", "3f_2p_12c_2m.jpg", "3f_2p_15c_2m.jpg", "3f_2p_18c_1m(2).jpg",
			"3f_2p_18c_1m.jpg", "3f_2p_18c_2m(2).jpg", "3f_2p_18c_2m(3).jpg", "3f_2p_18c_2m.jpg",
			"3f_2p_24c_1m(2).jpg", "3f_2p_24c_1m(3).jpg", "3f_2p_24c_1m(4).jpg", "3f_2p_24c_1m.jpg",
			"3f_2p_24c_2m(2).jpg", "3f_2p_24c_2m(3).jpg", "3f_2p_24c_2m(4).jpg", "3f_2p_24c_2m(5).jpg",
			"3f_2p_24c_2m(6).jpg", "3f_2p_24c_2m.jpg", "3f_2p_27c_2m.jpg", "3f_2p_30c_1m.jpg",
			"3f_2p_30c_1m(2).jpg", "3f_2p_30c_2m.jpg", "3f_2p_36c_1m(2).jpg", "3f_2p_36c_1m.jpg",
			"3f_2p_36c_2m(2).jpg", "3f_2p_36c_2m.jpg", "3f_2p_42c_2m.jpg", "3f_2p_45c_2m.jpg",
			"3f_2p_48c_1m.jpg", "3f_2p_48c_2m.jpg", "3f_2p_6c_2m.jpg", "3f_2p_9c_2m.jpg",
			"3f_4e6e8p_36c_3m.jpg", "3f_4e6p_36c_2m(2).jpg",
			"3f_4e6p_36c_2m.jpg",
			"3f_4e8e16p_36c_1m.jpg", "3f_4e8p_24c_1m(2).jpg", "3f_4e8p_24c_1m.jpg",
			"3f_4e8p_24c_2m(2).jpg", "3f_4e8p_24c_2m.jpg", "3f_4e8p_36c_1e2m.jpg", "3f_4e8p_36c_2m(3).jpg",
			"3f_4e8p_36c_2m.jpg", "3f_4e8p_48c_1m(2).jpg", "3f_4e8p_48c_1m.jpg", "3f_4e8p_48c_2m(2).jpg",
			"3f_4e8p_48c_2m.jpg", "3f_4e8p_54c_2m.jpg", "3f_4e8p_60c_2m(2).jpg", "3f_4e8p_60c_2m.jpg",
			"3f_4e8p_72c_2m.jpg", "3f_4p_12c_1m.jpg", "3f_4p_12c_2m(2).jpg", "3f_4p_12c_2m.jpg",
			"3f_4p_15c_2m.jpg", "3f_4p_18c_2m(2).jpg", "3f_4p_18c_2m.jpg", "3f_4p_24c_1m(2).jpg",
			"3f_4p_24c_1m(3).jpg", "3f_4p_24c_1m.jpg", "3f_4p_24c_2m(2).jpg", "3f_4p_24c_2m.jpg",
			"3f_4p_27c_2m(2).jpg", "3f_4p_27c_2m.jpg", "3f_4p_30c_1m(2).jpg", "3f_4p_30c_1m(3).jpg",
			"3f_4p_30c_1m.jpg", "3f_4p_30c_2m(2).jpg", "3f_4p_30c_2m.jpg", "3f_4p_36c_1m(2).jpg",
			"3f_4p_36c_1m(7).jpg", "3f_4p_36c_1m(3).jpg", "3f_4p_36c_1m(4).jpg",
			"3f_4p_36c_1m(5).jpg", "3f_4p_36c_1m(6).jpg", "3f_4p_36c_1m.jpg", "3f_4p_36c_2m(2).jpg",
			"3f_4p_36c_2m(3).jpg", "3f_4p_36c_2m(4).jpg", "3f_4p_36c_2m(5).jpg", "3f_4p_36c_2m.jpg",
			"3f_4p_42c_2m.jpg", "3f_4p_45c_2m.jpg", "3f_4p_48c_1m.jpg", "3f_4p_48c_1m(2).jpg",
			"3f_4p_48c_1m(3).jpg", "3f_4p_48c_2m(2).jpg", "3f_4p_48c_2m.jpg", "3f_4p_54c_2m.jpg",
			"3f_4p_60c_1m.jpg", "3f_4p_60c_2m.jpg", "3f_4p_72c_1m.jpg", "3f_4p_72c_2m(2).jpg",
			"3f_4p_72c_2m.jpg", "3f_4p_84c_2m.jpg", "3f_4p_90c_2m.jpg", "3f_6e12p_36c_1m.jpg",
			"3f_6e12p_36c_2m.jpg", "3f_6e12p_36c_2m(1).jpg", "3f_6e12p_54c_2m.jpg",
			"3f_6e12p_72c_2m(2).jpg", "3f_6e12p_72c_2m(3).jpg", "3f_6e12p_72c_2m.jpg", "3f_6e8p_36c_2m.jpg",
			"3f_6p_18c_1m(2).jpg", "3f_6p_18c_1m.jpg", "3f_6p_18c_2m.jpg",
			"3f_6p_24c_1e2m.jpg",
			"3f_6p_24c_1m.jpg", "3f_6p_24c_2m.jpg",
			"3f_6p_27c_2m.jpg", "3f_6p_30c_2m.jpg", "3f_6p_36c_1m(2).jpg", "3f_6p_36c_1m(3).jpg",
			"3f_6p_36c_1m(4).jpg", "3f_6p_36c_1m(5).jpg", "3f_6p_36c_1m(6).jpg", "3f_6p_36c_1m.jpg",
			"3f_6p_36c_2m(2).jpg", "3f_6p_36c_2m.jpg", "3f_6p_45c_1e2m.jpg", "3f_6p_45c_2m.jpg",
			"3f_6p_48c_2m.jpg", "3f_6p_54c_1e2m.jpg",
			"3f_6p_54c_1m(2).jpg", "3f_6p_54c_1m.jpg", "3f_6p_54c_2m.jpg", "3f_6p_60c_2m.jpg",
			"3f_6p_72c_1m.jpg", "3f_6p_72c_2m.jpg", "3f_6p_84c_2m.jpg", "3f_6p_90c_2m.jpg",
			"3f_8e16p_48c_1m.jpg", "3f_8p_24c_1m.jpg", "3f_8p_24c_2m(2).jpg", "3f_8p_24c_2m.jpg",
			"3f_8p_27c_2m.jpg",
			"3f_8p_30c_2m.jpg",
			"3f_8p_36c_1e2m.jpg",
			"3f_8p_36c_1m.jpg",
			"3f_8p_36c_2m(2).jpg",
			"3f_8p_36c_2m(3).jpg",
			"3f_8p_36c_2m(4).jpg",
			"3f_8p_36c_2m(5).jpg",
			"3f_8p_36c_2m.jpg",
			"3f_8p_45c_2m.jpg", "3f_8p_48c_1m(2).jpg", "3f_8p_48c_1m.jpg", "3f_8p_48c_2m.jpg",
			"3f_8p_54c_1e2m.jpg", "3f_8p_54c_2m.jpg", "3f_8p_60c_1m.jpg", "3f_8p_60c_2m.jpg",
			"3f_8p_72c_1m(2).jpg", "3f_8p_72c_1m.jpg", "3f_8p_72c_2m.jpg", "3f_8p_84c_2m.jpg",
			"3f_8p_90c_2m.jpg"


	};
	/**
	 * Read by position, in parallel with schemi: go_schema takes the entry at the index of the
	 * chosen file name and sends it lowercased, but only when both arrays have the same length.
	 */
	private final String[] typeschemi = {
			"AA", "BB", "", "", "", "BB", "BB", "BB", "BB", "BB", "BB", "BB", "BB", "BB",
			"BB", "BB", "BB", "BB", "BA", "BB", "BB", "BB", "BB", "BB", "BB", "BB", "BB", "BB", "AA", "", "", "B", "A",
			"", "", "B", "A", "B", "B", "B", "B", "BA", "BA", "BA", "BA", "BA", "BA", "BA", "BA", "BA", "BA", "BA",
			"BA", "BA", "BA", "BA", "B", "B", "B", "", "", "", "B", "B", "B", "B", "B", "B", "B", "B", "B", "B", "B",
			"B", "B", "", "", "", "B", "B", "B", "B", "B", "B", "", "B", "B", "B", "", "", "BB", "", "", "BA", "BA",
			"BA", "BA", "BA", "BA", "BA", "BA", "BA", "BA", "BA", "BA", "BA", "BA", "BA", "A", "B", "B", "", "", "",
			"A", "B", "A", "B", "B", "", "", "", "", "", "", "", "A", "A", "B", "", "", "", "A", "B", "B", "B", "B",
			"B", "", "", "B", "B", "A", "B", "B", "", "", "B", "B", "", "B", "B", "", "BA", "BA", "BA", "BA", "BA",
			"BA", "BA", "BB", "A", "A", "B", "A", "", "", "", "", "A", "A", "B", "B", "B", "B", "B", "B", "A", "", "",
			"B", "", "A", "", "", "B", "B", "", "", "BA", "A", "B", "B", "", "", "A", "", "", "", "", "", "", "", "A",
			"A", "B", "", "", "", "", "", "A", "B", "", ""
	};
	/** File names of the schemes shown in the tabs, indexed from 1 */
	private String[] url_schemi = new String[10];

	MyUtil myUtil = new MyUtil();

	private HorizontalScrollView horizontalScrollView;
	private LinearLayout suggerimentiLL;
	/**
	 * Initial visibility of the suggestion strip, read from preferences in onCreate and used for
	 * the menu icon; the menu toggle does not update it.
	 */
	private boolean checked;
	private Context context;
	/**
	 * Sent to MainActivity2 as ".poli". It is twice the halved first count, so an extra of "5"
	 * gives 2 and then "4". It is cleared when a second or third count is above 1.
	 */
	private String parallelopoli;
	/**
	 * Each favourite name is followed by DIV_PREFERITI; the value is "" when nothing is stored.
	 */
	private String schemipreferiti;
	/**
	 * Split form used only by the favourites-mode loop; it stays null when no preference was
	 * stored.
	 */
	private String[] preferiti_schemi;

	/**
	 * Percent of the display height in pixels, minus 50; e.g. a height of 1920 and a value of 70
	 * give 1344 - 50 = 1294.
	 */
	private int screenAdapt(int value) {
		Display display =getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return((size.y*value)/100)-50;
	}

	/**
	 * A blank name becomes "" so go_schema can stop; any other name is returned unchanged and
	 * untrimmed.
	 */
	private String creaUrlZoomImage(String mImage_url){
		if(mImage_url.trim().equals("")) return "";
		return mImage_url;
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		context = this;
		checked = false;
		parallelopoli="";

		ImageView[] iw = new ImageView[10];
		Intent callingIntent = getIntent();
		String packageName = this.getPackageName();
		// Concatenating with "" turns a missing extra into the text "null". Only an extra that is
		// present but blank reaches the empty check, which closes the screen.
		String url_target = (callingIntent.getStringExtra(packageName + ".url") + "").trim();
		super.onCreate(savedInstanceState);
		// setContentView has not run yet, so nothing is shown before the screen closes.
		if (url_target.equals("")) { finish(); return; }

		String stackPoli="";
		setContentView(R.layout.activity_search);

		// Must run before the favourites check below, which reads schemipreferiti.
		loadPreferiti();

		String[] campi = url_target.split("_");
		// Every count is halved here for the suggestions. The "0" prefix makes an empty poles
		// extra parse as 0, and a leading zero does not change the value: "012" becomes 12, then
		// 6.
		int n_cave = Integer.parseInt((callingIntent.getStringExtra(packageName + ".ncave")+"").trim())/2;
		int npoli1 = Integer.parseInt(("0"+callingIntent.getStringExtra(packageName + ".npoli1")+"").trim())/2;
		int npoli2 = Integer.parseInt(("0"+callingIntent.getStringExtra(packageName + ".npoli2")+"").trim())/2;
		int npoli3 = Integer.parseInt(("0"+callingIntent.getStringExtra(packageName + ".npoli3")+"").trim())/2;
		// Any text other than "true" (ignoring case) leaves favourites mode off, including the
		// "null" from a missing extra.
		boolean preferiti = Boolean.parseBoolean((callingIntent.getStringExtra(packageName + ".preferiti")+"").trim());

		if(preferiti && schemipreferiti.equals("")) {

			myUtil.showToast(R.string.err2_sme, context);
			finish();
			return;
		}

		if(preferiti) findViewById(R.id.LL).setBackgroundColor(Color.parseColor("#ffa8af64"));


		// Builds the poles field of the suggestion name: the first halved count is added only if
		// it is above 1, and later counts are added with an "e" prefix. E.g. extras "8", "16" and
		// "" give 4, 8 and 0, so stackPoli becomes "4e8p" and parallelopoli is cleared.
		if(npoli1>0) {
			parallelopoli = String.valueOf(npoli1*2);
			if(npoli1 > 1)
				stackPoli += npoli1;
		}

		if(npoli2>1){
			parallelopoli="";
			stackPoli += "e"+npoli2;

		}
		if(npoli3>1){
			parallelopoli="";
			stackPoli += "e"+npoli3;

		}

		stackPoli += "p";

		String filename = "";
		// If every halved count is at most 1, stackPoli is just "p" and filename stays "", so no
		// suggestions are built.
		if(!stackPoli.equals("p")){
			// Every occurrence of the second and third fields is replaced. E.g. target
			// "3f_4p_24c_1m" with ncave "24" and npoli1 "4" gives 12 and 2, so "24c" becomes "12c"
			// and "4p" becomes "2p". The result, "3f_2p_12c_1m", matches "3f_2p_12c_1m.jpg" and
			// "3f_2p_12c_1m(2).jpg".
			filename =  url_target.replace(campi[2], n_cave+"c").replace(campi[1], stackPoli);
		}



		int widthmax_i = screenAdapt(70);
		int heightmax_i = screenAdapt(30);

		String prefs = myUtil.loadPrefs("otherscheme_sa", context);

		// "-" stands for no stored value and starts the strip hidden; favourites mode always
		// starts it hidden, though the check after the loop can still show it.
		checked = prefs.equals("-") ? false : Boolean.parseBoolean(prefs);
		checked = preferiti ? false : checked;


		horizontalScrollView = findViewById(R.id.otherhorizontalScrollView);
		suggerimentiLL = findViewById(R.id.suggerimentiLL);
		horizontalScrollView.setVisibility(checked ? View.VISIBLE : View.GONE);
		suggerimentiLL.setVisibility(checked ? View.VISIBLE : View.GONE);


		// Next free tab number, starting at 1 to match url_schemi and ids such as "tv1"; after the
		// loop it is one past the last filled tab.
		int max = 1;
		// Stays true only if no scheme matched as a suggestion or as a tab, which triggers the
		// no-result dialog.
		boolean soleSuggerimenti = true;
		LinearLayout suggestL = findViewById(R.id.extraLayout);

		int nsuggerimenti = 0;

		for (String aSchemi : schemi) {
			// A scheme that matches the suggestion name becomes only a suggestion and is never
			// also placed in a tab.
			if (!filename.equals("") && aSchemi.contains(filename)) {
				iw[nsuggerimenti] = new ImageView(context);
				iw[nsuggerimenti].setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				iw[nsuggerimenti].setPadding(5, 0, 5, 0);
				iw[nsuggerimenti].setAdjustViewBounds(true);
				// The content description carries the file name to the click handler below.
				iw[nsuggerimenti].setContentDescription(aSchemi);
				iw[nsuggerimenti].setMaxHeight(heightmax_i);

				String imgname = aSchemi.replace(".jpg", "").replace("(", "").replace(")", "");
				// getIdentifier returns 0 when no drawable has the derived name.
				iw[nsuggerimenti].setImageResource(getResources().getIdentifier("rimg" + imgname, "drawable",
						getApplicationContext().getPackageName()));
				iw[nsuggerimenti].setScaleType(ImageView.ScaleType.FIT_CENTER);
				iw[nsuggerimenti].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						go_schema(v.getContentDescription().toString());
					}
				});
				suggestL.addView(iw[nsuggerimenti]);
				nsuggerimenti++;
				soleSuggerimenti = false;


			} else if(!preferiti){
				// Tab views are found by name: "tv", "iw", "schemaTab" and "star" followed by the
				// tab number, so the layout needs these ids for each number used.
				if (aSchemi.contains(url_target)) {

					url_schemi[max] = aSchemi.trim();
					String imgname = aSchemi.replace(".jpg", "").replace("(", "").replace(")", "");

					TextView tv = findViewById(getResources().getIdentifier("tv" + max, "id",
							getPackageName()));
					tv.setText(String.format("%s %s", getString(R.string.id_schema), max + ""));

					iw[max] = findViewById(getResources().getIdentifier("iw" + max, "id",
							getPackageName()));
					iw[max].setMaxWidth(widthmax_i);
					iw[max].setImageResource(getResources().getIdentifier("rimg" + imgname,
							"drawable", getApplicationContext().getPackageName()));

					findViewById(getResources().getIdentifier("schemaTab" + max, "id",
							getPackageName())).setVisibility(View.VISIBLE);

					ImageView iwstar = findViewById(getResources().getIdentifier("star" + max, "id",
							getPackageName()));
					iwstar.setImageResource(containPreferiti(url_schemi[max])?staron:staroff);

					max = max + 1;

					soleSuggerimenti = false;
				}
			} else {//preferiti

				// Stored favourites are full file names with ".jpg", compared by containment;
				// split has already removed the separator.
				for (String preferiti_scheme : preferiti_schemi) {
					if (aSchemi.contains(preferiti_scheme.replace(DIV_PREFERITI,""))) {

						url_schemi[max] = aSchemi.trim();
						String imgname = aSchemi.replace(".jpg", "").replace("(", "").replace(")", "");

						TextView tv = findViewById(getResources().getIdentifier("tv" + max, "id",
								getPackageName()));
						tv.setText(String.format("%s %s", getString(R.string.id_schema), max + ""));

						iw[max] = findViewById(getResources().getIdentifier("iw" + max, "id",
								getPackageName()));
						iw[max].setMaxWidth(widthmax_i);
						iw[max].setImageResource(getResources().getIdentifier("rimg" + imgname,
								"drawable", getApplicationContext().getPackageName()));

						findViewById(getResources().getIdentifier("schemaTab" + max, "id",
								getPackageName())).setVisibility(View.VISIBLE);


						ImageView iwstar = findViewById(getResources().getIdentifier("star" + max, "id",
								getPackageName()));
						iwstar.setImageResource(containPreferiti(url_schemi[max])?staron:staroff);


						max = max + 1;

						soleSuggerimenti = false;
					}
				}

			}


		}

		// E.g. two filled tabs leave max at 3, so schemaTab3 to schemaTab7 are hidden.
		if(max <=  MAX_SCHEMI) {
			for (int i = max; i<=MAX_SCHEMI;i++) { {
				findViewById(getResources().getIdentifier("schemaTab" + i, "id",
						getPackageName())).setVisibility(View.GONE);
			}}
		}


		if (soleSuggerimenti) {


			// Pressing the button finishes the activity; the empty screen stays behind the dialog
			// until then.
			AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
			builder.setIcon(R.mipmap.ic_launcher);
			// Set Dialog Title
			builder.setTitle(SearchActivity.this.getTitle());
			builder.setMessage(getString(R.string.no_result_msg));
			builder.setNeutralButton("ok", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog,
									int which) {
					finish();

				}
			});
			builder.create().show();

		} else {
			// With no tab filled, the suggestion strip is forced visible whatever the stored
			// preference.
			if (findViewById(R.id.schemaTab1).getVisibility() == View.GONE) {
				horizontalScrollView.setVisibility(View.VISIBLE);
				suggerimentiLL.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Stops with a toast when offline. Otherwise it opens MainActivity2 with the file name as
	 * ".url", the name without ".jpg" as ".schema", parallelopoli as ".poli" and the lowercased
	 * type as ".tiposchema".
	 */
	public void go_schema(String filename){
		String packageName = this.getPackageName();
		if (!myUtil.checkInternetConnection(context)){
			myUtil.showToast(R.string.checkinternetconnection, context);
			return;
		}

		String url_target = creaUrlZoomImage(filename);

		if(url_target.trim().equals("")) return;

		Intent zoomImage = new Intent(getApplicationContext(), MainActivity2.class);
		zoomImage.putExtra(packageName + ".url", url_target);
		zoomImage.putExtra(packageName + ".schema", filename.replace(".jpg", "").trim());

		String tiposchema = "";

		// A name not found in schemi leaves tiposchema as "". When the lengths differ,
		// parallelopoli is also cleared for the rest of this activity's life, because it is a
		// field.
		if(schemi.length == typeschemi.length){
			for (int i=0; i<schemi.length; i++) {

				if(schemi[i].equals(filename)) {
					tiposchema =  typeschemi[i];
					break;
				}
			}

		}else{
			parallelopoli="";
		}

		zoomImage.putExtra(packageName + ".poli", parallelopoli);
		zoomImage.putExtra(packageName + ".tiposchema", tiposchema.toLowerCase());


		startActivity(zoomImage);

	}

	/**
	 * Handler for a tab image: the view's content description must be a tab number, so "2" opens
	 * url_schemi[2].
	 */
	public void zoooImage(View v){
		final int viewid = v.getId();
		String schema = url_schemi[Integer.parseInt((String)findViewById(viewid).getContentDescription())];
		go_schema(schema);
	}

	/**
	 * Works like go_schema but opens InfoMotoriActivity with the file name minus ".jpg"; the slot
	 * for ischema must have been filled in onCreate.
	 */
	public void go_view_info(int ischema){

		String packageName = this.getPackageName();
		if (!myUtil.checkInternetConnection(context)){
			myUtil.showToast(R.string.checkinternetconnection, context);
			return;
		}

		String url_target = url_schemi[ischema].replace(".jpg", "").trim();
		if(url_target.equals("")) return;

		Intent i = new Intent(getApplicationContext(), InfoMotoriActivity.class);
		i.putExtra(packageName + ".url", url_target);
		startActivity(i);
	}

	public void infoImage(View v){
		final int viewid = v.getId();

		int ischema = Integer.parseInt((String)findViewById(viewid).getContentDescription());
		go_view_info(ischema);

	}
	public void manualclick(View view) {
		myUtil.showmanualDialog(context, R.string.manuale_SearchActivity);
	}

	/**
	 * Toggles the tab's scheme in favourites, then saves and updates the star. The name was just
	 * found absent, so an add that leaves the count unchanged can only have hit MAXNUMPREFERITI,
	 * which shows the error toast.
	 */
	public void gestStelle(View v){

			ImageView iw = (ImageView) v;
			String schema = url_schemi[Integer.parseInt(iw.getContentDescription().toString())];

			if(containPreferiti(schema)){
				removePreferiti(schema);
				savePreferiti();
				iw.setImageResource(staroff);
				myUtil.showToast(R.string.sub_schema, context);
			} else {
				int l1 = lenghtPreferiti();
				addPreferiti(schema);
				int l2 = lenghtPreferiti();
				if(l1!=l2) {
					savePreferiti();
					iw.setImageResource(staron);
					myUtil.showToast(R.string.add_schema, context);
				} else myUtil.showToast(R.string.err1_sme, context);
			}


	}

	/**
	 * Tests for the name plus its separator; e.g. "3f_2p_6c_2m.jpg," is found in
	 * "3f_2p_6c_2m.jpg,3f_4p_12c_1m.jpg,".
	 */
	public boolean containPreferiti(String schema){
		return schemipreferiti.contains(schema + DIV_PREFERITI);
	}

	/**
	 * A stored "-" means no preference, so favourites become "" and preferiti_schemi is left
	 * unassigned; split drops the empty piece after the last separator.
	 */
	public void loadPreferiti(){
		schemipreferiti = myUtil.loadPrefs("schemipreferiti", context);
		if(schemipreferiti.equals("-")){
			schemipreferiti = "";
		}else{
			preferiti_schemi = schemipreferiti.split(DIV_PREFERITI);
		}
	}

	/**
	 * Adds nothing when the list is already at the cap or holds the name; changes stay in memory
	 * until savePreferiti.
	 */
	public void addPreferiti(String schema){
		if(lenghtPreferiti() >= MAXNUMPREFERITI ) return;
		if(!containPreferiti(schema)){
			schemipreferiti = schemipreferiti.concat(schema + DIV_PREFERITI);
		}

	}
	/**
	 * Removes every occurrence of the name together with its separator.
	 */
	public void removePreferiti(String schema){
		schemipreferiti = schemipreferiti.replace(schema+DIV_PREFERITI,"");
	}

	/**
	 * Counts entries by deleting every character other than the separator; "a.jpg,b.jpg," leaves
	 * ",,", which gives 2.
	 */
	public int lenghtPreferiti(){
		return schemipreferiti.replaceAll("[^" + DIV_PREFERITI + "]", "").length();
	}

	/**
	 * Writes the whole string back, so any add or remove since loading is persisted at once.
	 */
	public void savePreferiti(){
		myUtil.setPrefs("schemipreferiti", schemipreferiti, context);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search, menu);
		// The first menu item's icon reflects the strip's initial state from checked.
		MenuItem otherscheme = menu.getItem(0);
		otherscheme.setIcon(checked ? R.drawable.ic_action_view_as_list_on : R.drawable.ic_action_view_as_list);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.helpme) {
			manualclick(null);
			return true;
		} else if(id == R.id.otherscheme) {
			// Toggles from the strip's current visibility rather than from checked, and stores
			// "true" or "false" for onCreate to read back.
			boolean show = horizontalScrollView.getVisibility() == View.GONE;
			myUtil.setPrefs("otherscheme_sa", String.valueOf(show), context);
			horizontalScrollView.setVisibility(show ? View.VISIBLE : View.GONE);
			suggerimentiLL.setVisibility(show ? View.VISIBLE : View.GONE);
			item.setIcon(show ? R.drawable.ic_action_view_as_list_on : R.drawable.ic_action_view_as_list);

			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
