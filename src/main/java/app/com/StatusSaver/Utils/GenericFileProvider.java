/*
 * Extends the AndroidX FileProvider and adds no behaviour of its own.
 */
package app.com.StatusSaver.Utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
