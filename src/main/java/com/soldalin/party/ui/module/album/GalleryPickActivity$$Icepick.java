/*
 * Saves and restores GalleryPickActivity's galleryConfig field in a Bundle through
 * ParcelableBundler, under a key prefixed with this class's name. It chains to BaseActivity's
 * saver, which saves first and restores after, so the fields of both classes are covered.
 */
package com.soldalin.party.ui.module.album;

public class GalleryPickActivity$$Icepick<T extends com.soldalin.party.ui.module.album.GalleryPickActivity> extends com.soldalin.party.ui.module.base.BaseActivity$$Icepick<T> {
  private static final java.util.Map<String, icepick.Bundler<?>> BUNDLERS = new java.util.HashMap<>();

  static {
    BUNDLERS.put("galleryConfig", new com.soldalin.party.utils.ParcelableBundler<>());
  }

  private static final icepick.Injector.Helper HELPER = new icepick.Injector.Helper("com.soldalin.party.ui.module.album.GalleryPickActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, android.os.Bundle state) {
    // A null bundle means nothing was saved, so the field is left alone and the parent saver is
    // not called.
    if (state == null) {
      return;
    }
    target.galleryConfig = HELPER.getWithBundler(state, "galleryConfig");
    super.restore(target, state);
  }

  @Override public void save(T target, android.os.Bundle state) {
    super.save(target, state);
    HELPER.putWithBundler(state, "galleryConfig", target.galleryConfig);
  }
}
