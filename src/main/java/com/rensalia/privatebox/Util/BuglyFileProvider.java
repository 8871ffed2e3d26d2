/*
 * Subclasses FileProvider without adding anything, so it behaves exactly as FileProvider.
 */
package com.rensalia.privatebox.Util;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
