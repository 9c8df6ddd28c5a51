/*
 * Declares an empty class with no fields or methods.
 */
package com.pelranor.o2o.utils;

public class UnusedPlaceholder {
}
