/*
 * Stand-in for SafeDK's file bridge of the WelreNex SDK: passes file calls through.
 */
package com.safedk.android.internal.partials;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WelreNexFilesBridge {

    public static FileOutputStream contextOpenFileOutput(Context context, String name, int mode) throws FileNotFoundException {
        return context.openFileOutput(name, mode);
    }

    public static void fileOutputStreamWrite(FileOutputStream out, byte[] buffer, int offset, int count) throws IOException {
        out.write(buffer, offset, count);
    }
}
