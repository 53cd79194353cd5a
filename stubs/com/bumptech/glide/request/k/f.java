// Stand-in for Glide's Transition (not served here, scrambled name request.k.f): how a loaded resource appears; this stand-in has no animations.
package com.bumptech.glide.request.k;

public interface f<R> {
}
