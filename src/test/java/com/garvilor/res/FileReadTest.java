/*
 * Checks FileRead's asset readers against the sample.ab asset. LoadAB takes a path under the
 * assets and ReadAssetsBundle takes a bare name. readBytes collects a whole stream into an array.
 * A missing asset gives an empty array from LoadAB but null from ReadAssetsBundle. Each test
 * starts a host and calls FileRead.Init first.
 */
package com.garvilor.res;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import host.UnityHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FileReadTest {
    /**
     * Exact contents expected from the sample.ab asset, compared byte for byte.
     */
    private static final byte[] SAMPLE = "sample asset bundle\n".getBytes(StandardCharsets.UTF_8);

    @Before
    public void start() {
        new UnityHost().start();
        FileRead.Init();
    }

    @Test
    public void loadABReadsTheAssetAndEmptyForAMissingOne() {
        assertArrayEquals(SAMPLE, FileRead.LoadAB("AssetsBundle/sample.ab"));
        assertEquals(0, FileRead.LoadAB("AssetsBundle/missing.ab").length);
    }

    @Test
    public void readAssetsBundleFindsTheNameAndNullOtherwise() {
        assertArrayEquals(SAMPLE, FileRead.ReadAssetsBundle("sample.ab"));
        assertNull(FileRead.ReadAssetsBundle("missing.ab"));
    }

    @Test
    public void readBytesJoinsChunksAndReadsAnEmptyStream() throws Exception {
        // available() answers 0, so the buffer is one byte and the stream is read in many chunks.
        InputStream chunked = new ByteArrayInputStream(SAMPLE) {
            @Override
            public synchronized int available() {
                return 0;
            }
        };
        assertArrayEquals(SAMPLE, FileRead.readBytes(chunked));
        // An empty stream must give an empty array, not null.
        assertEquals(0, FileRead.readBytes(new ByteArrayInputStream(new byte[0])).length);
    }
}
