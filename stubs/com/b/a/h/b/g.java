/* Stand-in for the image loader library's target: it receives the loaded resource. */
package com.b.a.h.b;

public abstract class g<Z> {
    public abstract void a(Z resource, com.b.a.h.a.c<? super Z> transition);
}
