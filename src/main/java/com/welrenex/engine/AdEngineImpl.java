/*
 * Implements the ad engine as a process-wide singleton that takes placement ad requests, throttles
 * them and queues them on a load executor, where loadAdInternal builds an AdLoader tied to the
 * placement's controller and session data. Each request is wrapped in a DetachableRequest, so the
 * loader only ever talks to it through a guarded forwarder. Banner requests get a CacheListener
 * that, once the ad is cached, either presents it at once or reports its load state.
 * presentIfLoaded later shows a loaded result and records the presentation, and every
 * caller-facing outcome runs as a task on the shared callback executor. The static attach and
 * detach methods push the current Activity into the twelve hooks and forward lifecycle events to
 * the singleton's LoaderManager.
 */
package com.welrenex.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.welrenex.ActivityLifecycleListener;
import com.welrenex.AdEngine;
import com.welrenex.AdLoader;
import com.welrenex.AdRequest;
import com.welrenex.BaseAdResult;
import com.welrenex.CachedAdLoadedTask;
import com.welrenex.CachedAdPresentTask;
import com.welrenex.CachedFailedTask;
import com.welrenex.CachedResultTask;
import com.welrenex.Callback;
import com.welrenex.CancelTask;
import com.welrenex.DefaultCacheListener;
import com.welrenex.DeleteEverythingTask;
import com.welrenex.DeletingAdEngine;
import com.welrenex.EighthActivityHook;
import com.welrenex.EleventhActivityHook;
import com.welrenex.EngineContext;
import com.welrenex.EngineException;
import com.welrenex.EngineSettings;
import com.welrenex.FailedResult;
import com.welrenex.FallbackAdEngine;
import com.welrenex.FifthActivityHook;
import com.welrenex.FirstActivityHook;
import com.welrenex.FourthActivityHook;
import com.welrenex.LoadAdTask;
import com.welrenex.LoadPreparer;
import com.welrenex.LoaderCallback;
import com.welrenex.LoaderManager;
import com.welrenex.NinthActivityHook;
import com.welrenex.PlacementController;
import com.welrenex.PresentFailedTask;
import com.welrenex.PresentLoadedAdTask;
import com.welrenex.PresentResultTask;
import com.welrenex.PropertyStore;
import com.welrenex.RateLimiter;
import com.welrenex.RequestTracker;
import com.welrenex.SecondActivityHook;
import com.welrenex.SessionAdLoadedTask;
import com.welrenex.SessionAdNotLoadedTask;
import com.welrenex.SessionCapper;
import com.welrenex.SessionChecker;
import com.welrenex.SessionInfo;
import com.welrenex.SeventhActivityHook;
import com.welrenex.SixthActivityHook;
import com.welrenex.TenthActivityHook;
import com.welrenex.ThirdActivityHook;
import com.welrenex.ThreadPools;
import com.welrenex.TwelfthActivityHook;
import com.welrenex.WrappedExecutor;
import com.welrenex.android.GDPR;
import com.welrenex.android.GDPRConsent;
import com.welrenex.engine.loader.LoadedAd;
import com.welrenex.Result;
import com.welrenex.AdLogger;
import com.welrenex.LoggerFactory;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.WelreNexThreadBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdEngineImpl implements AdEngine {
    /**
     * Shared throttle checked by loadAd before any work is queued; when tryAcquire returns false,
     * the request is failed synchronously on the caller's thread.
     */
    public final RateLimiter requestLimiter = new RateLimiter(20, 10 * 1000L);
    /**
     * Assigned only by the static initializer when the SDK check passes; every method in this
     * class logs through it.
     */
    public static AdLogger logger;

    static {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/engine/AdEngineImpl;-><clinit>()V");
        // Logger setup runs only when the SDK check passes, timed between startMeasure and
        // stopMeasure with the class initializer's signature as the key.
        if (DexBridge.isSDKEnabled("com.WelreNex")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.WelreNex", "Lcom/welrenex/engine/AdEngineImpl;-><clinit>()V");
            initLogger();
            stats.stopMeasure("Lcom/welrenex/engine/AdEngineImpl;-><clinit>()V");
        }
    }

    static void initLogger() {
        logger = LoggerFactory.getLogger(AdEngineImpl.class);
    }

    /**
     * Public detach entry point; it does nothing beyond running releaseAll.
     */
    public static void detachEngine() {
        AdEngineImpl.releaseAll();
    }


    /**
     * Clears the Activity from every hook, then tells the singleton it is detached. Each hook is
     * reset inside its own try, so one throwing hook does not stop the rest; the outer catch only
     * guards the logging and the engine call.
     */
    public static void releaseAll() {
        try {
            logger.debug("onDetached");
            try {
                FirstActivityHook.setActivity(null);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                SecondActivityHook.setActivity(null);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                ThirdActivityHook.setActivity(null);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                FourthActivityHook.setActivity(null);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                FifthActivityHook.setActivity(null);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                SixthActivityHook.setActivity(null);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                EighthActivityHook.setActivity(null);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                NinthActivityHook.setActivity(null);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                SeventhActivityHook.setActivity(null);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                TenthActivityHook.setActivity(null);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                EleventhActivityHook.setActivity(null);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                TwelfthActivityHook.setActivity(null);
            } catch (Throwable t) {
                logger.error("ERROR");
            }

            // Passing null never builds an engine: getInstance returns the existing singleton or
            // null, so detaching before any engine exists only clears the hooks.
            final AdEngine engine = getInstance(null);
            if (engine != null) {
                engine.detached();
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
    }

    /**
     * Mirror of releaseAll: hands the Activity to all twelve hooks, each isolated by its own
     * catch, then calls attached() on the singleton. A null Activity returns before any hook is
     * touched, so this path never clears the hooks.
     */
    public static void newAttach(final Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            logger.debug("attaching");
            try {
                FirstActivityHook.setActivity(activity);
            } catch (Throwable t) {
                logger.error("ERROR6 " + t.getLocalizedMessage());
            }
            try {
                SecondActivityHook.setActivity(activity);
            } catch (Throwable t) {
                logger.error("ERROR7 " + t.getLocalizedMessage());
            }
            try {
                ThirdActivityHook.setActivity(activity);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                FourthActivityHook.setActivity(activity);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                FifthActivityHook.setActivity(activity);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                SixthActivityHook.setActivity(activity);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                SeventhActivityHook.setActivity(activity);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                EighthActivityHook.setActivity(activity);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                NinthActivityHook.setActivity(activity);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                TenthActivityHook.setActivity(activity);
            } catch (Throwable t) {
                logger.error("ERROR");
            }
            try {
                EleventhActivityHook.setActivity(activity);
            } catch (Throwable t) {
                logger.error("ERROR");
            }

            try {
                TwelfthActivityHook.setActivity(activity);
            } catch (Throwable t) {
                logger.error("ERROR");
            }

            // Lookup only, as in releaseAll; if no engine has been built yet, the hooks still
            // receive the Activity but attached() is not called.
            final AdEngine engine = getInstance(null);
            if (engine != null) {
                engine.attached();
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
    }





    /**
     * Banner listener: when the loader reports the ad cached, it decides whether to present at
     * once or only signal load state, and then clears the controller's callback.
     */
    public class CacheListener implements AdLoader.Listener {

        public final PlacementController controller;
        public final AdRequest request;
        public final EngineSettings settings;
        public final SessionInfo sessionInfo;

        public CacheListener(final EngineSettings settings, final SessionInfo sessionInfo, final AdRequest request, final PlacementController controller) {
            this.controller = controller;
            this.request = request;
            this.settings = settings;
            this.sessionInfo = sessionInfo;
        }

        @Override
        public void onAdCached() {
            getLogger().debug("ad cached");

            // A fresh checker is built from the settings and session info given at construction,
            // so the check reflects session state when the cache event fires rather than when
            // loading began.
            final SessionChecker sessionChecker = new SessionChecker(settings, sessionInfo);

            AdLoader loader = request.getLoader();
            // Without a loader on the request, this returns with no callback queued and without
            // clearing the controller callback.
            if (loader == null) {
                return;
            }
            getLogger().debug("request " + loader);

            // Session detected: the cached result is dispatched by type. A LoadedAd is treated as
            // shown right away: the loaded task is queued, the controller marks and reports the ad
            // with CoreValues' CV and PI, the session records a presentation, and then the present
            // task is queued. A FailedResult is forwarded as a result, and anything else becomes a
            // plain failure.
            if (sessionChecker.check(request.getAdType()) instanceof SessionChecker.SessionDetected) {
                getLogger().debug("session detected");
                BaseAdResult adResult = loader.getResult();
                getLogger().debug("adload: " + adResult);
                getLogger().debug("adloadclass: " + adResult.getClass());
                if (adResult instanceof LoadedAd) {
                    WelreNexThreadBridge.executorExecute(callbackThreads, new CachedAdLoadedTask(this));
                    LoadedAd result = (LoadedAd) adResult;
                    controller.markShown(result.getTerminationType().getCode(), request.getAdType());
                    controller.reportShown(result.getTerminationType(), result.getAdType(), request.getAdType(), CoreValues.getCV(), CoreValues.getPI());
                    sessionInfo.recordPresentation();
                    WelreNexThreadBridge.executorExecute(callbackThreads, new CachedAdPresentTask(this, result));
                } else if (adResult instanceof FailedResult) {
                    WelreNexThreadBridge.executorExecute(callbackThreads, new CachedResultTask(this, adResult));
                } else {
                    WelreNexThreadBridge.executorExecute(callbackThreads, new CachedFailedTask(this));
                }
            } else {
                getLogger().debug("session not detected");
                // With no session detected nothing is presented; the caller is only told whether
                // the loader already holds a loaded ad.
                if (loader.isLoaded()) {
                    getLogger().debug("session ad is Loaded");
                    WelreNexThreadBridge.executorExecute(callbackThreads, new SessionAdLoadedTask(this));
                } else {
                    getLogger().debug("session ad is not loaded");
                    WelreNexThreadBridge.executorExecute(callbackThreads, new SessionAdNotLoadedTask(this));
                }
            }

            // Reached on every path after the loader null check, detaching the controller's
            // callback once this cache event has been handled.
            controller.setCallback((Callback) null);

        }
    }

    /**
     * Wraps a caller's request so the engine and loader reach it through one forwarder. Placement
     * id and ad type are copied at construction and always answered from those copies. Every other
     * call goes to the delegate when it is non-null, and otherwise runs detachDelegate and falls
     * back to a fixed default.
     */
    public class DetachableRequest implements AdRequest {

        public final Result adType;
        public final String environment;
        public ExecutorService executor;
        public final String placementId;
        public final AdRequest delegate;

        public DetachableRequest(final AdRequest request, final ExecutorService service) {
            this.executor = service;
            // Environment is captured once from CoreValues when the request is wrapped.
            this.environment = CoreValues.getEnvironment();
            this.placementId = request.getPlacementId();
            this.adType = request.getAdType();
            this.delegate = request;
        }

        @Override
        public String getPlacementId() {
            return placementId;
        }

        @Override
        public void onAdResult(final BaseAdResult result) {
            // Catches whatever the delegate throws, so a failing caller callback cannot break the
            // loader path that invoked it.
            try {
                if (delegate != null) {
                    delegate.onAdResult(result);
                } else {
                    detachDelegate();
                }
            } catch (Exception e) {
                logger.error("ERROR", e);
            }
        }

        @Override
        public void present(final LoadedAd result) {
            try {
                logger.debug("weak present " + delegate);
                if (delegate != null) {
                    delegate.present(result);
                } else {
                    detachDelegate();
                }
            } catch (Exception e) {
                logger.error("ERROR", e);
            }
        }

        @Override
        public void adLoaded() {
            try {
                logger.debug("weak adLoaded " + delegate);
                if (delegate != null) {
                    delegate.adLoaded();
                } else {
                    detachDelegate();
                }
            } catch (Exception e) {
                logger.error("ERROR", e);
            }
        }

        @Override
        public void onRequestFailed() {
            // Unlike the neighbouring callbacks this one has no catch, so an exception from the
            // delegate reaches the caller; loadAdInternal, for one, only catches EngineException.
            if (delegate != null) {
                delegate.onRequestFailed();
            } else {
                detachDelegate();
            }
        }

        @Override
        public Map<String, String> getRequestUserData() {
            if (delegate != null) {
                logger.debug("getRequestUserData internal != null");
                return delegate.getRequestUserData();
            } else {
                logger.debug("getRequestUserData onDetached");
                detachDelegate();
            }

            // An empty map rather than null, so loadAdInternal can log its entrySet and hand it to
            // AdLoader.
            return new HashMap<String, String>();
        }

        @Override
        public Result getAdType() {
            return adType;
        }

        @Override
        public String getExpiry() {
            if (delegate != null) {
                return delegate.getExpiry();
            } else {
                detachDelegate();
                // Detached defaults: expiry "NEVER", loader null, GDPR DOES_NOT_APPLY, consent
                // DOES_NOT_CONSENT. With those, AdLoader would receive false for both GDPR flags.
                return "NEVER";
            }
        }

        @Override
        public AdLoader getLoader() {
            if (delegate != null) {
                return delegate.getLoader();
            }
            detachDelegate();
            return null;
        }

        @Override
        public void setLoader(AdLoader loader) {
            if (delegate != null) {
                delegate.setLoader(loader);
            } else {
                detachDelegate();
            }

        }

        @Override
        public GDPR getGDPR() {
            if (delegate != null) {
                return delegate.getGDPR();
            }
            detachDelegate();
            return GDPR.DOES_NOT_APPLY;
        }

        @Override
        public GDPRConsent getGDPRConsent() {
            if (delegate != null) {
                return delegate.getGDPRConsent();
            }
            detachDelegate();
            return GDPRConsent.DOES_NOT_CONSENT;
        }

        /**
         * Only logs and drops the executor reference; the delegate is final and stays as it is, so
         * later calls take the same branch again.
         */
        public void detachDelegate() {
            logger.debug("detached");
            executor = null;
        }

    }

    /**
     * Runs loadAdInternal on the given engine; because that method is synchronized, the call holds
     * that engine's lock.
     */
    public static void loadAdOnEngine(final AdEngineImpl adEngineImpl, final AdRequest request) {
        adEngineImpl.loadAdInternal(request);
    }

    /**
     * Registers at most one ActivityLifecycleListener per engine. The flag is tested and set under
     * the engine lock, so two concurrent calls cannot both register, while the registration itself
     * happens outside the lock.
     */
    public void registerActivityListeners(final Application app) {
        synchronized (this) {

            if (registered) {
                return;
            }

            registered = true;
        }

        final Application.ActivityLifecycleCallbacks lifecycleListener = new ActivityLifecycleListener(this);

        if (lifecycleListener != null) {
            app.registerActivityLifecycleCallbacks(lifecycleListener);
        }
    }

    /**
     * Forwards to the LoaderManager and logs any exception, so the static attach path always
     * finishes.
     */
    @Override
    public void attached() {
        try {
            loaderManager.onAttached();
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
    }

    /**
     * A request without a loader is ignored. Otherwise the cancel task is queued before the
     * loader's cancelled flag is set, so that task may run before or after the flag changes.
     */
    @Override
    public void cancel(AdRequest request) {
        try {
            AdLoader inner = request.getLoader();
            if (inner != null) {
                WelreNexThreadBridge.executorExecute(callbackThreads, new CancelTask(this, request));
                inner.setCancelled(true);
            }
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
    }

    @Override
    public void detached() {
        try {
            loaderManager.onDetached();
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
    }

    @Override
    public synchronized boolean isAdLoaded(AdRequest request) {
        try {
            AdLoader inner = request.getLoader();
            return inner != null && inner.isLoaded();
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
        return false;
    }

    @Override
    public void loadAd(final AdRequest request) {
        RequestTracker.getInstance().placementRequestStarted(request.getPlacementId());
        try {
            if (!requestLimiter.tryAcquire()) {
                request.onRequestFailed();
                logger.debug("requestStack Too big for adengine");
                return;
            }

            logger.debug("request check good");
            loadExecutor.execute(new LoadAdTask(this, request));
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
    }

    /**
     * Shared pools from ThreadPools: callbackThreads runs every caller-facing task, and
     * loadExecutor runs LoadAdTask and is also handed to DetachableRequest, SessionCapper and
     * AdLoader.
     */
    public final ExecutorService callbackThreads;
    public final WrappedExecutor loadExecutor;

    public static AdLogger getLogger() {
        return logger;
    }

    public final LoaderManager loaderManager;
    public final EngineContext context;
    /**
     * Per-engine pool of five threads, passed to LoaderManager and to every SessionInfo built
     * here.
     */
    public final WrappedExecutor executor;
    /**
     * Process-wide singleton, assigned only inside getInstance.
     */
    public static AdEngine instance;

    public boolean registered;

    /**
     * Builds the singleton on the first call with a non-null context and returns that same object
     * afterwards; a null context never builds one, so earlier calls return null. When the stored
     * deleteEverything flag is true, the flag is cleared, a DeletingAdEngine becomes the instance
     * and a DeleteEverythingTask is started on a new thread, with no engine built. Any exception
     * installs a FallbackAdEngine, which later calls then return without retrying; in the dev
     * environment the exception is also rethrown.
     */
    public static synchronized AdEngine getInstance(final EngineContext engineContext) {

        PropertyStore props = null;
        try {
            if (instance == null && engineContext != null) {
                props = engineContext.getProperties("ad-engine-props");
                if (props.getBoolean("deleteEverything", false)) {
                    props.putBoolean("deleteEverything", false);
                    instance = new DeletingAdEngine();
                    WelreNexThreadBridge.threadStart(new Thread(new DeleteEverythingTask(engineContext)));
                } else {
                    instance = new AdEngineImpl(engineContext);
                }
            }
        } catch (Exception e) {
            // props is non-null only when the failure came after the store was read. Example: if
            // the AdEngineImpl constructor throws, the flag is set to true, and a later build that
            // reads this store starts the delete task.
            if (props != null) {
                props.putBoolean("deleteEverything", true);
            }
            instance = new FallbackAdEngine();
            logger.error("ERROR", e);
            if (CoreValues.isDevEnvironment()) {
                throw new RuntimeException("Failed to load AdEngine");
            }
        }

        return instance;
    }

    /**
     * Order matters here: the five-thread executor must exist before LoaderManager receives it.
     * Lifecycle listeners are registered only when the application context is an Application.
     */
    public AdEngineImpl(final EngineContext engineContext) {
        context = engineContext;
        executor = new WrappedExecutor(Executors.newFixedThreadPool(5));
        loaderManager = new LoaderManager(context, executor);
        callbackThreads = ThreadPools.getInstance().getCallbackExecutor();
        loadExecutor = ThreadPools.getInstance().getLoadExecutor();

        final Context ctx = engineContext.getContext().getApplicationContext();

        if (ctx instanceof Application) {
            registerActivityListeners((Application) ctx);
        }
    }

    @Override
    public synchronized void presentIfLoaded(final AdRequest request) {

        AdLoader inner;
        try {
            logger.debug("presenting if loaded");
            inner = request.getLoader();

            logger.debug("presenting loader " + inner);

            if (inner == null) {
                return;
            } else if (!inner.isLoaded()) {
                return;
            }

            logger.debug("presenting loader " + inner.isLoaded());
        } catch (Exception e) {
            logger.error("ERROR", e);
            return;
        }

        try {
            final PlacementController controller = loaderManager.getController(request.getPlacementId());
            // Built fresh on each call from the controller's config and session store, so
            // recordPresentation is written to that store.
            final SessionInfo sessionInfo = new SessionInfo(controller.getPlacementConfig(), controller.getSessionStore(), executor);

            controller.resume();

            BaseAdResult adResult = inner.getResult();
            logger.debug("adload: " + adResult);
            logger.debug("adloadclass: " + adResult.getClass());
            // Marking, reporting and session recording all happen before the present task is
            // queued, so they are done before the caller's present callback is even scheduled.
            if (adResult instanceof LoadedAd) {
                LoadedAd result = (LoadedAd) adResult;

                controller.markShown(result.getTerminationType().getCode(), request.getAdType());
                controller.reportShown(result.getTerminationType(), result.getAdType(), request.getAdType(), CoreValues.getCV(), CoreValues.getPI());
                sessionInfo.recordPresentation();
                WelreNexThreadBridge.executorExecute(callbackThreads, new PresentLoadedAdTask(this, request, result));
            } else if (adResult instanceof FailedResult) {
                WelreNexThreadBridge.executorExecute(callbackThreads, new PresentResultTask(this, request, adResult));
            } else {
                WelreNexThreadBridge.executorExecute(callbackThreads, new PresentFailedTask(this, request));
            }

            controller.setCallback((Callback) null);

        } catch (final Throwable t) {
            try {
                logger.error("ERROR: " + t.getMessage(), t);
            } catch (Exception e) {
                logger.error("ERROR", e);
            }
        }
    }

    /**
     * Builds the loading pipeline for one request under the engine lock. If no session is detected
     * for the request's ad type, the request fails at once. Otherwise the request is wrapped, the
     * controller resumed, and an AdLoader built from the wrapper's user data and GDPR flags; the
     * listener is chosen by ad type, then the loader and the listener are attached.
     * EngineException is logged, and any other exception propagates.
     */
    public final synchronized void loadAdInternal(final AdRequest typedRequest) {
        logger.debug("AdEngineImpl.loadAdInternal() " + System.currentTimeMillis());
        logger.debug("calling loadAD");
        try {
            PlacementController controller = loaderManager.getController(typedRequest.getPlacementId());
            SessionInfo sessionInfo = new SessionInfo(controller.getPlacementConfig(), controller.getSessionStore(), executor);
            SessionChecker sessionChecker = new SessionChecker(context, sessionInfo);
            if (!(sessionChecker.check(typedRequest.getAdType()) instanceof SessionChecker.SessionDetected)) {
                typedRequest.onRequestFailed();
                return;
            }


            LoadPreparer.prepare();

            final DetachableRequest request = new DetachableRequest(typedRequest, loadExecutor);

            controller.resume();
            logger.debug("RESUMING");
            SessionCapper sessionCapper = new SessionCapper(context, controller, loadExecutor);
            AdLoader.Listener listener;

            Map<String, String> userData = request.getRequestUserData();
            logger.debug("userData = " + userData);
            logger.debug("userData.entrySet() = " + userData.entrySet());

            // GDPR values are reduced to booleans: "applies" is true only for GDPR.APPLIES and
            // "consented" only for CONSENTED, so every other value passes false.
            AdLoader loader = new AdLoader(context, loadExecutor, new LoaderCallback(this, controller, request), controller.getPlacementConfig(), sessionInfo, sessionCapper, userData, request.getGDPR() == GDPR.APPLIES, request.getGDPRConsent() == GDPRConsent.CONSENTED, controller, request);

            // Only BANNER gets the session-aware CacheListener; every other type gets
            // DefaultCacheListener.
            switch (request.getAdType()) {
                case BANNER:
                    listener = new CacheListener(context, sessionInfo, request, controller);
                    break;
                default:
                    listener = new DefaultCacheListener(this, request);
            }
            // The loader is stored on the request before the listener is set, so a listener
            // reading request.getLoader() finds this loader.
            request.setLoader(loader);
            loader.setListener(listener);


        } catch (EngineException e) {
            logger.error("ERROR", e);
        }
    }

}
