/*
 * Stand-in for com.youth.banner.Transformer (youth banner 1.x), which no registry here serves: how
 * the banner brings in the next image. Stack lays it over the last one, fading in.
 */
package com.youth.banner;

public enum Transformer {
    Default, Stack
}
