/*
 * Holds the app-wide list of presentation items and decides which one to show when a trigger
 * fires. reloadPresentationItems gathers items from the registered providers and the ad
 * controller, keeps one item per name and sorts by descending priority. showForTrigger walks that
 * list in order, resuming after the last item shown, so successive triggers rotate through it.
 * showInlinePresentation instead picks a random eligible item and renders it into a given
 * FrameLayout. context, currentAppStartInfo, defaultPresentationConfig and
 * currentAdPresentationController are lateinit, so they must be assigned before reloading or
 * showing, or access throws.
 */
package com.calvotro.clover_app.helpers.presentation

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.calvotro.clover_app.R
import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSAppStateInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel
import com.calvotro.idaily.AdItemModelAdapter
import com.calvotro.idaily.AdPresentationController
import com.calvotro.idaily.AppLifecycleObserver
import com.calvotro.idaily.BooleanTypeAdapter
import com.calvotro.idaily.IntTypeAdapter
import com.calvotro.idaily.LocalLogger
import com.calvotro.idaily.ParentLayoutOptions
import com.calvotro.idaily.PresentationConfig
import com.calvotro.idaily.PresentationProvider
import com.calvotro.idaily.PresentationRules
import com.calvotro.idaily.PresentationTriggers
import com.calvotro.idaily.ValueStore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Collections

@SuppressLint("StaticFieldLeak")
object CSPresentationManager {
    /**
     * Restarts the rotation each time the app returns to the foreground, but only once
     * currentActivity has been set; otherwise the start is ignored.
     */
    class ApplicationLifecycle : AppLifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private fun onAppStart() {
            currentActivity?.let {
                resetState()
                currentAppStartInfo.onAppStart(CSPresentationManager.context, launchCount)
                showForTrigger(it, "app_foreground")
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private fun onAppBackground() {
        }
    }

    //更新展示偏好
    lateinit var appStateInfo: ValueStore<CSAppStateInfoModel>
    lateinit var presentationCounts: ValueStore<Map<String, Int>>
    /**
     * Boolean and Int adapters are registered for both the primitive and the boxed class because
     * Gson looks adapters up by exact type.
     */
    val gson: Gson = GsonBuilder().let { builder ->
        val booleanAdapter = BooleanTypeAdapter()
        val intAdapter = IntTypeAdapter()
        val adItemAdapter = AdItemModelAdapter()
        builder.apply {
            registerTypeAdapter(Boolean::class.java, booleanAdapter)
            registerTypeAdapter(Boolean::class.javaObjectType, booleanAdapter)
            registerTypeAdapter(Int::class.java, intAdapter)
            registerTypeAdapter(Int::class.javaObjectType, intAdapter)
            registerTypeAdapter(CSAdItemModel::class.java, adItemAdapter)
        }
        builder.create()
    }
    //应用启动标记，冷启动为 1
    var launchCount = 1
    var currentTrigger: String? = null
    lateinit var context: Application
    val presentationItems = ArrayList<CSPresentationItemModel>()
    //当前应用以启动
    lateinit var currentAppStartInfo: CSAppStartInfoModel
    //默认展示配置
    lateinit var defaultPresentationConfig: PresentationConfig
    //展示监听
    var presentationListener: ((String) -> Unit)? = null
    // 广告位展示控制
    lateinit var currentAdPresentationController: AdPresentationController
    var presentationProviders: List<PresentationProvider>? = null
    var shouldPresent: ((Boolean) -> Boolean)? = null
    fun getPresentationHistory(name: String): CSPresentationHistoryModel {
        return CSPresentationHistoryModel.getModelByName(context, name)
    }
    fun logToLocal(presentationId: String, info: String?) {
        // 未设置默认展示配置时抛出异常
        val config = defaultPresentationConfig
        LocalLogger.log("Presentation", presentationId, info)
    }

