package com.google.android.material.datepicker;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;

/** The views of frag_tab_more, in layout order: root, about, Facebook, more, pro, rate, scroll, share. */
public final class d_2 {
    public final LinearLayout a;
    public final AppCompatButton b, c, d, e, f;
    public final ScrollView g;
    public final AppCompatButton h;

    public d_2(LinearLayout a, AppCompatButton b, AppCompatButton c, AppCompatButton d, AppCompatButton e,
            AppCompatButton f, ScrollView g, AppCompatButton h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
