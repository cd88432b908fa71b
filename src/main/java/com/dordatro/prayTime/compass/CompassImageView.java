package com.dordatro.prayTime.compass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The qibla needle: an image drawn turned by the given degrees. */
public class CompassImageView extends ImageView {
    public CompassImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegrees(float degrees) {
        setRotation(degrees);
    }
}
