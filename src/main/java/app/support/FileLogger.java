/*
 * A Timber tree that appends log lines to a file in the app's external files directory. It keeps
 * only messages whose tag equals logTag and formats each with its priority, tag and message. Every
 * write is queued on one background thread, so entries are written in call order and off the
 * caller's thread. The constructor queues a first entry holding the current time.
 */
package app.support;

import android.app.Application;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;
import timber.log.Timber;

public class FileLogger extends Timber.Tree {
    private final File logFile;

    private final SimpleDateFormat dateFormat;

    /**
     * A single worker runs the appends one after another, so two entries never interleave in the
     * file.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static final String logTag = StringDecoder.decode("");

    public FileLogger(final Application application) {
        logFile = new File(application.getExternalFilesDir(null), StringDecoder.decode(""));
        dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeToFile(logFile, StringDecoder.decode("") + dateFormat.format(new Date()) + StringDecoder.decode(""));
            }
        });
    }

    private void writeToFile(final File file, final String str) {
        // Opens the file for appending on every write and closes it through try-with-resources;
        // each entry is preceded by the value of a system property named by a decoded string.
        try (Sink sink = Okio.appendingSink(file); BufferedSink bufferedSink = Okio.buffer(sink)) {
            bufferedSink.writeUtf8(System.getProperty(StringDecoder.decode("")));
            bufferedSink.writeUtf8(str);
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any other tag, including a null tag, is ignored before anything is queued; the priority n,
     * tag and message are formatted on the worker thread.
     */
    @Override
    public void log(final int n, @Nullable final String s, @NotNull final String s2, @Nullable final Throwable t) {
        if (!FileLogger.logTag.equals(s)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeToFile(
                        logFile,
                        String.format(Locale.US, StringDecoder.decode(""), n,
                                s, s2
                        )
                );
            }
        });
    }
}
