/*
 * Non-cancelable dialog that shows upload progress as current/total size plus a percentage
 * truncated to two decimals.
 */
package com.soldalin.party.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.event.UploadProgressEvent;

import java.math.BigDecimal;

/**
 * 描述 文件上传进度条
 */
public class UploadFileProgressDialog extends Dialog {

    private TextView progressText;

    public UploadFileProgressDialog(Context context) {
        super(context, R.style.ProgressDialogTheme);
    }

    public void updateProgress(UploadProgressEvent event) {
        // Showing first is needed on the first call: show() runs onCreate, which is where
        // progressText is looked up.
        if(!this.isShowing()) {
            this.show();
        }
        // Example: percent 0.123456 gives 12.3456, truncated to 12.34 and shown as "12.34%". 0.5
        // shows as "50.0%" because doubleValue drops the trailing zero.
        progressText.setText(event.currentSize + "/" + event.totalSize + " (" +
                new BigDecimal(event.percent * 100.0).setScale(2, BigDecimal.ROUND_DOWN).doubleValue() + "%)");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCancelable(false);
        progressText = (TextView) this.findViewById(R.id.tvContent);
    }

}
