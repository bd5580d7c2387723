package es.jalberen.jobinapp.configuration.tutorial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import es.jalberen.jobinapp.resources.ViewPagerAdapter;

/**
 * Slides of the tutorial, in the order they are added; they have no titles.
 */
public class FragmentTutorialAdapter extends ViewPagerAdapter {

    public FragmentTutorialAdapter(FragmentManager manager) {
        super(manager, null);
    }

    public void addFragment(Fragment fragment) {
        addFragment(fragment, null);
    }
}
