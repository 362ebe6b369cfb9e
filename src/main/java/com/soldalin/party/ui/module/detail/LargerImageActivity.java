/*
 * Shows images full screen in a swipeable pager with a "current/total" counter, starting at a
 * given position, and lets the user save the shown image after a long press. Callers build its
 * arguments with createArgs and onRestoreBundle reads the same keys back. Views are looked up in
 * initData and then used by initViews and initListeners. Saving goes through a bottom dialog, a
 * storage permission request, then a download, a file save and a toast on the main thread.
 */
package com.soldalin.party.ui.module.detail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.ui.StatusBarValue;
import com.soldalin.party.ui.dialog.BottomDialogBuilder;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.widget.HackyViewPager;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.PermissionUtils;
import com.soldalin.party.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class LargerImageActivity extends BaseActivity {


    private ViewPager viewPager;
    private TextView countView;

    private int position;
    private ArrayList<String> imageUrls;

    /**
     * These keys must match those read in onRestoreBundle: "imagesUrl" for the list and "position"
     * for the start page.
     */
    public static Bundle createArgs(ArrayList<String> imageUrls, int position) {
        BundleBuilder builder = BundleBuilder.create();
        builder.putStringList("imagesUrl", imageUrls);
        builder.putInt("position", position);
        return builder.getBundle();
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater) {
        //noinspection ConstantConditions
        return layoutInflater.inflate(R.layout.activity_larger_image, null);
    }

    @Override
    public void onRestoreBundle(Bundle savedInstanceState) {
        // Reads the keys written by createArgs; position falls back to 0 when the bundle has none.
        imageUrls = savedInstanceState.getStringArrayList("imagesUrl");
        position = savedInstanceState.getInt("position");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The anonymous adapter finishes the activity on a tap and, on a long press, offers a
        // single save button in a bottom dialog for that page.
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageUrls) {
            @Override
            public void onClose() {
                LargerImageActivity.this.finish();
            }

            @Override
            public void onSaveImage(int currentPosition) {
                BottomDialogBuilder builder = BottomDialogBuilder.create(LargerImageActivity.this);
                builder.addButtonRes(R.string.publish_save, (view) -> onSaveClick(currentPosition, view));
                builder.buildBottomDialog().show();
            }

            private void onSaveClick(int currentPosition, View view) {
                requestSavePermission(currentPosition);
            }
        };
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // rebuilt when swiped back to.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(position);
        // Shows a 1-based counter: opening at position 0 of 5 images shows "1/5".
        countView.setText(++position + "/" + imageUrls.size());
    }

    @Override
    public void configStatusBar(StatusBarValue statusBarValue) {
        super.configStatusBar(statusBarValue);
        // A fullscreen layout with a transparent status bar lets the image extend under it.
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
        statusBarValue.setColor(R.color.transparent);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View recreateView) {
        // These lookups assign viewPager and countView, which initViews and initListeners
        // dereference.
        viewPager = (HackyViewPager) findViewById2(R.id.hvpImage);
        countView = (TextView) findViewById2(R.id.tvImageSum);
    }

    /**
     * Handles the storage request's result: a grant saves the image at currentPosition, a denial
     * may show a dialog.
     */
    private PermissionUtils.PermissionCallback permissionCallback = new PermissionUtils.PermissionCallback() {
        @Override
        public void onPermissionsGranted(List<String> permissions) {

            // The grant is re-checked for both read and write storage; if either is missing the
            // flow falls back to the denied handling.
            if (AndPermission.hasPermissions(LargerImageActivity.this, "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE")) {

                // Downloads, saves the file, then switches to the main thread for the toast with
                // the saved path; a null result from saving is filtered out so no toast shows, and
                // any error shows its message instead.
                ImageLoader.downloadImage(LargerImageActivity.this,imageUrls.get(currentPosition))
                        .map((file)->FileUtils.saveImageFile(file))
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(file->file!=null)
                        .subscribe((file)-> ToastUtils.showToast(new StringBuffer("图片已保存至").append(file.getAbsolutePath()).append("文件夹").toString())
                        ,(throwable)-> ToastUtils.showToast(throwable.getMessage()));
            } else {
                onPermissionsDenied(permissions);
            }
        }

        @Override
        public void onPermissionsDenied(List<String> permissions) {
            // The dialog appears only when a permission was permanently denied; an ordinary denial
            // does nothing.
            if (AndPermission.hasAlwaysDeniedPermission(LargerImageActivity.this, permissions)) {
                PermissionUtils.showStoragePermissionDialog(false, LargerImageActivity.this);
            }
        }

    };

    /**
     * Written just before the permission request and read in the granted callback, since the
     * callback itself receives no page index.
     */
    private int currentPosition;

    private void requestSavePermission(int currentPosition) {
        this.currentPosition = currentPosition;
        PermissionUtils.requestStoragePermission(this, permissionCallback);
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are 0-based, so selecting page 2 of 5 shows "3/5".
                countView.setText(position+1 + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
