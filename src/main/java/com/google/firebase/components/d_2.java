/*
 * Stores a kind number and two objects, and on run() makes one call picked by kind. Kind 0 goes to
 * ComponentRuntime.d with an OptionalProvider and a Provider, kind 1 to ComponentRuntime.c with a
 * LazySet and a Provider, and any other kind to EventBus.a with a map entry and an Event.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

// Runnable that dispatches to one of several actions by kind
public final class d_2 implements Runnable {
    public final int e;
    public final Object f;
    public final Object g;

    /**
     * The constructor takes the target before the value and stores them in g and f, and run()
     * passes them on in that same order.
     */
    public d_2(int kind, Object target, Object value) {
        this.e = kind;
        this.g = target;
        this.f = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.e;
        Object value = this.f;
        Object target = this.g;
        switch (kind) {
            case 0:
                ComponentRuntime.d((OptionalProvider) target, (Provider) value);
                return;
            case 1:
                ComponentRuntime.c((LazySet) target, (Provider) value);
                return;
            default:
                EventBus.a((Map.Entry) target, (Event) value);
                return;
        }
    }
}
