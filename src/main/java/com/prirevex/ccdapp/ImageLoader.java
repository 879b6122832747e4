/*
 * Holds no state or behaviour: the constructor accepts a Context and ignores it.
 */
package com.prirevex.ccdapp;

import android.content.Context;

public class ImageLoader {
	public ImageLoader(Context context) {
	}
}
