/*
 * Saves the @State fields of WXEntryActivity into a Bundle and restores them, chaining to the base
 * activity's helper so inherited state is handled too.
 */
package com.soldalin.party.wxapi;

import android.os.Bundle;

import com.soldalin.party.ui.module.base.BaseActivity$$Icepick;
import com.soldalin.party.utils.ParcelableBundler;
import com.soldalin.socialshare.model.MiniProgram;
import com.soldalin.socialshare.model.ShareEntityBuilder;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity$$Icepick<T extends WXEntryActivity> extends BaseActivity$$Icepick<T> {
     /**
      * The keys are the field names; only the two Parcelable fields need a bundler, and the rest
      * use the typed helper calls.
      */
     private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
     static {
             BUNDLERS.put("mBuilder", new ParcelableBundler<ShareEntityBuilder>());
             BUNDLERS.put("miniProgram", new ParcelableBundler<MiniProgram>());
     }
     /**
      * Every read and write below goes through HELPER, which uses BUNDLERS for the keys listed
      * above.
      */
     private static final Injector.Helper HELPER = new Injector.Helper("com.soldalin.party.wxapi.WXEntryActivity$$Icepick.", BUNDLERS);

     @Override public void restore(T target, Bundle state) {
         // With no saved state, for example on a first launch, fields keep their defaults and
         // super.restore is skipped too.
         if (state == null) {
           return;
         }
         // Keys must match those used in save; renaming a field means changing it in both methods.
         target.mBuilder = HELPER.getWithBundler(state, "mBuilder");
         target.platform = HELPER.getString(state, "platform");
         target.closeDialogDelay = HELPER.getLong(state, "closeDialogDelay");
         target.isLogin = HELPER.getBoolean(state, "isLogin");
         target.miniProgram = HELPER.getWithBundler(state, "miniProgram");
         super.restore(target, state);
     }

     @Override public void save(T target, Bundle state) {
         // The base class is saved first, then this class's fields, the reverse of restore.
         super.save(target, state);
         HELPER.putWithBundler(state, "mBuilder", target.mBuilder);
         HELPER.putString(state, "platform", target.platform);
         HELPER.putLong(state, "closeDialogDelay", target.closeDialogDelay);
         HELPER.putBoolean(state, "isLogin", target.isLogin);
         HELPER.putWithBundler(state, "miniProgram", target.miniProgram);
     }
}
