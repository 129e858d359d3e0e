/*
 * Lists contacts with name and number; in edit mode a checkbox replaces the invite button. Each
 * checkbox change is written back into its ContactEntity and passed to an optional OnCheckListener
 * with the row's current position. Invite clicks are reported through the library's child-click
 * callback.
 */
package com.evrebex.rekan.adapters;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.entities.ContactEntity;

import java.util.List;

public class ContactsAdapter extends BaseQuickAdapter<ContactEntity, BaseViewHolder> {

    /**
     * Optional; when unset, checkbox changes still update the entity but are not forwarded.
     */
    private OnCheckListener listener;

    public ContactsAdapter(int layoutResId, List<ContactEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ContactEntity item) {
        // The listener of the row's previous contact is dropped first, so setChecked below does not
        // write this contact's state into that contact.
        ((CheckBox) helper.getView(R.id.cb_check)).setOnCheckedChangeListener(null);
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_number, item.getNumber())
                .setGone(R.id.tv_invite, !item.isEdit())
                .setGone(R.id.cb_check, item.isEdit())
        .setChecked(R.id.cb_check, item.isCheck())
        .addOnClickListener(R.id.tv_invite);
        // A fresh listener is bound on every bind, capturing this row's item and holder.
        CheckBox cbCheck = helper.getView(R.id.cb_check);
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setCheck(isChecked);
                // The position is read when the box changes, so it reflects the row's current
                // layout position rather than the one at bind time.
                if (listener != null)
                    listener.onCheck(isChecked, helper.getLayoutPosition());
            }
        });
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the new checked state and the adapter layout position of the changed row.
     */
    public interface OnCheckListener {
        void onCheck(boolean isChecked, int position);
    }
}
