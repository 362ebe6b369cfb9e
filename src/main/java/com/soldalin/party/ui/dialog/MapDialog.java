/*
 * Bottom sheet that lists strings one per row. Tapping a row reports that row's position to the
 * MapItemListener and closes the sheet, while the cancel text only closes it. The static show()
 * sets items and listener on a new instance before showing it, because onCreateView builds its
 * adapter from those fields.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;

import java.util.List;

public class MapDialog extends BaseBottomDialog implements View.OnClickListener {

    private List<String> items;
    private MapItemListener listener;
    private RecyclerView recyclerView;

    protected MapDialog(Context context) {
        super(context);
    }

    public static MapDialog show(Context context, List<String> items, MapItemListener listener) {
        MapDialog dialog = new MapDialog(context);
        // Set before show() because onCreateView passes this list straight to the adapter.
        dialog.items = items;
        dialog.listener = listener;
        dialog.show();

        return dialog;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_map, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.rvList);
        TextView cancelView = (TextView) view.findViewById(R.id.tvCancel);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        CommonAdapter<String> adapter = new CommonAdapter<String>(context, R.layout.item_map_name, items) {
            @Override
            protected void convert(ViewHolder viewholder, String data, int position) {
                viewholder.setText(R.id.tvName, data);
                // A fresh click listener is attached every time a row is bound, so a recycled row
                // reports the position it was most recently bound to.
                viewholder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the index into items rather than the string itself, then closes
                        // the sheet.
                        MapDialog.this.listener.onItemSelected(position);
                        MapDialog.this.dismiss();
                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);

        // Cancel clicks go to this dialog's own onClick, which dismisses without notifying the
        // listener.
        cancelView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


    public interface MapItemListener {
        void onItemSelected(int position);
    }

}
