/*
 * Interface for anything that can supply a non-null File.
 */
package app.support;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileSource {
    @NonNull
    File getFile();
}
