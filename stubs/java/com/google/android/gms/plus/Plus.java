package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;
import com.google.android.gms.plus.model.people.Person;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for play-services-plus (not the library), built on the served play-services-base
 * 8.4.0: {@link #API} is a real {@link Api} a GoogleApiClient accepts. This host has no Google
 * Play services, so a client connecting with it fails with SERVICE_MISSING (reported through the
 * client's OnConnectionFailedListener) and there is never a signed-in person or account.
 */
public final class Plus {

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    private static final Api.zzc<PlusClient> CLIENT_KEY = new Api.zzc<>();

    private static final Api.zza<PlusClient, PlusOptions> CLIENT_BUILDER = new Api.zza<PlusClient, PlusOptions>() {
        @Override
        public PlusClient zza(Context context, Looper looper, zzf settings, PlusOptions options,
                              GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                              GoogleApiClient.OnConnectionFailedListener failedListener) {
            return new PlusClient(looper);
        }
    };

    public static final Api<PlusOptions> API = new Api<>("Plus.API", CLIENT_BUILDER, CLIENT_KEY);

    public static final People PeopleApi = new People();

    public static final Account AccountApi = new Account();

    private Plus() {
    }

    /** Options of the Plus API: the app activity types the app may write. */
    public static final class PlusOptions implements Api.ApiOptions.Optional {

        private final List<String> activityTypes;

        private PlusOptions(List<String> activityTypes) {
            this.activityTypes = Collections.unmodifiableList(activityTypes);
        }

        public List<String> getActivityTypes() {
            return activityTypes;
        }

        public static final class Builder {

            private final List<String> activityTypes = new ArrayList<>();

            public Builder addActivityTypes(String... types) {
                activityTypes.addAll(Arrays.asList(types));
                return this;
            }

            public PlusOptions build() {
                return new PlusOptions(new ArrayList<>(activityTypes));
            }
        }
    }

    /** The people part of the API. */
    public static final class People {

        private People() {
        }

        /** The signed-in user; there never is one here. */
        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    }

    /** The account part of the API. */
    public static final class Account {

        private Account() {
        }

        /** The signed-in account name; there never is one here. */
        public String getAccountName(GoogleApiClient client) {
            return null;
        }

        public void clearDefaultAccount(GoogleApiClient client) {
        }

        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            client.disconnect();
            return new DonePendingResult(new Status(ConnectionResult.SUCCESS));
        }
    }

    /** The API client: connecting fails, as there is no Google Play services to bind to. */
    private static final class PlusClient implements Api.zzb {

        private final Handler handler;

        PlusClient(Looper looper) {
            handler = new Handler(looper);
        }

        @Override
        public void zza(final GoogleApiClient.zza connectionCallbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connectionCallbacks.zza(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                }
            });
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public void zza(zzp accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }

    /** A result that is already there; callbacks get it on the main thread. */
    private static final class DonePendingResult extends PendingResult<Status> {

        private final Status status;
        private boolean canceled;

        DonePendingResult(Status status) {
            this.status = status;
        }

        @Override
        public Status await() {
            return status;
        }

        @Override
        public Status await(long time, TimeUnit unit) {
            return status;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super Status> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!canceled) {
                        callback.onResult(status);
                    }
                }
            });
        }

        @Override
        public void setResultCallback(ResultCallback<? super Status> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }
}
