/*
 * Checks that DatabaseCopier.copyToDatabase reports failure, rather than success, when its input
 * stream throws partway through the copy.
 */
package app.fileio;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseCopierTest {

    @Test
    public void aCopyThatFailsPartwayIsReported() {
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("read failed");
            }
        };
        // 2048 readable zero bytes come before the failing stream, so some data is copied before
        // the read throws.
        InputStream in = new SequenceInputStream(new ByteArrayInputStream(new byte[2048]), failing);
        // The copy must answer false for the partial copy.
        assertFalse(DatabaseCopier.copyToDatabase(RuntimeEnvironment.getApplication(), in, "copy.db"));
    }
}
