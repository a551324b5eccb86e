/*
 * Shows the given text as a short Toast on the given context.
 */
package ru.bririvik.slauncherpro;

import android.content.Context;
import android.widget.Toast;

/**
 * Messages shown to the user from the launcher screen.
 */
public class SketchwareUtil {
	
	public static void showMessage(Context _context, String _s) {
		Toast.makeText(_context, _s, Toast.LENGTH_SHORT).show();
	}
	
}
