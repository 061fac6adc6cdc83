// Stand-in for the photo editor (com.aviary.android.feather), which no registry serves: called members only.
package com.aviary.android.feather;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The editor without its tools: it writes the picture it is given (the intent's data, a file)
 * unchanged to the output file the caller names, and returns that output.
 */
public class FeatherActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Copies the picture unedited; the real editor shows editing tools.
		Uri output = getIntent().getParcelableExtra("output");
		try {
			new File(output.getPath()).getParentFile().mkdirs();
			InputStream in = new FileInputStream(getIntent().getData().getPath());
			OutputStream out = new FileOutputStream(output.getPath());
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			setResult(RESULT_OK, new Intent().setData(output));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