    @Synchronized
    fun reloadPresentationItems() {
        resetState()
        presentationItems.clear()
        val providers = ArrayList<PresentationProvider>()
        // 未设置默认展示配置时抛出异常
        val config = defaultPresentationConfig
        providers.add(currentAdPresentationController)
        presentationProviders?.let {
            for (provider in it
            ) {
                for (item in provider.getPresentationItems(currentAppStartInfo)) {
                    addOrReplaceItem(item)
                }
            }
            if (presentationItems.size > 1) {

                Collections.sort(presentationItems, compareByDescending { item -> item.priority })
            }
        }
        // The ad controller is read after the custom providers, so an ad item with the same
        // presentationName replaces the provider's item.
        for (provider in providers) {
            for (item in provider.getPresentationItems(currentAppStartInfo)) {
                addOrReplaceItem(item)
            }
        }
        if (presentationItems.size > 1) {

            Collections.sort(presentationItems, compareByDescending { item -> item.priority })
        }
    }
    /**
     * Keeps names unique by removing the first item with the same presentationName and appending
     * the new one at the end. The final order therefore comes only from the later priority sort.
     */
    fun addOrReplaceItem(item : CSPresentationItemModel) {
        presentationItems.firstOrNull {
            it.presentationName == item.presentationName
        }?.let {
            presentationItems.remove(it)
        }
        presentationItems.add(item)
    }
    var currentIndex = -1
    val activeGroups = LinkedHashSet<String>()
    /**
     * A currentIndex of -1 means nothing has been shown in this round, so showForTrigger starts
     * from the first item.
     */
    fun resetState() {
        currentIndex = -1
        activeGroups.clear()
    }
    var isPresenting = false
    var currentActivity : Activity? = null
    val pendingItems = ArrayList<AppLifecycleObserver>()
    val shownItems = ArrayList<AppLifecycleObserver>()
    fun onAppLaunch(activity: FragmentActivity) {
        resetState()
        currentAppStartInfo.onAppStart(context,launchCount)
        showForTrigger(activity, "app_launch")
    }
    fun showForTrigger(activity: Activity, trigger:String) {
        currentTrigger = trigger
        checkPresentationInView(null, false, trigger)
        // Once the last index has been reached, the round restarts: with three items and
        // currentIndex 2, it goes back to -1. An empty list also resets, since size-1 is -1.
        if (currentIndex >= presentationItems.size-1) {
            resetState()
        }
        // Only items after currentIndex are tried. The first item whose showPresentation returns
        // true ends the loop, so one call shows at most one item. For example, if item 0 showed at
        // launch, the next foreground trigger tries items 1 and 2.
        for ((index, item) in presentationItems.withIndex()) {
            if (currentIndex < index) {
                if (item.groups?.intersect(activeGroups)?.isEmpty()==false) {
                    continue
                }
                // Items without triggers are given the launch and foreground triggers permanently,
                // because the item object itself is changed.
                if (item.triggers == null) {
                    item.triggers = listOf("app_launch", "app_foreground")
                }
                if (item.triggers?.contains(trigger) != false) {
                    if (item.showPresentation(activity, trigger)) {
                        currentIndex = index
                        break
                    }
                }
            }
        }

    }

    /**
     * When shouldCheck is true, view must be a FrameLayout or the cast throws. If its child tagged
     * CSTagInview already carries the cs_tag_onpresent tag, the trigger is not reported; otherwise
     * PresentationTriggers is notified.
     */
    fun checkPresentationInView(view: View?, shouldCheck: Boolean, trigger: String) {
        if (shouldCheck) {
            val frameLayout = view as FrameLayout
            // 已在该视图中展示时不再触发
            val inViewParent = frameLayout.children.firstOrNull {
                it.tag == "CSTagInview"
            }
            if (inViewParent?.getTag(R.id.cs_tag_onpresent) != null) {
                return
            }
        }
        PresentationTriggers.onTrigger(context, trigger)
    }
    //展示 view-model 配置并返回创建后的 view
    fun showInlinePresentation(frameLayout: FrameLayout,trigger:String, inView : Boolean,isPresent: Boolean , extra: (ParentLayoutOptions.() -> Boolean)?): View? {
        currentTrigger = trigger
        if (isPresent) {
            // An early return inside the check only suppresses the trigger report; the item
            // selection below still runs.
            checkPresentationInView(frameLayout, true, trigger)
        }
        // Unlike showForTrigger, this path neither reads nor updates currentIndex. An item whose
        // triggers is null counts as matching every trigger here.
        val  items = ArrayList<CSPresentationItemModel>()
        for (item in presentationItems) {
            if (item.groups?.intersect(activeGroups)?.isNotEmpty() == true) {
                continue
            }
            if (item.triggers?.contains(trigger) != false) {
                if (PresentationRules.canPresent(item, getPresentationHistory(item.presentationName))) {
                    items.add(item)
                }
            }
        }
        if (items.isEmpty()) {
            return null
        }
        val item = items.random()
        val options = ParentLayoutOptions(0)
        val hybrid = item.hybrid
        hybrid?.let {
            options.skipLongContent = it.parent_skip_long_content
            options.includeBottomInset = it.parent_include_bottom_inset
        }
        // The extra callback can adjust options and veto the display by returning false, which
        // makes the result null. With no callback, the chosen item is always shown.
        return item.takeIf {
            extra?.invoke(options) ?: true
        }?.showInView(frameLayout, inView)
    }
}
