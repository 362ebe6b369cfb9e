/*
 * Shows a bottom sheet with a horizontal row of detail components and turns a tap on one into a
 * listener call. Each row is a label with a top icon chosen by the item's type code. show() builds
 * the dialog with the component list, attaches the listener and shows it, and onCreateView wires
 * the cancel text and the list adapter. When a listener is set, type 4 asks it for an image, type
 * 5 asks it for text, any other type shows the item's msg as a toast, and every case then closes
 * the sheet.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.UiComponent;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.utils.ToastUtils;

import java.util.List;

public class ComponentDialog extends BaseBottomDialog {

    private RecyclerView recyclerView;
    private ComponentListener listener;
    /**
     * Set in the constructor so it is already in place when onCreateView hands it to the adapter.
     */
    private List<UiComponent.DetailComponent> components;

    protected ComponentDialog(Context context, List<UiComponent.DetailComponent> components) {
        super(context);
        this.components = components;
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public static ComponentDialog show(Context context, List<UiComponent.DetailComponent> components, ComponentListener listener) {
        ComponentDialog dialog = new ComponentDialog(context, components);
        // Assigned before show() so the listener is in place before any row can be tapped.
        dialog.listener = listener;
        dialog.show();

        return dialog;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_detail_component, null);

        view.findViewById(R.id.tvCancel).setOnClickListener(v -> onCancelClick(v));

        recyclerView = (RecyclerView) view.findViewById(R.id.rlView);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Horizontal orientation lays the components side by side in one scrollable row instead of
        // stacking them.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(manager);

        CommonAdapter<UiComponent.DetailComponent> adapter = new CommonAdapter<UiComponent.DetailComponent>(context, R.layout.item_dialog_detail_component, components) {
            @Override
            protected void convert(ViewHolder viewholder, UiComponent.DetailComponent data, int position) {
                TextView textView = (TextView) viewholder.getView(R.id.tvComponent);
                textView.setText(data.name);
                // The icon follows the type code: 4 gets the image icon, 5 the text icon and
                // anything else the unknown icon. onComponentClick switches on the same codes to
                // pick the action, so the two switches must stay in step.
                switch (data.type) {
                    case 4:
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_component_image, 0, 0);
                        break;
                    case 5:
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_component_text, 0, 0);
                        break;
                    default:
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_component_unknown, 0, 0);
                        break;
                }

                textView.setOnClickListener(v -> onComponentClick(data, v));
            }

            private void onComponentClick(UiComponent.DetailComponent data, View view) {
                // With no listener a tap does nothing at all: no callback, no toast and no
                // dismiss.
                if (ComponentDialog.this.listener == null)
                    return;

                switch (data.type) {
                    case 4:
                        ComponentDialog.this.listener.onImageSelected();
                        break;
                    case 5:
                        ComponentDialog.this.listener.onTextSelected();
                        break;
                    default:
                        // Any type other than 4 or 5 only shows the item's own message, then still
                        // falls through to the dismiss below.
                        ToastUtils.showToast(data.msg);
                        break;
                }

                // Reached for every type once a listener exists, so the sheet closes after either
                // the callback or the toast.
                ComponentDialog.this.dismiss();
            }
        };

        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Tells the caller which kind of component was picked; neither method receives the item
     * itself.
     */
    public interface ComponentListener {

        void onTextSelected();

        void onImageSelected();

    }

}
