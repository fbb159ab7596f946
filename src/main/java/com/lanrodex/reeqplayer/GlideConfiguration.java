package com.lanrodex.reeqplayer;

import android.content.Context;

import unnamed.ap;
import unnamed.bl;
import unnamed.jy;

public class GlideConfiguration implements jy {

	@Override
	public void a(Context context, ap builder) {
		
		// Only this one option is set on the builder passed in.
		builder.a(bl.PREFER_ARGB_8888);
		
	}

}
