/*
 * Configures Glide through its module hook: decoded images prefer the 32-bit ARGB_8888 format, and
 * no extra components are registered.
 */
package com.lanrodex.reeqplayer;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
		
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
	}

}
