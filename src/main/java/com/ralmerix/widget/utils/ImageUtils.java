/*
 * Declares an empty utility class with no members.
 */
package com.ralmerix.widget.utils;

public class ImageUtils {
}
