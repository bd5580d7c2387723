package es.jalberen.jobinapp.mvp.activity;

/**
 * View base, typed by its presenter.
 */
public interface BaseView<P> {
}
