package es.jalberen.jobinapp.mvp.activity;

/**
 * Presenter base: start attaches the view, dropView detaches it.
 */
public interface BasePresenter {

    void start(Object view);

    void dropView();
}
