/*
 * Probes a server for one expansion file whose name is built from the installed version code, and
 * reports the result to a callback. A call to a(m) stores the callback and starts a thread running
 * run(). That thread issues a GET, records any Content-Length in fileSize, and then calls exactly
 * one of the callback's b, a or c methods. The getters a(), a(int), b(int) and c(int) all depend
 * on fileSize. They describe one file only after a probe found a nonzero length, and nothing
 * before that or after a 404.
 */
package com.g5e;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.vending.expansion.downloader.a.a;
import com.android.vending.expansion.downloader.l;
import com.android.vending.expansion.downloader.o;
import com.android.vending.licensing.m;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * This policy lets the downloader check whether there is expansion data
 * available for this build (by trying to get a header from that location).
 * If it can get a response from that location then it requests the file
 * in the expansion.
 */
class ExpansionPolicy implements o, Runnable {
	final String fileName;
	final String fileUrl;
	private long fileSize;
	private m policyCallback;
	final Context context;

	public ExpansionPolicy(Context c) {
		PackageInfo pi = null;
		try {
			pi = c.getPackageManager().getPackageInfo(
					c.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		
		fileName = l.a(c, true, pi.versionCode);
		fileUrl = "https://files.example/extra/" + fileName;
		context = c;
	}

	@Override
	public int a() {
		// The count is one when a nonzero length was recorded and zero otherwise; the getters
		// below ignore their index argument.
		return fileSize != 0 ? 1 : 0;
	}

	@Override
	public String a(int i) {
		return fileSize != 0 ? fileUrl : null;
	}

	@Override
	public void a(m callback) {
		this.policyCallback = callback;
		// Each call starts a new thread, so calling twice runs two probes that both write fileSize
		// and both notify the callback.
		new Thread(this).start();
	}

	@Override
	public String b(int i) {
		return fileSize != 0 ? fileName : null;
	}

	@Override
	public long c(int i) {
		return fileSize;
	}

	@Override
	public void run() {
		a client = a.a("G5ExpansionPolicy", context);

		boolean error = false;
		HttpGet get = new HttpGet(fileUrl);
    	
		try {
    		HttpResponse response = client.execute(get);
    		Log.i("G5ExpansionPolicy", response.getStatusLine().toString());
    		final int statusCode = response.getStatusLine().getStatusCode();
    		if (statusCode == 200) {
    			// File exists in expansion directory on server. Get file size.
    			final Header header = response.getFirstHeader("Content-Length");
    			if (header != null) {
        			Log.i("G5ExpansionPolicy", header.toString());
    				// A 200 reply without Content-Length leaves fileSize at 0, so it ends on the
    				// same callback path as a 404.
    				fileSize = Long.parseLong(header.getValue());
    			}
    		} else if (statusCode == 404) {
    			// File not found means there is no expansion data for this build.
    		} else {
    			error = true;
    		}
		} catch (IOException ex) {
			ex.printStackTrace();
			error = true;
		} finally {
			// Runs in finally, so the client is released on success, on any status and after an
			// IOException.
			client.a();
		}

		// The error check comes first: any status other than 200 or 404, or an IOException, always
		// ends in b(291). For example, a 200 with length 5000 ends in a(256), and a 404 ends in
		// c(1).
		if (error)
			policyCallback.b(291);
		else if (fileSize != 0)
			policyCallback.a(256);
		else  // 404
			policyCallback.c(1);
	}
}
