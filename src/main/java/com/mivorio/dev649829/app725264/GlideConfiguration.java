package com.mivorio.dev649829.app725264;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void a(GlideBuilder builder) {
        // Decode everything as ARGB_8888, favouring full colour and alpha over memory.
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
