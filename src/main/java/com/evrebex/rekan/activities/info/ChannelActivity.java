/*
 * Loads two channel lists from EditChannels into two four-column grids, moves channels between
 * them by taps, and sends the upper list to SaveChannels when the screen finishes. Both click
 * listeners read the shared isEdit flag. The edit button copies it to every channel of the upper
 * list, and a channel moved up takes it too, so moved channels match the current mode. Dragging
 * works only on the upper grid, through an ItemTouchHelper.
 */
package com.evrebex.rekan.activities.info;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.evrebex.rekan.MyApplication;
import com.evrebex.rekan.R;
import com.evrebex.rekan.adapters.ChannelAdapter;
import com.evrebex.rekan.apis.InfomationApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.entities.ChannelEditEntity;
import com.evrebex.rekan.entities.ChannelEntity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.Utils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Channel editor: the user's channels (drag to reorder; in edit mode a tap removes one) above
 * the other channels (a tap adds one). The first channel ("推荐") stays first. Leaving saves the
 * order, and once it is saved InfoFragment reloads its tabs on Message.CHANNEL_EDIT.
 */
public class ChannelActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.rv_my)
    RecyclerView rvMy;
    @BindView(R.id.rv_other)
    RecyclerView rvOther;

    private ChannelAdapter myAdapter;
    private ChannelAdapter otherAdapter;
    /**
     * Starts false, is flipped only by the edit button, and is read by both grids' click
     * listeners.
     */
    private boolean isEdit = false;

    @Override
    public int setLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    public void initView() {
        tvTitle.setText("频道编辑");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the mode and rewrites the flag on every channel of the upper
                // list, then redraws the whole list, since any cell may change.
                isEdit = !isEdit;
                tvEdit.setText(isEdit ? "完成" : "编辑");
                for (ChannelEntity channel : myAdapter.getData()) {
                    channel.setEdit(isEdit);
                }
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        rvMy.setLayoutManager(new GridLayoutManager(this, 4));
        myAdapter = new ChannelAdapter(R.layout.item_channel, new ArrayList<ChannelEntity>(), true);
        rvMy.setAdapter(myAdapter);
        // The first channel can neither be dragged nor have another dropped in its place.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(myAdapter) {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Zero movement flags mean the helper neither drags nor swipes the first cell.
                return viewHolder.getAdapterPosition() == 0 ? 0 : super.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Refusing position 0 as a target keeps every other channel from moving ahead of
                // the first; thanks to the && short-circuit, super performs the swap only when the
                // target is allowed.
                return target.getAdapterPosition() != 0 && super.onMove(recyclerView, source, target);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvMy);
        // Dragging is enabled on the adapter with the same helper that was attached to rvMy above.
        myAdapter.enableDragItem(itemTouchHelper);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Outside edit mode a tap on the upper grid does nothing, and position 0 is never
                // removed.
                if (!isEdit || position == 0) return;
                // Read before remove, since remove drops the channel from the adapter's list.
                ChannelEntity channel = myAdapter.getData().get(position);
                myAdapter.remove(position);
                // Reset so the channel is drawn as a plain cell in the lower grid.
                channel.setEdit(false);
                otherAdapter.addData(channel);
            }
        });

        rvOther.setLayoutManager(new GridLayoutManager(this, 4));
        otherAdapter = new ChannelAdapter(R.layout.item_channel, new ArrayList<ChannelEntity>(), false);
        rvOther.setAdapter(otherAdapter);
        otherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChannelEntity channel = otherAdapter.getData().get(position);
                otherAdapter.remove(position);
                // The channel takes the current mode, so in edit mode it looks like its new
                // neighbours; addData appends it at the end of the upper list.
                channel.setEdit(isEdit);
                myAdapter.addData(channel);
            }
        });
        // Called only after both adapters exist, since the answer fills both.
        getNetData();
    }

    private void getNetData() {
        RetrofitManager
                .create(InfomationApi.class)
                .editChannels("EditChannels", "android", Utils.getNetType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<ChannelEditEntity>() {
                    @Override
                    public void onSuccess(ChannelEditEntity entity) {
                        // When isResult is false, both lists stay empty and the server's message
                        // is shown; finish then has nothing to save.
                        if (entity.isResult()) {
                            myAdapter.replaceData(entity.getChannelsVos());
                            otherAdapter.replaceData(entity.getOtherChannelsVos());
                        } else {
                            Toast.makeText(ChannelActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String errno, String description) {
                        Toast.makeText(ChannelActivity.this, description, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Back leaves through finish() itself, so the order is saved there on every way out.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Every way out (back, the toolbar arrow) ends here. Only a loaded list is saved: the first
     * channel cannot be removed, so an empty list means nothing was loaded.
     */
    @Override
    public void finish() {
        // For example, a loaded list of five channels is sent as a JSON array of five objects. A
        // list left empty by a failed load skips both the request and the event.
        List<ChannelEntity> myChannels = myAdapter.getData();
        if (!myChannels.isEmpty()) {
            for (ChannelEntity channel : myChannels) {
                // Cleared before serializing, so the saved list holds no channel marked for
                // editing.
                channel.setEdit(false);
            }
            saveChannels(JSON.toJSONString(myChannels));
        }
        // super.finish runs whether or not a save was sent; the save finishes in the background.
        super.finish();
    }

    private void saveChannels(String channels) {
        // Not bound to DESTROY: the screen is closing, and the tabs are reloaded only once the
        // server has the new order.
        RetrofitManager
                .create(InfomationApi.class)
                .saveChannels("SaveChannels", channels)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        EventBus.getDefault().post(new MessageEvent(Message.CHANNEL_EDIT, null));
                    }

                    @Override
                    public void onError(String errno, String description) {
                        // Uses the application context, because this activity has already finished
                        // by the time the answer arrives.
                        Toast.makeText(MyApplication.getContext(), description, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
