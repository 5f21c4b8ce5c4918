/*
 * Builds the main screen as three route-based fragments in a ViewPager2 driven by a TabLayout. The
 * fragment list, titles, icons and selected icons are parallel by index, and TabLayoutMediator
 * creates one custom tab view per page, tagging it with its position. The tab-selected listener
 * reads that tag back to switch each tab between its selected icon with inverse-colored text and
 * its plain icon with white text. Swiping is disabled, so tab selection is the only way to change
 * pages.
 */
package com.priroria.aiw.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.priroria.aiw.R;
import com.priroria.aiw.widget.hy.HyFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    /**
     * Titles, icons and selected icons are indexed by page position and must each hold one entry
     * per fragment, three here; a shorter array would throw when that tab is built or selected.
     */
    private final String[] tabTitles = new String[]{"创作", "变现", "我的"};
    private final Integer[] tabIcons = new Integer[]{R.drawable.icon_createtabbar, R.drawable.icon_workstabbar, R.drawable.icon_mytabbar};
    private final Integer[] tabSelectIcons = new Integer[]{R.drawable.icon_createtarbarselected, R.drawable.icon_workstabbarselected, R.drawable.icon_mytarbarselected};
    /**
     * Insertion order in initUI is the page order: 0 home, 1 cash, 2 my.
     */
    private final List<HyFragment> fragments = new ArrayList<>();
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private HyFragment homeFragment;
    private HyFragment cashFragment;
    private HyFragment myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        viewPager = findViewById(R.id.vide_pager);
        tabLayout = findViewById(R.id.tab_layout);
        initUI();
    }

    private void initUI() {
        // Each fragment gets a route path and an empty second argument.
        homeFragment = new HyFragment("/home", "");
        cashFragment = new HyFragment("/realization", "");
        myFragment = new HyFragment("/my", "");
        fragments.add(homeFragment);
        fragments.add(cashFragment);
        fragments.add(myFragment);
        // With swipe input off, pages change only through tab selection, which the mediator
        // forwards to the pager.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the prebuilt instance for the position instead of creating a new one, so
                // the fields above refer to the fragments handed to the pager.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            tab.setCustomView(R.layout.home_tab_item);
            View customView = tab.getCustomView();
            if (customView != null) {
                // This position tag is what the selection listener later casts back to an int to
                // index the arrays.
                customView.setTag(position);
                ImageView imageView = customView.findViewById(R.id.icon);
                if (imageView != null) {
                    // The pager starts on page 0, so tab 0 is drawn in its selected look here; the
                    // selection listener is added after attach and only handles later changes.
                    if (position == 0) {
                        imageView.setBackgroundResource(tabSelectIcons[position]);
                    } else {
                        imageView.setBackgroundResource(tabIcons[position]);
                    }

                }

                TextView textView = customView.findViewById(R.id.text);
                if (textView != null) {
                    textView.setText(tabTitles[position]);
                    textView.setTextColor(getColor(position == 0 ? R.color.inverse_color : R.color.white));
                }
            }
        }).attach();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    Object tag = customView.getTag();
                    // Unboxes the Integer set by the mediator; a custom view without that tag
                    // would fail here.
                    int index = (int) tag;
                    ImageView imageView = customView.findViewById(R.id.icon);
                    if (imageView != null) {
                        imageView.setBackgroundResource(tabSelectIcons[index]);
                    }

                    TextView textView = customView.findViewById(R.id.text);
                    if (textView != null) {
                        textView.setText(tabTitles[index]);
                        textView.setTextColor(getColor(R.color.inverse_color));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    Object tag = customView.getTag();
                    int index = (int) tag;
                    ImageView imageView = customView.findViewById(R.id.icon);
                    if (imageView != null) {
                        imageView.setBackgroundResource(tabIcons[index]);
                    }

                    TextView textView = customView.findViewById(R.id.text);
                    if (textView != null) {
                        textView.setText(tabTitles[index]);
                        textView.setTextColor(getColor(R.color.white));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
}
