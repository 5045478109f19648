/*
 * Feeds a RecyclerView with device shortcut cards, with an optional header view at position 0.
 * setData builds a filtered copy of the list off the UI thread and swaps it into mDeviceShortCutVO
 * on the UI thread. onBindViewHolder then styles each card by authorization, online state and the
 * kind of DeviceStatus, and wires controls that call the device object and report each action to
 * OnEditListener. Drag callbacks from ItemTouchHelperAdapter reorder the same list in place and
 * turn delete mode on when a drag ends. The flags isDeleteMode, mIsCanMove and isSelectDefault are
 * shared by the bind code, the touch handlers and the drag callbacks.
 */
package com.brilavel.smartknorns.home.ui.adapter;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.recyclerviewhelp.ItemTouchHelperAdapter;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.status.CameraStatus;
import com.brilavel.smartknorns.home.model.vo.status.EnvSensorStatus;
import com.brilavel.smartknorns.home.model.vo.status.FlashStatus;
import com.brilavel.smartknorns.home.model.vo.status.MotorStatus;
import com.brilavel.smartknorns.home.model.vo.status.MutiSwitchStatus;
import com.brilavel.smartknorns.home.model.vo.status.RecordStatus;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceShortCutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchHelperAdapter {
    /**
     * Supplies resources, the inflater, dp conversion and the RTL check. It is also handed to the
     * device object's control and lookup calls.
     */
    Context context;
    private LayoutInflater mInflater;
    /**
     * Backing list of the cards. setData and removePositionData change its contents, and
     * onItemMove reorders it in place. onBindViewHolder reads it at the adapter position itself.
     * The field is never reassigned, so the same list object serves the adapter for its whole
     * life.
     */
    private List<DeviceShortCutVO> mDeviceShortCutVO = new ArrayList<>();
    /**
     * Counts setData calls on the UI thread, so that only the newest refill is shown.
     */
    private int mDataVersion;
    /**
     * When non-null, this adds one row of type VIEW_TYPE_HEADER at position 0 and adds one to
     * getItemCount. onCreateViewHolder wraps whatever view this holds when the header row is
     * created.
     */
    private View mHeaderView;
    /**
     * onBindViewHolder compares this with the literal "ALL". Room names are visible on the cards
     * only when they match.
     */
    private String roomId;
    /**
     * While true, delete buttons are shown, and card clicks, switch taps, sub-buttons and motor
     * buttons do nothing. onItemClear turns it on; setDeleteMode is the only shown way to turn it
     * off.
     */
    private boolean isDeleteMode;
    private Map<String, ValueAnimator> mValueAnimatorMap = new HashMap<>();
    private boolean mIsFinishedClick = true;
    /**
     * Gate for reordering: onItemMove and onItemSelect return at once while this is false. The
     * delete button's touch handler clears it on down and move and sets it again on up, so no
     * reorder happens while that button is held.
     */
    private boolean mIsCanMove = true;
    /**
     * When true, unauthorized and offline cards stay fully opaque, and the default device gets its
     * own background. Environment sensor cards also switch to that background scheme.
     */
    private boolean isSelectDefault; // 是否弹出默认设备

    /**
     * Running count passed to onDeviceControl before each control action. With post-increment the
     * first action reports 0, the second 1, and so on. It is shared by every card and never reset.
     */
    int controlCount;//控制次数

    OnEditListener mOnEditListener;
    /**
     * Created by skipDetailActivity on the first retry while ShortCutManager is still loading. It
     * stays non-null between retries so only one dialog appears, and it is dismissed and cleared
     * once loading is over.
     */
    private SuperProgressDialog loadingDialog;
    /**
     * The delete button's touch handler also writes this flag, so a value set here is replaced by
     * the next touch on any delete button.
     */
    public void setIsCanMove(boolean isCanMove){
        mIsCanMove = isCanMove;
    }

    /**
     * The new list is built on a background thread; the UI thread then swaps it in together with
     * notifyDataSetChanged, so the view never reads a list that changes under it. A refill that a
     * later call has overtaken is dropped.
     */
    public void setData(List<DeviceShortCutVO> list) {
        // A copy, so a reload that refills the caller's list meanwhile does not disturb this one.
        List<DeviceShortCutVO> data = new ArrayList<>(list);
        // The version is taken on the calling thread. For example, if setData runs twice before
        // the first thread posts, calls 1 and 2 hold versions 1 and 2, and the first posted block
        // sees 1 != 2 and returns.
        int version = ++mDataVersion;
        // Each call starts its own plain thread, and nothing stops an older one. Only the version
        // check keeps its result out.
        new Thread(() -> {
            try{
                List<DeviceShortCutVO> shown = new ArrayList<>();
                // Keeps the first entry for each room device id and drops later ones, checking
                // each entry against all entries kept so far. Example: ids 5, 7, 5 give 5, 7 in
                // that order.
                for (DeviceShortCutVO bean : data) {
                    // Shared devices all carry room device id 0, so each is kept as it is, without
                    // the room-id de-duplication.
                    if (bean.getDeviceCore().isShareDevice()) {
                        shown.add(bean);
                        continue;
                    }
                    boolean isRoomExist = false;
                    for (DeviceShortCutVO b : shown){
                        if (bean.getRoomDeviceId() == b.getRoomDeviceId()){
                            isRoomExist = true;
                            break;
                        }
                    }
                    if (!isRoomExist){
                        shown.add(bean);
                    }
                }

                // The refresh is posted only when the context is an Activity. With any other
                // context the list is never replaced.
                if (context instanceof Activity){
                    ((Activity)context).runOnUiThread(() -> {
                        if (version != mDataVersion) {
                            return;
                        }
                        // clear and addAll keep the same list object, so a reference obtained from
                        // getDeviceShortCutVO stays attached to the adapter.
                        mDeviceShortCutVO.clear();
                        mDeviceShortCutVO.addAll(shown);
                        notifyDataSetChanged();
                    });
                }
            }catch (Exception e){
                // A failure while filtering is only printed, and the shown list stays as it was.
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it reach onBindViewHolder
     * without any notify call.
     */
    public List<DeviceShortCutVO> getDeviceShortCutVO() {
        return mDeviceShortCutVO;
    }
    /**
     * Removes by list index and animates the removal. An index outside the list makes remove throw
     * IndexOutOfBoundsException, which is caught and printed, so nothing is notified.
     */
    public void removePositionData(int position){
        try{
            mDeviceShortCutVO.remove(position);
            notifyItemRemoved(position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
    }

    public void setSelectDefault(boolean selectDefault) {
        isSelectDefault = selectDefault;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Owner callbacks: onItemRemove with the row's layout position from a delete tap, onItemMove
     * after each reorder, and onDeviceControl with the running count before each control action.
     */
    public interface OnEditListener{
        void onItemRemove(int position);

        void onItemMove();

        void onDeviceControl(int controlCount);
    }
    public void setOnEditListener(OnEditListener onEditListener){
        mOnEditListener = onEditListener;
    }

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
    }

    /**
     * Header view type. getItemViewType returns it only for position 0, and only while a header
     * view is set.
     */
    private static final int VIEW_TYPE_HEADER = 0x01;
    public static final int VIEW_TYPE_DEVICE_ITEM = 0x02;
    /**
     * Creates the inflater once from the given context. onCreateViewHolder inflates every card
     * with it.
     */
    public DeviceShortCutAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * holderId is "" for an ordinary long press on a card and "1" when a drag selection starts in
     * onItemSelect, so the listener can tell the two apart.
     */
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(int position);
        boolean onItemLongClick(View view, String holderId);
    }

    OnRecyclerViewItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        mOnItemClickListener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header rows reuse the single mHeaderView. Every other type inflates
        // R.layout.item_shortcut without attaching it, and the RecyclerView adds it itself.
        if (viewType == VIEW_TYPE_HEADER){
            return new HeaderView(mHeaderView);
        }else {
            return new ViewHolder(mInflater.inflate(R.layout.item_shortcut, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has no data to bind.
        if (position == 0 && getItemViewType(position) == VIEW_TYPE_HEADER){
            return;
        }
        // This guards against positions beyond the data list, for example after a row has been
        // removed from it and before the view is notified.
        if (position > mDeviceShortCutVO.size() - 1){
            return;
        }
        DeviceShortCutVO deviceShortCutVO = mDeviceShortCutVO.get(position);
        // A null entry returns before any reset, so a recycled card keeps whatever it showed
        // before.
        if (deviceShortCutVO == null){
            return;
        }
        // In right-to-left layout, the card, its shadow image and the delete button get mirrored
        // margins by position parity. Even positions give the card 7dp left and 33dp right; odd
        // positions give 33dp and 7dp. These margins are written only here, so left-to-right cards
        // keep the layout's own values.
        if (ScreenUtil.isRtl(context) && holder instanceof ViewHolder){
            ViewHolder holder1 = (ViewHolder) holder;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder1.itemBgView.getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) holder1.elevationView.getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) holder1.btn_delete.getLayoutParams();
            if (position%2==0){
                layoutParams.leftMargin = ScreenUtil.dip2px(context,7);
                layoutParams.rightMargin = ScreenUtil.dip2px(context,33);

                layoutParams2.leftMargin = ScreenUtil.dip2px(context,-13);
                layoutParams2.rightMargin =ScreenUtil.dip2px(context,13);

                layoutParams3.leftMargin = ScreenUtil.dip2px(context,0);
            }else {
                layoutParams.leftMargin = ScreenUtil.dip2px(context,33);
                layoutParams.rightMargin = ScreenUtil.dip2px(context,7);

                layoutParams2.leftMargin = ScreenUtil.dip2px(context,13);
                layoutParams2.rightMargin =ScreenUtil.dip2px(context,-13);

                layoutParams3.leftMargin = ScreenUtil.dip2px(context,26);
            }
        }

        // Header rows returned above, so the holder here is a card ViewHolder.
        ViewHolder vh = (ViewHolder) holder;
        // A recycled card may still carry another device's flash overlay and shadow, so both are
        // reset first. The FlashStatus branch at the end may show the overlay again.
        setItemBgColor(vh.mColorBgView,false);
        vh.elevationView.setImageResource(R.mipmap.blur_gray);

        // In delete mode, a touch on the delete button counts as a tap only if the finger lifts
        // within 500 ms of going down; a longer press removes nothing. Returning true consumes
        // every event, so the button's own click handling never runs.
        if (isDeleteMode){
            vh.btn_delete.setVisibility(View.VISIBLE);
            vh.btn_delete.setOnTouchListener((v, event) -> {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mIsCanMove = false;
                        mClickDeleteTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (System.currentTimeMillis() - mClickDeleteTime <= 500) {
                            if (mOnEditListener != null) {
                                // getLayoutPosition is read at lift time, so it reflects moves and
                                // removals made since this card was bound.
                                mOnEditListener.onItemRemove(holder.getLayoutPosition());
                            }
                        }
                        mIsCanMove = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mIsCanMove = false;
                        break;
                }
                return true;
            });
        }else {
            vh.btn_delete.setVisibility(View.GONE);
        }

        // Returning false reports the long press as not consumed.
        vh.itemView.setOnLongClickListener(v -> {
            if (mOnItemClickListener != null){
                mOnItemClickListener.onItemLongClick(v, "");
            }
            return false;
        });

        // Default click: the card shrinks to 95% over 100 ms while disabled, springs back over
        // another 100 ms and is re-enabled. Only then is the click reported, about 200 ms after
        // the tap. A disabled view takes no clicks, so a second tap cannot start another press
        // meanwhile.
        vh.itemView.setOnClickListener(v -> {
            if (isDeleteMode) {
                return;
            }
            ViewCompat.animate(v)
                    .setDuration(100L)
                    .scaleX(0.95f)
                    .scaleY(0.95f)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View v) {
                            v.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(View v) {
                            ViewCompat.animate(v)
                                    .setDuration(100L)
                                    .scaleX(1.0f)
                                    .scaleY(1.0f)
                                    .setListener(new ViewPropertyAnimatorListener() {
                                        @Override
                                        public void onAnimationStart(View v) {

                                        }

                                        @Override
                                        public void onAnimationEnd(View v) {
                                            v.setEnabled(true);
                                            if (mOnItemClickListener != null){
                                                // position is the value captured when this card was
                                                // bound, not the card's current adapter position.
                                                mOnItemClickListener.onItemClick(position);
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(View v) {

                                        }
                                    }).start();
                        }

                        @Override
                        public void onAnimationCancel(View v) {

                        }
                    }).start();
        });

        vh.shortcut_device_name.setText(deviceShortCutVO.getDeviceName());
        vh.shortcut_icon.setImageResource(deviceShortCutVO.getDeviceIcon(context));
        // The super device name is hidden when null or empty. Otherwise it is shown in
        // parentheses: name A gives "(A)".
        if (deviceShortCutVO.getSuperDeviceName() == null || "".equals(deviceShortCutVO.getSuperDeviceName()) || deviceShortCutVO.getSuperDeviceName().isEmpty()) {
            vh.shortcut_super_device_name.setVisibility(View.GONE);
        } else {
            vh.shortcut_super_device_name.setText("(" + deviceShortCutVO.getSuperDeviceName() + ")");
            vh.shortcut_super_device_name.setVisibility(View.VISIBLE);
        }

        // Every status widget is hidden, the icon shown and its tint cleared. Each branch below
        // only turns on the widgets it needs and then returns, and a recycled card may carry
        // another device's widgets.
        vh.text_single_switch.setVisibility(View.INVISIBLE);
        vh.text_camera_status.setVisibility(View.INVISIBLE);
        vh.shortcut_status_text_layout.setVisibility(View.INVISIBLE);
        vh.shortcut_button_list.setVisibility(View.GONE);
        vh.radio_group.setVisibility(View.GONE);
        vh.shortcut_icon.setVisibility(View.VISIBLE);
        vh.btn_detail.setVisibility(View.INVISIBLE);
        vh.shortcut_icon.setColorFilter(null);


        String roomName = deviceShortCutVO.getRoomName(context);
        // The room name is visible only while roomId is exactly "ALL". Its text is still set below
        // in both cases.
        if (!"ALL".equals(roomId)) {
            vh.shortcut_room_name.setVisibility(View.INVISIBLE);
        }else {
            vh.shortcut_room_name.setVisibility(View.VISIBLE);
        }

        if (roomName == null || roomName.isEmpty()) {
            vh.shortcut_room_name.setText("");
        } else {
            vh.shortcut_room_name.setText("(" + roomName + ")");
        }

        // Cards without authorization show only the no-auth status text and return before any
        // status widget or control is wired. With isSelectDefault the texts stay opaque and the
        // background marks whether this is the default device. Otherwise the texts fade to half
        // opacity on a gray card.
        if (!deviceShortCutVO.isHasAuth()) {//无权限
            if (isSelectDefault) {
                vh.shortcut_device_name.setAlpha(1.0f);
                vh.shortcut_room_name.setAlpha(1.0f);
                vh.shortcut_super_device_name.setAlpha(1.0f);
                vh.itemBgView.setCardBackgroundColor(deviceShortCutVO.isDefaultDevice(context) ? context.getResources().getColor(R.color.bg_default_device) : context.getResources().getColor(R.color.gray_f5f5f5));
            } else {
                vh.shortcut_device_name.setTextColor(context.getResources().getColor(R.color.dh_textcolor5));
                vh.shortcut_device_name.setAlpha(0.5f);
                vh.shortcut_room_name.setAlpha(0.5f);
                vh.shortcut_super_device_name.setAlpha(0.5f);
                vh.shortcut_room_name.setTextColor(context.getResources().getColor(R.color.gray_484848));
                vh.shortcut_super_device_name.setTextColor(context.getResources().getColor(R.color.gray_484848));
                vh.itemBgView.setCardBackgroundColor(context.getResources().getColor(R.color.gray_f5f5f5));
            }

            vh.shortcut_status.setText(context.getResources().getString(R.string.no_auto_921));
            return;
        }


        // Offline cards take the same two looks as unauthorized ones, but show the offline text
        // and return.
        if (!deviceShortCutVO.isOnline()) {//离线
            if (isSelectDefault) {
                vh.shortcut_device_name.setAlpha(1.0f);
                vh.shortcut_room_name.setAlpha(1.0f);
                vh.shortcut_super_device_name.setAlpha(1.0f);
                vh.itemBgView.setCardBackgroundColor(deviceShortCutVO.isDefaultDevice(context) ? context.getResources().getColor(R.color.bg_default_device) : context.getResources().getColor(R.color.gray_f5f5f5));
            } else {
                vh.shortcut_device_name.setAlpha(0.5f);
                vh.shortcut_room_name.setAlpha(0.5f);
                vh.shortcut_super_device_name.setAlpha(0.5f);
                vh.shortcut_device_name.setTextColor(context.getResources().getColor(R.color.dh_textcolor5));
                vh.shortcut_room_name.setTextColor(context.getResources().getColor(R.color.gray_484848));
                vh.shortcut_super_device_name.setTextColor(context.getResources().getColor(R.color.gray_484848));
                vh.itemBgView.setCardBackgroundColor(context.getResources().getColor(R.color.gray_f5f5f5));
            }

            vh.shortcut_status.setText(context.getResources().getString(R.string.common_offline));
            return;
        } else {
            // Online cards start from the neutral look: empty status text, opaque dark texts and a
            // white card. The status branches below may recolor it.
            vh.shortcut_status.setText("");
            vh.shortcut_device_name.setAlpha(1.0f);
            vh.shortcut_room_name.setAlpha(1.0f);
            vh.shortcut_super_device_name.setAlpha(1.0f);
            vh.shortcut_device_name.setTextColor(context.getResources().getColor(R.color.dh_textcolor5));
            vh.shortcut_super_device_name.setTextColor(context.getResources().getColor(R.color.gray_484848));
            vh.shortcut_room_name.setTextColor(context.getResources().getColor(R.color.gray_484848));
            vh.itemBgView.setCardBackgroundColor(Color.WHITE);
        }

        // The branches below are tried in order, and each one before FlashStatus returns, so the
        // first match wins. The casts in the multi-button and motor branches require that a status
        // answering isMutiButtons or isMotorStatus is of that class.
        DeviceStatus deviceStatus = deviceShortCutVO.getDeviceStatus();//获取设备状态

        // A single switch shows on/off text and a detail button. When on, the text is white; when
        // off, it is dark. The card background always comes from getSwitchBackgroundRes, and the
        // icon is tinted only if getShortcutIconChangeable is true.
        if (deviceStatus.hasSingleSwitchStatus()) {
            vh.btn_detail.setVisibility(View.VISIBLE);
            // In delete mode the detail button does nothing. Otherwise it goes through
            // skipDetailActivity, which may wait for loading to finish.
            vh.btn_detail.setOnClickListener(v -> {
                if (isDeleteMode){
                    return;
                }
                skipDetailActivity(deviceShortCutVO);
            });
            vh.text_single_switch.setVisibility(View.VISIBLE);
            vh.text_single_switch.setText(deviceStatus.getSwitchStatus() ? context.getResources().getString(R.string.common_on) : context.getResources().getString(R.string.common_off));
            vh.text_single_switch.setTextColor(deviceStatus.getSwitchStatus() ? Color.WHITE : context.getResources().getColor(R.color.dh_textcolor5));
            vh.btn_detail.setImageResource(deviceStatus.getSwitchStatus() ? R.mipmap.btn_more_green : R.mipmap.btn_more_black);
            setItemViewStyle(vh,
                    deviceStatus.getSwitchStatus() ?
                            Color.WHITE :
                            (context.getResources().getColor(R.color.dh_textcolor5)),
                    deviceStatus.getSwitchStatus() ?
                            Color.WHITE :
                            (context.getResources().getColor(R.color.gray_484848)),
                    context.getResources().getColor(deviceShortCutVO.getSwitchBackgroundRes()),
                    deviceShortCutVO.getShortcutIconChangeable());
            // Replaces the generic card click set above. After the same 200 ms press animation,
            // the card toggles the device instead of reporting an item click.
            vh.itemView.setOnClickListener(v -> {
                if (isDeleteMode){
                    return;
                }
                ViewCompat.animate(v)
                        .setDuration(100L)
                        .scaleX(0.95f)
                        .scaleY(0.95f)
                        .setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View v) {
                                v.setEnabled(false);
                            }

                            @Override
                            public void onAnimationEnd(View v) {
                                ViewCompat.animate(v)
                                        .setDuration(100L)
                                        .scaleX(1.0f)
                                        .scaleY(1.0f)
                                        .setListener(new ViewPropertyAnimatorListener() {
                                            @Override
                                            public void onAnimationStart(View v) {}
                                            @Override
                                            public void onAnimationEnd(View v) {
                                                v.setEnabled(true);
                                                if (mOnEditListener != null){
                                                    // The control is reported before doSwitch runs, with
                                                    // the count taken before incrementing.
                                                    mOnEditListener.onDeviceControl(controlCount++);
                                                }
                                                // deviceStatus was captured at bind time, so the
                                                // labels and colors below change only if doSwitch
                                                // updates that same status object in place.
                                                deviceShortCutVO.doSwitch(context);
                                                ((ViewHolder)holder).text_single_switch.setText(deviceStatus.getSwitchStatus() ? context.getResources().getString(R.string.common_on) : context.getResources().getString(R.string.common_off));
                                                ((ViewHolder)holder).btn_detail.setImageResource(deviceStatus.getSwitchStatus() ? R.mipmap.btn_more_green : R.mipmap.btn_more_black);
                                                ((ViewHolder)holder).text_single_switch.setTextColor(deviceStatus.getSwitchStatus() ? Color.WHITE : (context.getResources().getColor(R.color.dh_textcolor5)));
                                                setItemViewStyle(((ViewHolder)holder),
                                                        deviceStatus.getSwitchStatus() ?
                                                                Color.WHITE :
                                                                (context.getResources().getColor(R.color.dh_textcolor5)),
                                                        deviceStatus.getSwitchStatus() ?
                                                                Color.WHITE :
                                                                (context.getResources().getColor(R.color.gray_484848)),
                                                        context.getResources().getColor(deviceShortCutVO.getSwitchBackgroundRes()),
                                                        deviceShortCutVO.getShortcutIconChangeable());
                                            }

                                            @Override
                                            public void onAnimationCancel(View v) {
                                            }
                                        }).start();
                            }

                            @Override
                            public void onAnimationCancel(View v) {

                            }
                        }).start();
            });
            return;
        }


        // Record-style statuses fill two text lines in shortcut_status_text_layout. A null record
        // returns with the layout visible and its texts untouched.
        if (deviceStatus.isDataInfoStatus()) {
            vh.shortcut_status_text_layout.setVisibility(View.VISIBLE);
            RecordStatus recordStatus = deviceStatus.getRecordStatus();
            if (recordStatus == null) {
                return;
            }

            // Environment sensor cards show temperature and humidity with icons on a white card.
            // With isSelectDefault, only the background changes, to the default-device color or
            // white, and the text colors stay as set above.
            if (recordStatus instanceof EnvSensorStatus) {
                if (isSelectDefault) {
                    vh.itemBgView.setCardBackgroundColor(deviceShortCutVO.isDefaultDevice(context) ? context.getResources().getColor(R.color.bg_default_device) : Color.WHITE);
                } else {
                    setItemViewStyle(vh,
                            context.getResources().getColor(R.color.dh_textcolor5),
                            context.getResources().getColor(R.color.gray_484848),
                            Color.WHITE, false);
                }
                EnvSensorStatus envsound = (EnvSensorStatus) recordStatus;
                //原值
                String sour = envsound.getTemp();
                //转换值
                String shiftValue = DataUtil.shiftTemperature(context, sour);
                //转换后单位
                String shiftUnit = DataUtil.shiftTemperatureUnit(context);
                // Either line collapses to "--" when its text contains "--". For example, a
                // converted value "--" with unit U gives "--U", which is shown as "--".
                vh.status_1.setText(shiftValue + shiftUnit);
                if (vh.status_1.getText().toString().contains("--")){
                    vh.status_1.setText("--");
                }
                vh.status_2.setText(envsound.getHum() + "%");
                if (vh.status_2.getText().toString().contains("--")){
                    vh.status_2.setText("--");
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they are first set
                // to its minimum size. Without bounds, the icon would not be drawn.
                Drawable nav_temp = context.getResources().getDrawable(R.mipmap.ic_temperature);
                nav_temp.setBounds(0, 0, nav_temp.getMinimumWidth(), nav_temp.getMinimumHeight());
                vh.status_1.setCompoundDrawables(nav_temp, null, null, null);

                Drawable nav_hum = context.getResources().getDrawable(R.mipmap.ic_humidity);
                nav_hum.setBounds(0, 0, nav_hum.getMinimumWidth(), nav_hum.getMinimumHeight());
                vh.status_2.setCompoundDrawables(nav_hum, null, null, null);
            } else {
                // Other records show a description and a time without icons. This also clears
                // icons left by an earlier environment sensor bind.
                vh.status_1.setText(recordStatus.getRecordDescription());
                vh.status_2.setText(recordStatus.getTime());
                vh.status_1.setCompoundDrawables(null, null, null, null);
                vh.status_2.setCompoundDrawables(null, null, null, null);

                // An alarming record turns the card to the device's alarm background with white
                // text. Otherwise the card uses the neutral dark-on-white look.
                if (recordStatus.isAlarming(context)) {
                    setItemViewStyle(vh, Color.WHITE, Color.WHITE, context.getResources().getColor(deviceShortCutVO.getAlarmBackgroundRes()), deviceShortCutVO.getShortcutIconChangeable());
                } else {
                    setItemViewStyle(vh, context.getResources().getColor(R.color.dh_textcolor5),
                            context.getResources().getColor(R.color.gray_484848),
                            Color.WHITE, deviceShortCutVO.getShortcutIconChangeable());
                }
            }
            return;
        }

        // Multiple switches replace the icon with one row of buttons, one column per switch: three
        // switches give a 3-column grid. A null or empty list returns and leaves the icon visible.
        if (deviceStatus.isMutiButtons()) {

            List<SwitchStatus> switchStatusList = ((MutiSwitchStatus) deviceStatus).getSwitchStatusList();
            if (switchStatusList == null || switchStatusList.size() <= 0) {
                return;
            }

            vh.shortcut_icon.setVisibility(View.INVISIBLE);
            vh.shortcut_button_list.setVisibility(View.VISIBLE);
            // A new inner adapter and layout manager are made on every bind.
            ShortcutItemButtonsAdapter adapter = new ShortcutItemButtonsAdapter(context, switchStatusList);
            vh.shortcut_button_list.setLayoutManager(new GridLayoutManager(context, switchStatusList.size()));

            vh.shortcut_button_list.setAdapter(adapter);

            adapter.setOnSubButtonClickListener((integer, view1) -> {
                if (isDeleteMode){
                    return;
                }
                if (mOnEditListener != null){
                    mOnEditListener.onDeviceControl(controlCount++);
                }
                // The tapped index goes to doSwitch. The status is then read again from the device
                // object, and only the tapped button's image is refreshed from it.
                deviceShortCutVO.doSwitch(context, integer);
                MutiSwitchStatus mutiSwitchStatus = (MutiSwitchStatus) deviceShortCutVO.getDeviceStatus();
                ImageButton imageButton = (ImageButton) view1;
                imageButton.setImageResource(mutiSwitchStatus.getMutiImageButtonRes(integer));
            });
            return;
        }

        // Motor cards show open, stop and close buttons whose checked state follows the stored
        // code: 0 none, 1 open, 2 stop, 3 close, as updateMotorButtonViews maps them.
        if (deviceStatus.isMotorStatus()) {
            MotorStatus motorStatus = (MotorStatus) deviceStatus;
            updateMotorButtonViews(vh, motorStatus.getMotorStatus());

            vh.radio_group.setVisibility(View.VISIBLE);

            vh.radio_btn_open.setOnClickListener(v -> {
                if (isDeleteMode){
                    return;
                }
                if (mOnEditListener != null){
                    mOnEditListener.onDeviceControl(controlCount++);
                }
                // If controlOpen returns false, all three buttons are unchecked and the stored
                // code stays as it was. On success the stored code becomes 1.
                if (!deviceShortCutVO.controlOpen(context)){
                    vh.radio_btn_open.setChecked(false);
                    vh.radio_btn_close.setChecked(false);
                    vh.radio_btn_stop.setChecked(false);
                    return;
                }
                ((MotorStatus) deviceShortCutVO.getDeviceStatus()).setMotorStatus(1);
            });

            vh.radio_btn_stop.setOnClickListener(v -> {
                if (isDeleteMode){
                    return;
                }
                if (mOnEditListener != null){
                    mOnEditListener.onDeviceControl(controlCount++);
                }
                // A refused stop restores the buttons from the stored status code.
                if (!deviceShortCutVO.controlStop(context)){
                    updateMotorButtonViews(vh, ((MotorStatus) deviceShortCutVO.getDeviceStatus()).getMotorStatus());
                }
            });

            vh.radio_btn_close.setOnClickListener(v -> {
                if (isDeleteMode){
                    return;
                }
                if (mOnEditListener != null){
                    mOnEditListener.onDeviceControl(controlCount++);
                }
                // Same as open, except that an accepted close stores code 3.
                if (!deviceShortCutVO.controlClose(context)){
                    vh.radio_btn_open.setChecked(false);
                    vh.radio_btn_close.setChecked(false);
                    vh.radio_btn_stop.setChecked(false);
                    return;
                }
                ((MotorStatus) deviceShortCutVO.getDeviceStatus()).setMotorStatus(3);
            });
            return;
        }

        // Camera cards show an awake or sleep text from the inner switch status, or an empty text
        // when there is none.
        if (deviceStatus instanceof CameraStatus) {
            CameraStatus status = (CameraStatus) deviceStatus;
            SwitchStatus switchStatus = status.getStatus();
            vh.text_camera_status.setVisibility(View.VISIBLE);
            if (switchStatus != null) {
                vh.text_camera_status.setText(switchStatus.isOn() ? context.getResources().getString(R.string.status_camera_awake) : context.getResources().getString(R.string.status_camera_sleep));
            } else {
                vh.text_camera_status.setText("");
            }
            return;
        }

        // A flash request plays the background animation once and clears the flag. Later rebinds
        // of this card show no flash until the flag is set again.
        if (deviceStatus instanceof FlashStatus) {
            FlashStatus status = (FlashStatus) deviceStatus;
            if (status.isEnableFlash()){
                setItemBgColor(vh.mColorBgView, true);
                status.setEnableFlash(false);
            }else {
                setItemBgColor(vh.mColorBgView, false);
            }
        }
    }

    /**
     * Code 0 unchecks all three buttons. Codes 1 to 3 each set only their own button checked. Any
     * other code changes nothing.
     */
    private void updateMotorButtonViews(ViewHolder vh, int motorStatus){
        switch (motorStatus){
            case 0:
                vh.radio_btn_open.setChecked(false);
                vh.radio_btn_close.setChecked(false);
                vh.radio_btn_stop.setChecked(false);
                break;
            case 1:
                vh.radio_btn_open.setChecked(true);
                break;
            case 2:
                vh.radio_btn_stop.setChecked(true);
                break;
            case 3:
                vh.radio_btn_close.setChecked(true);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row: three devices with a header give a count of 4.
        int header = mHeaderView == null ? 0 : 1;
        if (null == mDeviceShortCutVO) {
            return 0;
        } else {
            return mDeviceShortCutVO.size() + header;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, every row is a device card. With one, only position 0 is the header.
        if (mHeaderView == null) {
            return VIEW_TYPE_DEVICE_ITEM;
        }
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_DEVICE_ITEM;
    }
    public boolean isCanMove() {
        return mIsCanMove;
    }

    /**
     * Time of the last down event on any delete button, shared by all cards. The up handler
     * compares against it for the 500 ms tap limit.
     */
    private long mClickDeleteTime = 0L;

    /**
     * Moves the dragged entry from src to dest by swapping neighbours one step at a time, so the
     * entries between them shift by one. Example: src 1 and dest 4 swap (1,2), (2,3), (3,4); the
     * entry from 1 ends at 4, and those from 2 to 4 move to 1 to 3. Adapter positions are used
     * directly as list indices.
     */
    @Override
    public void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        if (!mIsCanMove){
            return;
        }
        try {
            Log.INSTANCE.d("ItemTouchHelper", "onItemMove");
            int src = srcHolder.getAdapterPosition();
            int dest = targetHolder.getAdapterPosition();

            if (src < dest){
                for (int i = src; i < dest; i ++){
                    Collections.swap(mDeviceShortCutVO, i, i + 1);
                }
            }else {
                for (int i = src; i > dest; i --){
                    Collections.swap(mDeviceShortCutVO, i, i - 1);
                }
            }
            // A position of NO_POSITION (-1) makes swap throw. That is caught, and then neither
            // notifyItemMoved nor the listener runs.
            notifyItemMoved(src, dest);
            if (mOnEditListener != null) {
                mOnEditListener.onItemMove();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder position) {
        Log.INSTANCE.d("ItemTouchHelper", "onItemDismiss");
    }

    /**
     * Starting a drag marks ShortCutManager as dragging, reports a long press with holderId "1"
     * and enlarges the card to 120%. The header, and any selection while moves are blocked, are
     * ignored. Without an item click listener, the card is neither enlarged nor flagged as
     * dragging.
     */
    @Override
    public void onItemSelect(RecyclerView.ViewHolder holder) {
        if (!mIsCanMove){
            return;
        }
        Log.INSTANCE.d("ItemTouchHelper", "onItemSelect");
        if (holder.getItemViewType() == VIEW_TYPE_HEADER){
            return;
        }
        if (mOnItemClickListener != null){
            ShortCutManager.getInstance().setDragging(true);
            mOnItemClickListener.onItemLongClick(holder.itemView, "1");
            holder.itemView.setScaleX(1.2f);
            holder.itemView.setScaleY(1.2f);
        }
    }

    /**
     * When a drag ends, the card returns to normal size. The adapter then enters delete mode and
     * rebinds every row so the delete buttons appear, and the dragging flag is cleared.
     */
    @Override
    public void onItemClear(RecyclerView.ViewHolder holder) {
        Log.INSTANCE.d("ItemTouchHelper", "onItemClear");
        holder.itemView.setScaleX(1.0f);
        holder.itemView.setScaleY(1.0f);
        isDeleteMode = true;
        notifyDataSetChanged();
        ShortCutManager.getInstance().setDragging(false);
    }

    public boolean isFinishedClick() {
        return mIsFinishedClick;
    }

    // 不修改点击完成状态
    public void setIsFinishedClick(boolean isFinishedClick) {
    }

    /**
     * Holder for the header row. It binds nothing and uses the header view as given.
     */
    public class HeaderView extends RecyclerView.ViewHolder{

        public HeaderView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of one card. The fields are package-visible because the ButterKnife injector
     * in the same package assigns them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 名称
         */
        TextView shortcut_device_name;
        /**
         * 房间名称
         */
        TextView shortcut_room_name;

        /**
         * 二代设备母设备的名称显示
         */
        TextView shortcut_super_device_name;
        /**
         * 状态
         */
        TextView shortcut_status;

        /**
         * 图标
         */
        ImageView shortcut_icon;
        /**
         * 开关状态
         */
        TextView text_single_switch;
        /**
         * TEXT状态
         */
        TextView text_camera_status;
        /**
         * TEXT状态(新版颜色)
         */
        RelativeLayout shortcut_status_text_layout;
        /**
         * 文字状态Txt
         */
        TextView status_1;
        /**
         * 文字状态Txt
         */
        TextView status_2;
        /**
         * btn_delete
         */
        ImageButton btn_delete;
        /**
         * button_list
         */
        RecyclerView shortcut_button_list;

        /**
         * Open, stop and close controls for motor devices; only the motor branch shows them.
         */
        RadioGroup radio_group;
        RadioButton radio_btn_open;
        RadioButton radio_btn_stop;
        RadioButton radio_btn_close;

        /**
         * Opens the device detail screen. It is visible only on online single-switch cards.
         */
        ImageButton btn_detail;

        /**
         * Shadow image under the card. setItemViewStyle picks its picture from the card
         * background.
         */
        ImageView elevationView;

        CardView itemBgView;

        /**
         * Overlay whose background the flash animation drives. Each bind hides it unless a flash
         * is requested.
         */
        View mColorBgView;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife fills the fields above from view through
            // DeviceShortCutAdapter$ViewHolder$$ViewInjector.inject, which throws if any id is
            // missing from the inflated layout.
            ButterKnife.inject(this,view);
        }
    }

    /**
     * Applies one color scheme to a card. textColor goes to the name and both status lines,
     * secondaryTextColor to the room and super device names, and bgColor to the card. The shadow
     * image is chosen by matching bgColor exactly against two color resources and one fixed color;
     * anything else gets the gray shadow.
     */
    final void setItemViewStyle(ViewHolder vh, int textColor, int secondaryTextColor, int bgColor, boolean iconShouldChangeColor){
        vh.status_1.setTextColor(textColor);
        vh.status_2.setTextColor(textColor);

        vh.shortcut_device_name.setTextColor(textColor);
        vh.shortcut_room_name.setTextColor(secondaryTextColor);
        // The tint is only ever added here. onBindViewHolder clears it at the start of each bind.
        if (iconShouldChangeColor){
            vh.shortcut_icon.setColorFilter(textColor);
        }

        vh.shortcut_super_device_name.setTextColor(secondaryTextColor);

        vh.itemBgView.setCardBackgroundColor(bgColor);

        if (bgColor == context.getResources().getColor(R.color.green_3fb9b7)){
            vh.elevationView.setImageResource(R.mipmap.blur_green);

        }else if (bgColor == context.getResources().getColor(R.color.yellow_ffc53d)){
            vh.elevationView.setImageResource(R.mipmap.blur_yellow);

        }else if (bgColor == Color.parseColor("#E65251")){
            vh.elevationView.setImageResource(R.mipmap.blur_protection);

        }else {
            vh.elevationView.setImageResource(R.mipmap.blur_gray);
        }
    }
    /**
     * With show true, the overlay is made visible and its background runs through six alternating
     * color stops over 4000 ms. That is five evenly spaced segments of 800 ms each. On end or
     * cancel, the background turns transparent, but the overlay stays visible until the next bind
     * hides it. With show false, the overlay is only hidden.
     */
    private void setItemBgColor(View v, boolean show){
        if (show){
            v.setVisibility(View.VISIBLE);
            ValueAnimator valueAnimator = ObjectAnimator.ofInt(v, "backgroundColor",
                    Color.parseColor("#BBFFFF"), Color.parseColor("#3FB9B7"),
                    Color.parseColor("#BBFFFF"),Color.parseColor("#3FB9B7"),
                    Color.parseColor("#BBFFFF"),Color.parseColor("#3FB9B7"));
            valueAnimator.setDuration(4000);
            // ArgbEvaluator blends each color channel separately. Without it, the packed int
            // values would be interpolated as plain numbers, giving wrong in-between colors.
            valueAnimator.setEvaluator(new ArgbEvaluator());
            // The listener is added right after start. It still receives the end and cancel calls,
            // since those come later.
            valueAnimator.start();
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the device detail screen once ShortCutManager has finished loading. While loading, it
     * shows one loading dialog and calls itself again every 500 ms. After loading, it dismisses
     * the dialog and opens the screen only if the device can be found. A device with a share id
     * above 0 must exist in the share table; any other device must have a shortcut record for its
     * MAC.
     */
    private void skipDetailActivity(DeviceShortCutVO deviceShortCutVO) {
        if (ShortCutManager.getInstance().isLoadingData()) {
            if (loadingDialog == null) {
                loadingDialog = ShowDialogUtil.showSuperProgressDiaglog(
                        context,
                        "",
                        context.getResources().getString(R.string.common_loading),
                        CommonMap.TIMEOUT_COMMON, (dialog) -> {
                            dialog.dismiss();
                        });
            }
            // new Handler() binds to the calling thread's looper, here the UI thread of the click,
            // so each retry runs there too. Retries continue for as long as isLoadingData stays
            // true.
            new Handler().postDelayed(() -> {
                skipDetailActivity(deviceShortCutVO);
            }, 500);
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Without a device core there is nothing to look up, so nothing opens.
        if (deviceShortCutVO.getDeviceCore() == null) {
            return;
        }

        if (deviceShortCutVO.getDeviceCore().getShareId() > 0) { //是从用户分享过来.
            if (RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getById(deviceShortCutVO.getDeviceCore().getShareId()) == null) {
                Log.INSTANCE.e("HomeItem", "设备无法查找到");
                return;
            }
        } else { // 有可能是普通分享过来的,也可能是自己的设备.
            String deviceMac = deviceShortCutVO.getDeviceCore().getDeviceMac();
            Log.INSTANCE.e("HomeItem", "获取到的设备 MAC = " + deviceMac);
            if (ShortcutDao.getShortCutModelByDeviceId(context, deviceMac) == null) {
                Log.INSTANCE.e("HomeItem", "设备无法查找到");
                return;
            }
        }

        // The device object itself chooses which detail activity to open.
        deviceShortCutVO.skip2DeviceDetailActivity(context, deviceShortCutVO.getDeviceDetailActivity());
    }

}
