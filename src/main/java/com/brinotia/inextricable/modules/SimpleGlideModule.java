/*
 * Empty @GlideModule subclass, so Glide keeps its default app configuration.
 */
package com.brinotia.inextricable.modules;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class SimpleGlideModule  extends AppGlideModule {
}
