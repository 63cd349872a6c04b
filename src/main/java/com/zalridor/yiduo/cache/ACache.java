/*
 * Persists strings, JSON objects and bitmaps as one file per key in an ACache subdirectory of the
 * app cache dir. Each file is named by the MD5 hex of its key. Every put writes the whole value
 * through write, replacing any earlier file, and every get reads the file back in full through
 * read before converting it. A get returns null when the file is missing or unreadable. Instances
 * come only from get(Context), which ensures the directory exists. There is no in-memory layer, so
 * each call touches the disk.
 */
package com.zalridor.yiduo.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalridor.yiduo.net.ReqUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 简单的文件缓存：每个key一个文件，放在 cacheDir/ACache 下
 */
public class ACache {
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		// The mkdirs result is ignored; it is false when the directory already exists, which is
		// the usual case after the first call.
		dir.mkdirs();
		return new ACache(dir);
	}

	// key含有':'和'='，用其md5作文件名
	private File file(String key) {
		// MD5 gives a fixed 32-character hex name, so any key, including ones with ':' or '=',
		// maps to a valid file name.
		return new File(cacheDir, ReqUtil.md5(key));
	}

	public void put(String key, String value) {
		// value must be non-null. Only the JSONObject overload treats null as "delete this key".
		write(key, value.getBytes(UTF_8));
	}

	// value为null时删除该key
	public void put(String key, JSONObject value) {
		if (value == null) {
			file(key).delete();
			return;
		}
		put(key, value.toString());
	}

	public void put(String key, Bitmap value) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument, so the bitmap round-trips exactly but
		// may be large.
		value.compress(Bitmap.CompressFormat.PNG, 100, baos);
		write(key, baos.toByteArray());
	}

	public String getAsString(String key) {
		byte[] data = read(key);
		// Decoded as UTF-8 to match put.
		return data == null ? null : new String(data, UTF_8);
	}

	public JSONObject getAsJSONObject(String key) {
		String json = getAsString(key);
		if (json == null) return null;
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public Bitmap getAsBitmap(String key) {
		byte[] data = read(key);
		// decodeByteArray returns null when the bytes are not a decodable image.
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private void write(String key, byte[] data) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			out.write(data);
		} catch (IOException e) {
			// Write errors are printed and swallowed, so callers cannot tell that a put failed.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private byte[] read(String key) {
		File f = file(key);
		if (!f.exists()) return null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reads in 4 KB chunks until -1, so a file of any size is read completely.
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				baos.write(buf, 0, n);
			}
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
