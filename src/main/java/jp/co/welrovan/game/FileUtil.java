/*
 * Keeps a per-install id in a file named uuid in the app's private files directory. The first call
 * writes a random UUID there, and later calls read it back. setContext must run before createUUID,
 * which uses the stored context.
 */
package jp.co.welrovan.game;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FileUtil {
	private static final String TAG = "FileUtil";
	private static final String UUID_FILE_NAME = "uuid";
	private static Context context = null;

	public static void setContext(Context c) {
		// Stores the application context, so holding it in a static field does not keep an
		// activity alive.
		context = c.getApplicationContext();
	}

	/*
	 * インストールごとのユーザーIDを取得する（初回に作成してアプリ専用領域に保存）
	 */
	public static synchronized String createUUID() {
		File file = new File(context.getFilesDir(), UUID_FILE_NAME);
		try {
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				// The buffer is sized to the whole file and filled by a single read; the string
				// uses only the bytes that read returned.
				byte[] data = new byte[(int) file.length()];
				int read = fis.read(data);
				fis.close();
				return new String(data, 0, read, StandardCharsets.UTF_8);
			}
			String uuid = UUID.randomUUID().toString();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(uuid.getBytes(StandardCharsets.UTF_8));
			fos.close();
			return uuid;
		} catch (IOException e) {
			Log.e(TAG, "createUUID: " + e.getMessage());
			// On an I/O error a fresh random id is returned without being saved, so the next call
			// may return a different one.
			return UUID.randomUUID().toString();
		}
	}
}
