/*
 * Supplies an effect chooser: the number of choices, a view per choice, the layout and center
 * image, the source bitmap, and the bitmap for a chosen position.
 */
package com.cyneno.android.tool.ui.photoeffect;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public interface PhotoEffectAdapter {
	public int getChoiceCount();
	public View initChoice(int position);
	public View getContentView(ViewGroup parent);
	public ImageView getCenterImageView();
	public LinearLayout getChoiceLayout();
	public Bitmap getOriginalBitmap();
	public Bitmap onSetEffect(int position);
}
