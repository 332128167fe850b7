/*
 * Shows a swipeable gallery of connection diagrams for the scheme type passed in the intent, with
 * a caption under each image and a row of page dots. onCreate pairs each caption from the testo_pa
 * string array with a drawable named from the scheme type plus the array index, and keeps only the
 * pairs whose drawable exists. The two parallel lists are then shared by the page listener and the
 * pager adapter. The activity closes when the scheme type is blank or no drawable matches.
 */
package org.valdavex.motoriasincronitools.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.valdavex.motoriasincronitools.app.util.MyUtil;

public class parallelActivity extends AppCompatActivity {
    private Context context = null;
    /**
     * Captions and drawable ids are kept in step: the entry at index n of one list belongs with
     * the entry at index n of the other, and ViewPager positions index both lists.
     */
    private ArrayList<String> PARALLELITEXT = new ArrayList<>();
    private ArrayList<Integer> PARALLELIIMG = new ArrayList<>();
    private MyUtil myUtil = new MyUtil();
    /**
     * Index of the dot currently shown as selected. It is -1 until setpagecount builds the dots.
     */
    private int precpage;
    private TextView testoTW;//Textview con il testo della pagina in visualizzazione

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parallel);
        precpage = -1;
        final Resources res = getResources();

        context = this;
        final Intent intent = getIntent();
        final String pkg = getPackageName();
        // The value is trimmed, so a value made only of spaces counts as empty.
        final String tiposchema = (""+intent.getStringExtra(pkg+".tiposchema")).trim();

        if (tiposchema.isEmpty()) {
            myUtil.showToast(R.string.err2_ma2 ,context);
            finish();
            return;
        }

        final String[] PARALLELITEXT_arr = res.getStringArray(R.array.testo_pa);
        // The loop starts at index 2, so the first two array entries are never used as captions.
        // For a scheme type "x" it looks up drawables "x2", "x3", and so on, up to the array
        // length minus one.
        for (int i=2; i < PARALLELITEXT_arr.length; i++) {
            int drawableID = getResources().getIdentifier(tiposchema+i, "drawable", pkg);
            // getIdentifier returns 0 when no drawable has that name. A caption is added only
            // together with its image, which keeps both lists the same length.
            if (drawableID>0) {
                PARALLELITEXT.add(PARALLELITEXT_arr[i]);
                PARALLELIIMG.add(drawableID);
            }
        }

        if (PARALLELIIMG.size()>0) {
            setpagecount((LinearLayout) findViewById(R.id.countpageLL),PARALLELIIMG.size());
        } else {
            finish();
            return;
        }

        testoTW= (TextView) findViewById(R.id.testoTW_pa);
        testoTW.setText(PARALLELITEXT.get(0));
        TextView typetesto= (TextView) findViewById(R.id.typetesto_pa);
        // The heading ends with the first character of the scheme type in upper case. The list
        // check above guarantees the string is not empty here.
        typetesto.setText(String.format("%s %s",getString(R.string.typetesto_pa),tiposchema.substring(0,1).toUpperCase()));

        ViewPager mViewPager = (ViewPager) findViewById(R.id.parallelliVP);
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                testoTW.setText(PARALLELITEXT.get(position));
                // The dots are updated by child index, so the dot views must stay in the same
                // order as the pages.
                setpagepoint( (LinearLayout) findViewById(R.id.countpageLL), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_parallel_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.helpme) {
            myUtil.showmanualDialog(context, R.string.manuale_parallel_activity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Rebuilds the dot row with one 10dp square image per page, tagged with its index, and marks
     * the first dot blue. A count of zero or less hides the row instead and leaves precpage
     * unchanged.
     */
    private void setpagecount(final LinearLayout linearLayout, final int count) {
        final int latoPunto = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        if (count <= 0) {
            linearLayout.setVisibility(View.INVISIBLE);
            return;
        }

        linearLayout.removeAllViews();
        linearLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (latoPunto,latoPunto);
            imageView.setLayoutParams(params);
            imageView.setPadding(3, 0, 3, 0);
            imageView.setAdjustViewBounds(false);
            imageView.setImageResource( i==0 ? R.drawable.puntoblu : R.drawable.puntogrigio);
            linearLayout.addView(imageView);
        }
        // Resetting the index to 0 matches the blue first dot, so the first page change turns the
        // correct dot grey.
        precpage = 0;
    }

    /**
     * Moves the blue highlight from the previous dot to the current one and records the new
     * position. An error, such as a missing child view, is logged instead of thrown, and precpage
     * is then left unchanged.
     */
    private void setpagepoint(final LinearLayout allpage,final int currentpage) {
        try {
            final ImageView precpageimg = (ImageView) allpage.getChildAt(precpage);
            final ImageView currentpageimg = (ImageView) allpage.getChildAt(currentpage);
            precpageimg.setImageResource(R.drawable.puntogrigio);
            currentpageimg.setImageResource(R.drawable.puntoblu);
            precpage = currentpage;
        } catch (Exception e) { Log.e("setpagepoint","error: "+e.getMessage());}
    }

    /**
     * Builds each page as a new ImageView from the shared list of drawable ids, so the page count
     * equals the number of matched images.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<Integer> mImages;

        public ImagePagerAdapter () {
            this.mImages = PARALLELIIMG;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView mImageView = new ImageView(context);
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImageView.setImageResource(mImages.get(position));
            mImageView.setAdjustViewBounds(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight=1;
            mImageView.setLayoutParams(lp);


            // The view is added to the container and also returned as the page key. This lets
            // isViewFromObject compare by identity and lets destroyItem remove the same view.
            container.addView(mImageView, 0);
            return mImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
