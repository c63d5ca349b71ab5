/*
 * Appends debug messages to sdk_log.txt in the root of external storage, one message per line. The
 * single instance is built lazily through a holder class on the first getInstance call. Its
 * constructor deletes any existing log, so each process starts with an empty file. writeLog hands
 * each message to a single-thread executor, so writes happen off the caller's thread and in
 * submission order. If storage is not mounted at construction time, path stays null and messages
 * are dropped.
 */
package com.pelritec.game.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.pelritec.game.model.SGVar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SGWriteLogService {

	private SGWriteLogService() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// path is set only here, so the mount state at construction decides whether logging
			// ever works.
			path = Environment.getExternalStorageDirectory().toString();
			File file = new File(path + File.separator + "sdk_log.txt");
			if (file.exists()) {
				file.delete();
			}
		}
	}

	public void writeLog(final String msg) {
		// enableDebug is checked when a message is queued, not when it is written.
		if (SGVar.enableDebug) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					appendToFile(msg);
				}

			});
		}
	}

	private synchronized void appendToFile(String msg) {
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path + File.separator + "sdk_log.txt");
			// The file is recreated if it was removed after construction.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (file.exists()) {
				FileOutputStream os = null;
				try {
					// true opens in append mode. The stream is opened and closed for each message,
					// so nothing stays open between writes.
					os = new FileOutputStream(file, true);
					os.write((msg + "\n").getBytes("utf-8"));
					os.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	public static SGWriteLogService getInstance() {
		return SGWriteLogServiceHolder.INSTANCE;
	}

	private String path;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private static class SGWriteLogServiceHolder {
		private static final SGWriteLogService INSTANCE = new SGWriteLogService();
	}

}
