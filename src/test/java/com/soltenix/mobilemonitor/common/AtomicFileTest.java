package com.soltenix.mobilemonitor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AtomicFileTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void write(AtomicFile file, String text, boolean finish) throws Exception {
        FileOutputStream out = file.startWrite();
        out.write(text.getBytes(StandardCharsets.UTF_8));
        if (finish) {
            file.finishWrite(out);
        } else {
            file.failWrite(out);
        }
    }

    private static String read(AtomicFile file) throws Exception {
        return new String(file.readFully(), StandardCharsets.UTF_8);
    }

    @Test
    public void aWriteLandsWholeOrNotAtAll() throws Exception {
        File base = new File(context.getFilesDir(), "leolog_1");
        AtomicFile file = new AtomicFile(base, context);
        try {
            file.readFully();
            fail("read a missing file");
        } catch (FileNotFoundException expected) {
        }
        write(file, "first", true);
        assertFalse(new File(base.getPath() + ".bak").exists());
        write(file, "second", false);
        assertEquals("first", read(file));

        // a write cut short by the end of the process: the backup is what is read
        FileOutputStream out = file.startWrite();
        out.write("half".getBytes(StandardCharsets.UTF_8));
        out.close();
        assertEquals("first", read(new AtomicFile(base, context)));
    }

    @Test
    public void aFileIsWrittenIntoANewFolder() throws Exception {
        File file = new File(context.getFilesDir(), "new/folder/file");
        IOUtils.writeAtomicFile(file, "content".getBytes(StandardCharsets.UTF_8), context, false);
        assertEquals("content", read(new AtomicFile(file, context)));
    }
}
