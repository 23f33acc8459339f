/*
 * Declares the banner position setting; CONTENT is its only value.
 */
package com.mivorio.dev649829.app725264;

public final class AdSettings {
    public enum BannerPosition { CONTENT }
}
