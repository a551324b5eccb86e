/*
 * Wraps the java.io and java.nio file calls the launcher needs, and turns a picked file or content
 * URI into a filesystem path. Writes and copies first create the target's parent folders through
 * _makeParent. I/O errors are caught, so callers get an empty string or an unchanged file instead
 * of an exception.
 */
package ru.bririvik.slauncherpro;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
			// readAllBytes loads the whole file into memory at once. A missing file raises
			// NoSuchFileException, which is an IOException, so it ends in the empty-string branch.
			return new String(Files.readAllBytes(new File(_path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException _e) {
			return "";
		}
	}
	
	/**
	 * Replaces the file with the text as UTF-8, creating missing parent folders.
	 */
	public static void writeFile(String _path, String _str) {
		// Parents come first because Files.write fails on a missing folder. With default options
		// it creates the target or truncates an existing one.
		_makeParent(_path);
		try {
			Files.write(new File(_path).toPath(), _str.getBytes(StandardCharsets.UTF_8));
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
		try {
			// REPLACE_EXISTING overwrites an existing target instead of throwing
			// FileAlreadyExistsException.
			Files.copy(new File(_sourcePath).toPath(), new File(_destPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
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
			// The limit of 2 keeps later colons inside the relative path. An id with no colon
			// gives one element and fails the length check. Example: "primary:Download/My.ttf"
			// becomes the external folder plus "/Download/My.ttf".
			if ("primary".equalsIgnoreCase(_split[0]) && _split.length == 2) {
				return getExternalStorageDir() + "/" + _split[1];
			}
			return "";
		}
		String _path = null;
		// The cursor is closed by try-with-resources. Any exception from the provider is caught
		// and leaves _path null.
		try (Cursor _cursor = _context.getContentResolver().query(_uri, new String[] {"_data"}, null, null, null)) {
			if (_cursor != null && _cursor.moveToFirst() && _cursor.getColumnIndex("_data") != -1) {
				_path = _cursor.getString(_cursor.getColumnIndex("_data"));
			}
		} catch (Exception _e) {
		}
		return _path == null ? "" : _path;
	}
	
	private static void _makeParent(String _path) {
		File _parent = new File(_path).getParentFile();
		// getParentFile is null for a bare name without a separator, so then nothing is created.
		if (_parent != null) {
			_parent.mkdirs();
		}
	}
	
}
