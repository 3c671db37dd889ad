package app.support;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a package list (one name a line, # starts a comment) from an asset of the app.
 * An asset that can't be read gives an empty list.
 */
public final class ListLoader {
    private ListLoader() {
    }

    public static String[] load(Context context, String assetName) {
        List<String> out = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), "UTF-8"))) {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    out.add(line);
                }
            }
        } catch (Exception ignored) {
        }
        return out.toArray(new String[0]);
    }
}
