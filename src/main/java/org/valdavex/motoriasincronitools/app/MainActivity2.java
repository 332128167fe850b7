/*
 * Shows a winding schema in a WebView and, once the page is fully loaded, fetches a per-language
 * text describing that schema. onCreate reads the intent extras, checks connectivity, configures
 * the WebView, and loads a page whose query carries the encoded schema code and the screen width
 * in pixels. The progress callback drives two progress bars and, at 100, swaps the loading layout
 * for the page and starts GetStringFromUrl, which writes its result into the static infomsg. The
 * menu toggles keep-screen-on, opens the parallel view when parallellodrw is set, and shows
 * infomsg, whose empty and "*" values mean "not loaded yet" and "download returned null".
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Objects;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

/**
 * The static fields are shared by every instance and by the static AsyncTask, which is how the
 * background result reaches the menu handler.
 */
public class MainActivity2 extends AppCompatActivity {

    MyUtil myUtil = new MyUtil();

    public WebView mywebView;            /** webview */
    public LinearLayout linearwebview;        /** layout webview*/
    public LinearLayout progressLoad;    /** layout progress*/
    public ProgressBar newProgress;      /** progress in layout */
    public ProgressBar newProgress1;      /** progress tootlbar */

    /**
     * Toggled by screeneveryon; false on each onCreate, matching a window without the
     * keep-screen-on flag.
     */
    boolean screenflag;
    static String url;      //url.html
    /**
     * Combined with locale to form the path of the info text file, without the ".txt" extension.
     */
    static String ricerca;  //path including name senza .txt
    static String locale;   //lingua
    static String parallellodrw;
    static String infomsg;
    private AsyncTask<String, Void, String> infoTask;

    @Override
    public void onBackPressed() {
        // Stopping the load and removing the chrome client keeps onProgressChanged from firing
        // after leaving; any exception is ignored so back navigation always proceeds.
        if (mywebView != null) {
            try {
                mywebView.stopLoading();
                mywebView.setWebChromeClient(null);
                mywebView=null;
            } catch (Exception e) {
            }
        }
        super.onBackPressed();
    }

    /**
     * Wide viewport plus overview mode makes a page wider than the screen start zoomed out to fit.
     */
    private void setUpWebViewDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();

        settings.setUseWideViewPort(true);  // Enable responsive layout
        settings.setLoadWithOverviewMode(true);     // Zoom out if the content width is greater than the width of the viewport
        settings.setBuiltInZoomControls(true);
        // Enable remote debugging via chrome://inspect
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is a process-wide static setting and only exists from KitKat on,
            // hence the version check.
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }


    //--------------------------------------------------------------------------------
    void screeneveryon() {
        // Each call flips the flag and applies or clears the window flag to match, so two calls
        // return to the original state.
        screenflag = !screenflag;
        if (screenflag)     getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared explicitly so the keep-screen-on flag does not stay set on the window when the
        // activity is destroyed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mywebView=null;
        // A download still running belongs to this schema: cancelled, it cannot overwrite the
        // info of the next schema opened.
        if (infoTask != null) infoTask.cancel(true);
    }


//-------   MENU   ----------------------------------------------------------------------------------------
    @Override
      public boolean onCreateOptionsMenu(Menu menu) {
          // Inflate the menu; this adds items to the action bar if it is present.
          getMenuInflater().inflate(R.menu.main_activity2, menu);
          return true;
      }

      @Override
      public boolean onOptionsItemSelected(MenuItem item) {
          // Package-name prefix for the extra sent to parallelActivity.
          String referente  = this.getPackageName();
          int id = item.getItemId();

          //noinspection SimplifiableIfStatement
          if (id == R.id.menuscreenlight) {
              screeneveryon();
              // The icon follows the new state after the toggle.
              item.setIcon(screenflag?R.drawable.ic_lamp_on:R.drawable.ic_lamp_off);        //cambia la icona
              myUtil.showToast(getString(R.string.schermo_ma2)+(screenflag?" OFF":" ON"), this);
              return true;
          }
          else if (id == R.id.menuviewparallel) {    //menuviewparallel
              // parallellodrw is empty when onCreate found no usable pole count or schema type, in
              // which case only an error toast appears.
              if (parallellodrw.trim().equals("") ) { myUtil.showToast(R.string.err2_ma2, this); return true;}

              Intent intent = new Intent(this.getApplicationContext(), parallelActivity.class);
              intent.putExtra(referente + ".tiposchema", parallellodrw);
              MainActivity2.this.startActivity(intent);

              return true;
          }
          else if (id == R.id.menuinfoschema) {    //menuinfoschema
              // An empty infomsg means the background download has not finished or not started
              // yet.
              if (infomsg.equals("") ) {Toast.makeText(getApplicationContext(), R.string.inf1_ma2, Toast.LENGTH_LONG).show(); return true;}
              // "*" is set by onPostExecute when the download returned null.
              if (infomsg.equals("*") ) {Toast.makeText(getApplicationContext(), R.string.err1_ma2, Toast.LENGTH_LONG).show(); return true;}

              myUtil.showinfoDialog( MainActivity2.this, getString(R.string.dettagli_ma2),  infomsg);

          }

          // Every item, including unrecognised ones, is reported as handled.
          return true;
      }


