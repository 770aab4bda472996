package com.example.update;

import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric's host setup for the app's Application (Robolectric picks the class named Test +
 * the application's name): Fresco's native loader in test mode, and Fresco set up again without
 * its native memory and decoders, which don't run here, decoding with Android's BitmapFactory.
 */
public class TestMyApplication extends MyApplication {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.experiment().setNativeCodeDisabled(true)
				.setImageDecoder((encoded, length, quality, options) -> new CloseableStaticBitmap(
						BitmapFactory.decodeStream(encoded.getInputStream()), SimpleBitmapReleaser.getInstance(),
						quality, encoded.getRotationAngle()))
				.build());
	}
}
