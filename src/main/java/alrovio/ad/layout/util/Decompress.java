/*
 * Downloads a zip archive over HTTP and extracts it under a base folder, reporting progress to a
 * Handler. connect opens the response body, and unzip reads it as a ZipInputStream. unzip rejects
 * any entry whose path has a ".." segment, creates parent folders through _dirChecker and copies
 * each file through the shared buffer. Only the two-argument constructor sets _location, which
 * every output path starts with. The progress field is never reset, so it keeps growing across
 * repeated unzip calls on one instance.
 */
package alrovio.ad.layout.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Decompress {

	/**
	 * Shared copy buffer; each read returns up to 10240 bytes, and one 222 message is sent per
	 * read.
	 */
	byte[] buf = new byte[10 * 1024];
	/**
	 * Joined to entry names by plain concatenation, so it needs a trailing separator, e.g.
	 * "/sdcard/x/" + "a/b.png".
	 */
	private String _location;
	/**
	 * Running byte total put into every 222 message.
	 */
	int progress = 0;

	/**
	 * zipFile is neither stored nor read; only location is kept.
	 */
	public Decompress(String zipFile, String location) {
		_location = location;

		// An empty relative path creates the base folder itself.
		_dirChecker("");
	}

	public Decompress() {

	}

	/**
	 * Streams the zip straight from the HTTP response and sends 333 when started, 222 after each
	 * chunk and 444 when done. If connect returns null an IOException is thrown before any entry
	 * is read.
	 */
	public void unzip(String url, ProgressBar progressBar, Handler han)
			throws FileNotFoundException, IOException {

		InputStream in = connect(url);
		if (in == null) {
			throw new IOException("Could not open stream for " + url);
		}
		// 333: download started
		Message msg1 = han.obtainMessage(333);
		han.sendMessage(msg1);

		ZipInputStream zin = new ZipInputStream(in);
		ZipEntry ze = null;
		Log.v("Time", "" + System.currentTimeMillis());
		while ((ze = zin.getNextEntry()) != null) {
			Log.v("Decompress", "Unzipping " + ze.getName());
			// Checked before anything is created for the entry, so "a/../x" aborts the whole
			// unzip; files from earlier entries stay on disk.
			if (!_staysInLocation(ze.getName())) {
				zin.close();
				throw new IOException("Zip entry outside target folder: "
						+ ze.getName());
			}
			if (ze.isDirectory()) {
				_dirChecker(ze.getName());
			} else {
				// For "a/b/c.png" the loop creates "a" and then "a/b", skipping the file name,
				// because files can appear without their own directory entries.
				String[] path = ze.getName().split("/");
				if (path.length > 1) {
					for (int i = 0; i < path.length - 1; i++) {
						String pathToCreat = "";
						for (int j = 0; j < i; j++) {
							pathToCreat += path[j] + "/";
						}
						pathToCreat += path[i];
						_dirChecker(pathToCreat);
					}
				}
				FileOutputStream fout = new FileOutputStream(_location
						+ ze.getName());
				// -1 marks the end of the current entry, not of the whole archive.
				for (int c = zin.read(buf); c != -1; c = zin.read(buf)) {
					// 222: progress update with the total bytes written so far
					Message msg = han.obtainMessage(222);
					Bundle d = new Bundle();

					fout.write(buf, 0, c);
					progress += c;
					d.putInt("progress", progress);
					msg.setData(d);
					han.sendMessage(msg);
				}
				zin.closeEntry();
				fout.close();
			}
		}
		zin.close();
		Log.v("Time", "" + System.currentTimeMillis());
		// 444: unzip finished
		Message msg_fin = han.obtainMessage(444);
		han.sendMessage(msg_fin);
	}

	private static boolean _staysInLocation(String name) {
		// Splits on both '/' and '\' and rejects only segments exactly equal to "..", so "x\..\y"
		// fails while "x..y" passes.
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) {
				return false;
			}
		}
		return true;
	}

	private void _dirChecker(String dir) {
		File f = new File(_location + dir);

		if (!f.isDirectory()) {
			// mkdirs also creates missing parents, and its result is not checked.
			f.mkdirs();
		}
	}

	/**
	 * Returns null when execute throws, there is no entity or the content cannot be opened; errors
	 * are only printed. The HTTP status is not looked at.
	 */
	public static InputStream connect(String url) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = null;
		HttpGet httpget = new HttpGet(url);

		InputStream instream = null;
		try {
			response = httpclient.execute(httpget);
		} catch (IOException e) {
			System.out.println("" + e);
		}
		HttpEntity entity = response != null ? response.getEntity() : null;
		if (entity != null) {
			try {
				instream = entity.getContent();
			} catch (IllegalStateException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		return instream;
	}
}
