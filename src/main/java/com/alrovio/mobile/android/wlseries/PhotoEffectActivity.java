/*
 * Takes a bitmap handed over through StoreDataForActivityManager, shows it with four filtered
 * previews, and returns the chosen result through the same store. onCreate reads the store key
 * from the intent. prepareUI then wires the buttons, and preparePhotoFilter starts one
 * UtilPhotoEffect job per thumbnail. Each job reports back through renderEffect with the id of the
 * view that should show it. Tapping a thumbnail reruns its filter with the preview as the target.
 * "Use" stores the preview's bitmap under a new key and returns that key.
 */
package com.alrovio.mobile.android.wlseries;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyneno.android.tool.data.StoreDataForActivityManager;
import com.alrovio.mobile.android.callback.PhotoEffectCallback;
import com.alrovio.mobile.android.util.imagefilter.UtilPhotoEffect;
import com.alrovio.mobile.android.wlseries.ui.NativeTitleBar;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class PhotoEffectActivity extends Activity implements View.OnClickListener,
		PhotoEffectCallback {
	/**
	 * The same extra key carries the store key in both directions: into this activity and back in
	 * the result intent.
	 */
	public static final String ORIGINAL_BITMAP_ID = "original_bitmap_id";

	private ImageView composer_photo_img_preview;
	private LinearLayout composer_photofilter_loadingframe = null;
	private LinearLayout composer_photo_filter_frame = null;
	private ImageView composer_photo_button_original = null;
	private ImageView composer_photo_button_contrast = null;
	private ImageView composer_photo_button_sepia = null;
	private ImageView composer_photo_button_greyscale = null;
	private ImageView composer_photo_button_lomo = null;
	private ImageView composer_photo_filter_button_cancel = null;
	private ImageView composer_photo_filter_button_use = null;
	/**
	 * Holds the bitmap last put in the preview by the original button or a preview-targeted
	 * effect.
	 */
	private Bitmap bmp_process;
	private Bitmap bmp_original;
	private Bitmap bmp_mask;

	/**
	 * Bound to the main looper so that renderEffect can touch views whatever thread calls it.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.composer_layout);

		NativeTitleBar titlebar = (NativeTitleBar) findViewById(R.id.composer_layout_titlebar);
		titlebar.hideRightBtn();
		titlebar.setTitle("Photo Effect");

		Intent intent = getIntent();
		// The value -1 marks a missing key; finishing without setResult leaves the default
		// RESULT_CANCELED.
		int bitmapId = intent.getIntExtra(ORIGINAL_BITMAP_ID, -1);

		if (bitmapId != -1) {
			bmp_original = (Bitmap) StoreDataForActivityManager.getInstance()
					.get(bitmapId);

			// prepareUI must run first because preparePhotoFilter uses the button fields it
			// assigns.
			prepareUI();
			preparePhotoFilter();
		} else {
			finish();
		}
	}

	/**
	 * Writes sBody to sFileName in a "tmp2" folder under external storage, creating the folder if
	 * needed and overwriting any existing file. The toast shows only on success, and an
	 * IOException is just printed.
	 */
	public void generateNoteOnSD(String sFileName, String sBody) {
		try {
			File root = new File(Environment.getExternalStorageDirectory(),
					"tmp2");
			if (!root.exists()) {
				root.mkdirs();
			}
			File gpxfile = new File(root, sFileName);
			FileWriter writer = new FileWriter(gpxfile);
			writer.append(sBody);
			writer.flush();
			writer.close();
			Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	private void prepareUI() {
		composer_photo_img_preview = (ImageView) this
				.findViewById(R.id.composer_photo_img_preview);

		composer_photo_filter_frame = (LinearLayout) this
				.findViewById(R.id.composer_photo_filter_frame);
		composer_photo_button_original = (ImageView) this
				.findViewById(R.id.composer_photo_button_original);
		composer_photo_button_contrast = (ImageView) this
				.findViewById(R.id.composer_photo_button_contrast);
		composer_photo_button_sepia = (ImageView) this
				.findViewById(R.id.composer_photo_button_sepia);
		composer_photo_button_greyscale = (ImageView) this
				.findViewById(R.id.composer_photo_button_greyscale);
		composer_photo_button_lomo = (ImageView) this
				.findViewById(R.id.composer_photo_button_lomo);
		composer_photofilter_loadingframe = (LinearLayout) this
				.findViewById(R.id.composer_photofilter_loadingframe);

		// The loading frame's id matches no branch in onClick, so a tap on it does nothing.
		composer_photofilter_loadingframe.setOnClickListener(this);
		composer_photo_button_original.setOnClickListener(this);
		composer_photo_button_contrast.setOnClickListener(this);
		composer_photo_button_sepia.setOnClickListener(this);
		composer_photo_button_greyscale.setOnClickListener(this);
		composer_photo_button_lomo.setOnClickListener(this);
	}

	private void preparePhotoFilter() {
		bmp_mask = BitmapFactory.decodeResource(
				this.getResources(),
				R.drawable.effect_lomo_mask);
		Bitmap bmp_temp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.photo_filter);

		// bmp_temp is used only for its pixel size, which each of the five thumbnails takes.
		composer_photo_button_original.setLayoutParams(new LinearLayout.LayoutParams(bmp_temp
				.getWidth(), bmp_temp.getHeight()));
		composer_photo_button_contrast.setLayoutParams(new LinearLayout.LayoutParams(bmp_temp
				.getWidth(), bmp_temp.getHeight()));
		composer_photo_button_sepia.setLayoutParams(new LinearLayout.LayoutParams(bmp_temp
				.getWidth(), bmp_temp.getHeight()));
		composer_photo_button_greyscale.setLayoutParams(new LinearLayout.LayoutParams(bmp_temp
				.getWidth(), bmp_temp.getHeight()));
		composer_photo_button_lomo.setLayoutParams(new LinearLayout.LayoutParams(bmp_temp
				.getWidth(), bmp_temp.getHeight()));

		composer_photo_filter_button_cancel = (ImageView) this
				.findViewById(R.id.composer_photo_filter_button_cancel);
		composer_photo_filter_button_use = (ImageView) this
				.findViewById(R.id.composer_photo_filter_button_use);

		composer_photo_filter_button_cancel.setOnClickListener(this);
		composer_photo_filter_button_use.setOnClickListener(this);

		composer_photo_img_preview.setImageBitmap(bmp_original);

		composer_photo_button_original.setImageBitmap(bmp_original);
		// Each job here targets a thumbnail id, so renderEffect puts its result on the matching
		// button. No loading frame is shown for these.
		UtilPhotoEffect.contrastScale(bmp_original, 50.0f,
				R.id.composer_photo_button_contrast, this);
		UtilPhotoEffect.convert2Sepia(bmp_original,
				R.id.composer_photo_button_sepia, this);
		UtilPhotoEffect.convert2GreyScale(bmp_original,
				R.id.composer_photo_button_greyscale, this);
		UtilPhotoEffect.applyMask(bmp_original, bmp_mask,
				R.id.composer_photo_button_lomo, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.composer_photo_button_original) {
			// The original needs no processing, so it is shown at once and no loading frame
			// appears.
			bmp_process = bmp_original;
			composer_photo_img_preview.setImageBitmap(bmp_original);
		} else if (v.getId() == R.id.composer_photo_button_contrast) {
			// Each filter starts again from bmp_original, so effects never stack. Targeting the
			// preview id routes the result to the preview.
			composer_photofilter_loadingframe.setVisibility(View.VISIBLE);
			UtilPhotoEffect.contrastScale(bmp_original, 50.0f,
					R.id.composer_photo_img_preview, this);
		} else if (v.getId() == R.id.composer_photo_button_sepia) {
			composer_photofilter_loadingframe.setVisibility(View.VISIBLE);
			UtilPhotoEffect.convert2Sepia(bmp_original,
					R.id.composer_photo_img_preview, this);
		} else if (v.getId() == R.id.composer_photo_button_greyscale) {
			composer_photofilter_loadingframe.setVisibility(View.VISIBLE);
			UtilPhotoEffect.convert2GreyScale(bmp_original,
					R.id.composer_photo_img_preview, this);
		} else if (v.getId() == R.id.composer_photo_button_lomo) {
			composer_photofilter_loadingframe.setVisibility(View.VISIBLE);
			UtilPhotoEffect.applyMask(bmp_original, bmp_mask,
					R.id.composer_photo_img_preview, this);
		} else if (v.getId() == R.id.composer_photo_filter_button_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v.getId() == R.id.composer_photo_filter_button_use) {
			// setImageBitmap wraps its bitmap in a BitmapDrawable, so this cast holds for every
			// image this activity sets.
			Bitmap bitmap = ((BitmapDrawable) composer_photo_img_preview
					.getDrawable()).getBitmap();
			// The hash code becomes the store key that the caller reads from the result extra.
			int bitmapId = bitmap.hashCode();

			StoreDataForActivityManager.getInstance().put(bitmapId, bitmap);
			Intent intent = new Intent();
			intent.putExtra(ORIGINAL_BITMAP_ID, bitmapId);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void renderEffect(final Bitmap bmp, final int id) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Hidden for every result, including the thumbnail results started in
				// preparePhotoFilter.
				composer_photofilter_loadingframe.setVisibility(View.GONE);
				if (id == R.id.composer_photo_button_contrast) {
					composer_photo_button_contrast.setImageBitmap(bmp);
				} else if (id == R.id.composer_photo_button_sepia) {
					composer_photo_button_sepia.setImageBitmap(bmp);
				} else if (id == R.id.composer_photo_button_greyscale) {
					composer_photo_button_greyscale.setImageBitmap(bmp);
				} else if (id == R.id.composer_photo_button_lomo) {
					composer_photo_button_lomo.setImageBitmap(bmp);
				} else if (id == R.id.composer_photo_img_preview) {
					// Only preview-targeted results change bmp_process. If several filter taps
					// overlap, the result delivered last is the one shown.
					bmp_process = bmp;
					composer_photo_img_preview.setImageBitmap(bmp_process);
				}
			}
		});
	}
}
