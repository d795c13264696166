/*
 * Attribute ids that CircleFillView reads by index: fill, stroke, width, percent.
 */
package com.valralio.photoframeshq;

public final class AttrIds
{
	public static final int[] CIRCLE_FILL_VIEW = new int[] { 2130968735, 2130968860, 2130968861, 2130968932 };
}
