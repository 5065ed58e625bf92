package com.valmenex.termius.libtermius.sftp;

/** Stand-in for the native SSH library's SFTP handle (its Java side); nothing in the app reads it yet. */
public class Sftp {
}
