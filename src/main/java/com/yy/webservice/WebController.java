/*
 * Keeps a stack of open web windows and a small cache of detached ones, so a URL can reopen a kept
 * window instead of building a new one. loadUrl reuses a cached WebDisplayController whose
 * originUrl or url matches. Otherwise it creates one and appends it to mDisplayers. Each
 * controller reports back through ICallBack: on detach it joins the cache, which is capped by
 * device class, and on exit it leaves both lists and the window below it is told to refresh. Host
 * queries and events go through to IWebServiceCallBack, with null or false answers when none is
 * set.
 */
package com.yy.webservice;

import android.os.Message;

import androidx.annotation.Nullable;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.AbstractController;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.webservice.client.IWebBusinessHandler;
import com.yy.webservice.webwindow.webview.IWebIntentFilter;
import com.yy.webservice.webwindow.webview.IWebViewPermissionCallback;

import java.util.ArrayList;

public class WebController extends AbstractController implements WebDisplayController.ICallBack{
	private static final String TAG = "Web_WebController";
	/**
	 * Open controllers in the order they were shown, so the last element is the top window; adds,
	 * removals and the close-all loop hold its lock.
	 */
	private final ArrayList<WebDisplayController> mDisplayers = new ArrayList<>(5);
	/**
	 * Detached controllers, oldest first; eviction always takes index 0.
	 */
	private final ArrayList<WebDisplayController> mCachedDisplayers = new ArrayList<>(2);
	private String mDefaultUa;
	private IWebServiceCallBack mCallBack;
	private WebConfigure mWebConfigure;

	public WebController(Environment baseEnv, String defaultUa, WebConfigure webConfigure, IWebServiceCallBack cb){
		super(baseEnv);
		mDefaultUa = defaultUa;
		mCallBack = cb;
		mWebConfigure = webConfigure;
	}

	public void loadUrl(final WebEnvSettings webEnvSettings) {
		if (webEnvSettings == null) {
			return;
		}
		WebDisplayController controller = null;
		if(mCachedDisplayers.size() > 0){
			for(WebDisplayController item: mCachedDisplayers){
				// Each cached item is checked on originUrl before url, and only its own non-empty
				// value can match, so an item with both fields empty is never reused.
				if(StringUtils.isNotEmpty(item.getWebEnvSettings().originUrl) && StringUtils.equal(item.getWebEnvSettings().originUrl, webEnvSettings.originUrl)){
					controller = item;
					break;
				}else if(StringUtils.isNotEmpty(item.getWebEnvSettings().url) && StringUtils.equal(item.getWebEnvSettings().url, webEnvSettings.url)){
					controller = item;
					break;
				}
			}

			if(controller != null){
				// Trim and eviction only touch this list, so taking the reused controller out
				// keeps them from releasing it while it is shown.
				mCachedDisplayers.remove(controller);
			}
		}

		if (controller == null) {
			// The default user agent is filled in only for new controllers; a reused one keeps the
			// settings it was built with, and from the incoming settings only isDelayShow is read.
			if(StringUtils.isEmpty(webEnvSettings.defaultUa)){
				webEnvSettings.defaultUa = mDefaultUa;
			}
			// The last argument is the number of windows already open before this one is added.
			controller = new WebDisplayController(getEnvironment(), webEnvSettings, mWebConfigure, this, mDisplayers.size());
			if(webEnvSettings.isDelayShow){
				controller.delayShowWebWindow();
			}
			else{
				controller.showWebWindow(false);
			}

			synchronized (mDisplayers){
				mDisplayers.add(controller);
				MLog.info(TAG, "on webView added, current size:%d", mDisplayers.size());
			}

		} else {
			if(webEnvSettings.isDelayShow){
				controller.delayShowWebWindow();
			}
			else{
				// Reused windows use their own stored animator flag, while new windows always pass
				// false.
				controller.showWebWindow(controller.getWebEnvSettings().webWindowAnimator);
			}
			MLog.info(TAG, "use cached webView, originUrl:%s, url:%s", controller.getWebEnvSettings().originUrl, controller.getWebEnvSettings().url);
		}
	}

