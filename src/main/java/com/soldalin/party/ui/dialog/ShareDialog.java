/*
 * Bottom share sheet that shows share targets in a four-column grid and turns a tap into a
 * ShareActionListener call. The constructor builds the item list from three parallel arrays,
 * leaves out the save entry unless editSave is true, and registers its own dismiss handler. The
 * sharing flag ties the two listeners together, and onDismiss consults it before calling
 * ShareFinishListener. show() attaches both listeners before the sheet appears.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.ShareViewData;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.socialshare.base.Platform;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseBottomDialog {

    /**
     * icons, labels and ids are parallel arrays: index i in each describes the same target. The
     * constructor walks them by icons.length, so all three must keep the same length and order.
     */
    private int[] icons = {
            R.drawable.ic_share_session,
            R.drawable.ic_share_timeline,
            R.drawable.logo_qq,
            R.drawable.logo_sina,
            R.drawable.ic_share_qzone,
            R.drawable.ic_share_save,
            R.drawable.ic_share_link,
    };

    private int[] labels = {
            R.string.dialog_share_wx_session,
            R.string.dialog_share_wx_timeline,
            R.string.dialog_share_qq,
            R.string.dialog_share_sina,
            R.string.dialog_share_zone,
            R.string.dialog_share_save,
            R.string.dialog_share_link,
    };

    /**
     * These strings are matched by the switch in onShareItemClick; an id with no case there resets
     * sharing and only dismisses.
     */
    private String[] ids = {
            "session",
            "timeline",
            "qq",
            "sina",
            "zone",
            "save",
            "link",
    };

    private RecyclerView recyclerView;
    private ShareActionListener actionListener;
    private ShareFinishListener finishListener;
    private List<ShareViewData> shareItems;
    /**
     * Becomes true once a recognised target is tapped, and stays false for a new instance until
     * then.
     */
    private boolean sharing;

    protected ShareDialog(Context context, boolean editSave) {
        super(context);

        // Registered in the constructor so the check covers every way the sheet closes.
        setOnDismissListener(di -> onDismiss(di));
        shareItems = new ArrayList<>();
        // Java runs field initializers right after super(), so the arrays are already filled when
        // this loop reads them.
        for (int i = 0; i < icons.length; i++) {
            // With editSave false the save entry is skipped, leaving six items; with true all
            // seven appear.
            if (!editSave && ids[i].equals("save"))
                continue;
            ShareViewData data = new ShareViewData();
            data.imgRes = icons[i];
            data.textRes = labels[i];
            data.id = ids[i];
            shareItems.add(data);
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    // The finish callback only fires when the dialog closes without a share action
    private void onDismiss(DialogInterface di) {
        if (finishListener != null && !sharing) {
            finishListener.onFinish();
        }
    }

    public static ShareDialog show(Context context, boolean editSave, ShareActionListener actionListener, ShareFinishListener finishListener) {
        ShareDialog dialog = new ShareDialog(context, editSave);
        dialog.actionListener = actionListener;
        dialog.finishListener = finishListener;
        dialog.show();

        return dialog;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);

        view.findViewById(R.id.tvCancel).setOnClickListener(v -> onCancelClick(v));

        recyclerView = (RecyclerView) view.findViewById(R.id.rlView);
        // Four columns: seven items lay out as rows of 4 and 3, six items as rows of 4 and 2.
        GridLayoutManager manager = new GridLayoutManager(context, 4);

        recyclerView.setLayoutManager(manager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        CommonAdapter<ShareViewData> adapter = new CommonAdapter<ShareViewData>(context, R.layout.item_share, shareItems) {
            @Override
            protected void convert(ViewHolder viewholder, ShareViewData data, int position) {
                TextView textView = (TextView) viewholder.getView(R.id.tvItem);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, data.imgRes, 0, 0);
                textView.setText(data.textRes);

                // The listener sits on the whole item view so the full grid cell responds to taps.
                viewholder.itemView.setOnClickListener(v -> onShareItemClick(data, v));
            }

            private void onShareItemClick(ShareViewData data, View view) {
                // Without an action listener a tap neither sets sharing nor dismisses the sheet.
                if (ShareDialog.this.actionListener == null)
                    return;

                // Set before the callback and before dismiss, so onDismiss already sees true when
                // the sheet closes and skips onFinish.
                ShareDialog.this.sharing = true;
                switch (data.id) {
                    case "timeline":
                        ShareDialog.this.actionListener.onPlatformSelected(Platform.WEIXIN, Platform.Extra.WX_TIMELINE);
                        break;
                    case "qq":
                        ShareDialog.this.actionListener.onPlatformSelected(Platform.QQ, Platform.Extra.QQ_FRIEND);
                        break;
                    case "link":
                        ShareDialog.this.actionListener.onLinkSelected();
                        break;
                    case "save":
                        ShareDialog.this.actionListener.onSaveSelected();
                        break;
                    case "sina":
                        ShareDialog.this.actionListener.onPlatformSelected(Platform.SINA, Platform.Extra.SINA_SHARE);
                        break;
                    case "zone":
                        // zone reuses the QQ platform with the QZONE extra, just as session and
                        // timeline share WEIXIN and differ only by extra.
                        ShareDialog.this.actionListener.onPlatformSelected(Platform.QQ, Platform.Extra.QQ_QZONE);
                        break;
                    case "session":
                        ShareDialog.this.actionListener.onPlatformSelected(Platform.WEIXIN, Platform.Extra.WX_SESSION);
                        break;
                    default:
                        // An unrecognised id puts the flag back to false, so the dismiss below
                        // counts as closing without a share and onFinish fires.
                        ShareDialog.this.sharing = false;
                        break;
                }
                // Runs for every id, recognised or not, once an action listener exists.
                ShareDialog.this.dismiss();
            }
        };

        recyclerView.setAdapter(adapter);

        return view;
    }

    public interface ShareActionListener {
        void onPlatformSelected(Platform platform, Platform.Extra extra);

        void onLinkSelected();

        void onSaveSelected();
    }

    public interface ShareFinishListener {
        void onFinish();
    }
}
