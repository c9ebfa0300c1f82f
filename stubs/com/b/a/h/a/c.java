/* Stand-in for the image loader library's transition, handed to a target; this loader has none. */
package com.b.a.h.a;

public interface c<R> {
}
