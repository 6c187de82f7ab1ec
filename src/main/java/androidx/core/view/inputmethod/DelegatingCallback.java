/*
 * Lets one object serve as any of many unrelated listener and callback interfaces, so code can
 * hand over a single instance that carries its receiver and an integer index. Each interface
 * method casts the stored target to the one type that method expects and calls a static handler,
 * passing the target first and then the method's own arguments. Four methods (execute, handle,
 * test, then) switch on the index to pick among several handlers. The other eleven methods ignore
 * it. Both fields are final and set once, so an instance holds no mutable state between calls.
 */
package androidx.core.view.inputmethod;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentResultListener;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.alravik.clonappmessenger.MainActivity;
import com.alravik.clonappmessenger.othertools.DirectActivity;
import com.alravik.clonappmessenger.whatsweb.WebActivity;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inappmessaging.internal.CampaignCacheClient;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers;
import com.google.firebase.inappmessaging.internal.ProxyAnalyticsConnector;
import com.google.firebase.inappmessaging.internal.injection.modules.ProgrammaticContextualTriggerFlowableModule;
import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.google.internal.firebase.inappmessaging.v1.CampaignProto;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;
import com.hbb20.CountryCodePicker;
import com.unity3d.ads.IUnityAdsTokenListener;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Predicate;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function2;

/**
 * Single callback object for many listener types; forwards each call to a handler
 * on the target object, chosen by the branch index where several share one method.
 */
public final class DelegatingCallback
        implements InputConnectionCompat.OnCommitContentListener, FragmentResultListener, NavigationBarView.OnItemSelectedListener, OnSuccessListener, CountryCodePicker.OnCountryChangeListener, OnUserEarnedRewardListener, IUnityAdsTokenListener, SynchronizationGuard.CriticalSection, Deferred.DeferredHandler, Continuation, Predicate, ProgramaticContextualTriggers.Listener, FlowableOnSubscribe, MetricsLoggerClient.EngagementMetricsLoggerInterface, Transformer {

    /**
     * Read only by execute, handle, test and then. In each of these, any value without its own
     * case, including negative or unrelated values, falls through to that method's default
     * handler.
     */
    public final int branch;
    /**
     * Each method casts this to a different type. A given instance therefore only works for the
     * callbacks whose cast matches the object it was built with. Any other callback throws
     * ClassCastException when invoked.
     */
    public final Object target;

    /**
     * The constructor takes the target first and the index second, and checks neither. A null
     * target is stored as is and is only passed on to a handler when a callback fires.
     */
    public DelegatingCallback(Object obj, int i) {
        this.branch = i;
        this.target = obj;
    }

    /**
     * Ignores the index. The incoming object must be a SessionEvent, and the target an
     * EventGDTLogger.
     */
    @Override // com.google.android.datatransport.Transformer
    public final Object apply(Object obj) {
        return EventGDTLogger.a((EventGDTLogger) this.target, (SessionEvent) obj);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        // Index 7 loads client metrics and 8 runs the event store's cleanUp. Index 9 goes to
        // Uploader.i. Every other index, for example 0 or 10, is sent to WorkInitializer.a, so the
        // target must match whichever branch is taken.
        switch (this.branch) {
            case 7:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            case 8:
                EventStore eventStore = (EventStore) this.target;
                return eventStore.cleanUp();
            case 9:
                return Uploader.i((Uploader) this.target);
            default:
                return WorkInitializer.a((WorkInitializer) this.target);
        }
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        // Index 11 and 12 pick the two Crashlytics handlers. In case 12 the target must be a
        // CrashlyticsRemoteConfigListener, not a RemoteConfigDeferredProxy, even though the static
        // call lives on the proxy class. Any other index treats the target as a
        // ProxyAnalyticsConnector.
        switch (this.branch) {
            case 11:
                CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
                return;
            case 12:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
                return;
            default:
                ProxyAnalyticsConnector.a((ProxyAnalyticsConnector) this.target, provider);
                return;
        }
    }

    /**
     * Ignores the index. The emitter given by the subscription is handed on together with the
     * module held as target.
     */
    @Override // io.reactivex.FlowableOnSubscribe
    public final void subscribe(FlowableEmitter flowableEmitter) {
        ProgrammaticContextualTriggerFlowableModule.a((ProgrammaticContextualTriggerFlowableModule) this.target, flowableEmitter);
    }

    /**
     * The target here is a Transport, and the byte array is passed on unchanged.
     */
    @Override // com.google.firebase.inappmessaging.internal.MetricsLoggerClient.EngagementMetricsLoggerInterface
    public final void logEvent(byte[] bArr) {
        TransportClientModule.b((Transport) this.target, bArr);
    }

    /**
     * Returns the handler's boolean unchanged. The target must be a View.
     */
    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, i, bundle);
    }

    @Override // com.hbb20.CountryCodePicker.OnCountryChangeListener
    public final void onCountrySelected() {
        // No arguments reach the handler, only the activity held as target.
        DirectActivity.handleCountrySelected((DirectActivity) this.target);
    }

    /**
     * Unlike subscribe, the target here is a FlowableEmitter rather than the module, and the event
     * name goes to it through ProgrammaticContextualTriggerFlowableModule.b.
     */
    @Override // com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers.Listener
    public final void onEventTrigger(String str) {
        ProgrammaticContextualTriggerFlowableModule.b((FlowableEmitter) this.target, str);
    }

    /**
     * The target must be a Kotlin two-argument function. The result key and bundle are forwarded
     * unchanged.
     */
    @Override // androidx.fragment.app.FragmentResultListener
    public final void onFragmentResult(String str, Bundle bundle) {
        FragmentKt.a((Function2) this.target, str, bundle);
    }

    /**
     * The boolean from NavigationUI.c becomes the listener's answer, so it decides whether the
     * item is treated as selected.
     */
    @Override // com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        return NavigationUI.c((NavController) this.target, menuItem);
    }

    /**
     * The success value is cast to AppUpdateInfo, so this listener fits only tasks that yield that
     * type.
     */
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        MainActivity.handleAppUpdateInfo((MainActivity) this.target, (AppUpdateInfo) obj);
    }

    @Override // com.unity3d.ads.IUnityAdsTokenListener
    public final void onUnityAdsTokenReady(String str) {
        // The target is the SignalCallbacks to notify, and the token string is passed through as
        // received.
        UnityMediationAdapter.a((SignalCallbacks) this.target, str);
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public final void onUserEarnedReward(RewardItem rewardItem) {
        // The activity held as target receives the reward item unchanged.
        WebActivity.handleUserEarnedReward((WebActivity) this.target, rewardItem);
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(Object obj) {
        // The expected type of the tested object depends on the index. With 15 it must be a
        // FetchEligibleCampaignsResponse. With any other index it must be a
        // CampaignProto.ThickContent.
        switch (this.branch) {
            case 15:
                return CampaignCacheClient.c((CampaignCacheClient) this.target, (FetchEligibleCampaignsResponse) obj);
            default:
                return InAppMessageStreamManager.a((InAppMessageStreamManager) this.target, (CampaignProto.ThickContent) obj);
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Index 13 hands the finished task to SessionReportingCoordinator.a. Every other index
        // treats the target as a CountDownLatch and passes it with the task to Utils.c, returning
        // that call's result.
        switch (this.branch) {
            case 13:
                return SessionReportingCoordinator.a((SessionReportingCoordinator) this.target, task);
            default:
                return Utils.c((CountDownLatch) this.target, task);
        }
    }
}
