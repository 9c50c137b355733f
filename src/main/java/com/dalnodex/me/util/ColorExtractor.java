package com.dalnodex.me.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 从封面取渐变色: the most frequent colour of the top, middle and bottom thirds of a bitmap,
 * preferring colours that are not near white or black.
 */
public final class ColorExtractor {
	private final int[] colors = new int[3];

	public ColorExtractor(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Reads the whole bitmap at once, width * height ints.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int part = 0; part < 3; part++) {
			int from = part * height / 3;
			// Keeps each band at least one row and inside the bitmap; height 9 gives rows 0-2, 3-5
			// and 6-8, while height 2 gives row 0 to the first two bands.
			int to = Math.min(height, Math.max(from + 1, (part + 1) * height / 3));
			CounterMap<Integer> counts = new CounterMap<Integer>();
			for (int y = from; y < to; y++) {
				for (int x = 0; x < width; x++) {
					int pixel = pixels[y * width + x];
					// 5 bits a channel, so near shades count as one colour
					counts.increment(Color.rgb(Color.red(pixel) & 0xF8, Color.green(pixel) & 0xF8, Color.blue(pixel) & 0xF8));
				}
			}
			colors[part] = dominant(counts);
		}
	}

	private int dominant(CounterMap<Integer> counts) {
		List<ColorCount> list = new ArrayList<ColorCount>();
		Iterator<Integer> keys = counts.keyIterator();
		while (keys.hasNext()) {
			Integer color = keys.next();
			list.add(new ColorCount(this, color, counts.getCount(color)));
		}
		// Ascending by ColorCount's natural order, so the scan from the end meets the top-ranked
		// colour first.
		Collections.sort(list);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (!list.get(i).isNeutral()) {
				return list.get(i).getColor();
			}
		}
		// Every colour is neutral, so fall back to the top-ranked one.
		return list.get(list.size() - 1).getColor();
	}

	public final int getTopColor() {
		return colors[0];
	}

	public final int getMiddleColor() {
		return colors[1];
	}

	public final int getBottomColor() {
		return colors[2];
	}
}
