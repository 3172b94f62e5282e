package dev.beltezo.yl_player_android;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AudioCodec;
import unnamed.NativeDecoder;

@RunWith(RobolectricTestRunner.class)
public class YlContentSourceTest {
  /** A document provider that hands out the files of the cache folder. */
  public static final class CacheProvider extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
      return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
          ParcelFileDescriptor.MODE_READ_ONLY);
    }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void opensAContentUriThroughItsDescriptor() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Robolectric.setupContentProvider(CacheProvider.class, "com.example.tvs.test_media");
    TestMedia.mp4(context.getCacheDir(), false);
    ParcelFileDescriptor descriptor = context.getContentResolver()
        .openFileDescriptor(Uri.parse("content://com.example.tvs.test_media/av.mp4"), "r");
    NativeDecoder media = YlFfmpegBridge.open(
        new YlFileByteSource(new FileInputStream(descriptor.getFileDescriptor()).getChannel(), descriptor));
    try {
      assertEquals(2, media.info.streams.size());
      assertEquals(AudioCodec.AAC, media.info.streams.get(1).codec);
    } finally {
      YlFfmpegBridge.close(media.handle);
    }
  }
}
