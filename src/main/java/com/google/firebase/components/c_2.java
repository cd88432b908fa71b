/*
 * Holds a target and a kind number and defers one call until get(). Kind 0 casts the target to
 * String for ComponentDiscovery.a, and any other kind casts it to d4.h_2 for
 * FirebaseInstallations.a. Because the cast happens in get(), a target of the wrong type fails
 * only at that point.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

// Provider that dispatches to one of several factories by kind
public final class c_2 implements Provider {
    public final int a;
    public final Object b;

    public c_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        int kind = this.a;
        Object target = this.b;
        switch (kind) {
            case 0:
                return ComponentDiscovery.a((String) target);
            default:
                return FirebaseInstallations.a((d4.h_2) target);
        }
    }
}
