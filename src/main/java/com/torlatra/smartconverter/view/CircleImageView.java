package com.torlatra.smartconverter.view;

import android.content.Context;

/**
 * The header's round user icon, drawn by the served circleimageview library.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
	public CircleImageView(Context context) {
		super(context);
	}
}
