/*
 * Packs a directory tree into a zip archive stored inside that same directory. zip() opens the
 * output, first deleting any earlier archive with the same name. The recursive helper then adds
 * each directory as an entry ending in "/" and each file under its path relative to the root. The
 * archive file itself is skipped while walking. Errors are printed and swallowed, so the caller
 * gets no signal of failure.
 */
package com.lantalio.hy.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Compress {
    /**
     * Archive name, placed directly inside location.
     */
    private String zipFileName;

    /**
     * Root directory whose contents are zipped, and where the archive is written.
     */
    private String location;

    public Compress(String zipFileName, String location) {

        this.zipFileName = zipFileName;

        this.location = location;

    }

    public void zip() {

        File file = new File(location);
        ZipOutputStream out = null;
        try {

            File zipFile = new File(location + File.separator + zipFileName);

            if (zipFile.exists()) {

                zipFile.delete();

            }

            // create the stream for zip file.

            out = new ZipOutputStream(new FileOutputStream(zipFile));

            // Because the base starts empty, top-level children are stored without a directory
            // prefix, such as "a.txt" or "sub/b.txt".
            zip(out, file, "");

        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * base is the entry name for f. A directory passes base plus "/" plus the child's name down to
     * its children, or just the child's name when base is empty.
     */
    private void zip(ZipOutputStream out, File f, String base) {

        try {

            if (f.isDirectory()) {

                // If listFiles returns null, reading fl.length throws and the catch below prints
                // it, so that directory's children are left out.
                File[] fl = f.listFiles();

                out.putNextEntry(new ZipEntry(base + "/"));

                // Example: base "sub" becomes "sub/", so the child "b.txt" is stored as
                // "sub/b.txt".
                base = base.length() == 0 ? "" : base + "/";

                for (int i = 0; i < fl.length; i++) {

                    zip(out, fl[i], base + fl[i].getName());

                }

            } else if (f.exists() && !f.getAbsoluteFile()
                    .equals(new File(location + File.separator + zipFileName).getAbsoluteFile())) {

                // The path check above skips the archive being written, which lives inside the
                // tree being walked.
                out.putNextEntry(new ZipEntry(base));

                FileInputStream in = new FileInputStream(f);

                try {

                    int b;

                    // Copies one byte per read call from the unbuffered input stream.
                    while ((b = in.read()) != -1) {

                        out.write(b);

                    }

                } finally {

                    in.close();

                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

}
