/*
 * Manages account deletion. A tap on the delete text opens a two-button reminder dialog. The
 * listener given to its setCancelListener opens DeleteAccountDialog, and that dialog's onDelete
 * asks AccountPresent to delete the account. The presenter then handles the result and the
 * navigation.
 */
package com.soldalin.party.ui.module.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.ui.dialog.DeleteAccountDialog;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;

import nucleus.factory.RequiresPresenter;

/**
 * 账号管理的页面。
 */
@RequiresPresenter(AccountPresent.class)
public class AccountActivity extends BaseActivity<AccountPresent> {


    /**
     * The Void argument only carries the click event; nothing reads it.
     */
    private void onDeleteAccountClick(Void unused) {
        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setMessageRes(R.string.dialog_delete_account);
        // The next step is wired through setCancelListener, the only listener set on this dialog.
        builder.setCancelListener(view -> showDeleteDialog(view));
        builder.buildDoubleDialog().show();
    }

    private void showDeleteDialog(View view) {
        DeleteAccountDialog deleteAccountDialog = new DeleteAccountDialog(this, new DeleteAccountDialog.DeleteListener() {
            @Override
            public void onDelete() {
                // The delete request is sent only from this callback, after the user has passed
                // both dialogs.
                getPresenter().deleteAccount();
            }
        });
        deleteAccountDialog.show();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_account);

    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {
    }

    @Override
    protected void initListeners() {
        // Every tap on the delete text starts the two-dialog flow again.
        clicksById(R.id.tvDeleteAccount).subscribe(v -> onDeleteAccountClick(v));
    }
}
