/*
 * Shows the recommended scenes from SceneManager in a RecyclerView and lets the user toggle, run
 * or open each one. Data flows from SceneManager's recommend list into mList, is turned into
 * SceneListBean rows, and is handed to a BaseAdapter whose listener binds each row. initView must
 * run before initData, because initData writes into mAdapter. A RefreshSceneListDataEvent rebuilds
 * the rows, and each row's switch calls enableScene, keeping the bean's enabled flag in step with
 * the reply.
 */
package com.brilavel.smartknorns.home.scene.home

import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.activity.scene.model.SceneManager
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.DefaultSceneVO
import com.brilavel.smartknorns.commonutil.DataUtil
import com.brilavel.smartknorns.event.RefreshSceneListDataEvent
import com.brilavel.smartknorns.home.scene.home.model.SceneListBean
import com.brilavel.smartknorns.util.ActivitySkipUtil
import com.brilavel.smartknorns.widget.base.BaseAdapter
import com.brilavel.smartknorns.widget.base.BaseFragment
import com.valvato.smartplugcronus.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendSceneFragment : BaseFragment() {

    private lateinit var mAdapter: BaseAdapter<SceneListBean>

    init {
        setLayoutId(R.layout.fragment_recommend_scene)
    }

    override fun init(view: View) {
        initView(view)
        initData()
    }

    private fun initView(view: View) {
        val listView = view.findViewById<RecyclerView>(R.id.listView)
        // context!! throws if the fragment is not attached when init runs.
        mAdapter = BaseAdapter(context!!, mAdapterDataAndViewManagerListener)
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = mAdapter
    }

    /**
     * Holds the SceneVOs in the same order as the adapter rows, so a row position also indexes
     * this list; the action button relies on that.
     */
    internal var mList = ArrayList<SceneVO>()

    private fun initData() {
        mList.clear()
        mList.addAll(SceneManager.getInstance(context).recommendSceneVOList)


        val list = ArrayList<SceneListBean>()
        for (vo in mList) {
            // The two branches differ only in the title: DefaultSceneVO takes it from
            // getDefaultSceneTitle(activity), and other scenes use sceneTitle. Both pick the icon
            // by scene type and pass an empty string and 0 as the fifth and sixth arguments.
            if (vo is DefaultSceneVO) {

                val sceneId = vo.sceneId
                val sceneTitle = vo.getDefaultSceneTitle(activity)
                val sceneType = vo.sceneType
                val bgIcon = DataUtil.getDefaultSceneIcon(vo.sceneType)
                // The bean gets the inverse of the VO's isManual flag.
                val isManual = !vo.isManual
                val isSceneEnable = vo.isSceneEnable
                val data = SceneListBean(sceneId, sceneTitle, sceneType, bgIcon, "", 0, isManual, isSceneEnable)
                list.add(data)

            } else {

                val sceneId = vo.sceneId
                val sceneTitle = vo.sceneTitle
                val sceneType = vo.sceneType
                val bgIcon = DataUtil.getDefaultSceneIcon(vo.sceneType)
                val isManual = !vo.isManual
                val isSceneEnable = vo.isSceneEnable
                val data = SceneListBean(sceneId, sceneTitle, sceneType, bgIcon, "", 0, isManual, isSceneEnable)
                list.add(data)
            }
        }
        mAdapter.updateDatas(list)
    }

    private val mAdapterDataAndViewManagerListener = object : BaseAdapter.AdapterDataAndViewManagerListener<SceneListBean> {
        override fun getItemViewLayout(): Int {
            return R.layout.adapter_scene_recommend_item
        }

        override fun populateDataIntoItemView(holder: BaseAdapter.ViewHolder, viewType: Int
                                              , position: Int, d: SceneListBean) {

            val sceneNameView = holder.itemView.findViewById<TextView>(R.id.sceneNameView)
            val bgIconView = holder.itemView.findViewById<ImageView>(R.id.bgIconView)
            val actionView = holder.itemView.findViewById<ImageView>(R.id.actionView)
            val switch = holder.itemView.findViewById<Switch>(R.id.switchView)

            if (d.isAutoScene) {
                switch.visibility = View.VISIBLE
                actionView.visibility = View.GONE
                switch.isChecked = d.sceneIsEnable

                // Scenes of type 1 hide the switch even when auto. Since actionView is also gone,
                // such a row shows neither control.
                if (d.sceneType == 1) {
                    switch.visibility = View.GONE
                }
            } else {
                switch.visibility = View.GONE
                actionView.visibility = View.VISIBLE
            }
            sceneNameView.text = d.sceneName
            bgIconView.setImageResource(d.bgIcon)

            // The tag records which bean is bound to this recycled switch. The failure callback
            // checks it, so a view rebound to another row in the meantime is left alone.
            switch.tag = d
            switch.setOnCheckedChangeListener { button, isChecked ->
                // Only react to changes made by the user, not by setChecked calls
                if (!button.isPressed) {
                    return@setOnCheckedChangeListener
                }

                // Skips the request when the new state already matches the stored flag, e.g. true
                // over a bean whose sceneIsEnable is already true.
                if (isChecked == d.sceneIsEnable) {
                    return@setOnCheckedChangeListener
                }
                SceneManager.getInstance(context).enableScene(d.sceneId, isChecked, object : SceneManager.OnWebResponse {
                    override fun onResponseSuccess(data: Any?) {
                        // Posting puts the flag update on the view's UI thread, with the other
                        // view work.
                        switch.post { d.sceneIsEnable = isChecked }
                    }

                    override fun onResponseFailed(msg: String?) {
                        // Revert the switch to its previous state
                        switch.post {
                            if (switch.tag === d) {
                                switch.isChecked = !isChecked
                            }
                            // The bean is reverted even if the view was rebound, so the next bind
                            // shows the old state.
                            d.sceneIsEnable = !isChecked
                        }
                    }
                })
            }

            actionView.setOnClickListener {
                // Uses the position captured at bind time to pick the VO from mList, and passes 0
                // as the second argument.
                SceneManager.getInstance(context).executeManualScene(mList[position], 0)
            }

            holder.itemView.setOnClickListener { view ->
                ActivitySkipUtil.skipSceneAddOrEditActivity(activity!!, d.sceneId, d.sceneType)
            }
        }

    }


    /**
     * Reloads from SceneManager and rebuilds all rows on the main thread whenever a
     * RefreshSceneListDataEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshSceneListDataEvent) {
        initData()
    }

}
