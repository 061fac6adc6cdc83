/*
 * Extracts a zip archive into a local directory and reports completion or failure to a
 * DecompressListener. unzip and unzipFromAssets store the progress bar and pass the string to a
 * Connection, registering this object as its listener. The Connection then calls onConnected with
 * a stream, which is extracted entry by entry, or onConnectFailed, which is forwarded. Set the
 * listener before starting, since results arrive only through it.
 */
package com.cyneno.android.tool.utils.zip;

import android.content.Context;
import android.widget.ProgressBar;

import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.connection.Connection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress implements Connection.ConnectionListener{
	private String _location;
	/**
	 * A 10 KB copy buffer reused for every entry, so one instance should extract only one archive
	 * at a time.
	 */
	byte[] buf;
	private Context context;
	private ProgressBar pBar;
	private DecompressListener listener;
	/**
	 * The running total of uncompressed bytes written; it is never reset, so a second extraction
	 * on the same instance counts on from the first.
	 */
	int progress = 0;
	public Decompress(){
		buf = new byte[1024*10];
	}
	/**
	 * location is joined to entry names by string concatenation, so it needs a trailing separator:
	 * "/data/out" plus "a.txt" gives "/data/outa.txt". The directory is created at once.
	 */
	public Decompress(Context context,String zipFile, String location){
		buf = new byte[1024*10];
		this.context = context;
		_location = location;
		_dirChecker("");
	}
	
	public void setDecompressListener(DecompressListener listener){
		this.listener = listener;
	}
	
	private void updateSuccess(){
		if(listener != null) listener.onDecompressCompleted();
	}
	
	private void updateError(int errorCode,String error){
		if(listener != null) listener.onDecompressFailed(errorCode, error);
	}
	
	public void unzip(String url,ProgressBar progressBar){
		pBar = progressBar;
		connect(url);
	}
	
	public void unzipFromAssets(String fileName,ProgressBar progressBar){
		pBar = progressBar;
		// Takes the same path as unzip(url): the name goes to Connection unchanged.
		connect(fileName);
	}
	
	private void unzip(InputStream in,ProgressBar progressBar){
		ZipInputStream zin = new ZipInputStream(in);
		ZipEntry ze = null;
	    try {
			while ((ze = zin.getNextEntry()) != null) {
			    Log.d("Unzipping " + ze.getName());
			    // Resolved before the directory check, so directory entries that point outside
			    // _location are rejected as well.
			    File target = _entryFile(ze.getName());
			    if(ze.isDirectory()) {
			    	_dirChecker(ze.getName());
			    }else{
			    	// create every parent directory of the entry
			    	String [] path = ze.getName().split("/");
			    	// For "a/b/c.txt" the parts are a, b and c.txt; the loop creates "a" and then
			    	// "a/b", leaving c.txt for the file.
			    	if(path.length > 1){
			    		for(int i = 0;i<path.length - 1;i++){
			    			String pathToCreat = "";
			    			for(int j = 0;j<i;j++){
			    				pathToCreat += path[j] + "/";
			    			}
			    			pathToCreat += path[i];
			    			_dirChecker(pathToCreat);
			    		}
			    	}
			    	

			        FileOutputStream fout = new FileOutputStream(target);
			        int c = zin.read(buf);
			        while (c != -1) {
			        	fout.write(buf, 0, c);			        	
			        	progress += c;
			        	// The bar gets the cumulative byte count, clamped to whatever maximum it
			        	// already has.
			        	if(progressBar != null)progressBar.setProgress(progress);
			        	c = zin.read(buf);
			        }
			        
			        zin.closeEntry();
			        fout.close();
			    }
			}
			zin.close();
			// Success is reported only after every entry is written. An IOException, including a
			// rejected entry, stops extraction and leaves earlier files on disk.
			updateSuccess();
	    } catch (IOException e) {
			updateError(DecompressListener.DECOMPRESS_ERROR, e.toString());
	    }
	}

	private File _entryFile(String name) throws IOException {
	    // Appending "." makes "/data/out/" canonicalize to "/data/out"; the separator is then
	    // added back, so "/data/outside/x" does not match "/data/out/".
	    String basePath = new File(_location + ".").getCanonicalPath();
	    if(!basePath.endsWith(File.separator)) {
	        basePath += File.separator;
	    }
	    // An entry such as "../x" canonicalizes outside the base and raises the IOException.
	    File target = new File(_location + name).getCanonicalFile();
	    if(!target.getPath().startsWith(basePath)) {
	        throw new IOException("Entry is outside of the target dir: " + name);
	    }
	    return target;
	}

	private void _dirChecker(String dir) {
	    File f = new File(_location + dir);
	    if(!f.isDirectory()) {
	        f.mkdirs();
	    }
	}
	
	public void connect(String url){
		Connection conn = new Connection(context, url);
		// Registers this object as the listener, so the stream comes back through onConnected or
		// onConnectFailed.
		conn.setConnectiontListener(this);
		conn.connect();
	}
	
	public interface DecompressListener{
		public static final int DECOMPRESS_ERROR = 16777168;
		public void onDecompressCompleted();
		public void onDecompressFailed(int errorCode,String error);
	}

	@Override
	public void onConnected(InputStream in) {
		// Uses the bar stored by the most recent unzip call.
		unzip(in, pBar);
	}

	@Override
	public void onConnectFailed(int errorCode, String error) {
		// Connection errors are forwarded with their own code unchanged.
		updateError(errorCode, error);
	}
}
