/*
 * Text span that puts a given Typeface object on the paint for both drawing and measuring, so line
 * breaks are computed with the same font that is drawn. The family name only goes to the
 * TypefaceSpan superclass; the paint always receives the typeface field.
 */
package es.jalberen.jobinapp.resources.views;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;

/**
 * A span that draws its text in the given typeface.
 */
public class CustomTypefaceLema extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceLema(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