	public void releaseCacheByTrimMemory(){
		int size = mCachedDisplayers.size();
		if(size <= 0){
			return;
		}

		WebDisplayController reservedController = null;
		// Example: three cached and no low-memory warning, so the first two are released and the
		// cache becomes just the third; after a warning all three are released.
		if(!RuntimeContext.sHappenLowMemWarn) {//未发生低内存警告时保留最后一个
			reservedController = mCachedDisplayers.get(size - 1);
		}
		// Iterates over a copy, so the clear below cannot disturb the loop.
		ArrayList<WebDisplayController> cachedDisplayersCopy = new ArrayList<>(mCachedDisplayers.size());
		cachedDisplayersCopy.addAll(mCachedDisplayers);

		for(WebDisplayController item: cachedDisplayersCopy) {
			if(item != null && item != reservedController) {
				item.releaseCache();
			}
		}
		mCachedDisplayers.clear();
		if(reservedController != null){
			mCachedDisplayers.add(reservedController);
		}
		MLog.info(TAG, "releaseCacheByTrimMemory:%d, %d, %s", size, mCachedDisplayers.size(), reservedController != null &&  reservedController.getWebEnvSettings() != null ? reservedController.getWebEnvSettings().url : "");
	}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (mDisplayers != null && mDisplayers.size() >= 1) {
            return;
        }
    }

    @Override
    public void notify(Notification notification) {
        super.notify(notification);
    }

	@Override
	public void exited(WebDisplayController controller, boolean returnRefresh, boolean returnRefreshPart) {
		WebDisplayController topController = null;
		synchronized (mDisplayers){
			// Removal of a controller not in the list is a no-op, so a repeated exit does no harm
			// here.
			mDisplayers.remove(controller);
			if(mDisplayers.size() > 0){
				// After the removal, the last remaining window is the one now on top.
				topController = mDisplayers.get(mDisplayers.size()-1);
			}

			mCachedDisplayers.remove(controller);
			MLog.info(TAG, "on webView destory, current size:%d, %s", mDisplayers.size(), controller.getWebEnvSettings() != null ? controller.getWebEnvSettings().originUrl : "");
			MLog.info(TAG, "remove webView, current size:%d", mCachedDisplayers.size());
		}
		if(topController != null){
			// Called after the lock is released, so a refresh never runs while the list is held.
			topController.handleRefresh(returnRefresh, returnRefreshPart);
		}
	}

	@Override
	public void cachedWhenWindowDettach(WebDisplayController controller) {
		// A controller already cached is ignored, so detaching twice does not create duplicates.
		if(!mCachedDisplayers.contains(controller)){
			mCachedDisplayers.add(controller);
			boolean shouldRemove = false;
			//缓存数量超过机型上限时释放最早缓存的一个
			if(RuntimeContext.getPhoneType() == 3 && mCachedDisplayers.size() > 3){
				shouldRemove = true;
			}else if(RuntimeContext.isPhoneSuperLow() && mCachedDisplayers.size() > 1){
				shouldRemove = true;
			}else if(RuntimeContext.getPhoneType() != 3 && mCachedDisplayers.size() > 2){
				shouldRemove = true;
			}

			if(shouldRemove){
				// One eviction per call is enough, since each call adds at most one controller.
				WebDisplayController item = mCachedDisplayers.get(0);
				item.releaseCache();
				mCachedDisplayers.remove(item);
			}
			MLog.info(TAG, "on webView cached, current size:%d, url:%s", mCachedDisplayers.size(), controller.getWebEnvSettings().originUrl);
		}
	}

	@Override
	public void onWebBusinessCreated(IWebBusinessHandler handler) {
		if(mCallBack != null){
			mCallBack.onWebBusinessCreated(handler);
		}
	}

	@Override
	public void onWebBusinessDestroyed(IWebBusinessHandler handler) {
		if(mCallBack != null){
			mCallBack.onWebBusinessDestroyed(handler);
		}
	}

	@Nullable
	@Override
	public IWebIntentFilter getIntentFilter(String url) {
		if(mCallBack != null) {
			return mCallBack.getIntentFilter(url);
		}

		return null;
	}

	@Override
	public void onWebShown(IWebBusinessHandler bussinessHandler, boolean webWindowFromCache){
		MLog.info(TAG, "onWebShown webWindowFromCache:%d", webWindowFromCache ? 1 : 0);
		if(mCallBack != null){
			mCallBack.onWebShown(bussinessHandler, webWindowFromCache);
		}
	}

	@Override
	public void onWebHidden(IWebBusinessHandler bussinessHandler){
		if(mCallBack != null){
			mCallBack.onWebHidden(bussinessHandler);
		}
	}

	@Override
	public boolean nativeGetGameIsInstall(String gameId) {
		if(mCallBack != null){
			return mCallBack.nativeGetGameIsInstall(gameId);
		}

		return false;
	}

	@Override
	public String appInfo() {
		if(mCallBack != null){
			return mCallBack.appInfo();
		}

		return null;
	}

	@Override
	public String userToken() {
		if(mCallBack != null){
			return mCallBack.userToken();
		}

		return null;
	}

	@Override
	public String myselfUserInfo() {
		if(mCallBack != null){
			return mCallBack.myselfUserInfo();
		}

		return null;
	}

	@Override
	public void onPermissionRequested(String permission, IWebViewPermissionCallback cb) {
		if(mCallBack != null){
			mCallBack.onPermissionRequested(permission, cb);
		}
	}

	public void closeAllWindow() {
		synchronized (mDisplayers){
			int i = 0;
			for(WebDisplayController displayController: mDisplayers){
				// true is passed only when exactly one window is open; with several open, every
				// window gets false.
				if (mDisplayers.size() == 1 && i == 0) { //只有一个窗口时传 true
					displayController.closeWindow(true);
				} else {
					displayController.closeWindow(false);
				}
				i++;
			}
			MLog.info(TAG, "on webView added, current size:%d", mDisplayers.size());
		}
	}

	/**
	 * Host services the web layer needs: app and user data, install checks, URL intent filters,
	 * permission prompts, and events for business handlers and window visibility.
	 */
	public interface IWebServiceCallBack {
		boolean nativeGetGameIsInstall(String gameId);
		String appInfo();
		String userToken();
		String myselfUserInfo();
		@Nullable
		IWebIntentFilter getIntentFilter(String intentUri);
		void onWebBusinessCreated(IWebBusinessHandler handler);
		void onWebBusinessDestroyed(IWebBusinessHandler handler);
		void onPermissionRequested(String permission, IWebViewPermissionCallback cb);
		void onWebShown(IWebBusinessHandler bussinessHandler, boolean webWindowFromCache);
		void onWebHidden(IWebBusinessHandler bussinessHandler);
	}
}
