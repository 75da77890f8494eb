/*
 * Records the display size in static fields and builds a pager of three pages, ImagesFragment,
 * VideosFragment and HiddenFilesFragment, with titles from TAB_TITLES. The tab bar is tied to that
 * pager. The drawer list has two rows: a tap closes the drawer, then either opens
 * SetPasswordActivity or sets the static forgot-password flag and opens LockActivity. The static
 * fields are set here and read elsewhere, so they hold values only once this activity has been
 * created.
 */
package com.rentario.gallerypro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.adpters.DrawerItemCustomAdapter;
import com.rentario.gallerypro.bean.DataModel;
import com.rentario.gallerypro.fragments.HiddenFilesFragment;
import com.rentario.gallerypro.fragments.ImagesFragment;
import com.rentario.gallerypro.fragments.VideosFragment;

/**
 * The start: three tabs, Images, Videos and Hidden, and a drawer to set or recover the password
 * of the hidden folder.
 */
public class MainActivity2 extends AppCompatActivity {

    // Display size in pixels; the adapters size the grid cells from it
    public static int ScreenWidth;
    public static int ScreenHieght;
    // Tells LockActivity that it was opened to recover a forgotten password
    public static boolean blnIsFromForgotPassword = false;

    /**
     * Its length is the page count and its entries are the tab titles, so a tab added here also
     * needs a case in getItem.
     */
    private static final String[] TAB_TITLES = {"Images", "Videos", "Hidden"};

    private DrawerLayout drawerLayout;
    private ListView lvDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Read from the default display once per creation of this activity.
        ScreenWidth = displayMetrics.widthPixels;
        ScreenHieght = displayMetrics.heightPixels;

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position past 1 gets the hidden files fragment.
                if (position == 0) {
                    return new ImagesFragment();
                } else if (position == 1) {
                    return new VideosFragment();
                }
                return new HiddenFilesFragment();
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);

        drawerLayout = findViewById(R.id.drawerLayout);
        findViewById(R.id.ivMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Row order sets the click index: 0 is Set Password, and any other index is Forgot
        // Password.
        DataModel[] drawerItems = {
                new DataModel(R.drawable.ic_set_password, "Set Password"),
                new DataModel(R.drawable.ic_forgot_password, "Forgot Password")};
        lvDrawer = findViewById(R.id.lvDrawer);
        lvDrawer.setAdapter(new DrawerItemCustomAdapter(this, R.layout.drawer_list_item, drawerItems));
        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // lvDrawer is the drawer's content, so closing by that view closes its drawer.
                drawerLayout.closeDrawer(lvDrawer);
                if (i == 0) {
                    startActivity(new Intent(MainActivity2.this, SetPasswordActivity.class));
                } else {
                    blnIsFromForgotPassword = true;
                    startActivity(new Intent(MainActivity2.this, LockActivity.class));
                }
            }
        });
    }
}
