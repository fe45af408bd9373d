/*
 * Stand-in for the Paper NoSQL store (io.paperdb), which no registry here serves: only the calls
 * the app makes. Paper.init picks the app's files dir; each Book keeps one file per key in it.
 */
package io.paperdb;

import android.content.Context;

import java.io.File;

public class Paper {

    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "io.paperdb");
    }

    public static Book book() {
        if (dir == null) {
            throw new IllegalStateException("Paper.init(context) was not called");
        }
        return new Book(dir);
    }
}
