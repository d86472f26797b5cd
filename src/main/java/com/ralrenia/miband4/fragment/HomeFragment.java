/*
 * Builds the home screen from the section list that KeySorter gives when the fragment is made. A
 * ViewPager2 gets one fresh page fragment per section, and a row of text tabs is built from the
 * same list, so tab i always matches page i. Tapping a tab moves the pager, and each page change
 * restyles the tabs. A back callback tied to the view's lifecycle swaps the default back action
 * for an exit dialog that can rate the app or finish the activity.
 */
package com.ralrenia.miband4.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ralrenia.miband4.R;

import java.util.List;

import app.skin.AppNavigator;
import app.skin.KeySorter;
import home.HomeSection;

/**
 * The home screen: the five pages in KeySorter's order, with a tab each; back asks before the app
 * is left.
 */
public class HomeFragment extends Fragment {
    /**
     * Read once when the fragment is made; its order sets both the page order and the tab order.
     */
    private final List<HomeSection> sections = KeySorter.getInstance().getSortedKeys();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager2 pager = view.findViewById(R.id.pager);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // FragmentStateAdapter asks for a new fragment when a page is needed, so each call
                // builds a fresh page for that section.
                return pageOf(sections.get(position));
            }

            @Override
            public int getItemCount() {
                return sections.size();
            }
        });
        LinearLayout tabs = view.findViewById(R.id.tabs);
        for (int i = 0; i < sections.size(); i++) {
            // A final copy for each pass, since the lambda cannot capture the changing i.
            final int position = i;
            TextView tab = new TextView(view.getContext());
            tab.setText(titleOf(sections.get(i)));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // Width 0 with weight 1 splits the row evenly among the tabs, so five sections get a
            // fifth each.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Restyles every tab, not just the old and the new one, so no state about the
                // previous page is needed.
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    TextView tab = (TextView) tabs.getChildAt(i);
                    tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
                    tab.setTextColor(i == position ? Color.WHITE : 0xFFBBDEFB);
                }
            }
        });
        // Enabled from the start and removed with the fragment's view, so every back press while
        // the view exists opens the dialog instead of leaving.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showExitDialog();
            }
        });
    }

    private static Fragment pageOf(HomeSection section) {
        switch (section) {
            case KEY_NEW:
                return new PageNewFragment();
            case KEY_TREND:
                return new PageTrendFragment();
            case KEY_STORE:
                return new PageStoreFragment();
            case KEY_LANGUAGE:
                return new PageLanguageFragment();
            // KEY_YOURS and any section not listed above both get the Yours page.
            default:
                return new PageYoursFragment();
        }
    }

    private static int titleOf(HomeSection section) {
        switch (section) {
            case KEY_NEW:
                return R.string.str_tab_new;
            case KEY_TREND:
                return R.string.str_tab_trend;
            case KEY_STORE:
                return R.string.str_tab_store;
            case KEY_LANGUAGE:
                return R.string.str_tab_languages;
            // Same fallback as pageOf, so an unlisted section's tab and page stay paired.
            default:
                return R.string.str_tab_yours;
        }
    }

    private void showExitDialog() {
        // A new dialog is made on each back press; the listener closes over it so it can dismiss
        // it.
        DialogExitFragment dialog = new DialogExitFragment();
        dialog.setListener(new DialogExitFragment.ExitListener() {
            @Override
            public void onRateClicked() {
                // Opens the store page but leaves the dialog showing.
                AppNavigator.getInstance().openStorePage(requireActivity());
            }

            @Override
            public void onChoiceMade(boolean isAccepted) {
                dialog.dismiss();
                // The dialog is dismissed first either way; only acceptance finishes the activity.
                if (isAccepted) {
                    requireActivity().finish();
                }
            }

            @Override
            public void onDismissed() {
            }
        });
        // Shown through the child fragment manager, tagged with the dialog's class name.
        dialog.show(getChildFragmentManager(), DialogExitFragment.class.getSimpleName());
    }
}