//----------   OnCreate    ------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The statics are reset before anything else so a new screen never shows the previous
        // schema's parallel view or info.
        parallellodrw ="";  //nessuno
        infomsg ="";        //nessuna
        screenflag = false;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity2);

        // Without a connection the activity closes immediately, before any view lookups or WebView
        // setup.
        if (! myUtil.checkInternetConnection(MainActivity2.this)) {
            myUtil.showToast(R.string.checkinternetconnection,this);finish();
            return;
        } // esce

        progressLoad =  (LinearLayout) findViewById(R.id.progressLoad);         /** layout progress*/
        linearwebview =  (LinearLayout) findViewById(R.id.linearwebview);  /** layout webview*/
        progressLoad.setVisibility(View.GONE);

        newProgress = (ProgressBar) findViewById(R.id.progressBar2);    //progress in layout
        newProgress1 = (ProgressBar) findViewById(R.id.progressBar);            //progress in toolbar

        mywebView = (WebView) findViewById(R.id.webView);
        setUpWebViewDefaults(mywebView);

        linearwebview.setVisibility(View.INVISIBLE);

        String poli = "";
        Intent intent = getIntent();            //stringa passata dalla query
        final String referente  = this.getPackageName();
        // Prefixing with "" turns a missing extra into text instead of null, so the trim call
        // never fails on null.
        url = ("" + intent.getStringExtra(referente + ".url")).trim();
        ricerca= ("" + intent.getStringExtra(referente + ".schema")).trim();
        if (url.equals("")) {finish();return;}      // esce

        poli=Objects.toString(intent.getStringExtra(referente + ".poli"), "").trim();    //passato come stirnga!
        // The parallel view is offered only for pole counts up to 8 with a one-character schema
        // type; for type "A" and poles "4" it becomes "A_4p_p".
        if (poli.equals("") || Integer.parseInt(poli) >8 ) parallellodrw="";      //nessuno
        else {
            String tiposchema = ("" + intent.getStringExtra(referente + ".tiposchema")).trim();    //passato come stirnga!
            if (tiposchema.length()!=1 ) parallellodrw="";      //nessuno
            else parallellodrw = tiposchema +"_" + poli +"p" + "_p";
        }

        // Only English and Italian info texts are requested; every other device language falls
        // back to "en".
        locale = Locale.getDefault().getLanguage();
        if (! locale.equals("en") && ! locale.equals("it") )   locale = "en";

        if (url.trim().equals("") ) {Toast.makeText(this,"Page error!", Toast.LENGTH_LONG).show(); finish();return;}       // esce
        mywebView.setInitialScale(100);

        //--webchromeclient---------------------------------------------------------------------------------
        progressLoad.setVisibility(View.VISIBLE);
        // Progress below 100 only updates both bars; at 100 the loading layout is hidden and the
        // page shown.
        mywebView.setWebChromeClient(new WebChromeClient() {
         @Override
         public void onProgressChanged(WebView meuWebview, int progress) {
             try {
                 if (progress >= 100) {
                     mywebView.stopLoading();
                     progressLoad.setVisibility(View.GONE);
                     // The info download is started from here, so infomsg stays empty until the
                     // page has finished loading.
                     linearwebview.setVisibility(View.VISIBLE);

                     //legge file con info in lingua
                     infoTask = new GetStringFromUrl().execute(myUtil.loadPrefs("server_schemi", "https://www.schemi-motori.example", MainActivity2.this)+"/datischemi/"+ locale +"/"+ricerca+".txt");
                     } else {
                         newProgress.setProgress(progress);
                         newProgress1.setProgress(progress);     //anche nella tool bar
                       }
             } catch (Exception e) { Log.d("error in mainactivity2","in setwebchromeclient"); }
         }
        });

           mywebView.getSettings().setBuiltInZoomControls(true);

        mywebView.getSettings().setLoadWithOverviewMode(true);
           mywebView.getSettings().setUseWideViewPort(true);
           mywebView.getSettings().setSupportZoom(true);
           mywebView.getSettings().setLoadsImagesAutomatically(true);
           mywebView.getSettings().setDomStorageEnabled(true);

        //prende larghezza schermo
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Screen width in pixels is sent to the page so the server can size the drawing to the
        // device.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width  = displaymetrics.widthPixels;

        try {
            // The schema code is URL-encoded as UTF-8 because it is placed inside a query
            // parameter.
            mywebView.loadUrl(myUtil.loadPrefs("server_schemi", "https://www.schemi-motori.example", this)+"/viewschema_mb1.php?url=" +URLEncoder.encode(url, "UTF-8")+"&width="+width);
        } catch (UnsupportedEncodingException e) {
            // Failing to encode closes the screen instead of loading a malformed address.
            e.printStackTrace();
            finish();
        }


    }

    //--   AsyncTask privata  ------------------------------------------------------------------------------------
       /**
       * Scarica le info dello schema da passare a infomsg
       */
          private static class GetStringFromUrl extends AsyncTask<String, Void, String> {
          /**
           * Static so the task holds no reference to the activity; it communicates only through
           * the static infomsg.
           */
          @Override
          protected String doInBackground(String... strings) {        // AsyncTask --metodo eseguito in background
                       // Reads the whole resource as text with lines joined by "\n".
                       String tmpstr = new MyUtil().allreadwebpage(strings[0],"\n");
                       // Content containing "<err" is replaced by a download error message;
                       // content starting with "<" is treated as markup rather than info text and
                       // replaced by a no-info message.
                       if (tmpstr.contains("<err")) tmpstr = "*** data downloading error ***";
                       else if (tmpstr.substring(0,1).equals("<")) tmpstr = ">> No info <<";
                     return (tmpstr) ;
          }

          @Override
          protected void onPostExecute(String infomessage) {          //azioni execute nella UI thread
                     super.onPostExecute(infomessage);
                     // Runs on the UI thread, so infomsg is assigned where onOptionsItemSelected
                     // reads it; null is stored as "*" so the menu can tell it apart from not
                     // loaded.
                     if (infomessage==null)  MainActivity2.infomsg = "*";
                     else MainActivity2.infomsg = infomessage;
          }
     }




}
