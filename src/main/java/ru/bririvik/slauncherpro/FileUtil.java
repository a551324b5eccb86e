package ru.bririvik.slauncherpro;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers for the launcher screen. Paths are absolute. An I/O failure is not thrown to the
 * caller: the method leaves things as they are.
 */
public class FileUtil {
	
	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**
	 * True for an existing file or folder.
	 */
	public static boolean isExistFile(String _path) {
		return new File(_path).exists();
	}
	
	public static boolean isFile(String _path) {
		return new File(_path).isFile();
	}
	
	/**
	 * The whole text as UTF-8, or an empty string when the file is missing or can't be read.
	 */
	public static String readFile(String _path) {
		try {
			return new String(Files.readAllBytes(new File(_path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException _e) {
			return "";
		}
	}
	
	/**
	 * Replaces the file with the text as UTF-8, creating missing parent folders.
	 */
	public static void writeFile(String _path, String _str) {
		_makeParent(_path);
		try (OutputStream _out = new FileOutputStream(_path)) {
			_out.write(_str.getBytes(StandardCharsets.UTF_8));
		} catch (IOException _e) {
		}
	}
	
	public static void makeDir(String _path) {
		new File(_path).mkdirs();
	}
	
	/**
	 * Copies the bytes, creating the target's missing parent folders.
	 */
	public static void copyFile(String _sourcePath, String _destPath) {
		_makeParent(_destPath);
		try (InputStream _in = new FileInputStream(_sourcePath); OutputStream _out = new FileOutputStream(_destPath)) {
			byte[] _buffer = new byte[8192];
			int _read;
			while ((_read = _in.read(_buffer)) != -1) {
				_out.write(_buffer, 0, _read);
			}
		} catch (IOException _e) {
		}
	}
	
	/**
	 * The file path behind a picked URI: a file URI's path, a document of the external storage
	 * provider under the external storage folder, or another content URI's _data column. An
	 * empty string when none is found.
	 */
	public static String convertUriToFilePath(Context _context, Uri _uri) {
		if ("file".equals(_uri.getScheme())) {
			return _uri.getPath();
		}
		if ("com.android.externalstorage.documents".equals(_uri.getAuthority())) {
			// The document id is "volume:relative/path"; "primary" is the external storage.
			String[] _split = DocumentsContract.getDocumentId(_uri).split(":", 2);
			if ("primary".equalsIgnoreCase(_split[0]) && _split.length == 2) {
				return getExternalStorageDir() + "/" + _split[1];
			}
			return "";
		}
		String _path = "";
		Cursor _cursor = null;
		try {
			_cursor = _context.getContentResolver().query(_uri, new String[] {"_data"}, null, null, null);
			if (_cursor != null && _cursor.moveToFirst()) {
				int _column = _cursor.getColumnIndex("_data");
				if (_column != -1 && _cursor.getString(_column) != null) {
					_path = _cursor.getString(_column);
				}
			}
		} catch (Exception _e) {
		} finally {
			if (_cursor != null) {
				_cursor.close();
			}
		}
		return _path;
	}
	
	private static void _makeParent(String _path) {
		File _parent = new File(_path).getParentFile();
		if (_parent != null) {
			_parent.mkdirs();
		}
	}
	
}
