package app.perf.di;

import b9.g_2;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import k9.e;

import o9.c_2;
import o9.d_2;
import o9.h_2;

import t7.f_2;

import x3.i_2;

import y9.r_2;

/**
 * Dagger-style component that turns one module object into one memoized engine. initialize obtains
 * a provider for each of seven inputs from the module and wraps the engine factory built from them
 * in DoubleCheck. getTraceHandle returns that engine, created on its first call and reused
 * afterwards. Instances come from Builder, which requires the module to be set before build.
 */
public final class PerfComponent implements PerfSource {
    public Provider<f_2> appProvider;

    public Provider<a9.b_2<r_2>> traceProvider;

    public Provider<g_2> clientProvider;

    public Provider<a9.b_2<i_2>> settingsProvider;

    public Provider<RemoteConfigManager> remoteConfigManager;

    public Provider<m9.a_2> cacheProvider;

    public Provider<SessionManager> sessionManager;

    public Provider<e> perfEngineProvider;

    public PerfComponent(o9.a_2 perfModule) {
        initialize(perfModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public e getTraceHandle() {
        // DoubleCheck memoizes the engine, so every call on one component returns the same
        // instance.
        return perfEngineProvider.get();
    }

    public final void initialize(o9.a_2 perfModule) {
        this.appProvider = c_2.a(perfModule);
        this.traceProvider = o9.e.a(perfModule);
        this.clientProvider = d_2.a(perfModule);
        this.settingsProvider = h_2.a(perfModule);
        this.remoteConfigManager = o9.f_2.a(perfModule);
        this.cacheProvider = o9.b_2.a(perfModule);
        this.sessionManager = o9.g_2.a(perfModule);
        // Only the engine is wrapped in DoubleCheck; the seven input providers are passed in as
        // they are.
        this.perfEngineProvider = DoubleCheck.provider(k9.g_2.a(appProvider, traceProvider, clientProvider, settingsProvider, remoteConfigManager, cacheProvider, sessionManager));
    }

    public static final class Builder {
        public o9.a_2 perfModule;

        public Builder() {
        }

        public Builder setModule(o9.a_2 perfModule) {
            // Throws NullPointerException on a null module, so a null is caught here rather than
            // at build.
            this.perfModule = Preconditions.checkNotNull(perfModule);
            return this;
        }

        public PerfSource build() {
            // Throws IllegalStateException if setModule was never called.
            Preconditions.checkBuilderRequirement(perfModule, o9.a_2.class);
            return new PerfComponent(perfModule);
        }
    }
}
