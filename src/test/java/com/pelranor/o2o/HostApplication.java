package com.pelranor.o2o;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.pelranor.o2o.framwork.application.MyApplication;

/**
 * The host's part of starting the app under Robolectric: a phone always has a native library folder for
 * SoLoader, Robolectric has none, so SoLoader runs in its test mode before MyApplication sets up Fresco; and a
 * phone has Fresco's native memory, Robolectric has none, so Fresco is set up again on Java memory after it.
 * robolectric.properties names this class for the host and every test.
 */
public class HostApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build());
    }
}
