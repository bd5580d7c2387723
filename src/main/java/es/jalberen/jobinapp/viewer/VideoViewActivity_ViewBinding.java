/*
 * Binds VideoViewActivity's videoView field to the VideoView with id videoView, searching from the
 * window's decor view unless another root is given.
 */
package es.jalberen.jobinapp.viewer;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

/**
 * VideoViewActivity_ViewBinding
 *
 * Enlace de vistas del reproductor de vídeo.
 *
 */

public class VideoViewActivity_ViewBinding implements Unbinder {
  private VideoViewActivity target;

  public VideoViewActivity_ViewBinding(VideoViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoViewActivity_ViewBinding(VideoViewActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
  }

  @Override
  public void unbind() {
    VideoViewActivity target = this.target;
    // Unbinding works only once: the target is nulled first, so a second call throws instead of
    // clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
  }
}
