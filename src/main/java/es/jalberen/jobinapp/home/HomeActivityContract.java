/*
 * MVP contract pairing a presenter that fetches open or closed job fragments with a view that
 * shows them and sets titles.
 */
package es.jalberen.jobinapp.home;

import es.jalberen.jobinapp.mvp.fragment.BaseFragment;

public interface HomeActivityContract {

    enum FragmentCase{
        OPEN, CLOSED
    }

    interface Presenter{
        void getOpenFragment();
        void getClosedFragment();
    }

    interface View{
        void setFragment(BaseFragment fragment);
        void setTitle(FragmentCase type);
    }
}
