/*
 * Shows the home list of scenes as RecyclerView rows of four kinds: manual default, manual custom,
 * automatic and automatic default. getItemViewType picks the kind for each position,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills that
 * holder from the SceneVO at the same index. Row taps and long presses go to optional listeners
 * set by the host. Run buttons go through runManualScene to the presenter, and enable switches go
 * through switchAutoSceneEnable to SceneManager; both turn away a scene with no actions and show a
 * toast instead. Positions 0 and 1 are always bound as manual default rows, so the list must start
 * with two DefaultSceneVO entries.
 */
package com.brilavel.smartknorns.activity.scene.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.DefaultSceneVO;
import com.brilavel.smartknorns.activity.scene.presenter.HomeScenePresenter;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SwitchButton;
import com.valvato.smartplugcronus.R;

import java.util.List;

/**
 * Binds entries from the shared list to one of four row kinds. RecyclerView calls getItemViewType,
 * then onCreateViewHolder with that type, then onBindViewHolder. onBindViewHolder switches on
 * holder.getItemViewType() and casts the holder, so the type returned for a position and the
 * holder class built for it must stay in step. A new row kind needs a constant, a layout case and
 * a bind case together.
 */
@Deprecated
public class HomeSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These four values are what getItemViewType returns and what onCreateViewHolder and
     * onBindViewHolder switch on. For every entry after the first two, getSceneDisplayType is read
     * as one of them.
     */
    public static final int TYPE_SCENE_MANUAL_DEFAULT = 0;  // 手动类型默认场景(无属性)
    public static final int TYPE_SCENE_MANUAL = 1;          // 手动类型自定义场景(有属性)
    public static final int TYPE_SCENE_AUTO = 2;            // 自动类型场景(有属性)
    public static final int TYPE_SCENE_AUTO_DEFAULT = 3;     //自动类型默认场景(无属性)

    /**
     * Used to inflate rows and look up strings and drawables. It is also passed to the action and
     * trigger checks, SceneManager and ToastUtils.
     */
    private Context context;
    /**
     * The constructor stores the caller's list reference as given, so the row count and binding
     * read whatever the list holds when RecyclerView asks. Its first two entries must be
     * DefaultSceneVO, because those positions are always bound as manual default rows.
     */
    private List<SceneVO> data;
    /**
     * Used only by runManualScene, to start a manual scene that has at least one action.
     */
    private HomeScenePresenter presenter;

    /**
     * Both listeners may stay null. The row handlers check for null before calling, so a tap with
     * no listener set does nothing beyond the ripple.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * Receives the adapter position captured when the row was bound, not one read again at tap
     * time.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the bound position plus the row's root view. The long press is consumed whether or
     * not this listener is set.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View v);
    }

    /**
     * Can be set before or after rows are bound. Each row handler reads the field when the tap
     * happens, not when the handler is attached.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Takes the scene list, the presenter used to run manual scenes, and the context for views and
     * resources. Nothing is bound until RecyclerView asks.
     */
    public HomeSceneAdapter(Context context, List<SceneVO> data, HomeScenePresenter presenter) {
        this.data = data;
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Each of the four type constants maps to its own layout and holder class, and the holder
     * looks up its child views once here so binding does no lookups. Inflating with attachToRoot
     * false lets the parent's layout params apply while leaving attachment to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_SCENE_MANUAL_DEFAULT:
                holder = new ManualDefaultViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scene_manual_default, parent, false));
                break;
            case TYPE_SCENE_MANUAL:
                holder = new ManualViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scene_manual, parent, false));
                break;
            case TYPE_SCENE_AUTO:
                holder = new AutoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scene_auto, parent, false));
                break;
            case TYPE_SCENE_AUTO_DEFAULT:
                holder = new AutoDefaultViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scene_auto_default, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Fills one row from the scene at this position. Holders are recycled, so for action rows the
     * alpha, badge visibility and slot visibility are written in both branches of each check. That
     * way a holder does not carry those states over from the scene it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The ripple background is reset on every bind, giving each row its press feedback
        // whatever the holder last showed.
        holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.ripple_bg_list_item));

        // A position at or past the list size gets only the background set above and keeps
        // whatever content the holder already had.
        if (position < data.size()) {
            final SceneVO vo = data.get(position);
            final List<SceneActionVO> sceneActionVOList = vo.getSceneActionVOList();
            final List<SceneTriggerVO> sceneTriggerVOList = vo.getSceneTriggerVOList();

            //设置item点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // The handler captures position as it was at bind time. If items are inserted or
                // removed without rebinding, a later tap reports that older index.
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });

            //设置item长按事件
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                // Returning true consumes the long press, so the row's click handler does not also
                // fire after it.
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(position, holder.itemView);
                    }
                    return true;
                }
            });

            //设置ViewHolder上实际内容
            switch (holder.getItemViewType()) {
                // Switches on the holder's own type rather than asking the scene again. This
                // matches the holder class created in onCreateViewHolder, so the casts below hold.
                case TYPE_SCENE_MANUAL_DEFAULT: //手动类型默认场景
                    // The cast needs this entry to be a DefaultSceneVO. getItemViewType gives
                    // positions 0 and 1 this type without looking at the scene, so those entries
                    // must be of that class.
                    DefaultSceneVO defaultSceneVO = (DefaultSceneVO) vo;
                    final ManualDefaultViewHolder manualDefaultViewHolder = (ManualDefaultViewHolder) holder;
                    // The label is picked by the drawable id the scene carries: the arrive-home
                    // image gets the arrive-home string and the leave-home image gets the
                    // leave-home string. Any other image leaves the text as the layout or the
                    // previous bind left it.
                    switch (defaultSceneVO.getSceneDefaultImg()) {
                        case R.drawable.scene_ic_default_arrive_home:
                            manualDefaultViewHolder.text_item_scene.setText(context.getResources().getString(R.string.scene_default_arrive_home));
                            break;
                        case R.drawable.scene_ic_default_leave_home:
                            manualDefaultViewHolder.text_item_scene.setText(context.getResources().getString(R.string.scene_default_leave_home));
                            break;
                        default:
                            break;
                    }
                    manualDefaultViewHolder.img_item_scene.setImageResource(defaultSceneVO.getSceneDefaultImg());
                    // The run button checks for actions before asking the presenter. A default
                    // scene with no actions only shows a toast.
                    manualDefaultViewHolder.btn_run.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runManualScene(vo);
                        }
                    });
                    break;
                case TYPE_SCENE_MANUAL:
                    final ManualViewHolder customHolder = (ManualViewHolder) holder;
                    // A null title is shown as an empty string.
                    customHolder.item_scene_title.setText(vo.getSceneTitle() != null ? vo.getSceneTitle() : "");
                    //添加场景action异常状态信息
                    if (sceneActionVOList != null && sceneActionVOList.size() > 0) {
                        // Fills at most three fixed slots. Example with five actions: i = 0, 1 and
                        // 2 fill slots 1 to 3, i = 3 and 4 match no case and are skipped, and the
                        // size check further down shows all three slots plus the more label.
                        for (int i = 0; i < sceneActionVOList.size(); i++) {
                            switch (i) {
                                case 0:
                                    customHolder.img_action_1.setImageResource(sceneActionVOList.get(i).getImageRes(context));
                                    // The icon is fully opaque only when the action has permission
                                    // and its device is online; otherwise alpha is 0.5. Example:
                                    // hasAuth true and isOnline false gives 0.5 here and the
                                    // offline badge below.
                                    if (sceneActionVOList.get(i).hasAuth(context) && sceneActionVOList.get(i).isOnline(context)) {
                                        customHolder.img_action_1.setAlpha(1.0f);
                                    } else {
                                        customHolder.img_action_1.setAlpha(0.5f);
                                    }

                                    // The badge shows one reason only, and missing permission wins
                                    // over offline: an action lacking both gets the no-auth badge.
                                    // INVISIBLE rather than GONE keeps the badge's space, so the
                                    // icon does not shift when the badge hides.
                                    if (!sceneActionVOList.get(i).hasAuth(context)) {
                                        customHolder.img_action_1_status.setImageResource(R.drawable.scene_ic_no_auth);
                                        customHolder.img_action_1_status.setVisibility(View.VISIBLE);
                                    } else {
                                        if (!sceneActionVOList.get(i).isOnline(context)) {
                                            customHolder.img_action_1_status.setImageResource(R.drawable.scene_ic_offline);
                                            customHolder.img_action_1_status.setVisibility(View.VISIBLE);
                                        } else {
                                            customHolder.img_action_1_status.setVisibility(View.INVISIBLE);
                                        }
                                    }

                                    break;
                                case 1:
                                    customHolder.img_action_2.setImageResource(sceneActionVOList.get(i).getImageRes(context));
                                    // Here the image dims when either check fails and goes back
                                    // to full opacity otherwise.
                                    if (!sceneActionVOList.get(i).hasAuth(context) || !sceneActionVOList.get(i).isOnline(context)) {
                                        customHolder.img_action_2.setAlpha(0.5f);
                                    } else {
                                        customHolder.img_action_2.setAlpha(1.0f);
                                    }


                                    if (!sceneActionVOList.get(i).hasAuth(context)) {
                                        customHolder.img_action_2_status.setImageResource(R.drawable.scene_ic_no_auth);
                                        customHolder.img_action_2_status.setVisibility(View.VISIBLE);
                                    } else {
                                        if (!sceneActionVOList.get(i).isOnline(context)) {
                                            customHolder.img_action_2_status.setImageResource(R.drawable.scene_ic_offline);
                                            customHolder.img_action_2_status.setVisibility(View.VISIBLE);
                                        } else {
                                            customHolder.img_action_2_status.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    break;
                                case 2:
                                    customHolder.img_action_3.setImageResource(sceneActionVOList.get(i).getImageRes(context));
                                    if (!sceneActionVOList.get(i).hasAuth(context) || !sceneActionVOList.get(i).isOnline(context)) {
                                        customHolder.img_action_3.setAlpha(0.5f);
                                    } else {
                                        customHolder.img_action_3.setAlpha(1.0f);
                                    }


                                    if (!sceneActionVOList.get(i).hasAuth(context)) {
                                        customHolder.img_action_3_status.setImageResource(R.drawable.scene_ic_no_auth);
                                        customHolder.img_action_3_status.setVisibility(View.VISIBLE);
                                    } else {
                                        if (!sceneActionVOList.get(i).isOnline(context)) {
                                            customHolder.img_action_3_status.setImageResource(R.drawable.scene_ic_offline);
                                            customHolder.img_action_3_status.setVisibility(View.VISIBLE);
                                        } else {
                                            customHolder.img_action_3_status.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    break;
                            }
                        }
                        // Slot visibility depends only on the list size. More than three shows all
                        // slots and the more label, three shows all slots, two hides slot 3, and
                        // one hides slots 2 and 3. Every branch sets all four views because a
                        // recycled holder may have shown a different count.
                        if (sceneActionVOList.size() > 3) {
                            customHolder.text_more.setVisibility(View.VISIBLE);
                            customHolder.layout_action_1.setVisibility(View.VISIBLE);
                            customHolder.layout_action_2.setVisibility(View.VISIBLE);
                            customHolder.layout_action_3.setVisibility(View.VISIBLE);
                        } else if (sceneActionVOList.size() == 3) {
                            customHolder.text_more.setVisibility(View.GONE);
                            customHolder.layout_action_1.setVisibility(View.VISIBLE);
                            customHolder.layout_action_2.setVisibility(View.VISIBLE);
                            customHolder.layout_action_3.setVisibility(View.VISIBLE);
                        } else if (sceneActionVOList.size() == 2) {
                            customHolder.text_more.setVisibility(View.GONE);
                            customHolder.layout_action_1.setVisibility(View.VISIBLE);
                            customHolder.layout_action_2.setVisibility(View.VISIBLE);
                            customHolder.layout_action_3.setVisibility(View.GONE);
                        } else if (sceneActionVOList.size() == 1) {
                            customHolder.text_more.setVisibility(View.GONE);
                            customHolder.layout_action_1.setVisibility(View.VISIBLE);
                            customHolder.layout_action_2.setVisibility(View.GONE);
                            customHolder.layout_action_3.setVisibility(View.GONE);
                        }
                    } else {
                        // A null or empty action list hides all three slots and the more label,
                        // leaving only the title and run button.
                        customHolder.text_more.setVisibility(View.GONE);
                        customHolder.layout_action_1.setVisibility(View.GONE);
                        customHolder.layout_action_2.setVisibility(View.GONE);
                        customHolder.layout_action_3.setVisibility(View.GONE);
                    }

                    customHolder.item_scene_title.setText(vo.getSceneTitle());
                    // As in the default row, runManualScene turns away a scene without actions
                    // with a toast and otherwise hands it to the presenter.
                    customHolder.btn_run.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runManualScene(vo);
                        }
                    });
                    break;
                case TYPE_SCENE_AUTO:
                    AutoViewHolder autoViewHolder = (AutoViewHolder) holder;
                    // Only the first trigger is drawn. A null or empty trigger list leaves the
                    // trigger views as they were.
                    if (sceneTriggerVOList != null && sceneTriggerVOList.size() > 0) {
                        SceneTriggerVO sceneTriggerVO = sceneTriggerVOList.get(0);

                        autoViewHolder.img_trigger.setImageResource(sceneTriggerVO.getImageRes(context));
                        // Uses the same precedence as the action badges: missing permission shows
                        // no-auth, otherwise offline shows the offline badge, otherwise the badge
                        // is hidden. Unlike the action icons, the trigger icon's alpha is never
                        // changed.
                        if (!sceneTriggerVO.hasAuth(context)) {
                            autoViewHolder.img_trigger_status.setVisibility(View.VISIBLE);
                            autoViewHolder.img_trigger_status.setImageResource(R.drawable.scene_ic_no_auth);
                        } else {
                            if (!sceneTriggerVO.isOnline(context)) {
                                autoViewHolder.img_trigger_status.setVisibility(View.VISIBLE);
                                autoViewHolder.img_trigger_status.setImageResource(R.drawable.scene_ic_offline);
                            } else {
                                autoViewHolder.img_trigger_status.setVisibility(View.INVISIBLE);
                            }
                        }
                        // With two or more triggers the more marker takes the badge's place, and
                        // the badge is hidden even if the first trigger lacked permission or was
                        // offline. Example: two triggers with the first one offline gives a
                        // visible more marker and an INVISIBLE badge.
                        if (sceneTriggerVOList.size() > 1) {
                            autoViewHolder.img_trigger_more.setVisibility(View.VISIBLE);
                            autoViewHolder.img_trigger_status.setVisibility(View.INVISIBLE);
                        } else {
                            autoViewHolder.img_trigger_more.setVisibility(View.INVISIBLE);
                        }
                    }

                    //显示场景名称
                    autoViewHolder.item_scene_title.setText(vo.getSceneTitle() != null ? vo.getSceneTitle() : "");
                    //添加场景action异常状态信息
                    if (sceneActionVOList != null && sceneActionVOList.size() > 0) {
                        // Same three-slot fill as the manual custom row, with the same alpha and
                        // badge rules for each action and extra actions past index 2 skipped.
                        for (int i = 0; i < sceneActionVOList.size(); i++) {
                            switch (i) {
                                case 0:
                                    autoViewHolder.img_action_1.setImageResource(sceneActionVOList.get(i).getImageRes(context));
                                    // Action images in the auto layout dim when either check fails
                                    // and go back to full opacity otherwise.
                                    if (!sceneActionVOList.get(i).hasAuth(context) || !sceneActionVOList.get(i).isOnline(context)) {
                                        autoViewHolder.img_action_1.setAlpha(0.5f);
                                    } else {
                                        autoViewHolder.img_action_1.setAlpha(1.0f);
                                    }


                                    if (!sceneActionVOList.get(i).hasAuth(context)) {
                                        autoViewHolder.img_action_1_status.setImageResource(R.drawable.scene_ic_no_auth);
                                        autoViewHolder.img_action_1_status.setVisibility(View.VISIBLE);
                                    } else {
                                        if (!sceneActionVOList.get(i).isOnline(context)) {
                                            autoViewHolder.img_action_1_status.setImageResource(R.drawable.scene_ic_offline);
                                            autoViewHolder.img_action_1_status.setVisibility(View.VISIBLE);
                                        } else {
                                            autoViewHolder.img_action_1_status.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    break;
                                case 1:
                                    autoViewHolder.img_action_2.setImageResource(sceneActionVOList.get(i).getImageRes(context));
                                    if (!sceneActionVOList.get(i).hasAuth(context) || !sceneActionVOList.get(i).isOnline(context)) {
                                        autoViewHolder.img_action_2.setAlpha(0.5f);
                                    } else {
                                        autoViewHolder.img_action_2.setAlpha(1.0f);
                                    }


                                    if (!sceneActionVOList.get(i).hasAuth(context)) {
                                        autoViewHolder.img_action_2_status.setImageResource(R.drawable.scene_ic_no_auth);
                                        autoViewHolder.img_action_2_status.setVisibility(View.VISIBLE);
                                    } else {
                                        if (!sceneActionVOList.get(i).isOnline(context)) {
                                            autoViewHolder.img_action_2_status.setImageResource(R.drawable.scene_ic_offline);
                                            autoViewHolder.img_action_2_status.setVisibility(View.VISIBLE);
                                        } else {
                                            autoViewHolder.img_action_2_status.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    break;
                                case 2:
                                    autoViewHolder.img_action_3.setImageResource(sceneActionVOList.get(i).getImageRes(context));
                                    if (!sceneActionVOList.get(i).hasAuth(context) || !sceneActionVOList.get(i).isOnline(context)) {
                                        autoViewHolder.img_action_3.setAlpha(0.5f);
                                    } else {
                                        autoViewHolder.img_action_3.setAlpha(1.0f);
                                    }


                                    if (!sceneActionVOList.get(i).hasAuth(context)) {
                                        autoViewHolder.img_action_3_status.setImageResource(R.drawable.scene_ic_no_auth);
                                        autoViewHolder.img_action_3_status.setVisibility(View.VISIBLE);
                                    } else {
                                        if (!sceneActionVOList.get(i).isOnline(context)) {
                                            autoViewHolder.img_action_3_status.setImageResource(R.drawable.scene_ic_offline);
                                            autoViewHolder.img_action_3_status.setVisibility(View.VISIBLE);
                                        } else {
                                            autoViewHolder.img_action_3_status.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    break;
                            }
                        }
                        // Same size-driven slot and more-label visibility as the manual custom
                        // row, set in full on each branch for recycled holders.
                        if (sceneActionVOList.size() > 3) {
                            autoViewHolder.text_more.setVisibility(View.VISIBLE);
                            autoViewHolder.layout_action_1.setVisibility(View.VISIBLE);
                            autoViewHolder.layout_action_2.setVisibility(View.VISIBLE);
                            autoViewHolder.layout_action_3.setVisibility(View.VISIBLE);
                        } else if (sceneActionVOList.size() == 3) {
                            autoViewHolder.text_more.setVisibility(View.GONE);
                            autoViewHolder.layout_action_1.setVisibility(View.VISIBLE);
                            autoViewHolder.layout_action_2.setVisibility(View.VISIBLE);
                            autoViewHolder.layout_action_3.setVisibility(View.VISIBLE);
                        } else if (sceneActionVOList.size() == 2) {
                            autoViewHolder.text_more.setVisibility(View.GONE);
                            autoViewHolder.layout_action_1.setVisibility(View.VISIBLE);
                            autoViewHolder.layout_action_2.setVisibility(View.VISIBLE);
                            autoViewHolder.layout_action_3.setVisibility(View.GONE);
                        } else if (sceneActionVOList.size() == 1) {
                            autoViewHolder.text_more.setVisibility(View.GONE);
                            autoViewHolder.layout_action_1.setVisibility(View.VISIBLE);
                            autoViewHolder.layout_action_2.setVisibility(View.GONE);
                            autoViewHolder.layout_action_3.setVisibility(View.GONE);
                        }
                    } else {
                        autoViewHolder.text_more.setVisibility(View.GONE);
                        autoViewHolder.layout_action_1.setVisibility(View.GONE);
                        autoViewHolder.layout_action_2.setVisibility(View.GONE);
                        autoViewHolder.layout_action_3.setVisibility(View.GONE);
                    }

                    // Shows the scene's stored enabled flag; the listener attached next handles
                    // user toggles.
                    autoViewHolder.btn_switch.setChecked(vo.isSceneEnable());
                    // The change listener reverts the switch when the scene has no actions, and
                    // otherwise sends checkState to the cloud.
                    autoViewHolder.btn_switch.setOnChangedListener(new SwitchButton.OnChangedListener() {
                        @Override
                        public void OnChanged(SwitchButton switchButton, boolean checkState) {
                            switchAutoSceneEnable(vo, switchButton, checkState);
                        }
                    });
                    break;
                // This type comes only from getSceneDisplayType of entries after the first two,
                // because positions 0 and 1 are forced to the manual default type. The entry must
                // still be a DefaultSceneVO for the casts below.
                case TYPE_SCENE_AUTO_DEFAULT:       //自动化类型默认场景
                    final AutoDefaultViewHolder autoDefaultViewHolder = (AutoDefaultViewHolder) holder;
                    // The title comes from the scene object itself rather than from its image id,
                    // unlike the manual default row.
                    autoDefaultViewHolder.text_item_scene.setText(((DefaultSceneVO)vo).getDefaultSceneTitle(context));
                    autoDefaultViewHolder.img_item_scene.setImageResource(((DefaultSceneVO)vo).getSceneDefaultImg());
                    autoDefaultViewHolder.btn_switch.setChecked(vo.isSceneEnable());
                    // Same enable path as the automatic custom row, so an automatic default scene
                    // without actions snaps back to off with a toast.
                    autoDefaultViewHolder.btn_switch.setOnChangedListener(new SwitchButton.OnChangedListener() {
                        @Override
                        public void OnChanged(SwitchButton switchButton, boolean checkState) {
                            switchAutoSceneEnable(vo, switchButton, checkState);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * A scene with a null or empty action list is forced back to unchecked and a toast is shown.
     * If the scene has actions, the new check state is sent to the cloud, and SceneManager stores
     * it on the scene once the cloud accepts it.
     */
    private void switchAutoSceneEnable(SceneVO sceneVO, SwitchButton switchButton, boolean checkState){
        List<SceneActionVO> sceneActionVOList = sceneVO.getSceneActionVOList();
        // A null list and an empty list both count as having no actions.
        if (sceneActionVOList == null || sceneActionVOList.size() <= 0) {
            // Unchecking the switch undoes the user's toggle, so the row does not show a scene as
            // enabled when it has nothing to run.
            switchButton.setChecked(false);
            ToastUtils.showToast(context, context.getResources().getString(R.string.scene_action_manual_not_run));
        } else {
            // The third argument is null, so nothing in this adapter reacts to the outcome; the
            // switch stays where the user put it.
            SceneManager.getInstance(context).enableScene(sceneVO.getSceneId(), checkState, null);
        }
    }

    /**
     * A null or empty action list shows the same not-run toast as switchAutoSceneEnable, and the
     * presenter is not called. Otherwise presenter.runScene receives the scene as bound to the
     * row.
     */
    private void runManualScene(SceneVO sceneVO){
        List<SceneActionVO> sceneActionVOList = sceneVO.getSceneActionVOList();
        if (sceneActionVOList == null || sceneActionVOList.size() <= 0) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.scene_action_manual_not_run));
        } else {
            presenter.runScene(sceneVO);
        }
    }

    /**
     * Counts every entry, including the two default rows at the front.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Positions 0 and 1 return TYPE_SCENE_MANUAL_DEFAULT without reading the data. From position 2
     * on, the scene's own getSceneDisplayType is returned, and it must be one of the four
     * constants for onCreateViewHolder to build a holder. Example: a list of default, default,
     * auto scene gives types 0, 0 and whatever the third reports, such as 2.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_SCENE_MANUAL_DEFAULT;
        /*最前面两个item为默认场景*/
        if (position == 0) {
            type = TYPE_SCENE_MANUAL_DEFAULT;
            return type;
        }
        if (position == 1) {
            type =  TYPE_SCENE_MANUAL_DEFAULT;
            return type;
        }

        // With no list, the type stays TYPE_SCENE_MANUAL_DEFAULT.
        if (data != null) {
            type = data.get(position).getSceneDisplayType();
        }
        return type;
    }

    //自动化类型默认场景ViewHolder
    private class AutoDefaultViewHolder extends RecyclerView.ViewHolder{
        /**
         * The enable switch, icon and label of an automatic default row, all filled from a
         * DefaultSceneVO.
         */
        SwitchButton btn_switch;
        ImageView img_item_scene;
        TextView text_item_scene;

        public AutoDefaultViewHolder(View itemView){
            super(itemView);
            btn_switch = itemView.findViewById(R.id.btn_switch);
            img_item_scene = itemView.findViewById(R.id.img_item_scene);
            text_item_scene = itemView.findViewById(R.id.text_item_scene);
        }
    }

    /**
     * Holds the views of an automatic custom row: enable switch, title, one trigger icon with its
     * status badge and more marker, and three action slots, each with an icon and a status badge.
     * It also holds the label shown when there are more than three actions.
     */
    private class AutoViewHolder extends RecyclerView.ViewHolder {
        SwitchButton btn_switch;
        TextView item_scene_title;
        FrameLayout layout_action_1;
        FrameLayout layout_action_2;
        FrameLayout layout_action_3;

        /**
         * img_trigger_more is shown when a scene has more than one trigger, and in that case
         * onBindViewHolder also hides img_trigger_status.
         */
        ImageView img_trigger;
        ImageView img_trigger_more;
        ImageView img_trigger_status;
        ImageView img_action_1;
        ImageView img_action_2;
        ImageView img_action_3;
        ImageView img_action_1_status;
        ImageView img_action_2_status;
        ImageView img_action_3_status;
        TextView text_more;


        /**
         * Looks up each child once by id in item_scene_auto. An id missing from that layout would
         * leave its field null.
         */
        public AutoViewHolder(View itemView) {
            super(itemView);
            btn_switch = itemView.findViewById(R.id.btn_switch);
            item_scene_title = itemView.findViewById(R.id.item_scene_title);
            layout_action_1 = itemView.findViewById(R.id.layout_action_1);
            layout_action_2 = itemView.findViewById(R.id.layout_action_2);
            layout_action_3 = itemView.findViewById(R.id.layout_action_3);

            img_trigger = itemView.findViewById(R.id.img_trigger);
            img_trigger_status = itemView.findViewById(R.id.img_trigger_status);
            img_action_1 = itemView.findViewById(R.id.img_action_1);
            img_action_2 = itemView.findViewById(R.id.img_action_2);
            img_action_3 = itemView.findViewById(R.id.img_action_3);
            img_action_1_status = itemView.findViewById(R.id.img_action_1_status);
            img_action_2_status = itemView.findViewById(R.id.img_action_2_status);
            img_action_3_status = itemView.findViewById(R.id.img_action_3_status);
            text_more = itemView.findViewById(R.id.text_more);
            img_trigger_more = itemView.findViewById(R.id.img_trigger_more);
        }
    }

    //手动类型默认场景ViewHolder
    private class ManualDefaultViewHolder extends RecyclerView.ViewHolder{
        /**
         * The run button, icon and label of a manual default row. onBindViewHolder chooses the
         * label from the image id.
         */
        Button btn_run;
        ImageView img_item_scene;
        TextView text_item_scene;

        public ManualDefaultViewHolder(View itemView){
            super(itemView);
            btn_run = itemView.findViewById(R.id.btn_run);
            img_item_scene = itemView.findViewById(R.id.img_item_scene);
            text_item_scene = itemView.findViewById(R.id.text_item_scene);
        }
    }

    //手动类型自定义场景ViewHolder
    private class ManualViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same action slot views as AutoViewHolder, with a run button instead of a
         * switch and no trigger views.
         */
        Button btn_run;
        TextView item_scene_title;
        FrameLayout layout_action_1;
        FrameLayout layout_action_2;
        FrameLayout layout_action_3;
        ImageView img_action_1;
        ImageView img_action_2;
        ImageView img_action_3;
        ImageView img_action_1_status;
        ImageView img_action_2_status;
        ImageView img_action_3_status;
        TextView text_more;

        /**
         * Reads the same action slot ids as AutoViewHolder, so item_scene_manual and
         * item_scene_auto must share those id names.
         */
        public ManualViewHolder(View itemView) {
            super(itemView);
            btn_run = itemView.findViewById(R.id.btn_run);
            item_scene_title = itemView.findViewById(R.id.item_scene_title);
            layout_action_1 = itemView.findViewById(R.id.layout_action_1);
            layout_action_2 = itemView.findViewById(R.id.layout_action_2);
            layout_action_3 = itemView.findViewById(R.id.layout_action_3);
            img_action_1 = itemView.findViewById(R.id.img_action_1);
            img_action_2 = itemView.findViewById(R.id.img_action_2);
            img_action_3 = itemView.findViewById(R.id.img_action_3);
            img_action_1_status = itemView.findViewById(R.id.img_action_1_status);
            img_action_2_status = itemView.findViewById(R.id.img_action_2_status);
            img_action_3_status = itemView.findViewById(R.id.img_action_3_status);
            text_more = itemView.findViewById(R.id.text_more);
        }
    }
}
