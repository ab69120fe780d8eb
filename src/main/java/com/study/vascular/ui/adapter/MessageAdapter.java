/*
 * Binds MineMessage items into rows of a draggable list adapter, setting a fixed message icon, the
 * title and the send date. convert casts each item to MineMessage, so the data list must hold only
 * that type.
 */
package com.study.vascular.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.study.vascular.R;
import com.study.vascular.persistence.bean.MineMessage;

import java.util.List;

public class MessageAdapter extends BaseItemDraggableAdapter {

    public MessageAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MineMessage data = (MineMessage) item;
        bindMessage(helper, data);
    }

    protected void bindMessage(BaseViewHolder helper, MineMessage data) {
        helper.setImageResource(R.id.iv_message, R.drawable.normal_message);
        helper.setText(R.id.tv_message_title, data.getTitle());
        helper.setText(R.id.tv_send_time, data.getDate());
    }
}
