/*
 * Holds one shared constant, MAX_IMAGES, fixed at 86.
 */
package org.valneno.business;

public class BackgroundUtils {
    public static final int MAX_IMAGES = 86;
}
