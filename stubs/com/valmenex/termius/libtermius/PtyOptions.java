package com.valmenex.termius.libtermius;

/** Stand-in for the native SSH library's PtyOptions (its Java side); nothing in the app reads it yet. */
public class PtyOptions {
}
