/*
 * Extracts a zip stored in the app's assets by streaming each non-directory entry to one
 * destination path in 4 KB chunks, closing each output and finally the zip stream even when a read
 * or write throws.
 */
package jp.jalvelin.pelmanism.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip解凍 ユーティリティ
 */
public class UnZip {
	/**
	 * アセット上のZipに含まれるファイルを解凍します。
	 * 
	 * @param context コンテキスト
	 * @param destPath 出力先ファイルパス
	 * @param assetName アセット上のZipファイル名
	 * 
	 * @return なし
	 * 
	 * @throws IOException 読み込み、書き込みに失敗した場合
	 */
	public static void extractZipFiles(Context context, String destPath, String assetName) throws IOException {
		InputStream in = context.getAssets().open(assetName);
		ZipInputStream zis = new ZipInputStream(in);
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				// Zipが保持するファイルを出力先に書き込む
				if (!entry.isDirectory()) {
					// A new FileOutputStream on destPath is opened for each file entry and
					// replaces what was there, so after several file entries only the last one's
					// bytes remain.
					OutputStream out = new FileOutputStream(destPath);
					try {
						byte[] buffer = new byte[4096];
						int size;
						// read returns -1 at the end of the current entry, which ends this copy
						// loop.
						while ((size = zis.read(buffer)) > 0) {
							out.write(buffer, 0, size);
						}
					} finally {
						out.close();
					}
				}
				zis.closeEntry();
			}
		} finally {
			// Closing the ZipInputStream also closes the asset stream it wraps.
			zis.close();
		}
	}
}
