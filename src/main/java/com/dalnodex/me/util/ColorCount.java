/*
 * Holds one color with its pixel count for a ColorExtractor. Counts sort by population, smallest
 * first. Colors that are near white or near black are flagged as neutral.
 */
package com.dalnodex.me.util;

import android.graphics.Color;

final class ColorCount implements Comparable{
	
	final ColorExtractor palette;
	private final int color;
	
	private final int population;

	public ColorCount(ColorExtractor palette,int color, int population) {
		this.palette = palette;
		this.color = color;
		this.population = population;
	}
	
	/**
	 * Neutral means every channel is above 0.91 of 255 (233 and up) or every channel is below 0.09
	 * (22 and below); for example 0xF0F0F0 gives 240/255 ≈ 0.94 per channel, so it is neutral.
	 */
	public final boolean isNeutral(){
		double red = Color.red(color)/255.0;
		double green = Color.green(color)/255.0;
		double blue = Color.blue(color)/255.0;
		return (red>0.91 && green>0.91 && blue>0.91) || (red<0.09 && green<0.09 && blue<0.09);
	}

	public final int getPopulation() {
		return population;
	}
	
	public final int getColor() {
		return color;
	}
	
	@Override
	public final int compareTo(Object another) {
		// Throws ClassCastException if another is not a ColorCount.
		ColorCount o = (ColorCount)another;
		return this.population<o.population? -1:this.population==o.population?0:1;
	}

}
