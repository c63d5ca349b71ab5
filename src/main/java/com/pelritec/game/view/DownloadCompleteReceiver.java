/*
 * A process-wide singleton that starts APK downloads through DownloadManager and opens the
 * installer when one finishes. enqueueDownload saves each file to the public Downloads directory,
 * named after the last URL segment, and records download ID to file name. onReceive uses that
 * record to ignore unrelated downloads and to rebuild the file path for the install intent. The
 * record is kept only in memory.
 */
package com.pelritec.game.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.util.LongSparseArray;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {

	public static DownloadCompleteReceiver getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public final synchronized void enqueueDownload(Context context, String uri) {
		String name = uri.substring(uri.lastIndexOf("/")+1,uri.length());
		// The DownloadManager is fetched on the first call and reused after that.
		if (downloadManager == null) {
			downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri));
		request.setTitle(name);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// Hidden from the Downloads app, but a notification is shown on completion.
		request.setVisibleInDownloadsUi(false);
		request.setDestinationInExternalPublicDir(
				Environment.DIRECTORY_DOWNLOADS,
				name);
		long id = downloadManager.enqueue(request);
		// The ID returned by enqueue is the key onReceive uses to find this file name again.
		downloadNames.put(id, name);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {  
			// -1 is the fallback when the extra is missing. It matches no entry, so the lookup
			// below returns null.
			long downloadCompletedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			String fileName = downloadNames.get(downloadCompletedId);
			// Skips downloads not enqueued through this instance.
			if (fileName == null) {
				return;
			}
			// Rebuilds the same path that setDestinationInExternalPublicDir targeted, from the
			// external storage root, Downloads and the recorded name.
			Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + fileName));
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(installIntent);
		}  
	}

	private DownloadCompleteReceiver() {
		downloadNames = new LongSparseArray<String>();
	}

	private static final class InstanceHolder {
		private static final DownloadCompleteReceiver INSTANCE = new DownloadCompleteReceiver();
	}

	private DownloadManager downloadManager;
	private LongSparseArray<String> downloadNames;
}
